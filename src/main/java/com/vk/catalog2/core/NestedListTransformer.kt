/*
 * Converts catalog API data (sections and blocks, plus the shared lookup maps in
 * CatalogExtendedData) into trees of UIBlock objects. transformSection walks a section's blocks
 * and converts each through transformBlock2, which dispatches on data type and then on view type.
 * It then nests sliders and sticker banners inside UIBlockList containers. The fields shared by
 * every UI block are first collected into a MetaInfo by buildMeta or buildSectionMeta and then
 * copied into each built block. Buttons become UIBlockAction objects through toActions, and
 * callers pick specific action kinds out of that list to attach to headers, lists or placeholders.
 * Profiles, groups and video files are resolved by string keys from the extended data, and the
 * class declares no fields of its own.
 */
package com.vk.catalog2.core

import com.vk.catalog2.core.api.dto.Banner
import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogExtendedData
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.api.dto.CatalogStateInfo
import com.vk.catalog2.core.api.dto.CatalogUserMeta
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonAddFriend
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonClearRecent
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonCloseNotification
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonCreateGroup
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonCreatePlaylist
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonCreateVideoAlbum
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonEnterEditMode
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonFilters
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonFollowUser
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonGoToOwner
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonOpenGroupsAdvertisement
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonOpenQr
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonOpenScreen
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonOpenSection
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonOpenUrl
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonPlayAudioFromBlock
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonSwitchSection
import com.vk.catalog2.core.api.dto.buttons.CatalogButtonUploadVideo
import com.vk.catalog2.core.api.dto.layout.CatalogBannerLayout
import com.vk.catalog2.core.api.dto.layout.CatalogGridLayout
import com.vk.catalog2.core.blocks.ContentOwner
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockBadge
import com.vk.catalog2.core.blocks.UIBlockBanner
import com.vk.catalog2.core.blocks.UIBlockBaseLinkBanner
import com.vk.catalog2.core.blocks.UIBlockBaseLinkDynamicGrid
import com.vk.catalog2.core.blocks.UIBlockButtons
import com.vk.catalog2.core.blocks.UIBlockGroup
import com.vk.catalog2.core.blocks.UIBlockHeader
import com.vk.catalog2.core.blocks.UIBlockLink
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.blocks.UIBlockMusicPlaylist
import com.vk.catalog2.core.blocks.UIBlockMusicSpecial
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.blocks.UIBlockPlaceholder
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.catalog2.core.blocks.UIBlockProfilesList
import com.vk.catalog2.core.blocks.UIBlockSearchSuggestion
import com.vk.catalog2.core.blocks.UIBlockSeparator
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.catalog2.core.blocks.UIBlockVideoAlbum
import com.vk.catalog2.core.blocks.actions.UIBlockAction
import com.vk.catalog2.core.blocks.actions.UIBlockActionClearRecents
import com.vk.catalog2.core.blocks.actions.UIBlockActionCreatePlaylist
import com.vk.catalog2.core.blocks.actions.UIBlockActionEnterEditMode
import com.vk.catalog2.core.blocks.actions.UIBlockActionFollow
import com.vk.catalog2.core.blocks.actions.UIBlockActionGoToOwner
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenScreen
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenUrl
import com.vk.catalog2.core.blocks.actions.UIBlockActionPlayAudiosFromBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowAll
import com.vk.catalog2.core.blocks.actions.UIBlockActionShowFilters
import com.vk.catalog2.core.blocks.actions.UIBlockActionSwitchSection
import com.vk.catalog2.core.blocks.actions.UIBlockActionTextButton
import com.vk.catalog2.core.blocks.stickers.UIBlockStickerPack
import com.vk.catalog2.video.VideoOwnerFiller
import com.vk.dto.common.VideoFile
import com.vk.dto.common.actions.ActionOpenUrl
import com.vk.dto.group.Group
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.PlaylistOwner
import com.vk.dto.music.SearchSuggestion
import com.vk.dto.music.Thumb
import com.vk.dto.stickers.StickerStockItem
import com.vk.dto.tags.TagLink
import com.vk.dto.user.UserProfile
import com.vk.dto.video.VideoAlbum
import kotlin.math.abs

/**
 * Имплементация, умеющая распознавать блоки из api и конвертировать в UIBlock
 */
open class NestedListTransformer : CatalogResponseTransformer {

    /**
     * Stateless helpers that build MetaInfo values; none of them reads or writes instance state.
     */
    companion object {
        /**
         * Builds the metadata for a whole section. Data type, view type and owner id come from the
         * caller rather than from the section, the subtitle is an empty string, and ref is taken
         * from section.sectionId while id is section.id.
         */
        private fun buildSectionMeta(
            section: CatalogSection,
            dataType: CatalogDataType,
            viewType: CatalogViewType,
            ownerId: Int
        ): MetaInfo {
            // MetaInfo arguments are positional and must follow its constructor order: the sixth
            // slot is the subtitle and the eighth is the ref.
            return MetaInfo(
                section.id,
                dataType,
                viewType,
                ownerId,
                section.name,
                "",
                section.reactOnEvents,
                section.sectionId,
                section.isEditable,
                section.buttons,
                section.nextFrom
            )
        }

        /**
         * Copies the fields every UI block needs from an API block. The subtitle slot gets
         * block.blockSubtitle; the profile builders below pass block.subtitle separately, so the
         * two subtitles are distinct values.
         */
        private fun buildMeta(block: CatalogBlock): MetaInfo {
            return MetaInfo(
                block.id,
                block.dataType,
                block.viewType,
                block.ownerId,
                block.title,
                block.blockSubtitle,
                block.reactOnEvents,
                block.ref,
                block.isEditable,
                block.buttons,
                block.nextFrom
            )
        }

        /**
         * Returns the first CatalogStateInfo among the block's resolved items, or null when there
         * is none; placeholder conversion produces nothing in that case.
         */
        private fun findStateInfo(block: CatalogBlock, data: CatalogExtendedData): CatalogStateInfo? =
            block.resolveItems(data).filterIsInstance<CatalogStateInfo>().firstOrNull()

        /**
         * Carries the per-block values that are copied into every UIBlock and action constructor,
         * so builders need only this and not the original block. buttons feeds header actions, and
         * nextFrom goes into UIBlockList for paging.
         */
        data class MetaInfo(
            val id: String,
            val dataType: CatalogDataType,
            val viewType: CatalogViewType,
            val ownerId: Int,
            val title: String,
            val subtitle: String?,
            val reactOnEvents: List<String>,
            val ref: String,
            val isEditable: Boolean,
            val buttons: List<CatalogButton>,
            val nextFrom: String?
        )
    }

