/*
 * Matches markup-style tokens at a position in a character array, the kind being fixed per
 * instance: a newline, an HTML opening or closing tag, a colon or semicolon, or a number. Like the
 * code rules, match returns a Lexer.Token with the type and the index just past the token, or null
 * when nothing of this kind starts there.
 */
package app.lexer;

public final class MarkupTokenRule implements Lexer.TokenMatcher {
    public static final MarkupTokenRule LF = new MarkupTokenRule(0);
    public static final MarkupTokenRule TAG = new MarkupTokenRule(1);
    public static final MarkupTokenRule COLON_SEMICOLON = new MarkupTokenRule(2);
    public static final MarkupTokenRule NUMBER = new MarkupTokenRule(3);

    public final int kind;

    public MarkupTokenRule(int kind) {
        this.kind = kind;
    }

    @Override
    public Lexer.Token match(char[] arr, int currPos) {
        // Kinds 0 to 2 pick the cases below; any other value, such as 3, takes the number branch.
        switch(kind) {
            case 0: {
                if ((currPos < arr.length) && (arr[currPos] == '\n')) {
                    return new Lexer.Token(Lexer.TOKEN_NEWLINE, currPos + 1);
                }
            }

            break;

            case 1: {
                int newPos = currPos;
                int openingBracePos;

                // A tag needs '<' followed by a letter or '/' and is then scanned to the first
                // '>'; without a '>' the end falls back to currPos and no token is returned.
                if (
                        (arr[newPos] == '<')
                                && (newPos + 1 < arr.length)
                                && (
                                ("qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM").contains(String.valueOf(arr[newPos + 1]))
                                        || (arr[newPos + 1] == '/')
                        )
                ) {
                    while ((newPos < arr.length) && arr[newPos] != '>') {
                        newPos += 1;
                    }

                    openingBracePos = ((newPos < arr.length) && (arr[newPos] == '>')) ? newPos : currPos;
                } else {
                    openingBracePos = currPos;
                }

                // For "<b>x" the '>' sits at index 2, so the token ends at 3.
                if (openingBracePos > currPos) {
                    // The tag is a closing one when '/' follows the '<'
                    return new Lexer.Token(
                            (arr[currPos + 1] == '/') ? Lexer.TOKEN_HTML_TAG_CLOSE : Lexer.TOKEN_HTML_TAG_OPEN,
                            openingBracePos + 1
                    );
                }
            }

            break;

            case 2: {
                if (arr[currPos] == ':') {
                    return new Lexer.Token(Lexer.TOKEN_COLON, currPos + 1);
                }

                if (arr[currPos] == ';') {
                    return new Lexer.Token(Lexer.TOKEN_SEMICOLON, currPos + 1);
                }
            }

            break;

            default: {
                int newPos = currPos;
                char c = arr[newPos];

                // A number starts with a digit, or with a '-' directly followed by a digit; a lone
                // '-' returns null at once.
                if ("0123456789".contains(String.valueOf(c)) || (c == '-')) {
                    if (c == '-') {
                        if ((newPos + 1 < arr.length) && ("0123456789").contains(String.valueOf(arr[newPos + 1]))) {
                            newPos += 2;
                        } else {
                            return null;
                        }
                    } else {
                        newPos += 1;
                    }

                    // Digits and dots are consumed in any mix, so "-1.25;" yields a number token
                    // ending at index 5.
                    while ((newPos < arr.length)
                            && (("0123456789").contains(String.valueOf(arr[newPos])) || (arr[newPos] == '.'))) {
                        newPos += 1;
                    }

                    return new Lexer.Token(Lexer.TOKEN_NUMBER, newPos);
                }
            }
        }

        return null;
    }
}
