package com.vk.navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vk.attachpicker.AttachResulter;
import com.vk.core.fragments.FragmentImpl;
import com.vtosters.lite.VKActivity;

/**
 * The fragment host that a Navigator opens: it shows the fragment named in its intent, with its
 * arguments, as its root.
 */
public class NavigationDelegateActivity extends VKActivity implements AttachResulter {
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(Navigator.KEY_FRAGMENT);
        // On recreation the fragment manager restores the root itself, so adding it again would
        // duplicate it. With no fragment name the activity stays empty.
        if (savedInstanceState == null && fragmentClass != null) {
            // commitNow makes the root findable by tag at once, before onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            Navigator.createFragment(fragmentClass, getIntent().getBundleExtra(Navigator.KEY_ARGS)),
                            NavigationDelegate.ROOT_TAG)
                    .commitNow();
        }
    }

    private FragmentImpl root() {
        Fragment root = getSupportFragmentManager().findFragmentByTag(NavigationDelegate.ROOT_TAG);
        // A root that is not a FragmentImpl is treated as absent.
        return root instanceof FragmentImpl ? (FragmentImpl) root : null;
    }

    /**
     * The root fragment may take the back press itself, such as to close its search.
     */
    @Override
    public void onBackPressed() {
        FragmentImpl root = root();
        // The activity's own back handling runs only when there is no root or the root declines
        // the press.
        if (root == null || !root.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * The activity hands back the result that its root fragment set.
     */
    @Override
    public void finish() {
        FragmentImpl root = root();
        if (root != null) {
            // Set just before finishing, so the root's latest result is the one the caller
            // receives.
            setResult(root.getResultCode(), root.getResultData());
        }
        super.finish();
    }

    /**
     * A picker screen over the root fragment hands its result here; it goes back as the root's.
     */
    @Override
    public void deliverResult(Intent result) {
        FragmentImpl root = root();
        if (root != null) {
            root.setResult(Activity.RESULT_OK, result);
        }
        // finish copies the root's result, so the OK result set above is what goes back.
        finish();
    }

    public NavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }
}
