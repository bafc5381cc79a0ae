package com.valretia.kashmirlife.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Delete;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.valretia.kashmirlife.models.post.Post;

import java.util.List;

@Dao
public interface PostsDao {

    /**
     * Saves the posts; saving a post again replaces the stored copy.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(Post... posts);

    /** Every saved post, newest first. */
    @Query("SELECT * FROM posts ORDER BY date DESC")
    List<Post> getAll();

    /** The saved post with this id, or null. */
    @Query("SELECT * FROM posts WHERE id = :postId")
    Post findByPostId(int postId);

    @Delete
    void delete(Post post);
}
