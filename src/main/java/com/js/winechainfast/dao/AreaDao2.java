/*
 * Implements AreaDao over a Room database for the areas table, whose rows hold a region id, parent
 * id, level, name and spell. Each read builds a RoomSQLiteQuery once, binds its arguments, and
 * hands a Callable to Room's invalidation tracker or to RxRoom. These run the Callable now and
 * again whenever the areas table changes, so results stay current after insertAreas writes. Each
 * run opens a cursor, maps rows to AreaEntity through column indexes looked up by name, and closes
 * the cursor. The city lookup treats rows as a tree, with level 2 rows pointing through parent_id
 * at the region id of a level 1 row.
 */
package com.js.winechainfast.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.js.winechainfast.entity.AreaEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class AreaDao2 implements AreaDao {
    /**
     * Database that runs every statement and transaction here and tracks table invalidation for
     * the observable reads.
     */
    private final RoomDatabase roomDatabase;

    /**
     * Reusable writer for AreaEntity rows. Room compiles the statement from createQuery and fills
     * it per entity through bind.
     */
    private final EntityInsertionAdapter<AreaEntity> insertAdapter;

    public AreaDao2(RoomDatabase database) {
        this.roomDatabase = database;
        this.insertAdapter = new EntityInsertionAdapter<AreaEntity>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that conflicts with an existing one on a primary or
                // unique key replace that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `areas` (`region_Id`,`parent_id`,`Level`,`Name`,`Spell`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AreaEntity value) {
                // Parameter indexes are 1-based and follow the column list in the query: 1 region
                // id, 2 parent id, 3 level, 4 name, 5 spell.
                stmt.bindLong(1, value.getRegionId());
                stmt.bindLong(2, value.getParentId());
                stmt.bindLong(3, value.getLevel());
                // A null string is bound as SQL NULL rather than passed to bindString, which does
                // not accept null.
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getSpell() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSpell());
                }
            }
        };
    }

    @Override
    public LiveData<AreaEntity> findAreaByProvinceAndCity(String province, String city) {
        // The subquery picks the region id of a level 1 row whose name contains the province text.
        // The outer query takes the first level 2 row under it whose name contains the city text.
        // If several level 1 rows match, only the first one SQLite returns is compared. If none
        // match, parent_id = NULL is never true and the result is null.
        final String _sql = "SELECT * FROM areas WHERE Level = 2 AND Name LIKE '%' || ? || '%' AND parent_id = (SELECT region_Id FROM areas WHERE Level = 1 AND Name LIKE '%' || ? || '%') LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Arguments are bound in placeholder order, not parameter order: city goes to 1, the outer
        // name test, and province goes to 2, the subquery test.
        int _argIndex = 1;
        // A null city binds NULL, and '%' || NULL || '%' is NULL, so LIKE matches no row and the
        // LiveData yields null.
        if (city == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, city);
        }
        _argIndex = 2;
        if (province == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, province);
        }
        // The false flag runs the Callable outside a transaction. The LiveData reruns it while
        // observed each time the areas table is invalidated.
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"areas"}, false, new Callable<AreaEntity>() {
            @Override
            public AreaEntity call() throws Exception {
                // The same bound statement is reused on every rerun, so its arguments stay fixed
                // at the values given to this call.
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    // Columns are located by name and the lookup throws if one is missing, so a
                    // renamed column fails here instead of filling the wrong field.
                    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_Id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "Spell");
                    final AreaEntity _result;
                    // Only the first row is read. With no row the result is null, not an empty
                    // entity.
                    if (_cursor.moveToFirst()) {
                        final int _tmpRegionId;
                        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
                        final int _tmpParentId;
                        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSpell;
                        _tmpSpell = _cursor.getString(_cursorIndexOfSpell);
                        _result = new AreaEntity(_tmpRegionId, _tmpParentId, _tmpLevel, _tmpName, _tmpSpell);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing in finally frees the cursor even when mapping a row throws.
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query object goes back to Room's pool only when the Callable is finalized.
                // Releasing it earlier would break the reruns that still bind and execute it.
                _statement.release();
            }
        });
    }

    @Override
    public LiveData<List<AreaEntity>> findAreasByParentId(int parentId) {
        // Returns the direct children of one region, for example every level 2 row whose parent_id
        // equals a province's region id. An id with no children yields an empty list.
        final String _sql = "SELECT * FROM areas WHERE parent_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, parentId);
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"areas"}, false, new Callable<List<AreaEntity>>() {
            @Override
            public List<AreaEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_Id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "Spell");
                    // The list is presized to the row count, and the loop adds one entity per row
                    // in cursor order.
                    final List<AreaEntity> _result = new ArrayList<AreaEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AreaEntity _item;
                        final int _tmpRegionId;
                        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
                        final int _tmpParentId;
                        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSpell;
                        _tmpSpell = _cursor.getString(_cursorIndexOfSpell);
                        _item = new AreaEntity(_tmpRegionId, _tmpParentId, _tmpLevel, _tmpName, _tmpSpell);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public void insertAreas(List<AreaEntity> areas) {
        // Room throws here if the calling thread is inside a suspending transaction.
        this.roomDatabase.assertNotSuspendingTransaction();
        // The whole list is written in one transaction. setTransactionSuccessful runs only if
        // every insert succeeds, and endTransaction in finally then commits, or rolls back all
        // rows if insert threw. An empty list commits with no rows written.
        this.roomDatabase.beginTransaction();
        try {
            this.insertAdapter.insert(areas);
            this.roomDatabase.setTransactionSuccessful();
        } finally {
            this.roomDatabase.endTransaction();
        }
    }

    @Override
    public LiveData<List<AreaEntity>> findAreasByLevel(int level) {
        // Returns every row at one level, such as level 1, which holds the parents the city
        // lookup's subquery searches.
        final String _sql = "SELECT * FROM areas WHERE Level = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, level);
        return roomDatabase.getInvalidationTracker().createLiveData(new String[]{"areas"}, false, new Callable<List<AreaEntity>>() {
            @Override
            public List<AreaEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_Id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "Spell");
                    final List<AreaEntity> _result = new ArrayList<AreaEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AreaEntity _item;
                        final int _tmpRegionId;
                        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
                        final int _tmpParentId;
                        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSpell;
                        _tmpSpell = _cursor.getString(_cursorIndexOfSpell);
                        _item = new AreaEntity(_tmpRegionId, _tmpParentId, _tmpLevel, _tmpName, _tmpSpell);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<AreaEntity>> getAllAreas() {
        final String _sql = "SELECT * FROM areas";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // RxRoom emits the full list on subscription and again after each change to the areas
        // table. The same argument-free statement is reused on every run.
        return RxRoom.createFlowable(this.roomDatabase, false, new String[]{"areas"}, new Callable<List<AreaEntity>>() {
            @Override
            public List<AreaEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(roomDatabase, _statement, false, null);
                try {
                    final int _cursorIndexOfRegionId = CursorUtil.getColumnIndexOrThrow(_cursor, "region_Id");
                    final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_id");
                    final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "Level");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfSpell = CursorUtil.getColumnIndexOrThrow(_cursor, "Spell");
                    final List<AreaEntity> _result = new ArrayList<AreaEntity>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final AreaEntity _item;
                        final int _tmpRegionId;
                        _tmpRegionId = _cursor.getInt(_cursorIndexOfRegionId);
                        final int _tmpParentId;
                        _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                        final int _tmpLevel;
                        _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpSpell;
                        _tmpSpell = _cursor.getString(_cursorIndexOfSpell);
                        _item = new AreaEntity(_tmpRegionId, _tmpParentId, _tmpLevel, _tmpName, _tmpSpell);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
