/*
 * Builds the owner shown beside a feed item from a user or community JSON object, or from a
 * stream. fromJson picks fromProfile or fromGroup by the keys present, and the other static
 * readers and the Companion methods call one of those two directly. Both fill the identity fields
 * through the five-argument constructor, then set admin, closed, subscribed and permissions. The
 * CREATOR reads these back in the order serializeTo writes them. Equality and hash use uid alone,
 * so a user and a community differ only by sign.
 */
package com.vk.dto.newsfeed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.group.Group;
import com.vk.dto.stories.model.StoriesPermissions;
import com.vk.dto.user.UserProfile;

import org.json.JSONObject;

/**
 * Who posted or owns an item: a user (positive uid) or a community (negative uid), with the name
 * and avatar shown beside the item. Equal by uid.
 */
public class Owner extends Serializer.StreamParcelableAdapter
{
    public static final Serializer.Creator<Owner> CREATOR = new Serializer.Creator<Owner>()
    {
        @Override
        public Owner createFromSerializer(@NonNull Serializer s)
        {
            // Arguments are read in constructor order (uid, name, photo, verifyInfo, photo200),
            // which is also the write order in serializeTo; the three flags and permissions
            // follow, so a change on either side must be made on both.
            Owner owner = new Owner(s.readInt(), s.readString(), s.readString(),
                    s.readStreamParcelable(VerifyInfo.class.getClassLoader()), s.readString());
            owner.admin = s.readBoolean();
            owner.closed = s.readBoolean();
            owner.subscribed = s.readBoolean();
            owner.permissions = s.readStreamParcelable(StoriesPermissions.class.getClassLoader());
            return owner;
        }

        @Override
        public Owner[] newArray(int size)
        {
            return new Owner[size];
        }
    };

    /**
     * Reads a user or a community: an object with "name" and no "first_name" is a community.
     */
    public static final JsonParser<Owner> PARSER = new JsonParser<Owner>()
    {
        @Override
        public Owner parse(@NonNull JSONObject json)
        {
            return fromJson(json);
        }
    };

    /**
     * The only field equals and hashCode look at.
     */
    private int uid;
    @Nullable
    private String name;
    @Nullable
    private String photo;
    @Nullable
    private String photo200;
    @Nullable
    private VerifyInfo verifyInfo;
    private boolean admin;
    private boolean closed;
    private boolean subscribed;
    @Nullable
    private StoriesPermissions permissions;
    /** A user's first name, where a list shows it apart from the full name; not streamed. */
    @Nullable
    private String firstName;

    /**
     * Leaves uid 0 and every other field null or false until setters run.
     */
    public Owner()
    {
    }

    public Owner(int uid, @Nullable String name, @Nullable String photo, @Nullable String photo200)
    {
        this(uid, name, photo, null, photo200);
    }

    public Owner(int uid, @Nullable String name, @Nullable String photo, @Nullable VerifyInfo verifyInfo, @Nullable String photo200)
    {
        this.uid = uid;
        this.name = name;
        this.photo = photo;
        this.verifyInfo = verifyInfo;
        this.photo200 = photo200;
    }

    @NonNull
    public static Owner fromProfile(@NonNull JSONObject json)
    {
        UserProfile profile = new UserProfile(json);
        // verifyInfo is a new VerifyInfo here, never null, even when the profile carries no
        // verification data.
        Owner owner = new Owner(profile.uid, profile.fullName, profile.photo, new VerifyInfo(profile.verifyInfo), profile.photo200);
        owner.closed = json.optBoolean("is_closed");
        // Only the friend status values 1 and 3 count as subscribed; any other value, 0 included,
        // leaves it false, so a closed profile then reads as inaccessible.
        owner.subscribed = profile.friendStatus == 1 || profile.friendStatus == 3;
        owner.permissions = profile.permissions;
        return owner;
    }

    @NonNull
    public static Owner fromGroup(@NonNull JSONObject json)
    {
        Group group = new Group(json);
        // The group id is negated, so group 42 gets uid -42 and never equals user 42.
        Owner owner = new Owner(-group.id, group.name, group.photo, new VerifyInfo(group.verifyInfo), group.photo200);
        owner.admin = group.isAdmin;
        // Any non-zero closed value counts as closed.
        owner.closed = group.closed != 0;
        owner.subscribed = group.isMember;
        owner.permissions = group.permissions;
        return owner;
    }

