/*
 * A plain holder of a notification's six text columns, filled through setters; Id and Filename can
 * be set, but the class has no getter for them.
 */
package com.zalvitec.Bean;

/**
 * A notification as stored in the notificationList table.
 */
public class Notification_db_bean {

	/**
	 * Package-private, and null until set.
	 */
	String Id,Name,Description,FilePath,Filename,Concerndate;

	public void setId(String id) {
		Id = id;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getDescription() {
		return Description;
	}
	public void setDescription(String description) {
		Description = description;
	}
	public String getFilePath() {
		return FilePath;
	}
	public void setFilePath(String filePath) {
		FilePath = filePath;
	}
	public void setFilename(String filename) {
		Filename = filename;
	}
	public String getConcerndate() {
		return Concerndate;
	}
	public void setConcerndate(String concerndate) {
		Concerndate = concerndate;
	}
}
