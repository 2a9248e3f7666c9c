/*
 * Runs engine commands one at a time through the app's ImEngine against the signed-in server state
 * and checks both the returned values and the records the server holds afterwards. run blocks on
 * each command, so every step sees the effects of the one before. Some tests write straight into
 * the engine's storage or the server state and then run commands over that data. conversation and
 * the state lookups read server records directly, without going through the engine.
 */
package com.vk.im.engine

import com.google.gson.JsonObject
import com.vk.im.engine.commands.contacts.AddDialogsToRecentCmd
import com.vk.im.engine.commands.contacts.ContactsGetAllCmd
import com.vk.im.engine.commands.contacts.ContactsGetByIdsCmd
import com.vk.im.engine.commands.contacts.RecentAndHintsDialogsGetCmd
import com.vk.im.engine.commands.contacts.RecentDialogsClearCmd
import com.vk.im.engine.commands.dialogs.DialogGetMembersCmd
import com.vk.im.engine.commands.dialogs.DialogsAvatarRemoveCmd
import com.vk.im.engine.commands.dialogs.DialogsBarHideCmd
import com.vk.im.engine.commands.dialogs.DialogsCountGetCmd
import com.vk.im.engine.commands.dialogs.DialogsCountTotalCmd
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetArgs
import com.vk.im.engine.commands.dialogs.DialogsHistoryGetCmd
import com.vk.im.engine.commands.dialogs.DialogsInviteCmd
import com.vk.im.engine.commands.etc.AttachCancelUploadCmd
import com.vk.im.engine.commands.etc.ContainsRecentlyFailedMsgCmd
import com.vk.im.engine.commands.etc.ContainsSendingMsgCmd
import com.vk.im.engine.commands.etc.ProfilesGetCmd
import com.vk.im.engine.commands.etc.ProfilesInfoGetArgs
import com.vk.im.engine.commands.groups.GroupsCanSendToMeChangeCmd
import com.vk.im.engine.commands.groups.GroupsGetByIdCmd
import com.vk.im.engine.i.ImEngineCmd
import com.vk.im.engine.i.d.BotBtnDisableAllLoadersCmd
import com.vk.im.engine.i.d.BotBtnEventSendCmd
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.models.Source
import com.vk.im.engine.models.attaches.AttachSyncState
import com.vk.im.engine.models.attaches.AttachWithId
import com.vk.im.engine.models.conversations.BotButton
import com.vk.im.engine.models.conversations.BotKeyboard
import com.vk.im.engine.models.dialogs.DialogsFilter
import com.vk.im.engine.models.messages.MsgFromUser
import com.vk.im.engine.models.messages.MsgSyncState
import com.vk.im.engine.utils.collection.intListOf
import com.vtosters.lite.StandInServerRule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The engine's commands, run through the app's engine against the API stand-in's seeded dialogs. */
@RunWith(RobolectricTestRunner::class)
class ImEngineCommandsTest {
    @get:Rule
    val standIn = StandInServerRule().signedIn()
    private lateinit var engine: ImEngine
    /**
     * The chat's dialog id, used both in engine commands and in server lookups.
     */
    private val chat = 2000000001

    @Before
    fun start() {
        // The engine is the one that the app made at its start.
        engine = ImEngine.instance!!
    }

    @After
    fun stop() {
        // Shuts the engine down after each test.
        engine.shutdown()
    }

    /**
     * Submits the command and waits on this thread for its result.
     */
    private fun <V> run(cmd: ImEngineCmd<V>): V = engine.submitBlocking(cmd)

    /**
     * Reads a conversation record straight from the server state, bypassing the engine's cache.
     */
    private fun conversation(id: Int) = standIn.state().find("conversations", id)

