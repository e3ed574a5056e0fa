package com.welvanex.bibleversekantha;

/**
 * One quiz question: the prompt, its right answer and the four options shown on the buttons.
 */
public class QuestionSet {

    private String question;
    private String correct;
    private String[] options;

    /**
     * The options array is kept as given, not copied. The tests expect correct to be one of the
     * options.
     */
    public QuestionSet(String question, String correct, String[] options) {
        this.question = question;
        this.correct = correct;
        this.options = options;
    }

    public String getQuestion() {
        return question;
    }

    public String getCorrect() {
        return correct;
    }

    public String[] getOptions() {
        return options;
    }
}
