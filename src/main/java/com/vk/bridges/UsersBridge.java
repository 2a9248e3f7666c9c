/*
 * Declares user and subscription operations: building a users intent, opening profiles and
 * catch-up links, selecting users through an ActivityLauncher, and toggling subscriptions as Rx
 * Observables. The short interface overloads fill trailing arguments one at a time until they
 * reach the full abstract method. The nested helper's $default methods fill the arguments chosen
 * by a bitmask instead. Where both routes exist they supply the same values, so a call by either
 * route ends in the same abstract call with the same arguments.
 */
package com.vk.bridges;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;

import com.vk.dto.profile.HeaderCatchUpLink;
import com.vk.navigation.ActivityLauncher;
import com.vk.stat.scheme.SchemeStat;

import io.reactivex.Observable;

import java.util.List;

import kotlin.collections.CollectionsKt;

public interface UsersBridge {
   Intent createUsersIntent(Context context);

   void openCatchUpLink(Context context, int userId, boolean fromProfile, String source, String ref, HeaderCatchUpLink link);

   /**
    * When selectUsers$default fills them, selectedIds and excludedIds become empty lists rather
    * than null, and screen becomes EventScreen.NOWHERE.
    */
   void selectUsers(ActivityLauncher launcher, boolean multiSelect, boolean showGroups, int maxCount, String title, String subtitle, String actionText, String hint, @DrawableRes Integer iconRes, List<Integer> selectedIds, List<Integer> excludedIds, SchemeStat.EventScreen screen);

   void showUserPicker(ActivityLauncher launcher);

   void pickUsers(ActivityLauncher launcher, List<Integer> userIds);

   void showUsers(Context context);

   /**
    * Emits Integer values and takes no confirm flag, unlike the group and owner toggles, which
    * emit Boolean.
    */
   Observable<Integer> toggleSubscriptionFriendsRx(int userId, boolean subscribe, String source);

   Observable<Boolean> toggleSubscriptionGroupRx(int groupId, boolean subscribe, String source, boolean confirm);

   Observable<Boolean> toggleSubscriptionRx(int ownerId, boolean subscribe, String source, boolean confirm);

   void openProfile(Context context, int ownerId);

   void open(Context context);

   // The forms that Kotlin callers use, with the defaults of UsersBridgeDefaults.
   default void openCatchUpLink(Context context, int userId) {
      // Each overload adds one argument and calls the next: fromProfile false, then source "",
      // then ref null, then link null. For example, openCatchUpLink(ctx, 5) ends as
      // openCatchUpLink(ctx, 5, false, "", null, null).
      openCatchUpLink(context, userId, false);
   }

   default void openCatchUpLink(Context context, int userId, boolean fromProfile) {
      // The source defaults to an empty string here, whereas the subscription toggles default it
      // to null.
      openCatchUpLink(context, userId, fromProfile, "");
   }

   default void openCatchUpLink(Context context, int userId, boolean fromProfile, String source) {
      openCatchUpLink(context, userId, fromProfile, source, null);
   }

   default void openCatchUpLink(Context context, int userId, boolean fromProfile, String source, String ref) {
      openCatchUpLink(context, userId, fromProfile, source, ref, null);
   }

   default Observable<Boolean> toggleSubscriptionRx(int ownerId, boolean subscribe) {
      // The short form passes null for source and true for confirm, the same values the mask
      // helper uses.
      return toggleSubscriptionRx(ownerId, subscribe, null, true);
   }

   default Observable<Integer> toggleSubscriptionFriendsRx(int userId, boolean subscribe) {
      // The source is null, as with bit 4 in toggleSubscriptionFriendsRx$default.
      return toggleSubscriptionFriendsRx(userId, subscribe, null);
   }

   default Observable<Boolean> toggleSubscriptionGroupRx(int groupId, boolean subscribe) {
      // The source is null and confirm is true, matching toggleSubscriptionGroupRx$default with
      // mask 12.
      return toggleSubscriptionGroupRx(groupId, subscribe, null, true);
   }

   // Default method bodies and Kotlin default arguments selected by the mask bits.
   public static final class UsersBridgeDefaults {
      /**
       * Each bit is 1 shifted by the parameter's position in toggleSubscriptionRx: ownerId 1,
       * subscribe 2, source 4, confirm 8. Only source and confirm are optional, so mask 12 gives a
       * null source and confirm true no matter what values were passed.
       */
      public static Observable toggleSubscriptionRx$default(UsersBridge bridge, int ownerId, boolean subscribe, String source, boolean confirm, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               source = null;
            }

