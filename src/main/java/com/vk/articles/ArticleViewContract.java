package com.vk.articles;

import core.ui.mvp.BaseScreenContract1;

import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Article screen side that tracks analytics events and chooses the threading for Rx streams.
 */
public interface ArticleViewContract extends BaseScreenContract1<ArticleContract> {
    void trackEvent(String event, JSONObject data);

    <T> Observable<T> applyScheduler(Observable<T> observable);
}
