/*
 * Screen listing the tests of one level as cards, two per row. The level comes from the launching
 * intent or else from saved state, and is saved again in onSaveInstanceState. Questions come
 * through QuestionReader and are counted for that level, with one card per started group of 8.
 * Each card shows a score read from private SharedPreferences, coloured by band, and is refreshed
 * on resume and after resetProgress clears every stored score. The cards list keeps card order
 * equal to the test index, which refreshCards relies on.
 */
package com.ixmelin.jsquiz;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import actionbar.TitleBar;
import actionbar.ToolbarTitleBar;

import questions.QuestionReader;

import ui.BaseActivity;
import ui.CardClickListener;

import java.util.ArrayList;

public class ActivityChooseTest extends BaseActivity {
    /**
     * Any negative level leaves the title unchanged and makes onCreate look in saved state.
     */
    private static final int DEFAULT_LEVEL = -1;

    public final ArrayList<MaterialCardView> cards = new ArrayList<>();
    public int level;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_test);

        level = getIntent().getIntExtra("level", DEFAULT_LEVEL);
        // Saved state is read only when the intent carried no usable level.
        if ((level < 0) && (savedInstanceState != null))
            level = savedInstanceState.getInt("level", DEFAULT_LEVEL);

        // Set the title according to the level, passed as parameter
        TitleBar actionBar = getTitleBar();
        if ((level >= 0) && (actionBar != null)) {
            String title = getLevelTitle(level);
            ToolbarTitleBar appCompatActionBar = (ToolbarTitleBar) actionBar;
            appCompatActionBar.toolbarWrapper.setTitle(title);
        }

        // Count the questions of this level
        int testCount = 0;
        // The counting below reads the static QuestionReader.questions list right after this
        // constructor call.
        new QuestionReader(this, 8);
        for (int i = 0; i < QuestionReader.questions.size(); i++)
            if (level == QuestionReader.questions.get(i).level)
                testCount++;

        cards.clear();

        if (testCount > 0) {
            // Going to create rows of 2 cards layout each.

            LinearLayout layoutLayout = findViewById(R.id.choose_test_layout);
            LinearLayout lineLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_choose_line, layoutLayout, false);

            int i = 0;
            // One card for every 8 questions
            for (int questionsCounted = 0; questionsCounted < testCount; questionsCounted += 8) {
                // 20 questions give loop values 0, 8 and 16, so three cards numbered 1 to 3.
                MaterialCardView cardView = (MaterialCardView) getLayoutInflater().inflate(R.layout.activity_choose_card, lineLayout, false);
                cards.add(cardView);

                MaterialButton button = cardView.findViewWithTag("button");

                cardView.setOnClickListener(new CardClickListener(this, i));
                button.setOnClickListener(new CardClickListener(this, i));

                TextView cardTitle = cardView.findViewWithTag("title");
                cardTitle.setText(getString(R.string.testTitle, i + 1));

                updateCardScore(cardView, level, i);

                // A full row is added to the layout before a third card is placed: cards 0 and 1
                // share a row, card 2 starts a new row, and so on.
                if ((i % 2 == 0) && (i > 0)) {
                    layoutLayout.addView(lineLayout);
                    lineLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_choose_line, layoutLayout, false);
                }

                lineLayout.addView(cardView);
                i++;
            }

            // The last row always holds the last card
            layoutLayout.addView(lineLayout);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public final void updateCardScore(MaterialCardView cardView, int level, int test) {
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED", MODE_PRIVATE);

        // Both counts default to -1, so a test is shown as scored only when both keys exist; the
        // keys are built from format strings filled with level and test.
        int goodAnswers = sharedPreferences.getInt(String.format(getString(R.string.storeGoodAnswers), level, test), -1);
        int badAnswers = sharedPreferences.getInt(String.format(getString(R.string.storeBadAnswers), level, test), -1);

        TextView cardTitle = cardView.findViewWithTag("title");
        TextView cardSubtitle = cardView.findViewWithTag("score");

        boolean answersExist = (goodAnswers >= 0) && (badAnswers >= 0);

        int percent;
        int textColor = R.color.black;
        int backgroundColor = R.color.white;
        String title;

        if (answersExist) {
            // Integer division truncates: 5 good and 2 bad give 500 / 7 = 71 percent, which lands
            // in the 60 to 79 band.
            percent = goodAnswers * 100 / (goodAnswers + badAnswers);
        } else {
            percent = 0;
        }

        title = getString(R.string.testScore, percent);

        // Unscored tests keep black text on white and show 0 percent.
        if (answersExist) {
            if (percent >= 80) {
                textColor = R.color.scoreExcellent;
                backgroundColor = R.color.greenLight;
            } else if (percent >= 60) {
                textColor = R.color.scoreGood;
                backgroundColor = R.color.orangeLight;
            } else {
                textColor = R.color.scoreBad;
                backgroundColor = R.color.redLight;
            }
        }

        cardSubtitle.setText(title);
        cardSubtitle.setTextColor(getResources().getColor(textColor));
        cardTitle.setTextColor(getResources().getColor(textColor));
        cardView.setBackgroundColor(getResources().getColor(backgroundColor));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Update the scores: they might changed since the activity's start
        refreshCards();
    }

    @Override
    public void resetProgress() {
        // Reset the scores: delete all the SharedPreferences
        SharedPreferences sharedPreferences = getSharedPreferences("SHARED", MODE_PRIVATE);
        // clear() removes every key in the SHARED file, not only the scores of this level.
        sharedPreferences
                .edit()
                .clear()
                .apply();

        refreshCards();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt("level", level);
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void refreshCards() {
        // The index i doubles as the test number, matching the order in which onCreate added the
        // cards.
        for (int i = 0; i < cards.size(); i++) {
            MaterialCardView cardView = cards.get(i);

            if (cardView != null) {
                updateCardScore(cardView, level, i);
            }
        }
    }
}
