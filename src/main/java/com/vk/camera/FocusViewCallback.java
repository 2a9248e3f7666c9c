/*
 * Callbacks the focus manager calls to draw the indicator, plus its size scaled from 72 dp.
 */
package com.vk.camera;

import com.vk.core.util.Screen;

public interface FocusViewCallback {

    int focusSize = Screen.dp(72);

    void clear();

    void moveTo(int x, int y);

    void showFocusArea();

    void showFocusResult(boolean success);

    void showContinuousFocus(boolean visible);
}
