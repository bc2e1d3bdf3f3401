/*
 * Carries one test report entry: patient and test-transaction identifiers, dates, first name,
 * remarks, report details and, optionally, one downloadable file's id, name, type and URL. The
 * nine-argument constructor fills only the report part, while the thirteen-argument one also fills
 * the download part. Every value can later be replaced through setters. Unlike the two models
 * above, it does not implement Serializable, so Java serialization of an instance throws
 * NotSerializableException.
 */
package com.mm.mapmylabnew.model;

public class MyReports_Model {
    /**
     * Dates are kept as text, so ordering reports by date needs parsing; nothing here checks their
     * format.
     */
    private String PatientID, ConfirmedTestDate, LastUpdated, TransactionTestID, PatientpreviousTestid, FirstName, reportedon, Remarks,Reportdetails;
    private String DownloadID, DownloadName, Downloadtype, DownloadUrl;

    /**
     * Leaves DownloadID, DownloadName, Downloadtype and DownloadUrl null, so code reading download
     * fields must handle null for objects built this way.
     */
    public MyReports_Model(String patientID, String confirmedTestDate, String lastUpdated, String transactionTestID, String patientpreviousTestid, String firstName, String reportedon, String remarks, String reportdetails) {
        PatientID = patientID;
        ConfirmedTestDate = confirmedTestDate;
        LastUpdated = lastUpdated;
        TransactionTestID = transactionTestID;
        PatientpreviousTestid = patientpreviousTestid;
        FirstName = firstName;
        // reportedon is the one report field whose parameter has the identical name, so this. is
        // needed; the others differ by their capital first letter.
        this.reportedon = reportedon;
        Remarks = remarks;
        Reportdetails = reportdetails;
    }

    /**
     * Takes the same first nine arguments, in the same order, as the shorter constructor, then the
     * four download values. The assignments are repeated rather than delegated, so a change to one
     * constructor has to be mirrored in the other.
     */
    public MyReports_Model(String patientID, String confirmedTestDate, String lastUpdated, String transactionTestID, String patientpreviousTestid, String firstName, String reportedon, String remarks, String reportdetails, String downloadID, String downloadName, String downloadtype, String downloadUrl) {
        PatientID = patientID;
        ConfirmedTestDate = confirmedTestDate;
        LastUpdated = lastUpdated;
        TransactionTestID = transactionTestID;
        PatientpreviousTestid = patientpreviousTestid;
        FirstName = firstName;
        this.reportedon = reportedon;
        Remarks = remarks;
        Reportdetails = reportdetails;
        DownloadID = downloadID;
        DownloadName = downloadName;
        Downloadtype = downloadtype;
        DownloadUrl = downloadUrl;
    }

    public String getDownloadID() {
        return DownloadID;
    }

    public void setDownloadID(String downloadID) {
        DownloadID = downloadID;
    }

    public String getDownloadName() {
        return DownloadName;
    }

    public void setDownloadName(String downloadName) {
        DownloadName = downloadName;
    }

    public String getDownloadtype() {
        return Downloadtype;
    }

    public void setDownloadtype(String downloadtype) {
        Downloadtype = downloadtype;
    }

    /**
     * Returns the URL exactly as stored; no check of its form or presence happens here.
     */
    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public String getPatientID() {
        return PatientID;
    }

    public void setPatientID(String patientID) {
        PatientID = patientID;
    }

    public String getConfirmedTestDate() {
        return ConfirmedTestDate;
    }

    public void setConfirmedTestDate(String confirmedTestDate) {
        ConfirmedTestDate = confirmedTestDate;
    }

    public String getLastUpdated() {
        return LastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        LastUpdated = lastUpdated;
    }

    public String getTransactionTestID() {
        return TransactionTestID;
    }

    public void setTransactionTestID(String transactionTestID) {
        TransactionTestID = transactionTestID;
    }

    public String getPatientpreviousTestid() {
        return PatientpreviousTestid;
    }

    public void setPatientpreviousTestid(String patientpreviousTestid) {
        PatientpreviousTestid = patientpreviousTestid;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getReportedon() {
        return reportedon;
    }

    public void setReportedon(String reportedon) {
        this.reportedon = reportedon;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    public String getReportdetails() {
        return Reportdetails;
    }

    public void setReportdetails(String reportdetails) {
        Reportdetails = reportdetails;
    }
}
