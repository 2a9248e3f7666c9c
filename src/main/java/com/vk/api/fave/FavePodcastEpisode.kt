/*
 * Defines a callback for podcast-episode favorite changes and a singleton Controller that passes
 * each change on to its registered listeners. The Controller posts every change to the main
 * looper, so listeners run there. Each listener sees the listener set as it stands when the posted
 * task runs, not as it stood when the change was reported.
 */
package com.vk.api.fave

import android.os.Handler
import android.os.Looper

import java.util.HashSet

interface FavePodcastEpisode {
    fun onFaveChanged(episodeOwnerId: Int, episodeId: Int, favorite: Boolean)

    object Controller : FavePodcastEpisode {
        private object HandlerProvider : () -> Handler {
            override fun invoke(): Handler = Handler(Looper.getMainLooper())
        }

        private val listeners = HashSet<FavePodcastEpisode>()
        // The main-thread Handler is created only on the first notification.
        private val handlerLazy = lazy(HandlerProvider)
        private val handler by handlerLazy

        fun addListener(episode: FavePodcastEpisode) {
            // Adding the same listener twice keeps a single entry, so it is notified once.
            listeners.add(episode)
        }

        fun removeListener(episode: FavePodcastEpisode) {
            listeners.remove(episode)
        }

        // Listeners are notified on the main thread
        override fun onFaveChanged(episodeOwnerId: Int, episodeId: Int, favorite: Boolean) {
            handler.post(Notifier(episodeOwnerId, episodeId, favorite))
        }

        private class Notifier(private val episodeOwnerId: Int, private val episodeId: Int, private val favorite: Boolean) : Runnable {
            override fun run() {
                for (listener in listeners) {
                    listener.onFaveChanged(episodeOwnerId, episodeId, favorite)
                }
            }
        }
    }
}
