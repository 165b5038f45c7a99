/*
 * Describes one item of material in an application and moves it between screens as a Parcelable.
 * writeToParcel and the protected constructor copy the five fields in one fixed order, with commit
 * carried as a single byte.
 */
package com.zentatix.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 申请里要提交的一份资料; Parcelable so the chosen list travels back in an Intent.
 * type 1 is a picture; commit says whether it has been handed in.
 */
public class StuffInApply implements Parcelable {
    private long id;
    private String name;
    private int type;
    /**
     * fee is a primitive double and reads 0.0 until it is set.
     */
    private double fee;
    private boolean commit;

    public StuffInApply() {
    }

    /**
     * Reads id, name, type, fee and commit in the same order writeToParcel writes them; any other
     * order would hand one field's bytes to the next.
     */
    protected StuffInApply(Parcel in) {
        id = in.readLong();
        name = in.readString();
        type = in.readInt();
        fee = in.readDouble();
        // Any non-zero byte comes back as true; writeToParcel only ever writes 0 or 1.
        commit = in.readByte() != 0;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild items from a Parcel; newArray only
     * allocates an array of the given size.
     */
    public static final Creator<StuffInApply> CREATOR = new Creator<StuffInApply>() {
        @Override
        public StuffInApply createFromParcel(Parcel in) {
            return new StuffInApply(in);
        }

        @Override
        public StuffInApply[] newArray(int size) {
            return new StuffInApply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeDouble(fee);
        dest.writeByte((byte) (commit ? 1 : 0));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getFee() {
        return fee;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public boolean isCommit() {
        return commit;
    }

    public void setCommit(boolean commit) {
        this.commit = commit;
    }
}
