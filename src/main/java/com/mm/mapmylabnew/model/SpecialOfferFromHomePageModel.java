/*
 * Carries one special offer for the home page as plain strings: ids, names, the two prices, a
 * home-visit flag, a percentage, an image reference and a from/to date pair. It implements
 * Serializable, so an instance can go through Java serialization. Nothing is parsed or checked, so
 * callers convert prices, percentage and dates themselves.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class SpecialOfferFromHomePageModel implements Serializable {
    /**
     * The field Id is capitalised, and getId and setId read and write it.
     */
    private String Id;
    private String DCID;
    private String DCName;
    private String ItemType;
    private String name;
    private String TestId;
    private String HPID;
    /**
     * Both prices stay as text, and comparing them as strings puts "100" before "99", so parse
     * them before any arithmetic or sorting.
     */
    private String NetPrice;
    private String OfferPrice;
    /**
     * The home-visit flag is text rather than boolean, and its getter is getIsHomeVisit.
     */
    private String isHomeVisit;
    private String Percentage;
    private String MobileImage;
    /**
     * Offer dates are stored exactly as received, with no format enforced.
     */
    private String dtFrom;
    private String dtTo;

    /**
     * Takes fourteen positional String arguments in the order id, DCID, DCName, itemType, name,
     * testId, HPID, netPrice, offerPrice, isHomeVisit, percentage, mobileImage, dtFrom, dtTo.
     * Every type matches, so a mix-up still compiles.
     */
    public SpecialOfferFromHomePageModel(String id, String DCID, String DCName, String itemType, String name, String testId, String HPID, String netPrice, String offerPrice, String isHomeVisit, String percentage, String mobileImage, String dtFrom, String dtTo) {
        this.Id = id;
        this.DCID = DCID;
        this.DCName = DCName;
        this.ItemType = itemType;
        this.name = name;
        this.TestId = testId;
        this.HPID = HPID;
        this.NetPrice = netPrice;
        this.OfferPrice = offerPrice;
        this.isHomeVisit = isHomeVisit;
        this.Percentage = percentage;
        this.MobileImage = mobileImage;
        this.dtFrom = dtFrom;
        this.dtTo = dtTo;
    }

    public String getDtFrom() {
        return dtFrom;
    }

    public void setDtFrom(String dtFrom) {
        this.dtFrom = dtFrom;
    }

    public String getDtTo() {
        return dtTo;
    }

    public void setDtTo(String dtTo) {
        this.dtTo = dtTo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getDCID() {
        return DCID;
    }

    public void setDCID(String DCID) {
        this.DCID = DCID;
    }

    public String getDCName() {
        return DCName;
    }

    public void setDCName(String DCName) {
        this.DCName = DCName;
    }

    public String getItemType() {
        return ItemType;
    }

    public void setItemType(String itemType) {
        this.ItemType = itemType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTestId() {
        return TestId;
    }

    public void setTestId(String testId) {
        this.TestId = testId;
    }

    public String getHPID() {
        return HPID;
    }

    public void setHPID(String HPID) {
        this.HPID = HPID;
    }

    public String getNetPrice() {
        return NetPrice;
    }

    public void setNetPrice(String netPrice) {
        this.NetPrice = netPrice;
    }

    public String getOfferPrice() {
        return OfferPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.OfferPrice = offerPrice;
    }

    public String getIsHomeVisit() {
        return isHomeVisit;
    }

    public void setIsHomeVisit(String isHomeVisit) {
        this.isHomeVisit = isHomeVisit;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        this.Percentage = percentage;
    }

    public String getMobileImage() {
        return MobileImage;
    }

    public void setMobileImage(String mobileImage) {
        this.MobileImage = mobileImage;
    }
}
