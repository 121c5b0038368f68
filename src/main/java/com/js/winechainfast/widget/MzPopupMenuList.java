/*
 * ListView whose width is exactly the widest item's natural width plus horizontal padding,
 * whatever width the parent offers.
 */
package com.js.winechainfast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MzPopupMenuList extends ListView {
    public MzPopupMenuList(Context context) {
        super(context);
    }
    public MzPopupMenuList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public MzPopupMenuList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public int measureMaxItemWidth() {
        int maxWidth = 0;
        View itemView = null;
        // Each item view is passed back as the convertView for the next item. An adapter must be
        // set before measuring, and getView must not return null.
        for (int i = 0; i < getAdapter().getCount(); ++i) {
            itemView = getAdapter().getView(i, itemView, this);
            // measure(0, 0) is UNSPECIFIED in both directions, so each item gets its natural size.
            itemView.measure(0, 0);
            if (itemView.getMeasuredWidth() > maxWidth) {
                maxWidth = itemView.getMeasuredWidth();
            }
        }
        return maxWidth;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = measureMaxItemWidth() + getPaddingLeft() + getPaddingRight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
