package com.vk.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Test stand-in: Facebook's app on the device, which the start offers for the login that Facebook's
 * SDK asks of it (its "ProxyAuth" screen), signed in as the start's -Dfacebook=USER_ID:TOKEN. It
 * allows the login at once: it answers with that user's token for the permissions asked, in the
 * shape the app answers the SDK (the response types the SDK asks for: the token, a signed request
 * naming the user, the graph domain), or cancels without a signed-in user.
 */
public class FacebookAppStandIn extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The limit of 2 keeps any colon inside the token. A missing property, or one with no
        // colon, gives one element and cancels.
        String[] user = System.getProperty("facebook", "").split(":", 2);
        if (user.length == 2) {
            // The signed request's payload, Base64 after the "-." part, is this JSON naming the
            // user.
            String payload = "{\"user_id\":\"" + user[0] + "\"}";
            // expires_in is 60 days in seconds: 60 * 24 * 3600 = 5184000. scope and e2e are echoed
            // from the request, so the answer matches what the SDK asked for.
            setResult(RESULT_OK, new Intent()
                    .putExtra("access_token", user[1])
                    .putExtra("expires_in", String.valueOf(60 * 24 * 3600))
                    .putExtra("granted_scopes", getIntent().getStringExtra("scope"))
                    .putExtra("signed_request", "-." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP))
                    .putExtra("graph_domain", "facebook")
                    .putExtra("e2e", getIntent().getStringExtra("e2e")));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
