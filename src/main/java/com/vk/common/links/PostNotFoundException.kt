package com.vk.common.links

/** The post that a wall link names does not exist. */
class PostNotFoundException(message: String? = null) : Exception(message)
