/*
 * Builds a LibverifyController from a context and a string argument.
 */
package com.vk.auth.main;

import android.content.Context;

public interface LibverifyControllerFactory {

    LibverifyController createController(Context context, String text);
}
