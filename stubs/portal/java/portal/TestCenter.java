/*
 * Part of the portal stand-in (see PortalServer): the test center, from portal/tests.json. Test
 * packages, each student's tests with their schedule windows (minutes from now in the data, so
 * a window is open, still to come or closed on any date), versions, instructions, sections and
 * questions. Each question keeps its marks and its answer (correct option ids, or the text of a
 * subjective one) for scoring; the questions a test sends to the app leave the answers out.
 * Question images live under FileCache.testbaseurl and are named in the questions' HTML.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TestCenter {

    private static final Pattern IMAGE = Pattern.compile("http://files\\.testportal\\.example/Images/[^\"\\\\\\s]+");

    private final JSONArray packages;
    private final JSONArray tests;

    TestCenter(Portal portal) throws Exception {
        JSONObject data = Portal.data("tests");
        packages = data.getJSONArray("packages");
        tests = data.getJSONArray("tests");
        portal.rest("GetListOfTestPackageForAndroid", this::packages);
        portal.rest("GetTestNamedetailbyTestpackageIdForAndroid", this::packageTests);
        portal.rest("GetTestListForMobileAppNew", this::testList);
        portal.rest("GetTestVersion", call -> new JSONArray().put(test(call.param("TestId")).getInt("Version")));
        portal.rest("GetTestInstruction", this::instruction);
        portal.rest("GetTestSection", this::sections);
        portal.rest("GetQuestionsBySectionId", this::questions);
        portal.rest("GetImageUrlBySectionId", this::images);
    }

    /** The test of this id, or an empty object. */
    JSONObject test(String testId) {
        for (int i = 0; i < tests.length(); i++) {
            if (tests.optJSONObject(i).optString("TestId").equals(testId.trim())) {
                return tests.optJSONObject(i);
            }
        }
        return new JSONObject();
    }

    /** The section of this id (with its test's id as "TestId"), or an empty object. */
    JSONObject section(String sectionId) throws Exception {
        for (int i = 0; i < tests.length(); i++) {
            JSONArray sections = tests.optJSONObject(i).getJSONArray("Sections");
            for (int j = 0; j < sections.length(); j++) {
                if (sections.optJSONObject(j).optString("ID").equals(sectionId.trim())) {
                    return sections.optJSONObject(j).put("TestId", tests.optJSONObject(i).getInt("TestId"));
                }
            }
        }
        return new JSONObject();
    }

    private static boolean isFor(JSONObject test, String studentId) {
        JSONArray students = test.optJSONArray("Students");
        for (int i = 0; students != null && i < students.length(); i++) {
            if (students.optString(i).equals(studentId.trim())) {
                return true;
            }
        }
        return false;
    }

    private static String time(JSONObject test, String minutesKey, String pattern) {
        long at = System.currentTimeMillis() + test.optLong(minutesKey) * 60000L;
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(at));
    }

    /** The test as the lists show it; marks and question counts come from its questions. */
    private static JSONObject listed(JSONObject test, String studentId) throws Exception {
        int marks = 0, count = 0;
        JSONArray sections = test.getJSONArray("Sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray questions = sections.getJSONObject(i).getJSONArray("Questions");
            for (int j = 0; j < questions.length(); j++) {
                marks += questions.getJSONObject(j).getInt("Marks");
                count++;
            }
        }
        String dateTime = "yyyy-MM-dd'T'HH:mm:ss";
        return new JSONObject().put("StudentID", Integer.parseInt(studentId)).put("TestID", test.getInt("TestId"))
                .put("TestId", test.getInt("TestId")).put("TestName", test.getString("TestName"))
                .put("TestDurationMinutes", test.getInt("Duration")).put("Duration", test.getInt("Duration"))
                .put("MaximumMarks", marks).put("TotalQuestion", count).put("PartnerID", 1)
                .put("MappedUrl", "").put("TestVersion", test.getInt("Version"))
                .put("SelectedSlotId", test.getString("SelectedSlotId")).put("AllotedSetId", test.getString("AllotedSetId"))
                .put("ScheduleStartDateTime", time(test, "StartMinutes", dateTime))
                .put("ScheduleEndDateTime", time(test, "EndMinutes", dateTime))
                .put("ScheduleTypeId", test.getInt("ScheduleTypeId"))
                .put("CreatedDateTime", time(test, "CreatedMinutes", dateTime + ".SSS"));
    }

    private Object packages(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = new JSONObject(packages.getJSONObject(i).toString());
            JSONArray ids = (JSONArray) pack.remove("Tests");
            StringBuilder list = new StringBuilder();
            for (int j = 0; j < ids.length(); j++) {
                if (isFor(test(ids.getString(j)), call.param("StudentId"))) {
                    list.append(list.length() > 0 ? "," : "").append(ids.getString(j));
                }
            }
            reply.put(pack.put("TestList", list.toString()));
        }
        return reply;
    }

    private Object packageTests(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < packages.length(); i++) {
            JSONObject pack = packages.getJSONObject(i);
            if (pack.optString("TestPackageId").equals(call.param("TestPackageId"))) {
                JSONArray ids = pack.getJSONArray("Tests");
                for (int j = 0; j < ids.length(); j++) {
                    if (isFor(test(ids.getString(j)), call.param("StudentId"))) {
                        reply.put(listed(test(ids.getString(j)), call.param("StudentId")));
                    }
                }
            }
        }
        return reply;
    }

    private Object testList(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        for (int i = 0; i < tests.length(); i++) {
            if (isFor(tests.getJSONObject(i), call.param("studentid"))) {
                reply.put(listed(tests.getJSONObject(i), call.param("studentid")));
            }
        }
        return reply;
    }

    private Object instruction(Call call) throws Exception {
        JSONObject test = test(call.param("TestID"));
        if (!isFor(test, call.param("StudentId"))) {
            return new JSONArray();
        }
        return Portal.one(new JSONObject().put("TestId", test.getInt("TestId")).put("TestName", test.getString("TestName"))
                .put("Instruction", test.getString("Instruction")).put("TestDurationInMinutes", test.getInt("Duration")));
    }

    private Object sections(Call call) throws Exception {
        JSONObject test = test(call.param("TestID"));
        JSONArray reply = new JSONArray();
        if (isFor(test, call.param("StudentId"))) {
            JSONArray sections = test.getJSONArray("Sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                reply.put(new JSONObject().put("ID", section.getString("ID")).put("Name", section.getString("Name"))
                        .put("Instruction", section.getString("Instruction")));
            }
        }
        return reply;
    }

    /** A section's questions as the exam shows them: no answers, options as OptId and texts. */
    private Object questions(Call call) throws Exception {
        JSONObject section = section(call.param("SectionId"));
        JSONArray reply = new JSONArray();
        if (section.optString("TestId").equals(call.param("TestID")) && isFor(test(call.param("TestID")), call.param("StudentId"))) {
            JSONArray questions = section.getJSONArray("Questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = new JSONObject(questions.getJSONObject(i).toString());
                question.remove("Answer");
                question.remove("Expl");
                question.remove("ExplHindi");
                reply.put(question.put("Options", question.getJSONArray("Options").toString()));
            }
        }
        return reply;
    }

    private Object images(Call call) throws Exception {
        JSONArray reply = new JSONArray();
        JSONArray questions = section(call.param("SectionId")).optJSONArray("Questions");
        for (int i = 0; questions != null && i < questions.length(); i++) {
            Matcher image = IMAGE.matcher(questions.getJSONObject(i).toString().replace("\\/", "/"));
            while (image.find()) {
                reply.put(new JSONObject().put("ImgUrl", image.group()));
            }
        }
        return reply;
    }
}
