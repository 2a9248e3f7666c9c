package com.vk.newsfeed.holders.attachments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.common.Attachment
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayerModel
import com.vtosters.lite.R
import com.vtosters.lite.attachments.PodcastAttachment

/**
 * A podcast episode of a post in the given layout: its title, its owner, and a button that plays
 * it through the player model.
 */
class PodcastHolder(layoutId: Int, parent: ViewGroup, private val model: PlayerModel?) :
    BaseAttachmentHolder(android.view.LayoutInflater.from(parent.context).inflate(layoutId, parent, false)) {

    private var titleView: TextView? = null
    private var subtitleView: TextView? = null

    /** Finds the layout's views and sets the play button up; called once after creation. */
    fun prepare() {
        titleView = itemView.findViewById(R.id.title)
        subtitleView = itemView.findViewById(R.id.subtitle)
        itemView.findViewById<View?>(R.id.button)?.setOnClickListener {
            val track = (item as? PodcastAttachment)?.podcast ?: return@setOnClickListener
            model?.play(track, listOf(track), MusicPlaybackLaunchContext.NONE)
        }
    }

    fun bindItem(attachment: PodcastAttachment) = bind(attachment)

    override fun onBind(item: Attachment) {
        val podcast = item as? PodcastAttachment ?: return
        titleView?.text = podcast.podcast.title
        subtitleView?.text = podcast.owner?.name ?: podcast.podcast.artist
    }
}
