/*
 * Carries one message: an id, a type, title, body, link, a list of MFragment parts, a read flag
 * and a creation time. writeToParcel and the parcel constructor must handle the same fields in the
 * same order. The type enum travels as its ordinal and the DateTime through Java serialization.
 */
package com.draranix.volvo.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Global.C;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class Message implements Parcelable {
    public int id = -1;
    public C.MessageType type = null;
    public String title = null;
    public String message = null;
    public String link = null;
    public ArrayList<MFragment> fragments = null;
    public boolean isReaded = false;
    public DateTime createdAt = null;

    public Message() {
    }

    protected Message(Parcel in) {
        id = in.readInt();
        int tmpType = in.readInt();
        // -1 marks a null type, as written below. Any other value indexes the enum, so if the
        // C.MessageType constants are reordered between writing and reading, the message comes
        // back with a different type.
        type = tmpType == -1 ? null : C.MessageType.values()[tmpType];
        title = in.readString();
        message = in.readString();
        link = in.readString();
        // Rebuilds the list with MFragment's CREATOR, matching writeTypedList below.
        fragments = in.createTypedArrayList(MFragment.CREATOR);
        // The boolean travels as one byte: 1 for true and 0 for false.
        isReaded = in.readByte() != 0;
        createdAt = (DateTime) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(link);
        dest.writeTypedList(fragments);
        dest.writeByte((byte) (isReaded ? 1 : 0));
        dest.writeSerializable(createdAt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
