/*
 * Matches one kind of code token at a position in a character array, the kind being fixed per
 * instance: a single space, a word, a brace, a quoted string or a double-slash comment. match
 * returns a Lexer.Token with the token type and the index just past the token. It returns null
 * when the input at that position is not of this kind, so callers can try the rules in turn and
 * continue from the returned end.
 */
package app.lexer;

public final class CodeTokenRule implements Lexer.TokenMatcher {
    public static final CodeTokenRule SPACE = new CodeTokenRule(0);
    public static final CodeTokenRule WORD = new CodeTokenRule(1);
    public static final CodeTokenRule BRACE = new CodeTokenRule(2);
    public static final CodeTokenRule QUOTES = new CodeTokenRule(3);
    public static final CodeTokenRule COMMENTARY = new CodeTokenRule(4);

    public final int kind;

    public CodeTokenRule(int kind) {
        this.kind = kind;
    }

    @Override
    public Lexer.Token match(char[] arr, int currPos) {
        // Kinds 0 to 3 pick the cases below; every other kind, such as 4, takes the comment
        // branch.
        switch (kind) {
            case 0: {
                if ((currPos < arr.length) && (arr[currPos] == ' ')) {
                    return new Lexer.Token(Lexer.TOKEN_WHITESPACE, currPos + 1);
                }
            }

            break;

            case 1: {
                int newPos = currPos;

                // A word must start with a letter; hyphens, underscores and digits count only
                // after that first letter, so "a-1 " ends at index 3 and "-a" gives no token.
                while ((
                        (newPos < arr.length)
                                && (
                                ("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM").contains(String.valueOf(arr[newPos]))
                                        || ((arr[newPos] == '-') && (newPos > currPos))
                                        || ((arr[newPos] == '_') && (newPos > currPos))
                                        || ("0123456789").contains(String.valueOf(arr[newPos])) && (newPos > currPos))
                )
                ) {
                    newPos += 1;
                }

                if (newPos > currPos) {
                    return new Lexer.Token(
                            Lexer.TOKEN_WORD,
                            newPos
                    );
                }
            }

            break;

            case 2: {
                if (arr[currPos] == '{') {
                    return new Lexer.Token(Lexer.TOKEN_OPENING_BRACE, currPos + 1);
                }

                if (arr[currPos] == '}') {
                    return new Lexer.Token(Lexer.TOKEN_CLOSING_BRACE, currPos + 1);
                }
            }

            break;

            case 3: {
                if ((arr[currPos] == '\'') || (arr[currPos] == '\"')) {
                    int newPos = currPos;
                    char quoteChar = arr[newPos];

                    do {
                        // A backslash skips the next character, so an escaped quote does not end
                        // the string; for "ab" in double quotes at index 0 the loop stops at 3 and
                        // the token ends at 4, while an unterminated string yields null.
                        newPos += (arr[newPos] == '\\') ? 2 : 1;
                    } while ((newPos < arr.length) && (arr[newPos] != quoteChar));

                    if (newPos < arr.length) {
                        return new Lexer.Token(Lexer.TOKEN_QUOTES, newPos + 1);
                    }
                }
            }

            break;

            default: {
                if (arr[currPos] == '/') {
                    if ((arr.length > currPos + 1) && (arr[currPos + 1] == '/')) {
                        int newPos = currPos;

                        // The token ends before the newline or at the array end, so the newline
                        // itself is never part of the comment.
                        while ((newPos < arr.length) && (arr[newPos] != '\n')) {
                            newPos += 1;
                        }

                        return new Lexer.Token(Lexer.TOKEN_COMMENTARY, newPos);
                    }
                }
            }
        }

        return null;
    }
}
