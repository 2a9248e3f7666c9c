/*
 * Builds navigation to a posts fragment: the constructor hands the fragment class to Navigator,
 * and each abstract with* method returns a PostsBridge. Callers can chain owner, post, profile,
 * text, ref, source and named parameters before calling createIntent, which adds nothing over
 * Navigator's version.
 */
package com.vk.bridges;

import android.content.Context;
import android.content.Intent;

import com.vk.core.fragments.FragmentImpl;
import com.vk.dto.user.UserProfile;
import com.vk.navigation.Navigator;

public abstract class PostsBridge extends Navigator {
   public PostsBridge(Class<? extends FragmentImpl> fragment) {
      super((Class)fragment);
   }

   public abstract PostsBridge withDefaults();

   public abstract PostsBridge withOwnerId(int ownerId);

   public abstract PostsBridge withProfile(UserProfile profile);

   public abstract PostsBridge withText(String text);

   public abstract PostsBridge withParam(String name, String value);

   @Override
   public Intent createIntent(Context context) {
      return super.createIntent(context);
   }

   public abstract PostsBridge withRef(String ref);

   public abstract PostsBridge withPostId(int postId);

   public abstract PostsBridge withSource(String source);
}