    @Test
    fun contactsRecentsAndCounters() {
        // Two unread dialogs from the network, and the total over unread and requests, read from
        // the cache, must be three.
        assertEquals(2, run(DialogsCountGetCmd(DialogsFilter.UNREAD, Source.NETWORK)).value)
        assertEquals(3, run(DialogsCountTotalCmd(listOf(DialogsFilter.UNREAD, DialogsFilter.REQUESTS), false, Source.CACHE, false, null)).value)

        // The user's own contacts are left out of the list.
        val contacts = run(ContactsGetAllCmd(Source.NETWORK)).map { it.name }
        assertTrue(contacts.containsAll(listOf("Boris (phone)", "Dora", "Boris Kern")))
        assertFalse(contacts.contains("Anna at work"))

        run(AddDialogsToRecentCmd(listOf(2, chat)))
        val recent = run(RecentAndHintsDialogsGetCmd(5, Source.ACTUAL, false))
        // Dialogs come back in the reverse of the order they were added, chat before 2.
        assertEquals(listOf(chat, 2), recent.dialogs.map { it.id })
        assertEquals("Trip planning", recent.dialogs[0].title)
        run(RecentDialogsClearCmd())
        // After clearing, even a cache-only read returns no recent dialogs.
        assertTrue(run(RecentAndHintsDialogsGetCmd(5, Source.CACHE, false)).dialogs.isEmpty())

    }

    @Test
    fun contactsByIdsFetchesIdMissingFromCache() {
        // Fills the contacts cache first; contact 504 is added to the server only afterwards, so
        // ACTUAL must fetch it from the network to return it.
        run(ContactsGetAllCmd(Source.NETWORK))
        standIn.state().list("contacts").add(JsonObject().apply { addProperty("id", 504); addProperty("name", "Eva"); addProperty("phone", "+100500") })
        assertEquals("Eva", run(ContactsGetByIdsCmd(intListOf(504), Source.ACTUAL, false, null)).cached.get(504)?.name)
    }

    @Test
    fun dialogListPages() {
        val first = run(DialogsHistoryGetCmd(DialogsHistoryGetArgs(limit = 2, source = Source.NETWORK)))
        assertEquals(listOf(chat, 2), first.dialogs.map { it.id })
        assertTrue(first.hasHistoryBefore)
        // The last dialog's weight is the cursor for the next page, which continues with dialogs 3
        // and -10.
        val next = run(DialogsHistoryGetCmd(DialogsHistoryGetArgs(weight = first.dialogs.last().weight, limit = 2, source = Source.ACTUAL)))
        assertEquals(listOf(3, -10), next.dialogs.map { it.id })
        // The group -10 on this page has its profile delivered with the dialogs.
        assertEquals("Hiking Club", next.profiles.groups.cached.get(-10).name)
    }

    @Test
    fun chatManagementAndEntities() {
        val members = run(DialogGetMembersCmd(chat, Source.NETWORK, false, null)).value!!
        assertEquals(listOf(1, 2), members.map { it.member().id })
        // After the network read the members are cached, so a cache read needs no network.
        assertFalse(run(DialogGetMembersCmd(chat, Source.CACHE, false, null)).needsNetwork)

        // Inviting 2 and 3 into a chat of 1 and 2: the error names only 2, and the server's member
        // list grows to three.
        val invite = run(DialogsInviteCmd(chat, listOf(Member(2), Member(3)), 0, false, null))
        assertEquals(listOf(Member(2)), invite.error!!.members)
        assertEquals(3, conversation(chat).getAsJsonArray("members").size())

        assertTrue(run(DialogsBarHideCmd(3, false, null)))
        // Hiding the bar is also saved in the engine's dialog storage.
        assertTrue(engine.environment.storageManager.dialogs.getDialog(3)!!.barHidden)
        run(DialogsAvatarRemoveCmd(chat, false, null))
        assertFalse(conversation(chat).getAsJsonObject("chat_settings").has("photo"))

        // One request mixes a user, a group and an email member, and each lands in its own cached
        // map.
        val profiles = run(ProfilesGetCmd(ProfilesInfoGetArgs.Builder().addMember(Member(3)).addMember(Member(-10))
            .addMember(Member(MemberType.EMAIL, -2000000005)).setSource(Source.ACTUAL).build()))
        assertEquals("Clara Dahl", profiles.users.cached.get(3).name)
        assertEquals("Hiking Club", profiles.groups.cached.get(-10).name)
        assertEquals("club@example.org", profiles.emails.cached.get(-2000000005).address)

        run(GroupsCanSendToMeChangeCmd(-10, false))
        // The server keeps this group under id 10 while the engine uses -10; the change is polled
        // for because it reaches the server only later.
        waitFor { standIn.state().find("groups", 10).get("can_message")?.asInt == 0 }
    }

