package com.fenvavik.constant;

public class R {

    public static final class attr {
    }

    public static final class layout {
        public static int fenvavik_tabactivity = 0;
        public static int fenvavik_subtabactivity = 0;
        public static int fenvavik_splash_activity = 0;
        public static int fenvavik_more_activity = 0;
        public static int fenvavik_more_group = 0;
        public static int fenvavik_line_1 = 0;
        public static int fenvavik_more_item = 0;
        public static int fenvavik_pull_to_refresh_header = 0;
        public static int fenvavik_grid_activity = 0;
        public static int fenvavik_grid_item1 = 0;
        public static int fenvavik_feedback_form_activity = 0;
        public static int fenvavik_common_title = 0;
        public static int fenvavik_list_activity = 0;
        public static int fenvavik_showhide_view = 0;
        public static int fenvavik_tab_main_nav = 0;
        public static int fenvavik_subtab_nav = 0;
        public static int fenvavik_login_activity = 0;
        public static int fenvavik_hscroll_activity = 0;
        public static int fenvavik_qr_encode = 0;
        public static int fenvavik_qr_capture = 0;
        public static int fenvavik_map_activity = 0;
        public static int fenvavik_overlay_pop = 0;
        public static int fenvavik_null_list_item = 0;
        public static int fenvavik_acdsee_activity = 0;
        public static int fenvavik_update_activity = 0;
        public static int fenvavik_story_activity = 0;
        public static int fenvavik_del_controller_view = 0;
        public static int list_head = 0;
        public static int list_ending = 0;
    }

    public static final class id {
        public static int progressBar1 = 0;
        public static int linearLayout_body = 0;
        public static int linearLayout_ls = 0;
        public static int textView_name = 0;
        public static int imageView2 = 0;
        public static int imageView_icon = 0;
        public static int fullscreen_loading_indicator = 0;
        public static int scrollView_empty = 0;
        public static int pull_to_refresh_updated_at = 0;
        public static int pull_to_refresh_progress = 0;
        public static int pull_to_refresh_image = 0;
        public static int pull_to_refresh_text = 0;
        public static int loadableListHolder = 0;
        public static int empty1 = 0;
        public static int gridView_container = 0;
        public static int textView_headtitle = 0;
        public static int button_submit = 0;
        public static int editText_email = 0;
        public static int editText_content = 0;
        public static int editText_name = 0;
        public static int linearLayout_description = 0;
        public static int imageView_sh_icon = 0;
        public static int textView_sh_title = 0;
        public static int tvTitle = 0;
        public static int ivIcon = 0;
        public static int editText_user = 0;
        public static int editText_password = 0;
        public static int tableLayout_container = 0;
        public static final int fenvavik_qr_quit = 16773666;
        public static final int fenvavik_qr_decode = 16773667;
        public static final int fenvavik_qr_decode_failed = 16773668;
        public static final int fenvavik_qr_decode_succeeded = 16773669;
        public static final int fenvavik_qr_restart_preview = 16773670;
        public static final int fenvavik_qr_return_scan_result = 16773671;
        public static final int fenvavik_qr_auto_focus = 16773672;
        public static final int fenvavik_qr_launch_product_query = 16773673;
        public static int viewfinder_view = 0;
        public static int preview_view = 0;
        public static int status_view = 0;
        public static int map_view = 0;
        public static int map_bubbleTitle = 0;
        public static int map_bubbleText = 0;
        public static int fenvavik_tag_status = 1;
        public static int fenvavik_tag_path = 2;
        public static int imageView1 = 2;
        public static int fenvavik_search_bar;
        public static int fenvavik_edittext_search;
        public static int switcher;
        public static int mygallery;
        public static int linearLayout_process;
        public static int button_end = 0;
        public static int emptyTextView = 0;
        public static int del_container = 0;
        public static int button_del = 0;
        public static int item_container = 0;
        public static int list_head = 0;
        public static int head_arrowImageView = 0;
        public static int head_progressBar = 0;
        public static int head_tipsTextView = 0;
        public static int head_lastUpdatedTextView = 0;
        public static int ending_progressBar = 0;
        public static int ending_tipsTextView = 0;
    }

