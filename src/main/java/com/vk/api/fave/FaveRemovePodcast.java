/*
 * Removes a podcast episode from bookmarks through "fave.removePodcastEpisode" and, once the
 * server answers 1, tells the FavePodcastEpisode controller that the episode is no longer faved.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveRemovePodcast extends ApiRequest<Boolean> {

    private final int ownerId;
    private final int episodeId;

    public FaveRemovePodcast(int ownerId, int episodeId, String ref) {
        super("fave.removePodcastEpisode");
        this.ownerId = ownerId;
        this.episodeId = episodeId;
        putInt("owner_id", this.ownerId);
        putInt("episode_id", this.episodeId);
        // ref is passed on unchecked, unlike FaveAddPodcast.
        putString("ref", ref);
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        boolean res = r.getInt("response") == 1;
        // On any other response the controller is not told.
        if (res) {
            FavePodcastEpisode.Controller.INSTANCE.onFaveChanged(ownerId, episodeId, false);
        }
        return res;
    }
}
