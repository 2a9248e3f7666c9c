/*
 * Command that switches off all bot button loaders. It reads every state from the buttons storage,
 * submits a BotBtnLoadingUpdateCmd with loading false for each one, then clears the storage and
 * returns Unit.
 */
package com.vk.im.engine.i.d;

import androidx.annotation.NonNull;

import com.vk.im.engine.ImEnvironment;
import com.vk.im.engine.i.BaseImEngineCmd;
import com.vk.im.engine.internal.storage.managers.buttons.ButtonsStorageManager;
import com.vk.im.engine.models.conversations.BotButtonPosition;

import java.util.Collection;
import java.util.Collections;

import kotlin.Unit;

/**
 * Command for disable all bot buttons loaders.
 */

public final class BotBtnDisableAllLoadersCmd extends BaseImEngineCmd<Unit> {

  @Override
  public Unit execute(@NonNull final ImEnvironment env) {
    disableAllLoaders(env);
    return Unit.INSTANCE;
  }

  public void disableAllLoaders(@NonNull final ImEnvironment env) {
    final ButtonsStorageManager buttonsStorageManager = env.getStorageManager().getButtonsManager();
    final Collection<BotButtonPosition> allCurrentBotBtnStates = buttonsStorageManager.getAllStates();
    for (BotButtonPosition btnState : allCurrentBotBtnStates) {
      env.submitCmd(new BotBtnLoadingUpdateCmd(btnState, false, null));
    }
    // Clearing comes only after the loop, so each stored state has had its update command
    // submitted before the storage is emptied.
    buttonsStorageManager.clear();
  }

  @Override
  public boolean equals(final Object o) {
    // The command holds no fields, so every instance is equal to every other and all share hash 0.
    return o instanceof BotBtnDisableAllLoadersCmd;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  @Override
  public String toString() {
    return "BotBtnDisableAllLoadersCmd()";
  }
}
