// Stand-in: the Twitter REST client (friends/ids and followers/ids) that the app builds on the
// Twitter kit, which no registry serves. Sign-in through Twitter is not rebuilt, so there is no
// session to call with: every request is refused, and the import reports its error.
package com.vtosters.lite.utils;

import com.twitter.sdk.android.core.TwitterSession;

import java.io.IOException;
import java.util.List;

public class TwitterApiClient {
    private final Service service = new Service();

    public TwitterApiClient(TwitterSession session) {
    }

    public Service getService() {
        return service;
    }

    /** The ids of a list of users, as friends/ids and followers/ids answer them. */
    public static class Ids {
        public List<Long> ids;
    }

    public static class Call {
        public Response execute() throws IOException {
            throw new IOException("Twitter is not available");
        }
    }

    public static class Response {
        public Ids body() {
            return null;
        }
    }

    public static class Service {
        public Call friendsList(long userId, int count) {
            return new Call();
        }

        public Call followersList(long userId, int count) {
            return new Call();
        }
    }
}
