/*
 * Holds four checked indexes, each starting at -1, plus index and option ids as strings that are
 * null until set.
 */
package com.zalvitec.Bean;

public class NextandpreviousBean {

	public  int  checkedIndex1=-1,checkedIndex2=-1,checkedIndex3=-1,checkedIndex4=-1;
	String IndexId;

	String OptionID;
	public String getIndexId() {
		return IndexId;
	}


	public void setIndexId(String indexId) {
		IndexId = indexId;
	}


	public String getOptionID() {
		return OptionID;
	}


	public void setOptionID(String optionID) {
		OptionID = optionID;
	}




}
