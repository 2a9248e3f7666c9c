package com.vk.lists

/**
 * Builds the helper and binds it to the list view; the first page loads at once unless the builder
 * turned reload on bind off.
 */
fun PaginationHelper.Builder.buildAndAttach(view: AbstractPaginatedView): PaginationHelper =
    PaginationHelper(this).also { it.attach(view, reloadOnBind, false, 0L) }

/**
 * The same as the extension function, as a static method for Java callers.
 */
object PaginationHelperExt {
    @JvmStatic
    fun buildAndAttach(builder: PaginationHelper.Builder, view: AbstractPaginatedView): PaginationHelper =
        builder.buildAndAttach(view)
}
