/*
 * Describes one track with public mutable fields filled from JSON or from the Serializer stream.
 * serializeTo and the protected stream constructor walk the same fourteen fields in the same
 * order. copy round-trips the track through a Parcel to get a separate object, and the id methods
 * build the strings that name it. Equality and hash use owner and id only.
 */
package com.vk.dto.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.data.JsonParser;

import org.json.JSONObject;

/**
 * An audio track or podcast episode. Equal by owner and id.
 */
public class MusicTrack extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<MusicTrack> CREATOR = new Serializer.Creator<MusicTrack>()
    {
        @Override
        public MusicTrack createFromSerializer(@NonNull Serializer s)
        {
            return new MusicTrack(s);
        }

        @Override
        public MusicTrack[] newArray(int size)
        {
            return new MusicTrack[size];
        }
    };

    public static final JsonParser<MusicTrack> PARSER = new JsonParser<MusicTrack>()
    {
        @Override
        public MusicTrack parse(@NonNull JSONObject json)
        {
            return new MusicTrack(json);
        }
    };

    /**
     * Another name for PARSER; both refer to the same instance.
     */
    public static final JsonParser<MusicTrack> jsonParser = PARSER;

    public int id;
    public int ownerId;
    public String title;
    public String subtitle;
    public String artist;
    public int duration;
    public String url;
    @Nullable
    public String accessKey;
    @Nullable
    public String trackCode;
    public boolean isExplicit;
    public boolean podcast;
    /**
     * 0 when the track plays; other values are the server's restriction codes.
     */
    public int contentRestricted;
    @Nullable
    public Thumb thumb;
    /** The track's place in a chart, for tracks that come in one. */
    @Nullable
    public ChartInfo chartInfo;

    public MusicTrack()
    {
    }

    public MusicTrack(@NonNull JSONObject json)
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        artist = json.optString("artist");
        duration = json.optInt("duration");
        url = json.optString("url");
        // An absent access key or track code stays null rather than empty, so trackId can tell
        // whether a key exists.
        accessKey = json.optString("access_key", null);
        trackCode = json.optString("track_code", null);
        isExplicit = json.optBoolean("is_explicit");
        // Any track carrying a "podcast_info" key counts as a podcast; the object's content is not
        // read.
        podcast = json.has("podcast_info");
        contentRestricted = json.optInt("content_restricted");
        JSONObject album = json.optJSONObject("album");
        // The cover sits inside "album", so a track without an album, or an album without "thumb",
        // has a null thumb.
        JSONObject thumbJson = album != null ? album.optJSONObject("thumb") : null;
        thumb = thumbJson != null ? new Thumb(thumbJson) : null;
        JSONObject chart = json.optJSONObject("chart_info");
        chartInfo = chart != null ? new ChartInfo(chart.optInt("position")) : null;
    }

    protected MusicTrack(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        title = s.readString();
        subtitle = s.readString();
        artist = s.readString();
        duration = s.readInt();
        url = s.readString();
        accessKey = s.readString();
        trackCode = s.readString();
        isExplicit = s.readBoolean();
        podcast = s.readBoolean();
        contentRestricted = s.readInt();
        thumb = s.readStreamParcelable(Thumb.class.getClassLoader());
        chartInfo = s.readStreamParcelable(ChartInfo.class.getClassLoader());
    }

    /**
     * The media id the player process knows the track by; it holds no underscore, so it is the
     * part of trackId() before the first one.
     */
    @NonNull
    public String secureMid()
    {
        return ownerId + "." + id;
    }

    /**
     * The id handed between the app and the player process: the secure mid, then the access key.
     */
    @NonNull
    public String trackId()
    {
        // With owner 5, id 10 and key "ab" this gives "5.10_ab". A null key gives "5.10_", with
        // the underscore kept.
        return secureMid() + "_" + (accessKey != null ? accessKey : "");
    }

    @NonNull
    public String getTrackKey()
    {
        // Uses an underscore where secureMid uses a dot: owner 5 and id 10 give "5_10".
        return ownerId + "_" + id;
    }

    public boolean isPodcast()
    {
        return podcast;
    }

    public boolean isRestricted()
    {
        return contentRestricted != 0;
    }

    @NonNull
    public MusicTrack copy()
    {
        // Writing into a Parcel and reading back from position 0 builds a new track through the
        // stream constructor, so assigning a field on one object does not change the other. The
        // parcel is recycled in finally even when a read throws.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try
        {
            serializeTo(Serializer.of(parcel));
            parcel.setDataPosition(0);
            return new MusicTrack(Serializer.of(parcel));
        }
        finally
        {
            parcel.recycle();
        }
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeString(subtitle);
        s.writeString(artist);
        s.writeInt(duration);
        s.writeString(url);
        s.writeString(accessKey);
        s.writeString(trackCode);
        s.writeBoolean(isExplicit);
        s.writeBoolean(podcast);
        s.writeInt(contentRestricted);
        s.writeStreamParcelable(thumb);
        s.writeStreamParcelable(chartInfo);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof MusicTrack && ((MusicTrack) o).id == id && ((MusicTrack) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // Owner 5 and id 10 give 31*5+10 = 165, the same formula as Mask.
        return 31 * ownerId + id;
    }
}
