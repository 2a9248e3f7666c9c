/*
 * Owns one CompositeDisposable, and dispose() disposes it along with everything it holds.
 */
package com.vk.catalog2.core;

import io.reactivex.disposables.CompositeDisposable;

public final class CatalogDisposableHolder {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public final void dispose() {
        this.disposables.dispose();
    }
}
