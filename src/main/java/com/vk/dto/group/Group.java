/*
 * Holds one community record and moves it between three forms: a JSON answer object read by the
 * JSON constructor through PARSER, a Serializer stream written by serializeTo and read back by the
 * protected constructor through CREATOR, and an in-memory copy made by the copy constructor. The
 * stream constructor must read fields in exactly the order serializeTo writes them. inviter and
 * inviterGroup are read here only from the stream, and the copy constructor drops all three
 * inviter fields, which serializeTo relies on to keep nesting one level deep. Identity is the id
 * alone.
 */
package com.vk.dto.group;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.common.data.JsonParser;
import com.vk.dto.stories.model.StoriesPermissions;

import org.json.JSONObject;

/**
 * A community: group, event or public page. Equal by id, so a group whose membership changed is
 * still found in lists and caches.
 */
public class Group extends Serializer.StreamParcelableAdapter
{
    /**
     * Values of type, chosen from the JSON "type" string: "event" gives 1, "page" gives 2, and any
     * other string, or none, gives 0.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_PAGE = 2;

    public static final Serializer.Creator<Group> CREATOR = new Serializer.Creator<Group>()
    {
        @Override
        public Group createFromSerializer(@NonNull Serializer s)
        {
            return new Group(s);
        }

        @Override
        public Group[] newArray(int size)
        {
            return new Group[size];
        }
    };

    public static final JsonParser<Group> PARSER = new JsonParser<Group>()
    {
        @Override
        public Group parse(@NonNull JSONObject json)
        {
            return new Group(json);
        }
    };

    /**
     * The same parser instance under a second name.
     */
    public static final JsonParser<Group> JSON_PARSER = PARSER;

    public int id;
    public String name;
    /**
     * Every constructor sets this to name, and the stream does not carry it, so a value set later
     * is lost on copy or round trip.
     */
    public String displayName;
    public String screenName;
    public String photo;
    public String photo200;
    public String description;
    public int type;
    /**
     * 0 open, 1 closed, 2 private, as "is_closed" gives it.
     */
    public int closed;
    public boolean isMember;
    public int memberStatus;
    public boolean isAdmin;
    public int adminLevel;
    public int membersCount;
    public int startTime;
    public int finishTime;
    /**
     * 1 when the group carries the verified badge.
     */
    public int verified;
    public final VerifyInfo verifyInfo = new VerifyInfo();
    @NonNull
    public StoriesPermissions permissions = StoriesPermissions.parse(null);
    /**
     * Who invited the user to the community ("invited_by": a user, or a negative community id),
     * and that user or community once the answer's profiles are read.
     */
    public int inviterId;
    @Nullable
    public com.vk.dto.user.UserProfile inviter;
    @Nullable
    public Group inviterGroup;

    public Group()
    {
    }

    /**
     * A null object gives an empty group.
     */
    public Group(@Nullable JSONObject json)
    {
        if (json == null)
        {
            return;
        }
        id = json.optInt("id");
        name = displayName = json.optString("name");
        screenName = json.optString("screen_name");
        // optString returns its fallback only when the key is absent. An answer with only photo_50
        // puts that URL in both photo and photo200, and one with neither gives empty strings in
        // both.
        photo = json.optString("photo_100", json.optString("photo_50"));
        photo200 = json.optString("photo_200", photo);
        description = json.optString("description");
        String t = json.optString("type");
        type = "event".equals(t) ? TYPE_EVENT : "page".equals(t) ? TYPE_PAGE : TYPE_GROUP;
        closed = json.optInt("is_closed");
        // Only the value 1 counts as true; 0, an absent key or any other number gives false.
        isMember = json.optInt("is_member") == 1;
        memberStatus = json.optInt("member_status");
        isAdmin = json.optInt("is_admin") == 1;
        adminLevel = json.optInt("admin_level");
        membersCount = json.optInt("members_count");
        startTime = json.optInt("start_date");
        finishTime = json.optInt("finish_date");
        inviterId = json.optInt("invited_by");
        verifyInfo.parse(json);
        // Derived after verifyInfo.parse has read the same object, so the flag and verifyInfo
        // agree.
        verified = verifyInfo.isVerified() ? 1 : 0;
        permissions = StoriesPermissions.parse(json);
    }

