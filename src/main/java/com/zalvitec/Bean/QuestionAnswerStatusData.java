/*
 * Serializable per-question record of the chosen answer, mark flag, seconds spent, type and status
 * code, with five checked-index strings that start null.
 */
package com.zalvitec.Bean;

import java.io.Serializable;

    public  class QuestionAnswerStatusData implements Serializable {
        public String answerselected;
        public String questionid;
        public boolean isMarked;
        public int timeinSecondsperQues;
        //-1 n.a.
        //1 Not Visited
        //2 not Answered
        //3 Answered
        //4 Marked
        //5 Answered and Marked
        public int question_stat =1;
        public String checkedIndex1=null,checkedIndex2=null,checkedIndex3=null,checkedIndex4=null,checkedIndex5=null;
        public int questype;

    }
