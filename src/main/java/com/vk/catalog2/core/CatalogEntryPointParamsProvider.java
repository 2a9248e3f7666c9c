/*
 * Declares no methods, so implementing it only marks a type.
 */
package com.vk.catalog2.core;

public interface CatalogEntryPointParamsProvider {
}
