/*
 * Builds an audio.getOnboardingOffer request with no parameters, using ApiRequest's own response
 * handling.
 */
package com.vk.api.audio;

import com.vk.api.base.ApiRequest;

public final class AudioGetOnboardingOffer extends ApiRequest<Object> {
    public AudioGetOnboardingOffer() {
        super("audio.getOnboardingOffer");
    }
}
