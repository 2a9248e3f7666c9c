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
     * Adds the email under the label, or edits the entry with this id (0 for a new one).
     */
    void saveEmail(IdentityLabel label, String contact, int id);

    /**
     * Adds the address under the label, or edits the entry with this id (0 for a new one).
     */
    void saveAddress(IdentityLabel label, String contact, int countryId, int cityId, String postalCode, int id);

    /**
     * Shows the label choices for the given string.
     */
    void loadLabels(String type, ArrayList<IdentityLabel> extraLabels);

    /**
     * Adds the phone under the label, or edits the entry with this id (0 for a new one).
     */
    void savePhone(IdentityLabel label, String contact, int id);
}
