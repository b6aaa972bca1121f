/*
 * Declares the Room database for equalizer effects and hands out one lazily built, process-wide
 * instance. The instance is built from the application context and is allowed to run queries on
 * the main thread.
 */
package com.cyvelia.equalizer.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class EqualizerDatabase extends RoomDatabase {
    public static EqualizerDatabase instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized EqualizerDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), EqualizerDatabase.class, "EqualizerDatabase")
                    .allowMainThreadQueries().build();
        }
        return instance;
    }


    public abstract EffectDao effectDao();

}
