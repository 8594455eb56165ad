/*
 * Builds random arithmetic questions for a chosen operation and difficulty level. generateQuestion
 * hands off to one private method per operation. Each of those methods picks operand ranges by
 * difficulty and wraps the operands, the answer, the operation constant and the requested
 * difficulty into a QuestionActivity.Question. One Random instance, created in the constructor, is
 * shared by every call. Operand ranges are chosen so subtraction never goes negative and division
 * always comes out exact.
 */
package com.example.suanshu.utils;

import com.example.suanshu.fragment.question.QuestionActivity;

import java.util.Random;

/**
 * 计算题生成工具类
 * 职责：根据运算类型和难度生成指定的计算题
 */
public class CalculationGenerator {

    /**
     * Shared source of randomness for every question this generator produces; it is created once
     * in the constructor and reused by all the generate methods.
     */
    private Random random;

    public CalculationGenerator() {
        this.random = new Random();
    }

    /**
     * 生成指定类型和难度的计算题
     *
     * @param operationType 运算类型 (1:加法, 2:减法, 3:乘法, 4:除法)
     * @param difficulty    难度 (1-5)
     * @return 生成的计算题
     */
    public QuestionActivity.Question generateQuestion(int operationType, int difficulty) {
        // Any operation value other than the four constants falls through to addition, so callers
        // always get a question back.
        switch (operationType) {
            case QuestionActivity.OPERATION_ADDITION: // 加法
                return generateAdditionQuestion(difficulty);
            case QuestionActivity.OPERATION_SUBTRACTION: // 减法
                return generateSubtractionQuestion(difficulty);
            case QuestionActivity.OPERATION_MULTIPLICATION: // 乘法
                return generateMultiplicationQuestion(difficulty);
            case QuestionActivity.OPERATION_DIVISION: // 除法
                return generateDivisionQuestion(difficulty);
            default:
                return generateAdditionQuestion(difficulty);
        }
    }

    /**
     * 生成加法计算题
     */
    private QuestionActivity.Question generateAdditionQuestion(int difficulty) {
        int a, b;

        // Difficulty values outside 1 to 5 take the default branch, here and in the other three
        // generators, but the returned question still records the difficulty value that was passed
        // in.
        switch (difficulty) {
            case 1:
                // 简单：个位数加法，结果不超过11
                a = random.nextInt(10) + 1; // 1-10
                // b is bounded by 11 - a, so the sum never exceeds 11, and since a is at most 10
                // the bound passed to nextInt is always at least 1. For a = 7, b is drawn from 1
                // to 4, giving sums of 8 to 11.
                b = random.nextInt(11 - a) + 1; // 1-(11-a)
                break;
            case 2:
                // 初级：两个1-20的数相加
                a = random.nextInt(20) + 1; // 1-20
                b = random.nextInt(20) + 1; // 1-20
                break;
            case 3:
                // 中级：两个1-100的数相加
                a = random.nextInt(100) + 1; // 1-100
                b = random.nextInt(100) + 1; // 1-100
                break;
            case 4:
                // 高级：两个1-1000的数相加
                a = random.nextInt(1000) + 1; // 1-1000
                b = random.nextInt(1000) + 1; // 1-1000
                break;
            // Difficulty 5 draws from the same 1 to 1000 range as difficulty 4.
            case 5:
                // 挑战：两个1-1000的数相加
                a = random.nextInt(1000) + 1; // 1-1000
                b = random.nextInt(1000) + 1; // 1-1000
                break;
            default:
                a = random.nextInt(10) + 1;
                b = random.nextInt(10) + 1;
                break;
        }

        int answer = a + b;
        return new QuestionActivity.Question(a, b, answer, QuestionActivity.OPERATION_ADDITION, difficulty);
    }

