/*
 * Runs a ten-question arithmetic drill on one screen, with the operation and difficulty taken from
 * the launching intent. Questions are built up front by CalculationGenerator and stored in a list;
 * a single index walks through it, moving ahead on a correct answer or after a third wrong try,
 * and showCurrentQuestion either shows the question at that index or, once the index reaches ten,
 * the result dialog. Correct answers add a full-screen CelebrationView that animates particles for
 * three seconds and is then removed. Each answered question is passed to StorageManager as it is
 * judged, and the whole set is saved when the result is shown.
 */
package com.example.suanshu.fragment.question;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.suanshu.R;
import com.example.suanshu.utils.CalculationGenerator;
import com.example.suanshu.utils.StorageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity owns all drill state in plain fields, so restartPractice must reset them itself
 * instead of recreating the screen.
 */
public class QuestionActivity extends AppCompatActivity {

    // 操作类型常量
    public static final int OPERATION_ADDITION = 1;       // 加法
    /**
     * These integer codes travel as the "operationType" extra, are passed to the generator and are
     * mapped to names and operator symbols by switch statements further down.
     */
    public static final int OPERATION_SUBTRACTION = 2;    // 减法
    public static final int OPERATION_MULTIPLICATION = 3; // 乘法
    public static final int OPERATION_DIVISION = 4;       // 除法

    // 每次练习的题目数量
    private static final int TOTAL_QUESTIONS = 10;

    private TextView textOperationInfo;
    private TextView textQuestion;
    private EditText editTextAnswer;
    private TextView textFeedback;
    private Button buttonConfirm;
    private Button buttonClear;
    /**
     * Indexed by digit, so the button at index i appends the character i to the answer field.
     */
    private Button[] numberButtons = new Button[10];

    private int operationType;
    private int difficulty;
    private List<Question> questionList;
    /**
     * Doubles as the count of finished questions: it moves past a question only when the question
     * is resolved, and the value ten means the drill is over.
     */
    private int currentQuestionIndex = 0;
    private int correctCount = 0;
    /**
     * Wrong tries on the current question only; showCurrentQuestion sets it back to zero for each
     * new question.
     */
    private int errorAttempts = 0;
    /**
     * Uses elapsedRealtime, which does not jump when the wall clock is changed, so the reported
     * duration covers only time since the drill started.
     */
    private long startTime;

    /**
     * The extra keys written here must match the keys read in onCreate, or the defaults of
     * addition and level 1 are used.
     */
    public static void start(Context context, int operationType, int difficulty) {
        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtra("operationType", operationType);
        intent.putExtra("difficulty", difficulty);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);

        // Missing extras fall back to addition and difficulty 1.
        operationType = getIntent().getIntExtra("operationType", OPERATION_ADDITION);
        difficulty = getIntent().getIntExtra("difficulty", 1);

        // initViews must run first because initListeners attaches handlers to the view references
        // it fills in, and the questions must exist before showCurrentQuestion reads index 0.
        initViews();
        initListeners();
        generateQuestions();

