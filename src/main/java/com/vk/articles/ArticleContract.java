/*
 * Defines the view-side contract for an article screen, adding poll updates, poll display and poll
 * event observation to the base screen lifecycle. The nested holder forwards lifecycle and
 * back-press calls to BaseScreenContract.DefaultImpls. Implementers get the base behavior by
 * passing themselves as $this to these static helpers.
 */
package com.vk.articles;

import core.ui.mvp.BaseScreenContract;

import com.vk.dto.polls.PollInfo;
import com.vtosters.lite.attachments.PollAttachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ArticleContract extends BaseScreenContract {
    void notifyPollChanged(PollInfo pollInfo);

    /**
     * onPollDeleted takes the PollAttachment and returns Unit, as a Kotlin lambda does. canDelete
     * tells the view whether deletion is offered.
     */
    void showPollWithAttachment(PollInfo pollInfo, boolean canDelete, Function1<? super PollAttachment, Unit> onPollDeleted);

    void observePollEvents();

    // Default method bodies, delegated to BaseScreenContract
    public final static class ArticleContractDefaults {
        /**
         * The name differs from the target: this forwards to onBackPressed and passes its boolean
         * result through unchanged.
         */
        public static boolean handleBackPressed(ArticleContract $this) {
            return BaseScreenContract.DefaultImpls.onBackPressed($this);
        }

        public static void onPause(ArticleContract $this) {
            BaseScreenContract.DefaultImpls.onPause($this);
        }

        public static void onStop(ArticleContract $this) {
            BaseScreenContract.DefaultImpls.onStop($this);
        }

        public static void onDestroy(ArticleContract $this) {
            BaseScreenContract.DefaultImpls.onDestroy($this);
        }

        public static void onDestroyView(ArticleContract $this) {
            BaseScreenContract.DefaultImpls.onDestroyView($this);
        }

        public static void onStart(ArticleContract $this) {
            BaseScreenContract.DefaultImpls.onStart($this);
        }
    }
}
