package com.vk.core.dialogs.alert;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.vk.core.util.Screen;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The app's alert dialogs: the platform dialog builder, plus a builder for a dialog that asks
 * for one line of text.
 */
public final class VkAlertDialog {
    private VkAlertDialog() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(@NonNull Context context) {
            super(context);
        }

        /** Turns this into a dialog with a text field. */
        public InputBuilder input() {
            return new InputBuilder(this);
        }
    }

    /**
     * A dialog with one text field; the positive action gets the text typed.
     */
    public static class InputBuilder {
        private final Builder builder;
        private final EditText field;

        InputBuilder(Builder builder) {
            this.builder = builder;
            this.field = new EditText(builder.getContext());
            field.setInputType(InputType.TYPE_CLASS_TEXT);
            // Single line, so Enter does not put a line break into the text.
            field.setSingleLine(true);
        }

        public InputBuilder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** The field's text at first (what is being edited). */
        public InputBuilder setText(CharSequence text) {
            field.setText(text);
            return this;
        }

        /** A cancel button and the field placed with the dialog's usual margins. */
        public InputBuilder setDefaults() {
            // With no listener, Cancel just closes the dialog.
            builder.setNegativeButton(android.R.string.cancel, null);
            // The field is wrapped in a FrameLayout so that its margins are honoured. The dialog's
            // own view would fill the width edge to edge.
            FrameLayout container = new FrameLayout(builder.getContext());
            int margin = Screen.dp(20);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, Screen.dp(8), margin, 0);
            container.addView(field, params);
            builder.setView(container);
            return this;
        }

        public InputBuilder setPositiveAction(@StringRes int textRes, Function2<? super DialogInterface, ? super CharSequence, Unit> action) {
            // The text is read when the button is tapped, so the action gets what was typed, not
            // the starting text. It is the field's live Editable; call toString to keep a copy.
            builder.setPositiveButton(textRes, (dialog, which) -> action.invoke(dialog, field.getText()));
            return this;
        }

        /**
         * The field is part of the dialog only if setDefaults was called.
         */
        public AlertDialog show() {
            return builder.show();
        }
    }
}
