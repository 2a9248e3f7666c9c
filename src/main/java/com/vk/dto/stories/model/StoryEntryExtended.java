/*
 * Pairs a story with its optional owner and moves the pair through a Serializer stream. The
 * creator reads the entry and then the owner, the same order in which serializeTo writes them.
 * Equality and hashing go through the story alone, so the owner never affects either.
 */
package com.vk.dto.stories.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

/**
 * A story together with its owner, as a reply or a camera screen receives it.
 */
public class StoryEntryExtended extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<StoryEntryExtended> CREATOR = new Serializer.Creator<StoryEntryExtended>()
    {
        @Override
        public StoryEntryExtended createFromSerializer(@NonNull Serializer s)
        {
            // The entry is read before the owner to match serializeTo; swapping them on one side
            // breaks stream round trips.
            return new StoryEntryExtended(s.readStreamParcelable(StoryEntry.class.getClassLoader()),
                    s.readStreamParcelable(StoryOwner.class.getClassLoader()));
        }

        @Override
        public StoryEntryExtended[] newArray(int size)
        {
            return new StoryEntryExtended[size];
        }
    };

    @NonNull
    private final StoryEntry storyEntry;
    @Nullable
    private final StoryOwner storyOwner;

    public StoryEntryExtended(@NonNull StoryEntry storyEntry, @Nullable StoryOwner storyOwner)
    {
        this.storyEntry = storyEntry;
        this.storyOwner = storyOwner;
    }

    @NonNull
    public StoryEntry getStoryEntry()
    {
        return storyEntry;
    }

    @Nullable
    public StoryOwner getStoryOwner()
    {
        return storyOwner;
    }

    /**
     * An expired or deleted story can no longer change, so a reply cannot edit it.
     */
    public boolean isFinal()
    {
        return storyEntry.isExpired || storyEntry.isDeleted;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeStreamParcelable(storyEntry);
        s.writeStreamParcelable(storyOwner);
    }

    @Override
    public boolean equals(Object o)
    {
        // Two wrappers of the same story with different owners are equal, which agrees with
        // hashCode, since it also ignores the owner.
        return o instanceof StoryEntryExtended && ((StoryEntryExtended) o).storyEntry.equals(storyEntry);
    }

    @Override
    public int hashCode()
    {
        return storyEntry.hashCode();
    }
}
