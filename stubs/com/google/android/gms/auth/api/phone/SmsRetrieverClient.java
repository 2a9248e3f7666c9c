// Stand-in: Play services' SMS retriever, which no registry serves. A device here receives no SMS,
// so starting the retriever waits for nothing; the code is typed by the user.
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public class SmsRetrieverClient {
    private final Context context;

    public SmsRetrieverClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /** Starts listening for the SMS that carries the code. */
    public void startSmsRetriever() {
    }
}
