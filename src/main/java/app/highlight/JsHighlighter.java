/*
 * Colors JavaScript source into a SpannableStringBuilder, doing all the work in the constructor
 * and exposing the result as highlighted. The source is first split into typed LexedText tokens by
 * trying an ordered matcher list at each position. Each token is then appended with one color span
 * chosen by its type, or, for words, by membership in the keyword and literal sets. Every newline
 * is followed by indentation spaces computed from the braces seen so far.
 */
package app.highlight;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import app.lexer.CodeTokenRule;
import app.lexer.LexedText;
import app.lexer.Lexer;
import app.lexer.Lexer.Token;
import app.lexer.Lexer.TokenMatcher;
import app.lexer.MarkupTokenRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class JsHighlighter {
    public final SpannableStringBuilder highlighted;
    public final HashSet<String> jsKeywords = new HashSet<>(Arrays.asList(
            "await", "break", "case", "catch", "class", "const", "continue", "debugger", "default",
            "delete", "do", "else", "export", "extends", "enum", "finally", "for", "function",
            "if", "import", "in", "instanceof", "implements", "interface", "let", "new", "of",
            "package", "private", "protected", "public", "return", "super", "switch", "static",
            "this", "throw", "try", "typeof", "var", "void", "while", "with", "yield"));
    /**
     * Checked after jsKeywords, so a word in both sets would take keyword color; numbers share the
     * literal color.
     */
    public final HashSet<String> jsLiterals = new HashSet<>(Arrays.asList("false", "null", "NaN", "true", "undefined"));

    public JsHighlighter(String sourceCode) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // First matcher that matches wins, so QUOTES runs before COMMENTARY and NUMBER before WORD.
        List<TokenMatcher> matcherList = Arrays.asList(
                MarkupTokenRule.LF,
                CodeTokenRule.SPACE,
                MarkupTokenRule.COLON_SEMICOLON,
                CodeTokenRule.BRACE,
                CodeTokenRule.QUOTES,
                CodeTokenRule.COMMENTARY,
                MarkupTokenRule.NUMBER,
                CodeTokenRule.WORD);
        ArrayList<TokenMatcher> matchers = new ArrayList<>(matcherList);

        ArrayList<LexedText> lexed = new ArrayList<>();
        char[] characters = sourceCode.toCharArray();

        int i = 0;
        token_loop:
        while (i < characters.length) {
            for (TokenMatcher matcher : matchers) {
                Token token = matcher.match(characters, i);
                if (token != null) {
                    lexed.add(new LexedText(sourceCode.substring(i, token.end), token.type));
                    i = token.end;
                    continue token_loop;
                }
            }
            // An unmatched character becomes a one-character type 0 token, which keeps the scan
            // moving; the default branch copies it uncolored.
            lexed.add(new LexedText(sourceCode.substring(i, i + 1), 0));
            i += 1;
        }
        for (int index = 0; index < lexed.size(); index++) {
            LexedText lexedText = lexed.get(index);
            String text = lexedText.text;
            SpannableString newSpan;
            switch (lexedText.type) {
                // line break: indent the following line
                case Lexer.TOKEN_NEWLINE -> {
                    builder.append(text);
                    // opening braces indent, closing ones dedent
                    int indent = lexed.subList(0, index + 1).stream()
                            .map(t -> t.type)
                            .reduce(0, (sum, type) -> {
                                if (type == Lexer.TOKEN_OPENING_BRACE) sum += 1;
                                if (type == Lexer.TOKEN_CLOSING_BRACE) sum = Math.max(sum - 1, 0);
                                return sum;
                            });
                    LexedText nextIndentToken;
                    int nextIndentIndex = index + 1;
                    if (nextIndentIndex < lexed.size()) {
                        nextIndentToken = lexed.get(nextIndentIndex);
                    } else {
                        nextIndentToken = null;
                    }
                    // A line that begins with a closing brace drops one level so it lines up with
                    // its opener. For "{", newline, "a", newline, "}", the first newline gets one
                    // space and the second gets none.
                    int indentLevel = indent;
                    if (nextIndentToken != null) {
                        if (nextIndentToken.type == Lexer.TOKEN_CLOSING_BRACE) {
                            indentLevel = Math.max(indent - 1, 0);
                        }
                    }
                    StringBuilder indentSpaces = new StringBuilder();
                    // One space is added for each level of depth.
                    while (indentLevel > 0) {
                        indentSpaces.append(" ");
                        indentLevel--;
                    }
                    builder.append(indentSpaces.toString());
                }
                case Lexer.TOKEN_WORD -> {
                    String identifier = lexedText.text;
                    SpannableString wordSpan;
                    // Keywords are tested first, then literals; any other word gets the plain
                    // identifier color.
                    if (jsKeywords.contains(identifier)) {
                        wordSpan = colorize(identifier, 0xFFC57BDB);
                    } else if (jsLiterals.contains(identifier)) {
                        wordSpan = colorize(identifier, 0xFFD18F53);
                    } else {
                        wordSpan = colorize(identifier, 0xFFABB2BE);
                    }
                    builder.append(wordSpan);
                }
                case Lexer.TOKEN_QUOTES -> {
                    newSpan = colorize(text, 0xFF8DC379);
                    builder.append(newSpan);
                }
                case Lexer.TOKEN_NUMBER -> {
                    newSpan = colorize(text, 0xFFD18F53);
                    builder.append(newSpan);
                }
                case Lexer.TOKEN_COMMENTARY -> {
                    newSpan = colorize(text, 0xFF5C6370);
                    builder.append(newSpan);
                }
                // All other token types are copied without a span.
                default -> builder.append(text);
            }
        }
        this.highlighted = builder;
    }

    /**
     * Puts one foreground-color span over the whole text, with exclusive bounds so text added
     * later at either edge stays uncolored.
     */
    public final SpannableString colorize(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
