/*
 * Shows a title and one button that both subscribe to and unsubscribe from an author through a
 * single shared callback. What a tap does depends on the subscribed flag. When it is false, the
 * callback runs at once. When it is true, a popup with one unsubscribe item runs it instead. A tap
 * never changes the flag itself, so the view keeps its look until updateSubscriptionState is
 * called again.
 */
package com.vk.articles.authorpage.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.dialogs.actionspopup.ActionsPopup
import com.vk.core.util.Screen
import com.vk.extensions.TextViewExt
import com.vk.extensions.onClick
import com.vk.extensions.setBackgroundRes
import com.vk.extensions.setPaddings
import com.vtosters.lite.R

class ArticleAuthorSubscribeView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val actionButton: TextView

    /**
     * Read by the click handler to choose between toggling directly and opening the unsubscribe
     * popup. It is false until the first updateSubscriptionState call.
     */
    private var subscribed = false

    var toggleSubscription: (() -> Unit)? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_article_author_subscribe_view, this)
        orientation = VERTICAL
        // The !! throws if the inflated layout has no view with this id, and the same holds for
        // the button below.
        titleView = findViewById<TextView>(R.id.title)!!
        actionButton = findViewById<TextView>(R.id.button)!!.apply {
            onClick {
                if (subscribed) {
                    showUnsubscribeMenu()
                } else {
                    toggleSubscription?.invoke()
                }
            }
        }
    }

    private fun showUnsubscribeMenu() {
        // The popup is anchored to the button. Its only item calls the same toggleSubscription
        // used for subscribing, so one callback serves both directions.
        val popupActions = ActionsPopup.Builder(actionButton, true)
        val unsubscribe = context.getString(R.string.profile_unsubscribe)
        popupActions.addItem(unsubscribe) {
            toggleSubscription?.invoke()
        }
        popupActions.show(true)
    }

    fun updateSubscriptionState(isShortLabel: Boolean, subscribed: Boolean) {
        this.subscribed = subscribed
        // In the subscribed state the button text ignores isShortLabel, and only the title changes
        // with it.
        if (subscribed) {
            if (isShortLabel) {
                titleView.setText(R.string.vkaa_articles_exclusive_short)
            } else {
                titleView.setText(R.string.vkaa_articles_exclusive)
            }

            actionButton.run {
                setText(R.string.vkaa_author_subscribed)

                TextViewExt.setTextColorAttr(this, R.attr.header_tint)
                setBackgroundRes(R.drawable.bg_bdr_button_24dp)

                com.vk.core.extensions.TextViewExt.setStartDrawable(this, R.drawable.header_check_with_tint, R.attr.header_tint)
                // The right padding is 13dp here and 16dp in the unsubscribed branch. The check
                // icon added at the start is set only on this branch.
                setPaddings(right = Screen.dp(13))
            }
        } else {
            if (isShortLabel) {
                titleView.setText(R.string.vkaa_articles_exclusive_short)
                actionButton.setText(R.string.vkaa_articles_exclusive_subscribe)
            } else {
                titleView.setText(R.string.vkaa_articles_exclusive)
                actionButton.setText(R.string.vkaa_articles_exclusive_subscribe_me)
            }

            actionButton.run {
                TextViewExt.setTextColorAttr(this, R.attr.accent)
                setBackgroundRes(R.drawable.bg_button_24dp)
                // Clears the check icon left from an earlier subscribed state, since the same
                // button is restyled on every call.
                com.vk.core.extensions.TextViewExt.clearDrawables(this)
                setPaddings(right = Screen.dp(16))
            }
        }
    }
}
