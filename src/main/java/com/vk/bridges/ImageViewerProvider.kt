/*
 * Holds the shared ImageViewer; reading it before assignment throws.
 */
package com.vk.bridges

lateinit var imageViewer: ImageViewer
