/*
 * One listener serves every main-screen card and button and dispatches on the view id: the level
 * cards and their buttons open levels 0 to 3, and the two link buttons open their URLs.
 */
package ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixmelin.jsquiz.ActivityMain;
import com.ixmelin.jsquiz.R;

public class MainClickListener implements View.OnClickListener {
    public final ActivityMain activity;

    public MainClickListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_beginner, R.id.button_beginner -> activity.openTest(0);
            case R.id.view_intermediate, R.id.button_intermediate -> activity.openTest(1);
            case R.id.view_advanced, R.id.button_advanced -> activity.openTest(2);
            case R.id.view_ninja, R.id.button_ninja -> {
                // The ninja level opens only if the bought flag is stored; otherwise a purchase
                // flow starts once the price has loaded, and before that the tap does nothing.
                if (activity.getSharedPreferences("SHARED_BOUGHT_NAME", ActivityMain.MODE_PRIVATE)
                        .getBoolean(activity.getString(R.string.is_ninja_bought), false)) {
                    activity.openTest(3);
                } else if (activity.priceLoaded) {
                    activity.billingClient.launchBillingFlow(activity, activity.ninjaDetails);
                }
            }
            case R.id.button_other_app -> openLink(R.string.link_other_app);
            case R.id.button_donate -> openLink(R.string.link_donate);
        }
    }

    /**
     * The string resource holds the URL, and ACTION_VIEW lets the system choose the handler.
     */
    public void openLink(int linkResId) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(linkResId))));
    }
}
