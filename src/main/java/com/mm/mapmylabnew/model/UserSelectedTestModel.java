/*
 * Records a user's chosen test at a DC. It holds the DC's identity, address, logo, city, sub-name,
 * coordinates, contact details, rating and duration, plus price, discount, net price, percentage,
 * test details and two flags for cart payment and home visit. It implements Serializable with a
 * fixed version id, is filled by one twenty-one-argument constructor, and is then read or changed
 * through accessors whose prefixes vary in case.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class UserSelectedTestModel implements Serializable {
    /**
     * The fixed serialVersionUID keeps serialized instances readable after compatible edits.
     * Changing it makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String dcid;
    private String dcname;
    private String dcaddress;
    private String dclogo;
    private String dccity;
    private String dcsubname;
    private String dchealthpackageid;
    /**
     * Price and net price are boxed Double and may be null, while the discount stored between them
     * is a String.
     */
    private Double dcprice;
    private String dcdiscount;
    private Double dcnetprice;
    private String dcavgrating;
    private String dcduration;
    /**
     * Coordinates are strings, and the constructor takes longitude before latitude.
     */
    private String dclongitude;
    private String dclatitude;
    private String dccontactperson;
    private String dccontactpersonemail;
    private String dccontactpersonmobile;
    private String Testdetails;
    private String percentage;
    /**
     * Both flags are primitive with package-private access and default to false. The capitalised
     * PaymentThroughCart is read through isPaymentThroughCart.
     */
    boolean PaymentThroughCart;
    boolean ishomevisit;


    /**
     * Takes twenty-one positional arguments in the order dcid, dcname, dcaddress, dclogo, dccity,
     * dcsubname, dchealthpackageid, dcprice, dcdiscount, dcnetprice, dcavgrating, dcduration,
     * dclongitude, dclatitude, contact person, email, mobile, testdetails, percentage,
     * paymentThroughCart, ishomevisit. Most are String, so swapping two of them compiles.
     */
    public UserSelectedTestModel(String dcid, String dcname, String dcaddress, String dclogo, String dccity, String dcsubname, String dchealthpackageid, Double dcprice, String dcdiscount, Double dcnetprice, String dcavgrating, String dcduration, String dclongitude, String dclatitude, String dccontactperson, String dccontactpersonemail, String dccontactpersonmobile, String testdetails, String percentage, boolean paymentThroughCart, boolean ishomevisit) {
        this.dcid = dcid;
        this.dcname = dcname;
        this.dcaddress = dcaddress;
        this.dclogo = dclogo;
        this.dccity = dccity;
        this.dcsubname = dcsubname;
        this.dchealthpackageid = dchealthpackageid;
        this.dcprice = dcprice;
        this.dcdiscount = dcdiscount;
        this.dcnetprice = dcnetprice;
        this.dcavgrating = dcavgrating;
        this.dcduration = dcduration;
        this.dclongitude = dclongitude;
        this.dclatitude = dclatitude;
        this.dccontactperson = dccontactperson;
        this.dccontactpersonemail = dccontactpersonemail;
        this.dccontactpersonmobile = dccontactpersonmobile;
        Testdetails = testdetails;
        this.percentage = percentage;
        PaymentThroughCart = paymentThroughCart;
        this.ishomevisit = ishomevisit;
    }

    /**
     * The home-visit getter is named ishomevisit, while its setter is setIshomevisit.
     */
    public boolean ishomevisit() {
        return ishomevisit;
    }

    public void setIshomevisit(boolean ishomevisit) {
        this.ishomevisit = ishomevisit;
    }

    public boolean isPaymentThroughCart() {
        return PaymentThroughCart;
    }

    public void setPaymentThroughCart(boolean paymentThroughCart) {
        PaymentThroughCart = paymentThroughCart;
    }

    public String getTestdetails() {
        return Testdetails;
    }

    public void setTestdetails(String testdetails) {
        Testdetails = testdetails;
    }

    public String getDclatitude() {
        return dclatitude;
    }

    public void setDclatitude(String dclatitude) {
        this.dclatitude = dclatitude;
    }

    public String getDclongitude() {
        return dclongitude;
    }

    public void setDclongitude(String dclongitude) {
        this.dclongitude = dclongitude;
    }

    public String getDccontactperson() {
        return dccontactperson;
    }

    public void setDccontactperson(String dccontactperson) {
        this.dccontactperson = dccontactperson;
    }

    public String getDccontactpersonemail() {
        return dccontactpersonemail;
    }

    public void setDccontactpersonemail(String dccontactpersonemail) {
        this.dccontactpersonemail = dccontactpersonemail;
    }

    public String getDccontactpersonmobile() {
        return dccontactpersonmobile;
    }

    public void setDccontactpersonmobile(String dccontactpersonmobile) {
        this.dccontactpersonmobile = dccontactpersonmobile;
    }

    public String getDcid( ) {
        return dcid;
    }
    public void setDcid( String dcid) {
        this.dcid = dcid;
    }
    public String getDcname(){
        return dcname;
    }
    public void setDcname(String dcname){this.dcname = dcname;}
    public String getDcaddress(){
        return dcaddress;
    }
    public void setDcaddress(String dcaddress){
        this.dcaddress = dcaddress;
    }

    public String getDclogo( ) {
        return dclogo;
    }
    public void setDclogo( String dclogo) {
        this.dclogo = dclogo;
    }

    public String getDccity(){
        return dccity;
    }
    public void setDccity(String dccity){this.dccity = dccity;}

    /**
     * These accessors use a lower-case prefix, as in setdchealthpackageid and
     * getdchealthpackageid.
     */
    public void setdchealthpackageid(String dchealthpackageid){this.dchealthpackageid = dchealthpackageid;}
    public String getdchealthpackageid(){return dchealthpackageid;}

    public void setdcprice(Double  dcprice){this.dcprice = dcprice;}
    /**
     * Returns the boxed value, so check it for null before assigning it to a double.
     */
    public Double getdcprice(){return dcprice;}
    public void setdcdiscount(String dcdiscount){this.dcdiscount = dcdiscount;}
    public String getdcdiscount(){return dcdiscount;}

    public void setdcnetprice(Double dcnetprice){this.dcnetprice = dcnetprice;}
    public Double getdcnetprice(){return dcnetprice;}


    public String getDcsubname(){
        return dcsubname;
    }
    public void setDcsubname(String dcsubname){this.dcsubname = dcsubname;}

    public void setdcduration(String dcduration){this.dcduration = dcduration;}
    public String getdcduration(){
        return dcduration;
    }
    /**
     * Rating and duration are kept as text, not numbers.
     */
    public void setdcavgrating(String dcavgrating){this.dcavgrating = dcavgrating;}
    public String getdcavgrating(){
        return dcavgrating;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
