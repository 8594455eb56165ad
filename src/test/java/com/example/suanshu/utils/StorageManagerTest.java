/*
 * Checks the figures StorageManager keeps by calling its static save, read and clear methods with
 * Robolectric's application context. Preferences are read directly only to count entries in the
 * error store. Robolectric builds a fresh application for each test, so every test starts with
 * empty stores. Tests cover the daily reset, streaks, truncated accuracy, clearing today versus
 * clearing all, ignored operation codes, and duplicate error questions.
 */
package com.example.suanshu.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.example.suanshu.fragment.question.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

/** Jobs 10 and 11: the figures that StorageManager keeps, through its public methods. */
@RunWith(RobolectricTestRunner.class)
public class StorageManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Size of the error set, or 0 when nothing has been stored.
     */
    private int errorCount() {
        return context.getSharedPreferences("error_sp", Context.MODE_PRIVATE)
                .getStringSet("error_questions", new HashSet<>()).size();
    }

    @Test
    public void newDayStartsTodayFromZeroButKeepsOperationTotals() {
        StorageManager.savePracticeResult(context, 2, 1, true);
        StorageManager.savePracticeResult(context, 2, 1, false);
        StorageManager.saveDailyPracticeResult(context, 2, 1, 2, 5000);
        // Writing a past date over the stored day makes the next read treat today as new. Today's
        // figures then read 0, while the per-operation totals remain.
        context.getSharedPreferences("config_sp", Context.MODE_PRIVATE).edit().putString("today_date", "2000-1-1").apply();

        assertEquals(0, StorageManager.getTodayTotalQuestions(context));
        assertEquals(0, StorageManager.getTodayLongestStreak(context));
        assertEquals(0, StorageManager.getTodayTotalDuration(context));
        assertEquals(2, StorageManager.getOperationTotalQuestions(context, 2));
        assertEquals(1, StorageManager.getOperationCorrectQuestions(context, 2));

        // After the reset a new answer counts as 1 for today, and the subtraction total grows from
        // 2 to 3.
        StorageManager.savePracticeResult(context, 2, 1, true);
        assertEquals(1, StorageManager.getTodayTotalQuestions(context));
        assertEquals(3, StorageManager.getOperationTotalQuestions(context, 2));
    }

    @Test
    public void wrongAnswerClearsTheCurrentStreakButNotTheLongest() {
        // Right, right, wrong leaves current 0 and longest 2; one more right makes current 1, and
        // longest stays at 2.
        StorageManager.savePracticeResult(context, 1, 1, true);
        StorageManager.savePracticeResult(context, 1, 1, true);
        StorageManager.savePracticeResult(context, 1, 1, false);
        assertEquals(0, StorageManager.getTodayCurrentStreak(context));
        assertEquals(2, StorageManager.getTodayLongestStreak(context));
        StorageManager.savePracticeResult(context, 1, 1, true);
        assertEquals(1, StorageManager.getTodayCurrentStreak(context));
        assertEquals(2, StorageManager.getTodayLongestStreak(context));
    }

    @Test
    public void todayAccuracyTruncatesAndIsZeroWithoutAnswers() {
        assertEquals(0, StorageManager.getTodayAccuracy(context));
        StorageManager.savePracticeResult(context, 3, 2, true);
        StorageManager.savePracticeResult(context, 3, 2, false);
        StorageManager.savePracticeResult(context, 3, 2, true);
        // Two of three is 66.67%, reported as 66: truncated, not rounded.
        assertEquals(66, StorageManager.getTodayAccuracy(context));
    }

    @Test
    public void operationTotalsSurviveClearingTodayButNotClearingAll() {
        StorageManager.savePracticeResult(context, 4, 3, true);
        // Daily durations add up: 7000 + 3000 = 10000 ms.
        StorageManager.saveDailyPracticeResult(context, 4, 3, 1, 7000);
        StorageManager.saveDailyPracticeResult(context, 4, 3, 1, 3000);
        assertEquals(10000, StorageManager.getTodayTotalDuration(context));
        StorageManager.saveErrorQuestion(context, new QuestionActivity.Question(8, 2, 4, 4, 3));

        // Clearing today keeps the per-operation totals and the error store; only clearAllData
        // below empties them.
        StorageManager.clearTodayData(context);
        assertEquals(0, StorageManager.getTodayTotalQuestions(context));
        assertEquals(0, StorageManager.getTodayTotalDuration(context));
        assertEquals(1, StorageManager.getOperationTotalQuestions(context, 4));
        assertEquals(1, StorageManager.getOperationCorrectQuestions(context, 4));
        assertEquals(1, errorCount());

        StorageManager.clearAllData(context);
        assertEquals(0, StorageManager.getOperationTotalQuestions(context, 4));
        assertEquals(0, StorageManager.getOperationCorrectQuestions(context, 4));
        assertEquals(0, errorCount());
    }

    @Test
    public void unknownOperationSavesNothing() {
        // Operation 5 lies outside 1..4 and changes nothing, not even today's count or streak.
        StorageManager.savePracticeResult(context, 5, 1, true);
        assertEquals(0, StorageManager.getTodayTotalQuestions(context));
        assertEquals(0, StorageManager.getTodayCurrentStreak(context));
        assertEquals(0, StorageManager.getOperationTotalQuestions(context, 5));
    }

    @Test
    public void errorStoreKeepsEachQuestionTextOnce() {
        // Saving an identical question twice keeps one entry; one that differs in its third
        // constructor argument adds a second.
        StorageManager.saveErrorQuestion(context, new QuestionActivity.Question(7, 5, 2, 2, 1));
        StorageManager.saveErrorQuestion(context, new QuestionActivity.Question(7, 5, 2, 2, 1));
        assertEquals(1, errorCount());
        StorageManager.saveErrorQuestion(context, new QuestionActivity.Question(7, 5, 12, 1, 1));
        assertEquals(2, errorCount());
    }
}
