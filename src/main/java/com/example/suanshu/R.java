package com.example.suanshu;

public final class R {

    private R() {
    }

    public static final class array {
        public static int difficulty_levels = 2130903040;

        private array() {
        }
    }

    public static final class color {
        public static int colorAddition = 2131099694;
        public static int colorBackground = 2131099695;
        public static int colorCorrect = 2131099696;
        public static int colorDivision = 2131099697;
        public static int colorError = 2131099698;
        public static int colorIncorrect = 2131099699;
        public static int colorIncorrectSecond = 2131099700;
        public static int colorMultiplication = 2131099701;
        public static int colorOnError = 2131099702;
        public static int colorOnPrimary = 2131099703;
        public static int colorOnSecondary = 2131099704;
        public static int colorPrimary = 2131099705;
        public static int colorPrimaryVariant = 2131099706;
        public static int colorSecondary = 2131099707;
        public static int colorSecondaryVariant = 2131099708;
        public static int colorSubtraction = 2131099709;
        public static int colorTextHint = 2131099710;
        public static int colorTextPrimary = 2131099711;
        public static int colorTextSecondary = 2131099712;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_addition = 2131230820;
        public static int ic_back = 2131230821;
        public static int ic_calculation = 2131230822;
        public static int ic_division = 2131230824;
        public static int ic_multiplication = 2131230833;
        public static int ic_statistics = 2131230834;
        public static int ic_subtraction = 2131230835;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_navigation = 2131296352;
        public static int button_0 = 2131296358;
        public static int button_1 = 2131296359;
        public static int button_2 = 2131296360;
        public static int button_3 = 2131296361;
        public static int button_4 = 2131296362;
        public static int button_5 = 2131296363;
        public static int button_6 = 2131296364;
        public static int button_7 = 2131296365;
        public static int button_8 = 2131296366;
        public static int button_9 = 2131296367;
        public static int button_addition = 2131296368;
        public static int button_back = 2131296369;
        public static int button_clear = 2131296370;
        public static int button_clear_all = 2131296371;
        public static int button_clear_today = 2131296372;
        public static int button_confirm = 2131296373;
        public static int button_division = 2131296374;
        public static int button_multiplication = 2131296375;
        public static int button_subtraction = 2131296376;
        public static int card_history_details = 2131296380;
        public static int card_today_overview = 2131296381;
        public static int edit_text_answer = 2131296453;
        public static int fragment_container = 2131296472;
        public static int grid_layout = 2131296480;
        public static int linear_layout_addition = 2131296519;
        public static int linear_layout_answer = 2131296520;
        public static int linear_layout_buttons = 2131296521;
        public static int linear_layout_division = 2131296522;
        public static int linear_layout_keypad = 2131296523;
        public static int linear_layout_multiplication = 2131296524;
        public static int linear_layout_subtraction = 2131296525;
        public static int navigation_calculation = 2131296590;
        public static int navigation_statistics = 2131296592;
        public static int text_accuracy = 2131296722;
        public static int text_addition_accuracy = 2131296723;
        public static int text_addition_total = 2131296724;
        public static int text_daily_hint = 2131296725;
        public static int text_division_accuracy = 2131296726;
        public static int text_division_total = 2131296727;
        public static int text_duration = 2131296728;
        public static int text_feedback = 2131296729;
        public static int text_footer = 2131296730;
        public static int text_hint = 2131296731;
        public static int text_history_details = 2131296732;
        public static int text_multiplication_accuracy = 2131296736;
        public static int text_multiplication_total = 2131296737;
        public static int text_operation_info = 2131296738;
        public static int text_question = 2131296739;
        public static int text_streak = 2131296740;
        public static int text_subtraction_accuracy = 2131296741;
        public static int text_subtraction_total = 2131296742;
        public static int text_title = 2131296743;
        public static int text_today_overview = 2131296744;
        public static int text_total_questions = 2131296745;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131492892;
        public static int activity_question = 2131492893;
        public static int fragment_calculation = 2131492910;
        public static int fragment_statistics = 2131492911;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_adaptive_back = 2131623937;
        public static int ic_launcher_round = 2131623938;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int button_addition = 2131755040;
        public static int button_again = 2131755041;
        public static int button_clear = 2131755042;
        public static int button_clear_all = 2131755043;
        public static int button_clear_today = 2131755044;
        public static int button_confirm = 2131755045;
        public static int button_division = 2131755046;
        public static int button_home = 2131755047;
        public static int button_multiplication = 2131755048;
        public static int button_subtraction = 2131755049;
        public static int dialog_cancel = 2131755055;
        public static int dialog_confirm_clear = 2131755056;
        public static int dialog_ok = 2131755057;
        public static int difficulty_1 = 2131755058;
        public static int difficulty_2 = 2131755059;
        public static int difficulty_3 = 2131755060;
        public static int difficulty_4 = 2131755061;
        public static int difficulty_5 = 2131755062;
        public static int feedback_answer = 2131755067;
        public static int feedback_correct_1 = 2131755068;
        public static int feedback_correct_10 = 2131755069;
        public static int feedback_correct_11 = 2131755070;
        public static int feedback_correct_12 = 2131755071;
        public static int feedback_correct_13 = 2131755072;
        public static int feedback_correct_14 = 2131755073;
        public static int feedback_correct_15 = 2131755074;
        public static int feedback_correct_2 = 2131755075;
        public static int feedback_correct_3 = 2131755076;
        public static int feedback_correct_4 = 2131755077;
        public static int feedback_correct_5 = 2131755078;
        public static int feedback_correct_6 = 2131755079;
        public static int feedback_correct_7 = 2131755080;
        public static int feedback_correct_8 = 2131755081;
        public static int feedback_correct_9 = 2131755082;
        public static int feedback_incorrect_1 = 2131755083;
        public static int feedback_incorrect_2 = 2131755084;
        public static int feedback_incorrect_3 = 2131755085;
        public static int hint_daily_practice = 2131755087;
        public static int hint_error_attempts = 2131755088;
        public static int statistics_accuracy = 2131755178;
        public static int statistics_duration = 2131755179;
        public static int statistics_error_count = 2131755180;
        public static int statistics_history = 2131755181;
        public static int statistics_streak = 2131755182;
        public static int statistics_today = 2131755183;
        public static int statistics_total_questions = 2131755184;
        public static int title_calculation = 2131755186;
        public static int title_statistics = 2131755187;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogTheme = 2131820546;
        public static int BottomNavigationItemText = 2131820818;
        public static int Theme_Suanshu = 2131821119;

        private style() {
        }
    }
}
