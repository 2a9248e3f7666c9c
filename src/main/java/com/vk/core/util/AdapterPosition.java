package com.vk.core.util;

/**
 * Holds an item's position in an adapter
 */
public interface AdapterPosition {
    /*
    * Sets the position in Adapter
    */
    void setPosition(int position);

    /*
    * Gets the position in Adapter
    */
    int getPosition();
}
