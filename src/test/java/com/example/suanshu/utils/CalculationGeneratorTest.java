/*
 * Checks CalculationGenerator as a plain JUnit test. Each test draws thousands of questions,
 * parses the operands back out of the question text, and asserts the ranges and the answer for
 * each level. Fallbacks for unknown levels and operations are covered too. draw also checks the
 * operator symbol, the operation type and the difficulty stored on each question.
 */
package com.example.suanshu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.suanshu.fragment.question.QuestionActivity;

import org.junit.Test;

/** Job 11: generated questions stay within their level's ranges; many draws cover the randomness. */
public class CalculationGeneratorTest {
    private static final int DRAWS = 3000;
    /**
     * Indexed by operation type minus one: 1 gives "+", 4 gives "÷".
     */
    private static final String OPERATORS = "+-×÷";

    private final CalculationGenerator generator = new CalculationGenerator();

    /** Draws a question and reads back {first number, second number, answer} from it. */
    private int[] draw(int operation, int difficulty, int shownOperation) {
        QuestionActivity.Question question = generator.generateQuestion(operation, difficulty);
        String[] parts = question.getQuestionText().split(" ");
        assertEquals(String.valueOf(OPERATORS.charAt(shownOperation - 1)), parts[1]);
        assertEquals(shownOperation, question.getOperationType());
        assertEquals(difficulty, question.getDifficulty());
        return new int[] {Integer.parseInt(parts[0]), Integer.parseInt(parts[2]), question.getAnswer()};
    }

    private static void within(int value, int low, int high) {
        assertTrue(value + " not in " + low + ".." + high, value >= low && value <= high);
    }

    @Test
    public void additionKeepsEachLevelsRangesAndLevelOneSumsToAtMostEleven() {
        // Upper operand bounds for levels 1 to 5; level 5 repeats level 4.
        int[] highs = {10, 20, 100, 1000, 1000};
        for (int level = 1; level <= 5; level++) {
            for (int i = 0; i < DRAWS; i++) {
                int[] q = draw(1, level, 1);
                within(q[0], 1, highs[level - 1]);
                within(q[1], 1, highs[level - 1]);
                assertEquals(q[0] + q[1], q[2]);
                if (level == 1) {
                    // Operands go up to 10 each, yet level-1 sums must stay within 2..11, so pairs
                    // such as 10 + 10 must never be drawn.
                    within(q[2], 2, 11);
                }
            }
        }
    }

    @Test
    public void subtractionIsNeverNegative() {
        int[] highs = {10, 20, 100, 1000, 1000};
        for (int level = 1; level <= 5; level++) {
            for (int i = 0; i < DRAWS; i++) {
                int[] q = draw(2, level, 2);
                within(q[0], 1, highs[level - 1]);
                // The second operand is bounded by the first, so a difference is never negative.
                within(q[1], 1, q[0]);
                assertEquals(q[0] - q[1], q[2]);
            }
        }
    }

    @Test
    public void multiplicationKeepsEachLevelsRanges() {
        // Each row is {first low, first high, second low, second high}; for example level 3 pairs
        // 10..100 with 1..9.
        int[][] ranges = {{1, 5, 1, 5}, {1, 9, 1, 9}, {10, 100, 1, 9}, {10, 99, 10, 99}, {10, 99, 10, 99}};
        for (int level = 1; level <= 5; level++) {
            int[] r = ranges[level - 1];
            for (int i = 0; i < DRAWS; i++) {
                int[] q = draw(3, level, 3);
                within(q[0], r[0], r[1]);
                within(q[1], r[2], r[3]);
                assertEquals(q[0] * q[1], q[2]);
            }
        }
    }

    @Test
    public void divisionIsAlwaysExactWithinEachLevelsDividend() {
        // Each row is {divisor low, divisor high, largest dividend}: q[1] is the divisor, q[0] the
        // dividend and q[2] the quotient, and exactness is checked as q[0] == q[1] * q[2].
        int[][] ranges = {{1, 5, 25}, {1, 9, 81}, {1, 9, 300}, {10, 20, 1000}, {1, 9, 450}};
        for (int level = 1; level <= 5; level++) {
            int[] r = ranges[level - 1];
            for (int i = 0; i < DRAWS; i++) {
                int[] q = draw(4, level, 4);
                within(q[1], r[0], r[1]);
                within(q[0], 1, r[2]);
                assertEquals(q[0], q[1] * q[2]);
            }
        }
    }

    @Test
    public void unknownLevelFallsBackToTheEasyRanges() {
        for (int i = 0; i < DRAWS; i++) {
            // Levels 9, 0, 6 and -1 are outside 1..5. Addition and subtraction must then keep
            // level-1 ranges, and multiplication and division must stay within 1..9.
            int[] add = draw(1, 9, 1);
            within(add[0], 1, 10);
            within(add[1], 1, 10);
            int[] sub = draw(2, 0, 2);
            within(sub[0], 1, 10);
            within(sub[2], 0, 9);
            int[] mul = draw(3, 6, 3);
            within(mul[0], 1, 9);
            within(mul[1], 1, 9);
            int[] div = draw(4, -1, 4);
            within(div[1], 1, 9);
            within(div[2], 1, 9);
            assertEquals(div[0], div[1] * div[2]);
        }
    }

    @Test
    public void unknownOperationGivesAddition() {
        for (int i = 0; i < DRAWS; i++) {
            // Operation 7 must produce addition at level 2, so operands stay within 1..20.
            int[] q = draw(7, 2, 1);
            within(q[0], 1, 20);
            assertEquals(q[0] + q[1], q[2]);
        }
    }
}
