package com.vk.profile.ui.photos.photo_list

import com.vk.core.util.Either
import com.vk.dto.common.data.VKList
import com.vk.dto.photo.Photo
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Loads a photo list page by page into its fragment: the first page from the list's start, each
 * next one from the cursor the last page gave.
 */
abstract class PhotoListFragmentPresenter(private val view: PhotoListFragmentNew) :
    PaginationHelper.PaginationCallbacks<VKList<Photo>> {

    abstract fun loadPhotos(startFrom: Either<Int, String>, count: Int): Observable<VKList<Photo>>

    override fun reload(helper: PaginationHelper, isPullToRefresh: Boolean): Observable<VKList<Photo>> =
        loadPhotos(Either.Right("0"), helper.pageSize)

    override fun loadNext(startFrom: String, helper: PaginationHelper): Observable<VKList<Photo>> =
        loadPhotos(Either.Right(startFrom), helper.pageSize)

    override fun onNewData(observable: Observable<VKList<Photo>>?, isReload: Boolean, helper: PaginationHelper) {
        observable ?: return
        view.addDisposable(observable.observeOn(AndroidSchedulers.mainThread()).subscribe({ page ->
            if (isReload) view.getPhotosAdapter().setItems(page) else view.getPhotosAdapter().appendItems(page)
            helper.setNextFrom(page.nextFrom)
            helper.setCanLoadMore(page.nextFrom != null)
        }, {}))
    }
}
