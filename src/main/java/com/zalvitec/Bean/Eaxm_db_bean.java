/*
 * Public-field record of one test. It holds ids, name, duration, marks and question count as
 * strings, plus schedule times, a schedule type, a loaded flag and a version. Eight of the string
 * fields also have getter and setter pairs, which give the same access as reading the public field
 * directly.
 */
package com.zalvitec.Bean;

public class Eaxm_db_bean{

	public String testID,testName,MappedUrl,testDuration,maximumMarks,totalQuestion,partnerId,  StudentID;

	public String allotedsetid;
	public String selectedslotid;
	/**
	 * Defaults to 0 when it is never assigned.
	 */
	public int scheduletypeid;
	public String scheduleendtime,createddatetime,schedulestarttime;
	/**
	 * Starts false until a caller sets it.
	 */
	public boolean isTestLoaded;
	/**
	 * Starting at -1 lets a version that was never set be told apart from a version of 0.
	 */
	public int version=-1;
	public String getStudentID() {
		return StudentID;
	}
	public void setStudentID(String studentID) {
		StudentID = studentID;
	}
	public String getTestID() {
		return testID;
	}
	public void setTestID(String testID) {
		this.testID = testID;
	}
	public String getTestName() {
		return testName;
	}
	public void setTestName(String testName) {
		this.testName = testName;
	}
	public String getTestDuration() {
		return testDuration;
	}
	public void setTestDuration(String testDuration) {
		this.testDuration = testDuration;
	}
	public String getMaximumMarks() {
		return maximumMarks;
	}
	public void setMaximumMarks(String maximumMarks) {
		this.maximumMarks = maximumMarks;
	}
	public String getTotalQuestion() {
		return totalQuestion;
	}
	public void setTotalQuestion(String totalQuestion) {
		this.totalQuestion = totalQuestion;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getMappedUrl() {
		return MappedUrl;
	}
	public void setMappedUrl(String mappedUrl) {
		MappedUrl = mappedUrl;
	}

}
