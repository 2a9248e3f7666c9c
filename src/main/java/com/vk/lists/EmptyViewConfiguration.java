package com.vk.lists;

/**
 * Text of the empty state; a null configuration keeps the empty view as it is.
 */
public interface EmptyViewConfiguration {
    /**
     * Applied only to a DefaultEmptyView; an empty view of another class ignores it.
     */
    CharSequence getEmptyText();
}
