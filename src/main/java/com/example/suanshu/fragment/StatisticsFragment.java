/*
 * Shows today's overall figures and per-operation counts read from StorageManager, and lets the
 * user wipe either today's data or all stored data. onCreateView wires the views, then the
 * listeners, then fills the text. onResume and each confirmed clear call updateStatistics again,
 * so the screen follows the store. Per-operation accuracy is computed here from total and correct
 * counts, while the overall accuracy comes ready-made from StorageManager. Both clear buttons go
 * through one confirmation dialog, whose flag picks which StorageManager clear runs.
 */
package com.example.suanshu.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.suanshu.R;
import com.example.suanshu.fragment.question.QuestionActivity;
import com.example.suanshu.utils.StorageManager;

/**
 * 概述：统计信息展示Fragment
 * 功能：
 * 1. 展示今日总体练习数据：总题数、正确率、最长连续正确、总用时
 * 2. 展示各操作类型的分开统计数据：加法、减法、乘法、除法
 * 3. 支持清空今日数据和全部历史数据，带确认对话框
 */
public class StatisticsFragment extends Fragment {
    /**
     * These views hold the day's overall figures; initViews assigns them and every
     * updateStatistics call rewrites their text.
     */
    private TextView textTotalQuestions;
    private TextView textAccuracy;
    private TextView textStreak;
    private TextView textDuration;

    /**
     * These are the total and accuracy views for each of the four operation types, filled pair by
     * pair in updateStatistics.
     */
    private TextView textAdditionTotal;
    private TextView textAdditionAccuracy;
    private TextView textSubtractionTotal;
    private TextView textSubtractionAccuracy;
    private TextView textMultiplicationTotal;
    private TextView textMultiplicationAccuracy;
    private TextView textDivisionTotal;
    private TextView textDivisionAccuracy;

