/*
 * Models one saved person or community page. parse builds it from a fave pages item, choosing a
 * group or profile owner by the type. withTags copies it with a new tag list through the private
 * constructor, which keeps the same OnlineInfo. Equality and hashing look only at the type and the
 * owner's uid.
 */
package com.vk.fave.entities;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.dto.newsfeed.Owner;
import com.vk.dto.user.OnlineInfo;
import com.vk.dto.user.VisibleStatus;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A saved page: a person ("user") or a community ("group"), with its owner, title, presence and
 * tags. Equal when type and owner are.
 */
public class FavePage implements WithTags {

    private final String type;
    @Nullable
    private final String description;
    private final long updatedDate;
    @Nullable
    private final Owner owner;
    @Nullable
    private final String title;
    private final OnlineInfo onlineInfo;
    private final List<FaveTag> tags;

    public FavePage(String type, @Nullable String description, long updatedDate, @Nullable Owner owner, @Nullable String title,
                    int online, @Nullable VisibleStatus visibleStatus, List<FaveTag> tags) {
        // The raw online value and the visible status are combined into one OnlineInfo here.
        this(type, description, updatedDate, owner, title, new OnlineInfo(online, visibleStatus), tags);
    }

    private FavePage(String type, @Nullable String description, long updatedDate, @Nullable Owner owner, @Nullable String title,
                     OnlineInfo onlineInfo, List<FaveTag> tags) {
        this.type = type;
        this.description = description;
        this.updatedDate = updatedDate;
        this.owner = owner;
        this.title = title;
        this.onlineInfo = onlineInfo;
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    @Nullable
    public Owner getOwner() {
        return owner;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public OnlineInfo getOnlineInfo() {
        return onlineInfo;
    }

    @NonNull
    @Override
    public List<FaveTag> getTags() {
        return tags;
    }

    @NonNull
    @Override
    public FavePage withTags(@NonNull List<FaveTag> tags) {
        // The caller's list is copied, so later changes to it do not reach the page.
        return new FavePage(type, description, updatedDate, owner, title, onlineInfo, new ArrayList<>(tags));
    }

    @Override
    public boolean equals(Object o) {
        // Title, tags and dates play no part. Two user pages with owner uid 5 are equal, a user
        // page and a group page with the same uid are not, and two pages of one type without
        // owners are equal.
        return o instanceof FavePage && ((FavePage) o).type.equals(type)
                && (owner == null ? ((FavePage) o).owner == null : ((FavePage) o).owner != null && ((FavePage) o).owner.getUid() == owner.getUid());
    }

    @Override
    public int hashCode() {
        // Matches equals: a null owner adds 0 and any other owner adds its uid, so equal pages
        // share a hash.
        return 31 * type.hashCode() + (owner == null ? 0 : owner.getUid());
    }

    /**
     * An item of fave.getPages: its type, the user or group under that key, its tags; a person's
     * title is the full name, a community's its name.
     */
    @Nullable
    public static FavePage parse(JSONObject json) {
        String type = json.optString("type");
        JSONObject body = json.optJSONObject(type);
        // With no body under the key named by type, there is no page, and the caller gets null.
        if (body == null) {
            return null;
        }
        // Any type other than group is read as a profile.
        Owner owner = "group".equals(type) ? Owner.fromGroup(body) : Owner.fromProfile(body);
        List<FaveTag> tags = new ArrayList<>();
        JSONArray array = json.optJSONArray("tags");
        for (int i = 0; array != null && i < array.length(); i++) {
            tags.add(FaveTag.parse(array.optJSONObject(i)));
        }
        // The description stays null when absent, and updated_date and online default to 0. The
        // tag list is unmodifiable here, while withTags copies hold a mutable one.
        return new FavePage(type, json.optString("description", null), json.optLong("updated_date"), owner, owner.getName(),
                body.optInt("online"), VisibleStatus.parse(body.optJSONObject("online_info")), Collections.unmodifiableList(tags));
    }
}
