package com.mm.mapmylabnew.model;

/**
 * City row read from the local database, optionally with its state id.
 */
public class Cities_Model {
    private String cityid;
    private String stateid;
    private String cityname;

    /**
     * Leaves stateid null.
     */
    public Cities_Model(String cityid, String cityname) {
        this.cityid = cityid;
        this.cityname = cityname;
    }

    public Cities_Model(String cityid, String stateid, String cityname) {
        this.cityid = cityid;
        this.stateid = stateid;
        this.cityname = cityname;
    }
}
