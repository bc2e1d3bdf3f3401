/*
 * Holds one set of lifestyle answers as text: an id, alcohol and smoking quantity and duration,
 * exercise type and duration, diet, sleep, job type, a creation value and water. It can be built
 * empty and filled through setters, or filled at once by the twelve-argument constructor.
 * Serializable lets instances pass through Java serialization, since every field is a String.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class LifestyleAndStressNModel  implements Serializable {

    private String Id,AlcholQuantity, AlcholSince, SmiokingQuantity,
    smokingSince, ExcerciseType, ExcerciseDuration,Diet,
    Sleep, JobType,dtCreate, Water;



    /**
     * Leaves every field null until the matching setter is called, so readers must handle null.
     */
    public LifestyleAndStressNModel() {
    }

    /**
     * Parameters follow the field declaration order, but all twelve are Strings, so swapped
     * arguments still compile and land in the wrong fields.
     */
    public LifestyleAndStressNModel(String id, String alcholQuantity, String alcholSince, String smiokingQuantity, String smokingSince, String excerciseType, String excerciseDuration, String diet, String sleep, String jobType, String dtCreate, String water) {

        // Fields starting with a capital differ from their parameters by case, so a bare
        // assignment reaches the field.
        Id = id;
        AlcholQuantity = alcholQuantity;
        AlcholSince = alcholSince;
        SmiokingQuantity = smiokingQuantity;
        // The parameter has this field's exact name, so this. is required; without it the field
        // would stay null. The same applies to dtCreate.
        this.smokingSince = smokingSince;
        ExcerciseType = excerciseType;
        ExcerciseDuration = excerciseDuration;
        Diet = diet;
        Sleep = sleep;
        JobType = jobType;
        this.dtCreate = dtCreate;
        Water = water;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAlcholQuantity() {
        return AlcholQuantity;
    }

    public void setAlcholQuantity(String alcholQuantity) {
        AlcholQuantity = alcholQuantity;
    }

    public String getAlcholSince() {
        return AlcholSince;
    }

    public void setAlcholSince(String alcholSince) {
        AlcholSince = alcholSince;
    }

    public String getSmiokingQuantity() {
        return SmiokingQuantity;
    }

    public void setSmiokingQuantity(String smiokingQuantity) {
        SmiokingQuantity = smiokingQuantity;
    }

    public String getSmokingSince() {
        return smokingSince;
    }

    public void setSmokingSince(String smokingSince) {
        this.smokingSince = smokingSince;
    }

    public String getExcerciseType() {
        return ExcerciseType;
    }

    public void setExcerciseType(String excerciseType) {
        ExcerciseType = excerciseType;
    }

    public String getExcerciseDuration() {
        return ExcerciseDuration;
    }

    public void setExcerciseDuration(String excerciseDuration) {
        ExcerciseDuration = excerciseDuration;
    }

    public String getDiet() {
        return Diet;
    }

    public void setDiet(String diet) {
        Diet = diet;
    }

    public String getSleep() {
        return Sleep;
    }

    public void setSleep(String sleep) {
        Sleep = sleep;
    }



    public String getJobType() {
        return JobType;
    }

    public void setJobType(String jobType) {
        JobType = jobType;
    }

    public String getDtCreate() {
        return dtCreate;
    }

    public void setDtCreate(String dtCreate) {
        this.dtCreate = dtCreate;
    }

    public String getWater() {
        return Water;
    }

    public void setWater(String water) {
        Water = water;
    }
}
