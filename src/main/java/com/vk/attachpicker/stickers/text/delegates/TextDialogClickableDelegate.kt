/*
 * Keeps hashtag and mention spans in the story text sticker editor within per-story limits, and
 * shows search suggestions for the tag being typed. The init block reads the mentions already in
 * the text, works out the remaining quotas and subscribes to hashtag query changes. After that,
 * the text watcher, the selection listener and the suggestion callbacks send typing to the two
 * helpers. mentionCount and hashtagCount are recounted after each insertion, and they decide
 * whether inserts and searches go ahead. dispose stops the hashtag search subscription.
 */
package com.vk.attachpicker.stickers.text.delegates

import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import com.rd.PageIndicatorView
import com.vk.attachpicker.stickers.StickersCounter
import com.vk.attachpicker.stickers.text.TextStickerDialog
import com.vk.attachpicker.widget.ColorSelectorView
import com.vk.common.view.SelectionChangeEditText
import com.vk.dto.stories.model.StickerType
import com.vk.mentions.MentionModels
import com.vk.mentions.MentionProfile
import com.vk.mentions.MentionSelectInterfaces
import com.vk.mentions.MentionSelectViewControllerImpl
import com.vk.mentions.MentionSpanProvider
import com.vk.mentions.MentionSuggestViewer
import com.vk.mentions.MentionUtils
import com.vk.mentions.MentionsEditTextHelper
import com.vk.mentions.ProfileMention
import com.vk.stories.clickable.StoryClickableController
import com.vk.stories.clickable.StoryMentionSpan
import com.vk.stories.clickable.models.StoryHashtagSearchItem
import com.vk.stories.views.CreateStoryEditText

import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlin.math.max

/**
 * Отвечает за кликабельные хэштеги и упоминания в тексте стикера:
 * подсвечивает уже введённые, показывает поиск по вводимому хэштегу или упоминанию
 * и следит за лимитами упоминаний и хэштегов.
 */
