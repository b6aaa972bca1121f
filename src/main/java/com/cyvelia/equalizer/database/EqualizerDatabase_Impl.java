/*
 * Concrete Room database that supplies the SQLite open helper, the invalidation tracker and the
 * effect DAO. On first creation the open callback creates TblEqualizerEffect and Room's master
 * table. On each open it stores the database handle, starts invalidation tracking and forwards the
 * open to registered callbacks. During a migration it checks the resulting table against the
 * expected schema. The DAO is created once and then shared.
 */
package com.cyvelia.equalizer.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EqualizerDatabase_Impl extends EqualizerDatabase {
  // Volatile, so the unlocked read in effectDao sees a fully constructed DAO published by another
  // thread.
  private volatile EffectDao _effectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the first of the two strings passed at the end is the same value that
    // createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The columns match the DAO's INSERT; only effectName may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TblEqualizerEffect` (`effectId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `effectName` TEXT, `effectIcon` INTEGER NOT NULL, `effectFirst` INTEGER NOT NULL, `effectSecond` INTEGER NOT NULL, `effectThird` INTEGER NOT NULL, `effectForth` INTEGER NOT NULL, `effectFifth` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // OR REPLACE on the fixed id 42 keeps exactly one row in room_master_table.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '061a7158bf29ff2d85e2c6ab9d6febb3')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TblEqualizerEffect`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle and the invalidation tracking are set before user callbacks run, so those
        // callbacks see a database that is ready to use.
        EqualizerDatabase_Impl.this.mDatabase = _db;
        EqualizerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before migrations so that any full-text sync triggers do not interfere with table
        // changes.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag and a primary-key position; effectId
        // is key position 1, and the other columns use 0 because they are not part of the key.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsTblEqualizerEffect = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsTblEqualizerEffect.put("effectId", new androidx.room.util.TableInfo.Column("effectId", "INTEGER", true, 1));
        _columnsTblEqualizerEffect.put("effectName", new androidx.room.util.TableInfo.Column("effectName", "TEXT", false, 0));
        _columnsTblEqualizerEffect.put("effectIcon", new androidx.room.util.TableInfo.Column("effectIcon", "INTEGER", true, 0));
        _columnsTblEqualizerEffect.put("effectFirst", new androidx.room.util.TableInfo.Column("effectFirst", "INTEGER", true, 0));
        _columnsTblEqualizerEffect.put("effectSecond", new androidx.room.util.TableInfo.Column("effectSecond", "INTEGER", true, 0));
        _columnsTblEqualizerEffect.put("effectThird", new androidx.room.util.TableInfo.Column("effectThird", "INTEGER", true, 0));
        _columnsTblEqualizerEffect.put("effectForth", new androidx.room.util.TableInfo.Column("effectForth", "INTEGER", true, 0));
        _columnsTblEqualizerEffect.put("effectFifth", new androidx.room.util.TableInfo.Column("effectFifth", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysTblEqualizerEffect = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesTblEqualizerEffect = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoTblEqualizerEffect = new androidx.room.util.TableInfo("TblEqualizerEffect", _columnsTblEqualizerEffect, _foreignKeysTblEqualizerEffect, _indicesTblEqualizerEffect);
        final androidx.room.util.TableInfo _existingTblEqualizerEffect = androidx.room.util.TableInfo.read(_db, "TblEqualizerEffect");
        // Any difference in columns, foreign keys or indices stops the open with both schema
        // descriptions in the message.
        if (! _infoTblEqualizerEffect.equals(_existingTblEqualizerEffect)) {
          throw new IllegalStateException("Migration didn't properly handle TblEqualizerEffect(com.cyvelia.equalizer.database.TblEqualizerEffect).\n"
                  + " Expected:\n" + _infoTblEqualizerEffect + "\n"
                  + " Found:\n" + _existingTblEqualizerEffect);
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }
    }, "061a7158bf29ff2d85e2c6ab9d6febb3", "17452342f3faae31e266b31cf0bfda2a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only TblEqualizerEffect is observed for changes; there are no shadow or view tables to map.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TblEqualizerEffect");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread, even though the database builder allows main-thread queries
    // elsewhere.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `TblEqualizerEffect`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the delete commits, a full WAL checkpoint runs; VACUUM runs only when no enclosing
      // transaction is still open, because SQLite refuses VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public EffectDao effectDao() {
    // Fast path without locking; the synchronized block re-checks so that only one DAO is ever
    // built.
    if (_effectDao != null) {
      return _effectDao;
    } else {
      synchronized(this) {
        if(_effectDao == null) {
          _effectDao = new EffectDaoImpl(this);
        }
        return _effectDao;
      }
    }
  }
}
