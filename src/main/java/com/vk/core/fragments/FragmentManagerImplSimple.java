/*
 * Wraps a FragmentManagerImpl so each add or replace is its own transaction: begin, one change,
 * commit. Several changes that must commit together need the manager's own begin and commit calls.
 */
package com.vk.core.fragments;

public final class FragmentManagerImplSimple {
    private final FragmentManagerImpl manager;

    public FragmentManagerImplSimple(FragmentManagerImpl manager) {
        this.manager = manager;
    }

    public final void addFragment(int containerId, FragmentImpl fragment) {
        manager.beginTransaction();
        manager.addFragment(containerId, fragment);
        manager.commitTransaction();
    }

    public final void addFragmentWithTag(int containerId, FragmentImpl fragment, String tag) {
        manager.beginTransaction();
        manager.addFragmentWithTag(containerId, fragment, tag);
        manager.commitTransaction();
    }

    /**
     * No container id: where the fragment goes is decided by the manager's one-argument
     * addFragment.
     */
    public final void addFragment(FragmentImpl fragment) {
        manager.beginTransaction();
        manager.addFragment(fragment);
        manager.commitTransaction();
    }

    public final void replaceFragment(int containerId, FragmentImpl fragment) {
        manager.beginTransaction();
        manager.replaceFragment(containerId, fragment);
        manager.commitTransaction();
    }
}
