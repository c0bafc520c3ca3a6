/*
 * Public-field section result row; every figure, marks and rank included, is a string that must be
 * parsed before arithmetic.
 */
package com.zalvitec.Bean;

public class SectionWise_bean {

    public String SectionId,testID,Name,Average,Attempted,PartialCorrect,InCorrect,CorrectAns,Left;
    public String weightedunattempt,weightAttempted,Marks,Aptitude,Rank,High,Percentile,Total;
    public String Your,Overallrank,MaximumMarks,TotalQuestion,TotalDuration,CutOffStatus,Percentage;
}