    @NonNull
    public static Owner fromJson(@NonNull JSONObject json)
    {
        // An object with neither key falls to fromProfile, as does one with both.
        return json.has("name") && !json.has("first_name") ? fromGroup(json) : fromProfile(json);
    }

    /**
     * Like parseProfile and Companion.parseUser, this skips the key test and always reads a user;
     * fromGroupJson, parseGroup and Companion.parseGroup always read a community.
     */
    @NonNull
    public static Owner fromUserJson(@NonNull JSONObject json)
    {
        return fromProfile(json);
    }

    @NonNull
    public static Owner fromGroupJson(@NonNull JSONObject json)
    {
        return fromGroup(json);
    }

    @NonNull
    public static Owner parseProfile(@NonNull JSONObject json)
    {
        return fromProfile(json);
    }

    @NonNull
    public static Owner parseGroup(@NonNull JSONObject json)
    {
        return fromGroup(json);
    }

    /**
     * A holder of static readers; the private constructor keeps it from being instantiated.
     */
    public static final class Companion
    {
        private Companion()
        {
        }

        @NonNull
        public static Owner parseUser(@NonNull JSONObject json)
        {
            return fromProfile(json);
        }

        @NonNull
        public static Owner parseGroup(@NonNull JSONObject json)
        {
            return fromGroup(json);
        }
    }

    public int getUid()
    {
        return uid;
    }

    public void setUid(int uid)
    {
        this.uid = uid;
    }

    public String getName()
    {
        return name;
    }

    public void setName(@Nullable String name)
    {
        this.name = name;
    }

    @Nullable
    public String getFirstName()
    {
        return firstName;
    }

    public void setFirstName(@Nullable String firstName)
    {
        this.firstName = firstName;
    }

    /**
     * Returns the stored full name, the same value as getName.
     */
    public String getDisplayName()
    {
        return name;
    }

    /**
     * The name cut to at most maxLength characters, with an ellipsis when cut.
     */
    public String getShortName(int maxLength)
    {
        // A null name stays null and one that fits comes back unchanged. Otherwise maxLength - 1
        // characters are kept plus the ellipsis, so "Alexander" with maxLength 5 gives "Alex…",
        // five characters; a limit of 0 or less still yields the single ellipsis.
        if (name == null || name.length() <= maxLength)
        {
            return name;
        }
        return name.substring(0, Math.max(0, maxLength - 1)) + "\u2026";
    }

    public String getPhoto()
    {
        return photo;
    }

    public void setPhoto(@Nullable String photo)
    {
        this.photo = photo;
    }

    @Nullable
    public String getPhoto200()
    {
        return photo200;
    }

    /** The largest photo there is. */
    @Nullable
    public String getAvatar()
    {
        return photo200 != null ? photo200 : photo;
    }

    /** The photo for a view of this size in pixels: the large one above 100. */
    @Nullable
    public String getPhotoUrl(int size)
    {
        // Size 100 picks the small photo and 101 the large one; when photo200 is null, every size
        // gives photo.
        return size > 100 && photo200 != null ? photo200 : photo;
    }

    @Nullable
    public VerifyInfo getVerifyInfo()
    {
        return verifyInfo;
    }

    public void setVerifyInfo(@Nullable VerifyInfo verifyInfo)
    {
        this.verifyInfo = verifyInfo;
    }

    public boolean isVerified()
    {
        // False when no verification info is set.
        return verifyInfo != null && verifyInfo.isVerified();
    }

    @Nullable
    public StoriesPermissions getPermissions()
    {
        return permissions;
    }

    public boolean isAdmin()
    {
        return admin;
    }

    public void setSubscribed(boolean subscribed)
    {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed()
    {
        return subscribed;
    }

    /**
     * A closed profile or community shows its content to subscribers only.
     */
    public boolean isAccessible()
    {
        // Closed and not subscribed gives false; an open owner is accessible whatever subscribed
        // says.
        return !closed || subscribed;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(uid);
        s.writeString(name);
        s.writeString(photo);
        s.writeStreamParcelable(verifyInfo);
        s.writeString(photo200);
        s.writeBoolean(admin);
        s.writeBoolean(closed);
        s.writeBoolean(subscribed);
        s.writeStreamParcelable(permissions);
    }

    @Override
    public boolean equals(Object o)
    {
        // Names, photos and flags are ignored, so a stale and a fresh copy of one owner are equal.
        return o instanceof Owner && ((Owner) o).uid == uid;
    }

    @Override
    public int hashCode()
    {
        return uid;
    }
}
