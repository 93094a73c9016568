/*
 * A group of a new AB test: it holds a group value and a hiido label, and equality and hashing
 * depend on the group value alone. The constants A to E start with a label equal to their value.
 */
package com.yy.appbase.abtest.newab;

import com.google.gson.annotations.SerializedName;
import com.yy.appbase.abtest.IAB;
import com.yy.appbase.abtest.IABV;

/**
 * A group of a new AB test (A..E). Equal by group value only; JSON names differ from the old AB's.
 */
public class NAB implements IAB {
    public static final NAB A = new NAB("A");
    public static final NAB B = new NAB("B");
    public static final NAB C = new NAB("C");
    public static final NAB D = new NAB("D");
    public static final NAB E = new NAB("E");

    /**
     * These JSON names are kept apart from the old AB's, so a saved entry of one kind never parses
     * as the other.
     */
    @SerializedName("nabGroup")
    private NABV abValue;

    @SerializedName("nabHiido")
    private String hiidoValue;

    public NAB(String value) {
        abValue = new NABV(value);
        hiidoValue = value;
    }

    @Override
    public IABV getABValue() {
        return abValue;
    }

    /**
     * Values that are not NABV are ignored.
     */
    @Override
    public void setAbValue(IABV abValue) {
        // The value is not replaced when the argument is not an NABV, and that includes null.
        if (abValue instanceof NABV) {
            this.abValue = (NABV) abValue;
        }
    }

    @Override
    public String getHiidoValue() {
        // A label that was never set, or was cleared, reads as "".
        return hiidoValue == null ? "" : hiidoValue;
    }

    @Override
    public void setHiidoValue(String hiido) {
        hiidoValue = hiido;
    }

    @Override
    public boolean isValid() {
        return abValue != null && abValue.isValid();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // The hiido label is ignored, so a group "B" whose label was changed still equals NAB.B. A
        // null group value equals nothing but itself.
        return o instanceof NAB && abValue != null && abValue.equals(((NAB) o).abValue);
    }

    @Override
    public int hashCode() {
        // This stays consistent with equals, since it hashes only the group value.
        return abValue == null ? 0 : abValue.hashCode();
    }

    @Override
    public String toString() {
        return abValue == null ? "" : abValue.getValue();
    }
}
