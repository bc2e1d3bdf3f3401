/*
 * Links a health package id and name to a center name and, optionally, a center id, all as public
 * strings. The three-argument constructor leaves dcid null. Only the four-argument constructor or
 * setDcid fills it.
 */
package com.mm.mapmylabnew.model;

public class HealthPackgesDetails_Model {

	public String healthpackageid;
	public String healthpackagename;
	public String dcname;
	public String dcid;
	
	public HealthPackgesDetails_Model(String healthpackageid,String healthpackagename,String dcname){
		this.healthpackageid= healthpackageid;
		this.healthpackagename= healthpackagename;
		this.dcname = dcname;
	}
	
	/**
	 * Same as the three-argument constructor, but also fills dcid.
	 */
	public HealthPackgesDetails_Model(String healthpackageid,String healthpackagename,String dcname,String dcid){
		this.healthpackageid= healthpackageid;
		this.healthpackagename= healthpackagename;
		this.dcname = dcname;
		this.dcid = dcid;
	}
	
	public String getHealthPackageId() {		
		return healthpackageid;
	}
	
	public void setHealthPackageId(String healthpackageid) {		
		this.healthpackageid = healthpackageid; 
	}
	
	public String getHealthPackageName() {		
		return healthpackagename;
	}
	
	public void setHealthPackageName(String healthpackagename) {		
		this.healthpackagename = healthpackagename; 
	}
	
	public String getDcName() {		
		return dcname;
	}
	
	public void setDcName(String dcname) {		
		this.dcname = dcname; 
	}

	/**
	 * Returns null for objects built with the three-argument constructor until setDcid is called.
	 */
	public String getDcid() {
		return dcid;
	}
	
	public void setDcid(String dcid) {
		this.dcid = dcid;
	}
	
}
