/*
 * Reports the card flag bits that CardItemDecorator reads for each adapter position; 0 keeps the
 * item out of any card.
 */
package com.vk.core.ui;

public interface Provider {
    int getItemFlags(int position);
}
