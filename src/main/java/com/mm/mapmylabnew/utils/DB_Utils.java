/*
 * Gathers the SQLite table names, column names and CREATE TABLE statements for local tables of
 * tests, diseases, health packages, diagnostic centers, states, cities, subareas, user tests,
 * reports, specializations, doctors, relatives, sessions, transactions and selected tests. Each
 * CREATE string is concatenated during class initialization from name fields declared above it, so
 * its text is fixed once the class loads. From the health package section on, the fields are
 * static but not final. Reassigning a name changes any code that reads that field later, but never
 * a CREATE string that is already built. Every column is declared TEXT, and most tables key on a
 * TEXT id.
 */
package com.mm.mapmylabnew.utils;

public class DB_Utils {

    /**
     * These final literals are compile-time constants that the compiler copies into each class
     * reading them; TESTID through ISHOMEVISIST name the five columns of the home-visit table,
     * with TESTID as its primary key.
     */
    public static final String TESTID="TestID";
    public static final String TESTNAME="TestName";
    public static final String TESTDESCRIPTION="TestDescription";
    public static final String TESTCATEGORYNAME="TestCategoryName";
    public static final String ISHOMEVISIST="isHomeVisit";
    public static final String KEYWORDS="Keywords";
    public static final String ISACTIVE="Isactive";
    public static final String CREATEDON="CreatedOn";
    public static final String TESTPAGEURL="TestPageURL";

    /**
     * The home-visit CREATE statement writes this same table name as its own literal rather than
     * reading this field, so renaming the table means editing both places.
     */
    public static final String TBL_HOMEVISISTS="tbl_homevists";


    /**
     * Column names of tbl_knowledgelist, whose CREATE statement, like the home-visit one, writes
     * the table name as a literal equal to TBL_KNOWELDGELIST; KNOWLEDGE_ISACTIVE has the same text
     * as ISACTIVE.
     */
    public static final String KNOWLEDGE_KNOWLEDGEID="KnowledgeID";
    public static final String KNOWLEDGE_DISEASENAME="DiseaseName";
    public static final String KNOWLEDGE_ISACTIVE="Isactive";

    public static final String TBL_KNOWELDGELIST="tbl_knowledgelist";
//Health packages table.
    public static  String TBL_HEALTHPACKAGES = "tbl_healthpackages";
    public static  String KEY_HEALTHPACKAGECATEGORIES="HealthPackageCategories";

    public static  String KEY_HPCATEGORYID="HPCategoryID";
    public static  String KEY_HEALTHPACKAGENAME="HPName";



    public static  String KEY_HEALTHPACKAGEBYHPCATEGORYID="HealthPackagesByHPCategoryID";

    public static  String KEY_HEALTHPACKAGENAMEDETAILS="HealthPackageName";
    public static  String KEY_DCNAME="DCName";
    public static  String KEY_HEALTHPACKAGEID="HealthPackageID";

    /**
     * Expands to "CREATE TABLE tbl_healthpackages(HPCategoryID TEXT PRIMARY KEY,HPName TEXT)";
     * because HPCategoryID is the key, the table holds at most one row per non-null category id,
     * and a plain insert of a second row with the same id fails with a constraint error.
     */
    public static String CREATE_TABLE_HEALTHPCAKAGES="CREATE TABLE "+TBL_HEALTHPACKAGES+"("+KEY_HPCATEGORYID+" TEXT PRIMARY KEY,"
            +KEY_HEALTHPACKAGENAME+" TEXT"+")";


    //Table Creation for all tests .
    public static  String TBL_TEST= "tbl_test";


    public static  String KEY_ALLTESTS= "AllTest";
    public static  String KEY_TESTID= "TestID";
    public static  String KEY_TESTNAME= "TestName";
    public static  String KEY_HOMETEST= "HomeVisitTest";



