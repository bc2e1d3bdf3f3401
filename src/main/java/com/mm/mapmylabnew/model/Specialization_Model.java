/*
 * Pairs a specialization id with its name, and toString returns the name so the object shows as
 * that name wherever it becomes text.
 */
package com.mm.mapmylabnew.model;

public class Specialization_Model {
    /**
     * The field is spelled specialiationid, and getSpecializationId and setSpecializationId read
     * and write it.
     */
    private String specialiationid;
    private String specializationname;

    public Specialization_Model(String specialiationid, String specializationname) {
        this.specialiationid = specialiationid;
        this.specializationname = specializationname;
    }
    public String getSpecializationId() {
        return specialiationid;
    }
    public void setSpecializationId(String specialiationid) {
        this.specialiationid = specialiationid;
    }
    public String getSpecializationName() {
        return specializationname;
    }

    public void setSpecializationName(String specializationname) {
        this.specializationname = specializationname;
    }
    @Override
    public String toString() {
        return specializationname;
    }
}
