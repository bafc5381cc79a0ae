package com.valretia.kashmirlife.models.settings;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The app settings the site serves: home tabs as "id name" strings (e.g. "45 Latest"), the home
 * sections and the current app version.
 */
public class Setting {

    @SerializedName("categories")
    private List<String> categories;

    @SerializedName("sections")
    private List<SectionsItem> sections;

    @SerializedName("app_version")
    private int appVersion;

    public List<String> getCategories() {
        return categories;
    }

    public List<SectionsItem> getSections() {
        return sections;
    }

    public int getAppVersion() {
        return appVersion;
    }
}