    /**
     * Leaves inviterId, inviter and inviterGroup at their defaults, so a copy has no inviter
     * chain. permissions is the same object as other's, while verifyInfo is copied into this
     * group's own instance.
     */
    public Group(@NonNull Group other)
    {
        id = other.id;
        name = displayName = other.name;
        screenName = other.screenName;
        photo = other.photo;
        photo200 = other.photo200;
        description = other.description;
        type = other.type;
        closed = other.closed;
        isMember = other.isMember;
        memberStatus = other.memberStatus;
        isAdmin = other.isAdmin;
        adminLevel = other.adminLevel;
        membersCount = other.membersCount;
        startTime = other.startTime;
        finishTime = other.finishTime;
        verified = other.verified;
        verifyInfo.copyFrom(other.verifyInfo);
        permissions = other.permissions;
    }

    /**
     * Reads fields in the exact order serializeTo writes them; a change to one side must be made
     * to the other, or every later field is read from the wrong position. inviterGroup is read
     * through this same constructor, and because serializeTo wrote it as a copy, its own
     * inviterGroup comes back null.
     */
    protected Group(@NonNull Serializer s)
    {
        id = s.readInt();
        name = displayName = s.readString();
        screenName = s.readString();
        photo = s.readString();
        photo200 = s.readString();
        description = s.readString();
        type = s.readInt();
        closed = s.readInt();
        isMember = s.readBoolean();
        memberStatus = s.readInt();
        isAdmin = s.readBoolean();
        adminLevel = s.readInt();
        membersCount = s.readInt();
        startTime = s.readInt();
        finishTime = s.readInt();
        verified = s.readInt();
        verifyInfo.copyFrom(s.readStreamParcelable(VerifyInfo.class.getClassLoader()));
        permissions = s.readStreamParcelable(StoriesPermissions.class.getClassLoader());
        inviterId = s.readInt();
        inviter = s.readStreamParcelable(com.vk.dto.user.UserProfile.class.getClassLoader());
        inviterGroup = s.readStreamParcelable(Group.class.getClassLoader());
    }

    /**
     * closed 2 (private) is not reported here, so isClosed and isPrivate are never both true, and
     * both are false for an open group.
     */
    public boolean isClosed()
    {
        return closed == 1;
    }

    public boolean isPrivate()
    {
        return closed == 2;
    }

    /**
     * Returns photo, which holds the photo_100 value or its photo_50 fallback, not photo200.
     */
    public String getPhotoUrl()
    {
        return photo;
    }

    @Override
    public void serializeTo(@NonNull Serializer s)
    {
        s.writeInt(id);
        s.writeString(name);
        s.writeString(screenName);
        s.writeString(photo);
        s.writeString(photo200);
        s.writeString(description);
        s.writeInt(type);
        s.writeInt(closed);
        s.writeBoolean(isMember);
        s.writeInt(memberStatus);
        s.writeBoolean(isAdmin);
        s.writeInt(adminLevel);
        s.writeInt(membersCount);
        s.writeInt(startTime);
        s.writeInt(finishTime);
        s.writeInt(verified);
        s.writeStreamParcelable(verifyInfo);
        s.writeStreamParcelable(permissions);
        s.writeInt(inviterId);
        s.writeStreamParcelable(inviter);
        // The inviting community without its own inviter, so a community that invited to itself is written once.
        s.writeStreamParcelable(inviterGroup != null ? new Group(inviterGroup) : null);
    }

    @Override
    public boolean equals(Object o)
    {
        // Any Group with the same id is equal, including a subclass instance, whatever its other
        // fields hold. Groups built from null JSON all have id 0 and are equal.
        return o instanceof Group && ((Group) o).id == id;
    }

    @Override
    public int hashCode()
    {
        // Matches equals, which uses id alone.
        return id;
    }

    @NonNull
    @Override
    public String toString()
    {
        return "Group(" + id + ", " + name + ")";
    }
}
