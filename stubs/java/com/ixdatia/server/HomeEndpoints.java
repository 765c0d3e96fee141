/*
 * Part of the app-server stand-in (see AppServer): the home page, the exit recommendations and a
 * tab's album list, from the catalogue.
 */
package com.ixdatia.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeEndpoints {

    static final int TAB_PAGE_SIZE = 4;

    private HomeEndpoints() {
    }

    static void register(AppServer server) {
        Catalog catalog = server.catalog();
        server.handle("getHomeData", q -> {
            JsonObject home = catalog.home();
            JsonObject model = new JsonObject();
            model.add("newlist", catalog.collection(home.get("newlist").getAsInt()));
            model.add("toplist", catalog.collection(home.get("toplist").getAsInt()));
            model.add("recommend", toArray(catalog.collections(home.getAsJsonArray("recommend"))));
            model.add("roll", tabs(catalog, home.getAsJsonArray("roll")));
            model.add("tab", tabs(catalog, home.getAsJsonArray("tab")));
            JsonArray datalist = new JsonArray();
            for (JsonElement section : home.getAsJsonArray("datalist")) {
                if (section.isJsonNull()) {
                    // an empty slot of the page's fixed sections: the app skips it
                    datalist.add(section);
                    continue;
                }
                JsonObject given = section.getAsJsonObject();
                JsonObject block = new JsonObject();
                block.add("title", given.get("title"));
                block.add("num", given.get("num"));
                block.add("list", toArray(catalog.collections(given.getAsJsonArray("list"))));
                datalist.add(block);
            }
            model.add("datalist", datalist);
            return model;
        });
        server.handle("getExitRecommend", q -> catalog.collections(catalog.exitRecommend()));
        // getTabList({page, tab})
        server.handle("getTabList", q -> {
            JsonArray ids = catalog.tab(AppServer.required(q, "tab"));
            if (ids == null) {
                throw new AppServer.ApiError(1, "分类不存在");
            }
            return Catalog.page(catalog.collections(ids), AppServer.page(q), TAB_PAGE_SIZE);
        });
    }

    private static JsonArray tabs(Catalog catalog, JsonArray given) {
        JsonArray tabs = new JsonArray();
        for (JsonElement element : given) {
            JsonObject tab = element.getAsJsonObject().deepCopy();
            tab.addProperty("pic", catalog.url(tab.get("pic").getAsString()));
            tabs.add(tab);
        }
        return tabs;
    }

    private static JsonArray toArray(Iterable<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }
}
