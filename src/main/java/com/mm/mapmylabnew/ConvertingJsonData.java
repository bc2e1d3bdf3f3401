package com.mm.mapmylabnew;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Copies the keys of one JSON object into a HashMap. Every value is stored as its text (a JSON null
 * becomes "null", a nested array or object its JSON text), so callers read values with toString()
 * and the maps stay Serializable for Intent extras.
 */
public class ConvertingJsonData {

    public static HashMap<String, Object> convertJsonToHashmap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(jsonObject.opt(key)));
        }
        return map;
    }

    public HashMap<String, Object> convertJsonObjectToHashmap(JSONObject jsonObject) {
        return convertJsonToHashmap(jsonObject);
    }
}
