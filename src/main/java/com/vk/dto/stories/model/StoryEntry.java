/*
 * Holds one story, built either from a JSON object or from a Serializer stream, and writes itself
 * back to that stream. Both constructors fill the same public fields, except parentStory, which
 * only the stream constructor sets. serializeTo writes the fields in exactly the order the stream
 * constructor reads them, so the two must change together. getImageUrl takes the image from the
 * photo when there is one, and from the video's frames otherwise; getPreviewUrl reaches it with an
 * extreme side. Identity for equals and hashCode is the owner and id pair alone.
 */
package com.vk.dto.stories.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.ImageSize;
import com.vk.dto.common.VideoFile;
import com.vk.dto.common.VideoFileFactory;
import com.vk.dto.photo.Photo;

import org.json.JSONObject;

/**
 * One story: a photo or a video, possibly a reply to a parent story. Equal by owner and id.
 */
public class StoryEntry extends Serializer.StreamParcelableAdapter
{
    /**
     * Stream entries are rebuilt by the protected constructor, which must read in the order
     * serializeTo writes.
     */
    public static final Serializer.Creator<StoryEntry> CREATOR = new Serializer.Creator<StoryEntry>()
    {
        @Override
        public StoryEntry createFromSerializer(@NonNull Serializer s)
        {
            return new StoryEntry(s);
        }

        @Override
        public StoryEntry[] newArray(int size)
        {
            return new StoryEntry[size];
        }
    };

    public int id;
    public int ownerId;
    public int date;
    public int expiresAt;
    public boolean isDeleted;
    public boolean isExpired;
    public boolean isPromo;
    public boolean isNarrative;
    /** Whether the user has already watched this story. */
    public boolean seen;
    @Nullable
    public String trackCode;
    @Nullable
    public String accessKey;
    @Nullable
    public Photo photo;
    @Nullable
    public VideoFile video;
    public int parentStoryId;
    public int parentStoryOwnerId;
    @Nullable
    public StoryEntryExtended parentStory;

    public StoryEntry(@NonNull JSONObject json)
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        date = json.optInt("date");
        expiresAt = json.optInt("expires_at");
        isDeleted = json.optBoolean("is_deleted");
        isExpired = json.optBoolean("is_expired");
        isPromo = json.optBoolean("is_promo");
        // Only the key's presence counts and its value is never read, so a narrative_id holding
        // JSON null still marks the story as narrative.
        isNarrative = json.has("narrative_id");
        // Either encoding counts as watched, a number 1 or a boolean true; anything else, absence
        // included, is unseen.
        seen = json.optInt("seen") == 1 || json.optBoolean("seen");
        // The null fallback keeps an absent key null rather than empty; StoriesContainer's
        // trackCode reads this field through firstStory.
        trackCode = json.optString("track_code", null);
        accessKey = json.optString("access_key", null);
        JSONObject o = json.optJSONObject("photo");
        photo = o != null ? new Photo(o) : null;
        o = json.optJSONObject("video");
        video = o != null ? VideoFileFactory.create(o) : null;
        // This is zero when the key is absent, which hasParentStory reads as having no parent;
        // parentStory itself is not filled here and stays null.
        parentStoryId = json.optInt("parent_story_id");
        parentStoryOwnerId = json.optInt("parent_story_owner_id");
    }

    protected StoryEntry(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        date = s.readInt();
        expiresAt = s.readInt();
        isDeleted = s.readBoolean();
        isExpired = s.readBoolean();
        isPromo = s.readBoolean();
        isNarrative = s.readBoolean();
        trackCode = s.readString();
        accessKey = s.readString();
        photo = s.readStreamParcelable(Photo.class.getClassLoader());
        video = s.readStreamParcelable(VideoFile.class.getClassLoader());
        parentStoryId = s.readInt();
        parentStoryOwnerId = s.readInt();
        parentStory = s.readStreamParcelable(StoryEntryExtended.class.getClassLoader());
        // seen is read last because serializeTo writes it last; moving it on only one side shifts
        // every later value.
        seen = s.readBoolean();
    }

    public boolean hasParentStory()
    {
        return parentStoryId != 0;
    }

    /**
     * The url of the photo size, or of the video frame, nearest to the side; null without either.
     */
    @Nullable
    public String getImageUrl(int side)
    {
        // A photo wins even when a video is also present; the video path needs both the video and
        // its image list.
        ImageSize size = photo != null ? photo.getImageByWidth(side)
                : video != null && video.image != null ? video.image.findNearestWidth(side) : null;
        return size != null ? size.getUrl() : null;
    }

    /**
     * The smallest (small) or the largest image of the story.
     */
    @Nullable
    public String getPreviewUrl(boolean small)
    {
        return getImageUrl(small ? 0 : Integer.MAX_VALUE);
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeInt(date);
        s.writeInt(expiresAt);
        s.writeBoolean(isDeleted);
        s.writeBoolean(isExpired);
        s.writeBoolean(isPromo);
        s.writeBoolean(isNarrative);
        s.writeString(trackCode);
        s.writeString(accessKey);
        s.writeStreamParcelable(photo);
        s.writeStreamParcelable(video);
        s.writeInt(parentStoryId);
        s.writeInt(parentStoryOwnerId);
        s.writeStreamParcelable(parentStory);
        s.writeBoolean(seen);
    }

    @Override
    public boolean equals(Object o)
    {
        // Any instance with the same owner and id counts as equal, whatever its media, flags or
        // parent.
        return o instanceof StoryEntry && ((StoryEntry) o).id == id && ((StoryEntry) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // It uses only the fields that equals compares, so equal entries hash alike; for example,
        // ownerId 2 and id 5 give 31 * 2 + 5 = 67.
        return 31 * ownerId + id;
    }
}
