package com.vk.identity.fragments;

import core.ui.mvp.BaseScreenContract;

import com.vk.dto.identity.IdentityCard;
import com.vk.dto.identity.IdentityLabel;

import java.util.ArrayList;

/**
 * Presenter side of the identity edit screen; the view calls these to drive label and card
 * display.
 */
public interface IdentityEditContract extends BaseScreenContract {

    /**
     * Static helpers that forward each lifecycle call to BaseScreenContract's defaults, so
     * implementers can delegate without repeating that logic.
     */
    public final class Defaults {
        public static boolean handleBack(IdentityEditContract identityEditContract) {
            return BaseScreenContract.Defaults.handleBack(identityEditContract);
        }

        public static void destroy(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.destroy(identityEditContract);
        }

        public static void destroyView(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.destroyView(identityEditContract);
        }

        public static void pause(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.pause(identityEditContract);
        }

        public static void resume(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.resume(identityEditContract);
        }

        public static void start(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.start(identityEditContract);
        }

        public static void stop(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.stop(identityEditContract);
        }

        public static void detach(IdentityEditContract identityEditContract) {
            BaseScreenContract.Defaults.detach(identityEditContract);
        }
    }

    void deleteCard(IdentityCard identityCard);

    /**
     * Shows a single label together with a string and an int supplied by the caller.
     */
    void showLabel(IdentityLabel label, String contact, int id);

    /**
     * Opens label editing; the ints and strings are passed through unchanged from the caller.
     */
    void showLabelEdit(IdentityLabel label, String contact, int countryId, int cityId, String streetInfo, int id);

    /**
     * Shows the label choices for the given string.
     */
    void loadLabels(String type, ArrayList<IdentityLabel> extraLabels);

    /**
     * Asks for confirmation before the label is removed.
     */
    void showLabelRemoval(IdentityLabel label, String contact, int id);
}
