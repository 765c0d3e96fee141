/*
 * Part of the app-server stand-in (see AppServer): an album's courses, a course's play address
 * and rights, and the user's favourites.
 */
package com.ixdatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class AlbumEndpoints {

    static final int COURSE_PAGE_SIZE = 50;
    static final int FAVOURITE_PAGE_SIZE = 4;

    private AlbumEndpoints() {
    }

    static void register(AppServer server) {
        Catalog catalog = server.catalog();
        ServerState state = server.state();
        // getCollectionList({collection_id, uid, page}): the album's info and a page of courses
        server.handle("getCollectionList", q -> {
            int id = collectionId(q);
            JsonObject album = catalog.album(id);
            JsonObject info = catalog.collection(id);
            info.addProperty("total", String.valueOf(album.getAsJsonArray("courses").size()));
            info.addProperty("is_fav", isFavourite(state, q.get("uid"), id) ? 1 : 0);
            List<JsonObject> courses = new ArrayList<>();
            for (JsonElement course : album.getAsJsonArray("courses")) {
                courses.add(course(catalog, album, course.getAsJsonObject()));
            }
            JsonObject model = new JsonObject();
            model.add("info", info);
            JsonArray list = new JsonArray();
            Catalog.page(courses, AppServer.page(q), COURSE_PAGE_SIZE).forEach(list::add);
            model.add("list", list);
            return model;
        });
        // getResourceUrl({course_id, uid}): free courses and members' get the address (is_order 0)
        server.handle("getResourceUrl", q -> {
            JsonObject[] found = catalog.course(AppServer.required(q, "course_id"));
            JsonObject video = course(catalog, found[0], found[1]);
            String uid = q.get("uid");
            boolean member = uid != null && !uid.isEmpty() && state.user(uid).remaindays > 0;
            boolean canWatch = found[1].get("free").getAsBoolean() || member;
            video.addProperty("is_order", canWatch ? 0 : 1);
            video.addProperty("resource_url", canWatch ? catalog.url(found[1].get("media").getAsString()) : "");
            video.addProperty("is_fav", isFavourite(state, uid, found[0].get("collection_id").getAsInt()) ? 1 : 0);
            return video;
        });
        server.handle("toCollect", q -> {
            state.favourites(AppServer.required(q, "uid")).add(catalog.album(collectionId(q)).get("collection_id").getAsInt());
            return null;
        });
        server.handle("toUnCollect", q -> {
            state.favourites(AppServer.required(q, "uid")).remove(collectionId(q));
            return null;
        });
        // getCollectList({page, uid}): the favourites, newest first
        server.handle("getCollectList", q -> {
            List<JsonObject> list = new ArrayList<>();
            for (int id : state.favourites(AppServer.required(q, "uid"))) {
                JsonObject item = catalog.collection(id);
                item.addProperty("total", String.valueOf(item.get("total").getAsInt()));
                list.add(0, item);
            }
            return Catalog.page(list, AppServer.page(q), FAVOURITE_PAGE_SIZE);
        });
    }

    private static JsonObject course(Catalog catalog, JsonObject album, JsonObject course) {
        JsonObject video = new JsonObject();
        video.add("course_id", course.get("course_id"));
        video.add("title", course.get("title"));
        video.add("duration", course.get("duration"));
        video.add("collection_id", album.get("collection_id"));
        video.add("access_type", album.get("access_type"));
        video.addProperty("cover_url", catalog.url(album.get("cover_url").getAsString()));
        return video;
    }

    private static boolean isFavourite(ServerState state, String uid, int collectionId) throws AppServer.ApiError {
        return uid != null && !uid.isEmpty() && state.favourites(uid).contains(collectionId);
    }

    private static int collectionId(Map<String, String> q) throws AppServer.ApiError {
        try {
            return Integer.parseInt(AppServer.required(q, "collection_id"));
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(1, "collection_id 无效");
        }
    }
}
