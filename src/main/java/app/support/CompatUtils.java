/*
 * Static Android helpers: a permission check that also consults the app-op tied to the permission,
 * a lookup of a toolbar child TextView by its text, and a way to make an AnimatorSet last as long
 * as its longest animator.
 */
package app.support;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.List;

import appops.AppOpsHelper;
import objectutil.ObjectsHelper;

public class CompatUtils {
    /**
     * Returns PERMISSION_GRANTED only when the permission is held and, where an op exists for it,
     * the op is allowed; a denied permission, or a uid with no packages, gives PERMISSION_DENIED.
     */
    public static int checkOpPermission(Context context, String permission) {
        int uid = android.os.Process.myUid();
        int pid = android.os.Process.myPid();
        String packageName = context.getPackageName();
        int result = context.checkPermission(permission, pid, uid);

        if (result == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        String op;

        // permissionToOp exists only from API 23; below that, or when the permission has no op,
        // the plain permission check decides.
        if (Build.VERSION.SDK_INT >= 23) {
            op = AppOpsManager.permissionToOp(permission);
        } else {
            op = null;
        }

        if (op == null) {
            return PackageManager.PERMISSION_GRANTED;
        }

        if (packageName == null) {
            String[] arr = context.getPackageManager().getPackagesForUid(uid);

            if ((arr == null) || (arr.length <= 0)) {
                return PackageManager.PERMISSION_DENIED;
            }

            packageName = arr[0];
        }

        // uid is this process's own, so the result rests on ObjectsHelper.equal comparing the
        // context's package name with the one chosen above.
        boolean selfChecking = (android.os.Process.myUid() == uid) && ObjectsHelper.equal(context.getPackageName(), packageName);

        int mode;

        if (selfChecking) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppOpsManager appOpsManager = AppOpsHelper.Api29.getManager(context);
                // From API 29 the op is checked first for the calling uid and, only if that is
                // allowed, again for this uid with the context's op package name.
                mode = AppOpsHelper.Api29.checkOp(appOpsManager, op, Binder.getCallingUid(), packageName);

                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = AppOpsHelper.Api29.checkOp(appOpsManager, op, uid, AppOpsHelper.Api29.getOpPackageName(context));
                }
            } else {
                mode = AppOpsHelper.noteProxyOp(context, op, packageName);
            }
        } else {
            mode = AppOpsHelper.noteProxyOp(context, op, packageName);
        }

        // -2: the permission is granted but its app op is not allowed
        return mode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED : -2;
    }

    /**
     * Only direct children are searched; the first TextView whose text equals the given text is
     * returned, else null.
     */
    public static TextView findTextView(Toolbar toolbar, CharSequence text) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View v = toolbar.getChildAt(i);
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                if (TextUtils.equals(textView.getText(), text)) {
                    return textView;
                }
            }
        }

        return null;
    }

    public static void playAllWithDelay(AnimatorSet animatorSet, List<Animator> animators) {
        long allElementsDuration = 0;
        int count = animators.size();

        for (int i = 0; i < count; i++) {
            Animator animator = animators.get(i);
            allElementsDuration = Math.max(allElementsDuration, animator.getStartDelay() + animator.getDuration());
        }

        // The animator changes no value and lasts as long as the latest-ending animator, e.g. 700
        // for delays 200 and 100 with durations 500 and 300. It is inserted at index 0 of the
        // caller's list, so playTogether spans that whole time.
        Animator dummyAnimator = ValueAnimator.ofInt(0, 0);
        dummyAnimator.setDuration(allElementsDuration);
        animators.add(0, dummyAnimator);
        animatorSet.playTogether(animators);
    }
}
