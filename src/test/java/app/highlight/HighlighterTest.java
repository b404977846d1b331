/*
 * Robolectric tests of JsHighlighter and CssHighlighter. Each builds a highlighter from source
 * text and checks its highlighted Spanned, both the re-indented text and the ForegroundColorSpan
 * colour of chosen characters. A token is named by its first occurrence through colorOf or by its
 * index through colorAt.
 */
package app.highlight;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HighlighterTest {
    /** The colour of the first character of the first occurrence of part, 0 for none. */
    static int colorOf(Spanned text, String part) {
        return colorAt(text, text.toString().indexOf(part));
    }

    static int colorAt(Spanned text, int index) {
        ForegroundColorSpan[] spans = text.getSpans(index, index + 1, ForegroundColorSpan.class);
        return (spans.length == 0) ? 0 : spans[0].getForegroundColor();
    }

    @Test
    public void jsCodeIsColouredAndKept() {
        // The input has no indentation; the expected text puts one space before return, which is
        // one brace deep, and leaves the closing brace at column zero.
        Spanned js = new JsHighlighter("if (a) {\nreturn null || 42; // note\n}").highlighted;
        assertEquals("if (a) {\n return null || 42; // note\n}", js.toString());
        // Keywords if and return share one colour, null and 42 share another, and the comment has
        // a third; a gets the plain colour and the brace gets no span.
        assertEquals(0xFFC57BDB, colorOf(js, "if"));
        assertEquals(0xFFC57BDB, colorOf(js, "return"));
        assertEquals(0xFFD18F53, colorOf(js, "null"));
        assertEquals(0xFFD18F53, colorOf(js, "42"));
        assertEquals(0xFF5C6370, colorOf(js, "// note"));
        assertEquals(0xFFABB2BE, colorOf(js, "a)"));
        assertEquals(0, colorOf(js, "{"));
    }

    @Test
    public void jsRules() {
        // QUOTES is tried before COMMENTARY: a string holding "//" stays a string
        Spanned js = new JsHighlighter("s = 'x // y';").highlighted;
        assertEquals(0xFF8DC379, colorOf(js, "'x"));
        assertEquals(0xFF8DC379, colorOf(js, "//"));
        // An escaped backslash ends a string; an escaped quote does not
        Spanned escapes = new JsHighlighter("s = 'a\\\\' + b + 'it\\'s';").highlighted;
        assertEquals(0xFFABB2BE, colorOf(escapes, "b"));
        assertEquals(0xFF8DC379, colorOf(escapes, "s'"));
        // One space a level after a line break, one level out before a closing brace
        assertEquals("{\n {\n  a\n }\n}", new JsHighlighter("{\n{\na\n}\n}").highlighted.toString());
        // Closing braces with nothing to match leave the text unchanged, with no indent removed
        // below zero.
        assertEquals("}\n}", new JsHighlighter("}\n}").highlighted.toString());
    }

    @Test
    public void cssCodeIsColouredAndKept() {
        Spanned css = new CssHighlighter("<p class=\"a\">\np {\ncolor: red;\nwidth: 10px;\n}\n</p>").highlighted;
        // Tags and braces both add one space per level: p { sits one deep inside <p>, its
        // declarations two deep, and </p> returns to column zero.
        assertEquals("<p class=\"a\">\n p {\n  color: red;\n  width: 10px;\n }\n</p>", css.toString());
        // Index 1 is the p after <, and css.length() - 2 is the p of the closing </p>, so both tag
        // names are checked.
        assertEquals(0xFF6272A4, colorAt(css, 1));
        assertEquals(0xFF8BE9FD, colorOf(css, "class"));
        assertEquals(0xFFABB2BE, colorOf(css, "="));
        assertEquals(0xFFFFB86C, colorOf(css, "\"a\""));
        assertEquals(0xFF8BE9FD, colorOf(css, "color"));
        assertEquals(0xFF50FA7B, colorOf(css, "red"));
        assertEquals(0xFF50FA7B, colorOf(css, "10"));
        assertEquals(0xFF50FA7B, colorOf(css, "px"));
        assertEquals(0xFF6272A4, colorAt(css, css.length() - 2));
    }

    @Test
    public void cssRules() {
        // The first token in a tag is the tag's name, even when it spells an attribute
        Spanned tag = new CssHighlighter("<style id=\"x\">").highlighted;
        assertEquals(0xFF6272A4, colorOf(tag, "style"));
        assertEquals(0xFF8BE9FD, colorOf(tag, "id"));
        // A word alone between an opening and a closing tag is text
        assertEquals(0xFFF8F8F2, colorOf(new CssHighlighter("<b>hi</b>").highlighted, "hi"));
        // A property is coloured only before a colon
        assertEquals(0xFFABB2BE, colorOf(new CssHighlighter("color = 1").highlighted, "color"));
        // Tags indent as braces do
        assertEquals("<div>\n <p>\n </p>\n</div>", new CssHighlighter("<div>\n<p>\n</p>\n</div>").highlighted.toString());
        // A "-" is coloured when just one neighbour is a "-"; a lone one is not; "%" is a unit
        Spanned dashes = new CssHighlighter("a --b ---c - d 5%").highlighted;
        // In "a --b ---c - d 5%", indices 2 and 3 are the pair --, index 7 is the middle of ---
        // with dashes on both sides, and index 11 is the lone dash.
        assertEquals(0xFF50FA7B, colorAt(dashes, 2));
        assertEquals(0xFF50FA7B, colorAt(dashes, 3));
        assertEquals(0, colorAt(dashes, 7));
        assertEquals(0, colorAt(dashes, 11));
        assertEquals(0xFF50FA7B, colorOf(dashes, "%"));
    }
}