    /**
     * Builds the top-level list for a section by converting each API block and placing its output
     * according to the block's view type. The section's own buttons become actions on the result,
     * which always gets the synthetic section data type, LIST view type and owner 0.
     */
    override fun transformSection(section: CatalogSection, data: CatalogExtendedData): UIBlockList {
        // Keeps API block order; each block adds zero, one or several items, depending on the
        // branch below.
        val uiItems = mutableListOf<UIBlock>()
        section.blocks.forEach {
            val viewType = it.viewType
            // Conversion runs before the branch is chosen, so every block is fully converted even
            // when the chosen branch keeps only part of the output.
            val converted = transformBlock2(it, data)
            when {
                // A slider (grouped ones included) is wrapped into one section block, which the
                // configuration shows as a horizontal list or grid. One that converts to nothing is
                // not wrapped and falls through to the following branches in order.
                viewType.isSlider() && converted.isNotEmpty() -> {
                    val meta = buildMeta(it)
                    uiItems.add(sectionBlock(meta, converted))
                }
                // Flat view types splice their converted items in directly as siblings in the
                // section list, with no wrapper.
                viewType.isFlat() -> {
                    uiItems.addAll(converted)
                }
                viewType.isFlat() -> {
                    uiItems.addAll(converted)
                }
                // Sticker banners are wrapped in a nested list tagged with the sticker-banner data
                // type; a block that converts to nothing adds nothing.
                it.dataType == CatalogDataType.DATA_TYPE_STICKERS_BANNERS -> {
                    if (converted.isNotEmpty()) {
                        val meta = buildMeta(it)
                        uiItems.add(stickerBannerBlock(meta, converted))
                    }
                }
                else -> {
                    // Any other view type keeps at most the first converted item. For example, a
                    // block that converts to three videos contributes only the first, and an empty
                    // one contributes nothing.
                    uiItems.addAll(converted.take(1))
                }
            }
        }

        val meta = buildSectionMeta(section, CatalogDataType.DATA_SYNTHETIC_SECTION, CatalogViewType.LIST, 0)
        // toUIBlockList keeps only filters, edit-mode and go-to-owner actions, so other section
        // buttons have no effect on the result.
        val actions = toActions(meta, section.buttons, data)

        return toUIBlockList(meta, uiItems, actions)
    }

    /**
     * Builds a header block, optionally followed by a separate friends sort-modes action. From the
     * actions it takes the first show-all, clear-recents and open-screen action, and the first
     * filters action that is not a sort mode; other kinds are ignored. Subclasses may override
     * this to change the header output.
     */
    protected open fun headerBlocks(meta: MetaInfo, uiBadge: UIBlockBadge?, actions: List<UIBlockAction>): List<UIBlock> {
        val showAllAction = actions.filterIsInstance<UIBlockActionShowAll>().firstOrNull()
        val clearRecentsAction = actions.filterIsInstance<UIBlockActionClearRecents>().firstOrNull()
        val openScreenAction = actions.filterIsInstance<UIBlockActionOpenScreen>().firstOrNull()
        // Filters actions are split by view type. A sort-mode action, built from a button of type
        // "friends_sort_modes" in showFiltersAction, is emitted as its own block after the header;
        // any other goes inside the header.
        val showFiltersAction = actions.filterIsInstance<UIBlockActionShowFilters>().firstOrNull {
            it.viewType != CatalogViewType.SYNTHETIC_ACTION_FRIENDS_SORT_MODES
        }
        val sortModesAction = actions.filterIsInstance<UIBlockActionShowFilters>().firstOrNull {
            it.viewType == CatalogViewType.SYNTHETIC_ACTION_FRIENDS_SORT_MODES
        }
        // A clear-recents action overrides the block's view type. For example, HEADER_COMPACT
        // becomes SYNTHETIC_HEADER_CLEAR_RECENTS so the header renders with a clear control.
        val viewType = if (clearRecentsAction != null) {
            CatalogViewType.SYNTHETIC_HEADER_CLEAR_RECENTS
        } else {
            meta.viewType
        }

        // The four actions are nullable and are passed exactly as found; arguments are positional
        // in constructor order.
        val result = mutableListOf<UIBlock>(
            UIBlockHeader(
                meta.id,
                viewType,
                meta.dataType,
                meta.ref,
                meta.ownerId,
                meta.reactOnEvents,
                meta.isEditable,
                meta.title,
                uiBadge,
                showFiltersAction,
                showAllAction,
                clearRecentsAction,
                openScreenAction,
            )
        )
        // The sort-modes action follows the header as a sibling, so a header block can return one
        // or two items.
        if (sortModesAction != null) {
            result.add(sortModesAction)
        }
        return result
    }

