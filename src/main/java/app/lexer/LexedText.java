/*
 * Pairs a fragment of text with one of the Lexer token type codes.
 */
package app.lexer;

public class LexedText {
    public final String text;
    public final int type;

    public LexedText(String text, int type) {
        this.text = text;
        this.type = type;
    }
}
