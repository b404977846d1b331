/*
 * Base for the quiz screens that adds a title bar accessor, level names from R.array.levels, and
 * an options menu whose reset item erases stored scores.
 */
package ui;

import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixmelin.jsquiz.R;

import actionbar.TitleBar;
import actionbar.ToolbarTitleBar;

public class BaseActivity extends AppCompatActivity {
    public TitleBar getTitleBar() {
        ActionBar actionBar = getSupportActionBar();
        // Null when the activity's theme provides no support action bar.
        return (actionBar != null) ? new ToolbarTitleBar(actionBar) : null;
    }

    public String getLevelTitle(int level) {
        return getResources().getStringArray(R.array.levels)[level];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.reset_progress) {
            resetProgress();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the SHARED file of scores is cleared; the SHARED_BOUGHT_NAME file with the purchase
     * flag stays, as ChooseTestTest checks.
     */
    public void resetProgress() {
        getSharedPreferences("SHARED", MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }
}
