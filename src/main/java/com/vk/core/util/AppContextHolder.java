package com.vk.core.util;

import android.content.Context;

/**
 * This class is used in order to access global application Context
 */
public class AppContextHolder {
    /**
     * Must be assigned before use; it stays null until then.
     */
    public static Context appContext;
}
