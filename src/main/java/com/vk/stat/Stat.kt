package com.vk.stat

import com.vk.stat.scheme.SchemeStat

/**
 * The statistics engine's switch. The engine that sends events is not part of this program, so
 * statistics stay off and the trackers that ask here send nothing.
 */
object Stat {
    @JvmStatic
    fun isEnabled(): Boolean = false

    /** A network event to fill with the requests' measures and send. */
    @JvmStatic
    fun newNetworkEvent(): NetworkEvent = NetworkEvent()

    /** With no engine to hand it to, a sent event is dropped. */
    class NetworkEvent {
        private val infos = ArrayList<SchemeStat.TypeNetworkCommon>()

        fun addNetworkInfo(info: SchemeStat.TypeNetworkCommon) {
            infos.add(info)
        }

        fun send() {
            // Clears the infos so the event holds nothing after send; nothing is handed on.
            infos.clear()
        }
    }
}
