/*
 * Part of the portal stand-in (see PortalServer): the question of the day. Its data (quiz.json)
 * holds the tabs, whose times are minutes from now, and the questions, each of one tab (QODId),
 * dated by its Day in days from the day the portal started (0 that day, -1 the day before), with
 * the answers students gave (option ids, by student id). A day's tabs are those with questions
 * that day. The portal's day is the JVM's calendar day in its default time zone, as the app's is.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class Quiz {

    private final JSONArray tabs;
    private final JSONArray questions;
    private final long firstDay = today();

    Quiz(Portal portal) throws Exception {
        JSONObject data = Portal.data("quiz");
        tabs = data.getJSONArray("tabs");
        questions = data.getJSONArray("questions");
        portal.rest("GetListOfQODTabs", this::tabs);
        portal.rest("GetGetQODQuestionClass", this::questions);
    }

    private static long today() {
        Calendar now = Calendar.getInstance();
        return LocalDate.of(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH)).toEpochDay();
    }

    /** The questions of these tabs dated today. */
    private JSONArray todays(List<String> tabIds) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = questions.optJSONObject(i);
            if (question.optInt("Day") == today() - firstDay && tabIds.contains(question.optString("QODId"))) {
                list.put(question);
            }
        }
        return list;
    }

    private Object tabs(Call call) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        long now = System.currentTimeMillis();
        JSONArray reply = new JSONArray();
        for (int i = 0; i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            if (todays(Arrays.asList(tab.getString("QuestionOfDayId"))).length() > 0) {
                JSONObject row = new JSONObject().put("Message", "Success").put("QuestionOfDayId", tab.getString("QuestionOfDayId"))
                        .put("TabName", tab.getString("TabName"));
                for (String time : new String[]{"StartTime", "EndTime", "AnswerDisplayTime", "ExplDisplayTime"}) {
                    row.put(time, format.format(now + tab.getLong(time) * 60000));
                }
                reply.put(row);
            }
        }
        return reply.length() > 0 ? reply : Portal.one(new JSONObject().put("Message", "No data found"));
    }

    private Object questions(Call call) throws Exception {
        JSONArray todays = todays(Arrays.asList(call.param("TabID").split(",")));
        JSONArray reply = new JSONArray();
        for (int i = 0; i < todays.length(); i++) {
            JSONObject question = new JSONObject(todays.getJSONObject(i).toString());
            JSONObject answers = (JSONObject) question.remove("Answers");
            question.remove("Day");
            question.put("Options", question.getJSONArray("Options").toString())
                    .put("AnswerId", answers == null ? "0" : answers.optString(call.param("StudentId"), "0"))
                    .put("GroupId", "0").put("GroupText", question.optString("GroupText"))
                    .put("AnsText", question.optString("AnsText")).put("QURL", "").put("VedioURL", "");
            reply.put(question);
        }
        return reply;
    }
}
