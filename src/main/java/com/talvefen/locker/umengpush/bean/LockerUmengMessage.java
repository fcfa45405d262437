/*
 * Parcelable bean of nine string fields with plain getters and setters, so one message can travel
 * inside Intents and Bundles. The parcel constructor and writeToParcel move the fields in the same
 * fixed order, and that order is the whole wire format between them.
 */
package com.talvefen.locker.umengpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The locker's fields of a push message's custom JSON: activity, operation, text, ticker, title,
 * popup button text, popup description, popup style and URL.
 */
public class LockerUmengMessage implements Parcelable {
    /**
     * Every field may be null. Nothing here validates values or supplies defaults.
     */
    private String activity;
    private String operation;
    private String text;
    private String ticker;
    private String title;
    private String buttonText;
    private String description;
    private String style;
    private String url;

    /**
     * No-argument constructor for filling a message field by field through the setters.
     */
    public LockerUmengMessage() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Since all nine fields are strings, a
     * mismatch would not throw; it would silently put values into the wrong fields.
     */
    protected LockerUmengMessage(Parcel in) {
        activity = in.readString();
        operation = in.readString();
        text = in.readString();
        ticker = in.readString();
        title = in.readString();
        buttonText = in.readString();
        description = in.readString();
        style = in.readString();
        url = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances. newArray
     * lets it allocate typed arrays.
     */
    public static final Creator<LockerUmengMessage> CREATOR = new Creator<LockerUmengMessage>() {
        @Override
        public LockerUmengMessage createFromParcel(Parcel in) {
            return new LockerUmengMessage(in);
        }

        @Override
        public LockerUmengMessage[] newArray(int size) {
            return new LockerUmengMessage[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null, so an unset field comes back as null on the other
        // side.
        dest.writeString(activity);
        dest.writeString(operation);
        dest.writeString(text);
        dest.writeString(ticker);
        dest.writeString(title);
        dest.writeString(buttonText);
        dest.writeString(description);
        dest.writeString(style);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
