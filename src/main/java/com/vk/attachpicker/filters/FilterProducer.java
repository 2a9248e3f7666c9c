package com.vk.attachpicker.filters;

import com.vk.attachpicker.render.filters.AllInOneFilter;

/**
 * Hands the editor's view the filter to draw with.
 */
public interface FilterProducer {
    /**
     * The editor's view draws with whatever filter this returns.
     */
    AllInOneFilter getFilter();
}
