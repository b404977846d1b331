/*
 * Parses the raw questions JSON array in file order and gives each entry a test number from how
 * many earlier entries share its level, so every level splits into consecutive tests of
 * questionsPerTest.
 */
package questions;

import android.content.Context;

import com.ixmelin.jsquiz.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads the questions of res/raw/questions.json into {@link #questions}. */
public class QuestionReader {
    public static final ArrayList<Question> questions = new ArrayList<>();

    public QuestionReader(Context context, int questionsPerTest) {
        // Emptied first so that a repeated load does not duplicate entries, and because the
        // counting below reads this same list.
        questions.clear();

        try (InputStream stream = context.getResources().openRawResource(R.raw.questions)) {
            JSONArray array = new JSONArray(new String(stream.readAllBytes(), StandardCharsets.UTF_8));

            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int level = object.getInt("level");
                int place = 0;

                // place is the entry's zero-based position within its level; with 8 per test, the
                // ninth beginner entry has place 8 and lands in test 8 / 8 = 1.
                for (Question question : questions)
                    if (question.level == level)
                        place++;

                JSONArray answers = object.getJSONArray("answers");
                String[] answerTexts = new String[answers.length()];
                for (int j = 0; j < answerTexts.length; j++)
                    answerTexts[j] = answers.getString(j);

                // An absent code key gives null, and an absent css key gives false.
                questions.add(new Question(level, place / questionsPerTest, object.getString("text"),
                        object.optString("code", null), object.optBoolean("css"), answerTexts, object.getInt("right")));
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the questions", e);
        }
    }
}
