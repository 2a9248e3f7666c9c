/*
 * Extends RecyclerPaginatedView with a horizontal recycler inflated from its own layout and with
 * footer providers that create loading and error items sized for a horizontal list. The providers
 * are shared companion objects assigned in init. createRecyclerView reads the enableItemAnimations
 * attribute and installs a HorizontalListState.
 */
package com.vk.catalog2.core.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.lists.AbstractErrorView
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.FooterErrorViewProvider
import com.vk.lists.FooterLoadingViewProvider
import com.vk.lists.OnRetryClickListener
import com.vk.lists.RecyclerPaginatedView

/**
 * Паджинируемый список с горизонтальным скроллом. Не обеспечивает пресчет размеров ячеек и прочее,
 * реализация должна быть выполнена для каждого конкретного случая отдельно "на местах".
 */
class HorizontalRecyclerPaginationView(context: Context, set: AttributeSet?) : RecyclerPaginatedView(context, set) {

    companion object {
        private val LOADING_PROVIDER: FooterLoadingViewProvider = object : FooterLoadingViewProvider() {
            // The loading and error footers use the distinct view types Integer.MAX_VALUE - 53 and
            // Integer.MAX_VALUE - 54.
            override fun getViewType() = Integer.MAX_VALUE - 53

            override fun createView(context: Context, group: ViewGroup): View = LayoutInflater.from(context)
                    .inflate(LayoutIds.recycler_paginated_horizontal_list_loading, group, false)

            override fun createViewHolder(context: Context, group: ViewGroup): RecyclerView.ViewHolder
                    = object : RecyclerView.ViewHolder(createView(context, group)) {}
        }

        private val ERROR_PROVIDER: FooterErrorViewProvider = object : FooterErrorViewProvider() {
            override fun getViewType() = Integer.MAX_VALUE - 54

            // The error view comes from createErrorView, and ErrorHolder attaches the retry
            // listener and layout params to it.
            override fun createViewHolder(context: Context, group: ViewGroup, listener: OnRetryClickListener): RecyclerView.ViewHolder
                    = ErrorHolder(createErrorView(context, group), listener)

            override fun createErrorView(context: Context, group: ViewGroup): AbstractErrorView
                    = HorizontalListErrorView(context)
        }
    }

    init {
        footerErrorViewProvider = ERROR_PROVIDER
        footerLoadingViewProvider = LOADING_PROVIDER
    }

    override fun createRecyclerView(context: Context, set: AttributeSet?): View {
        recyclerView = LayoutInflater.from(context).inflate(LayoutIds.recycler_paginated_horizontal_view, this, false)
                .findViewById<RecyclerView>(ViewIds.recycler)

        // Item animations stay off unless enableItemAnimations is set to true in the XML
        // attributes. The TypedArray is recycled after it has been read.
        val array = context.obtainStyledAttributes(set, intArrayOf(ResourceAttrs.colorAccent, ResourceAttrs.enableItemAnimations))
        if(!array.getBoolean(1, false)) { //attribute index = 1 (по порядку из массива intArrayOf)
            recyclerView.itemAnimator = null
        }
        array.recycle()

        listState = HorizontalListState()

        return recyclerView
    }

    private class ErrorHolder(view: View, listener: OnRetryClickListener)
        : RecyclerView.ViewHolder(view) {
        init {
            (view as AbstractErrorView).setRetryClickListener(listener)
            view.setLayoutParams(RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * The internal constructor limits creation to this module; createRecyclerView sets an instance
     * as listState.
     */
    class HorizontalListState internal constructor() : AbstractPaginatedView.ListState()

}
