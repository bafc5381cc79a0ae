/*
 * A Room entity for one stored push notification. Its fields map to the columns of the
 * "notifications" table, and Room reads and writes them through the getter and setter pairs. type
 * decides which of postId, url or msgTitle and msgBody matter; the other fields are left at their
 * defaults.
 */
package com.valretia.kashmirlife.models;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A received push notification as kept in NotificationsDatabase. type says what opening it does:
 * 1 opens post postId, 2 opens url, 3 shows the message msgTitle / msgBody.
 */
@Entity(tableName = "notifications")
public class Notification {

    /**
     * Left at 0 on a new notification so that Room assigns the next key on insert; a nonzero id is
     * used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    private String title;

    /** Big picture URL, or null. */
    private String img;

    /** When it arrived, e.g. "Sat, 21 Jul 2018 10:15:00". */
    private String timestamp;

    private int type;

    /**
     * Only meaningful for type 1; it stays 0 unless set.
     */
    private int postId;

    /**
     * Only meaningful for type 2; it stays null unless set.
     */
    private String url;

    /**
     * msgTitle and msgBody are only read for type 3.
     */
    private String msgTitle;

    private String msgBody;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPostId() {
        return postId;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }
}
