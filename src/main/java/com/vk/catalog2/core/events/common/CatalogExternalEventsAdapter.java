package com.vk.catalog2.core.events.common;

import com.vk.catalog2.core.events.CatalogCommandsBus;

/**
 * Bridges outside events onto the catalog command bus; subclasses post commands through
 * getCommandsBus once subscribe is called.
 */
public abstract class CatalogExternalEventsAdapter {

    private final CatalogCommandsBus commandsBus;

    public CatalogExternalEventsAdapter(CatalogCommandsBus commandsBus) {
        this.commandsBus = commandsBus;
    }

    protected final CatalogCommandsBus getCommandsBus() {
        return this.commandsBus;
    }

    public abstract void subscribe();

    /** Ends what subscribe started, once the screen whose commands it posts is closed. */
    public void unsubscribe() {
    }
}
