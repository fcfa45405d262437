/*
 * Holds the shared Gson used to parse responses and serialise reports. It parses leniently, does
 * not HTML-escape characters, and uses a fallback adapter for int values.
 */
package com.ralterix.library.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class JsonHelper {
    public static final Gson GSON = new GsonBuilder()
            .setLenient()
            .registerTypeAdapter(int.class, new JsonDeserializer<Integer>() {
                @Override
                public Integer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
                    Integer value = 0;
                    try {
                        value = json.getAsInt();
                    } catch (Exception ignore) {
                    }
                    return value;
                }
            })
            .disableHtmlEscaping()
            .create();
}
