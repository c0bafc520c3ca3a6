/*
 * Serializable holder for a booklet's id, name, image, version, description, creation date and
 * counts. All of these values, counts included, are strings, so callers must parse them before
 * doing any arithmetic. Each accessor pair stores and returns its value unchanged, with no checks.
 * A field that is never set stays null.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class Booklet_bean implements Serializable{
    /**
     * Totalhtml, Totalfile and Totalvideo hold counts as text, e.g. "12", not as ints.
     */
    private String bookletid,bookletname,bookletimage,chapterversion,Totalhtml,Totalfile,Totalvideo,descrip,createdate;
    private String Totalchapters;



    public String getTotalchapters() {
        return Totalchapters;
    }

    /**
     * The parameter name differs from the field only in case, so the assignment needs no this.
     * prefix.
     */
    public void setTotalchapters(String totalchapters) {
        Totalchapters = totalchapters;
    }

    public String getDescrip() {
        return descrip;
    }

    public void setDescrip(String descrip) {
        this.descrip = descrip;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getTotalhtml() {
        return Totalhtml;
    }

    public void setTotalhtml(String totalhtml) {
        Totalhtml = totalhtml;
    }

    public String getTotalfile() {
        return Totalfile;
    }

    public void setTotalfile(String totalfile) {
        Totalfile = totalfile;
    }

    public String getTotalvideo() {
        return Totalvideo;
    }

    public void setTotalvideo(String totalvideo) {
        Totalvideo = totalvideo;
    }

    public String getBookletid() {
        return bookletid;
    }

    public void setBookletid(String bookletid) {
        this.bookletid = bookletid;
    }

    public String getBookletname() {
        return bookletname;
    }

    public void setBookletname(String bookletname) {
        this.bookletname = bookletname;
    }

    public String getBookletimage() {
        return bookletimage;
    }

    public void setBookletimage(String bookletimage) {
        this.bookletimage = bookletimage;
    }

    public String getChapterversion() {
        return chapterversion;
    }

    public void setChapterversion(String chapterversion) {
        this.chapterversion = chapterversion;
    }
}
