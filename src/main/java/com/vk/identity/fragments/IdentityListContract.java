/*
 * Declares the screen contract for an identity list: beyond the BaseScreenContract lifecycle it
 * adds only loadCard, and IdentityListViewContract takes this contract as its type argument.
 */
package com.vk.identity.fragments;

import core.ui.mvp.BaseScreenContract;

public interface IdentityListContract extends BaseScreenContract {
    /**
     * Declared with no parameters and no return value, so the contract itself does not say where
     * the loaded card goes.
     */
    void loadCard();

    /**
     * Static helpers that forward each lifecycle call unchanged to BaseScreenContract.Defaults,
     * passing the same contract instance along.
     */
    public final class Defaults {
        public static boolean handleBack(IdentityListContract identityListContract) {
            return BaseScreenContract.Defaults.handleBack(identityListContract);
        }

        public static void destroy(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.destroy(identityListContract);
        }

        public static void destroyView(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.destroyView(identityListContract);
        }

        public static void pause(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.pause(identityListContract);
        }

        public static void resume(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.resume(identityListContract);
        }

        public static void stop(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.stop(identityListContract);
        }

        public static void detach(IdentityListContract identityListContract) {
            BaseScreenContract.Defaults.detach(identityListContract);
        }
    }
}
