package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.valretia.kashmirlife.models.Notification;

import java.util.List;

@Dao
public interface NotificationsDao {

    /** How many of the newest notifications deleteOldNotifications keeps. */
    int KEPT_NOTIFICATIONS = 20;

    @Insert
    void insertNotification(Notification notification);

    /** Deletes all but the KEPT_NOTIFICATIONS newest notifications. */
    @Query("DELETE FROM notifications WHERE id NOT IN "
            + "(SELECT id FROM notifications ORDER BY id DESC LIMIT " + KEPT_NOTIFICATIONS + ")")
    void deleteOldNotifications();

    /** Every stored notification, newest first. */
    @Query("SELECT * FROM notifications ORDER BY id DESC")
    List<Notification> getAllNotifications();

    @Delete
    void deleteNotification(Notification notification);
}
