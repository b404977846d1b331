/*
 * Defines the integer token type codes shared by the matching rules, the Token result that pairs a
 * type with the end index of a match, and the TokenMatcher contract that every rule implements.
 */
package app.lexer;

public class Lexer {
    public static final int START = 0;
    public static final int TOKEN_WHITESPACE = 1;
    public static final int TOKEN_NEWLINE = 2;
    public static final int TOKEN_WORD = 3;
    public static final int TOKEN_HTML_TAG_OPEN = 4;
    public static final int TOKEN_HTML_TAG_CLOSE = 5;
    public static final int TOKEN_OPENING_BRACE = 6;
    public static final int TOKEN_CLOSING_BRACE = 7;
    public static final int TOKEN_COLON = 8;
    public static final int TOKEN_SEMICOLON = 9;
    public static final int TOKEN_QUOTES = 10;
    public static final int TOKEN_NUMBER = 11;
    public static final int TOKEN_COMMENTARY = 12;

    public static class Token {
        public final int type;
        /**
         * Exclusive end: the index of the first character after the token.
         */
        public final int end;

        public Token(int type, int end) {
            this.type = type;
            this.end = end;
        }
    }

    public interface TokenMatcher {
        Token match(char[] arr, int currPos);
    }
}