        startTime = SystemClock.elapsedRealtime();
        showCurrentQuestion();
    }

    /**
     * Binds the layout widgets to fields; any id missing from the layout would leave a null that
     * fails on first use.
     */
    private void initViews() {
        textOperationInfo = findViewById(R.id.text_operation_info);
        textQuestion = findViewById(R.id.text_question);
        editTextAnswer = findViewById(R.id.edit_text_answer);
        textFeedback = findViewById(R.id.text_feedback);
        buttonConfirm = findViewById(R.id.button_confirm);
        buttonClear = findViewById(R.id.button_clear);

        numberButtons[0] = findViewById(R.id.button_0);
        numberButtons[1] = findViewById(R.id.button_1);
        numberButtons[2] = findViewById(R.id.button_2);
        numberButtons[3] = findViewById(R.id.button_3);
        numberButtons[4] = findViewById(R.id.button_4);
        numberButtons[5] = findViewById(R.id.button_5);
        numberButtons[6] = findViewById(R.id.button_6);
        numberButtons[7] = findViewById(R.id.button_7);
        numberButtons[8] = findViewById(R.id.button_8);
        numberButtons[9] = findViewById(R.id.button_9);

        // 设置返回按钮
        Button buttonBack = findViewById(R.id.button_back);
        // The back button closes the drill without saving a result; only answered questions have
        // already been stored.
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Wires the keypad: digit buttons append to the answer field, clear empties it, and confirm
     * hands the typed text to checkAnswer.
     */
    private void initListeners() {
        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer();
            }
        });

        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextAnswer.setText("");
            }
        });

        // 为数字按钮设置点击事件
        for (int i = 0; i < 10; i++) {
            final int digit = i;
            numberButtons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editTextAnswer.append(String.valueOf(digit));
                }
            });
        }
    }

    /**
     * Replaces the list with TOTAL_QUESTIONS fresh questions from the generator, so a restart gets
     * a new set rather than repeating the old one.
     */
    private void generateQuestions() {
        questionList = new ArrayList<>();
        CalculationGenerator generator = new CalculationGenerator();

        for (int i = 0; i < TOTAL_QUESTIONS; i++) {
            Question question = generator.generateQuestion(operationType, difficulty);
            questionList.add(question);
        }
    }

    /**
     * Shows question number currentQuestionIndex + 1, for example index 3 shows as 4/10, and
     * clears the input, hides the feedback and resets the try counter before it is answered.
     */
    private void showCurrentQuestion() {
        if (currentQuestionIndex < TOTAL_QUESTIONS) {
            Question question = questionList.get(currentQuestionIndex);
            textQuestion.setText(question.getQuestionText());
            editTextAnswer.setText("");
            textFeedback.setVisibility(View.INVISIBLE);
            errorAttempts = 0;

            // 更新操作信息
            String operationName = getOperationName(operationType);
            String difficultyStars = getDifficultyStars(difficulty);
            // 显示今日连对数
            int currentStreak = StorageManager.getTodayCurrentStreak(this);

            textOperationInfo.setText(operationName + "（" + difficultyStars + "）" +
                    "\n已完成：" + (currentQuestionIndex + 1) + "/" + TOTAL_QUESTIONS +
                    "  连对：" + currentStreak);
        } else {
            // Reached when the index equals TOTAL_QUESTIONS, after the last question is answered
            // correctly or its answer dialog is confirmed.
            showResult();
        }
    }

    /**
     * Judges the typed answer against the current question and decides whether to advance, give a
     * hint or reveal the answer.
     */
    private void checkAnswer() {
        if (editTextAnswer.getText() == null) return;

        String answerText = editTextAnswer.getText().toString().trim();
        // An empty or all-space entry is ignored and does not use up one of the three tries.
        if (answerText.isEmpty()) return;

        // 最后一题答对后的等待期间不再判题
        if (currentQuestionIndex >= questionList.size()) return;

        Question question = questionList.get(currentQuestionIndex);
        // Only whole numbers are compared. Typed text too long to parse as an int cannot be the
        // stored answer, so it counts as a wrong answer.
        boolean correct;
        try {
            // Leading zeros parse away, so "007" matches an answer of 7.
            correct = Integer.parseInt(answerText) == question.getAnswer();
        } catch (NumberFormatException e) {
            correct = false;
        }

        if (correct) {
            correctCount++;
            showCorrectFeedback();
            errorAttempts = 0;
            // The index moves on at once, but the next question is shown only after the delay
            // below, so the feedback stays visible for a second.
            currentQuestionIndex++;

            // 保存练习结果
            StorageManager.savePracticeResult(this, operationType, difficulty, true);

            // 延迟显示下一题，让用户看到反馈
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 已离开练习时不再显示下一题或结果
                    if (!isFinishing() && !isDestroyed()) {
                        showCurrentQuestion();
                    }
                }
            }, 1000);

        } else {
            errorAttempts++;
            // With three tries per question, the third wrong answer reveals the answer, records a
            // failed attempt and saves the question to the error list.
            if (errorAttempts >= 3) {
                // 三次机会用完，显示正确答案
                showAnswerDialog(question.getAnswer());

                // 保存练习结果
                StorageManager.savePracticeResult(this, operationType, difficulty, false);
                StorageManager.saveErrorQuestion(this, question);

                // The index is advanced here, but the next question or the result appears only
                // when the dialog's confirm button calls showCurrentQuestion.
                currentQuestionIndex++;
            } else {
                // 给出错误提示
                showIncorrectFeedback();
            }
        }
    }

    /**
     * Shows one of fifteen praise strings at random in the correct colour and then starts a
     * celebration animation.
     */
    private void showCorrectFeedback() {
        textFeedback.setVisibility(View.VISIBLE);
        textFeedback.setTextColor(getResources().getColor(R.color.colorCorrect));

        // 随机选择一个正确反馈消息
        String[] correctFeedbacks = new String[] {
                getString(R.string.feedback_correct_1),
                getString(R.string.feedback_correct_2),
                getString(R.string.feedback_correct_3),
                getString(R.string.feedback_correct_4),
                getString(R.string.feedback_correct_5),
                getString(R.string.feedback_correct_6),
                getString(R.string.feedback_correct_7),
                getString(R.string.feedback_correct_8),
                getString(R.string.feedback_correct_9),
                getString(R.string.feedback_correct_10),
                getString(R.string.feedback_correct_11),
                getString(R.string.feedback_correct_12),
                getString(R.string.feedback_correct_13),
                getString(R.string.feedback_correct_14),
                getString(R.string.feedback_correct_15)
        };

        // nextInt with the array length gives an index from 0 to 14, so every string can be
        // picked.
        int randomIndex = new Random().nextInt(correctFeedbacks.length);
        textFeedback.setText(correctFeedbacks[randomIndex]);

        // 随机显示一种庆祝效果
        showRandomCelebrationEffect();
    }

    // 随机显示一种庆祝效果
    private void showRandomCelebrationEffect() {
        Random random = new Random();
        // nextInt(6) yields 0 to 5, which are exactly the six TYPE constants, so one case always
        // matches.
        int effectType = random.nextInt(6);

        switch (effectType) {
            case CelebrationView.TYPE_FIREWORKS:
                // 烟花效果
                showFireworksEffect();
                break;
            case CelebrationView.TYPE_CONFETTI:
                // 彩纸效果
                showConfettiEffect();
                break;
            case CelebrationView.TYPE_STARS:
                // 星星效果
                showStarsEffect();
                break;
            case CelebrationView.TYPE_HEART:
                // 爱心效果
                showHeartEffect();
                break;
            case CelebrationView.TYPE_RAINBOW:
                // 彩虹效果
                showRainbowEffect();
                break;
            case CelebrationView.TYPE_SPARKLE:
                // 闪光效果
                showSparkleEffect();
                break;
        }
    }

    // 烟花效果
    private void showFireworksEffect() {
        // Each of these helpers differs only in the type passed to the view, which chooses
        // particle colours and shapes.
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_FIREWORKS);
        addCelebrationView(celebrationView);
    }

    // 彩纸效果
    private void showConfettiEffect() {
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_CONFETTI);
        addCelebrationView(celebrationView);
    }

    // 星星效果
    private void showStarsEffect() {
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_STARS);
        addCelebrationView(celebrationView);
    }

    // 爱心效果
    private void showHeartEffect() {
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_HEART);
        addCelebrationView(celebrationView);
    }

    // 彩虹效果
    private void showRainbowEffect() {
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_RAINBOW);
        addCelebrationView(celebrationView);
    }

    // 闪光效果
    private void showSparkleEffect() {
        CelebrationView celebrationView = new CelebrationView(this, CelebrationView.TYPE_SPARKLE);
        addCelebrationView(celebrationView);
    }

    // 添加庆祝视图
    private void addCelebrationView(final CelebrationView celebrationView) {
        // The content root is the frame holding the activity layout, so a child added with full
        // size draws on top of the whole screen.
        final ViewGroup rootView = findViewById(android.R.id.content);

        // 设置视图的布局参数
        celebrationView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.addView(celebrationView);

        // 自动移除视图的Runnable
        Runnable removeRunnable = new Runnable() {
            @Override
            public void run() {
                // The parent check means removal does nothing if the view has already been
                // detached.
                if (celebrationView.getParent() != null) {
                    rootView.removeView(celebrationView);
                }
            }
        };

        // 延迟移除视图
        new Handler().postDelayed(removeRunnable, 3000);
    }

    // 庆祝效果视图类
    private static class CelebrationView extends View {
        public static final int TYPE_FIREWORKS = 0;
        public static final int TYPE_CONFETTI = 1;
        public static final int TYPE_STARS = 2;
        public static final int TYPE_HEART = 3;
        public static final int TYPE_RAINBOW = 4;
        public static final int TYPE_SPARKLE = 5;

        private int type;
        private Random random = new Random();
        private List<Particle> particles = new ArrayList<>();
        private long startTime;
        private float centerX;
        private float centerY;

        public CelebrationView(Context context, int type) {
            super(context);
            this.type = type;
            // Uses wall-clock milliseconds only to measure the three-second run of the animation.
            this.startTime = System.currentTimeMillis();
            // The centre stays at 0,0 until the view is laid out, so the particles made here start
            // in the top-left corner and are rebuilt once onSizeChanged gives the real size.
            this.centerX = 0;
            this.centerY = 0;

            // 初始化粒子
            initParticles();

            // 开始动画
            startAnimation();
        }

        private void initParticles() {
            // 创建100个粒子
            for (int i = 0; i < 100; i++) {
                particles.add(createParticle());
            }
        }

        private Particle createParticle() {
            // Size ranges from 8 up to 18 pixels and each speed from -10 up to 10 pixels per
            // frame, spreading particles in all directions.
            float size = 8 + random.nextFloat() * 10;
            float speedX = (random.nextFloat() - 0.5f) * 20;
            float speedY = (random.nextFloat() - 0.5f) * 20;

            int color;
            // Picks the colour by effect type: fixed red for hearts, fixed yellow for sparkles, a
            // palette for the others.
            switch (type) {
                case TYPE_FIREWORKS:
                    color = getRandomFireworkColor();
                    break;
                case TYPE_CONFETTI:
                    color = getRandomConfettiColor();
                    break;
                case TYPE_STARS:
                    color = getRandomFireworkColor();
                    break;
                case TYPE_HEART:
                    color = Color.RED;
                    break;
                case TYPE_RAINBOW:
                    // 使用彩虹色
                    color = getRainbowColor(random.nextInt(7));
                    break;
                case TYPE_SPARKLE:
                    color = Color.YELLOW;
                    break;
                default:
                    color = getRandomFireworkColor();
            }

            return new Particle(centerX, centerY, size, speedX, speedY, color);
        }

        private int getRandomFireworkColor() {
            int[] colors = {
                    Color.RED, Color.GREEN, Color.BLUE,
                    Color.YELLOW, Color.MAGENTA, Color.CYAN
            };
            // Picks one of six basic colours at random.
            return colors[random.nextInt(colors.length)];
        }

        private int getRandomConfettiColor() {
            int[] colors = {
                    Color.RED, Color.GREEN, Color.BLUE,
                    Color.YELLOW, Color.MAGENTA, Color.CYAN,
                    0xFFFFA500, 0xFFE91E63 // Orange and Pink
            };
            return colors[random.nextInt(colors.length)];
        }

        private int getRainbowColor(int index) {
            int[] colors = {
                    0xFFFF0000, 0xFFFFA500, 0xFFFFFF00,
                    0xFF00FF00, 0xFF0000FF, 0xFF4B0082,
                    0xFF8A2BE2
            };
            // The modulo keeps any index within the seven colours; createParticle passes 0 to 6,
            // so it is returned as is.
            return colors[index % colors.length];
        }

        /**
         * Reschedules itself every 16 ms, about 60 frames a second, moving the particles and
         * asking for a redraw, until three seconds have passed since construction.
         */
        private void startAnimation() {
            // 使用Handler来驱动动画
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateParticles();
                    invalidate();

                    // 继续更新直到3秒结束
                    if (System.currentTimeMillis() - startTime < 3000) {
                        startAnimation();
                    }
                }
            }, 16); // 约60fps
        }

        private void updateParticles() {
            for (Particle particle : particles) {
                particle.update();
            }
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Moves the spawn point to the middle of the new size, for example 540,960 on a
            // 1080×1920 view, and replaces all particles so they start there.
            centerX = w / 2f;
            centerY = h / 2f;

            // 重置粒子位置
            particles.clear();
            initParticles();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            for (Particle particle : particles) {
                paintParticle(canvas, particle);
            }
        }

        /**
         * Draws every particle half transparent, with a shape chosen by effect type.
         */
        private void paintParticle(Canvas canvas, Particle particle) {
            Paint paint = new Paint();
            paint.setColor(particle.color);
            paint.setAlpha(128);

            switch (type) {
                case TYPE_FIREWORKS:
                    // 画圆形
                    canvas.drawCircle(particle.x, particle.y, particle.size, paint);
                    break;
                case TYPE_CONFETTI:
                    // 画矩形
                    canvas.drawRect(particle.x, particle.y,
                            particle.x + particle.size, particle.y + particle.size / 2, paint);
                    break;
                case TYPE_STARS:
                    // 画星形
                    drawStar(canvas, particle.x, particle.y, particle.size, paint);
                    break;
                case TYPE_HEART:
                    // 画爱心形
                    drawHeart(canvas, particle.x, particle.y, particle.size, paint);
                    break;
                case TYPE_RAINBOW:
                    // 画圆形
                    canvas.drawCircle(particle.x, particle.y, particle.size, paint);
                    break;
                case TYPE_SPARKLE:
                    // 画闪烁的圆形
                    float alpha = (float) (128 + 127 * Math.sin(System.currentTimeMillis() / 100.0f));
                    paint.setAlpha((int) alpha);
                    canvas.drawCircle(particle.x, particle.y, particle.size, paint);
                    break;
            }
        }

        /**
         * Builds a five-point star from ten vertices that alternate between the full size and half
         * of it as radius, 36 degrees apart. The minus half pi starts at the top, so vertex 0 sits
         * at x, y minus size.
         */
        private void drawStar(Canvas canvas, float x, float y, float size, Paint paint) {
            Path path = new Path();
            float half = size / 2f;

            for (int i = 0; i < 10; i++) {
                double angle = Math.PI * 2 * i / 10 - Math.PI / 2;
                float radius = i % 2 == 0 ? size : half;
                float px = (float) (x + radius * Math.cos(angle));
                float py = (float) (y + radius * Math.sin(angle));

                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }

            path.close();
            canvas.drawPath(path, paint);
        }

        /**
         * Draws a heart as two cubic curves that start at a quarter of the size below the centre,
         * swing out to the left and right and meet at the bottom point at y plus size.
         */
        private void drawHeart(Canvas canvas, float x, float y, float size, Paint paint) {
            Path path = new Path();

            path.moveTo(x, y + size / 4f);
            path.cubicTo(x - size / 2f, y - size / 2f,
                    x - size, y + size / 4f,
                    x, y + size);
            path.cubicTo(x + size, y + size / 4f,
                    x + size / 2f, y - size / 2f,
                    x, y + size / 4f);

            canvas.drawPath(path, paint);
        }

        /**
         * One particle's position, velocity and colour; being an inner class it can use the view's
         * shared Random.
         */
        private class Particle {
            float x;
            float y;
            float size;
            float speedX;
            float speedY;
            int color;
            float gravity;

            Particle(float x, float y, float size, float speedX, float speedY, int color) {
                this.x = x;
                this.y = y;
                this.size = size;
                this.speedX = speedX;
                this.speedY = speedY;
                this.color = color;
                this.gravity = 0.2f;
            }

            /**
             * Moves by the current speed, then adds 0.2 gravity downward and keeps 98% of the
             * speed. A particle at rest has speedY 0.196 after one frame, so it accelerates
             * downward while horizontal motion fades.
             */
            void update() {
                x += speedX;
                y += speedY;
                speedY += gravity;
                speedX *= 0.98f; // 减速效果
                speedY *= 0.98f;
            }

            void reset(float x, float y) {
                this.x = x;
                this.y = y;
                this.speedX = (random.nextFloat() - 0.5f) * 10;
                this.speedY = (random.nextFloat() - 0.5f) * 10;
            }
        }
    }

    /**
     * Gives a different message and colour for the first and second wrong tries and clears the
     * input each time; the third try is handled by the answer dialog instead.
     */
    private void showIncorrectFeedback() {
        textFeedback.setVisibility(View.VISIBLE);

        if (errorAttempts == 1) {
            // 第一次错误，给出直接提示
            textFeedback.setTextColor(getResources().getColor(R.color.colorIncorrect));
            textFeedback.setText(getString(R.string.feedback_incorrect_1));

            // 清空输入并允许重新输入
            editTextAnswer.setText("");
        } else if (errorAttempts == 2) {
            // 第二次错误，给出更明确的提示
            textFeedback.setTextColor(getResources().getColor(R.color.colorIncorrectSecond));
            textFeedback.setText(getString(R.string.feedback_incorrect_2));

            // 清空输入并允许重新输入
            editTextAnswer.setText("");
        }
    }

    // 显示正确答案对话框，白底黑字
    private void showAnswerDialog(int correctAnswer) {
        // The dialog cannot be cancelled, so its confirm button is the only way on, and that
        // button shows the question the index already points to.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("正确答案")
                .setMessage(getString(R.string.feedback_answer, correctAnswer))
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    // 点击确定后，显示下一题
                    showCurrentQuestion();
                })
                .setCancelable(false) // 防止点击外部关闭对话框
                .create();

        // 显示对话框后再设置样式
        dialog.show();

        // 设置背景为白色
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        }

        // 设置按钮文本为黑色
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns the button only after the dialog has been shown, which is why styling
        // follows show().
        positiveButton.setTextColor(getResources().getColor(android.R.color.black));
    }

    // 显示练习结果对话框
    private void showResult() {
        // Turns elapsed milliseconds into minutes and seconds; 125400 ms gives 125 seconds, shown
        // as 2分5秒.
        long usedTime = SystemClock.elapsedRealtime() - startTime;
        int seconds = (int) (usedTime / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        // Integer percentage of the ten questions answered correctly, for example 7 correct gives
        // 70; questions resolved by the answer dialog count as wrong.
        int accuracy = (correctCount * 100) / TOTAL_QUESTIONS;

        // 构建结果信息
        String operationName = getOperationName(operationType);

        String resultInfo = operationName + difficulty + "级"
                + "\n用时: " + String.format("%d分%d秒", minutes, seconds)
                + "\n正确率: " + accuracy + "%";

        // 保存每日练习结果
        StorageManager.saveDailyPracticeResult(this, TOTAL_QUESTIONS, accuracy, correctCount, usedTime);

        // 显示结果对话框并确保样式正确
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("练习完成")
                .setMessage(resultInfo)
                .setPositiveButton(R.string.button_again, (dialogInterface, which) -> {
                    // 重新开始练习
                    restartPractice();
                }).setNegativeButton(R.string.button_home, (dialogInterface, which) -> {
                    finish();
                }).setCancelable(false) // 防止点击外部关闭对话框
                .create();

        dialog.show();

        // 设置背景为白色
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.white);
        }

        // 设置按钮文本为黑色
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(android.R.color.black));
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * errorAttempts is not cleared here because showCurrentQuestion resets it for the first
     * question.
     */
    private void restartPractice() {
        // 重置状态
        currentQuestionIndex = 0;
        correctCount = 0;
        startTime = SystemClock.elapsedRealtime();

        // 重新生成题目
        generateQuestions();

        // 显示第一题
        showCurrentQuestion();
    }

    /**
     * Maps an operation code to its Chinese name, with a generic name for any unknown code.
     */
    private String getOperationName(int operationType) {
        switch (operationType) {
            case OPERATION_ADDITION:
                return "加法";
            case OPERATION_SUBTRACTION:
                return "减法";
            case OPERATION_MULTIPLICATION:
                return "乘法";
            case OPERATION_DIVISION:
                return "除法";
            default:
                return "运算";
        }
    }

    /**
     * Repeats the star character once per level, so difficulty 3 gives three stars and zero or a
     * negative value gives an empty string.
     */
    private String getDifficultyStars(int difficulty) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < difficulty; i++) {
            stars.append("⭐");
        }
        return stars.toString();
    }

    // 题目类
    public static class Question {
        private int num1;
        private int num2;
        private int answer;
        private int operationType;
        private int difficulty;

        public Question(int num1, int num2, int answer, int operationType, int difficulty) {
            this.num1 = num1;
            this.num2 = num2;
            this.answer = answer;
            this.operationType = operationType;
            this.difficulty = difficulty;
        }

        /**
         * Formats the operands with the operation's symbol, for example "7 + 5 = ?"; an unknown
         * operation code shows as addition.
         */
        public String getQuestionText() {
            String operator;
            switch (operationType) {
                case OPERATION_ADDITION:
                    operator = "+";
                    break;
                case OPERATION_SUBTRACTION:
                    operator = "-";
                    break;
                case OPERATION_MULTIPLICATION:
                    operator = "×";
                    break;
                case OPERATION_DIVISION:
                    operator = "÷";
                    break;
                default:
                    operator = "+";
            }
            return num1 + " " + operator + " " + num2 + " = ?";
        }

        public int getAnswer() {
            return answer;
        }

        public int getOperationType() {
            return operationType;
        }

        public int getDifficulty() {
            return difficulty;
        }
    }
}
