/*
 * Clickable text span that passes clicks to an optional listener. It draws its text bold
 * sans-serif at 14 dp with no underline, in a given color resource or a default one.
 */
package com.js.winechainfast.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.js.winechainfast.R;

public class ClickableColorSpan extends ClickableSpan {

    View.OnClickListener listener;
    private int colorRes;
    private Context context;

    public ClickableColorSpan(Context context, View.OnClickListener listener) {
        this(context, listener, R.color.common_color_fc5656);
    }

    public ClickableColorSpan(Context context, View.OnClickListener listener, int colorResId) {
        this.listener = listener;
        this.context = context;
        colorRes = colorResId;
    }

    public static int dpToPx(float dp) {
        // Uses the system display density and rounds half up. For example, 14 dp at density 2.75
        // is 38.5; adding 0.5 and truncating gives 39.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(context.getResources().getColor(colorRes));
        ds.setTextSize(dpToPx(14));
        ds.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        ds.setUnderlineText(false);
    }
}
