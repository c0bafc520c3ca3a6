package com.zalvitec.Bean;

/**
 * A test as TestCustomAdapter and TestPopUpAdapter show it: code, name, duration and maximum marks.
 */
public class TestItem {

	/**
	 * No setters or constructor here; each getter gives null until its field is filled.
	 */
	String TestCode, TestName, Duration, MaxMarks;

	public String getTestCode() {
		return TestCode;
	}

	public String getTestName() {
		return TestName;
	}

	public String getDuration() {
		return Duration;
	}

	public String getMaxMarks() {
		return MaxMarks;
	}
}
