/*
 * Immutable pair of strings; both fields are set only in the constructor and have no setters.
 */
package au.edu.drarinex.msa.presentation.viewmodels;

/**
 * One question of the support FAQ with its answer (the answer may hold HTML markup).
 */
public class FaqItem {
    private String question;
    private String answer;

    public FaqItem(String question, String answer) {
        this.question = question;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
