/*
 * Models a video built from an API JSON object or read back from the Serializer stream. In the
 * stream, VideoFileFactory writes and reads a type tag ahead of the fields, so the matching
 * subclass is rebuilt. The Serializer constructor expects that tag already taken and reads the
 * remaining fields in exactly the order serializeTo writes them after it; subclasses append their
 * own fields after calling super. The broadcast state is kept as a string in liveStatus, and the
 * isLive methods interpret it. Equality and hash use only the owner id and the video id.
 */
package com.vk.dto.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video or live broadcast. Its Serializer form starts with the type tag of VideoFileFactory, so
 * one CREATOR rebuilds the right subclass. Equal by owner and video id.
 */
public class VideoFile extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<VideoFile> CREATOR = new Serializer.Creator<VideoFile>()
    {
        @Override
        public VideoFile createFromSerializer(@NonNull Serializer s)
        {
            // Goes through the factory, which reads the tag and chooses the constructor. Calling
            // new VideoFile(s) here would start reading at the tag instead of the owner id.
            return VideoFileFactory.create(s);
        }

        @Override
        public VideoFile[] newArray(int size)
        {
            return new VideoFile[size];
        }
    };

    public int ownerId;
    public int videoId;
    public int userId;
    public int groupId;
    public String title;
    public String description;
    public int duration;
    public int date;
    public int views;
    @Nullable
    public Image image;
    @Nullable
    public String accessKey;
    public int likeCount;
    public boolean isLiked;
    /**
     * Raw "user_likes" value; isLiked is derived from it when parsing JSON.
     */
    public int mUserLikes;
    public int mCommentCount;
    public int mRepostCount;
    public boolean mCommentable;
    public boolean isRepostable;
    public boolean contentRestricted;
    public boolean restricted;
    public boolean isFavorite;
    /**
     * "live" for a broadcast, "upcoming" before it starts, "finished" after; null for a plain
     * video.
     */
    @Nullable
    public String liveStatus;
    public int startTime;
    /**
     * serializeTo writes neither loadTime nor progress, so both are 0 after copy or after reading
     * the video back from a stream.
     */
    public long loadTime;
    public String ownerName;
    public String ownerPhoto;
    public String ownerScreenName;
    public boolean ownerOnline;
    public boolean ownerFlag;
    @Nullable
    public VerifyInfo ownerVerifyInfo;
    /** What covers the video's preview when its content is restricted, or null. */
    public Restriction restriction;
    /** How far the video was watched, in milliseconds; a like starts it over. */
    private long progress;

    public VideoFile()
    {
    }

    public VideoFile(@NonNull JSONObject json)
    {
        ownerId = json.optInt("owner_id");
        videoId = json.optInt("id");
        userId = json.optInt("user_id");
        // A negative owner id marks a community, and groupId takes its absolute value. For
        // example, owner_id -42 gives groupId 42, while a positive owner gives 0.
        groupId = ownerId < 0 ? -ownerId : 0;
        title = json.optString("title");
        description = json.optString("description");
        duration = json.optInt("duration");
        date = json.optInt("date");
        views = json.optInt("views");
        JSONArray sizes = json.optJSONArray("image");
        try
        {
            image = sizes != null ? new Image(sizes) : null;
        }
        catch (JSONException e)
        {
            // A malformed image array drops the preview rather than failing the whole video.
            image = null;
        }
        // The null fallback keeps accessKey null when the key is absent, instead of the empty
        // string.
        accessKey = json.optString("access_key", null);
        JSONObject likes = json.optJSONObject("likes");
        likeCount = likes != null ? likes.optInt("count") : 0;
        mUserLikes = likes != null ? likes.optInt("user_likes") : 0;
        // The user has liked the video only when "user_likes" is exactly 1.
        isLiked = mUserLikes == 1;
        JSONObject comments = json.optJSONObject("comments");
        // Accepts comments either as an object with "count" or as a plain number under "comments";
        // the result is 0 when neither is present.
        mCommentCount = comments != null ? comments.optInt("count") : json.optInt("comments");
        JSONObject reposts = json.optJSONObject("reposts");
        mRepostCount = reposts != null ? reposts.optInt("count") : 0;
        mCommentable = json.optInt("can_comment") == 1;
        isRepostable = json.optInt("can_repost") == 1;
        contentRestricted = json.optInt("content_restricted") == 1;
        // restricted is true whenever the key exists, even if its value is not an object, while
        // restriction is parsed only from an object.
        restricted = json.has("restriction");
        JSONObject restrictionJson = json.optJSONObject("restriction");
        restriction = restrictionJson != null ? Restriction.Companion.getParser().parse(restrictionJson) : null;
        isFavorite = json.optBoolean("is_favorite");
        // A broadcast takes "live_status" and defaults to "live"; otherwise an "upcoming" flag
        // gives "upcoming", and a plain video gets null. For example, {"live":1} gives "live",
        // {"live":1,"live_status":"finished"} gives "finished", and {"upcoming":1} gives
        // "upcoming".
        liveStatus = json.optInt("live") == 1 ? json.optString("live_status", "live")
                : json.optInt("upcoming") == 1 ? "upcoming" : null;
    }

    /**
     * Reads the fields after the type tag that VideoFileFactory.create has already taken.
     */
    public VideoFile(@NonNull Serializer s)
    {
        // The reads must follow serializeTo's order after the tag; adding a field means adding it
        // at the same spot in both methods.
        ownerId = s.readInt();
        videoId = s.readInt();
        userId = s.readInt();
        groupId = s.readInt();
        title = s.readString();
        description = s.readString();
        duration = s.readInt();
        date = s.readInt();
        views = s.readInt();
        image = s.readStreamParcelable(Image.class.getClassLoader());
        accessKey = s.readString();
        likeCount = s.readInt();
        isLiked = s.readBoolean();
        mUserLikes = s.readInt();
        mCommentCount = s.readInt();
        mRepostCount = s.readInt();
        mCommentable = s.readBoolean();
        isRepostable = s.readBoolean();
        contentRestricted = s.readBoolean();
        restricted = s.readBoolean();
        isFavorite = s.readBoolean();
        liveStatus = s.readString();
        startTime = s.readInt();
        ownerName = s.readString();
        ownerPhoto = s.readString();
        ownerScreenName = s.readString();
        ownerOnline = s.readBoolean();
        ownerFlag = s.readBoolean();
        ownerVerifyInfo = s.readStreamParcelable(VerifyInfo.class.getClassLoader());
        restriction = s.readStreamParcelable(Restriction.class.getClassLoader());
    }

    public void setProgress(long progress)
    {
        this.progress = progress;
    }

    @NonNull
    public static String makeKey(int ownerId, int videoId)
    {
        // Joins the owner id and video id with an underscore, so -42 and 7 give "-42_7". idKey and
        // createVideoId return this same string.
        return ownerId + "_" + videoId;
    }

    @NonNull
    public static String idKey(int ownerId, int videoId)
    {
        return makeKey(ownerId, videoId);
    }

    @NonNull
    public static String createVideoId(int ownerId, int videoId)
    {
        return makeKey(ownerId, videoId);
    }

    public boolean isLive()
    {
        // Any status other than "upcoming" counts, including "finished", so a finished broadcast
        // also returns true here; isLiveFinished tells the two apart.
        return liveStatus != null && !"upcoming".equals(liveStatus);
    }

    public boolean isLiveFinished()
    {
        return "finished".equals(liveStatus);
    }

    public boolean isLiveUpcoming()
    {
        return "upcoming".equals(liveStatus);
    }

    public boolean isUpcoming()
    {
        return isLiveUpcoming();
    }

    public String getAuthorName()
    {
        return ownerName;
    }

    public String getAuthorPhoto()
    {
        return ownerPhoto;
    }

    public String getAuthorAvatar()
    {
        // Returns the same ownerPhoto as getAuthorPhoto.
        return ownerPhoto;
    }

    /** The picture that a restricted video shows in its place, or null. */
    public Image restrictionImage()
    {
        return restriction != null ? restriction.getCardIcon() : null;
    }

    /** The preview's largest size, for items that show it at full width. */
    public String getPreviewUrl()
    {
        // The result is null when the video has no image or when no size is found.
        ImageSize size = image != null ? image.findNearestWidth(Integer.MAX_VALUE) : null;
        return size != null ? size.getUrl() : null;
    }

    public void setLoadTime(long loadTime)
    {
        this.loadTime = loadTime;
    }

    /**
     * A copy through the Serializer, so it keeps the subclass and every field.
     */
    @NonNull
    public VideoFile copy()
    {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try
        {
            serializeTo(Serializer.of(parcel));
            // Rewinds to the start so the read begins at the type tag just written.
            parcel.setDataPosition(0);
            return VideoFileFactory.create(Serializer.of(parcel));
        }
        finally
        {
            // Recycling in finally returns the parcel to the pool even when writing or reading
            // throws.
            parcel.recycle();
        }
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        // The type tag goes first because the CREATOR and copy read it to choose the class before
        // any field.
        VideoFileFactory.write(s, this);
        s.writeInt(ownerId);
        s.writeInt(videoId);
        s.writeInt(userId);
        s.writeInt(groupId);
        s.writeString(title);
        s.writeString(description);
        s.writeInt(duration);
        s.writeInt(date);
        s.writeInt(views);
        s.writeStreamParcelable(image);
        s.writeString(accessKey);
        s.writeInt(likeCount);
        s.writeBoolean(isLiked);
        s.writeInt(mUserLikes);
        s.writeInt(mCommentCount);
        s.writeInt(mRepostCount);
        s.writeBoolean(mCommentable);
        s.writeBoolean(isRepostable);
        s.writeBoolean(contentRestricted);
        s.writeBoolean(restricted);
        s.writeBoolean(isFavorite);
        s.writeString(liveStatus);
        s.writeInt(startTime);
        s.writeString(ownerName);
        s.writeString(ownerPhoto);
        s.writeString(ownerScreenName);
        s.writeBoolean(ownerOnline);
        s.writeBoolean(ownerFlag);
        s.writeStreamParcelable(ownerVerifyInfo);
        s.writeStreamParcelable(restriction);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof VideoFile && ((VideoFile) o).ownerId == ownerId && ((VideoFile) o).videoId == videoId;
    }

    @Override
    public int hashCode()
    {
        // Combines both fields that equals compares. For example, ownerId -42 and videoId 7 give
        // 31 * -42 + 7 = -1295.
        return 31 * ownerId + videoId;
    }
}
