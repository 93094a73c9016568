/*
 * Holds one string experiment value, which counts as valid only when it is non-empty, and compares
 * and hashes by that string.
 */
package com.yy.appbase.abtest.oldab

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.yy.appbase.abtest.IABV

class OABV : IABV {
    @SerializedName("value")
    internal var value: String = ""

    override fun isValid(): Boolean {
        return !TextUtils.isEmpty(value)
    }

    constructor(value: String) {
        this.value = value
    }

    companion object {

        @JvmStatic
        fun from(value: String): OABV {
            return OABV(value)
        }

    }

    /**
     * equals and hashCode both use value alone, which keeps them consistent for hash maps and
     * underlies OAB's own equality.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other is OABV) {
            return value == other.value
        }
        return false
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

}
