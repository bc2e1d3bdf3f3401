package com.mm.mapmylabnew.model;

/**
 * Id and name of a disease in the local diseases table.
 */
public class Diseases_Model {
    private String id;
    private String name;

    public Diseases_Model(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
