/*
 * Holds a document's fields read from API JSON and writes them to and reads them from a
 * Serializer. The JSON constructor fills every field: viewUrl starts as url, and thumbUrl and
 * preview come from the preview photo's sizes. serializeTo and CREATOR have to keep the same field
 * order and types: id, ownerId, title, ext, url, viewUrl, accessKey, thumbUrl, preview, type,
 * size, date.
 */
package com.vk.api.base;

import com.vk.core.serialize.Serializer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A document of the user's or a community's: its file (url, extension, size, type) and, for
 * images, its preview pictures.
 */
public class Document extends Serializer.StreamParcelableAdapter {
    /** The document types of the API: 1 text, 7 electronic book; both open in the web view. */
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_EBOOK = 7;

    public int id;
    public int ownerId;
    public String title;
    public String ext;
    public String url;
    public String viewUrl;
    public String accessKey;
    public String thumbUrl;
    public String preview;
    public int type;
    public long size;
    public int date;

    /**
     * CREATOR uses this empty constructor and then sets the fields one by one.
     */
    public Document() {
    }

    public Document(JSONObject json) {
        id = json.optInt("id");
        ownerId = json.optInt("owner_id");
        title = json.optString("title");
        ext = json.optString("ext");
        url = json.optString("url");
        viewUrl = url;
        // A missing access_key stays null rather than becoming "".
        accessKey = json.optString("access_key", null);
        type = json.optInt("type");
        size = json.optLong("size");
        date = json.optInt("date");
        // When preview or its photo is missing, photo is null, and thumbUrl and preview stay null.
        JSONObject photo = json.optJSONObject("preview") != null ? json.optJSONObject("preview").optJSONObject("photo") : null;
        JSONArray sizes = photo != null ? photo.optJSONArray("sizes") : null;
        if (sizes != null && sizes.length() > 0) {
            // The sizes come smallest first: the first is the list's thumb, the last the preview.
            thumbUrl = sizes.optJSONObject(0).optString("src", null);
            // With three sizes, index 0 gives the thumb and index 2 gives the preview; with one
            // size, both get the same url.
            preview = sizes.optJSONObject(sizes.length() - 1).optString("src", null);
        }
    }

    public long getSize() {
        return size;
    }

    public int getDate() {
        return date;
    }

    public boolean canOpenInWebView() {
        // Only types 1 and 7 open in the web view; any other type does not, including 0 when
        // "type" was missing.
        return type == TYPE_TEXT || type == TYPE_EBOOK;
    }

    @Override
    public void serializeTo(Serializer s) {
        s.writeInt(id);
        s.writeInt(ownerId);
        s.writeString(title);
        s.writeString(ext);
        s.writeString(url);
        s.writeString(viewUrl);
        s.writeString(accessKey);
        s.writeString(thumbUrl);
        s.writeString(preview);
        s.writeInt(type);
        s.writeLong(size);
        s.writeInt(date);
    }

    public static final Serializer.Creator<Document> CREATOR = new Serializer.Creator<Document>() {
        @Override
        public Document createFromSerializer(Serializer s) {
            Document d = new Document();
            d.id = s.readInt();
            d.ownerId = s.readInt();
            d.title = s.readString();
            d.ext = s.readString();
            d.url = s.readString();
            d.viewUrl = s.readString();
            d.accessKey = s.readString();
            d.thumbUrl = s.readString();
            d.preview = s.readString();
            d.type = s.readInt();
            d.size = s.readLong();
            d.date = s.readInt();
            return d;
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };
}
