/*
 * Holds one history row as the adapter shows it: every field is set once in the constructor and
 * never changes, and the points and date stay strings, so they are displayed exactly as given.
 */
package com.garlelor.official.model;

public class HistoryItems {

    private String mNumber;
    private String mPoint;
    private String mMethod;
    private int mStatus;
    private String mDate;

    public HistoryItems(String number, String point, String method, int status, String date) {
        mNumber = number;
        mPoint = point;
        mMethod = method;
        mStatus = status;
        mDate = date;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getPoint() {
        return mPoint;
    }

    public String getMethod() {
        return mMethod;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getDate() {
        return mDate;
    }
}
