/*
 * Grid arrangement whose index map is the identity, so paginate fills each page with the source
 * items in order.
 */
package com.js.winechainfast.widget.gridpagersnaphelper.arrangement;

/**
 * 自定义排列方式
 */
public class CustomArrangement<T> extends GridArrangement<T> {

    public CustomArrangement(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }

    @Override
    protected int mapIndex(int i, int rowCount, int columnCount) {
        return i;
    }
}
