/*
 * Parses a playlist from JSON and carries it through the Serializer stream, with serializeTo and
 * the protected constructor using one field order. The owner is not in the playlist's JSON.
 * PlaylistOwnersExtractor sets it afterwards from the profiles and groups of the same answer, and
 * it is then kept by serialization and by copy. Equality uses owner and id.
 */
package com.vk.dto.music;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A music playlist or album, with one cover (thumb) or a mosaic of track covers (thumbs). Equal by
 * owner and id.
 */
public class Playlist extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Playlist> CREATOR = new Serializer.Creator<Playlist>()
    {
        @Override
        public Playlist createFromSerializer(@NonNull Serializer s)
        {
            return new Playlist(s);
        }

        @Override
        public Playlist[] newArray(int size)
        {
            return new Playlist[size];
        }
    };

    public int id;
    public int ownerId;
    public String title;
    @Nullable
    public String accessKey;
    @Nullable
    public Thumb thumb;
    @Nullable
    public List<Thumb> thumbs;
    /** The playlist this one follows, when it is a followed copy ("original"). */
    @Nullable
    public PlaylistLink link;
    /** Who owns it, filled in from the answer's profiles and groups. */
    @Nullable
    public PlaylistOwner owner;

    public Playlist(@NonNull JSONObject json)
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        accessKey = json.optString("access_key", null);
        JSONObject photo = json.optJSONObject("photo");
        thumb = photo != null ? new Thumb(photo) : null;
        // Without a "thumbs" array the list stays null. With one, entries that are not objects are
        // skipped, so the list can be empty.
        JSONArray array = json.optJSONArray("thumbs");
        if (array != null)
        {
            thumbs = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++)
            {
                JSONObject o = array.optJSONObject(i);
                if (o != null)
                {
                    thumbs.add(new Thumb(o));
                }
            }
        }
        JSONObject original = json.optJSONObject("original");
        // The original's id is read from "playlist_id", falling back to "id" and then to 0. An
        // absent owner id is 0 and an absent key is null.
        link = original != null ? new PlaylistLink(original.optInt("playlist_id", original.optInt("id")), original.optInt("owner_id"), original.optString("access_key", null)) : null;
    }

    protected Playlist(@NonNull Serializer s)
    {
        id = s.readInt();
        ownerId = s.readInt();
        title = s.readString();
        accessKey = s.readString();
        thumb = s.readStreamParcelable(Thumb.class.getClassLoader());
        // Read order here must match serializeTo: thumb, thumbs, link, then owner.
        thumbs = s.readStreamParcelableList(Thumb.class.getClassLoader());
        link = s.readStreamParcelable(PlaylistLink.class.getClassLoader());
        owner = s.readStreamParcelable(PlaylistOwner.class.getClassLoader());
    }

    @NonNull
    public String getPlaylistKey()
    {
        // Owner 7 and id 3 give "7_3", the same form as MusicTrack's track key.
        return ownerId + "_" + id;
    }

    @NonNull
    public Playlist copy()
    {
        // Copies through a Parcel as MusicTrack does: the result is rebuilt by the stream
        // constructor, so assigning a field on one object does not change the other. The parcel is
        // recycled in finally.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try
        {
            serializeTo(Serializer.of(parcel));
            parcel.setDataPosition(0);
            return new Playlist(Serializer.of(parcel));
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
        s.writeString(accessKey);
        s.writeStreamParcelable(thumb);
        s.writeStreamParcelableList(thumbs);
        s.writeStreamParcelable(link);
        s.writeStreamParcelable(owner);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Playlist && ((Playlist) o).id == id && ((Playlist) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        return 31 * ownerId + id;
    }
}