    private Button buttonClearToday;
    private Button buttonClearAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistics, container, false);

        // The order matters: initListeners and updateStatistics dereference the fields that
        // initViews assigns, so calling either of them first would throw a NullPointerException.
        initViews(view);
        initListeners();
        updateStatistics();

        return view;
    }

    /**
     * 初始化视图组件
     *
     * @param view Fragment根视图
     */
    private void initViews(View view) {
        // 今日总体统计
        textTotalQuestions = view.findViewById(R.id.text_total_questions);
        textAccuracy = view.findViewById(R.id.text_accuracy);
        textStreak = view.findViewById(R.id.text_streak);
        textDuration = view.findViewById(R.id.text_duration);

        // 分运算统计
        textAdditionTotal = view.findViewById(R.id.text_addition_total);
        textAdditionAccuracy = view.findViewById(R.id.text_addition_accuracy);
        textSubtractionTotal = view.findViewById(R.id.text_subtraction_total);
        textSubtractionAccuracy = view.findViewById(R.id.text_subtraction_accuracy);
        textMultiplicationTotal = view.findViewById(R.id.text_multiplication_total);
        textMultiplicationAccuracy = view.findViewById(R.id.text_multiplication_accuracy);
        textDivisionTotal = view.findViewById(R.id.text_division_total);
        textDivisionAccuracy = view.findViewById(R.id.text_division_accuracy);

        // 清空按钮
        buttonClearToday = view.findViewById(R.id.button_clear_today);
        buttonClearAll = view.findViewById(R.id.button_clear_all);
    }

    /**
     * 初始化按钮点击监听器
     * 清空今日数据和清空全部数据都需要确认
     */
    private void initListeners() {
        buttonClearToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Passing true asks to clear only today's data, and nothing is removed until
                    // the dialog's positive button is pressed.
                    showClearConfirmDialog(true);
                }
            }
        });

        buttonClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    showClearConfirmDialog(false);
                }
            }
        });
    }

    /**
     * 更新所有统计数据显示
     * 从StorageManager获取最新统计数据并更新到TextView
     */
    private void updateStatistics() {
        // The StorageManager reads need a context, so with no activity attached the method returns
        // early and the views keep whatever they last showed.
        if (getActivity() == null) {
            return;
        }

        int totalQuestions = StorageManager.getTodayTotalQuestions(getActivity());
        int accuracy = StorageManager.getTodayAccuracy(getActivity());
        int longestStreak = StorageManager.getTodayLongestStreak(getActivity());
        long totalDuration = StorageManager.getTodayTotalDuration(getActivity());

        textTotalQuestions.setText(String.valueOf(totalQuestions));
        // The overall accuracy arrives as an integer percentage and only has a percent sign
        // appended here.
        textAccuracy.setText(accuracy + "%");
        textStreak.setText(String.valueOf(longestStreak));
        // Integer division by 60000 truncates, so 119999 shows as 1分钟 and any value under 60000
        // shows as 0分钟.
        textDuration.setText(totalDuration / 60000 + "分钟");

        // Each operation's counts are read through StorageManager, keyed by the QuestionActivity
        // operation constant, and the same four-step pattern repeats for every operation below.
        int additionTotal = StorageManager.getOperationTotalQuestions(getActivity(), QuestionActivity.OPERATION_ADDITION);
        int additionCorrect = StorageManager.getOperationCorrectQuestions(getActivity(), QuestionActivity.OPERATION_ADDITION);
        // This is a truncated integer percentage: 2 correct of 3 gives 200 / 3 = 66, shown as 66%.
        // A zero total skips the division and shows 0% instead of throwing ArithmeticException.
        int additionAccuracy = additionTotal > 0 ? (additionCorrect * 100 / additionTotal) : 0;
        textAdditionTotal.setText(String.valueOf(additionTotal));
        textAdditionAccuracy.setText(additionAccuracy + "%");

        int subtractionTotal = StorageManager.getOperationTotalQuestions(getActivity(), QuestionActivity.OPERATION_SUBTRACTION);
        int subtractionCorrect = StorageManager.getOperationCorrectQuestions(getActivity(), QuestionActivity.OPERATION_SUBTRACTION);
        int subtractionAccuracy = subtractionTotal > 0 ? (subtractionCorrect * 100 / subtractionTotal) : 0;
        textSubtractionTotal.setText(String.valueOf(subtractionTotal));
        textSubtractionAccuracy.setText(subtractionAccuracy + "%");

        int multiplicationTotal = StorageManager.getOperationTotalQuestions(getActivity(), QuestionActivity.OPERATION_MULTIPLICATION);
        int multiplicationCorrect = StorageManager.getOperationCorrectQuestions(getActivity(), QuestionActivity.OPERATION_MULTIPLICATION);
        int multiplicationAccuracy = multiplicationTotal > 0 ? (multiplicationCorrect * 100 / multiplicationTotal) : 0;
        textMultiplicationTotal.setText(String.valueOf(multiplicationTotal));
        textMultiplicationAccuracy.setText(multiplicationAccuracy + "%");

        int divisionTotal = StorageManager.getOperationTotalQuestions(getActivity(), QuestionActivity.OPERATION_DIVISION);
        int divisionCorrect = StorageManager.getOperationCorrectQuestions(getActivity(), QuestionActivity.OPERATION_DIVISION);
        int divisionAccuracy = divisionTotal > 0 ? (divisionCorrect * 100 / divisionTotal) : 0;
        textDivisionTotal.setText(String.valueOf(divisionTotal));
        textDivisionAccuracy.setText(divisionAccuracy + "%");
    }

    /**
     * 显示清空确认对话框
     *
     * @param isTodayOnly 是否只清空今日数据
     */
    private void showClearConfirmDialog(boolean isTodayOnly) {
        if (getActivity() == null) {
            return;
        }
        // isTodayOnly chooses the message and, inside the positive handler, which clear method
        // runs; the lambda can capture it because the parameter is never reassigned.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle("确认清空")
                .setMessage(isTodayOnly ? "确定要清空今日练习数据吗？" : "确定要清空全部历史数据吗？")
                .setPositiveButton("确定", (d, which) -> {
                    // The handler runs later, when the button is pressed, so the activity is
                    // checked again. After clearing, updateStatistics redraws every figure from
                    // the emptied store.
                    if (getActivity() != null) {
                        if (isTodayOnly) {
                            StorageManager.clearTodayData(getActivity());
                        } else {
                            StorageManager.clearAllData(getActivity());
                        }
                        updateStatistics();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // show() must come first because an AlertDialog builds its content and buttons on show, so
        // getButton would return null before it.
        dialog.show();
        
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        }
        
        // Both button labels are forced to black so they stand out on the white window background
        // set above.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
            getResources().getColor(android.R.color.black));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
            getResources().getColor(android.R.color.black));
    }

    @Override
    public void onResume() {
        // Refreshing on every resume makes figures recorded while the fragment was not in the
        // foreground appear when it returns.
        super.onResume();
        updateStatistics();
    }
}
