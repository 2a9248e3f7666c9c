/*
 * Chooses between MusicVideoFile and VideoFile from a type tag, read from a serializer stream or
 * from a JSON type field.
 */
package com.vk.dto.common;

import com.vk.core.serialize.Serializer;

import org.json.JSONObject;

public final class VideoFileFactory {
	static {
		new VideoFileFactory();
	}

	private VideoFileFactory() {
	}

	public static final VideoFile create(Serializer serializer) {
		VideoFile result;
		String type = serializer.readString();
		// The hash comparison is a quick pre-check and equals decides; any other or null tag gives
		// a plain VideoFile.
		if (type != null && type.hashCode() == 1591703009 && type.equals("music_video")) {
			result = new MusicVideoFile(serializer);
		} else {
			result = new VideoFile(serializer);
		}
		return result;
	}

	public static final VideoFile create(JSONObject json) {
		VideoFile result;
		// A missing JSON type defaults to video.
		String type = json.optString("type", "video");
		if (type != null && type.hashCode() == 1591703009 && type.equals("music_video")) {
			result = new MusicVideoFile(json);
		} else {
			result = new VideoFile(json);
		}
		return result;
	}

	/**
	 * Writes only the tag that create(Serializer) reads first.
	 */
	public static final void write(Serializer serializer, VideoFile videoFile) {
		String type = videoFile instanceof MusicVideoFile ? "music_video" : "video";
		serializer.writeString(type);
	}
}
