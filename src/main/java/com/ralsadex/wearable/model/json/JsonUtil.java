/*
 * Converts between JSON text and Java objects with Gson, making a new Gson instance on each call.
 * The Type overload handles generic targets such as parameterized collections.
 */
package com.ralsadex.wearable.model.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtil {
    public static <T> T fromJson(String jsonStr, Class<T> classOfT) {
        Gson gson = new Gson();
        return gson.fromJson(jsonStr, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        Gson gson = new Gson();
        return gson.fromJson(json, typeOfT);
    }

    public static String toJson(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }
}
