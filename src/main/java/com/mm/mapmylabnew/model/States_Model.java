package com.mm.mapmylabnew.model;

/**
 * Id and name of a state read from the local database.
 */
public class States_Model {
    private String stateid;
    private String statename;

    public States_Model(String stateid, String statename) {
        this.stateid = stateid;
        this.statename = statename;
    }
}
