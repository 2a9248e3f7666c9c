/*
 * Reads a page object with a JsonParser; null gives an empty page with no more.
 */
package com.vk.api.base

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

fun <T> JSONObject?.toVkPaginationList(parser: JsonParser<T>): VkPaginationList<T> =
    if (this == null) VkPaginationList() else VkPaginationListParser.parse(this) { parser.parse(it) }
