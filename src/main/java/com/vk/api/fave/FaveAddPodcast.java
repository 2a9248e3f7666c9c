/*
 * Bookmarks a podcast episode through "fave.addPodcastEpisode" and, on success, tells the
 * FavePodcastEpisode controller that the episode is now faved.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public final class FaveAddPodcast extends ApiRequest<Boolean> {

    /**
     * Kept so parse can report which episode changed.
     */
    private final int ownerId;
    private final int episodeId;

    public FaveAddPodcast(int ownerId, int episodeId, String ref) {
        super("fave.addPodcastEpisode");
        this.ownerId = ownerId;
        this.episodeId = episodeId;
        putInt("owner_id", this.ownerId);
        putInt("episode_id", this.episodeId);

        boolean empty = ref == null || ref.length() == 0;
        if (!empty) {
            putString("ref", ref);
        }
    }

    @Override
    public Boolean parse(JSONObject r) throws Exception {
        boolean res = r.getInt("response") == 1;
        // The controller is told only when the server answers 1; any other answer leaves it
        // untouched.
        if (res) {
            FavePodcastEpisode.Controller.INSTANCE.onFaveChanged(ownerId, episodeId, true);
        }
        return res;
    }
}
