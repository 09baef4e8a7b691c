package com.daltedor.androidprivate.lib;

public final class R {

    public static final class anim {
        public static final int reverse_down_anim = 2131034179;
        public static final int reverse_up_anim = 2131034180;
        public static final int rotating_anim = 2131034183;
    }

    public static final class attr {
        public static final int borderRadius = 2130772233;
        public static final int border_color = 2130772140;
        public static final int border_width = 2130772139;
        public static final int column_count_landscape = 2130772290;
        public static final int column_count_portrait = 2130772289;
        public static final int grid_paddingBottom = 2130772295;
        public static final int grid_paddingLeft = 2130772292;
        public static final int grid_paddingRight = 2130772293;
        public static final int grid_paddingTop = 2130772294;
        public static final int item_margin = 2130772291;
        public static final int src = 2130772235;
        public static final int type1 = 2130772234;
    }

    public static final class color {
        public static final int black = 2131492884;
        public static final int gray = 2131492996;
        public static final int light_blue = 2131493026;
        public static final int white = 2131493195;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131230736;
        public static final int activity_vertical_margin = 2131230788;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837763;
        public static final int load_failed = 2130837793;
        public static final int load_more = 2130837794;
        public static final int load_succeed = 2130837795;
        public static final int pull_icon_big = 2130837850;
        public static final int pullup_icon_big = 2130837851;
        public static final int refresh_failed = 2130837857;
        public static final int refresh_succeed = 2130837858;
        public static final int refreshing = 2130837859;
    }

    public static final class id {
        public static final int action_settings = 2131559885;
        public static final int circle = 2131558470;
        public static final int head_view = 2131559748;
        public static final int loading_icon = 2131559522;
        public static final int loadmore_view = 2131559520;
        public static final int loadstate_iv = 2131559524;
        public static final int loadstate_tv = 2131559523;
        public static final int progressBar1 = 2131558580;
        public static final int pull_icon = 2131559749;
        public static final int pullup_icon = 2131559521;
        public static final int refreshing_icon = 2131559750;
        public static final int round = 2131558471;
        public static final int state_iv = 2131559752;
        public static final int state_tv = 2131559751;
    }

    public static final class layout {
        public static final int activity_main = 2130968623;
        public static final int comit_dialog_layout = 2130968681;
        public static final int load_more = 2130968808;
        public static final int refresh_head = 2130968865;
    }

    public static final class menu {
        public static final int main = 2131623936;
    }

    public static final class string {
        public static final int action_settings = 2131099679;
        public static final int app_name = 2131099701;
        public static final int hello_world = 2131099936;
        public static final int load_fail = 2131099961;
        public static final int load_over = 2131099963;
        public static final int load_succeed = 2131099964;
        public static final int more_loading = 2131099989;
        public static final int pull_to_refresh = 2131100061;
        public static final int pullup_to_load = 2131100068;
        public static final int refresh_fail = 2131100093;
        public static final int refresh_new = 2131100094;
        public static final int refresh_succeed = 2131100095;
        public static final int refreshing = 2131100096;
        public static final int release_to_load = 2131100103;
        public static final int release_to_refresh = 2131100104;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296267;
        public static final int AppTheme = 2131296398;
        public static final int TheTheme = 2131296545;
        public static final int no_title_dialog = 2131296694;
    }

    public static final class styleable {
        public static final int CircleImageView_border_color = 5;
        public static final int CircleImageView_border_width = 4;
        public static final int RoundImageView_borderRadius = 0;
        public static final int RoundImageView_src = 2;
        public static final int RoundImageView_type1 = 1;
        public static final int StaggeredGridView_column_count_landscape = 1;
        public static final int StaggeredGridView_column_count_portrait = 0;
        public static final int StaggeredGridView_grid_paddingBottom = 6;
        public static final int StaggeredGridView_grid_paddingLeft = 3;
        public static final int StaggeredGridView_grid_paddingRight = 4;
        public static final int StaggeredGridView_grid_paddingTop = 5;
        public static final int StaggeredGridView_item_margin = 2;
        public static final int[] CircleImageView = {2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140};
        public static final int[] RoundImageView = {2130772233, 2130772234, 2130772235};
        public static final int[] StaggeredGridView = {2130772289, 2130772290, 2130772291, 2130772292, 2130772293, 2130772294, 2130772295};
    }
}
