/*
 * Holds one chosen test as id, name, price, discount and home-visit text, and can be sent through
 * an Android Parcel. Equality and hashing use only the id and name. The parcel form is a string
 * array of those same two values, written by writeToParcel and read back in the same order by the
 * Parcel constructor.
 */
package com.mm.mapmylabnew.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelectedTestId  implements Parcelable {
    private String testid;
    private String testname;
    private String discount;
    private String price;

    public String getHomevisit() {
        return homevisit;
    }

    public void setHomevisit(String homevisit) {
        this.homevisit = homevisit;
    }

    private String homevisit;

    /**
     * This three-argument form leaves homevisit and discount null.
     */
    public SelectedTestId(String testid, String testname, String price) {
        this.testid = testid;
        this.testname = testname;
        this.price = price;
    }

    /**
     * The argument order is id, name, homevisit, price, discount, so homevisit comes before price
     * and discount comes last.
     */
    public SelectedTestId(String testid, String testname, String homevisit, String price,String discount) {
        this.testid = testid;
        this.testname = testname;
        this.homevisit = homevisit;
        this.price = price;
        this.discount = discount;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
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
     * Reads the two-element array that writeToParcel writes, with the id at index 0 and the name
     * at index 1; homevisit, price and discount stay null.
     */
    public SelectedTestId(Parcel in) {
        String[] data = new String[2];

        in.readStringArray(data);
        this.testid = data[0];
        this.testname = data[1];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.testid,this.testname});
    }

    public static final Creator CREATOR = new Creator() {
        public SelectedTestId createFromParcel(Parcel in) {
            return new SelectedTestId(in);
        }

        public SelectedTestId[] newArray(int size) {
            return new SelectedTestId[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        SelectedTestId that = (SelectedTestId) o;
        // Price, discount and homevisit are ignored, so two selections of the same test at
        // different prices are equal.
        return testid.equals(that.testid) &&
                testname.equals(that.testname);
    }
    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses with the usual multiplier of 31, so equal
        // objects always hash alike.
        int result = testid.hashCode();
        result = 31 * result + testname.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Returns only the name, so showing this object as text shows the test name.
        return testname;
    }

}
