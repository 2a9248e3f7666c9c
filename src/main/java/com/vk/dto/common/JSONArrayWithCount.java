package com.vk.dto.common;

import org.json.JSONArray;

/**
 * Оборачиваем стандартный JSONArray + выносим поле count, которое является общим для списков в ответе
 */
public class JSONArrayWithCount
{
    /**
     * Holds the items of a list response and its shared count field.
     */
    public JSONArray items;
    public int count;

    @Override
    public String toString()
    {
        return count + "; " + items;
    }
}