    /**
     * 生成减法计算题
     */
    private QuestionActivity.Question generateSubtractionQuestion(int difficulty) {
        int a, b;

        switch (difficulty) {
            case 1:
                // 简单：个位数减法，被减数不超过10
                a = random.nextInt(10) + 1; // 1-10
                // Drawing b from 1 to a keeps the difference between 0 and a - 1, so answers are
                // never negative; a is at least 1, so nextInt(a) always has a valid bound. For a =
                // 6, b is 1 to 6 and the answer is 0 to 5.
                b = random.nextInt(a) + 1; // 1-a
                break;
            case 2:
                // 初级：两位数减法，被减数不超过20
                a = random.nextInt(20) + 1; // 1-20
                b = random.nextInt(a) + 1; // 1-a
                break;
            case 3:
                // 中级：两位数减法，被减数不超过100
                a = random.nextInt(100) + 1; // 1-100
                b = random.nextInt(a) + 1; // 1-a
                break;
            case 4:
                // 高级：三位数减法，被减数不超过1000
                a = random.nextInt(1000) + 1; // 1-1000
                b = random.nextInt(a) + 1; // 1-a
                break;
            case 5:
                // 挑战：三位数减法，被减数不超过1000
                a = random.nextInt(1000) + 1; // 1-1000
                b = random.nextInt(a) + 1; // 1-a
                break;
            default:
                a = random.nextInt(10) + 1;
                b = random.nextInt(a) + 1;
                break;
        }

        int answer = a - b;
        return new QuestionActivity.Question(a, b, answer, QuestionActivity.OPERATION_SUBTRACTION, difficulty);
    }

    /**
     * 生成乘法计算题
     */
    private QuestionActivity.Question generateMultiplicationQuestion(int difficulty) {
        int a, b;

        switch (difficulty) {
            case 1:
                // 简单：个位数乘法，结果不超过25
                a = random.nextInt(5) + 1; // 1-5
                b = random.nextInt(5) + 1; // 1-5
                break;
            case 2:
                // 初级：个位数乘法，结果不超过81
                a = random.nextInt(9) + 1; // 1-9
                b = random.nextInt(9) + 1; // 1-9
                break;
            case 3:
                // 中级：两位数乘个位数，结果不超过900
                a = random.nextInt(91) + 10; // 10-100
                b = random.nextInt(9) + 1; // 1-9
                break;
            case 4:
                // 高级：两位数乘两位数，结果不超过10000
                a = random.nextInt(90) + 10; // 10-99
                b = random.nextInt(90) + 10; // 10-99
                break;
            case 5:
                // 挑战：两位数乘两位数，结果不超过10000
                a = random.nextInt(90) + 10; // 10-99
                b = random.nextInt(90) + 10; // 10-99
                break;
            default:
                a = random.nextInt(9) + 1;
                b = random.nextInt(9) + 1;
                break;
        }

        int answer = a * b;
        return new QuestionActivity.Question(a, b, answer, QuestionActivity.OPERATION_MULTIPLICATION, difficulty);
    }

    /**
     * 生成除法计算题
     */
    private QuestionActivity.Question generateDivisionQuestion(int difficulty) {
        // Each branch picks the divisor and the quotient first and multiplies them into the
        // dividend, so every question divides exactly and the divisor is never zero. The quotient,
        // not a computed a / b, is stored as the answer.
        int a, b, quotient;

        switch (difficulty) {
            case 1:
                // 简单：个位数除法，被除数不超过25
                b = random.nextInt(5) + 1; // 1-5
                quotient = random.nextInt(5) + 1; // 1-5
                a = b * quotient;
                break;
            case 2:
                // 初级：个位数除法，商不超过9
                b = random.nextInt(9) + 1; // 1-9
                quotient = random.nextInt(9) + 1; // 1-9
                a = b * quotient;
                break;
            case 3:
                // 中级：除数为一位数
                b = random.nextInt(9) + 1; // 1-9
                // 300 / b truncates, so b × quotient stays at or below 300. For b = 7 the bound is
                // 42 and the largest dividend is 294.
                quotient = random.nextInt(300 / b) + 1; // 确保被除数不超过300
                a = b * quotient;
                break;
            case 4:
                // 高级：除数为两位数
                b = random.nextInt(11) + 10; // 10-20
                // The same truncating bound is applied with 1000. For b = 13 the quotient ranges
                // from 1 to 76 and the dividend tops out at 988.
                quotient = random.nextInt(1000 / b) + 1; // 确保被除数不超过1000
                a = b * quotient;
                break;
            case 5:
                // 挑战：除数为一位数，商不超过50
                b = random.nextInt(9) + 1; // 1-9
                // Dividends here reach at most 9 × 50 = 450.
                quotient = random.nextInt(50) + 1; // 1-50
                a = b * quotient;
                break;
            default:
                b = random.nextInt(9) + 1;
                quotient = random.nextInt(9) + 1;
                a = b * quotient;
                break;
        }

        // 格式变为：被除数, 除数, 商
        return new QuestionActivity.Question(a, b, quotient, QuestionActivity.OPERATION_DIVISION, difficulty);
    }
}
