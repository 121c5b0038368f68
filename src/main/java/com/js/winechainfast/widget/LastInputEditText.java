/*
 * EditText that keeps the cursor at the end. Each time the selection collapses to a single cursor,
 * the cursor is moved after the last character, so a tap inside the text cannot leave it mid-text.
 * A selected range stays as chosen.
 */
package com.js.winechainfast.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

@SuppressLint("AppCompatCustomView")
public class LastInputEditText extends EditText {
    public LastInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public LastInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public LastInputEditText(Context context) {
        super(context);
    }
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if(selStart == selEnd){
            setSelection(getText().length());
        }
    }
}