    /**
     * Public entry point for a single block. It delegates to transformBlock2 unchanged; the
     * private overload with a VideoFile parameter further down builds a single video block
     * instead.
     */
    override fun transformBlock(block: CatalogBlock, data: CatalogExtendedData): List<UIBlock> {
        return transformBlock2(block, data)
    }

    // Преобразует блок api в список UIBlock в зависимости от типа данных блока
    private fun transformBlock2(block: CatalogBlock, data: CatalogExtendedData): List<UIBlock> {
        // Built once per API block and shared by all items produced from it, so every resulting UI
        // block carries the same id, ref and owner. Some branches read the block directly instead.
        val meta = buildMeta(block)
        return when (block.dataType) {
            // Each VideoFile is passed to VideoOwnerFiller.fill with the profile and group maps
            // before conversion. Because also returns the same object, whatever fill sets on the
            // file is kept in the file held by data.
            CatalogDataType.DATA_TYPE_VIDEO_VIDEOS,
            CatalogDataType.DATA_TYPE_ARTIST_VIDEOS -> {
                (block.resolveItems(data).filterIsInstance<VideoFile>())
                    .map { it.also { file -> VideoOwnerFiller.fill(file, data.profiles, data.groups) } }
                    .map { transformBlock(block, it) }
            }

            CatalogDataType.DATA_TYPE_VIDEO_ALBUMS -> {
                block.resolveItems(data).filterIsInstance<VideoAlbum>()
                    .map { videoAlbumBlock(block, it) }
            }

            CatalogDataType.DATA_TYPE_LINKS -> {
                block.resolveItems(data)
                    .filterIsInstance<CatalogLink>()
                    .map { linkBlock(block, it) }
            }

            // Each track block carries its own track plus the full list of tracks resolved for
            // this block.
            CatalogDataType.DATA_TYPE_MUSIC_TRACKS -> {
                val tracks = block.resolveItems(data).filterIsInstance<MusicTrack>()
                tracks.map { musicTrackBlock(meta, it, tracks) }
            }

            // Playlists are mutated here: owner is assigned, or reset to null when neither map has
            // the owner.
            CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS -> {
                val items = block.resolveItems(data).filterIsInstance<Playlist>()
                val profiles = data.profiles
                val groups = data.groups
                // The explicit return leaves transformBlock2 with the mapped list, which is the
                // same result the when expression would yield.
                return items.map { player ->
                    val ownerId = abs(player.link?.ownerId ?: player.ownerId)
                    player.owner = when {
                        profiles.containsKey(ownerId.toString()) -> profiles[ownerId.toString()]?.let { PlaylistOwner(it) }
                        groups.containsKey(ownerId.toString()) -> groups[ownerId.toString()]?.let { PlaylistOwner(it) }
                        else -> null
                    }
                    musicPlaylistBlock(meta, player)
                }
            }

            CatalogDataType.DATA_TYPE_ARTIST -> {
                block.resolveItems(data).filterIsInstance<Artist>()
                    .map {
                        // toActions runs again for each artist, and only the first play-audio
                        // action is kept; without one, the artist block gets null.
                        val playAllAction = toActions(meta, block.buttons, data)
                            .filterIsInstance<UIBlockActionPlayAudiosFromBlock>().firstOrNull()
                        musicArtistBlock(meta, it, playAllAction)
                    }
            }

            CatalogDataType.DATA_TYPE_BASE_LINKS -> {
                // Base links give exactly one UI block for grid or banner view types and nothing
                // for any other view type.
                when (block.viewType) {
                    CatalogViewType.LINKS_GRID -> listOf(baseLinkGridBlock(block, data))
                    CatalogViewType.BANNER -> listOf(baseLinkBannerBlock(block, data))
                    else -> listOf()
                }
            }

            CatalogDataType.DATA_TYPE_GROUPS,
            CatalogDataType.DATA_TYPE_GROUPS_INVITES -> {
                block.resolveItems(data).filterIsInstance<Group>()
                    .map { groupBlock(meta, it) }
            }
            CatalogDataType.DATA_TYPE_STICKER_PACKS -> {
                block.resolveItems(data).filterIsInstance<StickerStockItem>().map {
                    stickerPackBlock(meta, it)
                }
            }
            CatalogDataType.DATA_TYPE_STICKERS_BANNERS -> {
                block.resolveItems(data).filterIsInstance<Banner>().map {
                    bannerBlock(meta, it)
                }
            }
            CatalogDataType.DATA_TYPE_ACTION -> {
                // The whole block becomes one buttons block holding every action toActions
                // produced, which may be an empty list.
                listOf(buttonsBlock(meta, toActions(meta, block.buttons, data)))
            }
            CatalogDataType.DATA_TYPE_PLACEHOLDER -> {
                // All three placeholder view types share the same conversion; a missing state info
                // yields an empty list.
                when (block.viewType) {
                    CatalogViewType.PLACEHOLDER,
                    CatalogViewType.PLACEHOLDER_BIG -> {
                        findStateInfo(block, data)?.let { stateInfo ->
                            listOf(placeholderBlock(meta, stateInfo, data))
                        } ?: listOf()
                    }
                    CatalogViewType.PLACEHOLDER_SMALL -> {
                        findStateInfo(block, data)?.let { stateInfo ->
                            listOf(placeholderBlock(meta, stateInfo, data))
                        } ?: listOf()
                    }
                    else -> listOf()
                }
            }
            CatalogDataType.DATA_TYPE_NONE -> {
                when (block.viewType) {
                    CatalogViewType.HEADER,
                    CatalogViewType.HEADER_COMPACT -> {
                        // An optional badge becomes a UIBlockBadge that shares the header's
                        // metadata.
                        val uiBadge = (block.badge)?.let { badgeBlock(meta, it) }
                        val actions = toActions(meta, meta.buttons, data)
                        headerBlocks(meta, uiBadge, actions)
                    }
                    CatalogViewType.SEPARATOR -> listOf(separatorBlock(block))
                    // For the buttons view type, the actions themselves are returned as UI blocks,
                    // one per button that toActions could map.
                    CatalogViewType.BUTTONS -> toActions(meta, block.buttons, data)
                    else -> listOf()
                }
            }
            CatalogDataType.DATA_TYPE_CATALOG_USERS -> {
                when (block.viewType) {
                    CatalogViewType.LIST,
                    CatalogViewType.SLIDER,
                    CatalogViewType.FRIENDS_UNREAD_REQUEST,
                    CatalogViewType.LIST_FRIENDS_REQUESTS,
                    CatalogViewType.LIST_FRIENDS_REQUESTS_OUT -> {
                        // profileBlock returns null for users missing from profiles, so mapNotNull
                        // drops them and the result can be shorter than the metas.
                        block.resolveItems(data).filterIsInstance<CatalogUserMeta>()
                            .mapNotNull { profileBlock(block, it, data, block.viewType) }
                    }
                    CatalogViewType.LIST_FRIENDS_SUGGEST -> {
                        // The first three metas are taken before the profile lookup, so a missing
                        // profile among them leaves fewer than three. For example, five metas with
                        // the second one missing yield two blocks.
                        block.resolveItems(data).filterIsInstance<CatalogUserMeta>()
                            .take(3)
                            .mapNotNull {
                                profileBlock(block, it, data, block.viewType)
                            }
                    }
                    CatalogViewType.FRIENDS_BIRTHDAYS_LIST -> {
                        userMetaBlocks(block, data)
                    }
                    CatalogViewType.FRIENDS_REQUEST -> {
                        // All metas collapse into one profiles-list block, even when none of them
                        // resolves to a profile.
                        profilesFromMetas(block, block.resolveItems(data).filterIsInstance<CatalogUserMeta>(), data)
                    }
                    else -> emptyList()
                }
            }
            CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION -> {
                when (block.viewType) {
                    CatalogViewType.LIST,
                    CatalogViewType.SLIDER -> {
                        block.resolveItems(data)
                            .filterIsInstance<SearchSuggestion>()
                           .map { searchSuggestionBlock(meta, it) }
                    }
                    else -> emptyList()
                }
            }
            CatalogDataType.DATA_TYPE_MUSIC_SPECIAL -> {
                when (block.viewType) {
                    CatalogViewType.SLIDER -> {
                        // Thumbs may be empty; only the two actions below decide whether a block
                        // is produced.
                        val thumbs = block.resolveItems(data).filterIsInstance<Thumb>()
                        val actions = toActions(meta, block.buttons, data)
                        val playActions = actions.filterIsInstance<UIBlockActionPlayAudiosFromBlock>().firstOrNull()

                        // The special block needs both a play action and a show-all action; if
                        // either is missing, the result is an empty list even when thumbs exist.
                        if (playActions != null) {
                            val showAllActions = actions.filterIsInstance<UIBlockActionShowAll>().firstOrNull()
                            if (showAllActions != null) {
                                return listOf(musicSpecialBlock(meta, thumbs, playActions, showAllActions))
                            } else {
                                return listOf()
                            }
                        } else {
                            return listOf()
                        }
                    }
                    else -> {
                        emptyList<UIBlock>()
                    }
                }
            }
            else -> emptyList()
        }
    }

