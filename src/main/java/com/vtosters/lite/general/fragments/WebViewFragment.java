/*
 * Hosts a WebView under a toolbar with a back arrow, set up from the Builder's arguments: the
 * start URL, whether every link stays in the view, and which title to show. The WebViewClient
 * compares each navigation with the start URL's host and sends other sites to an outside
 * ACTION_VIEW intent. Page start and finish events update the toolbar title unless a fixed title
 * was chosen. The view's history is saved and restored when the fragment is recreated, and the
 * WebView is destroyed along with the fragment's view.
 */
package com.vtosters.lite.general.fragments;

import com.vk.api.base.Document;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.vk.navigation.Navigator;
import com.vtosters.lite.R;

/**
 * Shows a web page in the app, with a toolbar that carries the page's title.
 */
public class WebViewFragment extends Fragment {

    /**
     * The Builder writes these argument keys and onCreateView reads them.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_INTERNAL = "internal";
    private static final String ARG_DEFAULT_TITLE = "default_title";
    private static final String ARG_TITLE = "title";

    /**
     * Navigator holds the argument bundle in args; each method adds one key and returns this, so
     * calls can be chained.
     */
    public static class Builder extends Navigator {
        public Builder(String url) {
            super(WebViewFragment.class);
            args.putString(ARG_URL, url);
        }

        /**
         * Links on the page open in the same view; without it a link to another site opens in the
         * browser.
         */
        public Builder asInternalLink() {
            args.putBoolean(ARG_INTERNAL, true);
            return this;
        }

        /**
         * The toolbar shows the app's name instead of the page's title.
         */
        public Builder withDefaultTitle() {
            args.putBoolean(ARG_DEFAULT_TITLE, true);
            return this;
        }

        /** The toolbar shows the document's title while its page is open. */
        public Builder withDocument(Document document) {
            args.putString(ARG_TITLE, document.title);
            return this;
        }
    }

    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String url = args.getString(ARG_URL);
        boolean internal = args.getBoolean(ARG_INTERNAL);
        String title = args.getString(ARG_TITLE);
        // A document title also counts as a fixed title, so page events never overwrite it.
        boolean defaultTitle = args.getBoolean(ARG_DEFAULT_TITLE) || title != null;

        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar toolbar = new Toolbar(inflater.getContext());
        // Title order: the document title, then the app name for a fixed title, otherwise the
        // start URL until the page reports its own title.
        toolbar.setTitle(title != null ? title : defaultTitle ? getString(R.string.app_name) : url);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(inflater.getContext());
        // JavaScript is on for every page this view loads, including pages reached by internal
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                Uri start = Uri.parse(url);
                // mailto and tel links have no host, so they are picked out to leave the view even
                // though a hostless link would otherwise stay.
                boolean appLink = "mailto".equals(target.getScheme()) || "tel".equals(target.getScheme());
                // Returning false lets the WebView load the link itself. It does so always when
                // internal is set, and otherwise only for a hostless link or one on the start
                // URL's host: with a start on host m, a link to m stays and a link to any other
                // host leaves.
                if (internal || (!appLink && (target.getHost() == null || target.getHost().equals(start.getHost())))) {
                    return false;
                }
                // Other hosts open in an outside app, and returning true keeps the WebView from
                // loading them too.
                startActivity(new Intent(Intent.ACTION_VIEW, target));
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                if (!defaultTitle) {
                    // The URL shows while the page loads and is replaced by the page's title once
                    // it has finished.
                    toolbar.setTitle(pageUrl);
                }
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                // A missing or empty page title leaves the URL showing.
                if (!defaultTitle && view.getTitle() != null && !view.getTitle().isEmpty()) {
                    toolbar.setTitle(view.getTitle());
                }
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // A fresh start, or a saved state that WebView cannot restore, loads the start URL;
        // otherwise the restored history is shown.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            webView.loadUrl(url);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView is null once the view has been destroyed, e.g. when state is saved while the
        // fragment is on the back stack.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            // The field is cleared after destroy, so a later onSaveInstanceState skips saveState.
            webView = null;
        }
        super.onDestroyView();
    }
}
