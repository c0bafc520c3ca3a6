/*
 * Keeps a video URL, title and app code private, reachable only through getters and setters, each
 * null until set.
 */
package com.zalvitec.Bean;

public class Video_Bean {

	private String VedioUrl,title,appcode;

	public String getVedioUrl() {
		return VedioUrl;
	}

	public void setVedioUrl(String vedioUrl) {
		VedioUrl = vedioUrl;
	}

	public String getAppcode() {
		return appcode;
	}

	public void setAppcode(String appcode) {
		this.appcode = appcode;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}


}
