package com.mm.mapmylabnew.model;

import java.io.Serializable;

/**
 * Describes one special offer with its DCName, DCID and location data: city, sub-area, location,
 * coordinates, address, logo URL, dates and two prices. It implements Serializable, is filled by
 * one twenty-argument constructor and is then read through getters. Net and offer prices are
 * Double here, while coordinates, percentage and dates remain strings.
 */
public class SpecialOffersModel implements Serializable{
    private String Id;
    private String DCName;
    private String ItemTypeName;
    private String name;
    private String TestId;
    private String HPID;
    /**
     * Both prices are boxed Double with package-private access, so either may be null, and
     * unboxing a null getter result into a double throws NullPointerException.
     */
    Double NetPrice;
    Double OfferPrice;
    private String dtFrom;
    private String dtTo;
    private String CityName;
    private String SubAreaName;
    private String Location;
    /**
     * Coordinates are strings, so use Double.parseDouble before treating them as numbers; it
     * throws NumberFormatException on empty text.
     */
    private String Latitude;
    private String Longitude;
    private String MobileLogoUrl;
    private String isHomeVisit;
    /**
     * DCID is the eighteenth constructor argument, yet its accessors come first in the class.
     */
    private String DCID;
    /**
     * Percentage is kept as text, unlike the two numeric prices.
     */
    private String Percentage;
    /**
     * The address is separate from Location, SubAreaName and CityName, and the constructor takes
     * it last.
     */
    private String address;


    /**
     * Takes twenty positional arguments, and only netPrice and offerPrice are Double, so swapping
     * any two strings compiles. Fields whose names differ from their parameter only by case, such
     * as Id and id, are assigned without this.
     */
    public SpecialOffersModel(String id, String DCName, String itemTypeName, String name, String testId, String HPID, Double netPrice, Double offerPrice, String dtFrom, String dtTo, String cityName, String subAreaName, String location, String latitude, String longitude, String mobileLogoUrl, String isHomeVisit, String DCID, String percentage, String address) {
        Id = id;
        this.DCName = DCName;
        ItemTypeName = itemTypeName;
        this.name = name;
        TestId = testId;
        this.HPID = HPID;
        NetPrice = netPrice;
        OfferPrice = offerPrice;
        this.dtFrom = dtFrom;
        this.dtTo = dtTo;
        CityName = cityName;
        SubAreaName = subAreaName;
        Location = location;
        Latitude = latitude;
        Longitude = longitude;
        MobileLogoUrl = mobileLogoUrl;
        this.isHomeVisit = isHomeVisit;
        this.DCID = DCID;
        Percentage = percentage;
        this.address = address;
    }

    public String getDCID() {
        return DCID;
    }

    public void setDCID(String DCID) {
        this.DCID = DCID;
    }
    public String getMobileLogoUrl() {
        return MobileLogoUrl;
    }
    public void setMobileLogoUrl(String mobileLogoUrl) {
        MobileLogoUrl = mobileLogoUrl;
    }
    public String getIsHomeVisit() {
        return isHomeVisit;
    }
    public void setIsHomeVisit(String isHomeVisit) {
        this.isHomeVisit = isHomeVisit;
    }
    public String getId() {
        return Id;
    }
    public void setId(String id) {
        Id = id;
    }
    public String getDCName() {
        return DCName;
    }
    public void setDCName(String DCName) {
        this.DCName = DCName;
    }
    public String getItemTypeName() {
        return ItemTypeName;
    }
    public void setItemTypeName(String itemTypeName) {
        ItemTypeName = itemTypeName;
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
        TestId = testId;
    }
    public String getHPID() {
        return HPID;
    }
    public void setHPID(String hPID) {
        // The parameter hPID differs from the field HPID by case, so the plain assignment writes
        // the field.
        HPID = hPID;
    }
    public Double getNetPrice() {
        return NetPrice;
    }
    public void setNetPrice(Double netPrice) {
        NetPrice = netPrice;
    }
    public Double getOfferPrice() {
        return OfferPrice;
    }
    public void setOfferPrice(Double offerPrice) {
        OfferPrice = offerPrice;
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
    public String getCityName() {
        return CityName;
    }
    public void setCityName(String cityName) {
        CityName = cityName;
    }
    public String getSubAreaName() {
        return SubAreaName;
    }
    public void setSubAreaName(String subAreaName) {
        SubAreaName = subAreaName;
    }
    public String getLocation() {
        return Location;
    }
    public void setLocation(String location) {
        Location = location;
    }
    public String getLatitude() {
        return Latitude;
    }
    public void setLatitude(String latitude) {
        Latitude = latitude;
    }
    public String getLongitude() {
        return Longitude;
    }
    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getPercentage() {
        return Percentage;
    }

    public void setPercentage(String percentage) {
        Percentage = percentage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
