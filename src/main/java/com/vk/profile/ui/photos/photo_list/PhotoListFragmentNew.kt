/*
 * Base for photo grid screens. onCreateView builds a toolbar over a three-column
 * RecyclerPaginatedView that shows one PhotosLikeAdapter. onViewCreated attaches a
 * PaginationHelper built from the subclass's presenter, with pages of thirty. The helper exists
 * only between onViewCreated and onDestroyView, which detaches it and drops it. A subclass must
 * supply getPresenter and may override the builder, the start page and the count of loaded items.
 */
package com.vk.profile.ui.photos.photo_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.vk.core.fragments.BaseFragment
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import com.vtosters.lite.R

/**
 * A grid of photos under a toolbar, loaded page by page by the presenter the subclass gives.
 */
abstract class PhotoListFragmentNew : BaseFragment() {
    /**
     * Created once with the fragment rather than per view, so each new view gets the same adapter
     * again.
     */
    private val photosAdapter = PhotosLikeAdapter()
    /**
     * Set only through setToolbar; calling getToolbar before that throws
     * UninitializedPropertyAccessException. The toolbar made in onCreateView is not stored here.
     */
    private lateinit var toolbar: Toolbar
    private var helper: PaginationHelper? = null

    abstract fun getPresenter(): PhotoListFragmentPresenter

    /** Whether the list shows rows besides the photos (then the loaded count is not the adapter's). */
    open fun hasExtraItems(): Boolean = true

    /**
     * getPresenter is called here, and this runs from onViewCreated, so the presenter must be
     * available by then.
     */
    open fun paginatorBuilder(): PaginationHelper.Builder =
        PaginationHelper.createWithStartFrom(getPresenter()).setPageSize(PAGE_SIZE)

    /** The number of the first page, for lists that count their pages. */
    open fun startPageIndex(): Int = 0

    /**
     * Defaults to the adapter's own item count.
     */
    open fun loadedItemsCount(): Int = photosAdapter.itemCount

    fun getPhotosAdapter(): PhotosLikeAdapter = photosAdapter

    fun setToolbar(toolbar: Toolbar) {
        this.toolbar = toolbar
    }

    fun getToolbar(): Toolbar = toolbar

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(Toolbar(context).apply { id = R.id.toolbar },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val list = RecyclerPaginatedView(context).apply { id = R.id.list }
        // The span provider always returns SPAN_COUNT, so every row holds three cells whatever the
        // width.
        list.setLayoutType(AbstractPaginatedView.LayoutType.GRID).setSpanCountProvider { SPAN_COUNT }.build()
        list.setAdapter(photosAdapter)
        // A height of 0 with weight 1 gives the list all the height left under the toolbar.
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is found by the id that onCreateView gave it, and buildAndAttach connects the
        // helper to that list.
        helper = paginatorBuilder().buildAndAttach(view.findViewById<RecyclerPaginatedView>(R.id.list))
    }

    /**
     * The helper is detached and cleared before the view goes, so the next view gets a fresh
     * helper from onViewCreated.
     */
    override fun onDestroyView() {
        helper?.detach()
        helper = null
        super.onDestroyView()
    }

    companion object {
        private const val PAGE_SIZE = 30
        private const val SPAN_COUNT = 3
    }
}
