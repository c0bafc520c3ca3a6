/*
 * Public-field test entry; its numeric fields default to 0 when they are not assigned.
 */
package com.zalvitec.Bean;

public class PackageTestlist_bean {

    public int testid,duration,maxmarks;
    public String testname;
    public  int scheduletypeid;

}
