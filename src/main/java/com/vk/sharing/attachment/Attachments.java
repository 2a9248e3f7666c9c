package com.vk.sharing.attachment;

import com.vk.dto.newsfeed.entries.Post;

/**
 * What is shared: the web link of a post, which the share sheet sends.
 */
public final class Attachments {

    private Attachments() {
    }

    public static String forPost(Post post) {
        return "https://vk.com/wall" + post.getOwnerId() + "_" + post.getPostId();
    }
}
