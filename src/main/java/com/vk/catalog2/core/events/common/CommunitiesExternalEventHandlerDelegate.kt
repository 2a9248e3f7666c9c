/*
 * Turns profile bus events into local catalog block updates posted on the commands bus. After
 * subscribe, each event of type 0 or 2 becomes a LocalBlockUpdateEventCmd. Its shouldUpdate
 * predicate picks target lists, and its updater changes matching blocks in place, walking nested
 * lists through forEachBlock. Other event types post nothing. The subscription is held in a
 * CompositeDisposable until unsubscribe clears it.
 */
package com.vk.catalog2.core.events.common

import com.vk.catalog2.core.api.dto.CatalogBadge
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockGroup
import com.vk.catalog2.core.blocks.UIBlockHeader
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.CatalogCommandsBus
import com.vk.catalog2.core.events.commands.LocalBlockUpdateEventCmd
import com.vk.core.events.profileBus
import com.vk.core.events.ProfileSubscriptionChange
import com.vk.core.extensions.addToComposite
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CommunitiesExternalEventHandlerDelegate(
    bus: CatalogCommandsBus
) : CatalogExternalEventsAdapter(bus) {

    /**
     * Holds the profile bus subscription between subscribe and unsubscribe.
     */
    private val disposables = CompositeDisposable()

    private fun subscribeOnProfileBus(): Disposable =
        profileBus.events
            .subscribe { event ->
                // Type 0 is a subscription change, type 2 decrements the invites badge
                when (event.type) {
                    0 -> {
                        // A type 0 event of any other class would fail this cast with a
                        // ClassCastException.
                        val subscriveEvent = event as ProfileSubscriptionChange
                        LocalBlockUpdateEventCmd(
                            shouldUpdate = { target ->
                                target.blocks.any {
                                    // Matches a list that holds group or invite blocks either
                                    // directly or inside one nested UIBlockList; deeper nesting is
                                    // not checked here.
                                    it.dataType == CatalogDataType.DATA_TYPE_GROUPS_INVITES
                                            || it.dataType == CatalogDataType.DATA_TYPE_GROUPS
                                } || target.blocks.any {
                                    (it as? UIBlockList)?.blocks?.any { block ->
                                        block.dataType == CatalogDataType.DATA_TYPE_GROUPS_INVITES
                                                || block.dataType == CatalogDataType.DATA_TYPE_GROUPS
                                    } ?: false
                                }
                            },
                            updater = { target, _ ->
                                target.forEachBlock { _, uiBlock ->
                                    if (uiBlock is UIBlockGroup
                                        && uiBlock.group.id == -subscriveEvent.profileId
                                    ) {
                                        // Matching uses the negated profile id, so an event with
                                        // profileId -15 updates the group with id 15. Subscribing
                                        // to a closed or private group with adminLevel 0 leaves
                                        // isMember false and sets memberStatus 4. Every other case
                                        // mirrors isSubscribed, giving status 1 when subscribed
                                        // and -1 when not.
                                        if ((uiBlock.group.isClosed() || uiBlock.group.isPrivate())
                                            && subscriveEvent.isSubscribed
                                            && uiBlock.group.adminLevel == 0
                                        ) {
                                            uiBlock.group.isMember = false
                                            uiBlock.group.memberStatus = 4
                                        } else {
                                            uiBlock.group.isMember = subscriveEvent.isSubscribed
                                            uiBlock.group.memberStatus = if (uiBlock.group.isMember) 1 else -1
                                        }
                                        // Each matched group block is flagged as selected after
                                        // its membership changes.
                                        uiBlock.isSelected = true
                                    }
                                }
                                target
                            }
                        )
                    }
                    // Only top-level blocks are checked for invite data here, unlike the one-level
                    // nested check for type 0.
                    2 -> LocalBlockUpdateEventCmd(
                        shouldUpdate = { target ->
                            target.blocks
                                .filter { it.dataType == CatalogDataType.DATA_TYPE_GROUPS_INVITES }
                                .isNotEmpty()
                        },
                        updater = { target, _ ->
                            target.forEachBlock { _, uiBlock ->
                                if (uiBlock is UIBlockHeader) {
                                    uiBlock.badge?.badge?.takeIf { it.type == "prominent" }?.let {
                                        // A prominent badge count drops by one and is replaced
                                        // with a new CatalogBadge of the same type. A result of
                                        // zero or below clears the badge, so "3" becomes "2" and
                                        // "1" becomes null.
                                        uiBlock.badge?.badge = (it.text.toInt() - 1).takeIf { count ->
                                            count > 0
                                        }?.let { count -> CatalogBadge(count.toString(), it.type) }
                                    }
                                }
                            }
                            target
                        }
                    )
                    else -> null
                }?.let { commandEvent -> commandsBus.post(commandEvent) }
            }

    /**
     * Walks the tree depth-first, calling processor on each block before descending into it when
     * it is itself a list. The first argument is the list that directly holds the block.
     */
    private fun UIBlockList.forEachBlock(processor: (UIBlockList, UIBlock) -> Unit) {
        blocks.forEach {
            processor.invoke(this, it)
            if (it is UIBlockList) it.forEachBlock(processor)
        }
    }

    override fun subscribe() {
        // Each call adds a new subscription, so calling subscribe twice without unsubscribe posts
        // every command twice.
        subscribeOnProfileBus().addToComposite(disposables)
    }

    /**
     * clear disposes the subscription but leaves the composite usable, so subscribe can run again
     * afterwards.
     */
    override fun unsubscribe() = disposables.clear()
}
