/*
 * Pairs a health package id with its name as strings. The fields are public, so writing them
 * directly and calling the setters have the same effect.
 */
package com.mm.mapmylabnew.model;

public class HealthPackages_model {

	public String healthpackageid;
	public String healthpackagename;
	
	public HealthPackages_model(String healthpackageid,String healthpackagename){
		this.healthpackageid= healthpackageid;
		this.healthpackagename= healthpackagename;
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
	
	
}
