/*
 * Turns the camera parameters collected by the inherited builder into an Intent with toIntent and
 * starts it, either for a result through an ActivityLauncher with a request code, or as a plain
 * activity from a Context.
 */
package com.vk.cameraui.builder;

import android.content.Context;
import android.content.Intent;

import com.vk.navigation.ActivityLauncher;
import com.vk.stat.scheme.SchemeStat;

public final class CameraBuilder extends CameraParams.Builder {
  /**
   * @param eventScreen Экран, с которого будет открыта камера. Обязательный паарметр для статистики.
   */
  public CameraBuilder(SchemeStat.EventScreen eventScreen, String prevScreen) {
    // The enum constant's name is passed on as the screen string.
    this(eventScreen.name(), prevScreen);
  }

  public CameraBuilder(String eventScreen, String prevScreen) {
    super(eventScreen, prevScreen);
  }

  @Override
  public void launch(final ActivityLauncher launcher, final int requestCode) {
    final Intent intent = toIntent(launcher.getContext());
    launcher.startActivityForResult(intent, requestCode);
  }

  @Override
  public void openEditor(final Context context) {
    final Intent intent = toIntent(context);
    context.startActivity(intent);
  }
}
