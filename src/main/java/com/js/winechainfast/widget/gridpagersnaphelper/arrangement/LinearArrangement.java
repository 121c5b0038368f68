/*
 * Single-row arrangement: each page is one row of columns, the index map is the identity, and
 * paginate keeps source order and pads with nulls.
 */
package com.js.winechainfast.widget.gridpagersnaphelper.arrangement;

/**
 * 一维平铺（每页一行）
 */
 public  class LinearArrangement<T> extends GridArrangement<T> {
    private static final  int DEFAULT_SPAN = 1;

    public LinearArrangement(int columns) {
        super(DEFAULT_SPAN, columns);
    }

    @Override
    protected int mapIndex(int i, int rowCount, int columnCount) {
        return i;
    }
}
