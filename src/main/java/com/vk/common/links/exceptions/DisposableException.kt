package com.vk.common.links.exceptions

/** Opening a link was dropped because its screen went away; nothing is to be shown. */
class DisposableException : Exception()
