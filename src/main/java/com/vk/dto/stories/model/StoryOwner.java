/*
 * Holds the author of a set of stories, which is one of a user profile, a community, a generic API
 * owner or promo data. The accessors check the fields in a fixed order, usually user first, then
 * group, then owner, so the first non-null field decides the answer. A promo's non-empty title
 * overrides the title, the subtitle and the screen name. The serializer writes the four objects in
 * a fixed order and the serializer constructor reads them back in that same order.
 */
package com.vk.dto.stories.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.core.model.ModelConfig;

import com.vk.core.serialize.Serializer;
import com.vk.dto.group.Group;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.stories.entities.PromoInfo;
import com.vk.dto.user.UserProfile;

public class StoryOwner extends Serializer.StreamParcelableAdapter {
    public UserProfile user;
    public Group group;
    public final PromoInfo promo;
    public final Owner owner;

    /**
     * This field is not written by serializeTo, so an instance rebuilt from a Serializer always
     * starts with viewed false.
     */
    public boolean viewed = false;

    public StoryOwner(UserProfile user) {
        this(user, null, null, null);
    }

    public StoryOwner(Group group) {
        this(null, group, null, null);
    }

    public StoryOwner(Group group, PromoInfo promo) {
        this(null, group, promo, null);
    }

    public StoryOwner(UserProfile user, PromoInfo promo) {
        this(user, null, promo, null);
    }

    public StoryOwner(Owner apiOwner) {
        this(null, null, null, apiOwner);
    }

    /**
     * Any of the four may be null, and the other constructors each set only one or two of them.
     */
    public StoryOwner(UserProfile user, Group group, PromoInfo promo, Owner owner) {
        this.user = user;
        this.group = group;
        this.promo = promo;
        this.owner = owner;
    }

    public boolean isOwnedByCurrentUser() {
        return isOwnerId(ModelConfig.delegate.getCurrentUserId());
    }

    public boolean canManage() {
        // This is true for the story's own author, or when the group or generic owner reports
        // admin rights.
        return isOwnedByCurrentUser() || isManaged();
    }

    public enum OwnerType {
        User, Community, Promo, Owner
    }

    public boolean isVerified() {
        if (user != null) {
            return user.verified;
        } else if (group != null) {
            return group.verified > 0;
        } else if (owner != null) {
            return owner.isVerified();
        }
        return false;
    }

    public boolean isGroupOwner() {
        // This matches the negative-id convention in getOwnerId, so an owner with uid -5 counts as
        // a community while uid 5 does not.
        return group != null || (owner != null && owner.getUid() < 0);
    }

    public boolean hasStoriesPermission() {
        // The permissions object is read directly for users and groups, but it is null-checked for
        // the generic owner; with no source at all the result is false.
        if (user != null) {
            return user.permissions.isAllowed();
        } else if (group != null) {
            return group.permissions.isAllowed();
        } else if (owner != null && owner.getPermissions() != null) {
            return owner.getPermissions().isAllowed();
        }
        return false;
    }

    public boolean hasStoriesRestriction() {
        if (user != null) {
            return user.permissions.isRestricted();
        } else if (group != null) {
            return group.permissions.isRestricted();
        } else if (owner != null && owner.getPermissions() != null) {
            return owner.getPermissions().isRestricted();
        }
        return false;
    }

    /**
     * This reads in the same order as serializeTo (user, group, promo, owner), and each slot may
     * come back null.
     */
    protected StoryOwner(Serializer s) {
        user = (UserProfile) s.readStreamParcelable(UserProfile.class.getClassLoader());
        group = (Group) s.readStreamParcelable(Group.class.getClassLoader());
        promo = (PromoInfo) s.readStreamParcelable(PromoInfo.class.getClassLoader());
        owner = (Owner) s.readStreamParcelable(Owner.class.getClassLoader());
    }

    @Override
    public void serializeTo(@NonNull Serializer dest) {
        dest.writeStreamParcelable(user);
        dest.writeStreamParcelable(group);
        dest.writeStreamParcelable(promo);
        dest.writeStreamParcelable(owner);
    }

    public static final Serializer.Creator<StoryOwner> CREATOR = new Serializer.Creator<StoryOwner>() {
        @Override
        public StoryOwner createFromSerializer(@NonNull Serializer s) {
            return new StoryOwner(s);
        }

        @Override
        public StoryOwner[] newArray(int size) {
            return new StoryOwner[size];
        }
    };

    public boolean isOwnerId(int id) {
        // This compares only the user and generic owner ids, so a group-only owner never matches
        // here.
        return user != null && id == user.uid || owner != null && id == owner.getUid();
    }

    public String getName() {
        if (user != null) {
            return user.displayName;
        } else if (group != null) {
            return group.displayName;
        } else if (owner != null) {
            return owner.getDisplayName();
        } else {
            return null;
        }
    }

    public String getTitle() {
        // A non-empty promo title takes priority over every owner name.
        if (promo != null && !TextUtils.isEmpty(promo.getTitle())) {
            return promo.getTitle();
        }
        if (user != null) {
            return user.fullName;
        } else if (group != null) {
            return group.name;
        } else if (owner != null) {
            return owner.getName();
        } else {
            return null;
        }
    }

    public String getSubtitle() {
        if (promo != null && !TextUtils.isEmpty(promo.getTitle())) {
            return promo.getTitle();
        }
        if (user != null) {
            // This matches getTitle except that users give their short name instead of their full
            // name.
            return user.shortName;
        } else if (group != null) {
            return group.name;
        } else if (owner != null) {
            return owner.getName();
        } else {
            return null;
        }
    }

    public int getOwnerId() {
        if (user != null) {
            return user.uid;
        } else if (group != null) {
            // Communities are addressed by negative owner ids
            return group.id * -1;
        } else if (owner != null) {
            return owner.getUid();
        } else {
            // With no user, group or owner set, the id is 0; for example, a group with id 42
            // yields -42.
            return 0;
        }
    }

    public String getScreenName() {
        // Promo stories with a title have no screen name, and only users supply one.
        if (promo != null && !TextUtils.isEmpty(promo.getTitle())) {
            return null;
        }

        if (user != null) {
            return user.screenName;
        } else {
            return null;
        }
    }

    public OwnerType getOwnerType() {
        // Promo is checked only after user and group, so a group passed with promo info reports
        // Community, not Promo.
        if (user != null) {
            return OwnerType.User;
        } else if (group != null) {
            return OwnerType.Community;
        } else if (promo != null) {
            return OwnerType.Promo;
        } else if (owner != null) {
            return OwnerType.Owner;
        } else {
            return null;
        }
    }

    public boolean isManaged() {
        return (group != null && group.isAdmin) || (owner != null && owner.isAdmin());
    }
}
