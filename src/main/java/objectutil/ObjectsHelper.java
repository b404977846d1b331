/*
 * Null-tolerant equality: true when both are null or a.equals(b) holds.
 */
package objectutil;

import androidx.core.util.ObjectsCompat;

public class ObjectsHelper {
    public static boolean equal(Object a, Object b) {
        return ObjectsCompat.equals(a, b);
    }
}
