/*
 * Holds one language choice, a display name, a code and a checked flag, and can be passed through
 * a Parcel. writeToParcel writes name, code, then the flag as one byte, and the Parcel constructor
 * reads them back in that same order; changing one side without the other would mix up the fields.
 */
package com.dallavel.bignotefree.adapters;

import android.os.Parcel;
import android.os.Parcelable;

public class LangPOJO implements Parcelable {

    private String langName, langCode;
    private boolean isChecked;

    public LangPOJO(String langName, String langCode, boolean isChecked) {
        this.langName = langName;
        this.langCode = langCode;
        this.isChecked = isChecked;
    }

    /**
     * A nonzero byte reads as checked, matching the 1 or 0 that writeToParcel writes.
     */
    public LangPOJO(Parcel read) {
        langName = read.readString();
        langCode = read.readString();
        isChecked = read.readByte() != 0;
    }

    public String getLangName() {
        return langName;
    }

    public String getLangCode() {
        return langCode;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(langName);
        dest.writeString(langCode);
        dest.writeByte((byte) (isChecked ? 1 : 0));

    }

    /**
     * Android uses CREATOR to rebuild single instances and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<LangPOJO> CREATOR
            = new Parcelable.Creator<LangPOJO>() {

        @Override
        public LangPOJO createFromParcel(Parcel source) {
            return new LangPOJO(source);
        }

        @Override
        public LangPOJO[] newArray(int size) {
            return new LangPOJO[size];
        }
    };
}
