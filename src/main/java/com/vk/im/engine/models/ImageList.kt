package com.vk.im.engine.models

/** The picture of a dialog or profile in several sizes, by url; empty when it has none. */
data class ImageList(val urls: List<String> = emptyList())
