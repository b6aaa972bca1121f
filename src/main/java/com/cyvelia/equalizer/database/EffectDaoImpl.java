/*
 * Implements the effect DAO over a Room database with SQL statements against TblEqualizerEffect.
 * The constructor prepares a reusable insertion adapter and a shared delete statement. Each write
 * runs its statement in its own transaction. The two reads acquire a pooled query, walk the
 * cursor, and release both the cursor and the query in finally. Every method calls
 * assertNotSuspendingTransaction before it touches the database.
 */
package com.cyvelia.equalizer.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EffectDaoImpl implements EffectDao {
  private final RoomDatabase __db;

  // Binds an EqualizerEffect into the prepared INSERT; Room compiles the statement once and reuses
  // it across inserts.
  private final EntityInsertionAdapter<EqualizerEffect> __insertionAdapterOfEqualizerEffect;

  // A single compiled DELETE shared between calls, so each use must acquire it and later release
  // it.
  private final SharedSQLiteStatement __deletionAdapterOfEqualizerEffect;

  public EffectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEqualizerEffect = new EntityInsertionAdapter<EqualizerEffect>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL so SQLite's AUTOINCREMENT assigns a new key. For
        // example, an effect with id 0 gets the next free id, while id 5 is inserted as 5 and
        // aborts with an exception if row 5 already exists.
        return "INSERT OR ABORT INTO `TblEqualizerEffect`(`effectId`,`effectName`,`effectIcon`,`effectFirst`,`effectSecond`,`effectThird`,`effectForth`,`effectFifth`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EqualizerEffect value) {
        // Placeholder positions follow the column list in the INSERT: 1 is the id, 2 the name, and
        // 3 to 8 the icon and the five band values.
        stmt.bindLong(1, value.getEffectId());
        // Only the name can be null; the other fields are primitives and are always bound as
        // numbers.
        if (value.getEffectName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEffectName());
        }
        stmt.bindLong(3, value.getEffectIcon());
        stmt.bindLong(4, value.getEffectFirst());
        stmt.bindLong(5, value.getEffectSecond());
        stmt.bindLong(6, value.getEffectThird());
        stmt.bindLong(7, value.getEffectForth());
        stmt.bindLong(8, value.getEffectFifth());
      }
    };
    this.__deletionAdapterOfEqualizerEffect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM TblEqualizerEffect WHERE effectId = ?";
      }
    };
  }

  @Override
  public void insertEffect(EqualizerEffect equalizerEffect) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, for example on a duplicate id under OR ABORT,
      // setTransactionSuccessful is skipped and endTransaction rolls the write back.
      __insertionAdapterOfEqualizerEffect.insert(equalizerEffect);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteEffect(int effectId) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction starts; the acquired statement must be handed back by
    // release.
    final SupportSQLiteStatement _stmt = __deletionAdapterOfEqualizerEffect.acquire();
    _stmt.bindLong(1, effectId);
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction in finally, so the shared statement is returned even
      // when the delete fails.
      __deletionAdapterOfEqualizerEffect.release(_stmt);
    }
  }

  @Override
  public List<EqualizerEffect> getAllEffects() {
    final String _sql = "Select * From TblEqualizerEffect";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
    try {
      // Column positions are looked up by name once before the loop; a missing column throws
      // instead of reading the wrong data.
      final int _cursorIndexOfEffectId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectId");
      final int _cursorIndexOfEffectName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectName");
      final int _cursorIndexOfEffectIcon = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectIcon");
      final int _cursorIndexOfEffectFirst = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectFirst");
      final int _cursorIndexOfEffectSecond = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectSecond");
      final int _cursorIndexOfEffectThird = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectThird");
      final int _cursorIndexOfEffectForth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectForth");
      final int _cursorIndexOfEffectFifth = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "effectFifth");
      // The list is sized from the row count; an empty table yields an empty list, never null.
      final List<EqualizerEffect> _result = new ArrayList<EqualizerEffect>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EqualizerEffect _item;
        _item = new EqualizerEffect();
        final int _tmpEffectId;
        _tmpEffectId = _cursor.getInt(_cursorIndexOfEffectId);
        _item.setEffectId(_tmpEffectId);
        final String _tmpEffectName;
        _tmpEffectName = _cursor.getString(_cursorIndexOfEffectName);
        _item.setEffectName(_tmpEffectName);
        final int _tmpEffectIcon;
        _tmpEffectIcon = _cursor.getInt(_cursorIndexOfEffectIcon);
        _item.setEffectIcon(_tmpEffectIcon);
        // Band columns are read with getShort to match the short fields that the insert wrote
        // through bindLong.
        final short _tmpEffectFirst;
        _tmpEffectFirst = _cursor.getShort(_cursorIndexOfEffectFirst);
        _item.setEffectFirst(_tmpEffectFirst);
        final short _tmpEffectSecond;
        _tmpEffectSecond = _cursor.getShort(_cursorIndexOfEffectSecond);
        _item.setEffectSecond(_tmpEffectSecond);
        final short _tmpEffectThird;
        _tmpEffectThird = _cursor.getShort(_cursorIndexOfEffectThird);
        _item.setEffectThird(_tmpEffectThird);
        final short _tmpEffectForth;
        _tmpEffectForth = _cursor.getShort(_cursorIndexOfEffectForth);
        _item.setEffectForth(_tmpEffectForth);
        final short _tmpEffectFifth;
        _tmpEffectFifth = _cursor.getShort(_cursorIndexOfEffectFifth);
        _item.setEffectFifth(_tmpEffectFifth);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isEffectNameExists(String name) {
    // The name is compared with =, so a null name binds NULL, matches no row under SQL comparison
    // rules, and the method returns false.
    final String _sql = " SELECT * FROM TblEqualizerEffect  WHERE TblEqualizerEffect.effectName =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false);
    try {
      final boolean _result;
      // The result comes from column 0 of the first matching row, which is effectId under SELECT
      // *. No match gives false, and a row with effectId 3 gives true.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
