/*
 * Builds the text sticker editor in code as one vertical column: Done, then the text field taking
 * the leftover height, then the colour row and a page indicator. When the sticker is clickable,
 * hashtag and mention rows go under Done. The dialog holds the current TextStickerInfo, which a
 * confirmed colour pick replaces whole and Done reports. Dismissing disposes the clickable
 * delegate, if there is one, before the window closes.
 */
package com.vk.attachpicker.stickers.text;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.PageIndicatorView;
import com.vk.attachpicker.stickers.StickersCounter;
import com.vk.attachpicker.stickers.text.delegates.TextDialogClickableDelegate;
import com.vk.attachpicker.widget.ColorSelectorView;
import com.vk.core.util.Screen;
import com.vk.stories.views.CreateStoryEditText;
import com.vtosters.lite.R;

/**
 * The text sticker editor: a full-window dialog with the text field, the colour row and Done. Done
 * hands the text and its look to the listener (empty text too: the caller drops the sticker) and
 * closes the dialog. A clickable sticker's text takes mentions ("@") and hashtags ("#"), each
 * with its suggestions above the field, and keeps them as spans.
 */
public class TextStickerDialog extends Dialog {
    /** Told of the text entered and its look. */
    public interface OnTextEnteredListener {
        void onTextEntered(CharSequence text, TextStickerInfo info);
    }

    public final CreateStoryEditText editText;
    public final PageIndicatorView pageIndicatorView;
    public final ColorSelectorView colorSelectorView;
    public final StickersCounter counter;
    /**
     * Not final, because each colour pick swaps in a new TextStickerInfo; Done reads this field
     * when clicked, so it reports the latest pick.
     */
    private TextStickerInfo info;
    private final LinearLayout root;
    private final TextDialogClickableDelegate clickableDelegate;

    public TextStickerDialog(Activity activity, boolean dark, OnTextEnteredListener listener, StickersCounter counter, boolean clickable) {
        // A new sticker starts with empty text and a default TextStickerInfo.
        this(activity, dark, "", new TextStickerInfo(), listener, counter, clickable);
    }

    public TextStickerDialog(Activity activity, boolean dark, CharSequence text, TextStickerInfo info,
                             OnTextEnteredListener listener, StickersCounter counter, boolean clickable) {
        super(activity, dark ? R.style.StickersDialog_Dark : R.style.StickersDialog_Keyboard);
        this.counter = counter;
        this.info = info;
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // An ARGB colour: black with alpha 0xCC, so whatever lies behind the dialog shows through
        // partly.
        root.setBackgroundColor(0xCC000000);

        editText = new CreateStoryEditText(activity);
        TextView done = new TextView(activity);
        done.setId(R.id.button_done);
        done.setText(R.string.attach_text_done);
        done.setTextColor(Color.WHITE);
        done.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16));
        done.setOnClickListener(v -> {
            // Clickable text goes through trim and stays a CharSequence. Plain text is turned into
            // a trimmed String, so any spans are lost.
            listener.onTextEntered(clickable ? trim(editText.getText()) : editText.getText().toString().trim(), this.info);
            // The listener runs before dismiss, so the clickable delegate is not yet disposed
            // while the text is handled.
            dismiss();
        });
        LinearLayout.LayoutParams doneParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        doneParams.gravity = Gravity.END;
        root.addView(done, doneParams);

        editText.setText(text);
        editText.setGravity(Gravity.CENTER);
        editText.setBackground(null);
        editText.setTextColor(info.getTextColor());
        // Height 0 with weight 1 makes the field take all the height the other rows leave.
        root.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        colorSelectorView = new ColorSelectorView(activity);
        colorSelectorView.setSelectedColor(info.getTextColor());
        colorSelectorView.setOnColorSelectedListener(new ColorSelectorView.OnColorSelectedListener() {
            // Previews change nothing; only a confirmed pick updates info and the text colour.
            @Override
            public void onColorPreview(int color) {
            }

            @Override
            public void onColorSelected(int color) {
                // The info is rebuilt with the new colour; size, alignment and background colour
                // are copied from the current info.
                TextStickerDialog.this.info = new TextStickerInfo(color, TextStickerDialog.this.info.getTextSize(),
                        TextStickerDialog.this.info.getAlignment(), TextStickerDialog.this.info.getBackgroundColor());
                editText.setTextColor(color);
            }
        });
        root.addView(colorSelectorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        pageIndicatorView = new PageIndicatorView(activity);
        root.addView(pageIndicatorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Screen.dp(8)));
        if (clickable) {
            clickableDelegate = new TextDialogClickableDelegate(this);
            root.addView(clickableDelegate.getMentionView(root), 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Both rows are inserted at index 1, just under Done. The hashtag row goes in second,
            // so the order becomes Done, hashtag, mention, text field.
            root.addView(clickableDelegate.getHashtagView(root), 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            clickableDelegate = null;
        }
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // setLayout(-1, -1) means MATCH_PARENT on both sides, so the dialog fills the window. The
        // soft input mode shows the keyboard on open and resizes the window to fit above it.
        if (getWindow() != null) {
            getWindow().setLayout(-1, -1);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /** The layout is measured again, as suggestions came or went. */
    public void refreshLayout() {
        root.requestLayout();
    }

    @Override
    public void dismiss() {
        if (clickableDelegate != null) {
            clickableDelegate.dispose();
        }
        super.dismiss();
    }

    /** The text without the blanks around it, its spans kept. */
    private static CharSequence trim(CharSequence text) {
        // Walks inward past Character.isWhitespace chars from both ends. For example, "  #tag "
        // gives "#tag", and all-blank text gives an empty sequence once start meets end.
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
