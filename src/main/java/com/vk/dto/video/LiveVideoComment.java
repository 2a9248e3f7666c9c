/*
 * Holds one comment on a live broadcast. It is built from an API JSON object plus two lookup
 * tables keyed by author id, one for owners and one for display names, or it is read back from a
 * Serializer stream. serializeTo and the Serializer constructor handle the same fields in the same
 * order, so they must change together. CREATOR hands the stream constructor to the Serializer
 * framework.
 */
package com.vk.dto.video;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.core.serialize.Serializer;
import com.vk.dto.common.VerifyInfo;
import com.vk.dto.newsfeed.Owner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Комментарий к трансляции
 *
 */

public class LiveVideoComment extends Serializer.StreamParcelableAdapter {
    public static final Serializer.Creator<LiveVideoComment> CREATOR = new Serializer.Creator<LiveVideoComment>() {
        @Override
        public LiveVideoComment createFromSerializer(@NonNull Serializer s) {
            return new LiveVideoComment(s);
        }

        @Override
        public LiveVideoComment[] newArray(int size) {
            return new LiveVideoComment[size];
        }
    };

    @Nullable
    public String text;
    @Nullable
    public String name;
    @Nullable
    public String displayName;
    public int date;
    public String extraText;
    public String authorPhoto;
    public int commentId;
    public int fromId;
    public int replyToComment;
    @Nullable
    public boolean isSending;
    public int likesCount;
    public boolean userLikes;
    public boolean canLike;
    public boolean isDeleted;
    public boolean canDelete;
    public boolean canBan;
    public boolean isBlocked;
    public boolean isHighlighted;
    @NonNull
    public final VerifyInfo verifyInfo = new VerifyInfo();

    /**
     * Reads fields in exactly the order serializeTo writes them. After userLikes the booleans run
     * isDeleted, isBlocked, canLike, canDelete, canBan, isHighlighted, not declaration order. A
     * field added or moved on only one side shifts every later read.
     */
    public LiveVideoComment(Serializer s) {
        text = s.readString();
        name = s.readString();
        displayName = s.readString();
        date = s.readInt();
        extraText = s.readString();
        authorPhoto = s.readString();
        commentId = s.readInt();
        fromId = s.readInt();
        replyToComment = s.readInt();
        isSending = s.readBoolean();
        likesCount = s.readInt();
        userLikes = s.readBoolean();
        isDeleted = s.readBoolean();
        isBlocked = s.readBoolean();
        canLike = s.readBoolean();
        canDelete = s.readBoolean();
        canBan = s.readBoolean();
        isHighlighted = s.readBoolean();
    }

    /**
     * The id and date keys are required, because getInt throws JSONException when a key is absent.
     * Other keys fall back to defaults. canDelete, canBan, isBlocked, isHighlighted, extraText and
     * isSending are not set here and keep their defaults.
     */
    public LiveVideoComment(JSONObject json, SparseArray<Owner> owners, SparseArray<String> displayNames)
            throws JSONException {
        commentId = json.getInt("id");
        fromId = json.optInt("from_id");
        setText(json.optString("text"));
        // Author data comes only from an owner found under from_id. With no owner, authorPhoto,
        // name and displayName stay null, and verifyInfo keeps its initial state.
        final Owner owner = owners.get(fromId);
        if (owner != null) {
            authorPhoto = owner.getPhoto();
            name = owner.getName();
            displayName = displayNames.get(fromId);
            verifyInfo.copyFrom(owner.getVerifyInfo());
        }
        // Falls back to the owner name when displayNames has no entry for fromId or holds an empty
        // string. If the owner was also missing, the result stays null.
        if (displayName == null || displayName.isEmpty()) {
            displayName = name;
        }
        date = json.getInt("date");
        json.optInt("can_edit");
        isDeleted = json.optBoolean("deleted");
        replyToComment = json.optInt("reply_to_comment");
        // The likes object is optional, and without it likesCount stays 0 and both flags stay
        // false. Inside it, count is required. A missing can_like counts as 1, so canLike becomes
        // true.
        if (json.has("likes")) {
            final JSONObject likes = json.getJSONObject("likes");
            likesCount = likes.getInt("count");
            userLikes = likes.optInt("user_likes") == 1;
            canLike = likes.optInt("can_like", 1) == 1;
        }
    }

    public LiveVideoComment() {
    }

    @Override
    public void serializeTo(@NonNull Serializer s) {
        s.writeString(text);
        s.writeString(name);
        s.writeString(displayName);
        s.writeInt(date);
        s.writeString(extraText);
        s.writeString(authorPhoto);
        s.writeInt(commentId);
        s.writeInt(fromId);
        s.writeInt(replyToComment);
        s.writeBoolean(isSending);
        s.writeInt(likesCount);
        s.writeBoolean(userLikes);
        s.writeBoolean(isDeleted);
        s.writeBoolean(isBlocked);
        s.writeBoolean(canLike);
        s.writeBoolean(canDelete);
        s.writeBoolean(canBan);
        s.writeBoolean(isHighlighted);
    }

    public void setText(String text) {
        updateText(text, true);
    }

    /**
     * Only text is stored here; skipBlocked is not read.
     */
    public void updateText(String text, boolean skipBlocked) {
        this.text = text;
    }
}
