package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.valretia.kashmirlife.models.Notification;

/**
 * Received push notifications, listed on the notifications screen.
 */
@Database(entities = {Notification.class}, version = 1, exportSchema = false)
public abstract class NotificationsDatabase extends RoomDatabase {

    private static NotificationsDatabase INSTANCE;

    public abstract NotificationsDao notificationsDao();

    /**
     * A push is stored on the thread that delivers it, which can be the main thread, so main-thread
     * queries are allowed here.
     */
    public static synchronized NotificationsDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    NotificationsDatabase.class, "notifications-database")
                    .allowMainThreadQueries()
                    .build();
        }
        return INSTANCE;
    }
}
