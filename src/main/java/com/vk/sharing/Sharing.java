package com.vk.sharing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sharing.action.Actions;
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
        private String attachment;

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

        /**
         * The link of what is shared.
         */
        public Builder addAttachment(String link) {
            // A later call replaces the link; only one is shared.
            this.attachment = link;
            return this;
        }

        /**
         * The app's own actions on the item; the system share sheet offers its own instead (the
         * app's repost and send-in-a-message screens are not in this slice).
         */
        public Builder addActions(Actions actions) {
            return this;
        }

        /**
         * Shares the added attachment.
         */
        public void share() {
            // With no attachment added, the shared text is null.
            share(attachment);
        }

        public void share(String url) {
            Intent send = new Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, url);
            // A null title lets the system use its own.
            Intent chooser = Intent.createChooser(send, null);
            // Starting an activity from a non-Activity context needs a new task, or startActivity
            // throws.
            if (!(context instanceof Activity)) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(chooser);
            // Sent once the chooser is started, whether or not a target is picked; ref may be
            // null.
            Analytics.event("share").put("ref", ref).put("url", url).send();
        }
    }
}
