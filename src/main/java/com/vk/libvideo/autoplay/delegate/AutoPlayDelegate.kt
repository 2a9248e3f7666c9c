package com.vk.libvideo.autoplay.delegate

/**
 * Drives the autoplay of one video view: started and stopped as the view comes on and off screen.
 */
interface AutoPlayDelegate
