/*
 * Holds basic health readings as strings: height, weight, vitals, blood-sugar values and blood
 * group, plus bookkeeping dates. The only constructor fills eleven of the fourteen fields.
 * CreatedOn, LastUpdate and ModifiedOn stay null until their setters are called.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class BasicInformationModel implements Serializable {

	
	private String Sno,PatientHeight,PatientWeight,LastPhysicalDate,CreatedOn,LastUpdate;
	/**
	 * Readings are kept as text. A blood pressure such as "120/80" stays one string, and nothing
	 * here splits it or checks units.
	 */
	private String ModifiedOn , Heartrate, Respiratory, BloodPressure, RBS,FBS,PLBS;
	private String Bloodgroup;
	
	/**
	 * The order is Sno, height, weight, last physical date, heart rate, respiratory, blood
	 * pressure, RBS, FBS, PLBS, blood group. All are Strings, so a swap compiles silently.
	 */
	public BasicInformationModel(String Sno,String PatientHeight,String PatientWeight,String LastPhysicalDate,
									String Heartrate , String Respiratory , String BloodPressure , String RBS,
												String FBS  , String PLBS , String Bloodgroup) {
		
		this.Sno = Sno;
		this.PatientHeight = PatientHeight;
		this.PatientWeight = PatientWeight;
		this.LastPhysicalDate = LastPhysicalDate;
		this.Heartrate = Heartrate;
		this.Respiratory = Respiratory;
		this.BloodPressure = BloodPressure;
		this.RBS = RBS;
		this.FBS = FBS;
		this.PLBS = PLBS;
		this.Bloodgroup = Bloodgroup;
	}

	public String getBloodgroup() {
		return Bloodgroup;
	}

	public void setBloodgroup(String bloodgroup) {
		Bloodgroup = bloodgroup;
	}

	public String getSno() {
		return Sno;
	}

	public void setSno(String sno) {
		Sno = sno;
	}

	public String getPatientHeight() {
		return PatientHeight;
	}

	public void setPatientHeight(String patientHeight) {
		PatientHeight = patientHeight;
	}

	public String getPatientWeight() {
		return PatientWeight;
	}

	public void setPatientWeight(String patientWeight) {
		PatientWeight = patientWeight;
	}

	public String getLastPhysicalDate() {
		return LastPhysicalDate;
	}

	public void setLastPhysicalDate(String lastPhysicalDate) {
		LastPhysicalDate = lastPhysicalDate;
	}

	/**
	 * Returns null unless setCreatedOn has been called, because the constructor never sets this
	 * field.
	 */
	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	/**
	 * Returns null until setLastUpdate is called; the constructor does not fill it.
	 */
	public String getLastUpdate() {
		return LastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		LastUpdate = lastUpdate;
	}

	/**
	 * Returns null until setModifiedOn is called, for the same reason as CreatedOn.
	 */
	public String getModifiedOn() {
		return ModifiedOn;
	}

	public void setModifiedOn(String modifiedOn) {
		ModifiedOn = modifiedOn;
	}

	public String getHeartrate() {
		return Heartrate;
	}

	public void setHeartrate(String heartrate) {
		Heartrate = heartrate;
	}

	public String getRespiratory() {
		return Respiratory;
	}

	public void setRespiratory(String respiratory) {
		Respiratory = respiratory;
	}

	public String getBloodPressure() {
		return BloodPressure;
	}

	public void setBloodPressure(String bloodPressure) {
		BloodPressure = bloodPressure;
	}

	public String getRBS() {
		return RBS;
	}

	public void setRBS(String rBS) {
		RBS = rBS;
	}

	public String getFBS() {
		return FBS;
	}

	public void setFBS(String fBS) {
		FBS = fBS;
	}

	public String getPLBS() {
		return PLBS;
	}

	public void setPLBS(String pLBS) {
		PLBS = pLBS;
	}
	
	
}
