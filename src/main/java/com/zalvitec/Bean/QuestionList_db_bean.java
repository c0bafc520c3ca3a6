/*
 * Serializable record of one question. It holds the body text, options, correct and chosen
 * answers, video and question links, explanation and date, all as strings. Most of these are
 * package-private and reached through getter and setter pairs, while group text, multi-choice
 * flag, tab id and question type are public. Nothing is checked on set, so any field may be null.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

public class QuestionList_db_bean implements Serializable{
    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * edits; changing it makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1000000000458L;
    /**
     * Package-private, so classes outside this package must go through the accessors.
     */
    String  QuestionId,BodyText,option1,option2,option3,option4,option5,correctans,AnswerId,VedioUrl,QUrl,options,explain,currenDate;
    /**
     * Private, so getAnsSelected and setAnsSelected are the only way to reach it.
     */
    private String ansSelected;
    /**
     * Public and without accessors, so these are read and written directly.
     */
    public String grouptext,ismultichoice,tabid,questiontype;

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getQUrl() {
        return QUrl;
    }

    public void setQUrl(String qUrl) {
        QUrl = qUrl;
    }

    public String getQuestionId() {
        return QuestionId;
    }

    public void setQuestionId(String questionId) {
        QuestionId = questionId;
    }

    public String getBodyText() {
        return BodyText;
    }

    public void setBodyText(String bodyText) {
        BodyText = bodyText;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getCorrectans() {
        return correctans;
    }

    public void setCorrectans(String correctans) {
        this.correctans = correctans;
    }

    public String getAnswerId() {
        return AnswerId;
    }

    public void setAnswerId(String answerId) {
        AnswerId = answerId;
    }

    public String getVedioUrl() {
        return VedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        VedioUrl = vedioUrl;
    }

    public String getCurrenDate() {
        return currenDate;
    }

    public void setCurrenDate(String currenDate) {
        this.currenDate = currenDate;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    /**
     * Returns null until setAnsSelected has run.
     */
    public String getAnsSelected() {
        return ansSelected;
    }

    public void setAnsSelected(String ansSelected) {
        this.ansSelected = ansSelected;
    }
}
