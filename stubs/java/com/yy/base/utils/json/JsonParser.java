package com.yy.base.utils.json;

import com.google.gson.Gson;
import com.yy.base.logger.MLog;
import com.yy.base.utils.YYFileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Stand-in for the app's JSON helper (outside code, not served): hands on to Gson; parse failures give
 * null, except in parseJsonTye, which lets Gson's JsonParseException through (HttpUtil reports it).
 */
public class JsonParser {
    private static final String TAG = "JsonParser";
    private static final Gson sGson = new Gson();

    public static <T> T parseJsonObject(String json, Class<T> cls) {
        return parseOrNull(json, cls);
    }

    public static <T> T parseJsonTye(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return sGson.fromJson(json, type);
    }

    private static <T> T parseOrNull(String json, Type type) {
        try {
            return parseJsonTye(json, type);
        } catch (RuntimeException e) {
            MLog.error(TAG, e);
            return null;
        }
    }

    public static <T> T parseJsonFile(String path, Type type) {
        return parseOrNull(YYFileUtils.readJsonData(path), type);
    }

    public static String toJson(Object o) {
        return sGson.toJson(o);
    }

    public static JSONObject obtainJSONObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
