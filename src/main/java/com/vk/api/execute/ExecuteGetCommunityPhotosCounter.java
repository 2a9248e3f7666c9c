/*
 * Calls "execute.CommunityPhotosCounter" for a community and its main album, skipping hidden items
 * and asking for one photo by default. setCount and enableLoadAlbum are chained onto the new
 * request before it is sent, to change the count or add the loadAlbum flag. parse reads
 * "main_album" and "photos" from the reply into a PhotosCounterResult, and leaves each part null
 * when its key is missing.
 */
package com.vk.api.execute;

import com.vk.api.base.ApiRequest;
import com.vk.dto.photo.Photo;
import com.vk.dto.photo.PhotoAlbum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ExecuteGetCommunityPhotosCounter
        extends ApiRequest<ExecuteGetCommunityPhotosCounter.PhotosCounterResult> {

    public ExecuteGetCommunityPhotosCounter(final int gid, final int main_album_id) {
        super("execute.CommunityPhotosCounter");
        putInt("gid", gid);
        putInt("main_album_id", main_album_id);
        putInt("skip_hidden", 1);
        // Default count of 1; setCount puts the same key again with the caller's value.
        putInt("count", 1);
    }

    public final ExecuteGetCommunityPhotosCounter setCount(final int count) {
        putInt("count", count);
        return this;
    }

    public final ExecuteGetCommunityPhotosCounter enableLoadAlbum() {
        putInt("loadAlbum", 1);
        return this;
    }

    @Override
    public PhotosCounterResult parse(final JSONObject r) throws Exception {

        // getJSONObject throws when "response" is missing, so a malformed reply fails the parse
        // instead of giving an empty result.
        final JSONObject response = r.getJSONObject("response");

        final PhotosCounterResult result = new PhotosCounterResult();

        final JSONObject jsonAlbum = response.optJSONObject("main_album");

        if (jsonAlbum != null) {
            result.setMainAlbum(new PhotoAlbum(jsonAlbum));
        }

        final JSONArray jsonPhotos = response.optJSONArray("photos");

        if (jsonPhotos != null) {

            final List<Photo> photos = jsonPhotos != null
                    ? new ArrayList<Photo>(jsonPhotos.length()) : null;

            // Entries that are not JSON objects are skipped, so the list can be shorter than the
            // array: [ {..}, 5, {..} ] gives two photos.
            for (int i = 0, size = jsonPhotos.length(); i < size; i++) {
                JSONObject photo = jsonPhotos.optJSONObject(i);

                if (photo != null) {
                    photos.add(new Photo(photo));
                }
            }

            result.setPhotos(photos);

        }

        return result;

    }

    /**
     * Holder for the parsed reply; each field stays null unless parse found its key.
     */
    public static final class PhotosCounterResult {
        private List<? extends Photo> photos;
        private PhotoAlbum mainAlbum;

        public final PhotoAlbum getMainAlbum() {
            return mainAlbum;
        }

        public final void setMainAlbum(PhotoAlbum mainAlbum) {
            this.mainAlbum = mainAlbum;
        }

        public final void setPhotos(List<? extends Photo> photos) {
            this.photos = photos;
        }

        public final List<Photo> getPhotos() {
            return (List<Photo>) photos;
        }
    }
}
