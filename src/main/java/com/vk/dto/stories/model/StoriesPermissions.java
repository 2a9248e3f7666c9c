package com.vk.dto.stories.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * What the current user may do with an owner's stories: whether they are allowed at all
 * ("stories_allowed") and whether the owner restricted them ("stories_restricted"), both 1 or 0
 * on the user or group object. Absent keys give neither.
 */
public class StoriesPermissions extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<StoriesPermissions> CREATOR = new Serializer.Creator<StoriesPermissions>()
    {
        @Override
        public StoriesPermissions createFromSerializer(@NonNull Serializer s)
        {
            // Reads allowed, then restricted: the order serializeTo writes them. Changing one side
            // alone swaps or breaks the values.
            return new StoriesPermissions(s.readBoolean(), s.readBoolean());
        }

        @Override
        public StoriesPermissions[] newArray(int size)
        {
            return new StoriesPermissions[size];
        }
    };

    private final boolean allowed;
    private final boolean restricted;

    public StoriesPermissions(boolean allowed, boolean restricted)
    {
        this.allowed = allowed;
        this.restricted = restricted;
    }

    @NonNull
    public static StoriesPermissions parse(@Nullable JSONObject owner)
    {
        // A null owner, an absent key, or any number but 1 gives false, e.g. "stories_allowed": 2
        // is not allowed.
        return owner == null ? new StoriesPermissions(false, false)
                : new StoriesPermissions(owner.optInt("stories_allowed") == 1, owner.optInt("stories_restricted") == 1);
    }

    public boolean isAllowed()
    {
        return allowed;
    }

    public boolean isRestricted()
    {
        return restricted;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeBoolean(allowed);
        s.writeBoolean(restricted);
    }
}
