/*
 * Immutable record of one income entry; mType is the code TransctionAdapter compares against to
 * choose the label, and the other three strings are shown as given.
 */
package com.garlelor.official.model;

public class TransctionItems {

    private String mName;
    private String mCpc;
    private String mDate;
    private String mType;

    public TransctionItems(String mName, String mCpc, String mDate, String mType) {
        this.mName = mName;
        this.mCpc = mCpc;
        this.mDate = mDate;
        this.mType = mType;
    }

    public String getmName() {
        return mName;
    }

    public String getmCpc() {
        return mCpc;
    }

    public String getmDate() {
        return mDate;
    }

    public String getmType() {
        return mType;
    }
}
