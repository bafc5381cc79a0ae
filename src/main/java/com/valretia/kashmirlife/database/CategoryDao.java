package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.valretia.kashmirlife.models.category.Sections;

import java.util.List;

@Dao
public interface CategoryDao {

    /**
     * Adds the sections; one whose id is already stored replaces the stored one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllSections(List<Sections> sections);

    /** The sections the home feed shows, in feed order. */
    @Query("SELECT * FROM sections WHERE enabled = 1 ORDER BY sort_order")
    List<Sections> getAllCheckedSections();

    /** Every section, in feed order. */
    @Query("SELECT * FROM sections ORDER BY sort_order")
    List<Sections> getAllSections();

    /** Every section, in no particular order. */
    @Query("SELECT * FROM sections")
    List<Sections> getAll();
}
