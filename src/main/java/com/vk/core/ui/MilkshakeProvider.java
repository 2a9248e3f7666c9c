package com.vk.core.ui;

/**
 * Tells a MilkshakeDecoration, for each adapter position, whether the item starts a new block
 * (block type 1) and the space above it, in pixels.
 */
public interface MilkshakeProvider {
    int getBlockType(int position);

    int getBlockOffset(int position);
}
