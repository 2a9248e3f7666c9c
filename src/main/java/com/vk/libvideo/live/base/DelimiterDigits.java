package com.vk.libvideo.live.base;

/**
 * Counts written with their thousands set apart by a space, as the live screens show them: 12500
 * is "12 500".
 */
public final class DelimiterDigits {

    private DelimiterDigits() {
    }

    public static String format(int value) {
        String digits = String.valueOf(Math.abs(value));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before each digit that starts a group of three counted from the right:
            // 1234567 gives "1 234 567".
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                out.append(' ');
            }
            out.append(digits.charAt(i));
        }
        return value < 0 ? "-" + out : out.toString();
    }
}
