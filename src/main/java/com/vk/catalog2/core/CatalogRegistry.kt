package com.vk.catalog2.core

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.events.common.CatalogExternalEventsAdapter
import com.vk.catalog2.core.events.common.VkCatalogExternalEventsCompositeAdapter
import com.vk.catalog2.core.util.CatalogOnClickListener
import com.vk.music.common.MusicPlayerModel

/**
 * Keeps the entry point params of the open catalog screens by token, so that a screen opened
 * from another (its "show all", a section) shares its params. Params are made by [factory] the
 * first time a token is asked for, with the app's outside events subscribed to their commands
 * bus until the screen they were made for releases them.
 */
object CatalogRegistry {
    private val params = HashMap<String, CatalogEntryPointParams>()
    private val events = HashMap<String, CatalogExternalEventsAdapter>()
    private val owners = HashMap<String, Any>()

    /** Makes the params of a new entry point from its owner (the screen's fragment) and token. */
    @JvmStatic
    var factory: CatalogEntryPointFactory = CatalogEntryPointFactory { owner, token ->
        val context = (owner as? Fragment)?.requireContext() ?: owner as Context
        CatalogEntryPointParams(
            token,
            context,
            VkCatalogRouter(token),
            MusicPlayerModel(),
            owner as? CatalogOnClickListener ?: CatalogOnClickListener { _: Int, _: UIBlock -> }
        ).also {
            // The app's outside events (a community joined, a video changed) reach the screen's commands.
            events[token] = VkCatalogExternalEventsCompositeAdapter(it.commandsBus).apply { subscribe() }
        }
    }

    @JvmStatic
    fun obtainParams(token: String, owner: Any): CatalogEntryPointParams =
        params.getOrPut(token) { owners[token] = owner; factory.create(owner, token) }

    /** Releases the params of [token] if they were made for [owner]; a screen sharing them leaves them. */
    @JvmStatic
    fun releaseParams(token: String, owner: Any) {
        if (owners[token] !== owner) return
        owners.remove(token)
        params.remove(token)
        events.remove(token)?.unsubscribe()
    }

    @JvmStatic
    fun configurationSerializer(): ConfigurationSerializer = ConfigurationSerializer

    /**
     * Keeps a configuration in a bundle: its class and its [CatalogConfiguration.makeExtras].
     * The class is made again from the extras by its constructor that takes a bundle.
     */
    object ConfigurationSerializer {
        private const val KEY_CLASS = "catalog_configuration_class"

        fun toBundle(configuration: CatalogConfiguration): Bundle =
            configuration.makeExtras().also { it.putString(KEY_CLASS, configuration.javaClass.name) }

        fun fromBundle(bundle: Bundle?): CatalogConfiguration {
            val extras = bundle ?: throw IllegalArgumentException("No catalog configuration")
            return Class.forName(extras.getString(KEY_CLASS)!!).getConstructor(Bundle::class.java)
                .newInstance(extras) as CatalogConfiguration
        }
    }
}
