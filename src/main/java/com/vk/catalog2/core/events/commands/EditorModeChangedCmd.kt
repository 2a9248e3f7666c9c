/*
 * Command carrying a nullable editor mode together with a nullable section id.
 */
package com.vk.catalog2.core.events.commands

import com.vk.catalog2.core.util.EditorMode

data class EditorModeChangedCmd(val mode: EditorMode?, val sectionId: String?) : CatalogCommand()
