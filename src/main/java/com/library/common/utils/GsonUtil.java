/*
 * Shares two Gson instances: a default one and one that skips HTML escaping and leaves out public,
 * static and transient fields.
 */
package com.library.common.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Modifier;

public class GsonUtil {
    public static final Gson GSON = new Gson();
    /**
     * Leaves public, static and transient fields out, like ReportBean.toJSON.
     */
    public static final Gson GSON_EXCLUDE_PUBLIC = new GsonBuilder().disableHtmlEscaping()
            .excludeFieldsWithModifiers(Modifier.PUBLIC, Modifier.STATIC, Modifier.TRANSIENT).create();
}
