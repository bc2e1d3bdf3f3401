package com.mm.mapmylabnew.model;

/**
 * A relative of the patient as kept in the local database.
 */
public class Relatives_model {
    private String patientid, name, mobile, state, city, relation, dob;

    public Relatives_model(String patientid, String name, String mobile, String state,
                           String city, String relation, String dob) {
        this.patientid = patientid;
        this.name = name;
        this.mobile = mobile;
        this.state = state;
        this.city = city;
        this.relation = relation;
        this.dob = dob;
    }
}
