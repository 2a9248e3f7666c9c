package com.vk.fave.entities

/**
 * A page of a bookmarks list; [count] is the server's total.
 */
abstract class FaveBaseResponseEntries(val count: Int)
