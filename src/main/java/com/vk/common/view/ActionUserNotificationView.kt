/*
 * Shows a dismissible notification card with an image, title, subtitle and action button, all
 * filled from notification. The close button sends a hide request with false. The action button
 * opens actionUrl and, 150 ms later, sends a hide request with true. When a hide request succeeds,
 * HideCallbackConsumer passes the notification that was sent to onHideCallback; request errors are
 * ignored.
 */
package com.vk.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.api.internal.InternalHideNotificationRequest
import com.vk.common.links.LinkProcessor
import com.vk.core.extensions.withLoadingOptions
import com.vk.core.util.Screen
import com.vk.core.util.getAttrDrawable
import com.vk.dto.common.data.UserNotification
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import io.reactivex.functions.Consumer

class ActionUserNotificationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning an equal value does nothing. Null clears the image, title and subtitle but leaves
     * the action button text as it was. The image chosen is the one matching a width of 64 dp.
     */
    var notification: UserNotification? = null
        set(value) {
            val oldNotification = field
            if (value != oldNotification) {
                field = value
                if (value == null) {
                    imageView?.clear()
                    titleView?.text = ""
                    subtitleView?.text = ""
                } else {
                    imageView?.load(value.getImageByWidth(Screen.dp(64))?.url)
                    titleView?.text = value.title
                    subtitleView?.text = value.text
                    actionView?.text = value.buttonText
                }
            }
        }

    /**
     * Called only after a hide request succeeds, with the notification as it was when the request
     * was sent.
     */
    var onHideCallback: ((UserNotification) -> Unit)? = null

    private var imageView: VKImageView? = null

    private var titleView: TextView? = null

    private var subtitleView: TextView? = null

    private var actionView: TextView? = null

    init {
        background = context.getAttrDrawable(2130968936)
        orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(2131559885, this)
        imageView = findViewById(R.id.action_notification2_image)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.subtitle)
        // The !! requires the inflated layout to contain btn_close.
        findViewById<View>(R.id.btn_close)!!.setOnClickListener { sendHideRequest(false) }
        actionView = findViewById(R.id.action)
        // A tap does nothing when there is no notification or it has no actionUrl.
        actionView?.setOnClickListener {
            notification?.let {
                val url = it.actionUrl
                if (url != null) {
                    LinkProcessor.openLink(context, url)
                    // The hide request is sent 150 ms after the link is opened, and it reads
                    // notification at that moment.
                    postDelayed({ sendHideRequest(true) }, 150)
                }
            }
        }
    }

    class HideCallbackConsumer(private val notification: UserNotification,
                               private val view: ActionUserNotificationView,
                               hide2: Boolean) : Consumer<Boolean> {

        /**
         * Ignores the request's boolean result and calls onHideCallback only if one is set.
         */
        override fun accept(p: Boolean) = view.onHideCallback?.invoke(notification) ?: Unit
    }

    /**
     * Nothing is sent while notification is null; the request carries the notification id and the
     * hide flag.
     */
    private fun sendHideRequest(hide: Boolean) {
        notification?.let {
            InternalHideNotificationRequest(hide, it.id).toUiObservable()
                    .withLoadingOptions(context)
                    .subscribe(HideCallbackConsumer(it, this, hide), Consumer<Throwable> { })
        }
    }
}
