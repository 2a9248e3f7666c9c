package com.vk.photogallery.dto

/** One item of the photo gallery that the user can pick. */
abstract class GalleryItem
