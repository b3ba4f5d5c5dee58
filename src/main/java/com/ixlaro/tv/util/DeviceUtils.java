package com.ixlaro.tv.util;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True on an Android TV, told by the television UI mode. */
    public static boolean isTelevision(Context context) {
        int uiMode = context.getResources().getConfiguration().uiMode;
        return (uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
