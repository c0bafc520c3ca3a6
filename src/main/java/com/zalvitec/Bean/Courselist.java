/*
 * Public-field pair of a course's name and integer id.
 */
package com.zalvitec.Bean;

public class Courselist {
    public String CourseName;
    public int Courseid;
}
