/*
 * Each getInstance call makes a new wrapper on the application context. All wrappers share the
 * private "creditme" file, so a value written through one is seen by every other.
 */
package com.ixtero.creditme.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved progress of the user, as strings. An unset key reads as "".
 */
public class Preferences {

    private final SharedPreferences preferences;

    private Preferences(Context context) {
        preferences = context.getSharedPreferences("creditme", Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        return new Preferences(context.getApplicationContext());
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void setString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new value.
        preferences.edit().putString(key, value).apply();
    }
}
