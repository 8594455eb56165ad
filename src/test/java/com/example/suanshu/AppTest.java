/*
 * Runs the app from its launcher entry under Robolectric and drives it as a user would. Setup
 * resolves the manifest's launch activity through the package manager and starts it. The helpers
 * click views and then flush the main looper, so fragment commits and dialogs have settled before
 * each assertion. The tests cover tab switching, the title toggle, the difficulty dialog that
 * starts QuestionActivity, the statistics figures and their refresh, and both clear-data
 * confirmations.
 */
package com.example.suanshu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.suanshu.fragment.CalculationFragment;
import com.example.suanshu.fragment.StatisticsFragment;
import com.example.suanshu.fragment.question.QuestionActivity;
import com.example.suanshu.utils.StorageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 1, 2, 3, 8 and 9: the app as started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Context context;
    private AppCompatActivity activity;

    @Before
    public void startFromLauncher() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Resolving the class from the launch intent rather than naming it makes the test follow
        // whichever activity the manifest marks as launcher.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() carries the activity through create, start and resume, so the first fragment is
        // already attached when a test begins.
        activity = (AppCompatActivity) Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(AppCompatActivity.class), intent)
                .setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
        // Under Robolectric's paused looper, work posted by the click stays queued until the
        // looper is idled, so assertions made without this would see the old screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns whichever fragment currently fills the container, so tests can check its type after
     * a tab switch.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void bottomNavigationSwitchesTabs() {
        assertTrue(shown() instanceof CalculationFragment);
        tap(R.id.navigation_statistics);
        assertTrue(shown() instanceof StatisticsFragment);
        tap(R.id.navigation_calculation);
        assertTrue(shown() instanceof CalculationFragment);
    }

    @Test
    public void titleTogglesBetweenResourceAndFixedText() {
        String title = context.getString(R.string.title_calculation);
        assertEquals(title, text(R.id.text_title));
        tap(R.id.text_title);
        String fixed = text(R.id.text_title);
        assertNotEquals(title, fixed);
        tap(R.id.text_title);
        assertEquals(title, text(R.id.text_title));
        // The third tap confirms the fixed text comes back unchanged rather than being a new value
        // on every toggle.
        tap(R.id.text_title);
        assertEquals(fixed, text(R.id.text_title));
    }

    @Test
    public void eachOperationAsksLevelAndStartsPractice() {
        int[] buttons = {R.id.button_addition, R.id.button_subtraction, R.id.button_multiplication, R.id.button_division};
        // Level indices chosen in the dialog; the expected difficulty extra is index + 1, so
        // picking 3 must start difficulty 4, and button i must send operation type i + 1 (addition
        // 1 to division 4).
        int[] picks = {0, 1, 3, 4};
        String[] levels = context.getResources().getStringArray(R.array.difficulty_levels);
        assertEquals(5, levels.length);
        for (int i = 0; i < buttons.length; i++) {
            tap(buttons[i]);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals("选择难度", dialog.getTitle().toString());
            assertEquals(levels[4], dialog.getItems()[4].toString());
            dialog.clickOnItem(picks[i]);

            // getNextStartedActivity removes the intent it returns, so each loop iteration sees
            // only the activity its own pick started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(i + 1, started.getIntExtra("operationType", 0));
            assertEquals(picks[i] + 1, started.getIntExtra("difficulty", 0));
        }
    }

    @Test
    public void statisticsShowTodayAndEachOperationAndRefreshWhenTabComesBack() {
        // Two right additions then one wrong multiplication give 3 answers, 2*100/3 = 66
        // (truncated) accuracy, and a best streak of 2. The 150 000 ms of practice is two and a
        // half minutes, and it is shown as 2分钟. Subtraction has no answers and still shows 0%.
        StorageManager.savePracticeResult(context, 1, 1, true);
        StorageManager.savePracticeResult(context, 1, 1, true);
        StorageManager.savePracticeResult(context, 3, 2, false);
        StorageManager.saveDailyPracticeResult(context, 1, 1, 3, 150_000);
        tap(R.id.navigation_statistics);
        assertEquals("3", text(R.id.text_total_questions));
        assertEquals("66%", text(R.id.text_accuracy));
        assertEquals("2", text(R.id.text_streak));
        assertEquals("2分钟", text(R.id.text_duration));
        assertEquals("2", text(R.id.text_addition_total));
        assertEquals("100%", text(R.id.text_addition_accuracy));
        assertEquals("0", text(R.id.text_subtraction_total));
        assertEquals("0%", text(R.id.text_subtraction_accuracy));
        assertEquals("1", text(R.id.text_multiplication_total));
        assertEquals("0%", text(R.id.text_multiplication_accuracy));

        // Leaving the tab and coming back builds a new StatisticsFragment, so the division answer
        // saved while away must appear in the refreshed figures.
        tap(R.id.navigation_calculation);
        StorageManager.savePracticeResult(context, 4, 5, true);
        tap(R.id.navigation_statistics);
        assertEquals("4", text(R.id.text_total_questions));
        assertEquals("1", text(R.id.text_division_total));
        assertEquals("100%", text(R.id.text_division_accuracy));
    }

    /**
     * Opens the confirmation for the given clear button, checks its title, presses the dialog
     * button given by which, and lets the result settle.
     */
    private void answerClearDialog(int button, int which) {
        tap(button);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认清空", shadowOf(dialog).getTitle().toString());
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clearingAsksFirstThenClearsTodayOrEverything() {
        StorageManager.savePracticeResult(context, 2, 1, true);
        // Puts one entry in the error store so the test can tell which kind of clearing removes
        // it.
        StorageManager.saveErrorQuestion(context, new QuestionActivity.Question(5, 3, 2, 2, 1));
        tap(R.id.navigation_statistics);

        // Cancelling must leave today's count untouched.
        answerClearDialog(R.id.button_clear_today, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", text(R.id.text_total_questions));

        // Clearing today zeroes today's total and streak but keeps the per-operation subtraction
        // total and the error store.
        answerClearDialog(R.id.button_clear_today, DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", text(R.id.text_total_questions));
        assertEquals("0", text(R.id.text_streak));
        assertEquals("1", text(R.id.text_subtraction_total));
        assertEquals(1, context.getSharedPreferences("error_sp", Context.MODE_PRIVATE).getAll().size());

        answerClearDialog(R.id.button_clear_all, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("1", text(R.id.text_subtraction_total));

        // Only clearing everything empties the per-operation figures and the error store.
        answerClearDialog(R.id.button_clear_all, DialogInterface.BUTTON_POSITIVE);
        assertEquals("0", text(R.id.text_subtraction_total));
        assertEquals("0%", text(R.id.text_subtraction_accuracy));
        assertTrue(context.getSharedPreferences("error_sp", Context.MODE_PRIVATE).getAll().isEmpty());
    }
}
