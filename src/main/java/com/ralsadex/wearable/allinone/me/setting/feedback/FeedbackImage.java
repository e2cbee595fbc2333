/*
 * Carries a single path string through a Parcel: writeToParcel writes it and the Parcel
 * constructor, reached through CREATOR, reads it back, so any field added later must be written
 * and read in the same order.
 */
package com.ralsadex.wearable.allinone.me.setting.feedback;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A photo attached to a feedback: its file path. Parcelable so the list travels to and from
 * AlbumActivity.
 */
public class FeedbackImage implements Parcelable {

    /**
     * May be null; Parcel's writeString and readString carry null through unchanged.
     */
    private String imagePath;

    public FeedbackImage() {
    }

    protected FeedbackImage(Parcel in) {
        imagePath = in.readString();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imagePath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel rebuilds objects through a public static field named CREATOR, so this name cannot
     * change.
     */
    public static final Creator<FeedbackImage> CREATOR = new Creator<FeedbackImage>() {
        @Override
        public FeedbackImage createFromParcel(Parcel in) {
            return new FeedbackImage(in);
        }

        @Override
        public FeedbackImage[] newArray(int size) {
            return new FeedbackImage[size];
        }
    };
}
