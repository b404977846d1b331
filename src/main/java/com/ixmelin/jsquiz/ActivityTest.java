/*
 * Reads level and test from the starting intent, reloads every question through QuestionReader and
 * keeps the ones for that pair, then showQuestion renders the question at index current with one
 * button per answer. Each button calls answer with its index, which counts the answer as good or
 * bad and advances current. It then shows the next question or, after the last, saves both counts
 * and finishes.
 */
package com.ixmelin.jsquiz;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import app.highlight.CssHighlighter;
import app.highlight.JsHighlighter;

import questions.Question;
import questions.QuestionReader;

import ui.BaseActivity;

import java.util.ArrayList;

/** Takes one test: its questions one at a time, then stores the good and bad answer counts. */
public class ActivityTest extends BaseActivity {
    public final ArrayList<Question> testQuestions = new ArrayList<>();
    public int level;
    public int test;
    public int current = 0;
    public int goodAnswers = 0;
    public int badAnswers = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        // A missing extra gives -1, which matches no question; showQuestion reads index 0 at once,
        // so the pair must match at least one question.
        level = getIntent().getIntExtra("level", -1);
        test = getIntent().getIntExtra("test", -1);

        // Constructing the reader reloads the static QuestionReader.questions with tests of 8 per
        // level, so this filter keeps at most 8 questions.
        new QuestionReader(this, 8);
        for (Question question : QuestionReader.questions)
            if ((question.level == level) && (question.test == test))
                testQuestions.add(question);

        showQuestion();
    }

    public final void showQuestion() {
        Question question = testQuestions.get(current);
        TextView codeView = findViewById(R.id.question_code);
        LinearLayout answersLayout = findViewById(R.id.answers);

        ((TextView) findViewById(R.id.question_text)).setText(question.text);

        if (question.code == null) {
            codeView.setVisibility(View.GONE);
        } else {
            codeView.setVisibility(View.VISIBLE);
            codeView.setText(question.css ? new CssHighlighter(question.code).highlighted : new JsHighlighter(question.code).highlighted);
        }

        answersLayout.removeAllViews();
        for (int i = 0; i < question.answers.length; i++) {
            MaterialButton button = new MaterialButton(this);
            button.setText(question.answers[i]);
            button.setAllCaps(false);
            // A per-iteration copy of i, because the lambda may only capture an effectively final
            // variable.
            int answer = i;
            button.setOnClickListener(view -> answer(answer));
            answersLayout.addView(button);
        }
    }

    public final void answer(int answer) {
        if (answer == testQuestions.get(current).rightAnswer)
            goodAnswers++;
        else
            badAnswers++;

        current++;
        if (current < testQuestions.size()) {
            showQuestion();
            return;
        }

        // Written only after the last answer, with keys formatted from level and test; for level
        // 0, test 0 these are the good_answers_0_0 and bad_answers_0_0 entries that ChooseTestTest
        // also writes directly.
        getSharedPreferences("SHARED", MODE_PRIVATE)
                .edit()
                .putInt(String.format(getString(R.string.storeGoodAnswers), level, test), goodAnswers)
                .putInt(String.format(getString(R.string.storeBadAnswers), level, test), badAnswers)
                .apply();
        finish();
    }
}
