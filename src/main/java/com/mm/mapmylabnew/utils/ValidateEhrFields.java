/*
 * Static string checks for health-record input: a blood-pressure format test and a postal-code
 * extractor that picks out a digit group.
 */
package com.mm.mapmylabnew.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ValidateEhrFields {

    public static boolean validateBloodPressure(String data) {
        boolean ret = false;
        // Empty input counts as valid, so the field is optional. Null input throws.
        if (data.isEmpty()) {
            ret = true;
        } else {
            // Two or three digits, a slash, then two or three digits, with nothing else. "120/80"
            // passes; "120/8" and "1200/80" fail.
            String regx = "^([0-9]{2,3}/[0-9]{2,3})$";
            ret = data.matches(regx);
        }
        return ret;
    }

    public static String getPostalCode(String data){
        List<String> allMatches = new ArrayList<String>();
        // Matches a whitespace character followed by digits, so a number at the very start of the
        // string is not found.
        String REGEX = "\\s\\d+";
        Pattern br = Pattern.compile(REGEX);
        Matcher mr = br.matcher(data);
        while (mr.find()) {
            allMatches.add(mr.group().trim());
        }
        String zipcode = "nodata";
        if (allMatches != null && allMatches.size() > 0) {
            // Only the first match is used. For "Main Road 12 City 560001" this returns "12". With
            // no match the result stays "nodata".
            zipcode = allMatches.get(0);
        }

        return zipcode;
    }

}
