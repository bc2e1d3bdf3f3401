/*
 * Shared static constants: five distinct integer codes, 10 to 14, and four string tags. None are
 * final, so any class can reassign them.
 */
package com.mm.mapmylabnew.utils;

public class GlobalActivityResultCodes {

     public static int REPORT_ADDDOCTOR=10;
    public static int REPORT_ADDREPORT=11;
    public static int UPLOADIMAGE=12;
    public static int CAPTUREIMAGE=13;
    public static int UPLOADPDFFILE=14;

    public static String BOOKSERVICES="book_service";
    public static String DOCTORAPPOINTEMENT="book_doctor";
    public static String PATIENTRELATION="patient_relation";
    public static String Hmp="HmPackage";


}
