/*
 * Unchecked error raised with a message alone, so callers need not declare it.
 */
package com.vk.catalog2.core.error;

public final class CatalogRestoreException extends RuntimeException {

    public CatalogRestoreException(String message) {
        super(message);
    }

}
