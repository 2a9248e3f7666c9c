/*
 * Builds a user profile from an API user object, or from a group, app or link so those can sit in
 * the same lists, and streams it through Serializer. parseJson fills and derives the fields; an
 * override of it runs inside this class's constructor, before the subclass's own field
 * initializers. The stream constructor reads the fields in exactly the order serializeTo writes
 * them, so any field added to one must be added at the same place in the other. Equality and hash
 * depend on uid alone.
 */
package com.vk.dto.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.ImageSize;
import com.vk.dto.common.NamedActionLink;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.common.data.ApiApplication;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.group.Group;
import com.vk.dto.stories.model.StoriesPermissions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user as the API returns it in "profiles" and "items". Two profiles are equal when their ids
 * are, so lists and caches find a profile again after its state (friend status, online) changed.
 * A group, app or link found by search can stand as a profile too: groups get a negative id.
 */
public class UserProfile extends Serializer.StreamParcelableAdapter
{
    public enum ObjectType
    {
        /**
         * The stream stores a constant's ordinal, so reordering or inserting constants changes
         * what an ordinal read back maps to.
         */
        PROFILE("profile"), USER("user"), GROUP("group"), APP("app"), LINK("link");

        public final String type;

        ObjectType(String type)
        {
            this.type = type;
        }
    }

    /**
     * Always builds a plain UserProfile, so only the fields serializeTo writes here come back.
     */
    public static final Serializer.Creator<UserProfile> CREATOR = new Serializer.Creator<UserProfile>()
    {
        @Override
        public UserProfile createFromSerializer(@NonNull Serializer s)
        {
            return new UserProfile(s);
        }

        @Override
        public UserProfile[] newArray(int size)
        {
            return new UserProfile[size];
        }
    };

    /**
     * A JSONException from parseJson reaches callers as IllegalArgumentException.
     */
    public static final JsonParser<UserProfile> PARSER = new JsonParser<UserProfile>()
    {
        @Override
        public UserProfile parse(@NonNull JSONObject json)
        {
            return new UserProfile(json);
        }
    };

    /**
     * The same instance as PARSER.
     */
    public static final JsonParser<UserProfile> JSON_PARSER = PARSER;

    public int uid;
    public String firstName;
    public String lastName;
    public String fullName;
    public String displayName;
    public String shortName;
    @Nullable
    public String localName;
    public String photo;
    public String photo200;
    public String screenName;
    public int sex;
    /**
     * Any non-zero value counts as online in isOnline.
     */
    public int online;
    public boolean verified;
    public final VerifyInfo verifyInfo = new VerifyInfo();
    /**
     * Value 3 also marks the profile as a friend in parseJson.
     */
    public int friendStatus;
    public int followersCount;
    public boolean isFriend;
    public String description;
    public String trackCode;
    public String refTag;
    public ObjectType type = ObjectType.PROFILE;
    @NonNull
    public StoriesPermissions permissions = StoriesPermissions.parse(null);
    /**
     * The name in the grammatical cases that the answer gives ("first_name_gen", "name_acc", ...),
     * by their keys; null when it gives none. Not streamed.
     */
    @Nullable
    public Bundle extras;

    /**
     * Leaves every field at its default: type PROFILE, uid 0, names null.
     */
    public UserProfile()
    {
    }

    /**
     * A null object gives an empty profile.
     */
    public UserProfile(@Nullable JSONObject json)
    {
        if (json != null)
        {
            try
            {
                parseJson(json);
            }
            catch (JSONException e)
            {
                // Wraps the checked exception so the constructor and PARSER need not declare it;
                // the cause is kept.
                throw new IllegalArgumentException(e);
            }
        }
    }

    public UserProfile(@NonNull JSONObject json, @NonNull ObjectType type)
    {
        this(json);
        // Set after parsing because parseJson never touches type, so it would stay PROFILE.
        this.type = type;
    }

    public UserProfile(@NonNull Group group)
    {
        // A group with id 5 becomes uid -5, which equals no user with id 5.
        uid = -group.id;
        // The chained assignment gives all four names the group name; lastName stays null.
        fullName = firstName = displayName = shortName = group.name;
        photo = group.photo;
        photo200 = group.photo200;
        screenName = group.screenName;
        verifyInfo.copyFrom(group.verifyInfo);
        // Derived after the copy so it agrees with the group's verification.
        verified = verifyInfo.isVerified();
        permissions = group.permissions;
        type = ObjectType.GROUP;
    }

    public UserProfile(@NonNull ApiApplication app)
    {
        // Unlike a group's, the app's id is used unchanged.
        uid = app.id;
        fullName = firstName = displayName = shortName = app.title;
        photo = app.getIconUrl(100);
        description = app.description;
        type = ObjectType.APP;
    }

