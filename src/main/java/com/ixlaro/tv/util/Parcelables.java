/*
 * Reads a typed Parcelable extra from an Intent, returning null for a null intent and using the
 * class-checked lookup from API 33 onward.
 */
package com.ixlaro.tv.util;

import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;

public final class Parcelables {
    private Parcelables() {
    }

    public static <T extends Parcelable> T get(Intent intent, String key, Class<T> type) {
        if (intent == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= 33) {
            return intent.getParcelableExtra(key, type);
        }
        return intent.getParcelableExtra(key);
    }
}
