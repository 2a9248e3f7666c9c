package com.vk.dto.common;

public interface Indexable
{
    /**
     * Characters the item is grouped under in an index.
     */
    char[] getIndexChars();

    /**
     * Returns true if object is matching the text
     * @param text - запрос
     */
    boolean matches(String text);
}
