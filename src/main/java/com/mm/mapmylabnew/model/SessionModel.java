/*
 * Holds five session strings, one each for test, disease, health, dcs and report, which are set
 * together by the constructor and can be changed one at a time through setters.
 */
package com.mm.mapmylabnew.model;

public class SessionModel{
    private String testsession;
    private String diseasesession;
    private  String healthsession;
    private  String dcssession;
    private  String reportsession;

    /**
     * The arguments are positional in the order test, disease, health, dcs, report, and all are
     * String, so swapping two of them still compiles.
     */
    public SessionModel(String testsession, String diseasesession, String healthsession, String dcssession, String reportsession) {
        this.testsession = testsession;
        this.diseasesession = diseasesession;
        this.healthsession = healthsession;
        this.dcssession = dcssession;
        this.reportsession = reportsession;
    }

    /**
     * The report accessors come first in the class, but reportsession is the fifth constructor
     * argument.
     */
    public String getReportsession() {
        return reportsession;
    }

    public void setReportsession(String reportsession) {
        this.reportsession = reportsession;
    }

    public String getTestsession() {
        return testsession;
    }
    public void setTestsession(String testsession) {
        this.testsession = testsession;
    }
    public String getDiseasesession() {
        return diseasesession;
    }
    public void setDiseasesession(String diseasesession) {
        this.diseasesession = diseasesession;
    }
    public String getHealthsession() {
        return healthsession;
    }
    public void setHealthsession(String healthsession) {
        this.healthsession = healthsession;
    }
    public String getDcssession() {
        return dcssession;
    }
    public void setDcssession(String dcssession) {
        this.dcssession = dcssession;
    }


}
