/*
 * Sign-up variant of EnterPhoneFragment: createPresenter ignores the bundle and returns a new
 * EnterPhoneSignUpPresenter.
 */
package com.vk.auth.enterphone;

import android.os.Bundle;

public class EnterPhoneSignUpFragment extends EnterPhoneFragment {
    @Override
    public EnterPhoneSignUpPresenter createPresenter(Bundle bundle) {
        return new EnterPhoneSignUpPresenter();
    }
}