class TextDialogClickableDelegate(private val dialog: TextStickerDialog) : MentionSelectInterfaces,
    HashtagEditTextListener, MentionSuggestViewer, SelectionChangeEditText.OnSelectionChangeListener, Disposable {
    /**
     * Maps a profile id to the "@..." text inserted for it. It is filled from the starting text
     * and from each inserted mention, and restoreMentions uses it to put the mention spans back.
     */
    private val mentionTexts = HashMap<Int, String>()

    /**
     * Quotas left for this text: the global limit minus what is already used outside this text.
     * Both are set once, in init.
     */
    private var maxMentions = 0
    private var maxHashtags = 0

    /**
     * Ids that countMentions treats as already counted; the size of this set is the starting value
     * of every count.
     */
    private val knownMentionIds = HashSet<Int>()

    private val editText: CreateStoryEditText = dialog.editText
    private val counter: StickersCounter = dialog.counter
    private val colorSelectorView: ColorSelectorView = dialog.colorSelectorView
    private val pageIndicatorView: PageIndicatorView = dialog.pageIndicatorView

    private val spanFactory = MentionSpanFactory()

    private var searchDisposable: Disposable? = null

    /**
     * Added as a text watcher in init, so it sees every edit and reports mention queries back
     * through this delegate; its spans come from spanFactory.
     */
    private val mentionsHelper =
        MentionsEditTextHelper(
            editText,
            this,
            spanFactory
        )
    private val mentionSelectController = MentionSelectViewControllerImpl(this)
    private val hashtagHelper = HashtagEditTextHelper(editText, this)

    private var mentionCount = 0
    private var hashtagCount = 0

    init {
        editText.addTextChangedListener(mentionsHelper)
        MentionUtils.parseMentions(editText.text).also {
            it?.forEach {
                if (it is ProfileMention) {
                    mentionTexts[it.id] = it.text
                }
            }
            // The counter includes this text's own mentions and hashtags, so they are subtracted
            // to get the use elsewhere. For example, counter 4 and 1 mention in the text give 3;
            // if the limit were 10, maxMentions would be 7. max stops this from going negative.
            val mentionFrom = max(counter.mentionsCount - mentionTexts.size, 0)
            val hashtagFrom = max(counter.hashtagsCount - hashtagHelper.countHashtags(), 0)
            maxMentions = StoryClickableController.getLimit(StickerType.MENTION) - mentionFrom
            maxHashtags = StoryClickableController.getLimit(StickerType.HASHTAG) - hashtagFrom

            // The parsed list is passed in to avoid parsing twice; if parsing gave null,
            // updateMentionCount parses the text again.
            updateMentionCount(it)
            updateHashtagCount()
        }

        mentionSelectController.initialize()
        editText.setSelectionChangeListener(this)

        // Each query waits 200 ms for typing to pause, and switchMap drops a search still running
        // when a newer query arrives, so only the latest results reach the subscriber.
        searchDisposable = hashtagHelper.queryChanges()
            .debounce(200, TimeUnit.MILLISECONDS)
            .switchMap { name ->
                if (name.isEmpty()) {
                    // An empty query triggers a recount of hashtags before the capacity check
                    // below.
                    updateHashtagCount()
                }
                if (hasHashtagCapacity()) {
                    StoryClickableController.searchHashtags(name.toString())
                } else {
                    // Once the hashtag quota is used up, the search is made with an empty string
                    // instead of the typed name.
                    StoryClickableController.searchHashtags("")
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result ->
                if (result.items.isNotEmpty()) {
                    // Non-empty results close the mention suggestions, so only one list is
                    // visible.
                    applyControl(UiControl.HASHTAG)
                }

                dialog.refreshLayout()

                // topView may be null; show receives the color selector and page indicator views
                // along with the results.
                hashtagHelper.topView?.also {
                    it.show(
                        result,
                        arrayOf<View>(colorSelectorView, pageIndicatorView)
                    )
                }
            }
    }

    fun getMentionView(parent: ViewGroup): View = mentionSelectController.createView(parent)
    fun getHashtagView(parent: ViewGroup): View = hashtagHelper.createView(parent)

    override fun onSuggestionsCountChanged(count: Int) {}

    /**
     * Range selections are ignored; only a collapsed cursor position is passed on to both helpers.
     */
    override fun onSelectionChanged(selectionStart: Int, selectionEnd: Int) {
        if (selectionStart != selectionEnd) {
            return
        }
        mentionsHelper.onSelectionChanged(selectionStart)
        hashtagHelper.onSelectionChanged(selectionStart)
    }

    override fun isDisposed(): Boolean {
        // Reports false while no search subscription exists.
        return searchDisposable?.isDisposed() ?: false
    }

    override fun dispose() {
        searchDisposable?.dispose()
    }

    /**
     * Reapplies mention spans from mentionTexts to the given field's text; the hashtag limit is
     * passed on only while hashtagCount is below maxHashtags.
     */
    fun restoreMentions(editText: EditText) {
        MentionUtils.restoreMentions(editText.editableText, mentionTexts)
        if (hasHashtagCapacity()) {
            hashtagHelper.updateLimit(hashtagCount, maxHashtags)
        }
    }

    /**
     * When the cursor leaves a hashtag range (there is no new range, or the new one starts
     * elsewhere), the old range is turned into a hashtag span. The length check skips a range the
     * text no longer reaches, such as an old end of 12 after the text shrank to 10.
     */
    override fun onHashtagRangeChanged(oldSpan: HashtagRange?, newSpan: HashtagRange?) {
        val editable = editText.text
        if (oldSpan != null) {
            if (newSpan == null || oldSpan.start() != newSpan.start()) {
                if (oldSpan.end() <= editable.length) applyHashtagAt(editable, oldSpan)
            }
        }
    }

    /**
     * A null or empty query triggers a recount first; without capacity the suggestions are hidden
     * instead of searched.
     */
    override fun onMentionQueryChanged(text: String?) {
        if (text.isNullOrEmpty()) updateMentionCount()
        if (hasMentionCapacity()) {
            applyControl(UiControl.MENTION)
            mentionSelectController.search(text)
        } else {
            mentionSelectController.hide()
        }
    }

    override fun onMentionSelected(user: MentionProfile) = insertMention(user)

    override fun onHashtagSelected(item: StoryHashtagSearchItem, position: Int) {
        // The space is appended at the end of the whole text, not after the hashtag, and it is
        // added even when insertHashtag inserts nothing because the quota is full.
        insertHashtag(item.hashtag)

        val editable = editText.text
        editable.insert(editable.length, " ")
    }

    private fun insertMention(
        user: MentionProfile,
        dstStart: Int? = null,
        dstEnd: Int? = null
    ) {
        // The "@" plus formatted profile text is both inserted and stored in mentionTexts.
        val insertString = "@${MentionUtils.formatMention(user)}"

        if (hasMentionCapacity()) {
            // The listener is detached while the helper edits the text, so cursor moves caused by
            // the insertion do not reach onSelectionChanged and the helpers mid-edit; it is
            // reattached right after.
            editText.setSelectionChangeListener(null)
            mentionsHelper.insertMention(user.id, insertString, true, dstStart, dstEnd)
            editText.setSelectionChangeListener(this)

            mentionSelectController.hide()

            mentionTexts[user.id] = insertString
            updateMentionCount()
        }
    }

    private fun applyHashtagAt(editable: Editable, hashtagSpan: HashtagRange) {
        // Takes the exact text of the range and spans it only if isHashtag accepts it.
        val item = editable.subSequence(hashtagSpan.start(), hashtagSpan.end())
        if (hashtagHelper.isHashtag(item)) {
            insertHashtag(item.toString(), hashtagSpan.start(), hashtagSpan.end())
        }
    }

    private fun insertHashtag(
        hashtagText: String,
        dstStart: Int? = null,
        dstEnd: Int? = null
    ) {
        // Without capacity the call does nothing.
        if (hasHashtagCapacity()) {
            editText.setSelectionChangeListener(null)
            hashtagHelper.insertHashtag(hashtagText,dstStart, dstEnd)
            editText.setSelectionChangeListener(this)

            updateHashtagCount()
        }
    }

    /**
     * Keeps one suggestion list on screen at a time by hiding the other.
     */
    private fun applyControl(uiControl: UiControl) {
        when (uiControl) {
            UiControl.MENTION -> hashtagHelper.topView?.hide()
            UiControl.HASHTAG -> mentionSelectController.hide()
        }
    }

    override fun hideMentionSuggestions() {
        mentionSelectController.hide()
    }

    /**
     * Пересчитывает число упоминаний.
     *
     * @param [List<MentionModels>] если не передан, упоминания берутся из текста editText.
     */
    private fun updateMentionCount(mentionItems: List<MentionModels>? = null) {
        mentionCount = countMentions(mentionItems ?: MentionUtils.parseMentions(editText.text))
    }

    private fun updateHashtagCount() {
        hashtagCount = hashtagHelper.countHashtags()
    }

    /**
     * Считает упоминания профилей, которых нет среди уже учтённых.
     */
    private fun countMentions(mentionItems: List<MentionModels>?): Int {
        var freshMentions = knownMentionIds.size
        val items = mentionItems
            ?.asSequence()
            ?.filter { it is ProfileMention }
            ?.map { (it as ProfileMention).id }
            ?.toList()

        items?.forEach { if (!knownMentionIds.contains(it)) freshMentions++ }
        return freshMentions
    }

    /**
     * A strict comparison: with maxMentions 7, a count of 6 still allows one more and a count of 7
     * allows none; a quota of 0 or less blocks everything.
     */
    private fun hasMentionCapacity() = mentionCount < maxMentions
    private fun hasHashtagCapacity() = hashtagCount < maxHashtags

    /**
     * Gives each mention a StoryMentionSpan holding the user id, which TextStickerMentionDelegate
     * later reads back as a clickable mention.
     */
    private class MentionSpanFactory : MentionSpanProvider<StoryMentionSpan>() {
        override val textColor: Int? = -1

        override fun createSpan(userId: Int): StoryMentionSpan {
            return StoryMentionSpan(userId)
        }
    }

    /**
     * The two suggestion lists that applyControl switches between.
     */
    private enum class UiControl {
        MENTION, HASHTAG
    }

}
