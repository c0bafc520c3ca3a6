/*
 * Part of the portal stand-in (see PortalServer): the tests the students take. It keeps the
 * answers an exam screen sends mid-test (SaveMiddleTestAnswers) and the submitted ones
 * (SubmitTestAnswers), each as the app sent them: StudentId, TestId and Answers, a list of
 * {SectionId, QuestionId, Answer (option ids joined by commas, or the text of a subjective
 * answer), IsMarked, QuestionStatus, TimeTaken}. A submission is scored against the test
 * center's questions: a right answer gets the question's marks and a wrong one loses its
 * negative marks; a multi-choice answer of right options only, but not all of them, is partly
 * right and gets their share of the marks; a subjective answer is right when its words are the
 * portal's answer's words.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class Exams {

    /** A question's AnswerStatus in a scored submission. */
    static final int NOT_ATTEMPTED = 0, CORRECT = 1, INCORRECT = 2, PARTLY_CORRECT = 3;

    private final TestCenter testCenter;
    /** By "studentId/testId": the answers last sent mid-test, and the scored submissions in order. */
    private final Map<String, JSONObject> midTest = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> submitted = new LinkedHashMap<String, JSONObject>();

    Exams(Portal portal) {
        testCenter = portal.testCenter;
        portal.rest("SaveMiddleTestAnswers", call -> keep(midTest, new JSONObject(call.body)));
        portal.rest("SubmitTestAnswers", call -> keep(submitted, score(new JSONObject(call.body))));
    }

    private synchronized JSONObject keep(Map<String, JSONObject> into, JSONObject answers) throws Exception {
        into.put(answers.getString("StudentId") + "/" + answers.getString("TestId"), answers);
        return new JSONObject().put("Status", "Success");
    }

    /**
     * The submission with its marks: Marks and MaximumMarks of the test, and Questions, every
     * question of the test in order with its SectionId, QuestionId, UserAnswer, AnswerStatus,
     * Marks, TimeTaken and IsMarked.
     */
    private JSONObject score(JSONObject submission) throws Exception {
        Map<String, JSONObject> answers = new HashMap<String, JSONObject>();
        JSONArray sent = submission.getJSONArray("Answers");
        for (int i = 0; i < sent.length(); i++) {
            answers.put(sent.getJSONObject(i).getString("QuestionId"), sent.getJSONObject(i));
        }
        JSONArray questions = new JSONArray();
        double total = 0, maximum = 0;
        JSONArray sections = testCenter.test(submission.getString("TestId")).getJSONArray("Sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray asked = sections.getJSONObject(i).getJSONArray("Questions");
            for (int j = 0; j < asked.length(); j++) {
                JSONObject question = asked.getJSONObject(j);
                JSONObject answer = answers.get(question.getString("QuestionId"));
                String given = answer == null ? "" : answer.optString("Answer").trim();
                int status = status(question, given);
                double marks = status == CORRECT ? question.getDouble("Marks")
                        : status == INCORRECT ? -question.getDouble("NegativeMarks")
                        : status == PARTLY_CORRECT ? question.getDouble("Marks") * ids(given).size() / question.getJSONArray("Answer").length() : 0;
                total += marks;
                maximum += question.getDouble("Marks");
                questions.put(new JSONObject().put("SectionId", sections.getJSONObject(i).getString("ID"))
                        .put("QuestionId", question.getString("QuestionId")).put("UserAnswer", given).put("AnswerStatus", status)
                        .put("Marks", marks).put("TimeTaken", answer == null ? 0 : answer.optInt("TimeTaken"))
                        .put("IsMarked", answer != null && answer.optBoolean("IsMarked")));
            }
        }
        return submission.put("Questions", questions).put("Marks", total).put("MaximumMarks", maximum);
    }

    private static int status(JSONObject question, String given) throws Exception {
        if (given.isEmpty()) {
            return NOT_ATTEMPTED;
        }
        if (question.getInt("QuestionType") == 2) {
            return words(given).equals(words(question.getString("Answer"))) ? CORRECT : INCORRECT;
        }
        TreeSet<String> right = new TreeSet<String>();
        for (int i = 0; i < question.getJSONArray("Answer").length(); i++) {
            right.add(question.getJSONArray("Answer").getString(i));
        }
        TreeSet<String> chosen = ids(given);
        return chosen.equals(right) ? CORRECT : right.containsAll(chosen) ? PARTLY_CORRECT : INCORRECT;
    }

    private static TreeSet<String> ids(String given) {
        return new TreeSet<String>(Arrays.asList(given.split("\\s*,\\s*")));
    }

    private static String words(String text) {
        return text.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    /** The scored submission of this student's test, or null. */
    synchronized JSONObject submission(String studentId, String testId) {
        return submitted.get(studentId + "/" + testId);
    }

    /** The scored submissions of a test, the earliest first. */
    synchronized List<JSONObject> submissions(String testId) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject submission : submitted.values()) {
            if (submission.optString("TestId").equals(testId)) {
                list.add(submission);
            }
        }
        return list;
    }

    /** The marks of this student's submitted test, or null. */
    public synchronized Double marks(String studentId, String testId) {
        JSONObject submission = submission(studentId, testId);
        return submission == null ? null : submission.optDouble("Marks");
    }

    /** The answer to a question last sent mid-test in this student's test, or null. */
    public synchronized String midTestAnswer(String studentId, String testId, String questionId) {
        JSONObject answers = midTest.get(studentId + "/" + testId);
        JSONArray list = answers == null ? new JSONArray() : answers.optJSONArray("Answers");
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optString("QuestionId").equals(questionId)) {
                return list.optJSONObject(i).optString("Answer");
            }
        }
        return null;
    }
}
