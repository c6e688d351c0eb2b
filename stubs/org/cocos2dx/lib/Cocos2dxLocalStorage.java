/*
 * Stand-in for the Cocos2d-x engine's local storage (the game script's localStorage): items are
 * kept on the device, in the preferences of the running Cocos2dxActivity's application.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxLocalStorage {
    private static SharedPreferences storage;

    /**
     * Takes no database or table name, unlike the engine's init(dbName, tableName).
     */
    public static boolean init() {
        storage = Cocos2dxActivity.getContext()
                .getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
        return true;
    }

    public static void setItem(String key, String value) {
        storage.edit().putString(key, value).commit();
    }

    public static String getItem(String key) {
        return storage.getString(key, null);
    }
}
