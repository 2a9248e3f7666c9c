package com.vk.photogallery.dto

import com.vk.mediastore.system.MediaStoreEntry

/** A photo or video of the device's media store in the gallery. */
class GalleryMediaItem(val entry: MediaStoreEntry) : GalleryItem()
