/*
 * Builds a VkAlertDialog list from labels paired with actions. Each addItem appends a label and
 * its Runnable at the same index, and the index of the chosen row runs the matching action.
 */
package com.vk.core.util;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.vk.core.dialogs.alert.VkAlertDialog;

import java.util.ArrayList;

public class AlertDialogs {

    public static ItemsBuilder newBuilder(Context context) {
        return new ItemsBuilder(context);
    }

    public static class ItemsBuilder {

        private final Context context;

        private final ArrayList<String> labels = new ArrayList<>();
        private final ArrayList<Runnable> actions = new ArrayList<>();

        private ItemsBuilder(Context context) {
            this.context = context;
        }

        public ItemsBuilder addItem(@StringRes int label, Runnable action) {
            // The resource string is resolved now, using the builder's context.
            labels.add(context.getResources().getString(label));
            actions.add(action);
            return this;
        }

        public ItemsBuilder addItem(String label, Runnable action) {
            labels.add(label);
            actions.add(action);
            return this;
        }

        public VkAlertDialog.Builder buildDialog() {
            // Copies the lists, so items added after buildDialog do not reach the built dialog;
            // tapping row 1 runs the action that was added second.
            final String[] labelArray = labels.toArray(new String[0]);
            final Runnable[] actionArray = actions.toArray(new Runnable[0]);

            final VkAlertDialog.Builder builder = new VkAlertDialog.Builder(context);
            builder.setItems(labelArray, (dialog, which) -> actionArray[which].run());
            return builder;
        }

        public AlertDialog show() {
            return buildDialog().show();
        }
    }
}