    @Test
    fun sendStateAndBotButtons() {
        val env = engine.environment
        // The attach gets the same local id as its message here; the test further down uses
        // different ids.
        val localId = env.sequenceGeneratorManager.nextLocalId()
        val attach = AttachWithId(localId, 1, 77, "photo.jpg", AttachSyncState.UPLOAD)
        // A message saved straight into storage as sending makes dialog 2 count as having a
        // sending message.
        env.storageManager.msgs.saveMsg(MsgFromUser(localId, dialogId = 2, time = System.currentTimeMillis(),
            syncState = MsgSyncState.SENDING, attaches = mutableListOf(attach)))
        assertTrue(run(ContainsSendingMsgCmd(intListOf(2))).get(2))
        // Cancelling the upload takes the message out of sending, marks it recently failed and
        // sets REJECTED on the same attach object passed in.
        run(AttachCancelUploadCmd(attach))
        assertFalse(run(ContainsSendingMsgCmd(intListOf(2))).get(2))
        assertTrue(run(ContainsRecentlyFailedMsgCmd(intListOf(2))).get(2))
        assertEquals(AttachSyncState.REJECTED, attach.syncState)

        // A loadable button on a keyboard of a message in the chat; the event names the message by
        // its local id and the button by its id.
        val button = BotButton.Loadable("yes", BotButton.Action("{}"))
        val msg = MsgFromUser(dialogId = chat, vkId = 103, conversationMessageId = 9, keyboard = BotKeyboard(listOf(button)))
        env.storageManager.msgs.saveMsg(msg)
        run(BotBtnEventSendCmd(BotKeyboard.MsgButtonPosition(msg.localId, "yes")))
        // One more blocking command is run and awaited before isLoading is read.
        run(ContainsSendingMsgCmd(intListOf()))
        assertTrue(button.isLoading)
        // The server records the event with the button's id.
        assertEquals("yes", standIn.state().find("message_events", 1).get("button_id").asString)
        run(BotBtnDisableAllLoadersCmd())
        run(ContainsSendingMsgCmd(intListOf()))
        assertFalse(button.isLoading)
    }

    @Test
    fun cancelUploadOfAnAttachWhoseIdDiffersFromItsMessage() {
        val env = engine.environment
        val msgLocalId = env.sequenceGeneratorManager.nextLocalId()
        // Here the attach takes its own local id, different from the message's.
        val attach = AttachWithId(env.sequenceGeneratorManager.nextLocalId(), 1, 78, "photo.jpg", AttachSyncState.UPLOAD)
        env.storageManager.msgs.saveMsg(MsgFromUser(msgLocalId, dialogId = 3, time = System.currentTimeMillis(),
            syncState = MsgSyncState.SENDING, attaches = mutableListOf(attach)))
        run(AttachCancelUploadCmd(attach))
        assertEquals(AttachSyncState.REJECTED, attach.syncState)
        // Cancelling still finds the message and sets it to ERROR.
        assertEquals(MsgSyncState.ERROR, env.storageManager.msgs.getById(msgLocalId)!!.syncState)
    }

    @Test
    fun groupsCommandsThatAreEqualHashAlike() {
        val first = GroupsGetByIdCmd(intListOf(-10), Source.CACHE, false, "first")
        val second = GroupsGetByIdCmd(intListOf(-10), Source.CACHE, false, "second")
        // Passes when the commands differ, or when they are equal and share a hash code, so
        // commands that are equal must hash alike.
        assertTrue(first != second || first.hashCode() == second.hashCode())
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls every 20 ms for up to 5 s and fails with timed out if the condition never holds.
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }
}
