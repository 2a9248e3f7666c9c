/*
 * Holds one ApiApplication, returned by getApplication, and passes the integer 3 to the
 * IdentityAdapterItem3 constructor instead of a large constant.
 */
package com.vk.identity.b;

import com.vk.dto.common.data.ApiApplication;

public final class IdentityAdapterItem1 extends IdentityAdapterItem3 {
    private final ApiApplication app;

    public IdentityAdapterItem1(ApiApplication apiApplication) {
        super(3);
        this.app = apiApplication;
    }

    public final ApiApplication getApplication() {
        return this.app;
    }
}
