/*
 * saveData formats a game action and role fields into one line. save writes it into the private
 * SharedPreferences file named by key, using count's decimal text as the entry name. Reusing a
 * count overwrites the earlier entry.
 */
package com.lib.csmaster.utils;

import android.content.Context;

import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

/**
 * Keeps each call's data in the SharedPreferences file named by the key, under its sequence
 * number.
 */
public class SharedPreferencesUtil {

    public static void saveData(Context context, String key, int count, CSMasterGameAction gameAction, CSMasterPlatformSubUserInfo info) {
        save(context, key, count, gameAction + " server=" + info.serverId + " roleId=" + info.roleId
                + " roleName=" + info.roleName + " roleLevel=" + info.roleLevel);
    }

    static void save(Context context, String key, int count, String data) {
        // apply writes to disk in the background, but the value can be read back at once.
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(String.valueOf(count), data).apply();
    }
}
