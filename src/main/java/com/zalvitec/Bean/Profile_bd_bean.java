/*
 * Holds one student profile as eleven strings, each with a getter and setter that store and return
 * the value unchanged. Nothing validates the values, so an email or mobile number is kept as
 * given. Every field stays null until its setter runs.
 */
package com.zalvitec.Bean;

public class Profile_bd_bean {

/**
 * These fields have package-private access, so classes in com.zalvitec.Bean can bypass the
 * accessors.
 */
String STUDENTID,FULLNAME,EMIAL,PHOTO,BATCHNAME,UNIQUESTUDENTID,MOBILENO,PARTNERID,STUDNETSTUS,ADDRESS,GENDER;

	public String getSTUDENTID() {
		return STUDENTID;
	}

	/**
	 * Each setter's parameter differs from its field only in letter case, so the plain assignment
	 * targets the field without a this. prefix.
	 */
	public void setSTUDENTID(String sTUDENTID) {
		STUDENTID = sTUDENTID;
	}

	public String getFULLNAME() {
		return FULLNAME;
	}

	public void setFULLNAME(String fULLNAME) {
		FULLNAME = fULLNAME;
	}

	public String getEMIAL() {
		return EMIAL;
	}

	public void setEMIAL(String eMIAL) {
		EMIAL = eMIAL;
	}

	public String getPHOTO() {
		return PHOTO;
	}

	public void setPHOTO(String pHOTO) {
		PHOTO = pHOTO;
	}

	public String getBATCHNAME() {
		return BATCHNAME;
	}

	public void setBATCHNAME(String bATCHNAME) {
		BATCHNAME = bATCHNAME;
	}

	public String getUNIQUESTUDENTID() {
		return UNIQUESTUDENTID;
	}

	public void setUNIQUESTUDENTID(String uNIQUESTUDENTID) {
		UNIQUESTUDENTID = uNIQUESTUDENTID;
	}

	public String getMOBILENO() {
		return MOBILENO;
	}

	public void setMOBILENO(String mOBILENO) {
		MOBILENO = mOBILENO;
	}

	public String getPARTNERID() {
		return PARTNERID;
	}

	public void setPARTNERID(String pARTNERID) {
		PARTNERID = pARTNERID;
	}

	public String getSTUDNETSTUS() {
		return STUDNETSTUS;
	}

	public void setSTUDNETSTUS(String sTUDNETSTUS) {
		STUDNETSTUS = sTUDNETSTUS;
	}

	public String getADDRESS() {
		return ADDRESS;
	}

	public void setADDRESS(String aDDRESS) {
		ADDRESS = aDDRESS;
	}

	public String getGENDER() {
		return GENDER;
	}

	public void setGENDER(String gENDER) {
		GENDER = gENDER;
	}




}
