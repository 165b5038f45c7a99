/*
 * Carries one received mail between screens as a Parcelable. writeToParcel writes the fields in a
 * fixed order, the protected constructor reads them back in that same order, and a flag byte says
 * whether a time follows.
 */
package com.zentatix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收到的站内信; Parcelable so it can travel in an Intent. content is HTML.
 */
public class ReceivedMail implements Parcelable {
    private long id;
    private String title;
    private String content;
    private String sender_name;
    private Time time;

    public ReceivedMail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or moving a field in
     * one but not the other shifts every later read onto the wrong value.
     */
    protected ReceivedMail(Parcel in) {
        id = in.readLong();
        title = in.readString();
        content = in.readString();
        sender_name = in.readString();
        // A non-zero flag means a long follows; a zero flag leaves time null, so a missing time
        // survives the trip as null instead of turning into a Time of 0.
        if (in.readByte() != 0) {
            time = new Time();
            time.setTime(in.readLong());
        }
    }

    /**
     * CREATOR is the static field Android looks up to rebuild the object from a Parcel; newArray
     * only allocates an array of the given size.
     */
    public static final Creator<ReceivedMail> CREATOR = new Creator<ReceivedMail>() {
        @Override
        public ReceivedMail createFromParcel(Parcel in) {
            return new ReceivedMail(in);
        }

        @Override
        public ReceivedMail[] newArray(int size) {
            return new ReceivedMail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(sender_name);
        // Writes 0 when there is no time and 1 otherwise, then the milliseconds only when present;
        // a time of 1000 writes byte 1 and then long 1000.
        dest.writeByte((byte) (time == null ? 0 : 1));
        if (time != null) {
            dest.writeLong(time.getTime());
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }
}
