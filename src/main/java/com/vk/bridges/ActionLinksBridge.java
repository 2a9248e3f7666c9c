/*
 * Declares what the app offers for action links: creating and binding their containers and views,
 * loading the links for an owner, opening them, showing their dialog, and updating their badge and
 * counters. Owner and item ids travel as plain ints alongside the link.
 */
package com.vk.bridges;

import android.content.Context;
import android.content.DialogInterface.OnDismissListener;
import android.view.View;
import android.view.ViewGroup;

import com.vk.dto.actionlinks.ActionLink;
import com.vk.dto.actionlinks.ActionLinks;
import com.vk.dto.user.UserProfile;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Bridge for action links: containers, handlers, dialogs and counters keyed by owner and item ids.
 */
public interface ActionLinksBridge {
   /**
    * Returns Object, so a caller must know the concrete type in order to use the result.
    */
   Object bindContainer(ViewGroup container);

   void bindLinkView(View view, ActionLink link, int ownerId, int itemId);

   /**
    * Returns a handler taking an Integer; colorRes may be null since it is boxed.
    */
   Function1<Integer, Unit> createLinkHandler(Context context, ViewGroup container, boolean animate, ActionLink link, int ownerId, int itemId, Function0<Unit> onOpen, Function0<Unit> onClose, boolean showIcon, boolean showHint, boolean dark, Integer colorRes);

   ViewGroup createContainer(Context context);

   /**
    * Emits the action links for one owner asynchronously; callers must dispose the subscription.
    */
   Observable<ActionLinks> loadActionLinks(int ownerId, String source);

   void openLink(Context context, String url);

   /**
    * The callback takes a profile and an Integer. The ? super bounds let a caller pass a function
    * typed on a supertype, such as one that takes Any.
    */
   void processUserLink(Object target, UserProfile profile, boolean enabled, Function2<? super UserProfile, ? super Integer, Unit> callback);

   /**
    * onAction receives an Integer and onEdit receives the link, and both use the same ? super
    * bounds as processUserLink.
    */
   void showActionDialog(Context context, ActionLink link, int ownerId, String source, boolean editable, boolean removable, boolean dark, Function1<? super Integer, Unit> onAction, Function1<? super ActionLink, Unit> onEdit, OnDismissListener dismissListener);

   void showBadge(Context context, int ownerId, int count);

   void updateCounters(int ownerId, int count);
}
