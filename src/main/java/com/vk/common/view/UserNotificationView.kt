/*
 * Shows a UserNotification as an image, a title and a message in a horizontal row. Setting
 * notification rebinds the views, and setting null clears them. Tapping the row opens the
 * notification's link. Tapping the hide control sends a hide request and, once it succeeds, passes
 * the notification to onHideCallback. Each of the three constructors runs the same setup.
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
import com.vk.dto.common.data.UserNotification
import com.vk.extensions.applyStyleAttr
import com.vk.extensions.findViewWithClick
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import io.reactivex.functions.Consumer

class UserNotificationView : LinearLayout, View.OnClickListener {
    var notification: UserNotification? = null
        set(value) {
            // Assigning a value equal to the current one skips the image reload and text updates.
            if (value == field) return
            field = value
            if (field == null) {
                imageView?.clear()
                titleView?.text = ""
                subtitleView?.text = ""
            } else {
                // Asks for the image matching a 64 dp width; when none is returned, load receives
                // a null url.
                val size = value?.getImageByWidth(Screen.dp(64))
                imageView?.load(size?.url)
                titleView?.text = value?.title
                subtitleView?.text = value?.message
            }
        }

    /**
     * Called only after the hide request succeeds, with the notification that was shown when hide
     * was tapped.
     */
    var onHideCallback: ((notification: UserNotification) -> Unit)? = null

    private var imageView: VKImageView? = null
    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    constructor(context: Context) : super(context) {
        applyStyleAttr(R.attr.userNotificationView)
        orientation = LinearLayout.HORIZONTAL
        setOnClickListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_user_notification, this)

        imageView = findViewWithClick(R.id.image)
        titleView = findViewWithClick(R.id.title)
        subtitleView = findViewWithClick(R.id.subtitle)

        // The handler keeps a reference to this view and reads notification at tap time, not at
        // construction.
        findViewWithClick<View>(R.id.hide, HideNotificationHandler(this))
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyStyleAttr(R.attr.userNotificationView)
        orientation = LinearLayout.HORIZONTAL
        setOnClickListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_user_notification, this)

        imageView = findViewWithClick(R.id.image)
        titleView = findViewWithClick(R.id.title)
        subtitleView = findViewWithClick(R.id.subtitle)

        findViewWithClick<View>(R.id.hide, HideNotificationHandler(this))
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        applyStyleAttr(R.attr.userNotificationView)
        orientation = LinearLayout.HORIZONTAL
        setOnClickListener(this)
        LayoutInflater.from(context).inflate(R.layout.view_user_notification, this)

        imageView = findViewWithClick(R.id.image)
        titleView = findViewWithClick(R.id.title)
        subtitleView = findViewWithClick(R.id.subtitle)

        findViewWithClick<View>(R.id.hide, HideNotificationHandler(this))
    }

    override fun onClick(v: View) {
        // A notification without a link makes the tap do nothing.
        notification?.link?.let { LinkProcessor.openLink(context, it) }
    }

    private class HideNotificationHandler(private val owner: UserNotificationView) : (View) -> Unit {
        private fun onHideClicked(view: View) {
            val notification = owner.notification
            if (notification != null) {
                // The request shows loading UI tied to the view's context, and on success reports
                // the notification captured at tap time, even if the property has changed since.
                InternalHideNotificationRequest(false, notification.id)
                        .toUiObservable()
                        .withLoadingOptions(owner.context)
                        .subscribe(Consumer {
                            owner.onHideCallback?.invoke(notification)
                        }, IgnoreErrorConsumer)
            }

        }

        override fun invoke(view: View) {
            onHideClicked(view)
        }

        /**
         * Hide errors are discarded, so a failed request leaves the view as it is and never calls
         * onHideCallback.
         */
        private object IgnoreErrorConsumer: Consumer<Throwable> {
            override fun accept(t: Throwable?) {}
        }
    }
}