    /**
     * Column order is TestID, HomeVisitTest, TestName; the selected-tests table below holds the
     * same three names in a different order, so positional cursor indexes from one table don't fit
     * the other.
     */
    public static String CREATE_TABLE_TESTLIST="CREATE TABLE "+TBL_TEST+"("+KEY_TESTID+" TEXT PRIMARY KEY,"
            +KEY_HOMETEST+" TEXT,"
            +KEY_TESTNAME+ " TEXT"+")";

    public static  String TBL_DISEASES = "tbl_diseases";


    public static  String KEY_ALLDISEASE= "AllDiseases";
    public static  String KEY_DISEASEID= "DiseaseID";
    public static  String KEY_DISEASENAME= "DiseaseName";


    public static String CREATE_TABLE_DISEASELIST="CREATE TABLE "+TBL_DISEASES+"("+KEY_DISEASEID+" TEXT PRIMARY KEY,"
            +KEY_DISEASENAME+ " TEXT"+")";

    //Diagnostic centers
    public static  String TBL_DAIGNOSTCCENTER = "tbl_diagnosticcenter";


    //columns of diagnostic center
    public static  String KEY_DCID= "DCID";//diagnostic center table
    /**
     * Same text as KEY_DCNAME and TESTS_DCNAME; the latter is a column of tbl_mytests, which
     * therefore repeats the center name beside its DcID.
     */
    public static  String KEY_DIAGNOSTICCENTERNAME= "DCName";
    public static  String KEY_ADDRESSONE= "Address1";
    public static  String KEY_MOBILELOGOURL= "MobileLogoUrl";
    public static  String KEY_DCDESC= "DCDesc";
    /**
     * Same text as KEY_CITIESNAME, just as KEY_SUBAREANAME matches KEY_SUBANAME, so the center
     * table carries city and subarea names as strings rather than the CityID or SubAreaID keys.
     */
    public static  String KEY_CITYNAME= "CityName";
    public static  String KEY_SUBAREANAME= "SubAreaName";
    public static  String KEY_LONGITUDE= "Latitude";
    public static  String KEY_LATITUDE= "Longitude";

    public static  String KEY_CONTACTPERSON= "ContactPerson";
    public static  String KEY_CONTACTPERSONEMAIL= "ContactPersonEmail";
    public static  String KEY_CONTACTPERSONMOBILE= "ContactPersonMobile";


    //creating tables.
    public static String CREATE_TABLE_DIAGNOSTICCENTER="CREATE TABLE "+TBL_DAIGNOSTCCENTER+"("+KEY_DCID+" TEXT PRIMARY KEY,"
            +KEY_DIAGNOSTICCENTERNAME+" TEXT,"
            +KEY_ADDRESSONE+ " TEXT,"+KEY_MOBILELOGOURL+" TEXT,"
            +KEY_DCDESC+" TEXT,"
            +KEY_LONGITUDE+" TEXT,"
            +KEY_LATITUDE+" TEXT,"
            +KEY_CITYNAME+" TEXT,"
            +KEY_CONTACTPERSON+" TEXT,"
            +KEY_CONTACTPERSONEMAIL+" TEXT,"
            +KEY_CONTACTPERSONMOBILE+" TEXT,"
            +KEY_SUBAREANAME+ " TEXT"+")";

    //states table
    public static  String TBL_STATES= "tbl_states";
    /**
     * Queries should use this field rather than retyping the name, since the stored table name is
     * spelled exactly as written here.
     */
    public static  String TBL_CITIES= "tbl_citties";
    public static  String TBL_SUBAREA= "tbl_subarea";


    /**
     * StateID is the key of tbl_states and is reused, through this same field, as a column of the
     * cities table.
     */
    public static  String KEY_STATEID= "StateID";
    public static  String KEY_STATENAME= "StateName";


    /**
     * Expands to "CREATE TABLE tbl_states(StateID TEXT PRIMARY KEY,StateName TEXT)": the
     * concatenation adds no spaces or commas itself, so each piece must carry its own separator,
     * such as the leading space in " TEXT".
     */
    public static String CREATE_TABLE_STATES="CREATE TABLE "+TBL_STATES+"("+KEY_STATEID+" TEXT PRIMARY KEY,"
            +KEY_STATENAME+ " TEXT"+")";


