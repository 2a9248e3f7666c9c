package com.vk.attachpicker.stickers.selection.h

/**
 * A sticker picked in the selection panel: its pack, its id, the image to put on the canvas and
 * its preview. The tag that the canvas sticker keeps is the sticker's id.
 */
class Sticker(val packId: Int, val id: Int, val url: String?, val previewUrl: String?) {
    /**
     * The tag is the id in decimal, e.g. id 42 gives "42"; the pack is not part of it.
     */
    val tag: String
        get() = id.toString()
}
