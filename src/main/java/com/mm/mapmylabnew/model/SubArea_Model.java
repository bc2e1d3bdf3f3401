/*
 * Holds a sub-area id and name, optionally tied to a city id.
 */
package com.mm.mapmylabnew.model;

public class SubArea_Model {
    private String subareaid;
    private String subareaame;
    private String cityid;

    /**
     * The city id comes first here, before the sub-area id and name.
     */
    public SubArea_Model(String cityid, String subareaid, String subareaame) {
        this.subareaid = subareaid;
        this.cityid = cityid;
        this.subareaame = subareaame;
    }
    /**
     * This two-argument form leaves cityid null, so getCityid returns null for such objects.
     */
    public SubArea_Model(String subareaid, String subareaame) {
        this.subareaid = subareaid;
        this.subareaame = subareaame;
    }

    public void setsubareaid(String subareaid){this.subareaid = subareaid;}
    public String getsubareaid(){return subareaid;}
    public String getCityid() {
        return cityid;
    }
    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
    public void setsubareaame(String subareaame){this.subareaame = subareaame;}
    public String getsubareaame(){return subareaame;}


}
