/*
 * Builds audio.getCatalogBlockById requests for one catalog block, read as tracks, playlists,
 * videos or a raw Section. A Builder holds the block id, cursor and options. Each build method
 * creates a new request whose parseResponse reads "response.block" into a Section and keeps the
 * part it needs, and then applyParams copies the builder's current settings onto that request.
 * Every parser logs and returns null on any failure.
 */
package com.vk.api.audio;

import androidx.annotation.NonNull;

import com.vk.api.base.ApiConfig;
import com.vk.api.base.ApiRequest;
import com.vk.dto.common.VideoFile;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.common.data.VKList;
import com.vk.dto.group.Group;
import com.vk.dto.music.MusicTrack;
import com.vk.dto.music.PlaylistOwnersExtractor;
import com.vk.dto.music.Section;
import com.vk.dto.music.UserPlaylists;
import com.vk.dto.user.UserProfile;
import com.vk.log.L;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioGetCatalogBlockById {
    private AudioGetCatalogBlockById() {}

    /**
     * Holds the request settings. The setters return the builder for chaining, and settings are
     * read only when a build method runs.
     */
    public static class Builder {

        private final String blockId;
        private final String startFrom;
        /**
         * -1 means unset; any value of 0 or less keeps "count" out of the request.
         */
        private int count = -1;
        private boolean shuffle = false;
        private boolean refresh;

        public Builder(String blockId, String startFrom) {
            this.blockId = blockId;
            this.startFrom = startFrom;
        }

        public Builder(String blockId, String startFrom, int count) {
            this.blockId = blockId;
            this.startFrom = startFrom;
            this.count = count;
        }

        /**
         * Shared by all four parsers; throws if either "response" or its "block" object is
         * missing.
         */
        private Section parseSection(JSONObject json) throws JSONException {
            return new Section(json.getJSONObject("response").getJSONObject("block"));
        }

        /**
         * Called after each request is created, so a setter used after building does not change
         * that request.
         */
        private void applyParams(ApiRequest builder) {
            builder.param("block_id", blockId);
            // With a null startFrom, start_from is omitted and the first page is requested.
            if (startFrom != null) {
                builder.param("start_from", startFrom);
            }
            if (shuffle) {
                builder.param("shuffle", "true");
            }
            if (refresh) {
                builder.param("refresh", "true");
            }
            // For example, with the two-argument constructor count stays -1, so no count is sent.
            if (count > 0) {
                builder.param("count", count);
            }
            // extended=1 is always sent; buildPlaylists relies on the profiles and groups arrays
            // it reads from the response.
            builder.param("extended", 1);
        }

        public Builder setRefresh(boolean refresh) {
            this.refresh = refresh;
            return this;
        }

        /**
         * The result carries the section's tracks and its next-from cursor; a section with no
         * tracks gives an empty list, not null.
         */
        public ApiRequest<VKList<MusicTrack>> buildTrackList() {
            ApiRequest<VKList<MusicTrack>> builder = new ApiRequest<VKList<MusicTrack>>("audio.getCatalogBlockById") {
                @Override
                public VKList<MusicTrack> parseResponse(@NonNull JSONObject response) {
                    try {
                        Section s = parseSection(response);
                        VKList<MusicTrack> list = new VKList<>();
                        list.setNextFrom(s.nextFrom);
                        if (s.audios != null) {
                            list.addAll(s.audios);
                        }
                        return list;
                    } catch (Exception e) {
                        L.e(e);
                        return null;
                    }
                }
            };
            applyParams(builder);
            return builder;
        }

        public ApiRequest<UserPlaylists> buildPlaylists() {
            ApiRequest<UserPlaylists> builder = new ApiRequest<UserPlaylists>("audio.getCatalogBlockById") {
                @Override
                public UserPlaylists parseResponse(@NonNull JSONObject response) {
                    try {
                        Section s = parseSection(response);
                        VKList list = new VKList<>();
                        list.setNextFrom(s.nextFrom);
                        if (s.playlists != null) {
                            // Profiles and groups are parsed only when playlists exist, since
                            // their only use here is resolving playlist owners.
                            List<UserProfile> profiles = JsonParser.parseList(response.getJSONObject("response"), "profiles", UserProfile.PARSER);
                            List<Group> groups = JsonParser.parseList(response.getJSONObject("response"), "groups", Group.PARSER);
                            // Owners are matched against the current user id from ApiConfig and
                            // the parsed profiles and groups, before the playlists are copied into
                            // the list.
                            PlaylistOwnersExtractor.fillOwners(ApiConfig.config.getUserId(), s.playlists, profiles, groups);
                            list.addAll(s.playlists);
                        }
                        // The next offset is set even when no playlists were present, so paging
                        // state survives an empty page.
                        list.setNextOffset(s.nextOffset);
                        // The list is wrapped with null as the second UserPlaylists argument.
                        return new UserPlaylists(list, null);
                    } catch (Exception e) {
                        L.e(e);
                        return null;
                    }
                }
            };
            applyParams(builder);
            return builder;
        }

        /**
         * Returns the whole parsed Section, leaving its tracks, playlists and videos for the
         * caller to pick from.
         */
        public ApiRequest<Section> buildSection() {
            ApiRequest<Section> b = new ApiRequest<Section>("audio.getCatalogBlockById") {
                @Override
                public Section parseResponse(@NonNull JSONObject response) {
                    try {
                        return parseSection(response);
                    } catch (Exception e) {
                        L.e(e);
                        return null;
                    }
                }

            };
            applyParams(b);
            return b;
        }

        /**
         * Works like buildTrackList for videos, but also copies the section's next offset.
         */
        public ApiRequest<VKList<VideoFile>> buildVideos() {
            ApiRequest<VKList<VideoFile>> builder = new ApiRequest<VKList<VideoFile>>("audio.getCatalogBlockById") {
                @Override
                public VKList<VideoFile> parseResponse(@NonNull JSONObject response) {
                    try {
                        Section s = parseSection(response);
                        VKList<VideoFile> list = new VKList<>();
                        list.setNextFrom(s.nextFrom);
                        if (s.videos != null) {
                            list.addAll(s.videos);
                        }
                        list.setNextOffset(s.nextOffset);
                        return list;
                    } catch (Exception e) {
                        L.e(e);
                        return null;
                    }
                }
            };
            applyParams(builder);
            return builder;
        }

        /**
         * Shuffle can only be turned on; once set, every later build sends shuffle=true.
         */
        public Builder setShuffle() {
            shuffle = true;
            return this;
        }
    }

}
