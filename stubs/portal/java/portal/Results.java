/*
 * Part of the portal stand-in (see PortalServer): the results of the submitted tests, computed
 * from Exams' scored submissions and the test center's questions. A student's result list (the
 * SOAP StudentResultList, answered through Institute), a test's summary, its sections beside
 * every submission of the test (High and Average), and each question of a section with the
 * student's answer and its status. Rank is one more than the submissions with more marks;
 * percentile is the share of the submissions with at most the student's marks. The portal keeps
 * no cut-offs. A test shows its three analyses unless its data says otherwise (ShowSummary, ...).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public final class Results {

    private static final String[] SHOWN = {"ShowSummary", "ShowTopicAnalysis", "ShowQuestionAnalysis"};

    private final TestCenter testCenter;
    private final Exams exams;
    private final JSONArray tests;

    Results(Portal portal) throws Exception {
        tests = Portal.data("tests").getJSONArray("tests");
        testCenter = portal.testCenter;
        exams = portal.exams;
        portal.rest("GetResultSummaryData", this::summary);
        portal.rest("GetTestSectionWiseSummary", this::sections);
        portal.rest("GetQuestionAnalysis", this::questions);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** Counts and marks of a submission's questions, of one section or (null) of all. */
    private static final class Score {
        int correct, incorrect, partly, left, total;
        double marks, maximum, attemptedMaximum;

        Score(JSONObject submission, JSONObject test, String sectionId) throws Exception {
            JSONArray questions = submission.getJSONArray("Questions");
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (sectionId == null || question.getString("SectionId").equals(sectionId)) {
                    int status = question.getInt("AnswerStatus");
                    double full = asked(test, question.getString("QuestionId")).getDouble("Marks");
                    correct += status == Exams.CORRECT ? 1 : 0;
                    incorrect += status == Exams.INCORRECT ? 1 : 0;
                    partly += status == Exams.PARTLY_CORRECT ? 1 : 0;
                    left += status == Exams.NOT_ATTEMPTED ? 1 : 0;
                    attemptedMaximum += status == Exams.NOT_ATTEMPTED ? 0 : full;
                    maximum += full;
                    marks += question.getDouble("Marks");
                    total++;
                }
            }
        }
    }

    /** The test center's question of this id in the test. */
    private static JSONObject asked(JSONObject test, String questionId) throws Exception {
        JSONArray sections = test.getJSONArray("Sections");
        for (int i = 0; i < sections.length(); i++) {
            JSONArray questions = sections.getJSONObject(i).getJSONArray("Questions");
            for (int j = 0; j < questions.length(); j++) {
                if (questions.getJSONObject(j).getString("QuestionId").equals(questionId)) {
                    return questions.getJSONObject(j);
                }
            }
        }
        return new JSONObject();
    }

    /** Rank and percentile of these marks among the test's submissions, of a section or (null) of all. */
    private double[] standing(JSONObject test, String sectionId, double marks) throws Exception {
        List<JSONObject> all = exams.submissions(test.getString("TestId"));
        int above = 0, atMost = 0;
        for (JSONObject submission : all) {
            double other = new Score(submission, test, sectionId).marks;
            above += other > marks ? 1 : 0;
            atMost += other <= marks ? 1 : 0;
        }
        return new double[]{above + 1, round(100.0 * atMost / all.size())};
    }

    /** The student's submitted tests, in the test center's order, as the result list shows them. */
    JSONArray list(String studentId) throws Exception {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < tests.length(); i++) {
            String testId = tests.getJSONObject(i).getString("TestId");
            JSONObject test = testCenter.test(testId);
            if (exams.submission(studentId, testId) == null) {
                continue;
            }
            Score score = new Score(exams.submission(studentId, testId), test, null);
            double[] standing = standing(test, null, score.marks);
            JSONObject row = new JSONObject().put("TestId", testId).put("TestName", test.getString("TestName"))
                    .put("Marks", score.marks).put("Rank", (int) standing[0]).put("Percentile", standing[1])
                    .put("Correct", score.correct).put("InCorrect", score.incorrect + score.partly).put("UnAttempted", score.left)
                    .put("MaximumMarks", score.maximum).put("Url", "http://www.testportal.example/TestResult?TestId=" + testId + "&StudentId=");
            for (String shown : SHOWN) {
                row.put(shown, test.optBoolean(shown, true));
            }
            rows.put(row);
        }
        return rows;
    }

    private Object summary(Call call) throws Exception {
        JSONObject submission = exams.submission(call.param("StudentId"), call.param("TestID").trim());
        if (submission == null) {
            return new JSONArray();
        }
        JSONObject test = testCenter.test(call.param("TestID"));
        Score score = new Score(submission, test, null);
        double[] standing = standing(test, null, score.marks);
        double weighted = round(100 * score.attemptedMaximum / score.maximum);
        return Portal.one(new JSONObject().put("TotalQuestion", score.total).put("MaximumMarks", score.maximum)
                .put("TotalDurationInMinutes", test.getInt("Duration")).put("Marks", score.marks)
                .put("Percentage", round(100 * score.marks / score.maximum)).put("OverallRank", (int) standing[0])
                .put("CutOffStatus", "NA").put("CorrectAns", score.correct).put("PartialCorrectAns", score.partly)
                .put("IncorrectAns", score.incorrect).put("Percentile", standing[1]).put("WeightedAttempt", weighted)
                .put("WeightedUnAttempt", round(100 - weighted))
                .put("Attempted", round(100.0 * (score.total - score.left) / score.total)));
    }

    private Object sections(Call call) throws Exception {
        JSONObject submission = exams.submission(call.param("StudentId"), call.param("TestID").trim());
        JSONArray rows = new JSONArray();
        if (submission == null) {
            return rows;
        }
        JSONObject test = testCenter.test(call.param("TestID"));
        List<JSONObject> all = exams.submissions(test.getString("TestId"));
        JSONArray sections = test.getJSONArray("Sections");
        for (int i = 0; i < sections.length(); i++) {
            String id = sections.getJSONObject(i).getString("ID");
            Score score = new Score(submission, test, id);
            double high = Double.NEGATIVE_INFINITY, sum = 0;
            for (JSONObject other : all) {
                double marks = new Score(other, test, id).marks;
                high = Math.max(high, marks);
                sum += marks;
            }
            double[] standing = standing(test, id, score.marks);
            rows.put(new JSONObject().put("SectionId", id).put("Name", sections.getJSONObject(i).getString("Name"))
                    .put("Correct", score.correct).put("InCorrect", score.incorrect).put("PartialCorrect", score.partly)
                    .put("Left", score.left).put("Total", score.total).put("High", high).put("Average", round(sum / all.size()))
                    .put("Your", score.marks).put("CutOffStatus", "NA").put("Rank", (int) standing[0]).put("Percentile", standing[1])
                    .put("Aptitude", round(100 * score.marks / score.maximum)));
        }
        return rows;
    }

    /** A section's questions with their answers, the student's answer and its status. */
    private Object questions(Call call) throws Exception {
        JSONObject submission = exams.submission(call.param("StudentId"), call.param("TestID").trim());
        JSONObject section = testCenter.section(call.param("SectionId"));
        JSONArray rows = new JSONArray();
        if (submission == null || !section.optString("TestId").equals(call.param("TestID").trim())) {
            return rows;
        }
        JSONArray scored = submission.getJSONArray("Questions");
        JSONArray questions = section.getJSONArray("Questions");
        for (int i = 0; i < questions.length(); i++) {
            JSONObject question = new JSONObject(questions.getJSONObject(i).toString());
            Object answer = question.remove("Answer");
            JSONArray options = question.getJSONArray("Options");
            StringBuilder answerText = new StringBuilder(answer instanceof String ? (String) answer : "");
            for (int j = 0; j < options.length(); j++) {
                JSONObject option = options.getJSONObject(j);
                boolean right = answer instanceof JSONArray && answer.toString().contains("\"" + option.getString("OptId") + "\"");
                option.put("IsAnswer", right);
                if (right) {
                    answerText.append(answerText.length() > 0 ? ", " : "").append(option.getString("OptionText"));
                }
            }
            for (int j = 0; j < scored.length(); j++) {
                if (scored.getJSONObject(j).getString("QuestionId").equals(question.getString("QuestionId"))) {
                    question.put("UserAnswer", scored.getJSONObject(j).getString("UserAnswer"))
                            .put("AnswerStatus", scored.getJSONObject(j).getInt("AnswerStatus"));
                }
            }
            rows.put(question.put("Options", options.toString()).put("AnsText", answerText.toString()));
        }
        return rows;
    }
}
