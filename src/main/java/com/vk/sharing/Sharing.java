package com.vk.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vtosters.lite.data.Analytics;

/**
 * Shares content out of the app through the system share sheet: {@code Sharing.from(context).share(url)}.
 */
public final class Sharing {

    private Sharing() {
    }

    public static Builder from(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private String ref;

        Builder(Context context) {
            this.context = context;
        }

        /**
         * The screen the share starts from, sent with the share statistics.
         */
        public Builder setRef(String ref) {
            this.ref = ref;
            return this;
        }

        public void share(String url) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, url);
            Intent chooser = Intent.createChooser(send, null);
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            Analytics.event("share").put("ref", ref).put("url", url).send();
        }
    }
}
