package com.vk.newsfeed.contracts

import android.os.Bundle
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vtosters.lite.ui.posts.PostDisplayItem

/** A feed list of entries: the screen and its presenter. */
interface EntriesListContract {
    interface View {
        /** Builds the presenter's helper and binds it to the screen's list. */
        fun buildPaginationHelper(builder: PaginationHelper.Builder): PaginationHelper
    }

    interface Presenter {
        /** The rows that the screen's list shows. */
        fun getDataSet(): ListDataSet<PostDisplayItem>

        fun onViewCreated(savedInstanceState: Bundle?)

        fun onDestroyView()

        fun onDestroy()
    }
}
