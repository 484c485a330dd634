package com.zenlenix.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenlenix.annotation.SkipJson;

import java.lang.reflect.Type;

/**
 * The app's one Gson: fields and classes marked {@link SkipJson} are neither written nor read.
 */
public class GsonUtils {

    public static final Gson gson = create();

    private static final GsonUtils INSTANCE = new GsonUtils();

    public static Gson create() {
        return new GsonBuilder()
                .setExclusionStrategies(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes f) {
                        return f.getAnnotation(SkipJson.class) != null;
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> clazz) {
                        return clazz.getAnnotation(SkipJson.class) != null;
                    }
                })
                .create();
    }

    public static Gson getGson() {
        return gson;
    }

    public static GsonUtils get() {
        return INSTANCE;
    }

    public String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public <T> T toObj(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public <T> T toObj(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /**
     * Parses json as the class named className (as Class.getName() gives it).
     */
    public Object toObj(String json, String className) throws ClassNotFoundException {
        return gson.fromJson(json, Class.forName(className));
    }
}
