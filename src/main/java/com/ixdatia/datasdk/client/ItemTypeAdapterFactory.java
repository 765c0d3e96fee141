/*
 * Wraps every Gson type adapter so that a JSON object whose "datas" member is an empty string is
 * replaced by an empty object before normal deserialization. Each value is first read as a
 * JsonElement tree, then swapped if needed, then handed to the adapter Gson would otherwise use;
 * writing passes straight through.
 */
package com.ixdatia.datasdk.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {
    private final static String KEY_DATAS = "datas";
    private final static String KEY_EMPTY_STRING = "";

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // 后续实际处理该类型的TypeAdapter
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

        // 读取JsonElement的TypeAdapter
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);


        // nullSafe makes a JSON null read as null, and a null value write as null, without
        // reaching this code.
        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out, value);
            }

            @Override
            public T read(JsonReader in) throws IOException {
                JsonElement tree = elementAdapter.read(in);
                if (tree.isJsonObject()) {
                    JsonObject jo = tree.getAsJsonObject();
                    if (jo.has(KEY_DATAS)) {
                        JsonElement je = jo.get(KEY_DATAS);
                        if (je.isJsonPrimitive()) {
                            // Replaces the whole object, not only "datas", so sibling fields are
                            // lost too and the target gets default values. Example:
                            // {"code":0,"datas":""} becomes {}. A non-empty string, number or
                            // boolean in "datas" leaves the tree unchanged.
                            if (KEY_EMPTY_STRING.equals(je.getAsString())) {
                                tree = new JsonObject();
                            }
                        }
                    }
                }
                return delegate.fromJsonTree(tree);
            }
        }.nullSafe();
    }
}
