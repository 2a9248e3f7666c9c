package com.vk.dto.stories.model;

import android.util.SparseArray;

import com.vk.dto.group.Group;
import com.vk.dto.user.UserProfile;

import java.util.ArrayList;

/** The stories asked for by id, and the users and communities asked for, by their ids. */
public class GetStoriesAndOwnersResponse {
    /**
     * Nothing sets these fields here, so each stays null until the builder assigns it.
     */
    public ArrayList<StoriesContainer> stories;
    public SparseArray<UserProfile> users;
    public SparseArray<Group> groups;
}
