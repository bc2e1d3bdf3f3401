/*
 * Describes one center as strings: id, name, sub-name, address, city, logo, coordinates and
 * optional contact details. The two constructors differ only in the three contact fields, which
 * the eight-argument one leaves null. The coordinates are text, so numeric use needs parsing, and
 * Double.parseDouble throws on null or non-numeric input.
 */
package com.mm.mapmylabnew.model;

import java.io.Serializable;

public class Diagnosticcenter_model implements Serializable {

	private String dcid ;
	private String dcname ;
	private String dcaddress ;
	private String dclogo ;
	private String dccity ;
	private String dcsubname ;
	private String latitude;
	private String longitude;
	/**
	 * The contact fields are set only by the eleven-argument constructor or by their setters.
	 */
	private String contactperson;
	private String contactpersonemail;
	private String contactpersonmobile;
	
	/**
	 * Parameter order puts dclogo before dcaddress, which differs from the field order. Positional
	 * calls must therefore follow this list: id, name, logo, address, city, subname, latitude,
	 * longitude.
	 */
	public Diagnosticcenter_model(String dcid, String dcname, String dclogo,
								   String dcaddress, String dccity, String dcsubname, String latitude,
								   String longitude) {
		this.dcid = dcid;
		this.dcname = dcname;
		this.dcaddress = dcaddress;
		this.dclogo = dclogo;
		this.dccity = dccity;
		this.dcsubname = dcsubname;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	/**
	 * Takes the same first eight parameters in the same order, then contact person, email and
	 * mobile.
	 */
	public Diagnosticcenter_model(String dcid, String dcname, String dclogo,
			   String dcaddress, String dccity, String dcsubname, String latitude,
			   String longitude,String contactperson ,String contactpersonemail, String contactpersonmobile) {
		this.dcid = dcid;
		this.dcname = dcname;
		this.dcaddress = dcaddress;
		this.dclogo = dclogo;
		this.dccity = dccity;
		this.dcsubname = dcsubname;
		this.latitude = latitude;
		this.longitude = longitude;
		this.contactperson = contactperson;
		this.contactpersonemail = contactpersonemail;
		this.contactpersonmobile = contactpersonmobile;
		}

	public String getContactperson() {
		return contactperson;
	}

	public void setContactperson(String contactperson) {
		this.contactperson = contactperson;
	}

	public String getContactpersonemail() {
		return contactpersonemail;
	}

	public void setContactpersonemail(String contactpersonemail) {
		this.contactpersonemail = contactpersonemail;
	}

	public String getContactpersonmobile() {
		return contactpersonmobile;
	}

	public void setContactpersonmobile(String contactpersonmobile) {
		this.contactpersonmobile = contactpersonmobile;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
 
	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getDcid() {
		return dcid;
	}

	public void setDcid(String dcid) {
		this.dcid = dcid;
	}

	public String getDcname() {
		return dcname;
	}

	public void setDcname(String dcname) {
		this.dcname = dcname;
	}

	public String getDcaddress() {
		return dcaddress;
	}

	public void setDcaddress(String dcaddress) {
		this.dcaddress = dcaddress;
	}

	public String getDclogo() {
		return dclogo;
	}

	public void setDclogo(String dclogo) {
		this.dclogo = dclogo;
	}

	public String getDccity() {
		return dccity;
	}

	public void setDccity(String dccity) {
		this.dccity = dccity;
	}

	public String getDcsubname() {
		return dcsubname;
	}

	public void setDcsubname(String dcsubname) {
		this.dcsubname = dcsubname;
	}

	
}
