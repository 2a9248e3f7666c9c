/*
 * Binds a RequestUserProfile into a row and turns button taps into an actionListener call with the
 * item, the answer and the row's adapter position. Listeners come later through setListeners; a
 * tap before then, or with no bound item, does nothing. onBind chooses the subtitle, the button
 * texts and whether the buttons or the status line show, from the item's invite, recommendation,
 * accepted and requestSent fields.
 */
package com.vtosters.lite.ui.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vk.common.functions.VoidF1;
import com.vk.common.functions.VoidF2Int;
import com.vk.dto.user.RequestUserProfile;
import com.vk.dto.user.UserProfile;
import com.vk.imageloader.view.VKImageView;
import com.vtosters.lite.R;

/**
 * A person who asked to be the user's friend, or one suggested: photo, name, friends in common, and
 * the two answers (accept or decline a request, add or hide a suggestion) until one is given, then
 * the answer given. A tap on the row opens the person's profile.
 */
public class FriendRequestHolder extends RecyclerHolder<RequestUserProfile> {
    @Nullable
    private final String ref;
    private final VKImageView photo;
    private final TextView title;
    private final TextView subtitle;
    private final View buttons;
    private final Button positive;
    private final Button negative;
    private final TextView status;
    private VoidF1<UserProfile> profileListener;
    private VoidF2Int<RequestUserProfile, Boolean> actionListener;
    /**
     * Kept because onBind sets the negative button's visibility on every bind; without it a
     * rebound row would show the button again.
     */
    private boolean negativeShown = true;

    public FriendRequestHolder(ViewGroup parent, @Nullable String ref) {
        super(R.layout.friend_request_item, parent);
        this.ref = ref;
        photo = itemView.findViewById(R.id.photo);
        title = itemView.findViewById(R.id.title);
        subtitle = itemView.findViewById(R.id.subtitle);
        buttons = itemView.findViewById(R.id.buttons);
        positive = itemView.findViewById(R.id.positive);
        negative = itemView.findViewById(R.id.negative);
        status = itemView.findViewById(R.id.status);
        itemView.setOnClickListener(v -> {
            if (profileListener != null && getItem() != null) {
                profileListener.accept(getItem());
            }
        });
        positive.setOnClickListener(v -> answer(true));
        negative.setOnClickListener(v -> answer(false));
    }

    public void setListeners(VoidF1<UserProfile> profileListener, VoidF2Int<RequestUserProfile, Boolean> actionListener) {
        this.profileListener = profileListener;
        this.actionListener = actionListener;
    }

    /** Offers only the positive answer. */
    public FriendRequestHolder withoutNegativeButton() {
        negativeShown = false;
        negative.setVisibility(View.GONE);
        return this;
    }

    private void answer(boolean accept) {
        RequestUserProfile item = getItem();
        if (actionListener != null && item != null) {
            // The holder's ref fills only an empty ref; one already set on the item is kept.
            if (item.ref == null) {
                item.ref = ref;
            }
            // The position is read at tap time, so it follows moves of the row in the adapter.
            actionListener.call(item, accept, getAdapterPosition());
        }
    }

    @Override
    protected void onBind(RequestUserProfile item) {
        if (item == null) {
            return;
        }
        photo.load(item.photo);
        title.setText(item.fullName);
        // A null mutual list counts as 0, so the description is shown instead.
        int mutual = item.mutualFriends == null ? 0 : item.mutualFriends.size();
        // A contact to invite shows its phone; a user found by the contacts tells what they share.
        CharSequence about = item.isInvite ? item.phone : mutual > 0
                ? getResources().getQuantityString(R.plurals.friends_mutual, mutual, mutual) : item.description;
        subtitle.setText(about);
        // Hidden when the chosen text is null or empty.
        subtitle.setVisibility(about != null && about.length() > 0 ? View.VISIBLE : View.GONE);
        // An invite outranks a recommendation, which outranks a plain request.
        positive.setText(item.isInvite ? R.string.friend_invite : item.isRecommendation ? R.string.friend_request_add : R.string.friend_request_accept);
        // Invites never show the negative button, and neither does a holder made
        // withoutNegativeButton.
        negative.setVisibility(negativeShown && !item.isInvite ? View.VISIBLE : View.GONE);
        negative.setText(item.isRecommendation ? R.string.friend_request_hide : R.string.friend_request_decline);
        // Either an answer or a sent request replaces the buttons with the status line.
        boolean answered = item.accepted != null || item.requestSent;
        buttons.setVisibility(answered ? View.GONE : View.VISIBLE);
        status.setVisibility(answered ? View.VISIBLE : View.GONE);
        // accepted wins over requestSent. A recommendation with accepted false shows the hidden
        // text, a request with accepted true shows the accepted text, and requestSent alone shows
        // sent.
        if (item.accepted == null && item.requestSent) {
            status.setText(R.string.friend_request_sent);
        } else if (item.accepted != null) {
            status.setText(item.isRecommendation
                    ? (item.accepted ? R.string.friend_request_sent : R.string.friend_suggestion_hidden)
                    : (item.accepted ? R.string.friend_request_accepted : R.string.friend_request_declined));
        }
    }
}
