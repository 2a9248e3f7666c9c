/*
 * Fetches one page of an owner's video albums: cnt items starting at offset off, with extended
 * data. Each item is parsed by VideoAlbum.PARSER through ListAPIRequest.
 */
package com.vk.api.video;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.video.VideoAlbum;

public class VideoGetAlbums extends ListAPIRequest<VideoAlbum> {
    public VideoGetAlbums(int oid, int off, int cnt) {
        super("video.getAlbums", VideoAlbum.PARSER);
        param("owner_id", oid);
        param("count", cnt);
        param("offset", off);
        param("extended", 1);
    }
}