    /**
     * Converts one group of metas according to its size. None gives an empty list. One gives a
     * single LIST profile block, or nothing if its profile is missing. Two or more give a profiles
     * list that keeps every meta but only the profiles that were found, so the two lists may not
     * line up by index. For example, users 1, 2 and 3 with 2 missing give 3 metas and 2 profiles.
     */
    private fun transformBlockList(block: CatalogBlock, metas: List<CatalogUserMeta>, data: CatalogExtendedData): List<UIBlock> {
        return when {
            metas.isEmpty() -> listOf()
            metas.size == 1 -> listOfNotNull(profileBlock(block, metas.first(), data, CatalogViewType.LIST))
            else -> {
                val profiles = metas.mapNotNull { data.profiles[it.userId.toString()] }
                // The list's title is the block's subtitle, and no badge is attached.
                listOf(profilesListBlock(buildMeta(block), block.subtitle, metas, profiles))
            }
        }
    }

    /**
     * Only metas flagged isLarge are used. Two or fewer become individual LIST profile blocks.
     * More than two are split into isFirstPart and isSecondPart groups, each converted by
     * transformBlockList, with the first group's output placed first. A meta in neither part is
     * dropped, and one in both appears twice. For example, five large metas with one in the first
     * part and four in the second give a profile block followed by a profiles-list block.
     */
    private fun userMetaBlocks(block: CatalogBlock, data: CatalogExtendedData): List<UIBlock> {
        val metas = block.resolveItems(data).filterIsInstance<CatalogUserMeta>().filter { it.isLarge }
        return if (metas.size <= 2) {
            metas.mapNotNull { profileBlock(block, it, data, CatalogViewType.LIST) }
        } else {
            val listBlocks = (
                    when {
                        metas.size > 2 -> {
                            transformBlockList(block, metas.filter { it.isFirstPart }, data)
                                .toMutableList().also { result ->
                                    result.addAll(transformBlockList(block, metas.filter { it.isSecondPart }, data))
                                }
                        }
                        else -> mutableListOf()
                    }
                    )
            listBlocks

        }
    }

