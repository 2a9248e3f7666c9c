/*
 * Shows an album's photos as a three-column grid under a toolbar titled with the album, paged by
 * PaginationHelper in pages of 30. reload and loadNext always query the liked photos, the first
 * page from no cursor and each later one from the cursor the previous page gave. onNewData fills
 * the adapter and hands that cursor back to the helper. A load asked for before the view exists is
 * remembered in loadAsked and replayed when the helper is built, unless a page has already come
 * in.
 */
package com.vtosters.lite.fragments.photos

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.vk.api.fave.FaveGetPhotos
import com.vk.core.fragments.BaseFragment
import com.vk.dto.common.data.VKList
import com.vk.dto.photo.Photo
import com.vk.dto.photo.PhotoAlbum
import com.vk.feedlikes.c.PhotosLikeAdapter
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The photos of an album (the "album" argument) in a grid under its title. The liked photos' album
 * (id -9001) reads fave.getPhotos, each page from the cursor the last one gave. With
 * "prevent_load_in_on_attach" the first page waits for W4. Q tells whether the first page has
 * arrived; P3 shows what was loaded.
 */
open class PhotoListFragment : BaseFragment(), PaginationHelper.PaginationCallbacks<VKList<Photo>> {
    /**
     * Set once any page reaches the adapter and never cleared; read when a view is built so that a
     * rebuilt view does not reload what the adapter already holds.
     */
    @JvmField
    protected var Q = false
    private val adapter = PhotosLikeAdapter()
    private var listView: RecyclerPaginatedView? = null
    private var helper: PaginationHelper? = null
    /**
     * Read from the arguments on every access, so it stays null until arguments are set.
     */
    private val album: PhotoAlbum? get() = arguments?.getParcelable("album")
    /**
     * True once W4 has run, even if no helper existed yet to act on it.
     */
    private var loadAsked = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Without the flag, the first page is asked for on attach; the helper is still null then,
        // so W4 only records the request.
        if (arguments?.getBoolean("prevent_load_in_on_attach") != true) W4()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(Toolbar(context).apply { title = album?.title },
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val list = RecyclerPaginatedView(context)
        list.setLayoutType(AbstractPaginatedView.LayoutType.GRID).setSpanCountProvider { 3 }.build()
        list.setAdapter(adapter)
        root.addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        listView = list
        // Reloads on bind only if a load was asked for and no page has arrived. For example, W4 in
        // onAttach sets loadAsked with no view yet, so the first bind loads, while a view rebuilt
        // after data arrived does not.
        helper = PaginationHelper.createWithStartFrom(this).setPageSize(PAGE_SIZE).setReloadOnBind(loadAsked && !Q).buildAndAttach(list)
        return root
    }

    override fun onDestroyView() {
        // The helper stops driving the list view that is going away; the adapter and Q remain for
        // the next view.
        helper?.detach()
        listView = null
        super.onDestroyView()
    }

    /** Asks for the first page. */
    protected fun W4() {
        loadAsked = true
        // Before onCreateView the helper is null, so only the flag takes effect.
        helper?.reload()
    }

    /** Shows the photos loaded before the view was made. */
    protected fun P3() {
        // Decides from the adapter alone: no items shows the empty state, and any items show the
        // list.
        if (adapter.itemCount == 0) listView?.showEmpty(null) else listView?.showList()
    }

    // Only the liked photos' album has a request in this slice. Pages are answered on the main
    // thread, so the list holds a page before its state is shown.
    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<VKList<Photo>> =
        FaveGetPhotos(null as String?, PAGE_SIZE).toObservable().observeOn(AndroidSchedulers.mainThread())

    /**
     * startFrom is the cursor saved by setNextFrom from the previous page.
     */
    override fun loadNext(startFrom: String, helper: PaginationHelper): Observable<VKList<Photo>> =
        FaveGetPhotos(startFrom, PAGE_SIZE).toObservable().observeOn(AndroidSchedulers.mainThread())

    override fun onNewData(observable: Observable<VKList<Photo>>?, isReload: Boolean, helper: PaginationHelper) {
        observable ?: return
        // The subscription is handed to addDisposable, and errors are swallowed, so a failed page
        // leaves the items and the cursor as they were.
        addDisposable(observable.subscribe({ page ->
            if (isReload) adapter.setItems(page) else adapter.appendItems(page)
            Q = true
            helper.setNextFrom(page.nextFrom)
            // A null cursor marks the last page and stops further loads.
            helper.setCanLoadMore(page.nextFrom != null)
        }, {}))
    }

    companion object {
        private const val PAGE_SIZE = 30
    }
}
