/*
 * Public-field holder for one chapter content item: three ids as ints, every other value as a
 * string.
 */
package com.zalvitec.Bean;

public class ChapterContent_Bean {
    public  String  contenttitle,contentimage,contentdescription,contenttype,contentVersion,createDate,fileNameLink,videourl,downloadlink,embededcode;
    public  int contenttypeid,contentid,chapterid;
    public  String content;

}
