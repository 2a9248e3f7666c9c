/*
 * Builds CatalogEntryPointParams from an owner object and a string token.
 */
package com.vk.catalog2.core;

public interface CatalogEntryPointFactory {
    CatalogEntryPointParams create(Object owner, String token);
}
