/*
 * Robolectric tests of the level chooser and of a whole test run. A level is opened by clicking on
 * ActivityMain and building ActivityChooseTest from the intent that click fires. The tests then
 * check the cards, answer every question of one test, and follow the score through the SHARED
 * preferences, which a progress reset clears while the SHARED_BOUGHT_NAME purchase flag stays.
 */
package com.ixmelin.jsquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ChooseTestTest {
    /** Taps a level on the main screen and opens the screen that it starts. */
    static ActivityController<ActivityChooseTest> openLevel(int cardId) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(cardId).performClick();
        // Robolectric only records the intent that main started, so that intent is used to build
        // and set up the chooser.
        return Robolectric.buildActivity(ActivityChooseTest.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static String score(MaterialCardView card) {
        return ((TextView) card.findViewWithTag("score")).getText().toString();
    }

    static int scoreColor(MaterialCardView card) {
        return ((TextView) card.findViewWithTag("score")).getCurrentTextColor();
    }

    @Test
    public void aTappedLevelShowsItsNameAndACardPerEightQuestions() {
        ActivityChooseTest beginner = openLevel(R.id.view_beginner).get();
        assertEquals("Beginner", beginner.getSupportActionBar().getTitle().toString());
        // Beginner gives two cards in one row, titled from Test 1, and a card with nothing stored
        // shows 0 %.
        assertEquals(2, beginner.cards.size());
        assertEquals("Test 2", ((TextView) beginner.cards.get(1).findViewWithTag("title")).getText().toString());
        assertEquals("0 %", score(beginner.cards.get(1)));
        LinearLayout rows = beginner.findViewById(R.id.choose_test_layout);
        assertEquals(1, rows.getChildCount());
        assertEquals(2, ((LinearLayout) rows.getChildAt(0)).getChildCount());

        // The Start button opens the same chooser as the card, and intermediate's one card must be
        // on screen.
        ActivityChooseTest intermediate = openLevel(R.id.button_intermediate).get();
        assertEquals("Intermediate", intermediate.getSupportActionBar().getTitle().toString());
        assertEquals(1, intermediate.cards.size());
        assertTrue(intermediate.cards.get(0).isShown());
    }

    @Test
    public void aScoreShowsInTheColourOfItsBand() {
        ActivityChooseTest activity = openLevel(R.id.view_beginner).get();
        MaterialCardView card = activity.cards.get(0);
        assertEquals(ContextCompat.getColor(activity, R.color.black), scoreColor(card));
        // Each case stores counts that add up to 10, so the score is ten times good: 80 % is
        // excellent, 60 % is good and 50 % is bad.
        int[][] cases = {{8, 2, R.color.scoreExcellent}, {6, 4, R.color.scoreGood}, {5, 5, R.color.scoreBad}};
        for (int[] c : cases) {
            // commit writes synchronously, so refreshCards sees the new counts at once; the keys
            // are those of level 0, test 0.
            activity.getSharedPreferences("SHARED", ActivityMain.MODE_PRIVATE).edit()
                    .putInt("good_answers_0_0", c[0]).putInt("bad_answers_0_0", c[1]).commit();
            activity.refreshCards();
            assertEquals(c[0] * 10 + " %", score(card));
            assertEquals(ContextCompat.getColor(activity, c[2]), scoreColor(card));
        }
    }

    @Test
    public void takingATestStoresItsScoreAndResetClearsItButNotThePurchase() {
        ActivityController<ActivityChooseTest> controller = openLevel(R.id.view_beginner);
        ActivityChooseTest chooser = controller.get();
        chooser.cards.get(0).performClick();
        Intent intent = shadowOf(chooser).getNextStartedActivity();
        ActivityTest test = Robolectric.buildActivity(ActivityTest.class, intent).setup().get();
        // Questions are grouped by eight, so the first beginner test holds exactly eight
        // questions.
        assertEquals(8, test.testQuestions.size());

        TextView code = test.findViewById(R.id.question_code);
        LinearLayout answers = test.findViewById(R.id.answers);
        // Six right answers come first, then two wrong ones taken as the next button and wrapped
        // with the modulo: 6 of 8 gives 75 %.
        for (int i = 0; i < 8; i++) {
            int right = test.testQuestions.get(i).rightAnswer;
            if (test.testQuestions.get(i).code != null) {
                assertEquals(View.VISIBLE, code.getVisibility());
                assertTrue(((Spanned) code.getText()).getSpans(0, code.length(), ForegroundColorSpan.class).length > 0);
            }
            answers.getChildAt(i < 6 ? right : (right + 1) % answers.getChildCount()).performClick();
        }
        assertTrue(test.isFinishing());

        // Pausing and resuming the chooser must bring in the new score, and 75 % falls in the good
        // band.
        controller.pause().resume();
        assertEquals("75 %", score(chooser.cards.get(0)));
        assertEquals(ContextCompat.getColor(chooser, R.color.scoreGood), scoreColor(chooser.cards.get(0)));

        // The bought flag is set first so that the test can show the reset leaves it alone.
        chooser.getSharedPreferences("SHARED_BOUGHT_NAME", ActivityMain.MODE_PRIVATE).edit()
                .putBoolean(chooser.getString(R.string.is_ninja_bought), true).commit();
        // The menu item must be handled, and the card must read 0 % straight after it.
        assertTrue(shadowOf(chooser).clickMenuItem(R.id.reset_progress));
        assertEquals("0 %", score(chooser.cards.get(0)));
        assertTrue(chooser.getSharedPreferences("SHARED_BOUGHT_NAME", ActivityMain.MODE_PRIVATE)
                .getBoolean(chooser.getString(R.string.is_ninja_bought), false));
    }
}
