/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package com.vk.catalog2.core.error;

public final class CatalogEntryPointResolveFailedException extends RuntimeException {

    public CatalogEntryPointResolveFailedException(String message) {
        super(message);
    }

}
