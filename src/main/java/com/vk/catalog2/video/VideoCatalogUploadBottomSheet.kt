/*
 * Shows a bottom sheet with three ways to add a video for a target id and starts the flow the user
 * picks. show stores the target id in this object's shared state, builds a ModalAdapter over the
 * Options list and keeps the shown sheet in currentSheet. The click listener dismisses that sheet
 * and calls start. For record or select, start adds a VideoUploadFragment with no UI, keyed for
 * that case; for a link, it passes the target id to videoBridge. Because targetId and currentSheet
 * live on the object, a later show call replaces the values that any earlier sheet would use.
 */
package com.vk.catalog2.video

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.vk.bridges.videoBridge
import com.vk.catalog2.core.R
import com.vk.core.dialogs.adapter.ModalAdapter
import com.vk.core.dialogs.adapter.ModalItemBinder
import com.vk.core.dialogs.adapter.ViewReferrer
import com.vk.core.dialogs.bottomsheet.ModalBottomSheet
import com.vk.core.extensions.setLeftDrawable
import com.vk.core.util.toActivity
import com.vk.navigation.NavigatorKeys

object VideoCatalogUploadBottomSheet {

    /** Пользователь может добавить видео или загрузив готовое, или записав новое, или добавив его по ссылке. */
    enum class Options(@StringRes val id: Int, val iconResId: Int, val nameResId: Int) {
        /**
         * The id is what start matches on, so each option's id must be one of the ids handled
         * there.
         */
        RECORD(R.id.record, R.drawable.ic_camera_outline_28, R.string.video_catalog_add_new),
        SELECT(R.id.select, R.drawable.ic_picture_outline_28, R.string.video_catalog_add_existing),
        LINK(R.id.link, R.drawable.ic_link_outline_28, R.string.video_catalog_add_link)
    }

    /**
     * The sheet that is showing now. It is set by show and cleared both by DismissListener and on
     * item click, so the object does not keep a closed dialog.
     */
    private var currentSheet: ModalBottomSheet? = null
    /**
     * Written by show and read later by start when an item is clicked. It stays 0 until show has
     * run once.
     */
    private var targetId: Int = 0

    private object DismissListener : DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            // Диалог закрыт, просто убираем ссылку.
            currentSheet = null
        }
    }

    /** Запускает соответствующий этой опции экран. */
    private fun start(activity: Activity, options: Options) {
        // Dispatch goes by resource id, not by enum identity. An option whose id matches no branch
        // does nothing.
        when (options.id) {
            R.id.record, R.id.select -> {
                // Ключ сообщает фрагменту, какой экран открыть.
                val key = if (options.id == R.id.select) NavigatorKeys.PICK_VIDEO else NavigatorKeys.RECORD_VIDEO
                // For example, SELECT gives the key PICK_VIDEO, so the fragment's arguments hold
                // PICK_VIDEO=true plus the target id. The fragment is added without a container,
                // and only when the activity is an AppCompatActivity; for any other activity
                // nothing is started.
                val fragment = VideoUploadFragment.newInstance(targetId, key)
                (activity as? AppCompatActivity)?.supportFragmentManager?.beginTransaction()?.add(fragment, null)?.commit()
            }
            R.id.link -> videoBridge.openVideoSection(activity, targetId)
        }
    }

    /** Показывает диалог выбора варианта загрузки. */
    fun show(activity: Activity, targetId: Int) {
        // This must be stored before any item can be clicked, because start reads the field and
        // not a parameter.
        this.targetId = targetId

        // Адаптер - список Options.
        val adapter = createAdapter(activity).apply { items = buildOptions() }

        val builder = ModalBottomSheet.Builder(activity)
                .setOnDismissListener(DismissListener)
                .setAdapter(adapter, true)

        currentSheet = builder.showWithTag("video_catalog_upload")
    }

    private fun createAdapter(context: Context): ModalAdapter<Options> {
        return ModalAdapter.Builder<Options>()
                .setLayout(R.layout.bottom_menu_simple_item_view, LayoutInflater.from(context))
                .setBinder(OptionAdapter())
                .setClickListener(OptionClickListener())
                .build()
    }

    /**
     * The list order sets the display order: record, then select, then link.
     */
    private fun buildOptions(): List<Options> = mutableListOf<Options>().apply {
        add(Options.RECORD)
        add(Options.SELECT)
        add(Options.LINK)
    }

    // Адаптер ModalAdapter для списка.

    private class OptionAdapter : ModalItemBinder<Options>() {

        /**
         * The referrer holds only the title view, and bind looks it up again by R.id.title.
         */
        override fun createReferrer(itemView: View) = ViewReferrer().apply { add(itemView.findViewById(R.id.title)) }

        override fun bind(referrer: ViewReferrer, item: Options, position: Int) {
            (referrer[R.id.title] as TextView).let {
                // The option's icon is drawn to the left of the text, using the
                // action_sheet_action_foreground attribute.
                it.setLeftDrawable(item.iconResId, R.attr.action_sheet_action_foreground)
                it.setText(item.nameResId)
            }
        }
    }

    // Слушатель ModalAdapter (вызовы кликов).

    private class OptionClickListener : ModalAdapter.OnItemClickListener<Options> {

        /**
         * The sheet is dismissed before the option starts. If the view's context cannot be
         * resolved to an Activity, the option is silently not started.
         */
        override fun onItemClick(view: View, item: Options, position: Int) {
            // Убираем диалог.
            currentSheet?.dismiss()
            currentSheet = null

            // Запускаем выбранную опцию.
            view.context.toActivity()?.let { start(it, item) }
        }
    }
}
