/*
 * Singleton that strips SQL block and line comments from code text with two regular expressions.
 */
package com.vk.core.sqlite;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

public final class SqlUtils {
    public static final SqlUtils instance = new SqlUtils();

    private SqlUtils() {
    }

    // Удаляет из SQL-кода блочные и строчные комментарии
    public final String stripComments(String code) {
        // Block comments are removed first; the lazy match can span lines and stops at the first
        // closing marker, and line comments are then cut along with their newline.
        Regex blockComment = new Regex("/\\*.*?(\\*/)", RegexOption.DOT_MATCHES_ALL);
        Regex lineComment = new Regex("--.*\n?");
        return lineComment.replace(blockComment.replace(code, ""), "");
    }
}
