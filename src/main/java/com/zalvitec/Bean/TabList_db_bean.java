/*
 * Serializable tab record of a date, start and end times, a name and display settings, all as
 * public strings.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class TabList_db_bean implements Serializable{
    private static final long serialVersionUID = 10000458L;
    public String currentDate, starttime, endtime,tabname,AnswerDisplayTime,ExplDisplayTime,questoinofday;

}
