/*
 * Shows an adapter's rows as ordinary children of a vertical LinearLayout, so every row is built
 * and measured at once and a wrap-content height covers all of them. setAdapter registers this
 * view as the adapter's single DataChangeListener. Calling notifyDataSetChanged on that adapter
 * triggers onDataChanged, which removes all children and rebuilds each row, with optional dividers
 * between rows. Divider settings are read only when dividers are created, so changes show up on
 * the next rebuild.
 */
package com.js.winechainfast.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.js.winechainfast.R;

public class CanInScrollviewListView extends LinearLayout implements DataChangeListener {
    /**
     * False by default, so no dividers appear until setDividerVisible(true) is called.
     */
    private boolean dividerVisible;
    private String dividerColor;
    private int dividerHeight;
    private int dividerWidth;
    private int dividerLeftMargin;
    private int dividerRightMargin;
    private BaseAdapter adapter;
    public CanInScrollviewListView setDividerColor(String dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }
    public CanInScrollviewListView setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }
    public CanInScrollviewListView setDividerMargins(int dividerLeftMargin, int dividerRightMargin) {
        this.dividerLeftMargin = dividerLeftMargin;
        this.dividerRightMargin = dividerRightMargin;
        return this;
    }
    public CanInScrollviewListView setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
        return this;
    }
    public CanInScrollviewListView(Context context) {
        super(context);
        if (getChildCount() > 0) {
            return;
        }
        dividerColor = "#cccccc";
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px1);
        dividerWidth = LayoutParams.MATCH_PARENT;
        dividerLeftMargin = 0;
        dividerRightMargin = 0;
        setOrientation(VERTICAL);
    }
    public CanInScrollviewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getChildCount() > 0) {
            return;
        }
        dividerColor = "#cccccc";
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px1);
        dividerWidth = LayoutParams.MATCH_PARENT;
        dividerLeftMargin = 0;
        dividerRightMargin = 0;
        setOrientation(VERTICAL);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CanInScrollviewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getChildCount() > 0) {
            return;
        }
        dividerColor = "#cccccc";
        dividerHeight = getContext().getResources().getDimensionPixelSize(R.dimen.px1);
        dividerWidth = LayoutParams.MATCH_PARENT;
        dividerLeftMargin = 0;
        dividerRightMargin = 0;
        setOrientation(VERTICAL);
    }
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
    private View createDivider() {
        ImageView view = new ImageView(getContext());
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse, so
        // setDividerColor needs a form such as "#rrggbb".
        view.setBackgroundColor(Color.parseColor(dividerColor));
        LayoutParams params = new LayoutParams(dividerWidth, dividerHeight);
        params.leftMargin = dividerLeftMargin;
        params.rightMargin = dividerRightMargin;
        view.setLayoutParams(params);
        return view;
    }
    private void populateViews(){
        if(null != adapter){
            for (int i = 0; i < adapter.getCount(); i++) {
                // A null convertView makes the adapter build every row anew; rows are never
                // recycled.
                View view = adapter.getView(i,null,this);
                if(view!=null){
                    addView(view,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                    // Dividers go only between rows: three rows give row, divider, row, divider,
                    // row, which is five children. A null row is skipped, but if the last row is
                    // null, the divider after the row before it is left at the end.
                    if( dividerVisible && i != adapter.getCount() - 1){
                        addView(createDivider());
                    }
                }
            }
        }
    }
    @Override
    public void onDataChanged() {
        // Rebuilds from scratch, so any state held in the old row views is lost.
        removeAllViews();
        populateViews();
    }
    public void setAdapter(InScrollAdapter adapter ){
        this.adapter = adapter;
        // The adapter keeps only its latest observer, so an adapter given to two of these views
        // notifies only the second one. A null adapter throws here.
        adapter.registerObserver(this);
        // A second adapter replaces the rows of the first.
        removeAllViews();
        populateViews();
    }
    public InScrollAdapter getInScrollAdapter(){
        // The cast holds because setAdapter accepts only InScrollAdapter. Before any setAdapter
        // call this returns null.
        return (InScrollAdapter) adapter;
    }
    public static abstract class InScrollAdapter extends BaseAdapter implements ObserverRegistrar{
        private DataChangeListener observer;
        @Override
        public void registerObserver(DataChangeListener dataChangeListener) {
            this.observer = dataChangeListener;
        }
        @Override
        public void notifyDataSetChanged() {
            if(null != this.observer){
                observer.onDataChanged();
            }
        }
    }
    public interface ObserverRegistrar {
        void registerObserver(DataChangeListener dataChangeListener);
    }
}
