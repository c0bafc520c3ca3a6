/*
 * Only the question text and date sit behind accessors; the question id, answer ids and type flags
 * are public strings read directly.
 */
package com.zalvitec.Bean;

public class PreviousQuestionBean {
    private String Question,date;
    public String questId, ansID,selId,isMultiChoice,questionType;
    public String getQuestion() {
        return Question;
    }
    public void setQuestion(String question) {
        Question = question;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
