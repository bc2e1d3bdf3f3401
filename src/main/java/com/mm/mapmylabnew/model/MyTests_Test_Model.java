/*
 * Holds one scheduled test booking. It covers test and centre ids and names, appointment date and
 * time slot, a patient-chosen date, transaction ids, confirmation, report and user statuses, logo
 * URL, who the test is for, deadline, average rating and a change-button text. One
 * eighteen-argument constructor sets every field. Each field has a getter and setter that store
 * and return the String unchanged.
 */
package com.mm.mapmylabnew.model;

public class MyTests_Test_Model {
   /**
    * Every value, including the dates, time slot and average rating, is a String, so sorting by
    * date or treating the rating as a number needs parsing by the caller.
    */
   private String TestID,DCID,AppointmentDate,TestName,DCName,PatientSelectedTestDate,TransactionTestID,PatientConfirmationStatus,
        TransactionDetailID,ReportStatus, MobileLogoUrl,TransactionID, TestFor, DeadlineDate,RatingAvg,AppointmentTimeSlot,UserStatus,ChangeButton;

    /**
     * Parameters follow the field declaration order, but all eighteen are Strings, so any two
     * swapped arguments still compile and land in the wrong fields.
     */
    public MyTests_Test_Model(String testID, String DCID, String appointmentDate, String testName, String DCName, String patientSelectedTestDate, String transactionTestID, String patientConfirmationStatus, String transactionDetailID, String reportStatus, String mobileLogoUrl, String transactionID, String testFor, String deadlineDate, String ratingAvg, String appointmentTimeSlot, String userStatus, String changeButton) {
        TestID = testID;
        // The DCID and DCName parameters have the fields' exact names, so this. is needed; the
        // other parameters differ from their fields only by a lower-case first letter.
        this.DCID = DCID;
        AppointmentDate = appointmentDate;
        TestName = testName;
        this.DCName = DCName;
        PatientSelectedTestDate = patientSelectedTestDate;
        TransactionTestID = transactionTestID;
        PatientConfirmationStatus = patientConfirmationStatus;
        TransactionDetailID = transactionDetailID;
        ReportStatus = reportStatus;
        MobileLogoUrl = mobileLogoUrl;
        TransactionID = transactionID;
        TestFor = testFor;
        DeadlineDate = deadlineDate;
        RatingAvg = ratingAvg;
        AppointmentTimeSlot = appointmentTimeSlot;
        UserStatus = userStatus;
        ChangeButton = changeButton;
    }

    public String getAppointmentDate() {
        return AppointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        AppointmentDate = appointmentDate;
    }

    public String getTestID() {
        return TestID;
    }

    public void setTestID(String testID) {
        TestID = testID;
    }

    public String getDCID() {
        return DCID;
    }

    public void setDCID(String DCID) {
        this.DCID = DCID;
    }

    /**
     * Kept separate from AppointmentDate; this class never copies one into the other, so each must
     * be set on its own.
     */
    public String getPatientSelectedTestDate() {
        return PatientSelectedTestDate;
    }

    public void setPatientSelectedTestDate(String patientSelectedTestDate) {
        PatientSelectedTestDate = patientSelectedTestDate;
    }

    public String getTestName() {
        return TestName;
    }

    public void setTestName(String testName) {
        TestName = testName;
    }

    public String getDCName() {
        return DCName;
    }

    public void setDCName(String DCName) {
        this.DCName = DCName;
    }

    public String getTransactionTestID() {
        return TransactionTestID;
    }

    public void setTransactionTestID(String transactionTestID) {
        TransactionTestID = transactionTestID;
    }

    public String getPatientConfirmationStatus() {
        return PatientConfirmationStatus;
    }

    public void setPatientConfirmationStatus(String patientConfirmationStatus) {
        PatientConfirmationStatus = patientConfirmationStatus;
    }

    public String getTransactionDetailID() {
        return TransactionDetailID;
    }

    public void setTransactionDetailID(String transactionDetailID) {
        TransactionDetailID = transactionDetailID;
    }

    public String getReportStatus() {
        return ReportStatus;
    }

    public void setReportStatus(String reportStatus) {
        ReportStatus = reportStatus;
    }

    public String getMobileLogoUrl() {
        return MobileLogoUrl;
    }

    public void setMobileLogoUrl(String mobileLogoUrl) {
        MobileLogoUrl = mobileLogoUrl;
    }

    public String getTransactionID() {
        return TransactionID;
    }

    public void setTransactionID(String transactionID) {
        TransactionID = transactionID;
    }

    public String getTestFor() {
        return TestFor;
    }

    public void setTestFor(String testFor) {
        TestFor = testFor;
    }

    public String getDeadlineDate() {
        return DeadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        DeadlineDate = deadlineDate;
    }

    /**
     * Returns the rating text as stored; nothing here averages, rounds or validates it.
     */
    public String getRatingAvg() {
        return RatingAvg;
    }

    public void setRatingAvg(String ratingAvg) {
        RatingAvg = ratingAvg;
    }

    public String getAppointmentTimeSlot() {
        return AppointmentTimeSlot;
    }

    public void setAppointmentTimeSlot(String appointmentTimeSlot) {
        AppointmentTimeSlot = appointmentTimeSlot;
    }

    public String getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(String userStatus) {
        UserStatus = userStatus;
    }

    /**
     * Returns the change-button text as given; this class gives its values no meaning.
     */
    public String getChangeButton() {
        return ChangeButton;
    }

    public void setChangeButton(String changeButton) {
        ChangeButton = changeButton;
    }
}
