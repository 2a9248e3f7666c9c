package com.vk.navigation;

import android.os.Bundle;

import com.vtosters.lite.VKActivity;

/**
 * The fragment host that a Navigator opens: it shows the fragment named in its intent, with its
 * arguments, as its root.
 */
public class NavigationDelegateActivity extends VKActivity {
    private final NavigationDelegate navigationDelegate = new NavigationDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String fragmentClass = getIntent().getStringExtra(Navigator.KEY_FRAGMENT);
        if (savedInstanceState == null && fragmentClass != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            Navigator.createFragment(fragmentClass, getIntent().getBundleExtra(Navigator.KEY_ARGS)),
                            NavigationDelegate.ROOT_TAG)
                    .commitNow();
        }
    }

    public NavigationDelegate getNavigationDelegate() {
        return navigationDelegate;
    }
}
