/*
 * Three-row arrangement whose index map interleaves the rows, so each run of three output slots
 * takes one item from each row of the page.
 */
package com.js.winechainfast.widget.gridpagersnaphelper.arrangement;

/**
 * 每页三排
 */
public class ThreeRowArrangement<T> extends GridArrangement<T> {

    private static final int DEFAULT_SPAN = 3;

    public ThreeRowArrangement(int column) {
        super(DEFAULT_SPAN, column);
    }

    @Override
    protected int mapIndex(int i, int rowCount, int columnCount) {
        int z = rowCount * columnCount;
        int index = i / z;
        int n = i % z;
        // Slots with remainder 0, 1 or 2 take rows one, two and three; with 4 columns, slot 5
        // gives 5/3 + 8 = 9.
        n = n % rowCount == 0 ? n / rowCount : n % rowCount == 1 ?
                n / rowCount + columnCount : n / rowCount + 2 * columnCount;

        return n + index * z;
    }
}
