/*
 * Serializable chapter record. Its counts and ids are public ints that default to 0, and its
 * names, links and dates are strings that default to null. Only chaptername and chapterid have
 * accessors; the other fields are read directly, as the adapter does.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class ChapterList implements Serializable{

    public int chapterid;
    public int fileSizes;
    public int totalFile;
    public int totalVideo;
    public int totalHtml;
    public int totalAssign;
    public int totalRead;
    public int totalUnread;
    public String examGroupName;
    public String createDate;
    public String activeTill;
    public String chaptername,chapterimage,chaptDesc,contentversion,isActive,chapterNotesLink;



    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public int getChapterid() {
        return chapterid;
    }

    public void setChapterid(int chapterid) {
        this.chapterid = chapterid;
    }

}
