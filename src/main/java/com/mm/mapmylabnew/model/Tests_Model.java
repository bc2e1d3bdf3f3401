package com.mm.mapmylabnew.model;

/**
 * A diagnostic test as stored in the local tests table: id, name and the home-visit value.
 */
public class Tests_Model {
    private String id;
    private String name;
    private String homevisits;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHomeVisits() {
        return homevisits;
    }
}
