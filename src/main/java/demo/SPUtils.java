/*
 * Static helpers over one private SharedPreferences file named by FILE_NAME: put chooses the typed
 * setter from the value's runtime class, get chooses the typed getter from the default's class,
 * and the other methods remove, clear, test or dump keys. Each writer commits synchronously on the
 * calling thread.
 */
package demo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SPUtils {
    public static final String FILE_NAME = "my_sp"; // SP文件名

    // 存储数据
    public static void put(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 根据值类型存储
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything not Boolean, Float, Integer or Long is cast to String, so a Double or other
            // type throws ClassCastException; a null value goes to putString.
            editor.putString(key, (String) value);
        }

        // commit blocks until written and returns success, which is ignored here.
        editor.commit();
    }

    // 读取数据
    public static Object get(Context context, String key, Object defaultValue) {
        // Example: get(ctx, "n", 0) reads with getInt and returns an Integer; reading a key stored
        // as another type throws ClassCastException.
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        // 根据默认值类型读取
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        }

        // Reached when the default is null or of another type, so null comes back even when the
        // key exists.
        return null;
    }

    // 移除指定数据
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    // 移除所有数据
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    // 检查指定键是否存在
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.contains(key);
    }

    // 获取所有数据
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The returned map must not be modified; its values keep their stored types.
        return sp.getAll();
    }
}
