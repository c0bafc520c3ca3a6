/*
 * Holds one schedule entry: times, location, faculty name and image path, attendance status,
 * status and date.
 */
package com.zalvitec.Bean;

public class Schedulemodel {

	public String status=null;
	/**
	 * Defaults to an empty string, unlike the other fields here, which start null.
	 */
	public String name="";
	public String Location=null;

	public String LastNode=null;
	public String StartTimeOnly=null;
	public String EndTimeOnly=null;

	public String AttendanceStatus=null;
	public String facultyName=null;

	public String FacultyImagePath=null;

	public String Id;
	public String TimeTableDate=null;

	/**
	 * Leaves name as "" and every other field null.
	 */
	public Schedulemodel()
	{

	}
	/**
	 * Takes all eleven values as strings in an order that differs from the field order, so
	 * misplaced arguments still compile.
	 */
	public Schedulemodel(String Id,String facultyName,String StartTimeOnly,
						 String EndTimeOnly,
						 String LastNode,
						 String Location,
						 String FacultyImagePath,String name,String AttendanceStatus,String status,String TimeTableDate)
	{
		this.name=name;
		this.facultyName=facultyName;
		this.StartTimeOnly=StartTimeOnly;
		this.EndTimeOnly=EndTimeOnly;
		this.LastNode=LastNode;
		this.Location=Location;
		this.Id=Id;
		this.FacultyImagePath=FacultyImagePath;
		this.AttendanceStatus=AttendanceStatus;
		this.status=status;
		this.TimeTableDate=TimeTableDate;
	}
}
