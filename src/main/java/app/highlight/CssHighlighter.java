/*
 * Turns a string of mixed markup and CSS into a colored SpannableStringBuilder, doing all the work
 * in the constructor and exposing the result through highlighted. The input is first cut into a
 * flat list of LexedText tokens by trying an ordered list of matchers at each position. Each token
 * is then colored by its type and its neighbours, and each tag token is lexed again internally so
 * its attribute names and values get their own colors. Every newline token is followed by
 * indentation spaces derived from the opening and closing tags and braces seen so far, and the
 * word sets are only read.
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

public class CssHighlighter {
    /**
     * Holds the complete output and is assigned once, at the end of the constructor, so any later
     * read sees the finished text.
     */
    public final SpannableStringBuilder highlighted;
    /**
     * A word token found here takes property color only when the next token is a colon, so a name
     * such as "left", which is also in cssKeywords, is colored as a value when used as one.
     */
    public final HashSet<String> cssProperties = new HashSet<>(Arrays.asList(
            "all", "background-size", "background", "box-sizing", "border", "border-radius",
            "bottom", "background-clip", "border-spacing", "border-collapse", "border-color",
            "border-width", "border-style", "background-color", "color", "content", "clear",
            "display", "flex-grow", "flex-shrink", "font-size", "font", "float", "flex-direction",
            "font-weight", "grid-template-columns", "grid-template-rows", "grid", "grid-column-start",
            "grid-column-end", "grid-row-start", "grid-row-end", "height", "line-height", "left",
            "margin-top", "margin-bottom", "margin-left", "margin-right", "margin", "min-width",
            "max-width", "min-height", "max-height", "overflow", "outline-color", "padding",
            "padding-left", "padding-right", "padding-top", "padding-bottom", "position", "right",
            "top", "text-decoration", "width", "writing-mode"));
    public final HashSet<String> cssKeywords = new HashSet<>(Arrays.asList(
            "auto", "absolute", "Arial", "border-box", "blue", "black", "bold", "content-box", "center",
            "contain", "cover", "currentColor", "collapse", "column", "dashed", "end", "flex",
            "green", "grid", "hidden", "Helvetica", "inherit", "initial", "inline-flex",
            "inline-block", "left", "middle", "no-repeat", "normal", "padding-box", "red",
            "relative", "right", "solid", "start", "unset", "underline", "vertical-lr", "yellow",
            "white", "important", "size-value", "scale-value", "text-size"));
    /**
     * Consulted only inside tags, and never for the first part of a tag's content, which is
     * normally the tag name.
     */
    public final HashSet<String> htmlAttributes = new HashSet<>(Arrays.asList("class", "checked", "id", "href", "lang", "src", "style", "value"));
    /**
     * Matched both against whole word tokens such as "px" and against single unmatched characters
     * such as "%".
     */
    public final HashSet<String> cssUnits = new HashSet<>(Arrays.asList(
            "px", "em", "%", "rem", "vw", "vh", "vmax", "vmin"));

    public CssHighlighter(String code) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Order matters because the first matcher that matches wins. TAG is tried before COLON_SEMICOLON so
        // a whole tag becomes one token and its "<" is not split off as punctuation.
        List<TokenMatcher> matcherList = Arrays.asList(
                MarkupTokenRule.TAG,
                MarkupTokenRule.LF,
                CodeTokenRule.SPACE,
                MarkupTokenRule.COLON_SEMICOLON,
                CodeTokenRule.BRACE,
                CodeTokenRule.QUOTES,
                MarkupTokenRule.NUMBER,
                CodeTokenRule.WORD);
        ArrayList<TokenMatcher> matchers = new ArrayList<>(matcherList);

        ArrayList<LexedText> lexed = new ArrayList<>();
        char[] characters = code.toCharArray();

        int i = 0;
        token_loop:
        while (i < characters.length) {
            for (TokenMatcher matcher : matchers) {
                Token token = matcher.match(characters, i);
                if (token != null) {
                    // The token text is cut from the original string between the current position
                    // and the end the matcher reports, so i jumps straight past the whole token.
                    lexed.add(new LexedText(code.substring(i, token.end), token.type));
                    i = token.end;
                    continue token_loop;
                }
            }
            // When no matcher applies, the single character is emitted with type 0 so the scan
            // still advances; such tokens get the unit and dash handling below.
            lexed.add(new LexedText(code.substring(i, i + 1), 0));
            i += 1;
        }
        // Used only by newline tokens, and each of them assigns it before use.
        int indentLevel;
        for (int index = 0; index < lexed.size(); index++) {
            LexedText lexedText = lexed.get(index);
            String text = lexedText.text;
            SpannableString newSpan;
            switch (lexedText.type) {
                // opening and closing tags
                case Lexer.TOKEN_HTML_TAG_OPEN, Lexer.TOKEN_HTML_TAG_CLOSE:
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    // Strips the delimiters: one character at each end for the open form, or "</"
                    // and ">" for the close form. For <div class="a"> this leaves div class="a",
                    // and the delimiters are added back uncolored around the colored parts.
                    String tagContent = lexedText.type == Lexer.TOKEN_HTML_TAG_OPEN ? text.substring(1, text.length() - 1) : text.substring(2, text.length() - 1);
                    stringBuilder.append(lexedText.type == Lexer.TOKEN_HTML_TAG_OPEN ? "<" :"</");
                    List<TokenMatcher> tagTokenList = Arrays.asList(
                            CodeTokenRule.SPACE,
                            CodeTokenRule.QUOTES,
                            CodeTokenRule.WORD);
                    ArrayList<TokenMatcher> tagTokenizer = new ArrayList<>(tagTokenList);

                    ArrayList<LexedText> tagResult = new ArrayList<>();
                    char[] tagContentCharacters = tagContent.toCharArray();

                    // The tag content is lexed with only spaces, quotes and words, using the same
                    // first-match loop as the outer scan.
                    int j = 0;
                    tagContentLoop:
                    while (j < tagContentCharacters.length) {
                        for (TokenMatcher matcher : tagTokenizer) {
                            Token token = matcher.match(tagContentCharacters, j);
                            if (token != null) {
                                tagResult.add(new LexedText(tagContent.substring(j, token.end), token.type));
                                j = token.end;
                                continue tagContentLoop;
                            }
                        }
                        tagResult.add(new LexedText(tagContent.substring(j, j + 1), 0));
                        j += 1;
                    }
                    for (int k = 0; k < tagResult.size(); k++) {
                        LexedText tagTokenLexed = tagResult.get(k);
                        String tagTokenLexedText = tagTokenLexed.text;
                        SpannableString tagSpan;
                        switch (tagTokenLexed.type) {
                            case Lexer.TOKEN_WORD -> {
                                // The k > 0 check keeps the first part, normally the tag name,
                                // from taking attribute color even if it is spelled like an
                                // attribute.
                                if (htmlAttributes.contains(tagTokenLexedText) && (k > 0))
                                    tagSpan = colorize(tagTokenLexedText, 0xFF8BE9FD);
                                else tagSpan = colorize(tagTokenLexedText, 0xFF6272A4);
                            }
                            case Lexer.TOKEN_QUOTES -> tagSpan = colorize(tagTokenLexedText, 0xFFFFB86C);
                            case 0 -> {
                                // Type 0 parts are single characters here, so "=" and "/" get the
                                // punctuation color and anything else gets the tag color.
                                if ("=/".contains(tagTokenLexedText)) tagSpan = colorize(tagTokenLexedText, 0xFFABB2BE);
                                else tagSpan = colorize(tagTokenLexedText, 0xFF6272A4);
                            }
                            default -> tagSpan = colorize(tagTokenLexedText, 0xFF6272A4);
                        }
                        stringBuilder.append(tagSpan);
                    }
                    // The ">" is always appended, so a self-closing tag keeps its "/" as a colored
                    // part just before it.
                    stringBuilder.append(">");
                    builder.append(stringBuilder);
                    break;
                case Lexer.TOKEN_QUOTES:
                    newSpan = colorize(text, 0xFFFFB86C);
                    builder.append(newSpan);
                    break;
                case Lexer.TOKEN_NUMBER:
                    newSpan = colorize(text, 0xFF50FA7B);
                    builder.append(newSpan);
                    break;
                // line break: indent the following line
                case Lexer.TOKEN_NEWLINE:
                    builder.append(text);
                    // opening tags and braces indent, closing ones dedent
                    int indent = lexed.subList(0, index + 1).stream()
                            .map(t -> t.type)
                            .reduce(0, (sum, type) -> {
                                if (type == Lexer.TOKEN_HTML_TAG_OPEN || type == Lexer.TOKEN_OPENING_BRACE) sum += 1;
                                if (type == Lexer.TOKEN_HTML_TAG_CLOSE || type == Lexer.TOKEN_CLOSING_BRACE) sum = Math.max(sum - 1, 0);
                                return sum;
                            });
                    LexedText nextIndentToken;
                    int nextIndentIndex = index + 1;
                    if (nextIndentIndex < lexed.size()) {
                        nextIndentToken = lexed.get(nextIndentIndex);
                    } else {
                        nextIndentToken = null;
                    }
                    if (nextIndentToken != null) {
                        // The closing token is not yet counted, so the line that starts with it is
                        // pulled back one level to line up with its opener. For "{", newline, "a",
                        // newline, "}", the first newline gets one space and the second gets none.
                        if (nextIndentToken.type == Lexer.TOKEN_HTML_TAG_CLOSE || nextIndentToken.type == Lexer.TOKEN_CLOSING_BRACE) {
                            indentLevel = Math.max(indent- 1, 0);
                        } else {
                            indentLevel = indent;
                        }
                    } else indentLevel = indent;
                    // Each level of depth is one space.
                    StringBuilder indentSpaces = new StringBuilder();
                    while (indentLevel > 0) {
                        indentSpaces.append(" ");
                        indentLevel--;
                    }
                    builder.append(indentSpaces.toString());
                    break;
                case Lexer.TOKEN_WORD: {
                    String identifier = lexedText.text;
                    boolean up = (index + 1) < lexed.size();
                    boolean down = index > 0;
                    LexedText nextToken = up ? lexed.get(index + 1) : null;
                    LexedText prevToken = down ? lexed.get(index - 1) : null;

                    SpannableString wordSpan;
                    // Only a word that sits directly between an opening and a closing tag, with no
                    // space token around it, counts as element text, as hi does in <b>hi</b>.
                    if (prevToken != null && nextToken != null && prevToken.type == Lexer.TOKEN_HTML_TAG_OPEN && nextToken.type == Lexer.TOKEN_HTML_TAG_CLOSE) {
                        // text between an opening and a closing tag
                        wordSpan = colorize(identifier, 0xFFF8F8F2);
                    } else if (cssProperties.contains(identifier) && nextToken != null && nextToken.type == Lexer.TOKEN_COLON) {
                        // check if the identifier is a property
                        wordSpan = colorize(identifier, 0xFF8BE9FD);
                    } else if (cssKeywords.contains(identifier)
                            || identifier.length() > 0 && "0123456789".contains(String.valueOf(identifier.charAt(0))) || cssUnits.contains(identifier)) {
                        // check if the identifier is a css keyword, number, css unit token
                        wordSpan = colorize(identifier, 0xFF50FA7B);
                    } else {
                        wordSpan = colorize(identifier, 0xFFABB2BE);
                    }
                    builder.append(wordSpan);
                    break;
                }
                case 0:
                    if (cssUnits.contains(text)) {
                        newSpan = colorize(text, 0xFF50FA7B);
                    } else {
                        boolean up = (index + 1) < lexed.size();
                        boolean down = index > 0;
                        LexedText nextToken = up ? lexed.get(index + 1) : null;
                        LexedText prevToken = down ? lexed.get(index - 1) : null;
                        // A dash is colored when both neighbours exist and exactly one of them is
                        // also a dash. In a pair of dashes between other tokens both dashes are
                        // colored, while the middle dash of three, or a dash at either end of the
                        // input, stays plain.
                        if (nextToken != null && prevToken != null && text.equals("-")
                                && ((nextToken.text.equals("-") && !prevToken.text.equals("-"))
                                || (!nextToken.text.equals("-") && prevToken.text.equals("-")))) {
                            newSpan = colorize(text, 0xFF50FA7B);
                        } else {
                            // Plain text is appended without a span, and the break leaves before
                            // the shared append below because newSpan has no value on this path.
                            builder.append(text);
                            break;
                        }
                    }
                    builder.append(newSpan);
                    break;
                // Any other token type is copied without a span.
                default:
                    builder.append(text);
            }
        }
        this.highlighted = builder;
    }

    /**
     * Wraps the whole text in one foreground-color span; the exclusive bounds mean text later
     * inserted at either edge does not take the color.
     */
    public final SpannableString colorize(String text, int color) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(color), 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
