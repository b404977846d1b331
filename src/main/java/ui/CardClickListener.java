/*
 * Starts ActivityTest for one card, sending the chooser's level and this card's test index as the
 * level and test extras that ActivityTest reads.
 */
package ui;

import android.content.Intent;
import android.view.View;

import com.ixmelin.jsquiz.ActivityChooseTest;
import com.ixmelin.jsquiz.ActivityTest;

public class CardClickListener implements View.OnClickListener {
    public final ActivityChooseTest activity;
    public final int test;

    public CardClickListener(ActivityChooseTest activity, int test) {
        this.activity = activity;
        this.test = test;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ActivityTest.class);
        // level is read from the activity at click time, not stored in the listener.
        intent.putExtra("level", activity.level);
        intent.putExtra("test", test);

        activity.startActivity(intent);
    }
}
