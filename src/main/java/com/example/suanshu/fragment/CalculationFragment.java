/*
 * Shows a title and four operation buttons, and turns a tap on any button into a difficulty list
 * while the fragment is attached to an activity. The chosen row becomes a 1-based level, which is
 * passed with that button's operation constant to QuestionActivity.start. Tapping the title swaps
 * its text between a fixed literal and the title_calculation string, and isTitleOriginal records
 * which of the two is showing.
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

/**
 * 概述：计算练习Fragment
 * 功能：
 * 1. 显示四种运算类型（加法、减法、乘法、除法）的练习入口
 * 2. 用户点击运算类型后，弹出难度选择对话框
 * 3. 用户选择难度后，跳转到QuestionActivity进入答题页面
 * 4. 包含界面彩蛋：点击标题可切换显示"吾爱破解论坛"
 */
public class CalculationFragment extends Fragment {
    private TextView textTitle;
    private Button buttonAddition;
    private Button buttonSubtraction;
    private Button buttonMultiplication;
    private Button buttonDivision;
    /**
     * Starts true, so the first tap shows the literal and the second tap restores the
     * title_calculation string.
     */
    private boolean isTitleOriginal = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculation, container, false);

        // The views are looked up once per inflation, and the listeners below close over these
        // fields, so they act on the views from the most recent onCreateView call.
        textTitle = view.findViewById(R.id.text_title);
        buttonAddition = view.findViewById(R.id.button_addition);
        buttonSubtraction = view.findViewById(R.id.button_subtraction);
        buttonMultiplication = view.findViewById(R.id.button_multiplication);
        buttonDivision = view.findViewById(R.id.button_division);

        textTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag, so odd-numbered taps show the literal and even-numbered
                // taps restore the string resource.
                if (isTitleOriginal) {
                    textTitle.setText("吾爱破解论坛");
                    isTitleOriginal = false;
                } else {
                    textTitle.setText(R.string.title_calculation);
                    isTitleOriginal = true;
                }
            }
        });

        buttonAddition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog needs an activity as its context, so a tap on a detached fragment
                // does nothing.
                if (getActivity() != null) {
                    showDifficultyDialog(QuestionActivity.OPERATION_ADDITION);
                }
            }
        });

        buttonSubtraction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    showDifficultyDialog(QuestionActivity.OPERATION_SUBTRACTION);
                }
            }
        });

        buttonMultiplication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    showDifficultyDialog(QuestionActivity.OPERATION_MULTIPLICATION);
                }
            }
        });

        buttonDivision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    showDifficultyDialog(QuestionActivity.OPERATION_DIVISION);
                }
            }
        });

        return view;
    }

    /**
     * 显示难度选择对话框
     *
     * @param operationType 运算类型 1:加 2:减 3:乘 4:除
     */
    private void showDifficultyDialog(final int operationType) {
        // This check is repeated here because the builder takes getActivity() directly.
        if (getActivity() == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择难度")
                .setItems(R.array.difficulty_levels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // setItems reports a zero-based row index, so the first row becomes
                        // difficulty 1, the second becomes 2, and so on.
                        int selectedDifficulty = which + 1;
                        // The click can arrive after the fragment has been detached, and in that
                        // case no question screen is started.
                        if (getActivity() != null) {
                            QuestionActivity.start(getActivity(), operationType, selectedDifficulty);
                        }
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
