/*
 * Starts QuestionActivity exactly as the calculation tab does: a MainActivity calls
 * QuestionActivity.start, and the intent it fires is captured and used to build the activity under
 * test. Tests press keypad buttons, then read labels, dialogs and the stored figures. The main
 * looper is idled after each tap and moved forward by whole seconds where the activity runs
 * timers, so delayed steps happen at a known moment. Right answers are worked out from the
 * question text, so no test depends on the random numbers drawn.
 */
package com.example.suanshu.fragment.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.suanshu.MainActivity;
import com.example.suanshu.R;
import com.example.suanshu.utils.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Jobs 4 to 7 and QuestionActivity.start: a practice as the calculation tab starts it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {
    /**
     * Indexed by digit value, so DIGITS[d] is the key that types d.
     */
    private static final int[] DIGITS = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
            R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};

    private Context context;
    private QuestionActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Going through QuestionActivity.start means the extras are exactly the ones production code
     * puts in the intent.
     */
    private void start(int operation, int difficulty) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QuestionActivity.start(main, operation, difficulty);
        Intent intent = shadowOf(main).getNextStartedActivity();
        activity = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void wait(int seconds) {
        // idleFor advances the looper's clock and runs every task that falls due within the given
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The answer of the question on screen, worked out from its text such as "12 ÷ 4 = ?". */
    private int rightAnswer() {
        // Needs the question text to be space-separated as operand, operator, operand. Integer
        // division in the default branch, which handles ÷, is exact only because division
        // questions have exact answers.
        String[] parts = text(R.id.text_question).split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "×": return a * b;
            default: return a / b;
        }
    }

    /**
     * Types the number one digit at a time and then confirms; for example 305 taps 3, 0, 5. The
     * value must be non-negative, since a minus sign has no key index.
     */
    private void answer(int value) {
        for (char digit : String.valueOf(value).toCharArray()) {
            tap(DIGITS[digit - '0']);
        }
        tap(R.id.button_confirm);
    }

    private int practice(String key) {
        return context.getSharedPreferences("practice_sp", Context.MODE_PRIVATE).getInt(key, 0);
    }

    private Set<String> errors() {
        return context.getSharedPreferences("error_sp", Context.MODE_PRIVATE)
                .getStringSet("error_questions", new HashSet<>());
    }

    @Test
    public void keypadBuildsClearsAndIgnoresEmptyAnswer() {
        start(QuestionActivity.OPERATION_SUBTRACTION, 3);
        assertTrue(text(R.id.text_question).matches("\\d+ - \\d+ = \\?"));
        // The first question counts as 1/10 with a streak of 0, and difficulty 3 shows three
        // stars.
        assertEquals("减法（⭐⭐⭐）\n已完成：1/10  连对：0", text(R.id.text_operation_info));

        for (int digit = 9; digit >= 0; digit--) {
            tap(DIGITS[digit]);
        }
        assertEquals("9876543210", text(R.id.edit_text_answer));
        tap(R.id.button_clear);
        assertEquals("", text(R.id.edit_text_answer));

        // Confirming with an empty field must neither show feedback nor record an answer.
        tap(R.id.button_confirm);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.text_feedback).getVisibility());
        assertEquals(0, StorageManager.getTodayTotalQuestions(context));

        for (int digit = 9; digit >= 0; digit--) {
            tap(DIGITS[digit]);
        }
        tap(R.id.button_confirm);
        assertEquals(context.getString(R.string.feedback_incorrect_1), text(R.id.text_feedback));
    }

    @Test
    public void rightAnswersPraiseCelebrateSaveAndMoveOn() {
        start(QuestionActivity.OPERATION_MULTIPLICATION, 2);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Baseline child count of the content view; a right answer adds one view on top, which
        // must disappear within three seconds.
        int children = content.getChildCount();
        Set<String> praise = new HashSet<>();
        // Praise is picked from fifteen strings, so the test accepts any one of them.
        for (int i : new int[] {R.string.feedback_correct_1, R.string.feedback_correct_2, R.string.feedback_correct_3,
                R.string.feedback_correct_4, R.string.feedback_correct_5, R.string.feedback_correct_6,
                R.string.feedback_correct_7, R.string.feedback_correct_8, R.string.feedback_correct_9,
                R.string.feedback_correct_10, R.string.feedback_correct_11, R.string.feedback_correct_12,
                R.string.feedback_correct_13, R.string.feedback_correct_14, R.string.feedback_correct_15}) {
            praise.add(context.getString(i));
        }

        for (int round = 1; round <= 2; round++) {
            answer(rightAnswer());
            TextView feedback = activity.findViewById(R.id.text_feedback);
            assertEquals(View.VISIBLE, feedback.getVisibility());
            assertTrue(praise.contains(feedback.getText().toString()));
            assertEquals(context.getColor(R.color.colorCorrect), feedback.getCurrentTextColor());
            assertEquals(children + 1, content.getChildCount());
            // One second after a right answer the next question is up: after round r the counter
            // reads (r+1)/10 and the streak reads r.
            wait(1);
            assertEquals("乘法（⭐⭐）\n已完成：" + (round + 1) + "/10  连对：" + round, text(R.id.text_operation_info));
            // Two more seconds, three in all, and the added view has been removed again.
            wait(2);
            assertEquals(children, content.getChildCount());
        }
        assertEquals(2, StorageManager.getTodayTotalQuestions(context));
        assertEquals(100, StorageManager.getTodayAccuracy(context));
        assertEquals(2, StorageManager.getTodayLongestStreak(context));
        assertEquals(2, StorageManager.getOperationCorrectQuestions(context, 3));
        // The practice store's counter for multiplication (3) at level 2 reads 2 after the two
        // right answers.
        assertEquals(2, practice("difficulty_3_2"));
    }

    @Test
    public void threeWrongTriesWarnThenShowAnswerAndSaveTheMiss() {
        start(QuestionActivity.OPERATION_DIVISION, 4);
        String question = text(R.id.text_question);
        int right = rightAnswer();
        TextView feedback = activity.findViewById(R.id.text_feedback);

        // right + 1 and right + 2 are wrong but non-negative, so answer() can type them; each
        // wrong try clears the field.
        answer(right + 1);
        assertEquals(context.getString(R.string.feedback_incorrect_1), feedback.getText().toString());
        assertEquals(context.getColor(R.color.colorIncorrect), feedback.getCurrentTextColor());
        assertEquals("", text(R.id.edit_text_answer));
        answer(right + 2);
        assertEquals(context.getString(R.string.feedback_incorrect_2), feedback.getText().toString());
        assertEquals(context.getColor(R.color.colorIncorrectSecond), feedback.getCurrentTextColor());
        assertEquals("", text(R.id.edit_text_answer));
        // Nothing is recorded until the third wrong try.
        assertEquals(0, StorageManager.getTodayTotalQuestions(context));

        // The third miss shows the answer dialog, records one wrong answer, and stores the
        // question text joined to its answer, such as "12 ÷ 4 = ?=3", in the error set.
        answer(right + 1);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("正确答案", shadowOf(dialog).getTitle().toString());
        assertEquals(context.getString(R.string.feedback_answer, right), shadowOf(dialog).getMessage().toString());
        assertEquals(1, StorageManager.getTodayTotalQuestions(context));
        assertEquals(0, StorageManager.getTodayAccuracy(context));
        assertEquals(1, StorageManager.getOperationTotalQuestions(context, 4));
        assertEquals(new HashSet<>(Arrays.asList(question + "=" + right)), errors());

        // Closing the dialog moves on to question two and hides the feedback.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.text_operation_info).contains("已完成：2/10"));
        assertEquals(View.INVISIBLE, feedback.getVisibility());
    }

    /**
     * Misses the first question three times and then answers the other nine correctly, so accuracy
     * is 9/10 = 90%. Each 1 s wait lets the next question appear, and the ten waits make at least
     * 10 000 ms of clock time. Capturing the earlier total keeps a second run's report measured on
     * its own.
     */
    private AlertDialog finishPractice() {
        long before = StorageManager.getTodayTotalDuration(context);
        for (int tries = 0; tries < 3; tries++) {
            answer(rightAnswer() + 1);
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        for (int i = 1; i < 10; i++) {
            wait(1);
            answer(rightAnswer());
        }
        wait(1);
        // The extra wait lets the finish dialog appear after the tenth answer; the report expects
        // 0 minutes, so the run has to stay under one minute.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("练习完成", shadowOf(dialog).getTitle().toString());
        long used = StorageManager.getTodayTotalDuration(context) - before;
        assertTrue(used >= 10_000);
        assertEquals("加法2级\n用时: 0分" + used / 1000 + "秒\n正确率: 90%", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void finishedPracticeReportsAndCanRunAgainOrGoHome() {
        start(QuestionActivity.OPERATION_ADDITION, 2);
        // The positive button restarts at question 1 in the same activity; the negative one below
        // closes it.
        finishPractice().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(R.id.text_operation_info).contains("已完成：1/10"));

        finishPractice().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonClosesAtAnyTime() {
        start(QuestionActivity.OPERATION_ADDITION, 1);
        for (int i = 0; i < 10; i++) {
            wait(1);
            answer(rightAnswer());
        }
        // Back is pressed right after the tenth answer, before the one-second delay. The wait
        // afterwards shows that no finish dialog appears and that no duration is saved.
        tap(R.id.button_back);
        assertTrue(activity.isFinishing());
        wait(1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, StorageManager.getTodayTotalDuration(context));
    }
}
