/*
 * Static helpers: checks that throw the matching exception with a message, integer clamping, theme
 * attribute lookup with a fallback, alpha scaling and colour blending, appending a short identity
 * string, and filling in an input hint from an ancestor view.
 */
package app.support;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

import attrs.AttrResolver;
import colors.ColorHelper;

public class ValidationUtils {
    public static int resolveColorAttr(View view, int colorAttr) {
        Context context = view.getContext();

        return AttrResolver.resolveOrThrow(context, colorAttr, view.getClass().getCanonicalName());
    }

    /**
     * Scales the alpha of color by alphaRatio and composites the result over backgroundColor; an
     * alpha of 200 with a ratio of 0.5 becomes 100 before blending.
     */
    public static int applyAlpha(int backgroundColor, int color, float alphaRatio) {
        int baseAlpha = Color.alpha(color);
        int newAlpha = Math.round(baseAlpha * alphaRatio);
        int baseColor = ColorHelper.setAlpha(color, newAlpha);

        return ColorHelper.composite(baseColor, backgroundColor);
    }

    /**
     * Appends the simple class name, a '{' and the hex identity hash, e.g. Foo{1b6d3586, while
     * null appends just "null"; the closing brace is not appended here.
     */
    public static void appendIdentity(Object obj, StringBuilder builder) {
        String identity;

        if (obj == null) {
            identity = "null";
        } else {
            String simpleName = obj.getClass().getSimpleName();

            // Anonymous classes have an empty simple name, so the binary name is used instead, cut
            // after its last dot.
            if (simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();

                // Just for safe, make sure we don't include the whole package name
                final int dot = simpleName.lastIndexOf('.');
                if (dot > 0) {
                    simpleName = simpleName.substring(dot + 1);
                }
            }

            builder.append(simpleName);
            builder.append('{');

            identity = Integer.toHexString(System.identityHashCode(obj));
        }

        builder.append(identity);
    }

    public static void checkArgument(boolean expression, Object errorMessageObj) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessageObj));
        }
    }

    /**
     * Returns the value unchanged when it is zero or more, so the check can be used inline.
     */
    public static int checkNonNegative(int arraySize) {
        if (arraySize < 0) {
            throw new IllegalArgumentException();
        }

        return arraySize;
    }

    public static int checkNonNegative(int arraySize, String errorMessage) throws IllegalArgumentException {
        if (arraySize < 0) {
            throw new IllegalArgumentException(errorMessage);
        }

        return arraySize;
    }

    public static <T extends Object> T checkNotNull(T reference, Object errorMessageObj) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessageObj));
        }

        return reference;
    }

    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * clamp(-3, 0, 10) returns 0, clamp(12, 0, 10) returns 10, and values in range come back as
     * they are.
     */
    public static int clamp(int value, int min, int max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }

    /**
     * Returns the raw data word of the resolved attribute, or def when AttrResolver.resolve gives
     * null.
     */
    public static int resolveAttrData(Context context, int resId, int def) {
        TypedValue tv = AttrResolver.resolve(context, resId);

        if (tv != null) {
            return tv.data;
        }

        return def;
    }

    public static InputConnection applyHintText(InputConnection inputConn, EditorInfo outAttrs, View view) {
        // Leaves outAttrs untouched when there is no connection or a hint is already set, and
        // returns inputConn as given so a caller can return the call's result directly.
        if ((inputConn != null) && (outAttrs.hintText == null)) {
            // Without a hint of our own, take the one of the nearest ancestor that provides a hint.

            ViewParent parent = view.getParent();

            // The walk ends at the first WithHint ancestor or once the parent is no longer a View.
            while (parent instanceof View) {
                if (parent instanceof WithHint) {
                    outAttrs.hintText = ((WithHint) parent).getHint();
                    break;
                }

                parent = parent.getParent();
            }
        }

        return inputConn;
    }
}
