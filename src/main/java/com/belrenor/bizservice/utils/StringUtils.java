/*
 * Small helpers: a null-or-empty test, JSON through one shared Gson instance, and a random UUID as
 * a string without dashes.
 */
package com.belrenor.bizservice.utils;

import com.google.gson.Gson;

import java.util.UUID;

public class StringUtils {

    private static final Gson GSON = new Gson();

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static String toJson(Object o) {
        return GSON.toJson(o);
    }

    public static String uuid() {
        // The 36-character UUID form loses its four dashes and becomes 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
