package com.vk.stories.clickable.stickers;

import com.vk.attachpicker.stickers.CanvasSticker;

/**
 * A story's music sticker. Story stickers are drawn by the stories editor, which is not in this
 * slice; the photo editor only asks whether its canvas holds one.
 */
public abstract class StoryMusicSticker extends CanvasSticker {
}
