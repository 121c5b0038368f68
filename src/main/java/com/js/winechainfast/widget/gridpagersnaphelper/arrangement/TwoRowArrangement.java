/*
 * Two-row arrangement whose index map alternates the rows, so output slots pair the first-row and
 * second-row item of each column.
 */
package com.js.winechainfast.widget.gridpagersnaphelper.arrangement;

/**
 * 每页两排
 */
 public class TwoRowArrangement<T> extends GridArrangement<T> {

    private static final int DEFAULT_SPAN = 2;
    public TwoRowArrangement(int column) {
        super(DEFAULT_SPAN, column);
    }

    @Override
    protected int mapIndex(int i, int rowCount, int columnCount) {
        int z = rowCount * columnCount;
        int index = i / z;
        int n = i % z;
        // Even slots take the first row and odd ones the second; with 4 columns, slot 3 gives 3/2
        // + 4 = 5 and slot 4 gives 2.
        n = n % rowCount == 0 ? n / rowCount : n / rowCount + columnCount;

        return n + index * z;
    }
}
