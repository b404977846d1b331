/*
 * Robolectric tests for CompatUtils and ValidationUtils, run against a set-up ActivityMain so that
 * permissions, app ops, the support toolbar and theme attributes behave as they do in the app.
 * Each assertion pins one helper's result for a chosen input, including defaults, thrown messages
 * and edge values.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Process;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.WithHint;

import com.ixmelin.jsquiz.ActivityMain;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();

    @Test
    public void compatUtils() {
        // The result follows both the permission and its app op: denied before the grant, granted
        // after it, and -2 once the op is set to MODE_IGNORED for this uid and package.
        assertEquals(PackageManager.PERMISSION_DENIED, CompatUtils.checkOpPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertEquals(PackageManager.PERMISSION_GRANTED, CompatUtils.checkOpPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_FINE_LOCATION, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        assertEquals(-2, CompatUtils.checkOpPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION));

        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        // The support toolbar shows the title JS Quiz; a text that is not on it yields null.
        assertEquals("JS Quiz", CompatUtils.findTextView(toolbar, "JS Quiz").getText().toString());
        assertNull(CompatUtils.findTextView(toolbar, "Other"));

        List<Animator> animators = new ArrayList<>();
        animators.add(ValueAnimator.ofInt(0, 1).setDuration(100));
        animators.get(0).setStartDelay(80);
        animators.add(ValueAnimator.ofInt(0, 1).setDuration(150));
        AnimatorSet set = new AnimatorSet();
        // The first animator has an 80 ms delay and a 100 ms duration; afterwards it lasts 180 ms
        // and the set totals 180, the longer of 180 and 150, so the 80 ms is not also still
        // applied as a delay.
        CompatUtils.playAllWithDelay(set, animators);
        assertEquals(180, animators.get(0).getDuration());
        assertEquals(180, set.getTotalDuration());
    }

    static class HintLayout extends FrameLayout implements WithHint {
        HintLayout(Context context) {
            super(context);
        }

        @Override
        public CharSequence getHint() {
            return "Your answer";
        }
    }

    @Test
    public void validationUtils() {
        EditText view = new EditText(activity);
        int primary = ValidationUtils.resolveColorAttr(view, com.google.android.material.R.attr.colorPrimary);
        // colorPrimary resolves to 0xFF212121 under the activity's theme; an attribute that does
        // not resolve as a colour throws, and the message names the view's class.
        assertEquals(0xFF212121, primary);
        IllegalArgumentException missing = assertThrows(IllegalArgumentException.class,
                () -> ValidationUtils.resolveColorAttr(view, androidx.appcompat.R.attr.title));
        assertTrue(missing.getMessage().contains("android.widget.EditText"));
        assertEquals(primary, ValidationUtils.resolveAttrData(activity, com.google.android.material.R.attr.colorPrimary, 7));
        // resolveAttrData returns the data on success and otherwise the given default, here 7.
        assertEquals(7, ValidationUtils.resolveAttrData(activity, androidx.appcompat.R.attr.title, 7));

        // White over black at 0.5 gives 0x7F per channel, from 255 × 0.5 = 127.5, with full alpha.
        assertEquals(0xFF7F7F7F, ValidationUtils.applyAlpha(Color.WHITE, Color.BLACK, 0.5f));

        StringBuilder builder = new StringBuilder();
        // null appends the word null; an object appends its simple class name, an opening brace
        // and its identity hash in hex, with no closing brace.
        ValidationUtils.appendIdentity(null, builder);
        Object object = new Object();
        ValidationUtils.appendIdentity(object, builder);
        assertEquals("nullObject{" + Integer.toHexString(System.identityHashCode(object)), builder.toString());

        ValidationUtils.checkArgument(true, "bad");
        assertEquals("bad", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkArgument(false, "bad")).getMessage());
        // checkNonNegative returns a zero or positive argument; the two-argument form uses its
        // second argument as the exception message.
        assertEquals(0, ValidationUtils.checkNonNegative(0));
        assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNonNegative(-1));
        assertEquals("size", assertThrows(IllegalArgumentException.class, () -> ValidationUtils.checkNonNegative(-1, "size")).getMessage());
        assertSame(builder, ValidationUtils.checkNotNull(builder, "null"));
        assertEquals("null", assertThrows(NullPointerException.class, () -> ValidationUtils.checkNotNull(null, "null")).getMessage());
        ValidationUtils.checkState(true, "state");
        assertEquals("state", assertThrows(IllegalStateException.class, () -> ValidationUtils.checkState(false, "state")).getMessage());
        // The first argument is held within the range of the other two: 1 rises to 2, 9 falls to
        // 5, and 3 stays.
        assertEquals(2, ValidationUtils.clamp(1, 2, 5));
        assertEquals(5, ValidationUtils.clamp(9, 2, 5));
        assertEquals(3, ValidationUtils.clamp(3, 2, 5));

        HintLayout hinted = new HintLayout(activity);
        LinearLayout between = new LinearLayout(activity);
        hinted.addView(between);
        // The EditText lies two levels below hinted, with a LinearLayout between, so the hint has
        // to be found beyond the direct parent.
        between.addView(view);
        InputConnection connection = view.onCreateInputConnection(new EditorInfo());
        EditorInfo info = new EditorInfo();
        // With hintText unset, applyHintText copies Your answer from the WithHint ancestor and
        // returns the same connection; a hint that is already present is kept.
        assertSame(connection, ValidationUtils.applyHintText(connection, info, view));
        assertEquals("Your answer", info.hintText);
        info.hintText = "Own hint";
        ValidationUtils.applyHintText(connection, info, view);
        assertEquals("Own hint", info.hintText);
    }
}
