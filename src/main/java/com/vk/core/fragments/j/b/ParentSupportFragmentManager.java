/*
 * Picks one support FragmentManager, a fragment's child manager or an activity's own, and routes
 * add, replace, show, hide and remove into one pending transaction that commitTransaction runs at
 * once and then clears. Subclasses give the back stack size and a hook that hears each fragment an
 * add, replace or show queues. getParentManagers wraps each ancestor in a bare manager that can
 * only be looked through.
 */
package com.vk.core.fragments.j.b;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vk.core.fragments.j.a.ParentFragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the support fragment manager of a fragment (its child manager) or of an activity. Changes
 * are gathered in one transaction between beginTransaction and commitTransaction; fragments are
 * added under a tag, which is how findFragmentById finds them again.
 */
public abstract class ParentSupportFragmentManager<T extends Fragment> implements ParentFragmentManager<T> {
    /**
     * Exactly one of fragment and activity is non-null, set by the constructor used; transaction
     * is null while nothing is pending.
     */
    private final Fragment fragment;
    private final FragmentActivity activity;
    private FragmentTransaction transaction;

    public ParentSupportFragmentManager(T fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    /**
     * The activity must be a FragmentActivity, or the cast throws ClassCastException here.
     */
    public ParentSupportFragmentManager(Activity activity) {
        this.fragment = null;
        this.activity = (FragmentActivity) activity;
    }

    public abstract int getBackStackSize();

    /** Called for each fragment that a transaction adds or shows. */
    public abstract void onFragmentChanged(T fragment);

    public FragmentManager getSupportFragmentManager() {
        return fragment != null ? fragment.getChildFragmentManager() : activity.getSupportFragmentManager();
    }

    public FragmentManager original() {
        return getSupportFragmentManager();
    }

    /** The managers above this one: the parent fragments' child managers, then the activity's. */
    @SuppressWarnings("unchecked")
    public List<ParentSupportFragmentManager<T>> getParentManagers() {
        // Ordered nearest first: the direct parent fragment, its parent and so on, then the host
        // activity; a manager built on an activity gets an empty list.
        List<ParentSupportFragmentManager<T>> managers = new ArrayList<>();
        if (fragment != null) {
            for (Fragment f = fragment.getParentFragment(); f != null; f = f.getParentFragment()) {
                managers.add(new Plain<>((T) f));
            }
            FragmentActivity host = fragment.getActivity();
            if (host != null) {
                managers.add(new Plain<>(host));
            }
        }
        return managers;
    }

    /** A manager that is only looked through. */
    private static final class Plain<T extends Fragment> extends ParentSupportFragmentManager<T> {
        Plain(T fragment) {
            super(fragment);
        }

        Plain(Activity activity) {
            super(activity);
        }

        @Override
        public int getBackStackSize() {
            // A looked-through manager reports no back stack and ignores changes, so it never
            // feeds navigation state.
            return 0;
        }

        @Override
        public void onFragmentChanged(T fragment) {
        }
    }

    public boolean isTransactionStarted() {
        return transaction != null;
    }

    public void beginTransaction() {
        // A second begin keeps the pending transaction, so nested begin calls fold into one
        // commit.
        if (transaction == null) {
            transaction = getSupportFragmentManager().beginTransaction();
        }
    }

    /** Commits at once, so that the fragments are attached or shown when it returns. */
    public void commitTransaction() {
        // The field is cleared before committing, so a begin made while the commit runs, or after
        // it throws, opens a new transaction. Example: begin, add A, show B, commit gives one
        // synchronous commit holding both changes; with nothing pending the call does nothing.
        FragmentTransaction t = transaction;
        transaction = null;
        if (t != null) {
            t.commitNowAllowingStateLoss();
        }
    }

    public void setCustomAnimations(int enter, int exit) {
        transaction().setCustomAnimations(enter, exit);
    }

    public void addFragment(int containerId, T fragment, String tag) {
        transaction().add(containerId, fragment, tag);
        // The hook runs when the change is queued, before the commit, so the fragment is not
        // attached yet.
        onFragmentChanged(fragment);
    }

    public void addFragment(int containerId, T fragment) {
        // With a null tag the fragment cannot be found later by findFragmentById.
        addFragment(containerId, fragment, null);
    }

    public void addFragmentWithTag(int containerId, T fragment, String tag) {
        addFragment(containerId, fragment, tag);
    }

    public void addFragment(T fragment) {
        // Added with no container and no tag, so it has no view slot and cannot be found by tag.
        transaction().add(fragment, null);
        onFragmentChanged(fragment);
    }

    public void replaceFragment(int containerId, T fragment) {
        transaction().replace(containerId, fragment);
        onFragmentChanged(fragment);
    }

    public void showFragment(T fragment) {
        transaction().show(fragment);
        onFragmentChanged(fragment);
    }

    public void hideFragment(T fragment) {
        // Hiding and removing do not call onFragmentChanged; only add, replace and show do.
        transaction().hide(fragment);
    }

    public void removeFragment(T fragment) {
        transaction().remove(fragment);
    }

    @SuppressWarnings("unchecked")
    public T findFragmentById(String id) {
        // The cast to T is unchecked, so a fragment of another type under this tag fails only
        // where the caller uses it.
        return (T) getSupportFragmentManager().findFragmentByTag(id);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T findFragmentByTag(String tag) {
        return (T) getSupportFragmentManager().findFragmentByTag(tag);
    }

    public Fragment.SavedState saveFragmentInstanceState(T fragment) {
        return getSupportFragmentManager().saveFragmentInstanceState(fragment);
    }

    public void putFragment(Bundle bundle, String key, T fragment) {
        getSupportFragmentManager().putFragment(bundle, key, fragment);
    }

    @SuppressWarnings("unchecked")
    public T getFragment(Bundle bundle, String key) {
        return (T) getSupportFragmentManager().getFragment(bundle, key);
    }

    /** A transaction begun on demand, for the calls made outside begin and commit. */
    private FragmentTransaction transaction() {
        // Opens a transaction when none is pending; changes made this way stay queued until the
        // next commitTransaction and are not committed on their own.
        beginTransaction();
        return transaction;
    }
}
