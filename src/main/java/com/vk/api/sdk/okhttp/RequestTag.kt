package com.vk.api.sdk.okhttp

/** Marks the OkHttp requests of one call, so that they can be found among the running ones. */
class RequestTag
