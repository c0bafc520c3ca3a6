/*
 * Test package record whose tests are held in childitems, which is null until assigned; its cost
 * is a double.
 */
package com.zalvitec.Bean;

import java.util.ArrayList;

public class Testpackage_bean {

	public ArrayList<Eaxm_db_bean> childitems;
	public int testpackageid;
	public String packagename,description,TestList,currencycode,issingletestavailable,active;
	public int ExamGroupId;
	public String ExamGroupName;
	public double packageCost;
}
