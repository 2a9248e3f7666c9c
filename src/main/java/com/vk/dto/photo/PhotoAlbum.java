/*
 * Holds a photo album read from an API JSON object or from a Serializer stream, and writes it back
 * to a stream. CREATOR fills a blank album field by field in the order serializeTo writes them, so
 * the two must change together.
 */
package com.vk.dto.photo;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

/**
 * A photo album: id, owner, title and the number of photos in it. Equal by owner and id.
 */
public class PhotoAlbum extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<PhotoAlbum> CREATOR = new Serializer.Creator<PhotoAlbum>()
    {
        @Override
        public PhotoAlbum createFromSerializer(@NonNull Serializer s)
        {
            PhotoAlbum album = new PhotoAlbum();
            album.id = s.readInt();
            album.ownerId = s.readInt();
            album.title = s.readString();
            album.count = s.readInt();
            album.thumbUrl = s.readString();
            return album;
        }

        @Override
        public PhotoAlbum[] newArray(int size)
        {
            return new PhotoAlbum[size];
        }
    };

    public int id;
    public int ownerId;
    public String title;
    public int count;
    public String thumbUrl;

    public PhotoAlbum()
    {
    }

    public PhotoAlbum(@NonNull JSONObject json)
    {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        // The photo count comes from the "size" key; thumbUrl stays null, not empty, when
        // "thumb_src" is missing.
        count = json.optInt("size");
        thumbUrl = json.optString("thumb_src", null);
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeInt(count);
        s.writeString(thumbUrl);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof PhotoAlbum && ((PhotoAlbum) o).id == id && ((PhotoAlbum) o).ownerId == ownerId;
    }

    @Override
    public int hashCode()
    {
        // Uses the same two fields as equals; owner 3 and id 10 hash to 31 * 3 + 10 = 103.
        return 31 * ownerId + id;
    }
}
