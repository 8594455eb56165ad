/*
 * Keeps practice statistics and wrong answers in three private SharedPreferences files: one for
 * practice counters, one for the wrong-question set, and one holding the date that the daily
 * counters belong to. All methods are static and take a Context. Today's counters (questions,
 * correct answers, current and longest streak, duration) roll over lazily: the save methods and
 * the today getters first call checkAndResetTodayData, which zeroes them when the stored date
 * differs from the current one. Per-operation totals and per-difficulty counts are never rolled
 * over; only clearAllData removes them.
 */
package com.example.suanshu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.suanshu.fragment.question.QuestionActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * 存储管理类
 * 职责：基于SharedPreferences管理练习历史的本地化存储，包括不同运算类型的练习数据（总题数、正确率、难度等级等），以及错题数据存储
 */
public class StorageManager {
    /**
     * Names of the three preference files. clearAllData wipes the error and practice files but
     * only rewrites the date in the config file.
     */
    private static final String PREF_ERROR = "error_sp";
    private static final String PREF_PRACTICE = "practice_sp";
    private static final String PREF_CONFIG = "config_sp";
    private static final String KEY_ERROR_QUESTIONS = "error_questions";

    // 练习数据相关的Key
    private static final String KEY_TODAY_TOTAL_QUESTIONS = "today_total_questions";
    private static final String KEY_TODAY_CORRECT_COUNT = "today_correct_count";
    private static final String KEY_TODAY_LONGEST_STREAK = "today_longest_streak";
    private static final String KEY_TODAY_CURRENT_STREAK = "today_current_streak";
    private static final String KEY_TODAY_TOTAL_DURATION = "today_total_duration";

    // 分类数据相关的Key
    private static final String KEY_ADDITION_TOTAL = "addition_total";
    private static final String KEY_SUBTRACTION_TOTAL = "subtraction_total";
    private static final String KEY_MULTIPLICATION_TOTAL = "multiplication_total";
    private static final String KEY_DIVISION_TOTAL = "division_total";

    private static final String KEY_ADDITION_CORRECT = "addition_correct";
    private static final String KEY_SUBTRACTION_CORRECT = "subtraction_correct";
    private static final String KEY_MULTIPLICATION_CORRECT = "multiplication_correct";
    private static final String KEY_DIVISION_CORRECT = "division_correct";

    // 难度等级数据相关的Key
    private static final String KEY_DIFFICULTY_PREFIX = "difficulty_";

    // 配置数据相关的Key
    private static final String KEY_TODAY_DATE = "today_date";

    /**
     * 获取当前日期字符串
     */
    private static String getTodayDate() {
        // 获取当前日期 (格式：yyyy-M-d，避免补零)
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the + 1. Fields are joined without zero padding, and
        // the string is only ever compared for equality, never sorted or parsed.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断是否为新的一天
     */
    private static boolean isNewDay(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_CONFIG, Context.MODE_PRIVATE);
        // When no date has been stored, the default never equals a formatted date, so the very
        // first check counts as a new day.
        String savedDate = sp.getString(KEY_TODAY_DATE, "");
        String today = getTodayDate();
        // Any difference counts as a new day, including the clock moving backwards, because only
        // equality is tested.
        return !savedDate.equals(today);
    }

