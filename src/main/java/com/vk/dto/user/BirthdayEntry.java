package com.vk.dto.user;

import androidx.annotation.NonNull;

import com.vk.core.serialize.Serializer;

public class BirthdayEntry extends UserProfile {
    /**
     * Rebuilds an entry from a Serializer through the protected reading constructor.
     */
    public static final Serializer.Creator<BirthdayEntry> CREATOR = new Serializer.Creator<BirthdayEntry>() {
        @Override
        public BirthdayEntry createFromSerializer(@NonNull Serializer s) {
            return new BirthdayEntry(s);
        }

        @Override
        public BirthdayEntry[] newArray(int size) {
            return new BirthdayEntry[size];
        }
    };

    public int day;
    public int month;
    public int year;
    public String nickname;
    public boolean reminderEnabled;
    public String firstName;
    public String lastName;

    public BirthdayEntry() {
    }

    /**
     * Reads must follow the exact order of writeToParcel: the parent's fields first, then day,
     * month, year, nickname, firstName, lastName and reminderEnabled. Any change to one side must be mirrored in
     * the other.
     */
    protected BirthdayEntry(Serializer s) {
        super(s);
        this.day = s.readInt();
        this.month = s.readInt();
        this.year = s.readInt();
        this.nickname = s.readString();
        this.firstName = s.readString();
        this.lastName = s.readString();
        this.reminderEnabled = s.readBoolean();
    }

    @Override
    public void serializeTo(Serializer dest) {
        // The parent's data goes first because the reading constructor calls super(s) before
        // reading the fields of this class.
        super.serializeTo(dest);
        dest.writeInt(this.day);
        dest.writeInt(this.month);
        dest.writeInt(this.year);
        dest.writeString(this.nickname);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeBoolean(this.reminderEnabled);
    }
}
