package com.valretia.kashmirlife.models.category;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * One home-screen section kept in CategoryDatabase: a category id with its name, whether the home
 * feed shows it, its place in the feed, the row type the section endpoint renders and how many
 * posts it asks for. Type 1009 stands for the YouTube "Latest Videos" row.
 */
@Entity(tableName = "sections")
public class Sections {

    private String name;

    @PrimaryKey
    private int id;

    private boolean enabled;

    /** Position in the home feed, lowest first. */
    @ColumnInfo(name = "sort_order")
    private int order;

    private int type;

    private int count;

    public Sections(String name, int id, boolean enabled, int order, int type, int count) {
        this.name = name;
        this.id = id;
        this.enabled = enabled;
        this.order = order;
        this.type = type;
        this.count = count;
    }

    /**
     * A section for a plain category, with no row type or post count of its own (both 0).
     */
    @Ignore
    public Sections(String name, int id, boolean enabled, int order) {
        this(name, id, enabled, order, 0, 0);
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }
}
