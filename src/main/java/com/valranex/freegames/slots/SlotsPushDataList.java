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

    public static SlotsPushDataList fromJSON(String str) {
        int i;
        Gson gson = null;
        SlotsPushDataList slotsPushDataList = null;
        try {
            gson = new Gson();
            slotsPushDataList = gson.fromJson(str, SlotsPushDataList.class);
            i = 0;
        } catch (Exception e) {
            e.printStackTrace();
            return slotsPushDataList;
        }
        // Turn each pop type's raw value into a list of longs
        try {
            while (i < slotsPushDataList.getList().size()) {
                List<SlotsPushData.PopType> popTypes = (slotsPushDataList.getList().get(i)).getPopTypes();
                if (popTypes != null) {
                    for (int i2 = 0; i2 < popTypes.size(); i2++) {
                        SlotsPushData.PopType popType = popTypes.get(i2);
                        Object value = popType.getValue();
                        if (value instanceof String) {
                            String str2 = (String) value;
                            if (!TextUtils.isDigitsOnly(str2)) {
                                try {
                                    popType.setLongValues(Arrays.asList((Long[]) gson.fromJson(str2, Long[].class)));
                                } catch (Exception e2) {
                                    // not a JSON array of numbers; values stay unset
                                }
                            } else {
                                popType.setLongValues(Arrays.asList(NumberUtils.parseLong(str2)));
                            }
                        } else if (value instanceof Long) {
                            popType.setLongValues(Arrays.asList((Long) value));
                        } else {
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

    public void setTs(long j) {
        this.ts = j;
    }
}
