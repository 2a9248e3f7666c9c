package com.vk.dto.stories.model.actions;

import com.vk.core.serialize.Serializer;

/**
 * Стрикерные действие.
 */
public abstract class StickerAction extends Serializer.StreamParcelableAdapter {

}