    public UserProfile(@NonNull NamedActionLink link)
    {
        // A link carries no id, so uid stays 0.
        fullName = firstName = displayName = shortName = link.getTitle();
        description = link.getCaption();
        ImageSize size = link.getPhoto().getImageByWidth(100);
        // getImageByWidth can return null, which leaves photo null.
        photo = size != null ? size.getUrl() : null;
        type = ObjectType.LINK;
    }

    protected UserProfile(@NonNull Serializer s)
    {
        // Same order as serializeTo; a mismatch shifts every later read.
        uid = s.readInt();
        firstName = s.readString();
        lastName = s.readString();
        fullName = s.readString();
        displayName = s.readString();
        shortName = s.readString();
        localName = s.readString();
        photo = s.readString();
        photo200 = s.readString();
        screenName = s.readString();
        sex = s.readInt();
        online = s.readInt();
        verified = s.readBoolean();
        verifyInfo.copyFrom(s.readStreamParcelable(VerifyInfo.class.getClassLoader()));
        friendStatus = s.readInt();
        isFriend = s.readBoolean();
        description = s.readString();
        trackCode = s.readString();
        refTag = s.readString();
        // Turns the stored ordinal back into its constant.
        type = ObjectType.values()[s.readInt()];
        permissions = s.readStreamParcelable(StoriesPermissions.class.getClassLoader());
        followersCount = s.readInt();
    }

    /**
     * Fills the fields from a user object; subclasses read their own keys here.
     */
    protected void parseJson(@NonNull JSONObject json) throws JSONException
    {
        // optInt gives 0 for a missing id, and optString gives "" for a missing name.
        uid = json.optInt("id");
        firstName = json.optString("first_name");
        lastName = json.optString("last_name");
        // With no "name" key, first "Ann" and empty last give "Ann " trimmed to "Ann"; with
        // neither present the result is "".
        fullName = json.has("name") ? json.optString("name") : (firstName + " " + lastName).trim();
        displayName = fullName;
        // A group-like answer with only "name" has an empty firstName, so the full name is used.
        shortName = firstName.isEmpty() ? fullName : firstName;
        // Falls back from photo_100 to photo_50, then to "" when both are missing.
        photo = json.optString("photo_100", json.optString("photo_50"));
        // Without photo_200 the smaller photo is reused.
        photo200 = json.optString("photo_200", photo);
        screenName = json.optString("screen_name");
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); )
        {
            String key = keys.next();
            // Matches keys such as "first_name_gen", "last_name_dat" or "name_acc"; plain
            // "first_name" lacks a case suffix and is skipped.
            if (key.matches("(first_|last_)?name_(nom|gen|dat|acc|ins|abl)"))
            {
                if (extras == null)
                {
                    // Created only on the first matching key, so extras stays null when the answer
                    // has none.
                    extras = new Bundle();
                }
                extras.putString(key, json.optString(key));
            }
        }
        sex = json.optInt("sex");
        online = json.optInt("online");
        verifyInfo.parse(json);
        verified = verifyInfo.isVerified();
        friendStatus = json.optInt("friend_status");
        followersCount = json.optInt("followers_count");
        // Either is_friend equal to 1 or friend_status 3 makes the profile a friend.
        isFriend = json.optInt("is_friend") == 1 || friendStatus == 3;
        // Unlike the other strings, a missing track code stays null rather than "".
        trackCode = json.optString("track_code", null);
        permissions = StoriesPermissions.parse(json);
    }

    public int getId()
    {
        return uid;
    }

    public void setId(int id)
    {
        uid = id;
    }

    public String getName()
    {
        return fullName;
    }

    public void setName(String name)
    {
        fullName = name;
    }

    public String getPhotoUrl()
    {
        return photo;
    }

    public boolean isOnline()
    {
        return online != 0;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        // This order is the stream format that the Serializer constructor reads back;
        // followersCount comes last.
        s.writeInt(uid);
        s.writeString(firstName);
        s.writeString(lastName);
        s.writeString(fullName);
        s.writeString(displayName);
        s.writeString(shortName);
        s.writeString(localName);
        s.writeString(photo);
        s.writeString(photo200);
        s.writeString(screenName);
        s.writeInt(sex);
        s.writeInt(online);
        s.writeBoolean(verified);
        s.writeStreamParcelable(verifyInfo);
        s.writeInt(friendStatus);
        s.writeBoolean(isFriend);
        s.writeString(description);
        s.writeString(trackCode);
        s.writeString(refTag);
        // Written as an ordinal and read back by index into values().
        s.writeInt(type.ordinal());
        s.writeStreamParcelable(permissions);
        s.writeInt(followersCount);
    }

    @Override
    public boolean equals(Object o)
    {
        // Compares only uid, so a profile equals any other profile with the same id whatever its
        // type or fields.
        return o instanceof UserProfile && ((UserProfile) o).uid == uid;
    }

    @Override
    public int hashCode()
    {
        // Hashes by uid to agree with equals.
        return uid;
    }

    @NonNull
    @Override
    public String toString()
    {
        return "UserProfile(" + uid + ", " + fullName + ")";
    }
}