    /**
     * Builds exactly one profiles-list block from all metas, with profiles only for users found in
     * data. Unlike profilesListBlock, it carries the block's badge and its own view type.
     */
    private fun profilesFromMetas(block: CatalogBlock, metas: List<CatalogUserMeta>, data: CatalogExtendedData): List<UIBlock> {
        val blocks = mutableListOf<UIBlock>()
        val profiles = mutableListOf<UserProfile>()
        metas.forEach {
            val profile = data.profiles[it.userId.toString()]
            if (profile != null) {
                profiles += profile
            }
        }
        blocks += UIBlockProfilesList(
            block.id,
            block.viewType,
            block.dataType,
            block.ref,
            block.ownerId,
            block.reactOnEvents,
            block.isEditable,
            metas,
            profiles,
            block.subtitle,
            block.badge
        )
        return blocks
    }

    /**
     * Copies the block's fields directly into a separator, with no payload.
     */
    private fun separatorBlock(
        block: CatalogBlock
    ): UIBlock = UIBlockSeparator(block.id, block.viewType, block.dataType, block.ref, block.ownerId, block.reactOnEvents, block.isEditable)

    /**
     * Wraps converted items in a nested list with no actions. Only the data type is overridden;
     * the view type stays the block's own.
     */
    private fun stickerBannerBlock(meta: MetaInfo, blocks: List<UIBlock>): UIBlock {
        return toUIBlockList(meta, blocks, listOf(), dataType = CatalogDataType.DATA_TYPE_STICKERS_BANNERS)
    }

    /**
     * Same wrapping as stickerBannerBlock, but tagged with the synthetic section data type; the
     * slider's view type is kept from meta.
     */
    private fun sectionBlock(meta: MetaInfo, blocks: List<UIBlock>): UIBlock {
        return toUIBlockList(meta, blocks, listOf(), dataType = CatalogDataType.DATA_SYNTHETIC_SECTION)
    }

    /**
     * Actions come from the state info's buttons, not the block's. Only the first two are used, as
     * primary and secondary; any further ones are ignored, and a missing slot is null.
     */
    private fun placeholderBlock(
        meta: MetaInfo,
        info: CatalogStateInfo,
        data: CatalogExtendedData
    ): UIBlock {
        val actions = toActions(meta, info.buttons, data)

        return UIBlockPlaceholder(
            meta.id,
            meta.viewType,
            meta.dataType,
            meta.ref,
            meta.ownerId,
            meta.reactOnEvents,
            meta.isEditable,
            info.title,
            info.image,
            info.content,
            info.text,
            actions.getOrNull(0),
            actions.getOrNull(1)
        )
    }

    /**
     * Requires the layout to be a CatalogGridLayout; any other layout throws ClassCastException.
     * Owners and files are looked up per link target and misses are dropped, so neither list lines
     * up with links by index. For example, three links where the second has no target give at most
     * two owners.
     */
    private fun baseLinkGridBlock(
        block: CatalogBlock,
        data: CatalogExtendedData
    ): UIBlockBaseLinkDynamicGrid {
        val layout = block.layout as CatalogGridLayout
        val links = block.resolveItems(data).filterIsInstance<TagLink>()
        val owners = links.mapNotNull { it.targetObj?.ownerId }.mapNotNull { findOwnerAt(data, it) }
        val files = links.mapNotNull { it.targetObj }.filter { true }.mapNotNull { findVideoFile(data, it.ownerId, it.itemId) }

        return UIBlockBaseLinkDynamicGrid(
            block.id,
            block.viewType,
            block.dataType,
            block.ref,
            block.ownerId,
            block.reactOnEvents,
            block.isEditable,
            links,
            files,
            layout.grid,
            layout.type,
            owners
        )
    }

    /**
     * Uses only the first TagLink. It throws NoSuchElementException when the block resolves none,
     * and ClassCastException when the layout is not a CatalogBannerLayout. Owner and video file
     * are null when the link has no target or the lookup misses.
     */
    private fun baseLinkBannerBlock(
        block: CatalogBlock,
        data: CatalogExtendedData
    ): UIBlockBaseLinkBanner {
        val layout = block.layout as CatalogBannerLayout
        val link = block.resolveItems(data).filterIsInstance<TagLink>().first()
        val target = link.targetObj
        val owner = target?.let { findOwnerAt(data, it.ownerId) }
        val videoFile = target?.let { findVideoFile(data, it.ownerId, it.itemId) }

        return UIBlockBaseLinkBanner(
            block.id,
            block.viewType,
            block.dataType,
            block.ref,
            block.ownerId,
            block.reactOnEvents,
            block.isEditable,
            link,
            videoFile,
            layout.type,
            owner
        )
    }

    /**
     * Like the single-payload builders that follow, it copies meta's shared fields in constructor
     * order and then appends the payload.
     */
    private fun buttonsBlock(
        meta: MetaInfo, actions: List<UIBlockAction>
    ): UIBlock {
        return UIBlockButtons(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, actions)
    }

    private fun bannerBlock(meta: MetaInfo, banner: Banner): UIBlockBanner {
        return UIBlockBanner(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, banner)
    }

    private fun stickerPackBlock(meta: MetaInfo, sticker: StickerStockItem): UIBlockStickerPack {
        return UIBlockStickerPack(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, sticker)
    }

