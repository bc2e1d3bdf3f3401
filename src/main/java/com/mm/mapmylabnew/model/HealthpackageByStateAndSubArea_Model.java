/*
 * Holds one health-package offer from a diagnostic centre as a plain value object. It covers the
 * centre's identity, address and logo, the package id and name, price and net price, discount,
 * rating, duration, coordinates, contact details, a percentage string and two flags. The single
 * constructor fills every field at once. After that, values are read or replaced through getters
 * and setters, none of which validate or convert anything. Serializable lets whole instances go
 * through Java serialization, which works because every field is a String, Double or boolean.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class HealthpackageByStateAndSubArea_Model  implements Serializable {

    /**
     * Discount, duration, coordinates and rating are kept as text, so any arithmetic or map
     * placement must parse them first and cope with null or non-numeric values.
     */
    private String dcid, dcname,dcaddress,dclogo,dccity, dcsubname,dchealthpackageid,dchealthpackagename,dcdiscount;
    private String dcduration, dclongitude,dclatitude,dccontactperson,dccontactpersonemail,dccontactpersonmobile,dcavgrating ;
    /**
     * Prices are boxed Doubles and may hold null; unboxing a null one into a primitive double
     * throws NullPointerException.
     */
    private  Double dcprice,dcnetprice;
    /**
     * Kept apart from dcdiscount and the prices; this class never derives it from them, so it
     * holds exactly what the constructor or setPercentage received.
     */
    private String percentage;
    /**
     * With no access modifier, these two flags are also reachable directly from other classes in
     * the same package, without going through the accessors.
     */
    boolean PaymentThroughCart,isHomeVisit;

    /**
     * Arguments are positional and do not follow the field declaration order: price comes ninth,
     * then discount, net price, rating and duration. Because most of them are Strings, a call that
     * swaps dcdiscount (tenth) and dcavgrating (twelfth) still compiles and stores each value in
     * the other's field.
     */
    public HealthpackageByStateAndSubArea_Model(String dcid, String dcname, String dcaddress, String dclogo,
                                                String dccity, String dcsubname, String dchealthpackageid,
                                                String dchealthpackagename, Double dcprice,
                                                String dcdiscount, Double dcnetprice, String dcavgrating, String dcduration,
                                                String dclongitude, String dclatitude, String dccontactperson, String dccontactpersonemail,
                                                String dccontactpersonmobile,String percentage,boolean PaymentThroughCart,boolean isHomeVisit) {
        this.dcid = dcid;
        this.dcname = dcname;
        this.dcaddress = dcaddress;
        this.dclogo = dclogo;
        this.dccity = dccity;
        this.dcsubname = dcsubname;
        this.dchealthpackageid = dchealthpackageid;
        this.dchealthpackagename = dchealthpackagename;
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
        this.percentage = percentage;
        this.PaymentThroughCart = PaymentThroughCart;
        this.isHomeVisit = isHomeVisit;


    }

    /**
     * A method and a field may share a name in Java, so this returns the flag set by the
     * constructor or by setIsHomeVisit.
     */
    public boolean isHomeVisit() {
        return isHomeVisit;
    }

    public void setIsHomeVisit(boolean isHomeVisit) {
        this.isHomeVisit = isHomeVisit;
    }

    public boolean isPaymentThroughCart() {
        return PaymentThroughCart;
    }

    /**
     * The parameter differs from the capitalised field only by case, so the bare assignment
     * reaches the field without this.
     */
    public void setPaymentThroughCart(boolean paymentThroughCart) {
        PaymentThroughCart = paymentThroughCart;
    }

    /**
     * Coordinates come back as the stored text; turning them into numbers is left to the caller.
     */
    public String getDclatitude() {
        return dclatitude;
    }

    public void setDclatitude(String dclatitude) {
        this.dclatitude = dclatitude;
    }

    /**
     * Reads the same field as getdcnetprice further down, so both getters return one value and an
     * update through either setter is seen by both.
     */
    public Double getDcnetprice() {
        return dcnetprice;
    }

    public void setDcnetprice(Double dcnetprice) {
        this.dcnetprice = dcnetprice;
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

    public  String getDcid() {
        return dcid;
    }

    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    public String getDcname() {
        return dcname;
    }

    public void setDcname(String dcname) {
        this.dcname = dcname;
    }

    public String getDcaddress() {
        return dcaddress;
    }

    public void setDcaddress(String dcaddress) {
        this.dcaddress = dcaddress;
    }

    public String getDclogo() {
        return dclogo;
    }

    public void setDclogo(String dclogo) {
        this.dclogo = dclogo;
    }

    public String getDccity() {
        return dccity;
    }

    public void setDccity(String dccity) {
        this.dccity = dccity;
    }

    public void setdchealthpackageid(String dchealthpackageid) {
        this.dchealthpackageid = dchealthpackageid;
    }

    public String getdchealthpackageid() {
        return dchealthpackageid;
    }

    public void setdchealthpackagename(String dchealthpackagename) {
        this.dchealthpackagename = dchealthpackagename;
    }

    public String getdchealthpackagename() {
        return dchealthpackagename;
    }

    public void setdcprice(Double dcprice) {
        this.dcprice = dcprice;
    }

    public Double getdcprice() {
        return dcprice;
    }

    public void setdcdiscount(String dcdiscount) {
        this.dcdiscount = dcdiscount;
    }

    public String getdcdiscount() {
        return dcdiscount;
    }

    /**
     * Writes the same field as setDcnetprice; the two setters are interchangeable.
     */
    public void setdcnetprice(Double dcnetprice) {
        this.dcnetprice = dcnetprice;
    }

    public Double getdcnetprice() {
        return dcnetprice;
    }

    public String getDcsubname() {
        return dcsubname;
    }

    public void setDcsubname(String dcsubname) {
        this.dcsubname = dcsubname;
    }
    public void setdcduration(String dcduration) {
        this.dcduration = dcduration;
    }

    public String getdcduration() {
        return dcduration;
    }

    public void setdcavgrating(String dcavgrating) {
        this.dcavgrating = dcavgrating;
    }

    public String getdcavgrating() {
        return dcavgrating;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }
}
