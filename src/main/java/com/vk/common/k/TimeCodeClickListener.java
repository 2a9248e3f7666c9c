/*
 * Callback that receives a timecode value when one is clicked.
 */
package com.vk.common.k;

public interface TimeCodeClickListener {
    void onTimeCodeClick(long timecode);
}