    public static final class dimen {
        public static final int null_item_height = 0;
    }

    public static final class drawable {
        public static int fenvavik_subtab_left_selector = 0;
        public static int ic_pulltorefresh_arrow = 0;
        public static int fenvavik_subtab_right_selector = 0;
        public static int icon = 0;
        public static int fenvavik_goicon = 0;
        public static int fenvavik_loading = 0;
        public static int fenvavik_icon_expanded = 0;
        public static int fenvavik_icon_collapse = 0;
        public static int fenvavik_error_100 = 0;
        public static int fenvavik_common_border = 0;
        public static int fenvavik_board_item_selector = 0;
    }

    public static final class string {
        public static int fenvavik_loading = 0;
        public static int fenvavik_pull_to_refresh_tap_label = 0;
        public static int fenvavik_pull_to_refresh_pull_label = 0;
        public static int fenvavik_pull_to_refresh_release_label = 0;
        public static int fenvavik_pull_to_refresh_refreshing_label = 0;
        public static int fenvavik_pull_to_refresh_finish_label = 0;
        public static int fenvavik_failed = 0;
        public static int fenvavik_success = 0;
        public static int fenvavik_feed_back = 0;
        public static int fenvavik_no_search_results = 0;
        public static int fenvavik_user_null = 0;
        public static int fenvavik_password_null = 0;
        public static int fenvavik_qr_msg_default_status = 0;
        public static int fenvavik_qr_contents_contact = 0;
        public static int fenvavik_qr_contents_email = 0;
        public static int fenvavik_qr_contents_location = 0;
        public static int fenvavik_qr_contents_phone = 0;
        public static int fenvavik_qr_contents_sms = 0;
        public static int fenvavik_qr_contents_text = 0;
        public static int fenvavik_qr_menu_share = 0;
        public static int fenvavik_qr_msg_camera_framework_bug = 0;
        public static int fenvavik_qr_button_ok = 0;
        public static int app_name = 0;
        public static int fenvavik_favorite = 0;
        public static int fenvavik_cancel = 0;
        public static int fenvavik_ok = 0;
        public static int fenvavik_update_app = 0;
        public static int fenvavik_app_newest = 0;
    }

    public static final class styleable {
        public static int[] ShowHideView;
        public static int ShowHideView_title = 0;
        public static int[] FenvavikGallery;
        public static int FenvavikGallery_android_galleryItemBackground = 0;
    }

    public static final class color {
        public static int fenvavik_qr_viewfinder_frame = 0;
        public static int fenvavik_qr_viewfinder_laser = 0;
        public static int fenvavik_qr_viewfinder_mask = 0;
        public static int fenvavik_qr_result_view = 0;
        public static int fenvavik_qr_possible_result_points = 0;
        public static int fenvavik_qr_result_image_border = 0;
        public static int fenvavik_qr_result_minor_text = 0;
        public static int fenvavik_qr_result_points = 0;
        public static int fenvavik_qr_result_text = 0;
    }

    public static final class xml {
        public static int fenvavik_qr_preferences = 0;
    }

    public static final class raw {
        public static int fenvavik_qr_beep = 0;
    }

    public static final class anim {
        public static int fenvavik_in_from_right = 0;
        public static int fenvavik_in_from_top = 0;
        public static int fenvavik_out_to_buttom = 0;
        public static int fenvavik_out_to_left = 0;
        public static int fenvavik_out_to_right = 0;
        public static int fenvavik_out_to_top = 0;
        public static int fenvavik_in_from_buttom = 0;
        public static int fenvavik_in_from_left = 0;
    }
}