    //cities table
    public static  String KEY_CITYID= "CityID";
    public static  String KEY_CITIESNAME= "CityName";


    /**
     * Each city row stores a StateID value so cities can be selected by their state; the subarea
     * table does the same with CityID, giving a state, city, subarea chain matched by equal id
     * strings.
     */
    public static String CREATE_TABLE_CITIES="CREATE TABLE "+TBL_CITIES+"("+KEY_CITYID+" TEXT PRIMARY KEY,"
            +KEY_STATEID+" TEXT FORIEGN KEY,"
            +KEY_CITIESNAME+ " TEXT"+")";



    //subarea table

    public static  String KEY_SUBAREAID= "SubAreaID";
    public static  String KEY_SUBANAME= "SubAreaName";


    public static String CREATE_TABLE_SUBAREANAME="CREATE TABLE "+TBL_SUBAREA+"("+KEY_SUBAREAID+" TEXT PRIMARY KEY,"
            +KEY_CITYID+" TEXT FORIEGN KEY,"
            +KEY_SUBANAME+ " TEXT"+")";

    //my tests table
    public static  String TBL_MYTEST= "tbl_mytests";


    //MY TESTS COLUMNS
    public static  String TESTS_TRANSACTIONDETAILID= "TransactionDetailID";
    /**
     * TransactionID has the same text as TABLE_TRANSACTIONID, the key of tbl_transaction, so
     * user-test rows can be grouped under their transaction by equal values.
     */
    public static  String TESTS_TRANSACTIONID= "TransactionID";
    public static  String TESTS_TESTID= "TestID";
    public static  String TESTS_DCID= "DcID";
    public static  String TESTS_PRICE= "Price";
    public static  String TESTS_DISCOUNT= "Discount";
    public static  String TESTS_HEALTHPACKAGEID= "HealthPackageID";
    public static  String TESTS_ITEMTYPEID= "ItemTypeID";
    public static  String TESTS_PATIENTID= "PatientID";
    public static  String TESTS_DEADLINEDATE= "DeadlineDate";
    public static  String TESTS_TESTFOR= "TestFor";
    public static  String TESTS_TRANSACTIONDATE= "TransactionDate";
    public static  String TESTS_STATUS= "Status";
    public static  String TESTS_DCNAME= "DCName";
    public static  String TESTS_MOBILELOGOURL= "MobileLogoUrl";
    public static  String TESTS_ADDRESS1= "Address1";

    public static  String TESTS_TESTNAME= "TestName";
    public static  String TESTS_HEALTHPACKAGENAME= "HealthPackageName";
    public static  String TESTS_ITEMTYPE= "Itemtype";
    public static  String TESTS_BUTTONSTATUS= "ButtonStatus";

    public static  String TESTS_APPOINTMENTDATE= "ButtonStatus";
    public static  String TESTS_RELATIVEPATIENTID= "ButtonStatus";
    public static  String TESTS_CONTACTPERSONEMAIL= "ButtonStatus";
    public static  String TESTS_CONTACTPERSONMOBILE= "ButtonStatus";
    public static  String TESTS_PATIENTSELECTEDTESTDATE= "ButtonStatus";
    public static  String TESTS_DCGIVENDATE= "ButtonStatus";
    public static  String TESTS_PATIENTCONFIRMATIONSTATUS= "ButtonStatus";
    public static  String TESTS_REPORTSTATUS= "ButtonStatus";
    public static  String TESTS_RATINGAVG= "ButtonStatus";
    public static  String TESTS_APPOINTMENTTIMESLOT= "ButtonStatus";
    public static  String TESTS_USERSTATUS= "ButtonStatus";
    public static  String TESTS_CHANGEBUTTON= "ButtonStatus";


