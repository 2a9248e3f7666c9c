/*
 * Declares story operations keyed by owner id and a source string: checking whether a story exists
 * or was viewed, opening one from a view, marking an entry viewed, and adding or removing
 * StoriesBridgeListener instances.
 */
package com.vk.bridges;

import android.content.Context;
import android.view.View;

import com.vk.dto.stories.model.StoryEntry;
import com.vk.dto.stories.model.StoryOwner;

public interface StoriesBridge {
   void addListener(StoriesBridgeListener listener);

   boolean hasStory(int ownerId, String source);

   boolean isStoryViewed(int ownerId, String source);

   void openStory(Context context, View view, int ownerId, String source);

   void openStoryFrom(Context context, View view, StoryEntry entry, StoryOwner owner, int position, String source);

   void removeListener(StoriesBridgeListener listener);

   void viewStory(Context context, StoryEntry entry);
}
