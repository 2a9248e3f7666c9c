package com.vk.dto.common;

/**
 * Supplies an int id for the object.
 */
public interface WithId
{
    /**
     * Returns unique id that identifies this object
     * @return id
     */
    int getId();
}