    /**
     * Twenty TEXT columns keyed by TransactionDetailID; because Price and Discount are TEXT, ORDER
     * BY on them compares strings, so "900" sorts after "1200" unless the query casts them to
     * numbers.
     */
    public static String CREATE_TABLE_MYTESTS="CREATE TABLE "+TBL_MYTEST+"("+TESTS_TRANSACTIONDETAILID+" TEXT PRIMARY KEY,"
            +TESTS_TRANSACTIONID+" TEXT,"
            +TESTS_TESTID+ " TEXT,"+TESTS_DCID+" TEXT,"
            +TESTS_PRICE+" TEXT,"
            +TESTS_DISCOUNT+" TEXT,"
            +TESTS_HEALTHPACKAGEID+" TEXT,"
            +TESTS_ITEMTYPEID+" TEXT,"
            +TESTS_PATIENTID+" TEXT,"
            +TESTS_DEADLINEDATE+" TEXT,"
            +TESTS_TESTFOR+" TEXT,"
            +TESTS_TRANSACTIONDATE+" TEXT,"
            +TESTS_STATUS+ " TEXT,"+TESTS_DCNAME+" TEXT,"
            +TESTS_MOBILELOGOURL+" TEXT,"
            +TESTS_ADDRESS1+" TEXT,"
            +TESTS_TESTNAME+" TEXT,"
            +TESTS_HEALTHPACKAGENAME+" TEXT,"
            +TESTS_ITEMTYPE+" TEXT,"+TESTS_BUTTONSTATUS+ " TEXT"+")";

    public static  String TBL_MYREPORTS= "tbl_myreports";



    //My reports columns
    public static  String KEY_PATIENTID= "PatientID";
    public static  String KEY_CONFIRMEDTESTDATE= "ConfirmedTestDate";
    public static  String KEY_LASTUPDATED= "LastUpdated";
    public static  String KEY_TRANSACTIONTESTID= "TransactionTestID";
    public static  String KEY_PATIENTPREVIOUSTESTID= "PatientpreviousTestid";

    public static  String KEY_FIRSTNAME= "FirstName";
    public static  String KEY_REPORTEDON= "reportedon";
    public static  String KEY_REMARKS= "Remarks";
    public static  String KEY_REPORTDETAILS= "Reportdetails";

    public static  String KEY_DOWNLOADID= "DownloadID";
    public static  String KEY_DOWNLOADNAME= "DownloadName";
    public static  String KEY_DOWNLOADTYPE= "Downloadtype";
    public static  String KEY_DOWNLOADURL= "DownloadUrl";



    /**
     * No column is a PRIMARY KEY, so rows are told apart only by SQLite's implicit rowid, and
     * inserting the same report twice stores two identical rows.
     */
    public static String CREATE_TABLE_MYREPORTS="CREATE TABLE "+TBL_MYREPORTS+"("+KEY_PATIENTID+" TEXT,"
            +KEY_CONFIRMEDTESTDATE+" TEXT,"
            +KEY_LASTUPDATED+ " TEXT,"+KEY_TRANSACTIONTESTID+" TEXT,"
            +KEY_PATIENTPREVIOUSTESTID+"  TEXT,"
            +KEY_FIRSTNAME+" TEXT,"
            +KEY_DOWNLOADID+" TEXT,"
            +KEY_DOWNLOADNAME+ " TEXT,"+KEY_DOWNLOADTYPE+" TEXT,"
            +KEY_DOWNLOADURL+" TEXT,"
            +KEY_REPORTEDON+ " TEXT,"+KEY_REPORTDETAILS+" TEXT,"
            +KEY_REMARKS+" TEXT"+")";




    public static  String TBL_SPECIALIZATIONS= "tbl_specializations";

    //Specializations
    public static  String KEY_SPECIALIZATIONID= "SpecializationID";
    public static  String KEY_SPECIALIZATIONNAME= "SpecializationName";


    public static String CREATE_TABLE_SPECIALIZATIONS="CREATE TABLE "+TBL_SPECIALIZATIONS+"("+KEY_SPECIALIZATIONID+" TEXT PRIMARY KEY,"
            +KEY_SPECIALIZATIONNAME+ " TEXT"+")";