    private fun groupBlock(meta: MetaInfo, group: Group): UIBlock {
        return UIBlockGroup(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, group, false)
    }

    private fun musicArtistBlock(meta: MetaInfo, artist: Artist, playAllAction: UIBlockActionPlayAudiosFromBlock?): UIBlock {
        return UIBlockMusicArtist(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, artist, playAllAction)
    }

    private fun musicPlaylistBlock(meta: MetaInfo, playlist: Playlist): UIBlock {
        return UIBlockMusicPlaylist(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, playlist)
    }

    /**
     * playlist is the full list of tracks from the same block, not only this track.
     */
    private fun musicTrackBlock(meta: MetaInfo, track: MusicTrack, playlist: List<MusicTrack>): UIBlock {
        return UIBlockMusicTrack(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, track, playlist)
    }

    /**
     * The title comes from meta.title and the subtitle from the block's blockSubtitle, with null
     * turned into an empty string.
     */
    private fun musicSpecialBlock(meta: MetaInfo, thumbs: List<Thumb>, playAllAction: UIBlockActionPlayAudiosFromBlock, showAllAction: UIBlockActionShowAll): UIBlockMusicSpecial {
        return UIBlockMusicSpecial(
            meta.id,
            meta.viewType,
            meta.dataType,
            meta.ref,
            meta.ownerId,
            meta.reactOnEvents,
            meta.isEditable,
            thumbs,
            meta.title,
            meta.subtitle.orEmpty(),
            playAllAction,
            showAllAction
        )
    }

    /**
     * Reads fields from the block itself, and passes isEditable after the album, unlike the other
     * builders.
     */
    private fun videoAlbumBlock(block: CatalogBlock, album: VideoAlbum): UIBlockVideoAlbum {
        return UIBlockVideoAlbum(
            block.id,
            block.viewType,
            block.dataType,
            block.ref,
            block.ownerId,
            block.reactOnEvents,
            album,
            block.isEditable
        )
    }

    private fun linkBlock(block: CatalogBlock, ref: CatalogLink): UIBlockLink {
        return UIBlockLink(block.id, block.viewType, block.dataType, block.ref, block.ownerId, block.reactOnEvents, block.isEditable, ref)
    }

    /**
     * Only LARGE_LIST blocks get a synthetic view type, chosen by the image aspect ratio; a
     * missing image gives -1 and keeps the block's own type. The branches are tried in order with
     * closed ranges, so 0.8 and exactly 0.9 map to 4:5, 1.0 maps to 1:1, and 1.78 keeps
     * LARGE_LIST.
     */
    private fun transformBlock(block: CatalogBlock, file: VideoFile): UIBlock {
        val viewType = when (block.viewType) {
            CatalogViewType.LARGE_LIST -> {

                when (file.image?.aspectRatioWithoutPadding ?: -1.0f) {
                    in 0.0f..0.9f -> CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_4_5
                    in 0.9f..1.1f -> CatalogViewType.SYNTHETIC_VIDEO_VIDEOS_RATIO_1_1
                    else -> block.viewType
                }
            }
            else -> block.viewType
        }

        return UIBlockVideo(block.id, viewType, block.dataType, block.ref, block.ownerId, block.reactOnEvents, block.isEditable, file)
    }

    /**
     * Returns null when the user is absent from profiles. Friend ids without a profile are
     * dropped, and a null friendIds list stays null.
     */
    private fun profileBlock(block: CatalogBlock, meta: CatalogUserMeta, data: CatalogExtendedData, viewType: CatalogViewType): UIBlock? {
        val user = data.profiles[meta.userId.toString()]
        if (user != null) {
            val friends = meta.friendIds?.mapNotNull { data.profiles[it.toString()] }
            return profileBlockFull(buildMeta(block), meta, block.subtitle, user, friends, meta.position, viewType)
        }
        return null
    }

    /**
     * The viewType parameter replaces meta.viewType, so callers such as the birthday lists can
     * force LIST.
     */
    private fun profileBlockFull(meta: MetaInfo, userMeta: CatalogUserMeta, subtitle: String?, user: UserProfile, friends: List<UserProfile>?, position: Int, viewType: CatalogViewType): UIBlock {
        return UIBlockProfile(meta.id, viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, userMeta, user, subtitle, friends, position)
    }

    /**
     * title goes into the subtitle slot of the list, and the badge is always null here.
     */
    private fun profilesListBlock(meta: MetaInfo, title: String?, metas: List<CatalogUserMeta>, profiles: List<UserProfile>): UIBlock {
        return UIBlockProfilesList(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, metas, profiles, title, null)
    }

    private fun searchSuggestionBlock(meta: MetaInfo, ref: SearchSuggestion): UIBlockSearchSuggestion {
        return UIBlockSearchSuggestion(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, ref)
    }

    private fun badgeBlock(meta: MetaInfo, badge: CatalogBadge): UIBlockBadge {
        return UIBlockBadge(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, badge)
    }

