/*
 * Represents one purchased item of a transaction: transaction and detail ids, test and
 * health-package ids and names, item type, patient, status, dates, centre name, logo URL, address
 * and a button-status text. All twenty values are Strings passed to one constructor. The accessors
 * use all-lower-case names after get and set, and neither parse nor check anything.
 */
package com.mm.mapmylabnew.model;

public class MyTests_Model {
    /**
     * Price and discount are text too, so totals need parsing by the caller. A row may carry a
     * test id, a health-package id, both or neither, and nothing here enforces which.
     */
    private String
    transactiondetailid, transactionid, testid, dcid, price, deadlinedate, discount, healthpackageid,
            itemtypeid, patientid, testfor, status, transactiondate, dcname, mobilelogourl, address1,
            testname, healthpackagename, itemtype, buttonstatus;

    /**
     * The third argument is dcid and the fourth is testid, the reverse of the field declaration
     * order. As both are Strings, a swapped call compiles and stores each id in the other's field.
     * Example: passing "C9" third and "T5" fourth gives getdcid() "C9" and gettestid() "T5".
     */
    public MyTests_Model(String transactiondetailid, String transactionid, String dcid, String testid, String price,
                         String deadlinedate, String discount, String healthpackageid, String itemtypeid,
                         String patientid, String testfor, String status, String transactiondate, String dcname,
                         String mobilelogourl, String address1, String testname, String healthpackagename, String itemtype,
                         String buttonstatus) {
        // Each field has exactly its parameter's name, so this. is required on every assignment
        // here; dropping it would leave that field null.
        this.transactiondetailid = transactiondetailid;
        this.transactionid = transactionid;
        this.testid = testid;
        this.dcid = dcid;
        this.price = price;
        this.deadlinedate = deadlinedate;
        this.discount = discount;
        this.healthpackageid = healthpackageid;
        this.itemtypeid = itemtypeid;
        this.patientid = patientid;
        this.testfor = testfor;
        this.status = status;
        this.transactiondate = transactiondate;
        this.dcname = dcname;
        this.mobilelogourl = mobilelogourl;
        this.address1 = address1;
        this.testname = testname;
        this.healthpackagename = healthpackagename;
        this.itemtype = itemtype;
        this.buttonstatus = buttonstatus;
    }

    public void settransactiondetailid(String transactiondetailid) {
        this.transactiondetailid = transactiondetailid;
    }

    public String gettransactiondetailid() {
        return transactiondetailid;
    }

    public void settransactionid(String transactionid) {
        this.transactionid = transactionid;
    }

    public String gettransactionid() {
        return transactionid;
    }

    public void settestid(String testid) {
        this.testid = testid;
    }
    public String gettestid() {
        return testid;
    }

    public void setdcid(String dcid) {
        this.dcid = dcid;
    }

    public String getdcid() {
        return dcid;
    }

    /**
     * Stores the text unchanged; no numeric format is enforced, and a null or empty price is
     * accepted.
     */
    public void setprice(String price) {
        this.price = price;
    }

    public String getprice() {
        return price;
    }

    public void setdiscount(String discount) {
        this.discount = discount;
    }

    public String getdiscount() {
        return discount;
    }

    public void sethealthpackageid(String healthpackageid) {
        this.healthpackageid = healthpackageid;
    }

    public String gethealthpackageid() {
        return healthpackageid;
    }

    public void setitemtypeid(String itemtypeid) {
        this.itemtypeid = itemtypeid;
    }

    public String getitemtypeid() {
        return itemtypeid;
    }

    public void setpatientid(String patientid) {
        this.patientid = patientid;
    }

    public String getpatientid() {
        return patientid;
    }

    public void settestfor(String testfor) {
        this.testfor = testfor;
    }

    public String gettestfor() {
        return testfor;
    }

    /**
     * The deadline is a String, so comparing it with other dates requires parsing its format
     * elsewhere.
     */
    public void setdeadlinedate(String deadlinedate) {
        this.deadlinedate = deadlinedate;
    }

    public String getdeadlinedate() {
        return deadlinedate;
    }

    public void settransactiondate(String transactiondate) {
        this.transactiondate = transactiondate;
    }
    public String gettransactiondate() {
        return transactiondate;
    }

    public void setstatus(String status) {
        this.status = status;
    }

    public String getstatus() {
        return status;
    }

    public void setdcname(String dcname) {
        this.dcname = dcname;
    }

    public String getdcname() {
        return dcname;
    }

    public void setmobilelogourl(String mobilelogourl) {
        this.mobilelogourl = mobilelogourl;
    }

    public String getmobilelogourl() {
        return mobilelogourl;
    }

    public void setaddress1(String address1) {
        this.address1 = address1;
    }

    public String getaddress1() {
        return address1;
    }

    public void settestname(String testname) {
        this.testname = testname;
    }
    public String gettestname() {
        return testname;
    }

    public void sethealthpackagename(String healthpackagename) {
        this.healthpackagename = healthpackagename;
    }
    public String gethealthpackagename() {
        return healthpackagename;
    }

    public void setitemtype(String itemtype) {
        this.itemtype = itemtype;
    }
    public String getitemtype() {
        return itemtype;
    }


    /**
     * This class attaches no meaning to the button-status values; it only keeps whatever text the
     * constructor or this setter received.
     */
    public void setbuttonstatus(String buttonstatus) {
        this.buttonstatus = buttonstatus;
    }
    public String getbuttonstatus() {
        return buttonstatus;
    }
}
