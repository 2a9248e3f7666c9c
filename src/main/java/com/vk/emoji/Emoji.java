package com.vk.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.LruCache;

import com.vk.core.util.AppContextHolder;

/**
 * Draws emoji in text with the app's own images: {@link #replaceEmoji} marks each emoji sequence that
 * has an image under assets/emoji/ (named by its hex code points, e.g. 1f600.png) with an
 * {@link EmojiSpan}; sequences without an image are left to the system font.
 */
public final class Emoji {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile Emoji instance;

    /**
     * Both caches count entries, not bytes: up to 200 images and 500 names known to be missing.
     */
    private final LruCache<String, Bitmap> bitmaps = new LruCache<>(200);
    /**
     * Remembering misses keeps a name without an asset from being looked up again at every
     * occurrence.
     */
    private final LruCache<String, Boolean> missing = new LruCache<>(500);

    private Emoji() {
    }

    public static Emoji getInstance() {
        if (instance == null) {
            synchronized (Emoji.class) {
                if (instance == null) {
                    instance = new Emoji();
                }
            }
        }
        return instance;
    }

    /** The preferences that the recent and frequent emoji stores keep their items in. */
    static SharedPreferences getPreferences(Context context) {
        // Private mode keeps the "emoji" file to this app.
        return context.getSharedPreferences("emoji", Context.MODE_PRIVATE);
    }

    /**
     * Returns the text with its emoji marked; a Spannable is marked in place and returned.
     */
    public CharSequence replaceEmoji(CharSequence text) {
        // Null or empty text is returned as it is.
        if (text == null || text.length() == 0) {
            return text;
        }
        Spannable result = null;
        int index = 0;
        while (index < text.length()) {
            int end = sequenceEnd(text, index);
            if (end == index) {
                // No emoji starts here, so the loop skips one whole code point and never splits a
                // surrogate pair.
                index += Character.charCount(Character.codePointAt(text, index));
                continue;
            }
            Bitmap bitmap = bitmapFor(text.subSequence(index, end).toString());
            if (bitmap != null) {
                // The copy is made only at the first drawn emoji, so text without any comes back
                // as the same object.
                if (result == null) {
                    result = text instanceof Spannable ? (Spannable) text : new SpannableStringBuilder(text);
                }
                // Skips ranges that already hold an EmojiSpan, so a second pass over marked text
                // adds no second span.
                if (result.getSpans(index, end, EmojiSpan.class).length == 0) {
                    result.setSpan(new EmojiSpan(bitmap), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Moves past the whole sequence even when it has no image.
            index = end;
        }
        return result != null ? result : text;
    }

    /**
     * End of the emoji sequence that starts at index (joined parts, skin tones, flags), or index when
     * no emoji starts there.
     */
    static int sequenceEnd(CharSequence text, int index) {
        int cp = Character.codePointAt(text, index);
        if (!isEmojiBase(cp)) {
            return index;
        }
        int end = index + Character.charCount(cp);
        // Two regional indicators form a flag and end there; a lone one goes on through the
        // modifier loop.
        if (isRegionalIndicator(cp) && end < text.length() && isRegionalIndicator(Character.codePointAt(text, end))) {
            return end + Character.charCount(Character.codePointAt(text, end));
        }
        while (end < text.length()) {
            int next = Character.codePointAt(text, end);
            // Takes variation selector 16, the combining keycap and the five skin tone modifiers.
            if (next == 0xFE0F || next == 0x20E3 || (next >= 0x1F3FB && next <= 0x1F3FF)) {
                end += Character.charCount(next);
            } else if (next == 0x200D && end + 1 < text.length() && isEmojiBase(Character.codePointAt(text, end + 1))) {
                int joined = Character.codePointAt(text, end + 1);
                end += 1 + Character.charCount(joined);
            } else {
                break;
            }
        }
        return end;
    }

    private static boolean isRegionalIndicator(int cp) {
        return cp >= 0x1F1E6 && cp <= 0x1F1FF;
    }

    private static boolean isEmojiBase(int cp) {
        // A code point outside these ranges never starts a sequence. A digit followed by a keycap
        // mark is therefore not matched.
        return (cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0x2B00 && cp <= 0x2BFF)
                || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || (cp >= 0x2190 && cp <= 0x21FF)
                || (cp >= 0x2300 && cp <= 0x23FF);
    }

    private Bitmap bitmapFor(String sequence) {
        // FE0F is stripped before naming, so a sequence with or without it maps to one file name.
        String name = Utils.toHexCodePoints(sequence.replace("\uFE0F", ""));
        Bitmap bitmap = bitmaps.get(name);
        // A cached image or a known miss returns without touching the assets.
        if (bitmap != null || missing.get(name) != null) {
            return bitmap;
        }
        Context context = AppContextHolder.appContext;
        // With no app context yet, the result is null and is recorded as missing like any other
        // failed load.
        bitmap = context == null ? null : Utils.loadBitmap(context.getAssets(), "emoji/" + name + ".png");
        if (bitmap == null) {
            missing.put(name, Boolean.TRUE);
        } else {
            bitmaps.put(name, bitmap);
        }
        return bitmap;
    }
}