    /**
     * Builds a UIBlockList whose identity fields default to meta and can be overridden by name;
     * the callers shown override only dataType. From the actions, only the first filters,
     * edit-mode and go-to-owner action are attached, and all others are ignored.
     */
    private fun toUIBlockList(
        meta: MetaInfo,
        blocks: List<UIBlock>,
        actions: List<UIBlockAction>,
        id: String? = meta.id,
        viewType: CatalogViewType = meta.viewType,
        dataType: CatalogDataType = meta.dataType,
        ref: String? = meta.ref,
        ownerId: Int = meta.ownerId,
        event: List<String>? = meta.reactOnEvents,
        isEditable: Boolean = meta.isEditable,
        title: String? = meta.title,
        nextFrom: String? = meta.nextFrom
    ): UIBlockList {
        val showFiltersAction = actions.filterIsInstance<UIBlockActionShowFilters>().firstOrNull()
        val enterEditModeAction = actions.filterIsInstance<UIBlockActionEnterEditMode>().firstOrNull()
        val goToOwnerAction = actions.filterIsInstance<UIBlockActionGoToOwner>().firstOrNull()

        return UIBlockList(
            id,
            viewType,
            dataType,
            ref,
            ownerId,
            event,
            isEditable,
            title,
            blocks,
            nextFrom,
            showFiltersAction,
            enterEditModeAction,
            goToOwnerAction
        )
    }

