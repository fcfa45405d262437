/*
 * Keeps config objects as Java-serialized files in the device cache path, one file per class,
 * named by its CacheKey annotation or else its class name.
 */
package com.ralterix.library.core;

import com.ralterix.library.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConfigCache {

    private static File file(Class<?> clazz) {
        CacheKey key = clazz.getAnnotation(CacheKey.class);
        return new File(DeviceInfo.getCachePath(), key != null ? key.key() : clazz.getName());
    }

    /**
     * The cached object of this class; when none can be read, a new instance if createIfMissing, else null.
     */
    public static <T> T defaultConfig(Class<T> clazz, boolean createIfMissing) {
        // Any read failure, such as a missing or unreadable file, falls through to the fallback
        // below.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file(clazz)))) {
            return clazz.cast(in.readObject());
        } catch (Exception ignore) {
        }
        try {
            // newInstance needs an accessible no-argument constructor; failing that, null is
            // returned even when createIfMissing is set.
            return createIfMissing ? clazz.newInstance() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(Object config) throws IOException {
        // The file is chosen by the object's runtime class, so a subclass instance lands in its
        // own file.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(config.getClass())))) {
            out.writeObject(config);
        }
    }

    public static void deleteConfig(Class<?> clazz) {
        file(clazz).delete();
    }
}
