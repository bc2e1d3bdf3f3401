/*
 * Value object pairing a test id with a test name, passed in an Intent or Bundle as a Parcelable.
 * writeToParcel and the Parcel constructor agree on one two-element string array with the id
 * first. Equality compares both strings.
 */
package com.mm.mapmylabnew.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedTestId implements Parcelable {

    private String testid;
    private String testname;

    public SelectedTestId(String testid, String testname) {
        this.testid = testid;
        this.testname = testname;
    }

    public String getTestid() {
        return testid;
    }

    public void setTestid(String testid) {
        this.testid = testid;
    }

    public String getTestname() {
        return testname;
    }

    public void setTestname(String testname) {
        this.testname = testname;
    }


    /**
     * readStringArray needs an array of the same length as the one written, so the size 2 here
     * must stay in step with writeToParcel.
     */
    public SelectedTestId(Parcel in) {
        String data[] = new String[2];
        in.readStringArray(data);
        this.testid = data[0];
        this.testname = data[1];
    }

    /**
     * The Parcelable convention looks for a field named CREATOR; CREATER is also exposed under
     * that name.
     */
    public static final Creator CREATER = new Creator() {
        public Object createFromParcel(Parcel in) {
            return new SelectedTestId(in);
        }

        public Object[] newArray(int size) {
            return new SelectedTestId[size];
        }
    };

    public static final Creator CREATOR = CREATER;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id then name. The Parcel constructor reads positions 0 and 1 in that order.
        dest.writeStringArray(new String[]{this.testid, this.testname});
    }


    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;

        SelectedTestId that = (SelectedTestId) o;
        // Both fields must be non-null here and in hashCode. Equal ids with different names are
        // not equal.
        return testid.equals(that.testid) && testname.equals(that.testname);
    }

    @Override
    public int hashCode() {
        // Combines the two hashes with a multiplier of 31, consistent with equals. For id "a" and
        // name "b": 31 * 97 + 98 = 3105.
        int result = testid.hashCode();
        result = 31 * result + testname.hashCode();
        return result;
    }

}
