package com.vk.core.ui;

/**
 * Gives the start and end flag values for each adapter position.
 */
public interface MilkshakeProvider {
    int getEndFlags(int position);

    int getStartFlags(int position);
}
