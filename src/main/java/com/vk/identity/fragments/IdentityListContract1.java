package com.vk.identity.fragments;

import core.ui.mvp.BaseScreenContract;

/**
 * Presenter contract for the identity list screen; loadCard starts fetching the card data.
 */
public interface IdentityListContract1 extends BaseScreenContract {
    void loadCard();

    /**
     * Static helpers that forward each lifecycle call to BaseScreenContract's defaults, so
     * implementers can delegate to them.
     */
    public final class Defaults {
        public static boolean handleBack(IdentityListContract1 identityListContract1) {
            return BaseScreenContract.Defaults.handleBack(identityListContract1);
        }

        public static void destroy(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.destroy(identityListContract1);
        }

        public static void destroyView(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.destroyView(identityListContract1);
        }

        public static void pause(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.pause(identityListContract1);
        }

        public static void resume(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.resume(identityListContract1);
        }

        public static void stop(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.stop(identityListContract1);
        }

        public static void detach(IdentityListContract1 identityListContract1) {
            BaseScreenContract.Defaults.detach(identityListContract1);
        }
    }
}