    public static  String TBL_MYDOCTORS= "tbl_doctors";


    public static  String DOCTORS_PATIENTDOCTORID= "PatientDoctorID";
    public static  String DOCTORNAME= "DoctorName";
    public static  String DOCTORQUALIFICATION= "Qualification";
    /**
     * Same texts as KEY_SPECIALIZATIONNAME and KEY_SPECIALIZATIONID, so a doctor row repeats both
     * the id and the name of its tbl_specializations entry.
     */
    public static  String DOCTORSPECIALIZATIONNAME= "SpecializationName";
    public static  String DOCTORSPECIALIZATIONID= "SpecializationID";
    public static  String DOCTORADDRESS= "Address";
    public static  String DOCTOREMAIL= "Email";
    public static  String DOCTORMOBILE= "Mobile";
    public static  String DOCTORPASSWORD= "Password";
    public static  String DOCTORLOGIN= "DoctorLogin";
    public static  String DOCTORSENDEMAIL= "SendMail";
    public static  String DOCTORSTATE= "State";
    public static  String DOCTORCITY= "City";


    /**
     * Thirteen TEXT columns keyed by PatientDoctorID; the location columns here are State and
     * City, not the StateID or CityID keys of the location tables.
     */
    public static String CREATE_TABLE_DOCTORS="CREATE TABLE "+TBL_MYDOCTORS+"("+DOCTORS_PATIENTDOCTORID+" TEXT PRIMARY KEY,"
            +DOCTORNAME+" TEXT,"
            +DOCTORQUALIFICATION+ " TEXT,"+DOCTORSPECIALIZATIONNAME+" TEXT,"
            +DOCTORSPECIALIZATIONID+" TEXT,"
            +DOCTORADDRESS+" TEXT,"
            +DOCTOREMAIL+" TEXT,"
            +DOCTORMOBILE+ " TEXT,"+DOCTORPASSWORD+" TEXT,"
            +DOCTORSTATE+" TEXT,"
            +DOCTORCITY+" TEXT,"
            +DOCTORLOGIN+" TEXT,"
            +DOCTORSENDEMAIL+ " TEXT"+")";



    //my relatives table details

    public static  String TBL_MYRELATIVES= "tbl_relative";


    public static  String RELATIVE_PATIENTID= "RelativePatientID";
    public static  String RELATIVE_PATIENTNAME= "RelativePatientName";
    public static  String RELATIVE_PATIENTDOB= "DOB";
    public static  String RELATIVE_PATIENTGENDER= "Gender";
    public static  String RELATIVE_PATIENTCITY= "City";
    public static  String RELATIVE_PATIENTSTATE= "State";
    public static  String RELATIVE_PATIENTMOBILE= "Mobile";
    public static  String RELATIVE_PATIENTRELATION= "Relation";

    /**
     * Eight TEXT columns keyed by RelativePatientID; City, State and Mobile share their text with
     * DOCTORCITY, DOCTORSTATE and DOCTORMOBILE, so a join of the two tables needs table-qualified
     * names.
     */
    public static String CREATE_TABLE_RELATIVE ="CREATE TABLE "+TBL_MYRELATIVES+"("+RELATIVE_PATIENTID+" TEXT PRIMARY KEY,"
            +RELATIVE_PATIENTNAME+" TEXT,"
            +RELATIVE_PATIENTDOB +  " TEXT,"+RELATIVE_PATIENTGENDER+" TEXT,"
            +RELATIVE_PATIENTCITY+" TEXT,"
            +RELATIVE_PATIENTSTATE+" TEXT,"
            +RELATIVE_PATIENTMOBILE+" TEXT,"
            +RELATIVE_PATIENTRELATION+ " TEXT"+")";


    //session table details.
    public static  String TABLE_SESSION= "tbl_session";
    //Session table
    public static  String KEY_TESTSESSION= "testsession";
    public static  String KEY_DISEASESESSION= "diseasesession";
    public static  String KEY_HEALTHPACAGESESSION= "healthpackagesession";
    public static  String KEY_DCSSESSION= "dcssession";
    public static  String KEY_REPORTSESSION= "reportsession";

