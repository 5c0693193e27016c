/*
 * Holds an article's scalar fields, a favourite flag and two lists of MFragment and MInfo, and
 * flattens it to a Parcel for passing between Android components. writeToParcel writes the
 * scalars, then the flag as a byte, then both lists. The Parcel constructor reads them in exactly
 * that order, and CREATOR calls that constructor.
 */
package com.draranix.volvo.Entity.VLife;

import android.os.Parcel;
import android.os.Parcelable;

import com.draranix.volvo.Entity.MFragment;
import com.draranix.volvo.Entity.MInfo;

import java.util.ArrayList;

public class Article implements Parcelable {

    public int id = -1;
    public String title = null, tag = null, cover = null, date = null, shareLink = null;
    public boolean isFavorited = false;
    public ArrayList<MFragment> fragments = null;
    public ArrayList<MInfo> infos = null;

    public Article() {

    }

    protected Article(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.tag = in.readString();
        this.cover = in.readString();
        this.date = in.readString();
        this.shareLink = in.readString();
        // The flag travels as a byte: true is written as 1, and reading 1 gives 1 != 0, which is
        // true.
        this.isFavorited = in.readByte() != 0;
        // Each element is rebuilt with MFragment.CREATOR; a null list written by writeTypedList is
        // read back as null, not as an empty list.
        this.fragments = in.createTypedArrayList(MFragment.CREATOR);
        this.infos = in.createTypedArrayList(MInfo.CREATOR);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.tag);
        dest.writeString(this.cover);
        dest.writeString(this.date);
        dest.writeString(this.shareLink);
        dest.writeByte(this.isFavorited ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.fragments);
        dest.writeTypedList(this.infos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Article> CREATOR = new Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            return new Article(source);
        }

        @Override
        public Article[] newArray(int size) {
            return new Article[size];
        }
    };

}
