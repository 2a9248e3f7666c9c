/*
 * Mutable holder for a raw file with its width and height.
 */
package com.vk.cameraui.entities

import java.io.File

class StoryRawFileData(var file: File? = null, var width: Int = 0, var height: Int = 0)
