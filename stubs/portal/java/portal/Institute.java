/*
 * Part of the portal stand-in (see PortalServer): the institute's side of a student. Profiles
 * (details beside the account), the weekly time table of each batch (periods by weekday; the
 * batch's tests are periods too), and the notifications of all batches or of one batch, with the
 * files they attach (served under /api/Files/).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

public final class Institute {

    private final Portal portal;
    private final JSONObject data;

    Institute(Portal portal) throws Exception {
        this.portal = portal;
        data = Portal.data("institute");
        portal.soap("StudentProfileDetails", this::profile);
        portal.soap("TimeTableData", this::timeTable);
        portal.soap("StudentTimeTableData", this::week);
        portal.soap("StudentTestListDetails", this::tests);
        portal.soap("StudentResultList", this::results);
        portal.rest("GetNotificationListForAndroid", this::notifications);
        portal.files(data.getJSONObject("files"));
    }

    /** The institute's record of a student (batch, photo, ...), empty for one it has none of. */
    private JSONObject record(String studentId) {
        JSONArray profiles = data.optJSONArray("profiles");
        for (int i = 0; i < profiles.length(); i++) {
            if (profiles.optJSONObject(i).optString("StudentID").equals(studentId)) {
                return profiles.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    private Object profile(Call call) throws Exception {
        String studentId = call.param("StudentId");
        JSONObject student = portal.accounts.student(studentId);
        if (student == null) {
            return new JSONArray();
        }
        JSONObject record = record(studentId);
        return Portal.one(new JSONObject().put("StudentID", studentId).put("FullName", student.optString("Name"))
                .put("EmailID", student.optString("EmailID")).put("Photo", record.optString("Photo"))
                .put("BatchName", record.optString("BatchName")).put("UniqueStudentID", record.optString("UniqueStudentID"))
                .put("MobileNo", student.optString("MobileNo")).put("PartnerID", data.optString("PartnerID"))
                .put("StudentStatus", record.optString("StudentStatus", student.optBoolean("Active") ? "Active" : "Inactive"))
                .put("Address", student.optString("Address")).put("Gender", student.optString("Gender")));
    }

    /** The periods of the student's batch held on this weekday ("MON".."SUN"), or on any day for null. */
    private JSONArray periods(String studentId, String day) {
        String batch = record(studentId).optString("BatchName", null);
        JSONArray periods = data.optJSONArray("periods");
        JSONArray held = new JSONArray();
        for (int i = 0; batch != null && i < periods.length(); i++) {
            JSONObject period = periods.optJSONObject(i);
            if (period.optString("Batch").equals(batch) && (day == null || period.optString("Days").contains(day))) {
                held.put(period);
            }
        }
        return held;
    }

    private JSONObject row(JSONObject period, String id, String date) throws Exception {
        String image = data.optJSONObject("faculty").optString(period.optString("Faculty"), null);
        return new JSONObject().put("Id", id).put("status", "Scheduled").put("name", period.optString("Name"))
                .put("Location", period.optString("Location")).put("LastNode", period.optString("Subject"))
                .put("StartTimeOnly", period.optString("Start")).put("EndTimeOnly", period.optString("End"))
                .put("AttendanceStatus", "").put("FacultyName", period.optString("Faculty"))
                .put("FacultyImagePath", image == null ? "" : "http://files.testportal.example/Images/" + image)
                .put("TimeTableDate", date);
    }

    /** The day's periods; each row's Id is the date and the period's id, unique across days. */
    private Object timeTable(Call call) throws Exception {
        String date = call.param("selectedDate");
        DayOfWeek day = LocalDate.parse(date).getDayOfWeek();
        JSONArray periods = periods(call.param("studentid"), day.getDisplayName(TextStyle.SHORT, Locale.US).toUpperCase(Locale.US));
        JSONArray rows = new JSONArray();
        for (int i = 0; i < periods.length(); i++) {
            rows.put(row(periods.getJSONObject(i), date + "-" + periods.getJSONObject(i).getString("Id"), date));
        }
        return rows;
    }

    /** The batch's week from the date asked for: every period with its weekdays, dated with it. */
    private Object week(Call call) throws Exception {
        JSONArray periods = periods(call.param("studentid"), null);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < periods.length(); i++) {
            JSONObject period = periods.getJSONObject(i);
            rows.put(row(period, period.getString("Id"), call.param("selectedDate")).put("Days", period.optString("Days")));
        }
        return rows;
    }

    /** The tests the batch's time table holds. */
    private Object tests(Call call) throws Exception {
        JSONArray periods = periods(call.param("studentid"), null);
        JSONArray tests = new JSONArray();
        for (int i = 0; i < periods.length(); i++) {
            JSONObject test = periods.getJSONObject(i).optJSONObject("Test");
            if (test != null) {
                tests.put(new JSONObject(test.toString()).put("TestName", periods.getJSONObject(i).getString("Subject"))
                        .put("Days", periods.getJSONObject(i).getString("Days")));
            }
        }
        return tests;
    }

    /** The student's results: a row for each test submitted (see Results). */
    private Object results(Call call) throws Exception {
        return portal.results.list(call.param("Studentid"));
    }

    /** The active notifications of the type asked for, for all batches or the student's. */
    private Object notifications(Call call) throws Exception {
        String batch = record(call.param("StudentId")).optString("BatchName");
        JSONArray all = data.optJSONArray("notifications");
        JSONArray shown = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject notice = all.getJSONObject(i);
            String to = notice.optString("Batch");
            if (notice.optString("IsActive").equals("1") && notice.optString("NotificationTypeId").equals(call.param("NotificationTypeId"))
                    && (to.isEmpty() || to.equals(batch))) {
                shown.put(new JSONObject(notice.toString()).put("IsDelete", "0").put("IsNew", "1")
                        .put("CreateDate", notice.optString("PublishDate")).put("EditedOn", notice.optString("PublishDate")));
            }
        }
        return shown;
    }
}
