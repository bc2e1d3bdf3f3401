/*
 * Holds one allergy record as plain strings: a serial number, drug, food and dust allergies each
 * paired with its reaction, an "others" category with its reaction, and a date. None of the fields
 * is transient, so Java serialization keeps all ten.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class AllergiesInformationInfo implements Serializable {

	
	/**
	 * Kept as text. Nothing here parses or checks it, so any string or null is stored as given.
	 */
	private String Sno;
	private String DrugAllergies;
	private String ReactiontoDrugAllergies;
	private String FoodAllergies;
	private String ReactiontoFoodAllergies;
	private String DustAllergies;
	private String ReactiontoDustAllergies;
	private String others;
	private String OthersReaction;
	/**
	 * The date is an unparsed string, so its format is whatever the caller supplies. No validation
	 * or ordering happens here.
	 */
	private String Date;
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public AllergiesInformationInfo() {
		
	}
	
	/**
	 * Every argument is a String and they are matched by position, so the compiler cannot catch
	 * swapped pairs. Each reaction follows its allergy: drug, food, dust, then others, with the
	 * date last.
	 */
	public AllergiesInformationInfo(String sno , String drugallergies , String reactiontodrugallergies ,
								String foodallergies , String reactiontofoodallergies , String dustallergies , 
								String reactiontodustallergies , String others , String othersreaction , String date) {
		this.Sno = sno;
		this.DrugAllergies = drugallergies;
		this.ReactiontoDrugAllergies = reactiontodrugallergies;
		this.FoodAllergies = foodallergies;
		this.ReactiontoFoodAllergies = reactiontofoodallergies;
		this.DustAllergies = dustallergies;
		this.ReactiontoDustAllergies = reactiontodustallergies;
		// The parameter has the same name as the field, so this. is needed here to assign the
		// field rather than the parameter itself.
		this.others = others;
		this.OthersReaction = othersreaction;
		this.Date = date;
	}

	public String getSno() {
		return Sno;
	}

	public void setSno(String sno) {
		Sno = sno;
	}

	public String getDrugAllergies() {
		return DrugAllergies;
	}

	public void setDrugAllergies(String drugAllergies) {
		DrugAllergies = drugAllergies;
	}

	public String getReactiontoDrugAllergies() {
		return ReactiontoDrugAllergies;
	}

	public void setReactiontoDrugAllergies(String reactiontoDrugAllergies) {
		ReactiontoDrugAllergies = reactiontoDrugAllergies;
	}

	public String getFoodAllergies() {
		return FoodAllergies;
	}

	public void setFoodAllergies(String foodAllergies) {
		FoodAllergies = foodAllergies;
	}

	public String getReactiontoFoodAllergies() {
		return ReactiontoFoodAllergies;
	}

	public void setReactiontoFoodAllergies(String reactiontoFoodAllergies) {
		ReactiontoFoodAllergies = reactiontoFoodAllergies;
	}

	public String getDustAllergies() {
		return DustAllergies;
	}

	public void setDustAllergies(String dustAllergies) {
		DustAllergies = dustAllergies;
	}

	public String getReactiontoDustAllergies() {
		return ReactiontoDustAllergies;
	}

	public void setReactiontoDustAllergies(String reactiontoDustAllergies) {
		ReactiontoDustAllergies = reactiontoDustAllergies;
	}

	public String getOthers() {
		return others;
	}

	/**
	 * The parameter shadows the field of the same name, so this. is required. Without it the
	 * assignment would change only the parameter.
	 */
	public void setOthers(String others) {
		this.others = others;
	}

	public String getOthersReaction() {
		return OthersReaction;
	}

	public void setOthersReaction(String othersReaction) {
		OthersReaction = othersReaction;
	}

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}
	
	

}
