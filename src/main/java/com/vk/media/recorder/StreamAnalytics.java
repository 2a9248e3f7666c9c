package com.vk.media.recorder;

/**
 * The figures of a broadcast's stream, which the recorder that streams it keeps.
 */
public class StreamAnalytics {
}
