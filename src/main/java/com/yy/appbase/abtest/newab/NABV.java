package com.yy.appbase.abtest.newab;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yy.appbase.abtest.IABV;

/**
 * Group value of a new AB test. Its JSON name differs from the old value's, so saved old and new
 * entries never read as each other.
 */
public class NABV implements IABV {
    @SerializedName("nabValue")
    private String value;

    public NABV(String value) {
        this.value = value;
    }

    /**
     * Package-private, so only NAB reads the raw value.
     */
    String getValue() {
        return value;
    }

    @Override
    public boolean isValid() {
        // A null or "" value is invalid.
        return !TextUtils.isEmpty(value);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null values as equal.
        return o == this || (o instanceof NABV && TextUtils.equals(value, ((NABV) o).value));
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }
}
