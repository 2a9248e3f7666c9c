package com.vtosters.lite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vk.cameraui.widgets.friends.BroadcastFriendsPresenter;
import com.vk.cameraui.widgets.friends.BroadcastFriendsView;
import com.vk.core.util.Screen;
import com.vk.navigation.Navigator;

import io.reactivex.disposables.Disposable;

/**
 * The "friends watching" widget of a live broadcast (BroadcastFriendsView) for a broadcast's owner:
 * a user's online friends, or a community's members (a negative owner id). The live camera that
 * shows it is not in this slice, so the home screen opens it here.
 */
public class BroadcastFriendsFragment extends Fragment {

    public static final class Builder extends Navigator {
        /**
         * The key must match the one read in onCreateView.
         */
        public Builder(int ownerId) {
            super(BroadcastFriendsFragment.class);
            args.putInt("owner_id", ownerId);
        }
    }

    private Disposable friends;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setPadding(Screen.dp(16), Screen.dp(16), Screen.dp(16), Screen.dp(16));
        BroadcastFriendsView view = new BroadcastFriendsView(inflater.getContext());
        BroadcastFriendsPresenter presenter = new BroadcastFriendsPresenter(view);
        view.setPresenter(presenter);
        // requireArguments throws when the fragment was made without its Builder. A missing
        // owner_id reads as 0.
        presenter.setOwnerId(requireArguments().getInt("owner_id"));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The list is dropped here. The empty error handler keeps a failure away from
        // RxJavaPlugins, where the app's handler would stop the app.
        friends = presenter.observeFriends().subscribe(list -> { }, error -> { });
        return root;
    }

    @Override
    public void onDestroyView() {
        // Each onCreateView subscribes again, so the subscription ends with the view and not with
        // the fragment.
        friends.dispose();
        super.onDestroyView();
    }
}
