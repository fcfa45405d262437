package com.talvefen.locker.umengpush.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The locker's fields of a push message's custom JSON: a activity, b operation, c text, d ticker,
 * e title, f popup button text, g popup description, h popup style, i URL.
 */
public class LockerUmengMessage implements Parcelable {
    private String activity;
    private String operation;
    private String text;
    private String ticker;
    private String title;
    private String buttonText;
    private String description;
    private String style;
    private String url;

    public LockerUmengMessage() {
    }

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
        return 0;
    }

    public String a() {
        return activity;
    }

    public void a(String activity) {
        this.activity = activity;
    }

    public String b() {
        return operation;
    }

    public void b(String operation) {
        this.operation = operation;
    }

    public String c() {
        return text;
    }

    public void c(String text) {
        this.text = text;
    }

    public String d() {
        return ticker;
    }

    public void d(String ticker) {
        this.ticker = ticker;
    }

    public String e() {
        return title;
    }

    public void e(String title) {
        this.title = title;
    }

    public String f() {
        return buttonText;
    }

    public void f(String buttonText) {
        this.buttonText = buttonText;
    }

    public String g() {
        return description;
    }

    public void g(String description) {
        this.description = description;
    }

    public String h() {
        return style;
    }

    public void h(String style) {
        this.style = style;
    }

    public String i() {
        return url;
    }

    public void i(String url) {
        this.url = url;
    }
}
