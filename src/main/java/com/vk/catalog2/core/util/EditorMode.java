package com.vk.catalog2.core.util;

/**
 * Перечисление команд редактора каталога.
 */
public enum EditorMode {
    /**
     * Commands that the editor reacts to.
     */
    EDITOR_MODE_ENABLE,
    APPLY_DIFF,
    DISCARD_DIFF
}
