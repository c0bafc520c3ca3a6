/*
 * Public-field video entry with URL, title, app code, icon and chapter list.
 */
package com.zalvitec.Bean;

public class Videolist_Bean {

    public String VedioUrl, title, appcode, icon,chapterList;

}
