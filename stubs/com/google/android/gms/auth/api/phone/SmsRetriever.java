// Stand-in: Play services' SMS retriever entry point, which no registry serves.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient(context);
    }
}