    /**
     * With no key column, every insert adds a new row; keeping a single row of session values
     * means updating or deleting existing rows rather than inserting again.
     */
    public static String CREATE_TABLE_SESSION ="CREATE TABLE "+TABLE_SESSION+"("+KEY_TESTSESSION+" TEXT,"
            +KEY_DISEASESESSION+" TEXT,"
            +KEY_HEALTHPACAGESESSION +  " TEXT,"+KEY_DCSSESSION+" TEXT"+")";


    /**
     * These TABLE_ fields are column names of tbl_transaction despite the prefix; the table name
     * itself is TABLE_TRANSACTION below.
     */
    public static  String TABLE_TRANSACTIONID= "TransactionID";
    public static  String TABLE_TRANSACTIONDATE= "TransactionDate";
    public static  String TABLE_TOTALAMOUNT= "TotalAmount";
    public static  String TABLE_TOTALDISCOUNT= "TotalDiscount";
    public static  String TABLE_PAIDAMOUNT= "PaidAmount";
    public static  String TABLE_STATUS= "Status";
    public static  String TABLE_TRANSACTIONDATEFORDATES= "TransactionDateForDates";
    public static  String TABLE_RECIEPT= "Receipt";


    public static  String TABLE_TRANSACTION= "tbl_transaction";



    /**
     * Eight TEXT columns keyed by TransactionID, the same value tbl_mytests rows carry in their
     * own TransactionID column.
     */
    public static String CREATE_TABLE_TRANSACTION ="CREATE TABLE "+TABLE_TRANSACTION+"("+TABLE_TRANSACTIONID+" TEXT PRIMARY KEY,"
            +TABLE_TRANSACTIONDATE+" TEXT,"
            +TABLE_TOTALAMOUNT +  " TEXT,"+TABLE_TOTALDISCOUNT+" TEXT,"
            +TABLE_PAIDAMOUNT+" TEXT,"
            +TABLE_STATUS+" TEXT,"
            +TABLE_TRANSACTIONDATEFORDATES+" TEXT,"
            +TABLE_RECIEPT+ " TEXT"+")";


    //selected tests table.


    public static  String TBL_SELECTEDTESTS= "tbl_selectedtests";
    /**
     * Same texts as KEY_TESTID, KEY_TESTNAME and KEY_HOMETEST, so values keyed for tbl_test fit
     * this table by name.
     */
    public static  String KEY_SELECTEDTESTID= "TestID";
    public static  String KEY_SELECTEDTESTNAME= "TestName";
    public static  String KEY_SELECTEDHOMETEST= "HomeVisitTest";


    /**
     * TestID is the key, so choosing the same test twice keeps one row only if the insert replaces
     * or ignores conflicts; a plain insert fails on the repeat.
     */
    public static String CRETAE_TABLE_SELECTEDTEST="CREATE TABLE "+TBL_SELECTEDTESTS+"("+KEY_SELECTEDTESTID+" TEXT PRIMARY KEY,"
            +KEY_SELECTEDTESTNAME+" TEXT,"
            +KEY_SELECTEDHOMETEST  + " TEXT"+")";


    //table for home visit details.

    public static String CREATE_TABLE_HOMEVISITS="CREATE TABLE "+"tbl_homevists"+"("+TESTID+" TEXT PRIMARY KEY,"
            +TESTNAME+" TEXT,"
            +TESTDESCRIPTION+ " TEXT,"+TESTCATEGORYNAME+" TEXT,"
            +ISHOMEVISIST+" TEXT"
            +")";

    //knowledge list table.


    public static String CREATE_TABLE_KNOWLEDGELIST="CREATE TABLE "+"tbl_knowledgelist"+"("+KNOWLEDGE_KNOWLEDGEID+" TEXT PRIMARY KEY,"
            +KNOWLEDGE_DISEASENAME+" TEXT,"
            +KNOWLEDGE_ISACTIVE+ " TEXT"
            +")";






}
