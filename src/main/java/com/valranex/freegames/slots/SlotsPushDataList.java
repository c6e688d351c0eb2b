/*
 * Gson model of the stored push data: a timestamp and a list of SlotsPushData entries. fromJSON
 * parses the JSON, then turns the raw value of each entry's pop types into a list of longs.
 * Callers can then read numbers whatever form the value had in the JSON.
 */
package com.valranex.freegames.slots;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import app.support.NumberUtils;
import app.support.ReflectUtils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Keep
public class SlotsPushDataList {

    @SerializedName("ts")
    private long ts;
    @SerializedName("list")
    private List<SlotsPushData> list = new ArrayList<>();

    public static SlotsPushDataList fromJSON(String json) {
        int i;
        Gson gson = null;
        SlotsPushDataList slotsPushDataList = null;
        try {
            gson = new Gson();
            // A parse error sends control to the first catch, which returns null.
            slotsPushDataList = gson.fromJson(json, SlotsPushDataList.class);
            i = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return slotsPushDataList;
        }
        // Turn each pop type's raw value into a list of longs
        try {
            // If parsing gave null or the list is null, the exception is caught below and the
            // result is returned as it stands. An exception part way through leaves the later
            // entries unconverted.
            while (i < slotsPushDataList.getList().size()) {
                List<SlotsPushData.PopType> popTypes = slotsPushDataList.getList().get(i).getPopTypes();
                if (popTypes != null) {
                    for (int j = 0; j < popTypes.size(); j++) {
                        SlotsPushData.PopType popType = popTypes.get(j);
                        Object value = popType.getValue();
                        if (value instanceof String) {
                            String text = (String) value;
                            // A non-digit string is read as a JSON array, so "[3,5]" becomes [3,
                            // 5]. A digit string such as "42" becomes [42].
                            if (!TextUtils.isDigitsOnly(text)) {
                                try {
                                    popType.setLongValues(Arrays.asList(gson.fromJson(text, Long[].class)));
                                } catch (Exception e) {
                                    // not a JSON array of numbers; values stay unset
                                }
                            } else {
                                popType.setLongValues(Arrays.asList(NumberUtils.parseLong(text)));
                            }
                        } else if (value instanceof Long) {
                            popType.setLongValues(Arrays.asList((Long) value));
                        } else {
                            // Any other value type is passed to setLongValues through reflection,
                            // with Long as the parameter type.
                            ReflectUtils.invokeMethod(popType, "setLongValues", value, Long.class);
                        }
                    }
                }
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return slotsPushDataList;
    }

    public List<SlotsPushData> getList() {
        return this.list;
    }

    public long getTs() {
        return this.ts;
    }

    public void setList(List<SlotsPushData> list) {
        this.list = list;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
