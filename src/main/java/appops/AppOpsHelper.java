/*
 * Static pass-throughs for app-op work: noteProxyOp goes through AppOpsManagerCompat, while the
 * nested Api29 class calls AppOpsManager and Context directly.
 */
package appops;

import android.app.AppOpsManager;
import android.content.Context;

import androidx.core.app.AppOpsManagerCompat;

public class AppOpsHelper {
    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return AppOpsManagerCompat.noteProxyOp(context, op, proxiedPackageName);
    }

    public static class Api29 {
        public static AppOpsManager getManager(Context context) {
            return context.getSystemService(AppOpsManager.class);
        }

        /**
         * checkOpNoThrow reports a denied op as a mode value, such as MODE_IGNORED, instead of
         * throwing.
         */
        public static int checkOp(AppOpsManager appOpsManager, String op, int uid, String packageName) {
            return appOpsManager.checkOpNoThrow(op, uid, packageName);
        }

        public static String getOpPackageName(Context context) {
            return context.getOpPackageName();
        }
    }
}
