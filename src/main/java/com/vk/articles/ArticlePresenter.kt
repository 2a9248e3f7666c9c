/*
 * Loads and watches polls for an article screen. A load runs PollsGetById, optionally switched to
 * the view's scheduler, and hands the PollAttachment to a callback. Poll update events are
 * forwarded to the view as "pollUpdate" tracking events. Every subscription goes into one
 * CompositeDisposable that onDestroyView disposes.
 */
package com.vk.articles

import base.common.polls.controllers.PollController
import com.vk.dto.polls.Poll
import com.vk.dto.polls.PollInfo
import com.vk.newsfeed.controllers.NewsfeedController
import com.vtosters.lite.api.polls.PollsGetById
import com.vtosters.lite.attachments.PollAttachment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.json.JSONObject

class ArticlePresenter(
    private val contract: ArticleViewContract
) : ArticleContract {
    private val disposables = CompositeDisposable()
    /**
     * Id of a poll this presenter pushed itself; 0 means none. A poll event with this id is not
     * reported.
     */
    private var lastPollId = 0

    private fun <T : Any> Observable<T>.applyContract(isUI: Boolean): Observable<T> {
        // Only UI loads get the contract's scheduler; other loads are subscribed as they are.
        return if (isUI) contract.applyScheduler(this) else this
    }

    private fun Disposable.bind() {
        disposables.add(this)
    }

    override fun notifyPollChanged(pollInfo: PollInfo) {
        showPollWithAttachment(pollInfo, false) {
            // Set before PollController.update, so an event for this poll that arrives next is
            // skipped.
            lastPollId = pollInfo.id
            PollController.update(it.poll)
            NewsfeedController.notificationCenter.sendNotification(120, obj = it)
        }
    }

    override fun showPollWithAttachment(
        pollInfo: PollInfo, isUI: Boolean, callback: (PollAttachment) -> Unit
    ) {
        PollsGetById(pollInfo).toObservable()
                .applyContract(isUI)
                .subscribe(PollAttachmentConsumer(callback), ThrowableLogConsumer)
                .bind()
    }

    override fun observePollEvents() {
        PollController.events()
                .map(PollEventToPollFunction)
                .subscribe(object : Consumer<Poll> {
                    override fun accept(poll: Poll) {
                        // The update caused by notifyPollChanged itself is not reported
                        if (lastPollId != poll.id) {
                            val data = JSONObject().apply {
                                put("votingId", poll.id)
                                put("isBoard", if (poll.isBoard) 1 else 0)
                            }
                            contract.trackEvent("pollUpdate", data)
                        }
                        // Cleared after every event, so at most one matching event is skipped.
                        lastPollId = 0
                    }
                }, ErrorLogConsumer)
                .bind()
    }

    override fun onDestroyView() {
        // Once disposed, the composite also disposes any subscription bound to it later.
        disposables.dispose()
    }
}
