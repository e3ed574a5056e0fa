/*
 * Holds three fixed questions, each with four choices and a correct answer, in parallel arrays
 * read by index through the three getters.
 */
package com.welvanex.bibleversekantha;

public class QuestionLibrary {

    /**
     * Entry i of mQuestions, mChoices and mCorrectAnswers belong together, so all three arrays
     * need the same length; an index outside 0..2 throws ArrayIndexOutOfBoundsException.
     */
    private String mQuestions[] = {
            "this is the first question",
            "this is the second question",
            "this is the third question"

    };

    private String mChoices[][] = {
            {"1","2","3","4"},
            {"2","3","4","5"},
            {"3","4","5","6"}
    };

    private String mCorrectAnswers[] = {
            "3",
            "5",
            "4"
    };

    public String getQuestion(int index){

        return mQuestions[index];
    }

    public String[] getChoices(int index){

        return mChoices[index];

    }

    public String getcorrectanswer(int index){

        return mCorrectAnswers[index];

    }
}
