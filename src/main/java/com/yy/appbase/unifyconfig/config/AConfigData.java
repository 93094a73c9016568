package com.yy.appbase.unifyconfig.config;

import com.yy.appbase.unifyconfig.BssCode;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A server config. Subclasses parse their payload; the helpers keep parsed keys and values.
 */
public abstract class AConfigData implements Cloneable {
    /** The raw payload, for subclasses that keep it. */
    protected String mConfigContent;

    /**
     * Not final so that copy() can give the clone a map of its own. A plain clone would share this
     * one.
     */
    private Map<String, Object> mKeysAndValues = new ConcurrentHashMap<>();

    public abstract void parseConfig(String configs);

    public abstract BssCode getBssCode();

    /** A copy with the same values (parsed keys in a map of its own), to parse a newer payload into. */
    public AConfigData copy() {
        try {
            // Shallow copy: other fields, including a subclass's objects, stay shared with the
            // original until the subclass replaces them.
            AConfigData copy = (AConfigData) super.clone();
            copy.mKeysAndValues = new ConcurrentHashMap<>(mKeysAndValues);
            return copy;
        } catch (CloneNotSupportedException e) {
            // Not expected, since this class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the key's boolean when the JSON has the key. */
    protected void parseBoolValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        // Only present keys are written, so an absent key keeps the value copied from the previous
        // config.
        if (jo.has(key)) {
            // A present key of the wrong type throws JSONException. Keys put before it stay.
            mKeysAndValues.put(key, jo.getBoolean(key));
        }
    }

    protected void parseIntValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        if (jo.has(key)) {
            mKeysAndValues.put(key, jo.getInt(key));
        }
    }

    /** As the two-argument form, with defaultValue for a present key that is not an int. */
    protected void parseIntValueToKeysAndValues(JSONObject jo, String key, int defaultValue) {
        if (jo.has(key)) {
            // Example with default 5: {"n":"x"} stores 5, and {"n":"7"} stores 7.
            mKeysAndValues.put(key, jo.optInt(key, defaultValue));
        }
    }

    protected void parseStringValueToKeysAndValues(JSONObject jo, String key) throws JSONException {
        if (jo.has(key)) {
            mKeysAndValues.put(key, jo.getString(key));
        }
    }

    protected boolean containsKey(String key) {
        return mKeysAndValues.containsKey(key);
    }

    protected boolean getBoolValue(String key, boolean def) {
        Object value = mKeysAndValues.get(key);
        // Only a parsed Boolean counts. A key stored as any other type gives def.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** A key parsed as a string is read as the int it spells, else def. */
    protected int getIntValue(String key, int def) {
        Object value = mKeysAndValues.get(key);
        if (value instanceof String) {
            try {
                // Example: " 12 " gives 12, and "12a" gives def.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        // Ints come from the int parsers. Anything else, or a missing key, gives def.
        return value instanceof Integer ? (Integer) value : def;
    }

    protected String getStringValue(String key) {
        Object value = mKeysAndValues.get(key);
        // A missing key gives "". A non-string value gives its String.valueOf, so true gives
        // "true".
        return value == null ? "" : String.valueOf(value);
    }
}
