/*
 * Holds one test result as strings: id, name, marks, rank, percentile, counts of correct,
 * incorrect and unattempted answers, maximum marks and a URL. Three public booleans choose which
 * result views apply. Each getter and setter stores or returns its value unchanged.
 */
package com.zalvitec.Bean;

public class Result_db_bean {

	/**
	 * Package-private, so outside this package these are reached only through the accessors.
	 */
	String TESTID,TESTNAME,MARKS,RANK,PERCENTILE,CORRECT,INCORRECT,UNATTAMPT,MAXMARK,URL;

	/**
	 * Booleans default to false, so each view stays off unless its flag is set.
	 */
	public boolean ShowTopicAnalysis,ShowQuestionAnalysis,ShowSummary;
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getTESTID() {
		return TESTID;
	}
	public void setTESTID(String tESTID) {
		TESTID = tESTID;
	}
	public String getTESTNAME() {
		return TESTNAME;
	}
	public void setTESTNAME(String tESTNAME) {
		TESTNAME = tESTNAME;
	}
	public String getMARKS() {
		return MARKS;
	}
	public void setMARKS(String mARKS) {
		MARKS = mARKS;
	}
	public String getRANK() {
		return RANK;
	}
	public void setRANK(String rANK) {
		RANK = rANK;
	}
	public String getPERCENTILE() {
		return PERCENTILE;
	}
	public void setPERCENTILE(String pERCENTILE) {
		PERCENTILE = pERCENTILE;
	}
	public String getCORRECT() {
		return CORRECT;
	}
	public void setCORRECT(String cORRECT) {
		CORRECT = cORRECT;
	}
	public String getINCORRECT() {
		return INCORRECT;
	}
	public void setINCORRECT(String iNCORRECT) {
		INCORRECT = iNCORRECT;
	}
	public String getUNATTAMPT() {
		return UNATTAMPT;
	}
	public void setUNATTAMPT(String uNATTAMPT) {
		UNATTAMPT = uNATTAMPT;
	}
	public String getMAXMARK() {
		return MAXMARK;
	}
	public void setMAXMARK(String mAXMARK) {
		MAXMARK = mAXMARK;
	}
}
