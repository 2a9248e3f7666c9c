package com.vk.dto.common;

import com.vk.dto.newsfeed.Owner;

/**
 * Gives access to an owner id and an Owner object.
 */
public interface WithOwner
{
    /**
     * Returns owner id
     * @return ownerId
     */
    int getOwnerId();

    /**
     * Returns owner instance
     */
    Owner getOwner();

    void setOwner(Owner owner);
}
