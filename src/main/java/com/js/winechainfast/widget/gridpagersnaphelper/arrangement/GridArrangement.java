package com.js.winechainfast.widget.gridpagersnaphelper.arrangement;

import java.util.ArrayList;
import java.util.List;

/**
 * grid排布类型
 * @param <T>
 */
public abstract class GridArrangement<T> {

    private static final int DEFAULT_ROWS = 1;//grid至少一行
    private static final int DEFAULT_COLUMNS = 1;//grid至少一列

    /**
     * grid的行数
     */
    private int rowCount = DEFAULT_ROWS;
    /**
     * grid的列数
     */
    private int columnCount = DEFAULT_COLUMNS;

    public GridArrangement(int rows, int columns) {
        // Both dimensions must be at least 1, so a page always has at least one slot.
        if (rows <= 0 || columns <= 0) {
            throw new IllegalArgumentException("row or column must be not null");
        }

        rowCount = rows;
        columnCount = columns;
    }


    /**
     * 将N项为一页的数据进行分页，空位补null
     */
    public List<T> paginate(List<T> sources) {
        List<T> paginatedData = new ArrayList<>();

        //不足一页时：不超过一行则填满一行，否则填满一页；超过一页时补齐到整页
        int count = rowCount * columnCount;
        int size = sources.size();
        // Worked numbers with 2 rows and 4 columns (8 per page): 3 items give 4 slots, 5 give 8,
        // 16 give 16, 10 give 16. An empty source still gives one row of nulls. One row is the
        // first columnCount slots only where mapIndex keeps them in order: where the rows
        // interleave (TwoRowArrangement, ThreeRowArrangement) 3 items or none give 8.
        if (size < count) {
            count = size <= columnCount && mapIndex(columnCount - 1, rowCount, columnCount) == columnCount - 1 ? columnCount : count;
        } else if (size % count == 0) {
            count = size;
        } else {
            count *= (size / count + 1);
        }

        for (int i = 0; i < count; i++) {
            int index = mapIndex(i, rowCount, columnCount);
            // The mapped index can fall past the real data on the last page, so that slot is
            // padded with null.
            if (index < 0 || index >= size) {
                paginatedData.add(null);
            } else {
                paginatedData.add(sources.get(index));
            }
        }

        return paginatedData;
    }

    /**
     * 索引映射（由简单上下左右翻页的index映射成排相关的index）
     */
    protected abstract int mapIndex(int i, int rowCount, int columnCount);
}
