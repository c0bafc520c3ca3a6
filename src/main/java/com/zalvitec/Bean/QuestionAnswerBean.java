/*
 * Holds the state of one test question during an attempt. This covers English and Hindi body and
 * group text, options, selected answers, the explanation, section and test names, and marked and
 * Hindi flags. The four-argument constructor sets the body text, position, section index and
 * question number. The no-argument constructor leaves every field at its declared default. status
 * starts at -1 and question_stat at 1.
 */
package com.zalvitec.Bean;

public class QuestionAnswerBean {

    public String GroupId;
    public String GroupText;
    public String questionid;
    public String IsMultiChoice;
    public String Options;
    public String explanation,explain_hindi;
    public String bodytext,Hindibodytext,HindiGrouptxt;
    public String sectionId;
    public String sectionName;
    public String testId;
    public String testName;
    public String selAnswers;
    public String Anstext;
    public   boolean isMarked,isHindiSupported;
    //0-unattempted  1-correct, 2-incorrect 3-partly correct

    public int status =-1;
    //-1 n.a.
    //1 Not Visited
    //2 not Answered
    //3 Answered
    //4 Marked
//5 Answered and Marked
    public int question_stat =1;
    /**
     * Stays 0 unless the four-argument constructor supplies a number.
     */
    public int questNumber=0;
    public int questiontypeid;

    public int getQuestiontypeid() {
        return questiontypeid;
    }

    public void setQuestiontypeid(int questiontypeid) {
        this.questiontypeid = questiontypeid;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    /**
     * Package-private, so code outside this package reaches it only through getPostion and
     * setPostion.
     */
    int postion;

    public String getQuestionid() {
        return questionid;
    }

    public void setQuestionid(String questionid) {
        this.questionid = questionid;
    }

    public String getBodytext() {
        return bodytext;
    }

    public void setBodytext(String bodytext) {
        this.bodytext = bodytext;
    }

    /**
     * Receives the constructor's section argument.
     */
    public int fragindex;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getGroupText() {
        return GroupText;
    }

    public void setGroupText(String groupText) {
        GroupText = groupText;
    }

    public String getIsMultiChoice() {
        return IsMultiChoice;
    }

    public void setIsMultiChoice(String isMultiChoice) {
        IsMultiChoice = isMultiChoice;
    }

    public String getOptions() {
        return Options;
    }

    public void setOptions(String options) {
        Options = options;
    }

    /**
     * The argument order is section, position, body text, number; the first two are both ints, so
     * swapping them still compiles but stores each value in the other field.
     */
    public QuestionAnswerBean(int section, int position,String bodytext,int questNumber)
    {
        this.bodytext=bodytext;
        this.postion=position;
        this.fragindex=section;
        this.questNumber=questNumber;

    }

    /**
     * Leaves the defaults in place: status -1, question_stat 1, questNumber 0, strings null and
     * booleans false.
     */
    public QuestionAnswerBean() {

    }

    public int getPostion() {
        return postion;
    }

    public void setPostion(int postion) {
        this.postion = postion;
    }

    public String getHindibodytext() {
        return Hindibodytext;
    }

    public void setHindibodytext(String hindibodytext) {
        Hindibodytext = hindibodytext;
    }

    public String getHindiGrouptxt() {
        return HindiGrouptxt;
    }

    public void setHindiGrouptxt(String hindiGrouptxt) {
        HindiGrouptxt = hindiGrouptxt;
    }
}
