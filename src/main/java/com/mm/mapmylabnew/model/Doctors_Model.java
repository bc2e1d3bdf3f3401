package com.mm.mapmylabnew.model;

/**
 * One of the patient's own doctors (keyed by the patient-doctor id), as kept in the local database
 * and listed in the EHR doctors information.
 */
public class Doctors_Model {
    private String patientdoctorid, name, qualification, specializationname, specializationid,
            address, email, mobile, password, login, sendemail, state, city;

    /**
     * Thirteen positional Strings in the order of the stored columns.
     */
    public Doctors_Model(String patientdoctorid, String name, String qualification,
                         String specializationname, String specializationid, String address,
                         String email, String mobile, String password, String login,
                         String sendemail, String state, String city) {
        this.patientdoctorid = patientdoctorid;
        this.name = name;
        this.qualification = qualification;
        this.specializationname = specializationname;
        this.specializationid = specializationid;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.password = password;
        this.login = login;
        this.sendemail = sendemail;
        this.state = state;
        this.city = city;
    }
}
