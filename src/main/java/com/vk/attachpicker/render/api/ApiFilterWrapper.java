package com.vk.attachpicker.render.api;

/**
 * A filter as the editor lists it: its id, the name shown while swiping to it, the filter, and its
 * kind (2 for the built-in plain filter, 1 for a colour lookup filter).
 */
public class ApiFilterWrapper {
    /**
     * Also the key of LutManager's cache, so ids must differ between filters.
     */
    public final String id;
    public final String name;
    public final ApiFilter filter;
    public final int kind;

    public ApiFilterWrapper(String id, String name, ApiFilter filter, int kind) {
        this.id = id;
        this.name = name;
        this.filter = filter;
        this.kind = kind;
    }
}
