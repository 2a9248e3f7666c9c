/*
 * Maps catalog blocks to item counts, per-position image URLs, item widths and view holders, and
 * also loads catalog sections and block pages. `createViewHolder` is the central dispatch: it
 * switches first on the block's data type and then on its view type, and falls back to an
 * `EmptyVh` for any pair it does not handle. Pagination-driven holders get their presenters from
 * `createVerticalPresenter`, `createVerticalListVh` and `CatalogBlockListPresenter`, which fetch
 * pages through `loadSection` and `getBlockItems`. Parsers and response transformers come from
 * getters that return a new object on each call. Subclasses can override the open loaders, the
 * width table and the sticker, gift and link actions.
 */
package com.vk.catalog2.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.annotation.CallSuper
import com.vk.api.gifts.GiftGetByStickerId
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.analytics.AnalyticsBindListener
import com.vk.catalog2.core.analytics.CatalogBindListenerGroup
import com.vk.catalog2.core.api.CatalogGetBlockItems
import com.vk.catalog2.core.api.CatalogGetSection
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBanner
import com.vk.catalog2.core.blocks.UIBlockLink
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicPlaylist
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.blocks.UIBlockPlaceholder
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.blocks.UIBlockVideoAlbum
import com.vk.catalog2.core.blocks.stickers.UIBlockStickerPack
import com.vk.catalog2.core.holders.common.ActionAdvButtonVh
import com.vk.catalog2.core.holders.common.ActionClearRecentVh
import com.vk.catalog2.core.holders.common.ActionOpenScreenButtonVh
import com.vk.catalog2.core.holders.common.ActionSortVh
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.EmptyVh
import com.vk.catalog2.core.holders.common.HeaderClearBlocksVh
import com.vk.catalog2.core.holders.common.HeaderShowAllVh
import com.vk.catalog2.core.holders.common.PlaceholderVh
import com.vk.catalog2.core.holders.common.SearchSuggestionVh
import com.vk.catalog2.core.holders.common.SeparatorVh
import com.vk.catalog2.core.holders.containers.BannersVh
import com.vk.catalog2.core.holders.containers.DynamicGridVh
import com.vk.catalog2.core.holders.containers.GridListVh
import com.vk.catalog2.core.holders.containers.HorizontalListVh
import com.vk.catalog2.core.holders.containers.HorizontalNonScrollableListVh
import com.vk.catalog2.core.holders.containers.NotificationVh
import com.vk.catalog2.core.holders.containers.ShowAllListVh
import com.vk.catalog2.core.holders.containers.VerticalListVh
import com.vk.catalog2.core.holders.containers.ViewPagerVh
import com.vk.catalog2.core.holders.friends.FriendsActionVh
import com.vk.catalog2.core.holders.friends.FriendsBirthdaysPackableVh
import com.vk.catalog2.core.holders.friends.FriendsItemListVh
import com.vk.catalog2.core.holders.friends.FriendsOldRequestsVh
import com.vk.catalog2.core.holders.friends.FriendsRequestItemVh
import com.vk.catalog2.core.holders.friends.FriendsSliderItemVh
import com.vk.catalog2.core.holders.group.GroupInviteVh
import com.vk.catalog2.core.holders.group.GroupVh
import com.vk.catalog2.core.holders.headers.ToolbarVh
import com.vk.catalog2.core.holders.music.MusicActionCreatePlaylistVh
import com.vk.catalog2.core.holders.music.MusicActionButtonVh
import com.vk.catalog2.core.holders.music.MusicPlaylistVh
import com.vk.catalog2.core.holders.music.MusicSpecialVh
import com.vk.catalog2.core.holders.music.MusicTrackVh
import com.vk.catalog2.core.holders.music.artist.ArtistInfoVh
import com.vk.catalog2.core.holders.shopping.BaseLinkGridGroupBannerAdapterFactory
import com.vk.catalog2.core.holders.shopping.BaseLinkGridGroupGridAdapterFactory
import com.vk.catalog2.core.holders.stickers.StickerPackDoubleStackedSliderItemVh
import com.vk.catalog2.core.holders.stickers.StickerPackSliderLargeItemVh
import com.vk.catalog2.core.holders.stickers.StickerPackSliderSmallItemVh
import com.vk.catalog2.core.holders.stickers.StickerPackTripleStackedSliderItemVh
import com.vk.catalog2.core.holders.stickers.StickerPackVerticalListItemVh
import com.vk.catalog2.core.holders.video.VideoActionCreateAlbumVh
import com.vk.catalog2.core.holders.video.VideoActionUploadVh
import com.vk.catalog2.core.holders.video.VideoAlbumVh
import com.vk.catalog2.core.holders.video.VideoItemAutoPlayVh
import com.vk.catalog2.core.holders.video.VideoItemListLargeSquareHolder
import com.vk.catalog2.core.holders.video.VideoItemListLargeVerticalHolder
import com.vk.catalog2.core.holders.video.VideoItemListLargeVh
import com.vk.catalog2.core.holders.video.VideoItemListSmallVh
import com.vk.catalog2.core.holders.video.VideoItemNoAutoPlayVh
import com.vk.catalog2.core.holders.video.VideoItemSliderVh
import com.vk.catalog2.core.presenters.CatalogBlockListPresenter
import com.vk.catalog2.core.presenters.CatalogPaginationListPresenter
import com.vk.catalog2.core.presenters.CatalogPaginationPresenterWrapper
import com.vk.catalog2.core.presenters.CatalogReorderingPresenter
import com.vk.catalog2.core.presenters.CatalogReplacementPresenter
import com.vk.catalog2.core.presenters.CatalogSectionPresenter
import com.vk.catalog2.core.ui.CatalogItemTouchHelperCallback
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.ui.decorations.CatalogRecyclerGridOffsetsItemDecorator
import com.vk.catalog2.core.ui.decorations.CatalogRecyclerHorizontalOffsetsItemDecorator
import com.vk.catalog2.core.ui.decorations.CatalogRecyclerVerticalOffsetsItemDecorator
import com.vk.catalog2.core.y.ActionFollowVh
import com.vk.catalog2.core.y.LinkVh
import com.vk.catalog2.core.y.e.MusicTrackPickerVh
import com.vk.core.extensions.withLoadingOptions
import com.vk.core.util.getDimenPx
import com.vk.dto.stickers.StickerStockItem
import com.vk.imageloader.ImageScreenSize
import com.vk.lists.PaginationHelper
import com.vk.music.model.MusicArtistModelImpl
import com.vk.stickers.bridge.GiftData
import com.vk.stickers.bridge.StickersBridgeBilling
import com.vk.stickers.bridge.StickersBridgeProvider
import io.reactivex.Observable