    /**
     * Maps each button to at most one action, keeping button order. Unknown button types, and play
     * buttons without a tracks page id, are dropped by mapNotNull; playAudiosAction is the only
     * builder here that can return null.
     */
    private fun toActions(meta: MetaInfo, buttons: List<CatalogButton>, data: CatalogExtendedData): List<UIBlockAction> {
        return buttons.mapNotNull {
            when (it) {
                is CatalogButtonUploadVideo -> textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_UPLOAD_VIDEO, it.ownerId, it.title)
                is CatalogButtonCreateVideoAlbum -> textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_CREATE_ALBUM, it.ownerId, it.title)
                is CatalogButtonPlayAudioFromBlock -> playAudiosAction(
                    meta,
                    if (it.isShuffled) {
                        CatalogViewType.SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK
                    } else {
                        CatalogViewType.SYNTHETIC_ACTION_PLAY_AUDIO_FROM_BLOCK
                    },
                    it
                )
                is CatalogButtonCreatePlaylist -> createPlaylistAction(meta, it.title, it.ownerId)
                is CatalogButtonOpenQr -> textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_SCAN_QR, 0, "")
                is CatalogButtonOpenGroupsAdvertisement -> openUrlAction(meta, CatalogViewType.SYNTHETIC_ACTION_ADV_URL, it.title, it.openUrlAction)
                is CatalogButtonOpenUrl -> openUrlAction(meta, CatalogViewType.SYNTHETIC_ACTION_OPEN_URL, it.title, it.openUrlAction)
                is CatalogButtonAddFriend -> textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND, 0, it.title)
                is CatalogButtonCreateGroup -> textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_CREATE_GROUP, it.ownerId, it.title)
                is CatalogButtonOpenScreen -> openScreenAction(meta, it)
                is CatalogButtonClearRecent -> {
                    clearRecentsAction(meta, it.recentIds)
                }
                is CatalogButtonOpenSection -> {
                    showAllAction(meta, it.title, it.sectionId)
                }
                is CatalogButtonSwitchSection -> {
                    switchSectionAction(meta, it.title, it.sectionId)
                }
                is CatalogButtonFilters -> {
                    showFiltersAction(meta, it)
                }
                is CatalogButtonCloseNotification -> {
                    textButtonAction(meta, CatalogViewType.SYNTHETIC_ACTION_CLOSE_NOTIFICATION, 0, "")
                }
                is CatalogButtonFollowUser -> {
                    // The profile is looked up by the signed id but the group by the absolute id.
                    // For example, -7 looks up profile "-7" and group "7", while 7 can match both
                    // profile "7" and group "7".
                    followAction(meta, data.profiles[it.ownerId.toString()], data.groups[abs(it.ownerId).toString()])
                }
                is CatalogButtonGoToOwner -> {
                    goToOwnerAction(meta, data.profiles[it.ownerId.toString()], data.groups[abs(it.ownerId).toString()])
                }
                is CatalogButtonEnterEditMode -> {
                    enterEditModeAction(meta)
                }
                else -> null
            }
        }
    }

    /**
     * Uses the button's owner id rather than meta's, and a fixed action data type.
     */
    private fun createPlaylistAction(meta: MetaInfo, title: String, ownerId: Int): UIBlockActionCreatePlaylist? {
        return UIBlockActionCreatePlaylist(
            meta.id,
            CatalogViewType.SYNTHETIC_ACTION_CREATE_PLAYLIST,
            CatalogDataType.DATA_TYPE_ACTION,
            meta.ref,
            ownerId,
            meta.reactOnEvents,
            meta.isEditable,
            title
        )
    }

    private fun enterEditModeAction(meta: MetaInfo): UIBlockActionEnterEditMode? {
        return UIBlockActionEnterEditMode(meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable)
    }

    /**
     * Owner precedence is profile, then group, then meta. A positive id is negated whenever a
     * group was found: group 7 gives -7, a profile alone gives 7, and when both are found the
     * profile's id is used but negated.
     */
    private fun followAction(meta: MetaInfo, profile: UserProfile?, group: Group?): UIBlockActionFollow? {
        val ownerId = profile?.id ?: group?.id ?: meta.ownerId
        return UIBlockActionFollow(
            meta.id, CatalogViewType.SYNTHETIC_ACTION_FOLLOW, meta.dataType, meta.ref, if (group != null && ownerId > 0) -ownerId else ownerId, meta.reactOnEvents, meta.isEditable, group, profile
        )
    }

    /**
     * Uses the same owner rule as followAction, but the constructor takes profile before group.
     */
    private fun goToOwnerAction(meta: MetaInfo, profile: UserProfile?, group: Group?): UIBlockActionGoToOwner? {
        val ownerId = profile?.id ?: group?.id ?: meta.ownerId
        return UIBlockActionGoToOwner(
            meta.id, CatalogViewType.SYNTHETIC_ACTION_GO_TO_OWNER, meta.dataType, meta.ref, if (group != null && ownerId > 0) -ownerId else ownerId, meta.reactOnEvents, meta.isEditable, profile, group
        )
    }

    private fun switchSectionAction(meta: MetaInfo, title: String, sectionId: String): UIBlockActionSwitchSection? {
        return UIBlockActionSwitchSection(
            meta.id, CatalogViewType.SYNTHETIC_ACTION_SWITCH_SECTION, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, title, sectionId
        )
    }

    /**
     * The view type is fixed to the clear-recents header type; headerBlocks picks this action and
     * switches the header to that view type.
     */
    private fun clearRecentsAction(meta: MetaInfo, list: List<String>): UIBlockActionClearRecents {
        return UIBlockActionClearRecents(
            meta.id, CatalogViewType.SYNTHETIC_HEADER_CLEAR_RECENTS, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, list
        )
    }

    /**
     * A button of type "friends_sort_modes" gets the action data type and the sort-modes view
     * type, which headerBlocks emits as a separate block; any other type inherits meta. Null
     * filters become an empty list.
     */
    private fun showFiltersAction(meta: MetaInfo, button: CatalogButtonFilters): UIBlockActionShowFilters? {
        val actionType = if (button.type == "friends_sort_modes") {
            CatalogDataType.DATA_TYPE_ACTION
        } else {
            meta.dataType
        }
        val viewType = if (button.type == "friends_sort_modes") {
            CatalogViewType.SYNTHETIC_ACTION_FRIENDS_SORT_MODES
        } else {
            meta.viewType
        }

        return UIBlockActionShowFilters(
            meta.id, viewType, actionType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, button.blockId, button.filters.orEmpty()
        )
    }

    /**
     * Unlike most actions, this one inherits meta's view type and data type instead of using a
     * synthetic action view type.
     */
    private fun showAllAction(meta: MetaInfo, title: String?, sectionId: String?): UIBlockActionShowAll {
        return UIBlockActionShowAll(
            meta.id, meta.viewType, meta.dataType, meta.ref, meta.ownerId, meta.reactOnEvents, meta.isEditable, title, sectionId
        )
    }

    /**
     * Returns null when the button has no musicTracksPageId. The shuffle flag is derived from the
     * view type that toActions picked from isShuffled, so the two always agree.
     */
    private fun playAudiosAction(
        meta: MetaInfo,
        viewType: CatalogViewType,
        button: CatalogButtonPlayAudioFromBlock
    ): UIBlockActionPlayAudiosFromBlock? {
        return button.musicTracksPageId?.let {
            UIBlockActionPlayAudiosFromBlock(
                meta.id,
                viewType,
                CatalogDataType.DATA_TYPE_ACTION,
                meta.ref,
                meta.ownerId,
                meta.reactOnEvents,
                meta.isEditable,
                it,
                "",
                viewType == CatalogViewType.SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK
            )
        }
    }

    /**
     * The caller chooses the view type and owner id; the data type comes from meta.
     */
    private fun textButtonAction(meta: MetaInfo, viewType: CatalogViewType, ownerId: Int, title: String): UIBlockActionTextButton? {
        return UIBlockActionTextButton(meta.id, viewType, meta.dataType, meta.ref, ownerId, meta.reactOnEvents, meta.isEditable, title)
    }

    /**
     * The owner id is fixed at 0, and a null title becomes an empty string.
     */
    private fun openUrlAction(meta: MetaInfo, viewType: CatalogViewType, title: String?, action: ActionOpenUrl?): UIBlockActionOpenUrl? {
        return UIBlockActionOpenUrl(meta.id, viewType, meta.dataType, meta.ref, 0, meta.reactOnEvents, meta.isEditable, title.orEmpty(), action)
    }

    /**
     * The owner id is fixed at 0, and a null title or app screen becomes an empty string.
     */
    private fun openScreenAction(meta: MetaInfo, button: CatalogButtonOpenScreen): UIBlockActionOpenScreen? {
        return UIBlockActionOpenScreen(meta.id, CatalogViewType.SYNTHETIC_ACTION_OPEN_SCREEN, meta.dataType, meta.ref, 0, meta.reactOnEvents, meta.isEditable, button.title.orEmpty(), button.appScreen.orEmpty())
    }

    /**
     * Non-negative ids are looked up as profiles, and negative ids as groups by absolute value.
     * For example, 15 gives profile "15", -15 gives group "15", and 0 goes to profiles.
     */
    private fun findOwnerAt(data: CatalogExtendedData, ownerId: Int): ContentOwner? {
        return if (ownerId >= 0) {
            data.profiles[ownerId.toString()]?.let { from(it) }
        } else {
            data.groups[abs(ownerId).toString()]?.let { from(it) }
        }
    }

    /**
     * The key comes from VideoFile.idKey; returns null when data has no such file.
     */
    private fun findVideoFile(data: CatalogExtendedData, ownerId: Int, itemId: Int): VideoFile? {
        return data.videoFiles[VideoFile.idKey(ownerId, itemId)]
    }

    /**
     * Negates the group id so owner ids keep the sign convention used by findOwnerAt: group 15
     * becomes -15.
     */
    private fun from(group: Group): ContentOwner {
        return ContentOwner(-group.id, group.name, group.photoUrl)
    }

    /**
     * Keeps the profile id positive, with the full name and photo URL.
     */
    private fun from(profile: UserProfile): ContentOwner {
        return ContentOwner(profile.id, profile.fullName, profile.photoUrl)
    }
}
