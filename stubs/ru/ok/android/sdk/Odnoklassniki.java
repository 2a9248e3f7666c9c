// Stand-in for the OK SDK, which no registry serves: only the members that the app calls, written from
// those calls. Sign-in through OK is not rebuilt, so no session exists and every API request is refused.
package ru.ok.android.sdk;

import java.io.IOException;
import java.util.Map;

public final class Odnoklassniki {
    private static final Odnoklassniki INSTANCE = new Odnoklassniki();

    private Odnoklassniki() {
    }

    /**
     * Always the instance, with no createInstance first; the SDK throws until one is made.
     */
    public static Odnoklassniki getInstance() {
        return INSTANCE;
    }

    /** The answer of the OK API method; without a signed-in session there is none. */
    public String request(String method, Map<String, String> params, Object flags) throws IOException {
        throw new IOException("OK: no session for " + method);
    }
}
