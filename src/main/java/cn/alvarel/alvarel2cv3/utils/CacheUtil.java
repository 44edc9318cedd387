package cn.alvarel.alvarel2cv3.utils;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one serialized object per key in a file of the app's private files.
 */
public class CacheUtil {

    public static void save(Context ctx, String key, Object obj) {
        try (ObjectOutputStream out = new ObjectOutputStream(ctx.openFileOutput(key, Context.MODE_PRIVATE))) {
            out.writeObject(obj);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing readable is stored under the key.
     */
    public static Object read(Context ctx, String key) {
        try (ObjectInputStream in = new ObjectInputStream(ctx.openFileInput(key))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
