/*
 * Gson model of a push payload holding a list of pop types. @Keep keeps the classes and fields
 * through shrinking, so Gson can fill them by their serialized names.
 */
package com.valranex.freegames.slots;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SlotsPushData {

    @SerializedName("pop_types")
    private List<PopType> popTypes;

    public List<PopType> getPopTypes() {
        return this.popTypes;
    }

    @Keep
    public static class PopType {
        @SerializedName("value")
        private Object value;
        @SerializedName("long_values")
        private List<Long> longValues;

        public Object getValue() {
            return this.value;
        }

        public List<Long> getLongValues() {
            return this.longValues;
        }

        /**
         * The setter lets code replace the parsed list after reading.
         */
        public void setLongValues(List<Long> longValues) {
            this.longValues = longValues;
        }
    }
}
