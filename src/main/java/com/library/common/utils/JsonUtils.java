/*
 * Converts beans to JSON text and maps back to beans by reflection over the class's own declared
 * instance fields, skipping static, transient and synthetic ones, so inherited fields are not read
 * or written.
 */
package com.library.common.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Converts beans by their field names (the database's column names), not by their Gson names.
 */
public class JsonUtils {

    public static String toJson(Object bean) throws Exception {
        JSONObject json = new JSONObject();
        for (Field field : fields(bean.getClass())) {
            // putOpt leaves out fields whose value is null, so they get no key in the JSON.
            json.putOpt(field.getName(), field.get(bean));
        }
        return json.toString();
    }

    /**
     * Returns null when the bean cannot be built or a value does not fit its field.
     */
    public static <T> T fromMap(Map map, Class<T> type) {
        try {
            // The type needs a no-argument constructor; otherwise the catch below returns null.
            T bean = type.getDeclaredConstructor().newInstance();
            for (Field field : fields(type)) {
                Object value = map.get(field.getName());
                if (value == null) {
                    continue;
                }
                if (field.getType() == int.class) {
                    // Values are parsed from text, so a map value "7" sets an int field to 7,
                    // while "7.5" throws and the whole method returns null.
                    field.setInt(bean, Integer.parseInt(value.toString()));
                } else if (field.getType() == long.class) {
                    field.setLong(bean, Long.parseLong(value.toString()));
                } else {
                    // Any other field type receives the value's text, which fits String fields; a
                    // mismatch throws and the method returns null.
                    field.set(bean, value.toString());
                }
            }
            return bean;
        } catch (Exception e) {
            LogUtils.logThrowable(e);
            return null;
        }
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }
}
