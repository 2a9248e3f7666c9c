/*
 * Lets the presenter push events to the article page and choose the thread its results arrive on.
 */
package com.vk.articles;

import core.ui.mvp.BaseScreenViewContract;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Article screen side that tracks analytics events and chooses the threading for Rx streams.
 */
public interface ArticleViewContract extends BaseScreenViewContract<ArticleContract> {
    /**
     * ArticleFragment forwards each event to the page's web view, if one exists.
     */
    void trackEvent(String event, JSONObject data);

    <T> Observable<T> applyScheduler(Observable<T> observable);
}
