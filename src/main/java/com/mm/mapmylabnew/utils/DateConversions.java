/*
 * Reformats timestamp strings into a date-only display form.
 */
package com.mm.mapmylabnew.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateConversions {
    /**
     * Parses text shaped like yyyy-MM-dd'T'HH:mm:ss.SSS and returns it as "MMM dd, yyyy" in the
     * default locale, dropping the time; unparseable input prints a stack trace and returns an
     * empty string.
     */
    public static String convertDateOfTFormat(String mdate)
   {
       String dateofTformat="";
       SimpleDateFormat sf= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

       try {
           Date dt=sf.parse(mdate);
           String pattern="MMM dd, yyyy";
           SimpleDateFormat sf1=new SimpleDateFormat(pattern);
           dateofTformat=sf1.format(dt);
       } catch (ParseException e) {
           e.printStackTrace();
       }

       return dateofTformat;
   }
}
