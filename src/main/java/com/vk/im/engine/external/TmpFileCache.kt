package com.vk.im.engine.external

import java.io.File

/** The folder of temporary files that the engine makes, such as converted uploads. */
open class TmpFileCache(val dir: File) : com.vk.im.engine.j.TmpFileCache {
    override fun clear() {
        // Empties the folder but keeps it. When the folder is missing or cannot be listed,
        // listFiles gives null and nothing is deleted.
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