    /**
     * 更新日期记录
     */
    private static void updateDate(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TODAY_DATE, getTodayDate());
        editor.apply();
    }

    /**
     * 重置今日的练习数据（除了题目历史）
     */
    private static void resetTodayData(Context context) {
        // Writes explicit zeros instead of removing keys; every reader defaults to 0, so this
        // gives the same values as clearTodayData's removal.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 只重置今日数据
        editor.putInt(KEY_TODAY_TOTAL_QUESTIONS, 0);
        editor.putInt(KEY_TODAY_CORRECT_COUNT, 0);
        editor.putInt(KEY_TODAY_LONGEST_STREAK, 0);
        editor.putInt(KEY_TODAY_CURRENT_STREAK, 0);
        editor.putLong(KEY_TODAY_TOTAL_DURATION, 0);

        editor.apply();
    }

    /**
     * 保存每日练习结果
     */
    public static void saveDailyPracticeResult(Context context, int operation, int difficulty, int totalQuestions, long durationMs) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        // Only the duration is accumulated here; the question and streak counters are advanced one
        // answer at a time by savePracticeResult.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 更新今日练习时长（累加）
        long todayTotalDuration = sp.getLong(KEY_TODAY_TOTAL_DURATION, 0);
        editor.putLong(KEY_TODAY_TOTAL_DURATION, todayTotalDuration + durationMs);

        editor.apply();
    }

    /**
     * 保存练习结果
     *
     * @param operation    运算类型 (1:加法, 2:减法, 3:乘法, 4:除法)
     * @param difficulty   难度等级
     * @param isCorrect    是否正确
     */
    public static void savePracticeResult(Context context, int operation, int difficulty, boolean isCorrect) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        // Reads go through sp while writes collect in editor until apply(), so every read below
        // sees the values from before this call. The reset check must run first so that increments
        // on a new day start from zero.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 更新今日总题目数
        int todayTotalQuestions = sp.getInt(KEY_TODAY_TOTAL_QUESTIONS, 0);
        editor.putInt(KEY_TODAY_TOTAL_QUESTIONS, todayTotalQuestions + 1);

        if (isCorrect) {
            int todayCorrectCount = sp.getInt(KEY_TODAY_CORRECT_COUNT, 0);
            editor.putInt(KEY_TODAY_CORRECT_COUNT, todayCorrectCount + 1);

            // 更新连续正确
            int currentStreak = sp.getInt(KEY_TODAY_CURRENT_STREAK, 0);
            int longestStreak = sp.getInt(KEY_TODAY_LONGEST_STREAK, 0);
            // Example: current 3 and longest 5 become current 4 with longest still 5; another two
            // correct answers lift both to 6. A wrong answer zeroes current but leaves longest
            // intact.
            currentStreak++;
            if (currentStreak > longestStreak) {
                longestStreak = currentStreak;
            }
            editor.putInt(KEY_TODAY_CURRENT_STREAK, currentStreak);
            editor.putInt(KEY_TODAY_LONGEST_STREAK, longestStreak);
        } else {
            // 打断连续正确
            editor.putInt(KEY_TODAY_CURRENT_STREAK, 0);
        }

        // 更新各运算类型的数据
        String totalKey = "";
        String correctKey = "";
        // An unrecognized operation returns before apply(), so none of this call's edits are
        // written, including the today counters and the streak changes.
        switch (operation) {
            case QuestionActivity.OPERATION_ADDITION: // 加法
                totalKey = KEY_ADDITION_TOTAL;
                correctKey = KEY_ADDITION_CORRECT;
                break;
            case QuestionActivity.OPERATION_SUBTRACTION: // 减法
                totalKey = KEY_SUBTRACTION_TOTAL;
                correctKey = KEY_SUBTRACTION_CORRECT;
                break;
            case QuestionActivity.OPERATION_MULTIPLICATION: // 乘法
                totalKey = KEY_MULTIPLICATION_TOTAL;
                correctKey = KEY_MULTIPLICATION_CORRECT;
                break;
            case QuestionActivity.OPERATION_DIVISION: // 除法
                totalKey = KEY_DIVISION_TOTAL;
                correctKey = KEY_DIVISION_CORRECT;
                break;
            default:
                return;
        }

        int total = sp.getInt(totalKey, 0);
        int correct = sp.getInt(correctKey, 0);
        editor.putInt(totalKey, total + 1);
        if (isCorrect) {
            editor.putInt(correctKey, correct + 1);
        }

        // 更新难度等级数据
        String difficultyKey = KEY_DIFFICULTY_PREFIX + operation + "_" + difficulty;
        int count = sp.getInt(difficultyKey, 0);
        editor.putInt(difficultyKey, count + 1);

        editor.apply();
    }

    // 保存错题（避免重复）
    public static void saveErrorQuestion(Context context, QuestionActivity.Question question) {
        // Not tied to the daily rollover: wrong questions accumulate across days until
        // clearAllData wipes the file.
        SharedPreferences sp = context.getSharedPreferences(PREF_ERROR, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 获取现有错题集合的副本（不存在则新建）
        Set<String> errorSet = new HashSet<>(sp.getStringSet(KEY_ERROR_QUESTIONS, new HashSet<>()));

        // 构造错题唯一标识（题目+正确答案）
        String questionKey = question.getQuestionText() + "=" + question.getAnswer();

        // 避免重复添加
        errorSet.add(questionKey);

        editor.putStringSet(KEY_ERROR_QUESTIONS, errorSet);
        editor.apply();
    }

    /**
     * 获取今日总答题数
     */
    public static int getTodayTotalQuestions(Context context) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        // Even this getter can write to preferences through the reset check; on a new day it then
        // reads back 0.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        return sp.getInt(KEY_TODAY_TOTAL_QUESTIONS, 0);
    }

    /**
     * 获取今日正确率（百分比）
     */
    public static int getTodayAccuracy(Context context) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        int total = sp.getInt(KEY_TODAY_TOTAL_QUESTIONS, 0);
        int correct = sp.getInt(KEY_TODAY_CORRECT_COUNT, 0);
        // Avoids dividing by zero before any answers have been recorded today.
        if (total == 0) return 0;
        // Integer arithmetic truncates: 2 correct out of 3 gives 200 / 3 = 66.
        return correct * 100 / total;
    }

    /**
     * 获取今日最高连续正确
     */
    public static int getTodayLongestStreak(Context context) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        return sp.getInt(KEY_TODAY_LONGEST_STREAK, 0);
    }

    /**
     * 获取今日总练习时长（毫秒）
     */
    public static long getTodayTotalDuration(Context context) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        return sp.getLong(KEY_TODAY_TOTAL_DURATION, 0);
    }

    /**
     * 获取今日当前连续正确数
     */
    public static int getTodayCurrentStreak(Context context) {
        // 检查是否为新的一天，如果是则重置数据
        checkAndResetTodayData(context);

        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        return sp.getInt(KEY_TODAY_CURRENT_STREAK, 0);
    }

    /**
     * 获取指定运算类型的总题目数
     */
    public static int getOperationTotalQuestions(Context context, int operationType) {
        // Reads cumulative totals without the daily check, so the value spans all days; an unknown
        // type yields 0.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        String key = "";
        switch (operationType) {
            case QuestionActivity.OPERATION_ADDITION: // 加法
                key = KEY_ADDITION_TOTAL;
                break;
            case QuestionActivity.OPERATION_SUBTRACTION: // 减法
                key = KEY_SUBTRACTION_TOTAL;
                break;
            case QuestionActivity.OPERATION_MULTIPLICATION: // 乘法
                key = KEY_MULTIPLICATION_TOTAL;
                break;
            case QuestionActivity.OPERATION_DIVISION: // 除法
                key = KEY_DIVISION_TOTAL;
                break;
            default:
                return 0;
        }
        return sp.getInt(key, 0);
    }

    /**
     * 获取指定运算类型的正确题目数
     */
    public static int getOperationCorrectQuestions(Context context, int operationType) {
        // Same lookup as getOperationTotalQuestions but on the correct-answer keys; an unknown
        // type also returns 0.
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        String key = "";
        switch (operationType) {
            case QuestionActivity.OPERATION_ADDITION: // 加法
                key = KEY_ADDITION_CORRECT;
                break;
            case QuestionActivity.OPERATION_SUBTRACTION: // 减法
                key = KEY_SUBTRACTION_CORRECT;
                break;
            case QuestionActivity.OPERATION_MULTIPLICATION: // 乘法
                key = KEY_MULTIPLICATION_CORRECT;
                break;
            case QuestionActivity.OPERATION_DIVISION: // 除法
                key = KEY_DIVISION_CORRECT;
                break;
            default:
                return 0;
        }
        return sp.getInt(key, 0);
    }

    /**
     * 清除今日数据
     */
    public static void clearTodayData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // 清除今日数据
        editor.remove(KEY_TODAY_TOTAL_QUESTIONS);
        editor.remove(KEY_TODAY_CORRECT_COUNT);
        editor.remove(KEY_TODAY_LONGEST_STREAK);
        editor.remove(KEY_TODAY_CURRENT_STREAK);
        editor.remove(KEY_TODAY_TOTAL_DURATION);

        // The date is stamped after the removal so the cleared counters count as today's on the
        // next check.
        editor.apply();

        // 更新日期记录
        updateDate(context);
    }

    /**
     * 清除所有数据
     */
    public static void clearAllData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_PRACTICE, Context.MODE_PRIVATE);
        // Clearing the practice file also drops the per-operation totals and per-difficulty
        // counts, not just today's counters.
        sp.edit().clear().apply();

        SharedPreferences errorSp = context.getSharedPreferences(PREF_ERROR, Context.MODE_PRIVATE);
        errorSp.edit().clear().apply();

        // 更新日期记录
        updateDate(context);
    }

    /**
     * 检查并重置今日数据
     * 如果日期已变化，则清空今日统计数据
     */
    private static void checkAndResetTodayData(Context context) {
        // Runs at the start of every save method and today getter, so the rollover happens on the
        // first access after the date changes rather than at a fixed time.
        if (isNewDay(context)) {
            // 重置今日数据
            resetTodayData(context);
            // 更新日期
            updateDate(context);
        }
    }
}
