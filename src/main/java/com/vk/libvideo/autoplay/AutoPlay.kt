package com.vk.libvideo.autoplay

/**
 * Media of a list item that can play by itself while on screen.
 */
interface AutoPlay
