/*
 * Renders a UIBlockPlaceholder as a notification card with an image, a title, a message, an
 * optional link button and an optional close control. createView finds the views and registers
 * this holder as the click listener for the button and the close control. onBindBlock fills them
 * from the placeholder. onItemClick handles both controls by view id. An accepted click posts an
 * analytics event and then a command that removes the placeholder by its key.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockPlaceholder
import com.vk.catalog2.core.blocks.actions.UIBlockAction
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenUrl
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.CatalogEventsBus
import com.vk.catalog2.core.events.common.CatalogPlaceholderAnalyticsEvent
import com.vk.catalog2.core.events.commands.RemoveWithUniqueIdCmd
import com.vk.catalog2.core.y.CatalogClickableViewHolder
import com.vk.core.util.Screen
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView

/**
 * Вьюха уведомления каталога с картинкой, текстом, кнопкой и крестиком
 */
class NotificationVh(
        private val commandsBus: CatalogCommandsBus,
        private val eventsBus: CatalogEventsBus,
        @LayoutRes private val layoutRes: Int = LayoutIds.catalog_notification,
        private val imageSize: Int = Screen.dp(44)
) : CatalogClickableViewHolder(null) {

    /**
     * These are assigned in createView, so onBindBlock or onItemClick must not run before it.
     */
    private lateinit var imageView: VKImageView
    private lateinit var titleView: TextView
    private lateinit var messageView: TextView
    private lateinit var buttonView: TextView
    private lateinit var closeView: View

    companion object {

        /**
         * A null action yields a null view type, so it is not treated as a close action.
         */
        private fun isCloseAction(action: UIBlockAction?): Boolean {
            return action?.viewType == CatalogViewType.SYNTHETIC_ACTION_CLOSE_NOTIFICATION
        }

        private fun findOpenUrlAction(placeholder: UIBlockPlaceholder?): UIBlockActionOpenUrl? = placeholder?.action as? UIBlockActionOpenUrl
    }

    /**
     * withSecondaryAction is true for the close control and false for the button. The analytics
     * event is posted before the removal command.
     */
    private fun notifyPlaceholderAction(placeholder: UIBlockPlaceholder, withSecondaryAction: Boolean) {
        eventsBus.post(CatalogPlaceholderAnalyticsEvent(placeholder, withSecondaryAction))
        commandsBus.post(RemoveWithUniqueIdCmd(placeholder.key))
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, parent, false)

        imageView = view.findViewById(ViewIds.image)
        titleView = view.findViewById(ViewIds.title)
        messageView = view.findViewById(ViewIds.message)
        buttonView = view.findViewById(ViewIds.button)
        closeView = view.findViewById(ViewIds.close)

        // The button and the close control share this listener. The ids checked in onItemClick are
        // the ones looked up above.
        buttonView.setOnClickListener(this)
        closeView.setOnClickListener(this)

        return view
    }

    override fun release() {

    }

    override fun onItemClick(id: Int, item: UIBlock) {
        // Any block that is not a placeholder is ignored.
        val placeholder = item as? UIBlockPlaceholder ?: return

        when (id) {
            ViewIds.close -> {
                // When the secondary action is not a close action, a tap on the close control does
                // nothing.
                if (isCloseAction(placeholder.secondaryAction)) {
                    notifyPlaceholderAction(placeholder, true)
                }
            }
            ViewIds.button -> {
                // Nothing happens unless the primary action is an open-URL action with a non-null
                // link. The link is opened before the placeholder is reported and removed.
                findOpenUrlAction(placeholder)?.let { action ->
                    action.action?.let { link ->
                        linksBridge.openActionUrl(buttonView.context, link, item.ref)
                        notifyPlaceholderAction(placeholder, false)
                    }
                }
            }
        }
    }

    override fun onBindBlock(item: UIBlock) {
        val placeholder = item as? UIBlockPlaceholder ?: return

        // Chooses the image size closest to imageSize (44dp by default). A null URL is passed on
        // when no size matches.
        imageView.load(placeholder.image.findNearestWidth(imageSize)?.url)
        titleView.text = placeholder.title
        messageView.text = placeholder.text

        (placeholder.action as? UIBlockActionOpenUrl)?.let { openUrl ->
            buttonView.text = openUrl.title
            // The button is shown only when the open-URL action has a link. Any other action type
            // hides it in the branch below.
            buttonView.setVisible(openUrl.action != null)
        } ?: kotlin.run {
            buttonView.setVisible(false)
        }

        // The close control is shown only for a close secondary action, which matches the check in
        // onItemClick.
        closeView.setVisible(isCloseAction(placeholder.secondaryAction))
    }

}
