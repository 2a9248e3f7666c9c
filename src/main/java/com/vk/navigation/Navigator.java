package com.vk.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Opens one fragment class with the arguments that the subclass's builder methods put into args,
 * in its own NavigationDelegateActivity.
 */
public class Navigator {
    static final String KEY_FRAGMENT = "navigator_fragment";
    static final String KEY_ARGS = "navigator_args";

    private final Class<?> fragmentClass;
    /**
     * Subclasses fill this before createIntent or createFragment reads it.
     */
    protected final Bundle args = new Bundle();

    public Navigator(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Intent createIntent(Context context) {
        return new Intent(context, NavigationDelegateActivity.class)
                .putExtra(KEY_FRAGMENT, fragmentClass.getName())
                .putExtra(KEY_ARGS, args);
    }

    /**
     * False when there is no context to start from.
     */
    public boolean go(Context context) {
        if (context == null) {
            return false;
        }
        Intent intent = createIntent(context);
        // Starting from a context that is not an activity needs a new task, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Runs once startActivity returns, not when the screen appears.
        onNavigated();
        return true;
    }

    public boolean open(Context context) {
        return go(context);
    }

    /**
     * The result comes back to the fragment's onActivityResult under requestCode.
     */
    public void startForResult(Fragment fragment, int requestCode) {
        // requireContext throws if the fragment is not attached.
        fragment.startActivityForResult(createIntent(fragment.requireContext()), requestCode);
        // Runs once the start call returns, before any result comes back.
        onNavigated();
    }

    public void openForResult(Fragment fragment, int requestCode) {
        startForResult(fragment, requestCode);
    }

    /**
     * The fragment itself, for hosts that show it in their own container, such as a pager.
     */
    public Fragment createFragment() {
        return createFragment(fragmentClass.getName(), args);
    }

    /**
     * Called after the screen has been started.
     */
    public void onNavigated() {
    }

    static Fragment createFragment(String className, Bundle args) {
        try {
            // The class needs a public no-argument constructor. Any reflective failure becomes an
            // IllegalStateException naming the class.
            Fragment fragment = (Fragment) Class.forName(className).newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + className, e);
        }
    }
}
