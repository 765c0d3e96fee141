/*
 * Part of the app-server stand-in (see AppServer): the catalogue it ships in
 * appserver/catalog.json: albums with their courses, the home page, the tabs' album lists and the
 * exit recommendations. Relative picture and media paths are answered as URLs of this server.
 */
package com.ixdatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Catalog {

    private final String mBaseUrl;
    private final JsonObject mRoot;
    private final Map<Integer, JsonObject> mAlbums = new LinkedHashMap<>();

    Catalog(String baseUrl) {
        mBaseUrl = baseUrl;
        try (InputStream in = Catalog.class.getClassLoader().getResourceAsStream("appserver/catalog.json")) {
            mRoot = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("appserver/catalog.json", e);
        }
        for (JsonElement album : mRoot.getAsJsonArray("albums")) {
            mAlbums.put(album.getAsJsonObject().get("collection_id").getAsInt(), album.getAsJsonObject());
        }
    }

    /** A catalogue path as this server's URL; absolute URLs stay. */
    public String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : mBaseUrl + path;
    }

    public JsonObject album(int collectionId) throws AppServer.ApiError {
        JsonObject album = mAlbums.get(collectionId);
        if (album == null) {
            throw new AppServer.ApiError(1, "专辑不存在");
        }
        return album;
    }

    /** An album as the app's CollectionModel. */
    public JsonObject collection(int collectionId) throws AppServer.ApiError {
        JsonObject album = album(collectionId);
        JsonObject model = new JsonObject();
        for (String key : new String[]{"collection_id", "title", "type", "access_type", "description", "people_num"}) {
            model.add(key, album.get(key));
        }
        model.addProperty("cover_url", url(album.get("cover_url").getAsString()));
        model.addProperty("total", album.getAsJsonArray("courses").size());
        return model;
    }

    public List<JsonObject> collections(JsonArray ids) throws AppServer.ApiError {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            list.add(collection(id.getAsInt()));
        }
        return list;
    }

    /** The course with this id and the album holding it. */
    public JsonObject[] course(String courseId) throws AppServer.ApiError {
        for (JsonObject album : mAlbums.values()) {
            for (JsonElement course : album.getAsJsonArray("courses")) {
                if (course.getAsJsonObject().get("course_id").getAsString().equals(courseId)) {
                    return new JsonObject[]{album, course.getAsJsonObject()};
                }
            }
        }
        throw new AppServer.ApiError(1, "课程不存在");
    }

    public JsonObject home() {
        return mRoot.getAsJsonObject("home");
    }

    public JsonArray exitRecommend() {
        return mRoot.getAsJsonArray("exitRecommend");
    }

    /** The album ids of a tab, or null for an unknown tab. */
    public JsonArray tab(String tabId) {
        return mRoot.getAsJsonObject("tabs").getAsJsonArray(tabId);
    }

    /** One page (1-based) of a list; empty past the end. */
    static <T> List<T> page(List<T> all, int page, int pageSize) {
        int from = Math.min(all.size(), (page - 1) * pageSize);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }
}
