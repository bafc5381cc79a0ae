/*
 * Answers WordPress REST, site-plugin and YouTube Data API requests from one JSON data object. The
 * constructor sorts posts newest first and sets the next comment id one past the largest loaded
 * id. Each endpoint filters the records, shapes them with the JSON builders, and hands the list to
 * wpPage or ytPage for paging and headers. addComment appends to the shared comment list, which
 * the synchronized comment methods read.
 */
package com.valretia.kashmirlife.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The answers of the stand-in site and of the YouTube stand-in, computed from the data file:
 * {@code site} (comment moderation options), {@code settings} (app tabs and home sections),
 * {@code categories}, {@code posts}, {@code comments}, {@code channel} and {@code playlists} with
 * their {@code videos}. Comments posted while running are added to the comment list.
 */
class StubSite {

    /** Status, JSON body and extra headers of one response. */
    static class Answer {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Answer(int status, JsonElement body) {
            this.status = status;
            this.body = body;
        }
    }

    private final JsonObject data;
    private final String url;
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private int nextCommentId;

    StubSite(JsonObject data, String url) {
        this.data = data;
        this.url = url;
        for (JsonElement post : data.getAsJsonArray("posts")) {
            posts.add(post.getAsJsonObject());
        }
        // Newest first, as WordPress orders by date
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "date").compareTo(str(a, "date"));
            }
        });
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            comments.add(comment.getAsJsonObject());
            nextCommentId = Math.max(nextCommentId, comment.getAsJsonObject().get("id").getAsInt() + 1);
        }
    }

    // ---------------------------------------------------------------- WordPress REST v2

    /** wp/v2/posts: categories, exclude, include, slug, search; newest first; paged. */
    Answer posts(Map<String, String> params) {
        Set<Integer> categories = idSet(params.get("categories"));
        Set<Integer> exclude = idSet(params.get("exclude"));
        Set<Integer> include = idSet(params.get("include"));
        Set<String> slugs = params.get("slug") == null || params.get("slug").isEmpty() ? null
                : new HashSet<>(Arrays.asList(params.get("slug").split("\\s*,\\s*")));
        String search = params.get("search");
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject post : posts) {
            int id = post.get("id").getAsInt();
            if (categories != null && Collections.disjoint(categories, intList(post.getAsJsonArray("categories")))) {
                continue;
            }
            if ((exclude != null && exclude.contains(id)) || (include != null && !include.contains(id))) {
                continue;
            }
            if (slugs != null && !slugs.contains(str(post, "slug"))) {
                continue;
            }
            if (!matches(search, str(post, "title") + " " + str(post, "excerpt") + " " + str(post, "content"))) {
                continue;
            }
            found.add(postJson(post));
        }
        return wpPage(found, params, "rest_post_invalid_page_number");
    }

    /** wp/v2/posts/{id} */
    Answer post(int id) {
        JsonObject post = findPost(id);
        if (post == null) {
            return wpError(404, "rest_post_invalid_id", "Invalid post ID.");
        }
        return new Answer(200, postJson(post));
    }

    /** wp/v2/categories: hide_empty, parent, context=embed; ordered by name; paged. */
    Answer categories(Map<String, String> params) {
        boolean hideEmpty = bool(params.get("hide_empty"));
        String parent = params.get("parent");
        boolean embed = "embed".equals(params.get("context"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("categories")) {
            JsonObject category = element.getAsJsonObject();
            int count = postsIn(category.get("id").getAsInt()).size();
            if (hideEmpty && count == 0) {
                continue;
            }
            if (parent != null && !parent.isEmpty() && category.get("parent").getAsInt() != Integer.parseInt(parent)) {
                continue;
            }
            all.add(categoryJson(category, count, embed));
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, "name").compareToIgnoreCase(str(b, "name"));
            }
        });
        // The terms endpoint answers a page past the end with an empty list, not an error
        return wpPage(new ArrayList<JsonElement>(all), params, null);
    }

    /** wp/v2/comments: approved comments by post and parent, newest first; paged. */
    synchronized Answer comments(Map<String, String> params) {
        Set<Integer> post = idSet(params.get("post"));
        Set<Integer> parent = idSet(params.get("parent"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (!"approved".equals(str(comment, "status"))) {
                continue;
            }
            if (post != null && !post.contains(comment.get("post").getAsInt())) {
                continue;
            }
            if (parent != null && !parent.contains(comment.get("parent").getAsInt())) {
                continue;
            }
            found.add(comment);
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int byDate = str(b, "date").compareTo(str(a, "date"));
                return byDate != 0 ? byDate : b.get("id").getAsInt() - a.get("id").getAsInt();
            }
        });
        List<JsonElement> json = new ArrayList<>();
        for (JsonObject comment : found) {
            json.add(commentJson(comment));
        }
        return wpPage(json, params, "rest_comment_invalid_page_number");
    }

    /**
     * POST wp/v2/comments as an anonymous visitor (post, parent, author_name, author_email,
     * content). Held for moderation when the site moderates every comment or the comment has
     * at least comment_max_links links; approved otherwise. Answers 201 with the new comment.
     */
    synchronized Answer addComment(Map<String, String> params) {
        // Unlike WordPress, which by default refuses anonymous REST comments with 401
        // rest_comment_login_required, this accepts them. It also skips WordPress'
        // duplicate-comment check (409 comment_duplicate) and its flood check.
        JsonObject post = params.get("post") == null ? null : findPost(Integer.parseInt(params.get("post")));
        if (post == null) {
            return wpError(403, "rest_comment_invalid_post_id", "Sorry, you are not allowed to create this comment without a post.");
        }
        if (!"open".equals(str(post, "comment_status"))) {
            return wpError(403, "rest_comment_closed", "Sorry, comments are closed for this item.");
        }
        String name = params.get("author_name");
        String email = params.get("author_email");
        String content = params.get("content");
        if (name == null || name.trim().isEmpty() || email == null || !email.contains("@")) {
            return wpError(400, "rest_comment_author_data_required", "Creating a comment requires valid author name and email values.");
        }
        if (content == null || content.trim().isEmpty()) {
            return wpError(400, "rest_comment_content_invalid", "Invalid comment content.");
        }
        JsonObject site = data.getAsJsonObject("site");
        int links = content.split("(?i)<a |https?://", -1).length - 1;
        boolean hold = site.get("comment_moderation").getAsBoolean()
                || links >= site.get("comment_max_links").getAsInt();

        JsonObject comment = new JsonObject();
        comment.addProperty("id", nextCommentId++);
        comment.addProperty("post", post.get("id").getAsInt());
        comment.addProperty("parent", params.get("parent") == null ? 0 : Integer.parseInt(params.get("parent")));
        comment.addProperty("author", name.trim());
        comment.addProperty("email", email.trim());
        comment.addProperty("date", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).format(new Date()));
        comment.addProperty("content", content.trim());
        comment.addProperty("status", hold ? "hold" : "approved");
        comments.add(comment);
        return new Answer(201, commentJson(comment));
    }

    // ---------------------------------------------------------------- site plugin (app/v1)

    /** app/v1/settings: tabs as "id name", the home sections with their posts, app version. */
    Answer settings() {
        JsonObject settings = data.getAsJsonObject("settings");
        JsonObject json = new JsonObject();
        JsonArray tabs = new JsonArray();
        for (JsonElement id : settings.getAsJsonArray("tabs")) {
            tabs.add(new JsonPrimitive(id.getAsInt() + " " + categoryName(id.getAsInt())));
        }
        json.add("categories", tabs);
        JsonArray sections = new JsonArray();
        for (JsonElement element : settings.getAsJsonArray("sections")) {
            JsonObject section = element.getAsJsonObject();
            JsonObject item = sectionJson(section.get("category").getAsInt(), section.get("count").getAsInt(),
                    section.get("type").getAsInt());
            item.addProperty("image", str(section, "image"));
            sections.add(item);
        }
        json.add("sections", sections);
        json.add("app_version", settings.get("app_version"));
        return new Answer(200, json);
    }

    /**
     * app/v1/section: one home row of type with the newest count posts of category, or the most
     * viewed (-999) / most commented (-998) posts; a count of 0 means WordPress' default of 10.
     * An empty list when there are no posts.
     */
    Answer section(Map<String, String> params) {
        int count = Integer.parseInt(params.get("count"));
        JsonObject section = sectionJson(Integer.parseInt(params.get("category")),
                count == 0 ? 10 : count, Integer.parseInt(params.get("type")));
        JsonArray json = new JsonArray();
        if (section.getAsJsonArray("posts").size() > 0) {
            json.add(section);
        }
        return new Answer(200, json);
    }

    // ---------------------------------------------------------------- YouTube Data API v3

    /** youtube/v3/playlists of channelId, in the channel's order; paged by pageToken. */
    Answer playlists(Map<String, String> params) {
        // Real YouTube answers 400 when none of channelId, id or mine is given. Here a missing
        // channelId lists every playlist in the data file.
        if (params.get("part") == null) {
            return ytError(400, "required", "Required parameter: part");
        }
        List<JsonElement> items = new ArrayList<>();
        for (JsonObject playlist : channelPlaylists(params.get("channelId"))) {
            items.add(playlistJson(playlist, params.get("part")));
        }
        return ytPage("youtube#playlistListResponse", items, params);
    }

    /** youtube/v3/playlistItems of playlistId, in playlist order; paged by pageToken. */
    Answer playlistItems(Map<String, String> params) {
        if (params.get("part") == null) {
            return ytError(400, "required", "Required parameter: part");
        }
        JsonObject playlist = findPlaylist(params.get("playlistId"));
        if (playlist == null) {
            return ytError(404, "playlistNotFound", "The playlist identified with the request's playlistId parameter cannot be found.");
        }
        List<JsonElement> items = new ArrayList<>();
        JsonArray videos = playlist.getAsJsonArray("videos");
        for (int i = 0; i < videos.size(); i++) {
            items.add(playlistItemJson(playlist, videos.get(i).getAsJsonObject(), i, params.get("part")));
        }
        return ytPage("youtube#playlistItemListResponse", items, params);
    }

    /**
     * youtube/v3/search: playlists and/or videos (type) of channelId whose title or description
     * holds every word of q; paged by pageToken.
     */
    Answer search(Map<String, String> params) {
        if (params.get("part") == null) {
            return ytError(400, "required", "Required parameter: part");
        }
        String type = params.get("type") == null ? "video,channel,playlist" : params.get("type");
        String q = params.get("q");
        List<JsonElement> items = new ArrayList<>();
        // Results come in data order, each playlist followed by its videos, whereas YouTube orders
        // search results by relevance by default. Channels never appear, even though the default
        // type names them.
        for (JsonObject playlist : channelPlaylists(params.get("channelId"))) {
            if (type.contains("playlist") && matches(q, str(playlist, "title") + " " + str(playlist, "description"))) {
                items.add(searchResultJson("youtube#playlist", "playlistId", str(playlist, "id"), playlist, firstVideoId(playlist)));
            }
            if (type.contains("video")) {
                for (JsonElement element : playlist.getAsJsonArray("videos")) {
                    JsonObject video = element.getAsJsonObject();
                    if (matches(q, str(video, "title") + " " + str(video, "description"))) {
                        items.add(searchResultJson("youtube#video", "videoId", str(video, "id"), video, str(video, "id")));
                    }
                }
            }
        }
        return ytPage("youtube#searchListResponse", items, params);
    }

    // ---------------------------------------------------------------- JSON of the records

    private JsonObject postJson(JsonObject post) {
        int id = post.get("id").getAsInt();
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("date", str(post, "date"));
        // date_gmt copies the stored date unchanged, whereas WordPress gives the post time
        // converted to GMT, so the two differ unless the site runs on UTC.
        json.addProperty("date_gmt", str(post, "date"));
        // modified is fixed to the publish date, whereas WordPress reports when the post was last
        // edited.
        json.addProperty("modified", str(post, "date"));
        json.addProperty("slug", str(post, "slug"));
        json.addProperty("status", "publish");
        json.addProperty("type", "post");
        json.addProperty("link", postLink(post));
        json.add("title", rendered(str(post, "title")));
        json.add("content", rendered(str(post, "content")));
        json.add("excerpt", rendered("<p>" + str(post, "excerpt") + "</p>\n"));
        json.addProperty("author_name", str(post, "author"));
        json.addProperty("comment_status", str(post, "comment_status"));
        json.addProperty("comment_count", approvedComments(id, null));
        json.add("categories", post.get("categories"));
        JsonArray details = new JsonArray();
        for (Integer category : intList(post.getAsJsonArray("categories"))) {
            JsonObject detail = new JsonObject();
            detail.addProperty("id", category);
            detail.addProperty("name", categoryName(category));
            details.add(detail);
        }
        json.add("categories_detail", details);
        String image = str(post, "image");
        json.add("better_featured_image", image == null ? null : featuredImageJson(id, image));
        return json;
    }

    /** Full image plus the sizes WordPress generates, named "-WxH" before the extension. */
    private JsonObject featuredImageJson(int postId, String image) {
        JsonObject sizes = new JsonObject();
        sizes.add("thumbnail", imageSize(image, 150, 150));
        sizes.add("medium", imageSize(image, 300, 200));
        sizes.add("post-thumbnail", imageSize(image, 750, 430));
        JsonObject details = new JsonObject();
        // The full size is always 1200 by 800 here, whatever the image file is; WordPress reports
        // the uploaded file's real dimensions.
        details.addProperty("width", 1200);
        details.addProperty("height", 800);
        details.add("sizes", sizes);
        JsonObject json = new JsonObject();
        json.addProperty("id", 10000 + postId);
        json.addProperty("media_type", "image");
        json.add("media_details", details);
        json.addProperty("post", postId);
        json.addProperty("source_url", image);
        return json;
    }

    private JsonObject imageSize(String image, int width, int height) {
        JsonObject size = new JsonObject();
        size.addProperty("width", width);
        size.addProperty("height", height);
        size.addProperty("source_url", image.replaceAll("\\.(\\w+)$", "-" + width + "x" + height + ".$1"));
        return size;
    }

    private JsonObject categoryJson(JsonObject category, int count, boolean embed) {
        JsonObject json = new JsonObject();
        json.add("id", category.get("id"));
        json.addProperty("link", url + "/category/" + str(category, "slug") + "/");
        json.add("name", category.get("name"));
        json.add("slug", category.get("slug"));
        json.addProperty("taxonomy", "category");
        if (!embed) {
            json.addProperty("count", count);
            // Every category gets an empty description, whereas WordPress returns the term's
            // stored description.
            json.addProperty("description", "");
            json.add("parent", category.get("parent"));
        }
        return json;
    }

    private JsonObject commentJson(JsonObject comment) {
        int id = comment.get("id").getAsInt();
        String avatar = "https://secure.gravatar.com/avatar/" + md5(str(comment, "email").toLowerCase(Locale.ENGLISH));
        JsonObject avatars = new JsonObject();
        for (String size : new String[]{"24", "48", "96"}) {
            avatars.addProperty(size, avatar + "?s=" + size + "&d=mm&r=g");
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.add("post", comment.get("post"));
        json.add("parent", comment.get("parent"));
        json.addProperty("author", 0);
        json.addProperty("author_name", str(comment, "author"));
        json.addProperty("author_url", "");
        json.addProperty("date", str(comment, "date"));
        json.addProperty("date_gmt", str(comment, "date"));
        json.add("content", rendered("<p>" + str(comment, "content") + "</p>\n"));
        json.addProperty("link", postLink(findPost(comment.get("post").getAsInt())) + "#comment-" + id);
        json.addProperty("status", str(comment, "status"));
        json.addProperty("type", "comment");
        json.add("author_avatar_urls", avatars);
        json.addProperty("child_comment_count", approvedComments(null, id));
        return json;
    }

    private JsonObject sectionJson(int category, int count, int type) {
        List<JsonObject> candidates;
        String title;
        if (category == -999 || category == -998) {
            candidates = new ArrayList<>(posts);
            final boolean byViews = category == -999;
            Collections.sort(candidates, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return byViews ? b.get("views").getAsInt() - a.get("views").getAsInt()
                            : approvedComments(b.get("id").getAsInt(), null) - approvedComments(a.get("id").getAsInt(), null);
                }
            });
            title = byViews ? "Most Popular" : "Most Commented";
        } else {
            candidates = postsIn(category);
            title = categoryName(category);
        }
        JsonArray items = new JsonArray();
        for (JsonObject post : candidates.subList(0, Math.max(0, Math.min(count, candidates.size())))) {
            JsonObject item = new JsonObject();
            item.add("id", post.get("id"));
            item.add("title", post.get("title"));
            item.add("img", post.get("image"));
            item.add("date", post.get("date"));
            items.add(item);
        }
        JsonObject json = new JsonObject();
        json.addProperty("title", title);
        json.addProperty("type", type);
        json.addProperty("category_id", category);
        json.addProperty("post_count", items.size());
        json.add("posts", items);
        return json;
    }

    private JsonObject playlistJson(JsonObject playlist, String part) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "youtube#playlist");
        json.add("id", playlist.get("id"));
        if (part.contains("snippet")) {
            JsonObject snippet = snippet(playlist, firstVideoId(playlist));
            JsonObject localized = new JsonObject();
            localized.add("title", playlist.get("title"));
            localized.add("description", playlist.get("description"));
            snippet.add("localized", localized);
            json.add("snippet", snippet);
        }
        if (part.contains("contentDetails")) {
            JsonObject details = new JsonObject();
            details.addProperty("itemCount", playlist.getAsJsonArray("videos").size());
            json.add("contentDetails", details);
        }
        return json;
    }

    private JsonObject playlistItemJson(JsonObject playlist, JsonObject video, int position, String part) {
        JsonObject json = new JsonObject();
        json.addProperty("kind", "youtube#playlistItem");
        json.addProperty("id", str(playlist, "id") + "." + str(video, "id"));
        if (part.contains("snippet")) {
            JsonObject snippet = snippet(video, str(video, "id"));
            snippet.add("playlistId", playlist.get("id"));
            snippet.addProperty("position", position);
            JsonObject resource = new JsonObject();
            resource.addProperty("kind", "youtube#video");
            resource.add("videoId", video.get("id"));
            snippet.add("resourceId", resource);
            json.add("snippet", snippet);
        }
        if (part.contains("contentDetails")) {
            JsonObject details = new JsonObject();
            details.add("videoId", video.get("id"));
            details.add("videoPublishedAt", video.get("published"));
            json.add("contentDetails", details);
        }
        return json;
    }

    private JsonObject searchResultJson(String kind, String idName, String id, JsonObject record, String videoId) {
        JsonObject idJson = new JsonObject();
        idJson.addProperty("kind", kind);
        idJson.addProperty(idName, id);
        JsonObject json = new JsonObject();
        json.addProperty("kind", "youtube#searchResult");
        json.add("id", idJson);
        JsonObject snippet = snippet(record, videoId);
        snippet.addProperty("liveBroadcastContent", "none");
        json.add("snippet", snippet);
        return json;
    }

    /** Snippet of a playlist or video; the thumbnails are those of videoId. */
    private JsonObject snippet(JsonObject record, String videoId) {
        JsonObject channel = data.getAsJsonObject("channel");
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"},
                {"high", "hqdefault", "480", "360"}};
        for (String[] size : sizes) {
            JsonObject thumbnail = new JsonObject();
            // Thumbnail URLs point at this server's url rather than at YouTube's image host.
            thumbnail.addProperty("url", url + "/vi/" + videoId + "/" + size[1] + ".jpg");
            thumbnail.addProperty("width", Integer.parseInt(size[2]));
            thumbnail.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], thumbnail);
        }
        JsonObject snippet = new JsonObject();
        snippet.add("publishedAt", record.get("published"));
        snippet.add("channelId", channel.get("id"));
        snippet.add("title", record.get("title"));
        snippet.add("description", record.get("description"));
        snippet.add("thumbnails", thumbnails);
        snippet.add("channelTitle", channel.get("title"));
        return snippet;
    }

    // ---------------------------------------------------------------- paging and errors

    /**
     * One page (page, per_page: default 10, at most 100) with X-WP-Total and X-WP-TotalPages.
     * A page past the last one is a 400 with pastEndCode, or an empty list when that is null.
     */
    private static Answer wpPage(List<JsonElement> all, Map<String, String> params, String pastEndCode) {
        int perPage = params.get("per_page") == null ? 10 : Integer.parseInt(params.get("per_page"));
        int page = params.get("page") == null ? 1 : Integer.parseInt(params.get("page"));
        if (perPage < 1 || perPage > 100) {
            return wpError(400, "rest_invalid_param", "Invalid parameter(s): per_page");
        }
        if (page < 1) {
            return wpError(400, "rest_invalid_param", "Invalid parameter(s): page");
        }
        int totalPages = (all.size() + perPage - 1) / perPage;
        if (pastEndCode != null && page > totalPages && all.size() > 0) {
            return wpError(400, pastEndCode, "The page number requested is larger than the number of pages available.");
        }
        JsonArray json = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            json.add(all.get(i));
        }
        Answer answer = new Answer(200, json);
        answer.headers.put("X-WP-Total", String.valueOf(all.size()));
        answer.headers.put("X-WP-TotalPages", String.valueOf(totalPages));
        return answer;
    }

    /** One page (maxResults: default 5, 0 to 50) from the offset in pageToken ("CP" + offset). */
    private static Answer ytPage(String kind, List<JsonElement> all, Map<String, String> params) {
        int max = params.get("maxResults") == null ? 5 : Integer.parseInt(params.get("maxResults"));
        if (max < 0 || max > 50) {
            return ytError(400, "invalidParameter", "Invalid value for parameter maxResults");
        }
        String token = params.get("pageToken");
        int start = 0;
        if (token != null && !token.isEmpty()) {
            // Real page tokens are opaque strings. Here a token is "CP" plus the decimal offset,
            // so CP5 starts at the sixth item, and an offset beyond the list size is rejected.
            if (!token.matches("CP\\d+") || Integer.parseInt(token.substring(2)) > all.size()) {
                return ytError(400, "invalidPageToken", "The request specifies an invalid page token.");
            }
            start = Integer.parseInt(token.substring(2));
        }
        int end = Math.min(all.size(), start + max);
        JsonObject json = new JsonObject();
        json.addProperty("kind", kind);
        if (end < all.size()) {
            json.addProperty("nextPageToken", "CP" + end);
        }
        if (start > 0) {
            json.addProperty("prevPageToken", "CP" + Math.max(0, start - max));
        }
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", max);
        json.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonElement item : all.subList(start, end)) {
            items.add(item);
        }
        json.add("items", items);
        return new Answer(200, json);
    }

    static Answer wpError(int status, String code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("code", code);
        json.addProperty("message", message);
        JsonObject errorData = new JsonObject();
        errorData.addProperty("status", status);
        json.add("data", errorData);
        return new Answer(status, json);
    }

    private static Answer ytError(int status, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "youtube.parameter");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.addProperty("code", status);
        error.addProperty("message", message);
        error.add("errors", errors);
        JsonObject json = new JsonObject();
        json.add("error", error);
        return new Answer(status, json);
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject findPost(int id) {
        for (JsonObject post : posts) {
            if (post.get("id").getAsInt() == id) {
                return post;
            }
        }
        return null;
    }

    /** Posts of a category, newest first. */
    private List<JsonObject> postsIn(int category) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : posts) {
            if (intList(post.getAsJsonArray("categories")).contains(category)) {
                found.add(post);
            }
        }
        return found;
    }

    private String categoryName(int id) {
        for (JsonElement category : data.getAsJsonArray("categories")) {
            if (category.getAsJsonObject().get("id").getAsInt() == id) {
                return str(category.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** Approved comments on a post, or approved replies to a comment. */
    private synchronized int approvedComments(Integer post, Integer parent) {
        int count = 0;
        for (JsonObject comment : comments) {
            if ("approved".equals(str(comment, "status"))
                    && (post == null || comment.get("post").getAsInt() == post)
                    && (parent == null || comment.get("parent").getAsInt() == parent)) {
                count++;
            }
        }
        return count;
    }

    private String postLink(JsonObject post) {
        return url + "/" + str(post, "slug") + "/";
    }

    /** Playlists of the channel; none for another channel id. */
    private List<JsonObject> channelPlaylists(String channelId) {
        List<JsonObject> found = new ArrayList<>();
        if (channelId != null && !channelId.equals(str(data.getAsJsonObject("channel"), "id"))) {
            return found;
        }
        for (JsonElement playlist : data.getAsJsonArray("playlists")) {
            found.add(playlist.getAsJsonObject());
        }
        return found;
    }

    private JsonObject findPlaylist(String id) {
        for (JsonElement playlist : data.getAsJsonArray("playlists")) {
            if (str(playlist.getAsJsonObject(), "id").equals(id)) {
                return playlist.getAsJsonObject();
            }
        }
        return null;
    }

    private static String firstVideoId(JsonObject playlist) {
        return str(playlist.getAsJsonArray("videos").get(0).getAsJsonObject(), "id");
    }

    // ---------------------------------------------------------------- small helpers

    private static JsonObject rendered(String html) {
        JsonObject json = new JsonObject();
        json.addProperty("rendered", html);
        return json;
    }

    /** Every word of query appears in text, ignoring case; true for no query. */
    private static boolean matches(String query, String text) {
        if (query == null || query.trim().isEmpty()) {
            return true;
        }
        String lower = text.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ENGLISH);
        for (String word : query.trim().toLowerCase(Locale.ENGLISH).split("\\s+")) {
            if (!lower.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Ids separated by commas or spaces, as WordPress reads id lists; null when absent. */
    private static Set<Integer> idSet(String value) {
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        Set<Integer> ids = new HashSet<>();
        for (String id : value.trim().split("[\\s,]+")) {
            ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    private static List<Integer> intList(JsonArray array) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement element : array) {
            list.add(element.getAsInt());
        }
        return list;
    }

    private static boolean bool(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    private static String str(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