            if((mask & 8) != 0) {
               confirm = true;
            }

            return bridge.toggleSubscriptionRx(ownerId, subscribe, source, confirm);
         } else {
            // A non-null marker means a super call, which is rejected rather than dispatched to
            // the bridge.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleSubscriptionRx");
         }
      }

      /**
       * Source is the only optional argument (bit 4); ownerId-style bits 1 and 2 are never
       * checked, so userId and subscribe always pass through unchanged.
       */
      public static Observable toggleSubscriptionFriendsRx$default(UsersBridge bridge, int userId, boolean subscribe, String source, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               source = null;
            }

            return bridge.toggleSubscriptionFriendsRx(userId, subscribe, source);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleSubscriptionFriendsRx");
         }
      }

      /**
       * Bits 4, 8, 16 and 32 select fromProfile, source, ref and link. Mask 60 reproduces the
       * two-argument overload: (ctx, 7) becomes (ctx, 7, false, "", null, null).
       */
      public static void openCatchUpLink$default(UsersBridge bridge, Context context, int userId, boolean fromProfile, String source, String ref, HeaderCatchUpLink link, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               fromProfile = false;
            }

            if((mask & 8) != 0) {
               source = "";
            }

            if((mask & 16) != 0) {
               ref = null;
            }

            if((mask & 32) != 0) {
               link = null;
            }

            bridge.openCatchUpLink(context, userId, fromProfile, source, ref, link);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: open");
         }
      }

      /**
       * The bit positions follow selectUsers' parameters, with launcher at 1. Bit 8 would be
       * maxCount, which is never defaulted, so launcher and maxCount always pass through as given.
       * For example, mask 2 | 1536 sets multiSelect to false and both id lists to empty lists,
       * leaving everything else unchanged.
       */
      public static void selectUsers$default(UsersBridge bridge, ActivityLauncher launcher, boolean multiSelect, boolean showGroups, int maxCount, String title, String subtitle, String actionText, String hint, Integer iconRes, List selectedIds, List excludedIds, SchemeStat.EventScreen screen, int mask, Object marker) {
         if(marker == null) {
            if((mask & 2) != 0) {
               multiSelect = false;
            }

            if((mask & 4) != 0) {
               showGroups = false;
            }

            if((mask & 16) != 0) {
               title = null;
            }

            if((mask & 32) != 0) {
               subtitle = null;
            }

            if((mask & 64) != 0) {
               actionText = null;
            }

            if((mask & 128) != 0) {
               hint = null;
            }

            if((mask & 256) != 0) {
               iconRes = null;
            }

            if((mask & 512) != 0) {
               // Omitted id lists become empty lists rather than null, so the implementation
               // receives a list for each one.
               selectedIds = CollectionsKt.emptyList();
            }

            if((mask & 1024) != 0) {
               excludedIds = CollectionsKt.emptyList();
            }

            if((mask & 2048) != 0) {
               // When the caller gives no screen, EventScreen.NOWHERE is passed in its place.
               screen = SchemeStat.EventScreen.NOWHERE;
            }

            bridge.selectUsers(launcher, multiSelect, showGroups, maxCount, title, subtitle, actionText, hint, iconRes, selectedIds, excludedIds, screen);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: selectUsers");
         }
      }

      /**
       * Static form of showUserPicker whose body does nothing, so calling it neither uses the
       * bridge nor starts anything through the launcher.
       */
      public static void showUserPicker(UsersBridge bridge, ActivityLauncher launcher) {}

      /**
       * Uses the same bit layout and values as toggleSubscriptionRx$default: bit 4 nulls source
       * and bit 8 sets confirm to true.
       */
      public static Observable toggleSubscriptionGroupRx$default(UsersBridge bridge, int groupId, boolean subscribe, String source, boolean confirm, int mask, Object marker) {
         if(marker == null) {
            if((mask & 4) != 0) {
               source = null;
            }

            if((mask & 8) != 0) {
               confirm = true;
            }

            return bridge.toggleSubscriptionGroupRx(groupId, subscribe, source, confirm);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toggleSubscriptionGroupRx");
         }
      }
   }
}
