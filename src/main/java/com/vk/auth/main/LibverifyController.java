/*
 * Contract for a phone-verification controller. It takes a provider to report to, is told when the
 * flow starts, stops and resets, when a code is sent and when the phone changes, and is asked
 * whether a code is valid.
 */
package com.vk.auth.main;

public interface LibverifyController {

    // initializes the companion together with the interface
    boolean COMPANION_LOADED = loadCompanion();

    /**
     * Touching Companion.INSTANCE initializes the Companion class and runs its static block, and
     * the COMPANION_LOADED constant calls this when the interface initializes.
     */
    static boolean loadCompanion() {
        Companion companion = Companion.INSTANCE;
        return true;
    }

    void setProvider(LibverifyControllerProvider libverifyControllerProvider);

    void onStart();

    void onCodeSent(String phone);

    /**
     * The implementation in the companion block rejects every code.
     */
    boolean isValidCode(String code);

    void onPhoneUpdated(String phone);

    void onStop();

    /**
     * The implementation in the companion block does nothing for this or any other lifecycle call.
     */
    void onReset();

    final class Companion {

        static final Companion INSTANCE = new Companion();

        static {
            new LibverifyController() {
                @Override
                public void setProvider(LibverifyControllerProvider provider) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onCodeSent(String phone) {

                }

                @Override
                public boolean isValidCode(String code) {
                    return false;
                }

                @Override
                public void onPhoneUpdated(String phone) {

                }

                @Override
                public void onStop() {

                }

                @Override
                public void onReset() {

                }
            };
        }

        private Companion() {}
    }

}
