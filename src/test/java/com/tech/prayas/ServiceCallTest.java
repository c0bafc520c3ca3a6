/*
 * Calls each SOAP method of ServiceCall with the arguments the app passes, parses the string reply
 * as a JSON array, and checks one field of its first object or the array's length.
 */
package com.tech.prayas;

import com.zalvitec.Activity.ServiceCall;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** Each SOAP method of ServiceCall, called as the app would, returns the portal's answer. */
public class ServiceCallTest extends AppTestCase {

    /**
     * A reply that is not a JSON array makes the constructor throw, which fails the test at that
     * call.
     */
    private static JSONArray call(String reply) throws Exception {
        return new JSONArray(reply);
    }

    @Test
    public void everySoapCallReturnsThePortalsAnswer() throws Exception {
        ServiceCall service = new ServiceCall();
        String partner = "PARTNER_ID_PLACEHOLDER";
        // The first argument of every call is the SOAP method name, given again as a string
        // alongside the Java method that sends it.
        assertEquals("1003", call(service.getStudentRegister("StudentRegister", "Neha Rao", "Female", "Indore",
                "9876511111", "neha@mail.example", "neha", "neha@123", "device-1", partner)).getJSONObject(0).getString("StudentID"));
        assertEquals("Welcome Rohan Mehta", call(service.getUserAuthenticate("UserAuthenticate", "device-1", partner,
                "rohan", "rohan@123")).getJSONObject(0).getString("Message"));
        assertEquals("Device registered", call(service.getRegisterNotification("RegisterNotification", partner, "device-1",
                "Pixel", "Google", "9876500002", "rohan@mail.example")).getJSONObject(0).getString("Message"));
        assertEquals("NEET 2027 - B", call(service.getStudentProfileDetails("StudentProfileDetails", "1002"))
                .getJSONObject(0).getString("BatchName"));
        // 2026-12-19 is a Saturday: the weekly test is the day's one period.
        JSONArray saturday = call(service.getTimeTableData("TimeTableData", partner, "2026-12-19", "1001"));
        // Exactly one row is expected for that day.
        assertEquals(1, saturday.length());
        assertEquals("Physics Unit Test 1", saturday.getJSONObject(0).getString("LastNode"));
        JSONArray week = call(service.getStudentTimeTableData("StudentTimeTableData", partner, "2026-12-19", "1001"));
        assertEquals(5, week.length());
        assertEquals("2026-12-19", week.getJSONObject(0).getString("TimeTableDate"));
        assertEquals("PHY-UT1", call(service.getStudentTestListDetails("StudentTestListDetails", partner, "1001"))
                .getJSONObject(0).getString("TestCode"));
        // A student with no results gets an empty array, not an error or a null reply.
        assertEquals(0, call(service.getStudentResultList("StudentResultList", partner, "1001")).length());
    }
}
