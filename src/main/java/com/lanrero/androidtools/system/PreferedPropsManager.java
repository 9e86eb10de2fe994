/*
 * Stores user preferences in one private SharedPreferences file: a default Bluetooth address, name
 * and net address, a language, and a list of emails. Every getter and setter opens that file
 * through getSettingFile, and every setter writes its value with commit. Getters return a fallback
 * when the key is absent: an empty string, -1 for the net address, or "en" for the language.
 */
package com.lanrero.androidtools.system;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrero.androidtools.entity.BtDevice;

import java.util.Arrays;
import java.util.List;

/**
 * 程式入口應為此使用參數元件來合併使用者在軟體使用設定上的偏好記錄，以減省使用者端設定步驟。
 *
 */
public abstract class PreferedPropsManager {

    /**
     * Name of the file shared by every getter and setter; changing it leaves previously saved
     * values unread.
     */
    public static final String FILE_NAME = "preferedPrors";
    public static final String DEF_BT_ADDRESS = "defBtAddress";
    public static final String DEF_BT_NAME = "defBtName";
    public static final String DEF_BT_NET_ADDRESS = "defBtNetAddress";
    public static final int DEF_BT_NET_ADDRESS_VALUE = -1;
    public static final String DEF_LANG = "defLang";
    public static final String DEF_LANG_VALUE = "en";
    public static final String DEF_EMAILS = "defEmails";
    public static final String DEF_EMPTY_VALUE = "";

    public static SharedPreferences getSettingFile(Context c) {
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getDefaultAddress(Context context) {
        SharedPreferences sf = getSettingFile(context);
        return sf.getString(DEF_BT_ADDRESS, DEF_EMPTY_VALUE);
    }

    public static void setDefaultAddress(Context context, String btAddr) {
        // An address that fails BtDevice.isVerifiedAddress is dropped silently, so the stored
        // value stays unchanged.
        if (BtDevice.isVerifiedAddress(btAddr)) {
            SharedPreferences sf = getSettingFile(context);
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(DEF_BT_ADDRESS, btAddr);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        }
    }

    public static int getDefaultNetAddress(Context context) {
        SharedPreferences sf = getSettingFile(context);
        return sf.getInt(DEF_BT_NET_ADDRESS, DEF_BT_NET_ADDRESS_VALUE);
    }

    public static void setDefaultNetAddress(Context context, int netAddr) {
        SharedPreferences sf = getSettingFile(context);
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt(DEF_BT_NET_ADDRESS, netAddr);
        editor.commit();
    }

    public static void setDefaultBtName(Context context, String btName) {
        // A null name is skipped rather than stored, and setDefaultLanguage does the same for a
        // null language.
        if (btName != null) {
            SharedPreferences sf = getSettingFile(context);
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(DEF_BT_NAME, btName);
            editor.commit();
        }
    }

    public static String getDefaultLanguage(Context context) {
        SharedPreferences sf = getSettingFile(context);
        return sf.getString(DEF_LANG, DEF_LANG_VALUE);
    }

    public static void setDefaultLanguage(Context context, String lang) {
        if (lang != null) {
            SharedPreferences sf = getSettingFile(context);
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(DEF_LANG, lang);
            editor.commit();
        }
    }

    public static String getDefaultBtName(Context context) {
        SharedPreferences sf = getSettingFile(context);
        return sf.getString(DEF_BT_NAME, DEF_EMPTY_VALUE);
    }

    public static void setDefaultEmails(Context c, List<String> emails) {
        // Copies the list into an array in iteration order, then hands off to the array overload
        // for formatting.
        String[] writeData = new String[emails.size()];
        int i = 0;
        for (String s : emails) {
            writeData[i] = s;
            i++;
        }
        setDefaultEmails(c, writeData);
    }

    public static void setDefaultEmails(Context c, String[] emails) {
        SharedPreferences sf = getSettingFile(c);
        SharedPreferences.Editor editor = sf.edit();
        String arrayStr = "";
        // A null or empty array stores an empty string, which getDefaultEmails reads back as no
        // emails.
        if (emails != null && emails.length > 0) {
            String[] strAry = Arrays.toString(emails).split("[\\[\\]]");
            arrayStr = strAry.length > 1 ? strAry[1] : arrayStr;
        }
        String saveStr = arrayStr.replace(" ", "");
        editor.putString(DEF_EMAILS, saveStr);
        editor.commit();
    }

    public static String[] getDefaultEmails(Context c) {
        SharedPreferences sf = getSettingFile(c);
        String[] rtn = sf.getString(DEF_EMAILS, DEF_EMPTY_VALUE).split(",");
        // Splitting an empty stored string yields {""}. This maps that result to a zero-length
        // array.
        rtn = rtn[0].equals("") ? new String[0] : rtn;
        return rtn;
    }
}
