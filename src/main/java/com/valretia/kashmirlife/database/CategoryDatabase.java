/*
 * Holds the Room database file "category-database" with the Sections table. getAppDatabase builds
 * it on the first call and then returns the same instance each time; categoryDao provides its
 * queries.
 */
package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.valretia.kashmirlife.models.category.Sections;

/**
 * The home-feed sections: which categories the home screen shows and in what order.
 */
@Database(entities = {Sections.class}, version = 1, exportSchema = false)
public abstract class CategoryDatabase extends RoomDatabase {

    private static CategoryDatabase INSTANCE;

    public abstract CategoryDao categoryDao();

    // synchronized so that two threads making the first call cannot build two instances.
    public static synchronized CategoryDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Built from the application context, so the long-lived singleton does not hold on to
            // an activity. Unlike the notifications database, main-thread queries are not allowed,
            // so Room rejects DAO calls made on the main thread.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    CategoryDatabase.class, "category-database").build();
        }
        return INSTANCE;
    }
}
