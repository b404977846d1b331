package app.lexer;

public class LexedText {
    public final String text;
    public final int index;

    public LexedText(String text, int index) {
        this.text = text;
        this.index = index;
    }
}
