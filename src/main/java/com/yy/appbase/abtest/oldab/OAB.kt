/*
 * Pairs an experiment value (an OABV) with a separate hiidoValue label, and bases validity,
 * equality, hashing and toString only on the wrapped value. The companion holds the fixed shared
 * instances A to E and RANDOM. fromValue builds a new instance from a raw value, and create maps a
 * label back to one of the shared instances.
 */
package com.yy.appbase.abtest.oldab

import com.google.gson.annotations.SerializedName
import com.yy.appbase.abtest.IAB
import com.yy.appbase.abtest.IABV

class OAB : IAB {
    @SerializedName("abValue")
    private var abValue = OABV("")

    @SerializedName("hiidoValue")
    private var hiidoValue = ""

    constructor(abValue: OABV) {
        this.abValue = abValue
    }

    constructor(value: String, hiidoValue: String) {
        abValue = OABV(value)
        this.hiidoValue = hiidoValue
    }

    /**
     * Any IABV that is not an OABV is dropped silently, and the current value stays unchanged.
     */
    override fun setAbValue(abValue: IABV) {
        if (abValue is OABV) {
            this.abValue = abValue
        }
    }

    override fun getABValue(): IABV {
        return abValue
    }

    override fun setHiidoValue(hiido: String) {
        // The interface's default runs first, and then the local field is updated so that
        // getHiidoValue returns the new label.
        super.setHiidoValue(hiido)
        this.hiidoValue = hiido
    }

    override fun getHiidoValue(): String {
        return hiidoValue
    }

    override fun isValid(): Boolean {
        return abValue.isValid()
    }


    /**
     * The hiidoValue label plays no part in equality, so fromValue("1") equals A even though its
     * label is empty.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other is OAB) {
            return abValue.equals(other.abValue)
        }
        return false
    }

    override fun hashCode(): Int {
        return abValue.hashCode()
    }

    /**
     * Gives the raw value, such as "1" for A, not the label.
     */
    override fun toString(): String {
        return abValue.value
    }

    companion object {
        @JvmField
        val A: OAB = OAB("1", "A")
        @JvmField
        val B: OAB = OAB("2", "B")
        @JvmField
        val C: OAB = OAB("3", "C")
        @JvmField
        val D: OAB = OAB("4", "D")
        @JvmField
        val E: OAB = OAB("5", "E")
        @JvmField
        val RANDOM = OAB("-1", "RANDOM")

        @JvmStatic
        fun fromValue(value: String): OAB {
            return OAB(OABV.from(value = value))
        }

        @JvmStatic
        fun create(hiidoValue: String): OAB? {
            return when (hiidoValue) {
                A.getHiidoValue() -> {
                    A
                }
                B.getHiidoValue() -> {
                    B
                }
                C.getHiidoValue() -> {
                    C
                }
                D.getHiidoValue() -> {
                    D
                }
                E.getHiidoValue() -> {
                    E
                }
                else -> {
                    null
                }
            }
        }
    }
}