/**
 * Holds the owner id and ref that `getOwnerId`, `getRef` and `makeExtras` return. All holder
 * construction and data loading for the catalog is routed through this class.
 */
abstract class VkCatalogConfiguration(
    private val ownerId: Int,
    private val ref: String?
) : CatalogConfiguration {

    override fun getOwnerId() = ownerId

    override fun getRef() = ref

    /**
     * Always 3, whatever the block or section.
     */
    override fun getMaxItemCount() = 3

    /**
     * Returns how many items a block contributes, derived from its data type. Links, videos,
     * tracks and groups give 1. Base links and artist videos give 2. Playlists count their
     * thumbnails. Notification placeholders give 1, and everything else gives 0.
     */
    override fun getBlockType(block: UIBlock): Int = when (block.dataType) {
        CatalogDataType.DATA_TYPE_LINKS,
        CatalogDataType.DATA_TYPE_VIDEO_VIDEOS,
        CatalogDataType.DATA_TYPE_MUSIC_TRACKS,
        CatalogDataType.DATA_TYPE_GROUPS -> 1
        // Artist videos share this count with base links, not with plain videos.
        CatalogDataType.DATA_TYPE_BASE_LINKS, CatalogDataType.DATA_TYPE_ARTIST_VIDEOS -> 2
        CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS -> {
            // Any block that is not a `UIBlockMusicPlaylist` yields a null playlist, so it ends up
            // at 0.
            val playlist = (block as? UIBlockMusicPlaylist)?.playlist
            // The thumbs list wins when present, even if a single thumb is also set. For example,
            // 4 thumbs give 4, no thumbs but one thumb gives 1, and neither gives 0.
            playlist?.thumbs?.size ?: playlist?.thumb?.let { 1 } ?: 0
        }
        // Placeholder blocks count as 1 only for the NOTIFICATION view type. That matches
        // `getBlockTitle`, which returns a URL only for that view type.
        CatalogDataType.DATA_TYPE_PLACEHOLDER -> if (block.viewType == CatalogViewType.NOTIFICATION) 1 else 0
        else -> 0
    }

    /**
     * Every block spans a single column.
     */
    override fun getBlockSpanSize(block: UIBlock) = 1

    /**
     * Overrides must call super so that the "ref" and "owner_id" entries stay in the bundle they
     * extend.
     */
    @CallSuper
    override fun makeExtras(): Bundle {
        val extras = Bundle()
        // `ref` may be null, and a null string value is stored as is under this key.
        extras.putString("ref", ref)
        extras.putInt("owner_id", ownerId)
        return extras
    }

    // A new parser and transformer are created on every access
    override fun getParser() = CatalogParser()

    /**
     * Each access builds a new `NestedListTransformer`, so each presenter created below that reads
     * `responseTransformer` receives a separate instance.
     */
    override fun getResponseTransformer(): CatalogResponseTransformer = NestedListTransformer()

    /**
     * Fixed at 3 columns. The touch helper callback below is also built with 3.
     */
    override fun getColumnCount() = 3

    /**
     * Reading `parser` here calls `getParser`, so every section request gets a freshly created
     * `CatalogParser`.
     */
    override fun loadSection(sectionId: String?, fromStartId: String?): Observable<CatalogResponse<CatalogSection>> =
        CatalogGetSection(parser, sectionId, fromStartId).toObservable()

    /**
     * A null block id is sent as an empty string. `nextFrom` is passed through unchanged for
     * paging.
     */
    open fun getBlockItems(blockId: String?, nextFrom: String?): Observable<CatalogResponse<CatalogBlock>> =
        CatalogGetBlockItems(parser, blockId.orEmpty(), nextFrom).toObservable()

    /**
     * Despite the name, this returns an image URL for the item at `position`, or null. The URL is
     * picked from the block's image set using the width that `getItemWidth` gives for the block's
     * data and view types.
     */
    override fun getBlockTitle(context: Context, position: Int, uiBlock: UIBlock): String? {
        // Width 0 is returned for data types that `getItemWidth` does not list, and the lookups
        // below receive that 0 as is.
        val itemWidth = getItemWidth(context, position, uiBlock.dataType, uiBlock.viewType)
        return when (uiBlock) {
            is UIBlockLink -> uiBlock.link.image.findNearestWidth(itemWidth)?.url
            is UIBlockVideoAlbum -> uiBlock.album.image.findNearestWidth(itemWidth)?.url
            is UIBlockVideo -> {
                // Only the first video item uses a width-matched image. Later positions use the
                // file's single preview URL.
                if (position == 0) {
                    uiBlock.videoFile.image?.findNearestWidth(itemWidth)?.url
                } else {
                    uiBlock.videoFile.previewUrl
                }
            }
            is UIBlockStickerPack -> {
                // For sticker packs the rule is the reverse of videos: position 0 takes the pack's
                // full image URL, and later positions take the width-matched icon.
                if (position == 0) {
                    uiBlock.stickerItem.imageUrl
                } else {
                    uiBlock.stickerItem.icon?.findNearestWidth(itemWidth)?.url
                }
            }
            is UIBlockBanner -> uiBlock.banner.images.getUrl(itemWidth)
            is UIBlockPlaceholder -> if (uiBlock.viewType == CatalogViewType.NOTIFICATION) {
                // Only notification placeholders have an image. Every other placeholder view type
                // returns null.
                uiBlock.image.findNearestWidth(itemWidth)?.url
            } else {
                null
            }
            is UIBlockMusicPlaylist -> {
                val playlist = uiBlock.playlist
                // A single thumb wins for every position. Without one, `position` indexes the
                // thumbs list, so it must be below the list size, which is the count
                // `getBlockType` reports for such a playlist.
                val thumb = playlist.thumb ?: playlist.thumbs?.get(position)
                thumb?.getUrlForWidth(itemWidth)
            }
            is UIBlockMusicTrack -> {
                // A track yields a URL only when it has a thumb.
                val thumb = uiBlock.track.thumb
                thumb?.getUrlForWidth(itemWidth)
            }
            else -> null
        }
    }

    /**
     * Gives the target image width in pixels for a data type and view type, mostly from dimension
     * resources. Data types that are not listed give 0.
     */
    open fun getItemWidth(
        context: Context,
        position: Int,
        blockType: CatalogDataType,
        blockViewType: CatalogViewType
    ): Int = when (blockType) {
        // LARGE_SLIDER and SLIDER resolve to the same large-slider dimension. Unlisted link view
        // types use the small item height resource.
        CatalogDataType.DATA_TYPE_LINKS -> when (blockViewType) {
            CatalogViewType.LARGE_SLIDER -> context.getDimenPx(DimenResources.catalog_link_larger_slider_content_item_width)
            CatalogViewType.SLIDER -> context.getDimenPx(DimenResources.catalog_link_larger_slider_content_item_width)
            // A list of links uses the playlist image size.
            CatalogViewType.LIST -> context.getDimenPx(DimenResources.music_playlist_image)
            else -> context.getDimenPx(DimenResources.catalog_link_small_content_item_height)
        }
        // Unlisted video view types fall back to `ImageScreenSize.BIG` rather than a resource
        // dimension.
        CatalogDataType.DATA_TYPE_VIDEO_VIDEOS -> when (blockViewType) {
            CatalogViewType.LIST -> context.getDimenPx(DimenResources.video_catalog_small_content_item_width)
            // SLIDER and DOUBLE_STACKED_SLIDER share the small slider width.
            CatalogViewType.SLIDER,
            CatalogViewType.DOUBLE_STACKED_SLIDER -> context.getDimenPx(DimenResources.video_catalog_small_slider_content_item_width)
            CatalogViewType.LARGE_SLIDER -> context.getDimenPx(DimenResources.video_catalog_large_slider_content_item_width)
            else -> ImageScreenSize.BIG.size
        }
        // Album width does not depend on the view type.
        CatalogDataType.DATA_TYPE_VIDEO_ALBUMS -> context.getDimenPx(DimenResources.video_catalog_album_small_content_item_width)
        // The list check comes before the slider check. A view type that is neither gets 0.
        CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS ->
            if (blockViewType.isList()) {
                context.getDimenPx(DimenResources.music_playlist_image)
            } else {
                if (blockViewType.isSlider()) {
                    context.getDimenPx(DimenResources.music_playlist_slider_image_size)
                } else {
                    0
                }
            }
        // Track images use one size for every view type.
        CatalogDataType.DATA_TYPE_MUSIC_TRACKS -> context.getDimenPx(DimenResources.music_track_image)
        else -> 0
    }

    /**
     * Each call builds a new presenter with its own parser and transformer. It is wired to the
     * entry point's commands bus.
     */
    protected fun createReplacementPresenter(
        params: CatalogEntryPointParams
    ): CatalogReplacementPresenter = CatalogReplacementPresenter(
        parser,
        params.commandsBus,
        responseTransformer
    )

    /**
     * Builds a paginated vertical list holder. By default it creates its own section presenter for
     * the block. The show-all branch passes a wrapped presenter in its place.
     */
    protected open fun createVerticalListVh(
        block: UIBlock?,
        params: CatalogEntryPointParams,
        presenter: CatalogPaginationListPresenter<CatalogResponse<CatalogSection>> = createVerticalPresenter(
            block,
            params = params
        )
    ): CatalogPaginatedListViewHolder = PaginationHelper.createWithStartFrom(presenter)
        .also { it.setPageSize(params.pageSize) }
        .let { helper ->
            VerticalListVh(this, helper, presenter, params)
        }

    /**
     * Both arguments are ignored, so every unhandled combination gets an identical `EmptyVh`.
     */
    private fun createEmptyHolder(blockType: CatalogDataType, viewType: CatalogViewType): CatalogViewHolder =
        EmptyVh()

    private fun createReorderingPresenter(params: CatalogEntryPointParams) =
        CatalogReorderingPresenter(params.commandsBus)

    /**
     * Builds a section presenter whose page requests go to `loadSection`. The section id defaults
     * to the block's id, or to an empty string when the block is null.
     */
    private fun createVerticalPresenter(
        block: UIBlock?,
        defaultSectionId: String = block?.blockId.orEmpty(),
        params: CatalogEntryPointParams
    ): CatalogPaginationListPresenter<CatalogResponse<CatalogSection>> = object : CatalogRequestFactory<CatalogSection> {
        // A non-null ref supplied by pagination replaces the default section id. `fromPosition` is
        // ignored.
        override fun load(ref: String?, fromStartId: String?, fromPosition: Int?) =
            loadSection(ref ?: defaultSectionId, fromStartId)
    }.let {
        val uiBlockList = block as? UIBlockList
        // Loading is shown unless the block is a `UIBlockList` that already holds blocks. A list
        // with 5 blocks gives false, while an empty list or a non-list block gives true.
        val showLoading = uiBlockList?.let { it.blocks.size == 0 } ?: true
        // The `UIBlockList` is passed along as well, or null when the block is of another type.
        CatalogSectionPresenter(
            it,
            responseTransformer,
            params,
            createReorderingPresenter(params),
            showLoading,
            uiBlockList
        )
    }

    /**
     * Chooses a holder by data type and then by view type. This `when` is an expression without
     * `else`, so every `CatalogDataType` value needs its own branch for the code to compile.
     * Unhandled view types inside a branch fall back to `createEmptyHolder`.
     */
    override fun createViewHolder(
        blockType: CatalogDataType,
        viewType: CatalogViewType,
        block: UIBlock?,
        params: CatalogEntryPointParams
    ): CatalogViewHolder {
        return when (blockType) {
            CatalogDataType.UNKNOWN,
            CatalogDataType.DATA_SYNTHETIC_CATALOG -> createEmptyHolder(blockType, viewType)
            // Builds a "show all" screen as a toolbar plus a paginated vertical list.
            CatalogDataType.DATA_SYNTHETIC_SHOW_ALL -> {
                with(params) {
                    // The toolbar receives a separate replacement presenter, distinct from the
                    // list presenter built below.
                    val toolbarVh = ToolbarVh(
                        onClickListener,
                        commandsBus,
                        presenter = createReplacementPresenter(params)
                    )
                    // The presenter gets a null block, so loading is always shown and no preloaded
                    // list is passed. The section id still comes from this block. The lambda
                    // receives the wrapped presenter, which becomes the list's presenter in place
                    // of the default.
                    CatalogPaginationPresenterWrapper.wrap(
                        createVerticalPresenter(null, block?.blockId.orEmpty(), params)
                    ) {
                        ShowAllListVh(
                            toolbarVh,
                            createVerticalListVh(block, params, it)
                        )
                    }
                }
            }
            CatalogDataType.DATA_SYNTHETIC_SECTION -> {
                when (viewType) {
                    // Stacked sliders become grids, with 2 rows for double and 3 rows for the
                    // triple variants.
                    CatalogViewType.DOUBLE_STACKED_SLIDER -> GridListVh(this, 2, params)
                    CatalogViewType.TRIPLE_STACKED_SLIDER,
                    CatalogViewType.TRIPLE_STACKED_SLIDER_PICKER,
                    CatalogViewType.MUSIC_CHART_TRIPLE_STACKED_SLIDER -> GridListVh(this, 3, params)
                    // All list-like section view types share the paginated vertical list built
                    // from this block.
                    CatalogViewType.LIST,
                    CatalogViewType.LIST_PICKER,
                    CatalogViewType.LARGE_LIST,
                    CatalogViewType.MUSIC_CHART_LIST -> createVerticalListVh(block, params)
                    // Horizontal sliders page through block items, with pagination's ref used as
                    // the block id. Unlike the vertical list, no page size is set on this helper.
                    CatalogViewType.SLIDER,
                    CatalogViewType.LARGE_SLIDER -> {
                        val listFactory = object : CatalogRequestFactory<CatalogBlock> {
                            override fun load(ref: String?, fromStartId: String?, fromPosition: Int?) =
                                getBlockItems(ref, fromStartId)
                        }
                        val presenter = CatalogBlockListPresenter(
                            params.context,
                            listFactory,
                            responseTransformer
                        )
                        val helper = PaginationHelper.createWithStartFrom(presenter)
                        HorizontalListVh(this, helper, presenter, params)
                    }
                    else -> createEmptyHolder(blockType, viewType)
                }
            }
            CatalogDataType.DATA_TYPE_ACTION -> {
                // Inside `with(params)`, plain `this` refers to the params object. That is why the
                // configuration is passed as `this@VkCatalogConfiguration`.
                with(params) {
                    when (viewType) {
                        // Receives both the configuration and the params.
                        CatalogViewType.BUTTONS_HORIZONTAL -> HorizontalNonScrollableListVh(this@VkCatalogConfiguration, this)
                        CatalogViewType.FIENDS_HORIZONTAL_ACTION -> FriendsOldRequestsVh()
                        CatalogViewType.SYNTHETIC_ACTION_ADV_URL -> ActionAdvButtonVh(router)
                        // Add-friend and scan-QR actions share one holder type.
                        CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND,
                        CatalogViewType.SYNTHETIC_ACTION_SCAN_QR -> FriendsActionVh()
                        CatalogViewType.SYNTHETIC_ACTION_FOLLOW -> ActionFollowVh(commandsBus, imageUtils)
                        // Gets its own replacement presenter next to the router.
                        CatalogViewType.SYNTHETIC_ACTION_FRIENDS_SORT_MODES -> ActionSortVh(
                            router,
                            createReplacementPresenter(this)
                        )
                        CatalogViewType.SYNTHETIC_ACTION_OPEN_SCREEN -> ActionOpenScreenButtonVh(router)
                        CatalogViewType.SYNTHETIC_ACTION_UPLOAD_VIDEO -> VideoActionUploadVh()
                        CatalogViewType.SYNTHETIC_ACTION_CREATE_ALBUM -> VideoActionCreateAlbumVh()
                        // Both music buttons and this create-playlist button use the same button
                        // layout. They differ only in icon and label.
                        CatalogViewType.SYNTHETIC_ACTION_CREATE_PLAYLIST -> MusicActionCreatePlaylistVh(
                            DrawableResources.ic_list_add_24,
                            LayoutIds.catalog_music_action_music_btn,
                            DimenResources.catalog_playlist_play_icon_padding
                        )
                        CatalogViewType.SYNTHETIC_ACTION_PLAY_AUDIO_FROM_BLOCK -> MusicActionButtonVh(
                            DrawableResources.ic_play_24,
                            LayoutIds.catalog_music_action_music_btn,
                            StringResources.music_playlist_controls_play_all,
                            playerModel
                        )
                        // Same as play-all, but with the shuffle icon and label.
                        CatalogViewType.SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK -> MusicActionButtonVh(
                            DrawableResources.ic_shuffle_24,
                            LayoutIds.catalog_music_action_music_btn,
                            StringResources.music_button_shuffle,
                            playerModel
                        )
                        // Under this data type, the clear-recents view type gets
                        // `ActionClearRecentVh`. Under `DATA_TYPE_NONE`, the same view type gets
                        // `HeaderClearBlocksVh`.
                        CatalogViewType.SYNTHETIC_HEADER_CLEAR_RECENTS -> ActionClearRecentVh(commandsBus)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            // Blocks without a data type still map to headers, separators, advertising buttons and
            // tabs.
            CatalogDataType.DATA_TYPE_NONE -> {
                with(params) {
                    when (viewType) {
                        CatalogViewType.HEADER -> HeaderShowAllVh(
                            this@VkCatalogConfiguration,
                            router,
                            createReplacementPresenter(this),
                            eventsBus
                        )
                        // Same as HEADER, with an extra layout argument.
                        CatalogViewType.HEADER_COMPACT -> HeaderShowAllVh(
                            this@VkCatalogConfiguration,
                            router,
                            createReplacementPresenter(this),
                            eventsBus,
                            LayoutIds.catalog_simple_header_suggestion
                        )
                        CatalogViewType.SEPARATOR -> SeparatorVh()
                        CatalogViewType.SYNTHETIC_HEADER_CLEAR_RECENTS -> HeaderClearBlocksVh(
                            commandsBus,
                            eventsBus
                        )
                        // Same holder as in the action branch.
                        CatalogViewType.SYNTHETIC_ACTION_ADV_URL -> ActionAdvButtonVh(router)
                        // Gets the configuration, the params and the fixed argument 3.
                        CatalogViewType.SYNTHETIC_TABS -> ViewPagerVh(this@VkCatalogConfiguration, this, 3)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_BASE_LINKS -> {
                when (viewType) {
                    // LIST builds a grid adapter and SLIDER builds a banner adapter, both inside
                    // `DynamicGridVh`.
                    CatalogViewType.LIST -> DynamicGridVh(BaseLinkGridGroupGridAdapterFactory(), params)
                    CatalogViewType.SLIDER -> DynamicGridVh(BaseLinkGridGroupBannerAdapterFactory(), params)
                    else -> createEmptyHolder(blockType, viewType)
                }
            }
            CatalogDataType.DATA_TYPE_LINKS -> {
                when (viewType) {
                    // The large slider is sized by a height resource, while the other link holders
                    // are sized by width resources.
                    CatalogViewType.LARGE_SLIDER -> LinkVh(
                        LayoutIds.catalog_link_large_slider_item,
                        DimenResources.catalog_link_larger_slider_content_item_height,
                        params.imageUtils
                    )
                    // Only the small slider variant turns on the verify badge.
                    CatalogViewType.SLIDER -> LinkVh(
                        LayoutIds.catalog_link_slider_item,
                        DimenResources.catalog_link_small_slider_content_item_width,
                        params.imageUtils,
                        showVerifyBadge = true
                    )
                    CatalogViewType.LIST -> LinkVh(
                        LayoutIds.catalog_link_large_list_item,
                        DimenResources.music_playlist_image,
                        params.imageUtils
                    )
                    else -> LinkVh(
                        LayoutIds.catalog_link_list_item,
                        DimenResources.catalog_link_small_content_item_width,
                        params.imageUtils
                    )
                }
            }
            // Builds three callbacks that close over the params and this configuration. Each
            // holder receives only the callbacks its view type needs.
            CatalogDataType.DATA_TYPE_STICKER_PACKS -> {
                with(params) {
                    // Opening a pack calls `openGiftDialog` with the pack id. The explicit `Unit`
                    // fixes the lambda's return type.
                    val openStickerPackAction = { context: Context, stickerPack: StickerStockItem ->
                        openGiftDialog(context, stickerPack.id)
                        Unit
                    }
                    // Uses the billing bridge from params, which may be null. In that case
                    // `buyStickerPack` does nothing.
                    val buyStickerPackAction = { stickerPack: StickerStockItem ->
                        buyStickerPack(stickersBridge, stickerPack)
                        Unit
                    }
                    // Returns whatever `sendGiftForSticker` returns, which is Unit.
                    val giftStickerPackAction = { context: Context, stickerPack: StickerStockItem ->
                        sendGiftForSticker(context, stickerPack)
                    }
                    when (viewType) {
                        // Both single-row sliders get only the open action.
                        CatalogViewType.LARGE_SLIDER -> StickerPackSliderLargeItemVh(openStickerPackAction)
                        // Stacked sliders get both the open and the buy actions.
                        CatalogViewType.TRIPLE_STACKED_SLIDER -> StickerPackTripleStackedSliderItemVh(
                            openStickerPackAction,
                            buyStickerPackAction
                        )
                        CatalogViewType.DOUBLE_STACKED_SLIDER -> StickerPackDoubleStackedSliderItemVh(
                            openStickerPackAction,
                            buyStickerPackAction
                        )
                        // Only the list view types get the gift action as well.
                        CatalogViewType.LIST,
                        CatalogViewType.LARGE_LIST -> StickerPackVerticalListItemVh(
                            openStickerPackAction,
                            buyStickerPackAction,
                            giftStickerPackAction
                        )
                        CatalogViewType.SLIDER -> StickerPackSliderSmallItemVh(openStickerPackAction)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            // The banner click callback sends the URL through `openLink`.
            CatalogDataType.DATA_TYPE_STICKERS_BANNERS -> BannersVh { context, url: String ->
                openLink(context, url)
            }
            CatalogDataType.DATA_TYPE_PLACEHOLDER -> {
                with(params) {
                    when (viewType) {
                        CatalogViewType.LIST -> PlaceholderVh(commandsBus)
                        // LARGE_LIST differs from LIST only by the `tinted = false` flag.
                        CatalogViewType.LARGE_LIST -> PlaceholderVh(commandsBus, tinted = false)
                        CatalogViewType.NOTIFICATION -> NotificationVh(commandsBus, eventsBus)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            // User blocks map to birthday, request, slider and list holders. Unhandled view types
            // get an empty holder.
            CatalogDataType.DATA_TYPE_CATALOG_USERS -> {
                with(params) {
                    when (viewType) {
                        CatalogViewType.FRIENDS_BIRTHDAYS_LIST -> FriendsBirthdaysPackableVh(analyticsHelper)
                        // FRIENDS_REQUEST reuses the same holder as the FIENDS_HORIZONTAL_ACTION
                        // action.
                        CatalogViewType.FRIENDS_REQUEST -> FriendsOldRequestsVh()
                        // The four request and suggestion view types share one holder type.
                        CatalogViewType.FRIENDS_UNREAD_REQUEST,
                        CatalogViewType.LIST_FRIENDS_REQUESTS,
                        CatalogViewType.LIST_FRIENDS_REQUESTS_OUT,
                        CatalogViewType.LIST_FRIENDS_SUGGEST -> FriendsRequestItemVh(
                            listeners = CatalogBindListenerGroup().also { listener ->
                                bindListener?.let { listener.add(it) }
                                // The bind listener is added first, followed by an analytics
                                // listener. Each is added only when non-null, so the group may end
                                // up empty.
                                analyticsHelper?.let { listener.add(AnalyticsBindListener(it)) }
                            },
                            analyticsHelper = analyticsHelper
                        )
                        CatalogViewType.SLIDER -> FriendsSliderItemVh(imageUtils)
                        CatalogViewType.LIST -> FriendsItemListVh(commandsBus, analyticsHelper)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_GROUPS -> {
                with(params) {
                    when (viewType) {
                        // LARGE_SLIDER and SLIDER share the link slider layout with verification
                        // turned on. Every other view type uses the group list layout.
                        CatalogViewType.LARGE_SLIDER,
                        CatalogViewType.SLIDER -> GroupVh(
                            LayoutIds.catalog_link_slider_item,
                            DimenResources.catalog_link_small_slider_content_item_width,
                            analyticsHelper,
                            verifyEnabled = true
                        )
                        else -> GroupVh(
                            LayoutIds.catalog_group_list_item,
                            DimenResources.catalog_link_small_content_item_width,
                            analyticsHelper
                        )
                    }
                }
            }
            // Group invites ignore the view type.
            CatalogDataType.DATA_TYPE_GROUPS_INVITES -> GroupInviteVh(LayoutIds.catalog_groups_invite)
            CatalogDataType.DATA_TYPE_ARTIST_VIDEOS,
            CatalogDataType.DATA_TYPE_VIDEO_VIDEOS -> {
                // Artist videos and plain videos share this whole mapping. Sliders and the small
                // list do not autoplay, while the large-list variants do.
                with(params) {
                    when (viewType) {
                        // SLIDER and DOUBLE_STACKED_SLIDER share the small slider layout, width
                        // and placeholder.
                        CatalogViewType.SLIDER,
                        CatalogViewType.DOUBLE_STACKED_SLIDER -> VideoItemNoAutoPlayVh(
                            VideoItemSliderVh(
                                LayoutIds.catalog_video_slider_small_item,
                                DimenResources.video_catalog_small_slider_content_item_width,
                                DrawableResources.video_placeholder_64,
                                imageUtils
                            )
                        )
                        CatalogViewType.LARGE_SLIDER -> VideoItemNoAutoPlayVh(
                            VideoItemSliderVh(
                                LayoutIds.catalog_video_slider_large_item,
                                DimenResources.video_catalog_large_slider_content_item_width,
                                DrawableResources.video_placeholder_130,
                                imageUtils
                            )
                        )
                        CatalogViewType.LIST -> VideoItemNoAutoPlayVh(VideoItemListSmallVh())
                        // The 1:1 ratio uses a square holder, and the 4:5 ratio uses a vertical
                        // one.
                        CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1 -> VideoItemAutoPlayVh(
                            VideoItemListLargeSquareHolder(imageUtils)
                        )
                        CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5 -> VideoItemAutoPlayVh(
                            VideoItemListLargeVerticalHolder(imageUtils)
                        )
                        else -> VideoItemAutoPlayVh(VideoItemListLargeVh(imageUtils))
                    }
                }
            }
            CatalogDataType.DATA_TYPE_VIDEO_ALBUMS -> {
                with(params) {
                    // Sliders share the slider layout and every other view type uses the list
                    // layout. Both use the same width resource.
                    when (viewType) {
                        CatalogViewType.SLIDER,
                        CatalogViewType.DOUBLE_STACKED_SLIDER,
                        CatalogViewType.TRIPLE_STACKED_SLIDER -> VideoAlbumVh(
                            LayoutIds.catalog_video_album_slider_item,
                            DimenResources.video_catalog_album_small_content_item_width
                        )
                        else -> VideoAlbumVh(
                            LayoutIds.catalog_video_album_list_item,
                            DimenResources.video_catalog_album_small_content_item_width
                        )
                    }
                }
            }
            CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS -> {
                with(params) {
                    // The list check comes first, so a view type reporting both list and slider
                    // gets the list layout.
                    when {
                        viewType.isList() -> MusicPlaylistVh(LayoutIds.catalog_music_playlist_list)
                        viewType.isSlider() -> MusicPlaylistVh(LayoutIds.catalog_music_playlist_slider)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_MUSIC_TRACKS -> {
                with(params) {
                    when (viewType) {
                        // The two chart view types pass an extra 3 to `MusicTrackVh`. The other
                        // track holders use the two-argument form.
                        CatalogViewType.MUSIC_CHART_TRIPLE_STACKED_SLIDER -> MusicTrackVh(playerModel, LayoutIds.music_audio_item_ordered_playlist_320, 3)
                        // Picker view types build `MusicTrackPickerVh`, which also receives the
                        // click listener.
                        CatalogViewType.TRIPLE_STACKED_SLIDER_PICKER -> MusicTrackPickerVh(onClickListener, playerModel, LayoutIds.catalog_music_audio_item_picker_320)
                        CatalogViewType.MUSIC_CHART_LIST -> MusicTrackVh(playerModel, LayoutIds.music_audio_item_ordered_playlist, 3)
                        CatalogViewType.LIST_PICKER -> MusicTrackPickerVh(onClickListener, playerModel, LayoutIds.catalog_music_audio_item_picker)
                        CatalogViewType.TRIPLE_STACKED_SLIDER,
                        CatalogViewType.DOUBLE_STACKED_SLIDER -> MusicTrackVh(playerModel, LayoutIds.catalog_music_audio_item_slider)
                        CatalogViewType.LIST -> MusicTrackVh(playerModel, LayoutIds.music_audio_item_playlist)
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION -> {
                with(params) {
                    when (viewType) {
                        // LIST and SLIDER differ in layout and icon size and share the click
                        // listener.
                        CatalogViewType.LIST -> SearchSuggestionVh(
                            LayoutIds.catalog_common_list_search_hint_item,
                            DrawableResources.ic_search_24,
                            onClickListener
                        )
                        CatalogViewType.SLIDER -> SearchSuggestionVh(
                            LayoutIds.catalog_common_slider_search_hint_item,
                            DrawableResources.ic_search_16,
                            onClickListener
                        )
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_ARTIST -> {
                with(params) {
                    when (viewType) {
                        // Each artist holder gets a new `MusicArtistModelImpl` and a null first
                        // argument.
                        CatalogViewType.LIST -> ArtistInfoVh(null, playerModel, MusicArtistModelImpl())
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
            CatalogDataType.DATA_TYPE_MUSIC_SPECIAL -> {
                with(params) {
                    when (viewType) {
                        // Only LIST is handled, and it receives the configuration itself.
                        CatalogViewType.LIST -> MusicSpecialVh(
                            this@VkCatalogConfiguration,
                            router,
                            playerModel
                        )
                        else -> createEmptyHolder(blockType, viewType)
                    }
                }
            }
        }
    }

    /**
     * Each decoration getter returns a new decorator instance on every call.
     */
    override fun getExtraDecoration() = CatalogRecyclerHorizontalOffsetsItemDecorator()

    override fun getSectionDecoration() = CatalogRecyclerVerticalOffsetsItemDecorator()

    override fun getBannerDecoration() = CatalogRecyclerGridOffsetsItemDecorator()

    /**
     * The adapter is passed together with the fixed value 3.
     */
    override fun createItemTouchHelperCallback(adapter: CatalogRecyclerAdapter): CatalogItemTouchHelperCallback =
        CatalogItemTouchHelperCallback(adapter, 3)

    /**
     * Opens the stickers bridge's gift dialog for the given sticker id with `GiftData.EMPTY`.
     */
    protected open fun openGiftDialog(context: Context, stickerId: Int) {
        StickersBridgeProvider.get()
            .stickersBridge
            .openGiftDialog(
                context,
                stickerId,
                GiftData.EMPTY
            )
    }

    /**
     * The subscription's Disposable is discarded, and the annotation suppresses the lint warning
     * about that.
     */
    @SuppressLint("CheckResult")
    protected open fun sendGiftForSticker(context: Context, stickerPack: StickerStockItem) {
        // Runs the gift lookup with the loading options applied. Both the result and any error go
        // to empty handlers, so nothing follows here, and errors never reach RxJava's global error
        // handler.
        GiftGetByStickerId(
            context,
            stickerPack.id
        )
            .toObservable()
            .withLoadingOptions(context)
            .subscribe(
                { },
                { }
            )
    }

    protected open fun openLink(
        context: Context,
        url: String
    ) {
        // The URL is parsed with `Uri.parse` and handed to the links bridge with `false` and nulls
        // for the remaining arguments.
        linksBridge.processLink(context, Uri.parse(url), false, null, null, null, null, null)
    }

    /**
     * Starts a purchase only when all three conditions hold. Otherwise it returns silently.
     */
    protected fun buyStickerPack(
        stickersBridge: StickersBridgeBilling?,
        stickerPack: StickerStockItem
    ) {
        // A missing bridge, a pack already purchased or an unavailable pack each skip the
        // purchase.
        if (stickersBridge != null && !stickerPack.isPurchased && stickerPack.isAvailable) {
            // The referrer is set on the pack before it is passed to `buy`.
            stickerPack.setReferrer("store")
            // The purchase callback does nothing, so this method does not observe the purchase
            // result.
            val callback = { }
            stickersBridge.buy(stickerPack, callback)
        }
    }
}
