package com.vk.sharing.action;

import com.vk.dto.newsfeed.entries.Post;

/**
 * The app's own actions that a share offers besides sending (a repost of the post, or sending it
 * in a message), for the item they act on.
 */
public final class Actions {
    public final Post post;

    private Actions(Post post) {
        this.post = post;
    }

    public static Actions forPost(Post post) {
        // The post is kept as given.
        return new Actions(post);
    }
}
