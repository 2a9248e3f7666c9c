/*
 * Lists photos from FaveGetPhotos in a paginated grid and reports its own pagination data. The
 * presenter is created with the fragment and picks the request form from the start value.
 * paginatorBuilder registers the fragment as a DataInfoProvider, so the paginator reads
 * startPageIndex, loadedItemsCount and isEmpty from it. These values are backed by the photos
 * adapter.
 */
package com.vk.feedlikes.d

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.vk.api.fave.FaveGetPhotos
import com.vk.core.util.DebugUtils
import com.vk.core.util.Either
import com.vk.core.util.ResUtils
import com.vk.dto.common.data.VKList
import com.vk.dto.photo.Photo
import com.vk.lists.PaginationHelper.DataInfoProvider
import com.vk.lists.PaginationHelper.Builder
import com.vk.navigation.Navigator
import com.vk.profile.ui.photos.photo_list.PhotoListFragmentNew
import com.vk.profile.ui.photos.photo_list.PhotoListFragmentPresenter
import com.vtosters.lite.R
import io.reactivex.Observable

class FeedLikesPhotoFragment : PhotoListFragmentNew(), DataInfoProvider {

    /**
     * Only read by startPageIndex, and it stays at 1.
     */
    private var startPage = 1

    class FeedLikesPhotoNavigator : Navigator(FeedLikesPhotoFragment::class.java) {
    }

    private var presenter : PhotoListFragmentPresenter = object : PhotoListFragmentPresenter(this){
        // A Right start value is a next-page token and is passed straight to the request. A Left
        // offset still works but first reports a debug error. For example, Left(40) with count 20
        // requests FaveGetPhotos(40, 20).
        override fun loadPhotos(
            startFrom: Either<Int, String>,
            count: Int
        ): Observable<VKList<Photo>> = when (startFrom) {
            is Either.Right -> FaveGetPhotos(startFrom.right() as String, count).toObservable()
            is Either.Left -> {
                DebugUtils.reportError(
                        "You should use fave photos with start next pagination, because it allows load more photos than pagination with offset"
                )
                FaveGetPhotos((startFrom.left() as Number).toInt(), count).toObservable()
            }
        }
    }



    override fun getPresenter() = presenter

    override fun hasExtraItems(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        setToolbar(toolbar)
        getToolbar().title = ResUtils.getString(2131889452)
    }

    override fun paginatorBuilder(): Builder =
        super.paginatorBuilder().also { it.setDataInfoProvider(this) }

    override fun startPageIndex(): Int {
        return startPage
    }

    override fun loadedItemsCount(): Int {
        // Both this count and isEmpty come from the photos adapter, so clear also resets what they
        // report.
        return getPhotosAdapter().itemCount
    }

    override fun isEmpty() = (getPhotosAdapter().itemCount == 0)

    fun clear(){
        getPhotosAdapter().clear()
    }
}
