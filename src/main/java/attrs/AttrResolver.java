/*
 * Static delegates to Material's MaterialAttributes for reading theme attributes: resolve returns
 * the TypedValue, and resolveOrThrow returns its int data or throws an exception that mentions
 * errorMessageComponent.
 */
package attrs;

import android.content.Context;
import android.util.TypedValue;

import com.google.android.material.resources.MaterialAttributes;

public class AttrResolver {
    public static TypedValue resolve(Context context, int attributeResId) {
        return MaterialAttributes.resolve(context, attributeResId);
    }

    public static int resolveOrThrow(Context context, int attributeResId, String errorMessageComponent) {
        return MaterialAttributes.resolveOrThrow(context, attributeResId, errorMessageComponent);
    }
}
