/*
 * Stores and reads session and profile values through SharedPreferences. Each group lives in its
 * own private preference file (logindetails, profile, relationpref, ehrpref, json,
 * freedialogstatus, city, tokenid, gf and sub), so each clear method wipes only its own group.
 * Setters using apply() return before the disk write ends, while those using commit() wait for it;
 * either way, a read made right afterwards already sees the new value. Getters fall back to "" or
 * false when nothing is stored, except the subscription flag, which falls back to true.
 */
package com.mm.mapmylabnew.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPreferences {
    public static String TOKENID="TokenID";
    public static String WS_TOKENID="TokenID";
    /**
     * These are keys inside the city file; getCity also accepts the same strings,
     * case-insensitively, to choose which value to return.
     */
    public static String CITY_NAME="cityname";
    public static String CITY_ID="city";

    /**
     * No method here writes logindetails; these three getters read it with keys from Constants and
     * return "" when a key is absent.
     */
    public static String getUsername(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("logindetails",Context.MODE_PRIVATE);
        String username=sp.getString(Constants.UNAME,"");
        return username;
    }


    public static String getFirstname(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("logindetails",Context.MODE_PRIVATE);
        String firstname=sp.getString(Constants.FNAME,"");
        return firstname;
    }

    public static String getPatientid(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("logindetails",Context.MODE_PRIVATE);
        String patientid=sp.getString(Constants.PATIENTID,"");
        return patientid;
    }

    /**
     * Overwrites all five profile keys in one edit; apply() updates memory at once and writes to
     * disk in the background.
     */
    public static void setProfileSharedPreferences(Context context,String firstname,String lastname,String address,String mobile,String bloodgroup) {
        SharedPreferences preferences=context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.putString("firstname",firstname);
        medit.putString("lastname",lastname);
        medit.putString("address",address);
        medit.putString("mobile",mobile);
        medit.putString("bloodgroup",bloodgroup);
        medit.apply();
    }

    /**
     * Stores the selected relation in relationpref; only RelationID has a getter here, and
     * clearrelationPreference empties all three keys.
     */
    public static void setRelationSharedPreferences(Context context,String RelationType,String RelationName,String RelationID) {
        SharedPreferences preferences=context.getSharedPreferences("relationpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.putString("RelationType",RelationType);
        medit.putString("RelationName",RelationName);
        medit.putString("RelationID",RelationID);
        medit.apply();
    }
    /**
     * status is unboxed by putBoolean, so passing null throws NullPointerException.
     */
    public static void setEhrSharedPreferences(Context context,Boolean status) {
        SharedPreferences preferences=context.getSharedPreferences("ehrpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.putBoolean("Status",status);
        medit.apply();

    }
    /**
     * Reads the flag set by setEhrSharedPreferences; it is false when unset or after
     * clearEhrPreference.
     */
    public static Boolean getScreenStatus(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("ehrpref",Context.MODE_PRIVATE);
        Boolean status=sp.getBoolean("Status",false);
        return status;
    }

    public static void clearEhrPreference(Context context){
        SharedPreferences preferences=context.getSharedPreferences("ehrpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.clear();
        medit.apply();
    }

    public static String getRelationID(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("relationpref",Context.MODE_PRIVATE);
        String relationid=sp.getString("RelationID","");
        return relationid;
    }


    /**
     * clear() and apply() are chained in one call, with the same effect as the separate calls in
     * the other clear methods.
     */
    public static void clearrelationPreference(Context context){
        SharedPreferences preferences=context.getSharedPreferences("relationpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.clear().apply();
    }
    public static void clearProfilePreference(Context context){
        SharedPreferences preferences=context.getSharedPreferences("profile", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.clear();
        medit.apply();
    }
    /**
     * Reads the profile file's firstname, which setProfileSharedPreferences writes; getFirstname
     * above reads a separate value from logindetails.
     */
    public static String getFirstName(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("profile",Context.MODE_PRIVATE);
        String firstname=sp.getString("firstname","");
        return firstname;
    }
    public static String getLastname(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("profile",Context.MODE_PRIVATE);
        String lastname=sp.getString("lastname","");
        return lastname;
    }
    public static String getAddress(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("profile",Context.MODE_PRIVATE);
        String address=sp.getString("address","");
        return address;
    }
    public static String getMobile(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("profile",Context.MODE_PRIVATE);
        String mobile=sp.getString("mobile","");
        return mobile;
    }
    public static String getBloodgroup(Context context)
    {
        SharedPreferences sp=context.getSharedPreferences("profile",Context.MODE_PRIVATE);
        String bloodgroup=sp.getString("bloodgroup","");
        return bloodgroup;
    }

    /**
     * String.valueOf stores the text "null" for a null object; commit() blocks until the write
     * finishes, so the value is on disk before this returns.
     */
    public static void setJsonResponse(Context context,JSONObject jo)
    {
        SharedPreferences preferences=context.getSharedPreferences("json", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.putString("json",String.valueOf(jo));
        medit.commit();

    }
    public static void clearJsonResponse(Context context)
    {
        SharedPreferences preferences=context.getSharedPreferences("json", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=preferences.edit();
        medit.clear();
        medit.commit();
    }

    /**
     * Returns the stored text unparsed, or "" if none is stored; the caller builds the JSONObject.
     */
    public static String getJsonResponse(Context context) throws JSONException
    {
        SharedPreferences sp=context.getSharedPreferences("json",Context.MODE_PRIVATE);
        String json=sp.getString("json","");
        return json;
    }


    /**
     * False until setIfOfferDialogVisible stores true.
     */
    public static boolean getIfOfferDialogVisible(Context context ){
        SharedPreferences preferences=context.getSharedPreferences("freedialogstatus",Context.MODE_PRIVATE);
        boolean status=preferences.getBoolean("status",false);
        return status;
    }
    public  static  void  setIfOfferDialogVisible(Context context,boolean status){
        SharedPreferences preferences=context.getSharedPreferences("freedialogstatus", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit=preferences.edit();
        edit.putBoolean("status",status);
        edit.commit();
    }

    /**
     * Writes the id and the name together with commit(), so getCity sees both once this returns.
     */
    public static void setCity(String cityid,String cityname,Context context){

        SharedPreferences sharedPreferences=context.getSharedPreferences("city",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(CITY_NAME,cityname);
        editor.putString(CITY_ID,cityid);
        editor.commit();
    }
    /**
     * val selects the value: getCity("CITY", ctx) matches CITY_ID and returns the stored id, while
     * any string other than city or cityname returns "".
     */
    public static String getCity(String val,Context context){
        String value="";
        SharedPreferences sharedPreferences=context.getSharedPreferences("city",Context.MODE_PRIVATE);
        if (val.equalsIgnoreCase(CITY_ID))
            value=sharedPreferences.getString(CITY_ID,"");
        else if (val.equalsIgnoreCase(CITY_NAME))
            value=sharedPreferences.getString(CITY_NAME,"");
     return value;
    }
    /**
     * The token lives in its own tokenid file under the literal key tokenid, so clearing it leaves
     * login, profile and city data untouched.
     */
    public static void clearTokenid(Context context)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("tokenid",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }
    public static void setTokenId(String token,Context context)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("tokenid",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("tokenid",token);
        editor.commit();
    }
    public  static String getTokenId(Context context)
    {
        SharedPreferences sharedPreferences=context.getSharedPreferences("tokenid",Context.MODE_PRIVATE);
        return sharedPreferences.getString("tokenid","");
    }








    /*
    Code for Google fit
     */

    private static String LINK_GOOGLE_FIT = "gf";


    /**
     * gf names both the preference file and the boolean key inside it; the result is false until
     * setGoogleFitEnabled runs.
     */
    public static boolean checkGoogleFitEnabled(Context _context) {

        SharedPreferences linkGoogleFit = _context.getSharedPreferences(LINK_GOOGLE_FIT, Context.MODE_PRIVATE);
        return linkGoogleFit.getBoolean(LINK_GOOGLE_FIT, false);
    }

    public static void setGoogleFitEnabled(Context _context) {

        SharedPreferences linkGoogleFit = _context.getSharedPreferences(LINK_GOOGLE_FIT, Context.MODE_PRIVATE);
        linkGoogleFit.edit().putBoolean(LINK_GOOGLE_FIT, true).commit();
    }

    public static void setGoogleFitDisabled(Context _context) {

        SharedPreferences linkGoogleFit = _context.getSharedPreferences(LINK_GOOGLE_FIT, Context.MODE_PRIVATE);
        linkGoogleFit.edit().putBoolean(LINK_GOOGLE_FIT, false).commit();
    }

    /*
    Code for Subscription check
     */

    public static void setSubscriptionPreference(Context context) {

        // Stores true; no method in this class writes false or clears the sub file.
        SharedPreferences pref=context.getSharedPreferences("sub", Context.MODE_PRIVATE);
        SharedPreferences.Editor medit=pref.edit();
        medit.putBoolean("sub",true);
        medit.commit();
    }


    /**
     * Defaults to true, so this returns true even before setSubscriptionPreference has run.
     */
    public static boolean getSubscriptionPreference(Context context) {

        SharedPreferences pref=context.getSharedPreferences("sub", Context.MODE_PRIVATE);
        return pref.getBoolean("sub",true);
    }
}
