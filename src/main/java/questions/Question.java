/*
 * Holder with final fields for one quiz question: test is its zero-based test number within level,
 * answers holds the choice texts, and rightAnswer is the index of the correct choice, which is
 * compared with a button index.
 */
package questions;

public class Question {
    public final int level;
    public final int test;
    public final String text;
    /** The question's code, or null when it has none. */
    public final String code;
    /** Whether the code is HTML/CSS rather than JavaScript. */
    public final boolean css;
    public final String[] answers;
    public final int rightAnswer;

    public Question(int level, int test, String text, String code, boolean css, String[] answers, int rightAnswer) {
        this.level = level;
        this.test = test;
        this.text = text;
        this.code = code;
        this.css = css;
        this.answers = answers;
        this.rightAnswer = rightAnswer;
    }
}
