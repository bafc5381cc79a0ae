package com.valretia.kashmirlife.models.post;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Stores a Post's nested JSON objects and lists in single text columns, as the JSON Gson writes
 * for them, so a saved post reads back exactly as it came from the site.
 */
public class PostConverters {

    private static final Gson gson = new Gson();

    @TypeConverter
    public static String fromRendered(Rendered value) {
        return gson.toJson(value);
    }

    @TypeConverter
    public static Rendered toRendered(String json) {
        return gson.fromJson(json, Rendered.class);
    }

    @TypeConverter
    public static String fromIds(List<Integer> value) {
        return gson.toJson(value);
    }

    @TypeConverter
    public static List<Integer> toIds(String json) {
        return gson.fromJson(json, new TypeToken<List<Integer>>() {}.getType());
    }

    @TypeConverter
    public static String fromImage(BetterFeaturedImage value) {
        return gson.toJson(value);
    }

    @TypeConverter
    public static BetterFeaturedImage toImage(String json) {
        return gson.fromJson(json, BetterFeaturedImage.class);
    }

    @TypeConverter
    public static String fromCategoriesDetail(List<CategoriesDetailItem> value) {
        return gson.toJson(value);
    }

    @TypeConverter
    public static List<CategoriesDetailItem> toCategoriesDetail(String json) {
        return gson.fromJson(json, new TypeToken<List<CategoriesDetailItem>>() {}.getType());
    }
}
