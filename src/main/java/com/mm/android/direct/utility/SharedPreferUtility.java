/*
 * Reads and writes small app settings in private SharedPreferences files, each opened by name on
 * every call. Writers use commit(), which saves synchronously before returning, and getters return
 * fixed defaults when a key was never written. The "is_replace" file holds both the Replace flag
 * and the per-user alarm number sets.
 */
package com.mm.android.direct.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferUtility {

    /**
     * Defaults to true when flurryEnable was never stored; nothing here writes that key.
     */
    public static boolean enableFlurry(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("dss_config", Context.MODE_PRIVATE);
        return sp.getBoolean("flurryEnable", true);
    }

    public static boolean getPwdProtectIsChecked(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
        return sp.getBoolean("IsLogin", false);
    }

    public static void setPwdProtectIsChecked(Context ctx, boolean isChecked) {
        SharedPreferences sp = ctx.getSharedPreferences("dss_password", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("IsLogin", isChecked);
        edit.commit();
    }

    public static void setInMemoryPosition(Context ctx, String inPosition) {
        SharedPreferences sp = ctx
                .getSharedPreferences("in_memory_position", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("Position", inPosition);
        edit.commit();
    }

    public static void setReplaceApikey(Context ctx, String replace) {
        SharedPreferences sp = ctx.getSharedPreferences("is_replace", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString("Replace", replace);
        edit.commit();
    }

    public static String getReplace(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("is_replace", Context.MODE_PRIVATE);
        return sp.getString("Replace", "false");
    }

    /**
     * The numbers are stored as a string set under the username followed by "AlarmLoacl_Nums", so
     * duplicates collapse and list order is lost: [3, 1, 3] reads back as {"1", "3"} in any order.
     */
    public static void setAlarmLocalNums(Context ctx, String username,
            ArrayList<Integer> alarmLocalNums) {
        SharedPreferences sp = ctx.getSharedPreferences("is_replace", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        Set<String> ss = new HashSet<>();
        for (int i = 0; i < alarmLocalNums.size(); i++) {
            ss.add(String.valueOf(alarmLocalNums.get(i)));
        }
        edit.putStringSet((username + "AlarmLoacl_Nums"), ss);
        edit.commit();
    }

    /**
     * Returns the stored set cast to HashSet, or an empty HashSet when nothing was saved for this
     * username. Callers get strings and must parse them back to integers.
     */
    public static HashSet<String> getAlarmLocalNums(Context ctx, String username) {
        SharedPreferences sp = ctx.getSharedPreferences("is_replace", Context.MODE_PRIVATE);
        HashSet<String> retSS = (HashSet<String>) sp.getStringSet((username + "AlarmLoacl_Nums"),
                new HashSet<String>());
        return retSS;
    }
}
