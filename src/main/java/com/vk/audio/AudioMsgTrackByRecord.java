package com.vk.audio;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.vk.audiomsg.player.AudioMsgTrack;

/**
 * A voice message track built from the message's record: its id and the url of its audio file.
 * Parcelable, so it travels in the intents of {@link VoiceIntents}.
 */
public class AudioMsgTrackByRecord extends AudioMsgTrack implements Parcelable {
    public static final Creator<AudioMsgTrackByRecord> CREATOR = new Creator<AudioMsgTrackByRecord>() {
        @Override
        public AudioMsgTrackByRecord createFromParcel(Parcel in) {
            // Reads in the order writeToParcel writes: the int id, then the url string.
            return new AudioMsgTrackByRecord(in.readInt(), in.readString());
        }

        @Override
        public AudioMsgTrackByRecord[] newArray(int size) {
            return new AudioMsgTrackByRecord[size];
        }
    };

    public AudioMsgTrackByRecord(int id, String url) {
        super(id, Uri.parse(url));
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        // The uri travels as a string and is parsed back by the constructor.
        dest.writeString(getUri().toString());
    }
}
