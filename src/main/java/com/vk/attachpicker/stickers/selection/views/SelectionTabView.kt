/*
 * Hosts one tab of the sticker selector: a grid list plus progress, empty and error states in one
 * frame. On creation it sets up the recycler through the parent view, routes span sizes to the
 * adapter and starts loadData. loadData calls dataProvider and, when the result arrives on the
 * main thread, switches to the list, the empty view or the error view. The error view's retry
 * calls loadData again, so each load first disposes of the previous subscription.
 */
package com.vk.attachpicker.stickers.selection.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.attachpicker.stickers.StickersRecyclerView
import com.vk.attachpicker.stickers.selection.SelectionStickerView
import com.vk.attachpicker.stickers.selection.f.BaseSelectionAdapter
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.lists.DefaultEmptyView
import com.vk.lists.DefaultErrorView
import com.vk.lists.OnRetryClickListener
import com.vk.log.L
import com.vtosters.lite.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("ViewConstructor")
class SelectionTabView<T, V : RecyclerView.ViewHolder>(
    view: SelectionStickerView,
    val adapter: BaseSelectionAdapter<T, V>,
    val dataProvider: () -> Observable<List<T>>
) : FrameLayout(view.context) {

    private val recyclerView: StickersRecyclerView
    private val progressBar: ProgressBar
    private val emptyView: DefaultEmptyView
    private val errorView: DefaultErrorView

    private val layoutManager: LinearLayoutManager

    private var disposable: Disposable? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.selection_view_tab, this)

        recyclerView = findViewById(R.id.list)
        progressBar = findViewById(R.id.pb_medium)
        emptyView = findViewById(R.id.v_empty)
        errorView = findViewById(R.id.v_error)

        // The parent view creates the layout manager; the cast below requires a GridLayoutManager,
        // and any other type makes construction fail with a ClassCastException.
        layoutManager = view.prepareStickerRecyclerView(recyclerView)

        (layoutManager as GridLayoutManager).spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    // The adapter decides the span width of each position and is handed the layout
                    // manager to do so.
                    return adapter.getSpanSize(i, layoutManager)
                }
            }
        recyclerView.adapter = adapter

        loadData()
    }

    /**
     * True whenever the first visible position is not 0, which includes NO_POSITION (-1) when no
     * item is laid out.
     */
    fun isScrolled(): Boolean = layoutManager.findFirstVisibleItemPosition() != 0

    private fun loadData() {
        recyclerView.hide()
        emptyView.hide()
        errorView.hide()

        progressBar.show()

        // Disposing of the earlier load keeps a retry from letting two results race to set the
        // views.
        disposable?.dispose()
        disposable =
            dataProvider
                .invoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    if (it.isEmpty()) {
                        showEmpty()
                    } else {
                        setupData(it)
                    }
                }, {
                    L.log("Can't load stickers", it)
                    showError()
                })
    }

    private fun showEmpty() {
        recyclerView.hide()
        progressBar.hide()
        errorView.hide()

        emptyView.show()
    }

    private fun showError() {
        recyclerView.hide()
        progressBar.hide()
        errorView.show()

        // The error view is reset and its retry listener is set again on every error display.
        errorView.reset()
        errorView.setRetryClickListener(object : OnRetryClickListener {
            override fun onRetryClick() {
                loadData()
            }
        })
    }

    private fun setupData(data: List<T>) {
        recyclerView.show()
        progressBar.hide()
        errorView.hide()
        emptyView.hide()

        // Items reach the adapter only after the list is made visible; an empty result never gets
        // here because loadData shows the empty view instead.
        adapter.setItems(data)
    }
}
