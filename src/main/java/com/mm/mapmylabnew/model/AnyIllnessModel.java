/*
 * Holds one illness entry with its medication details as eight nullable strings that nothing here
 * parses. The no-arg constructor leaves every field null for the setters to fill.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class AnyIllnessModel implements Serializable {

	private String Id;
	private String cc;
	private String since;
	private String dosage;
	private String drug;
	private String frequency;
	private String roa;
	/**
	 * Free text; nothing here limits it to fixed values.
	 */
	private String recentorpast;
	
	public AnyIllnessModel() {
		
	}
	
	/**
	 * All eight parameters are Strings taken in the order Id, cc, since, dosage, drug, frequency,
	 * roa, recentorpast. A swapped pair compiles silently.
	 */
	public AnyIllnessModel(String Id , String cc , String since , String dosage , 
					String drug , String frequency , String roa , String recentorpast) {
		this.Id = Id;
		this.cc = cc;
		this.since = since;
		this.dosage = dosage;
		this.drug = drug;
		this.frequency = frequency;
		this.roa = roa;
		this.recentorpast = recentorpast;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public String getDosage() {
		return dosage;
	}

	public void setDosage(String dosage) {
		this.dosage = dosage;
	}

	public String getDrug() {
		return drug;
	}

	public void setDrug(String drug) {
		this.drug = drug;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getRoa() {
		return roa;
	}

	public void setRoa(String roa) {
		this.roa = roa;
	}

	public String getRecentorpast() {
		return recentorpast;
	}

	public void setRecentorpast(String recentorpast) {
		this.recentorpast = recentorpast;
	}
	
	
}
