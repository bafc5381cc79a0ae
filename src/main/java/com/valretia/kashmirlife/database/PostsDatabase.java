/*
 * Holds the Room database file "posts-database" with the Post table. getAppDatabase builds it on
 * the first call and returns that same instance afterwards; postsDao provides its queries.
 */
package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.valretia.kashmirlife.models.post.Post;

/**
 * Posts saved for offline reading.
 */
@Database(entities = {Post.class}, version = 1, exportSchema = false)
public abstract class PostsDatabase extends RoomDatabase {

    private static PostsDatabase INSTANCE;

    public abstract PostsDao postsDao();

    // synchronized so that concurrent first calls cannot build two instances.
    public static synchronized PostsDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            // Uses the application context so the singleton holds no activity. Main-thread queries
            // are not enabled, so DAO calls must run on a background thread.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    PostsDatabase.class, "posts-database").build();
        }
        return INSTANCE;
    }
}
