package com.pelradex.baseadapterlib;

public final class R {
    public static final class attr {
        public static final int coordinatorLayoutStyle = 2130771976;
        public static final int fastScrollEnabled = 2130772189;
        public static final int fastScrollHorizontalThumbDrawable = 2130772192;
        public static final int fastScrollHorizontalTrackDrawable = 2130772193;
        public static final int fastScrollVerticalThumbDrawable = 2130772190;
        public static final int fastScrollVerticalTrackDrawable = 2130772191;
        public static final int font = 2130772124;
        public static final int fontProviderAuthority = 2130772117;
        public static final int fontProviderCerts = 2130772120;
        public static final int fontProviderFetchStrategy = 2130772121;
        public static final int fontProviderFetchTimeout = 2130772122;
        public static final int fontProviderPackage = 2130772118;
        public static final int fontProviderQuery = 2130772119;
        public static final int fontStyle = 2130772123;
        public static final int fontWeight = 2130772125;
        public static final int keylines = 2130772091;
        public static final int layoutManager = 2130772185;
        public static final int layout_anchor = 2130772094;
        public static final int layout_anchorGravity = 2130772096;
        public static final int layout_behavior = 2130772093;
        public static final int layout_dodgeInsetEdges = 2130772098;
        public static final int layout_insetEdge = 2130772097;
        public static final int layout_keyline = 2130772095;
        public static final int reverseLayout = 2130772187;
        public static final int spanCount = 2130772186;
        public static final int stackFromEnd = 2130772188;
        public static final int statusBarBackground = 2130772092;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131296258;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558548;
        public static final int ripple_material_light = 2131558573;
        public static final int secondary_text_default_material_light = 2131558578;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131361879;
        public static final int compat_button_inset_vertical_material = 2131361880;
        public static final int compat_button_padding_horizontal_material = 2131361881;
        public static final int compat_button_padding_vertical_material = 2131361882;
        public static final int compat_control_corner_material = 2131361883;
        public static final int fastscroll_default_thickness = 2131361925;
        public static final int fastscroll_margin = 2131361926;
        public static final int fastscroll_minimum_range = 2131361927;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131361938;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131361939;
        public static final int item_touch_helper_swipe_escape_velocity = 2131361940;
        public static final int notification_action_icon_size = 2131361951;
        public static final int notification_action_text_size = 2131361952;
        public static final int notification_big_circle_margin = 2131361953;
        public static final int notification_content_margin_start = 2131361830;
        public static final int notification_large_icon_height = 2131361954;
        public static final int notification_large_icon_width = 2131361955;
        public static final int notification_main_column_padding_top = 2131361831;
        public static final int notification_media_narrow_margin = 2131361832;
        public static final int notification_right_icon_size = 2131361956;
        public static final int notification_right_side_padding_top = 2131361829;
        public static final int notification_small_icon_background_padding = 2131361957;
        public static final int notification_small_icon_size_as_large = 2131361958;
        public static final int notification_subtext_size = 2131361959;
        public static final int notification_top_pad = 2131361960;
        public static final int notification_top_pad_large_text = 2131361961;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838094;
        public static final int notification_bg = 2130838095;
        public static final int notification_bg_low = 2130838096;
        public static final int notification_bg_low_normal = 2130838097;
        public static final int notification_bg_low_pressed = 2130838098;
        public static final int notification_bg_normal = 2130838099;
        public static final int notification_bg_normal_pressed = 2130838100;
        public static final int notification_icon_background = 2130838101;
        public static final int notification_template_icon_bg = 2130838573;
        public static final int notification_template_icon_low_bg = 2130838574;
        public static final int notification_tile_bg = 2130838102;
        public static final int notify_panel_notification_icon_bg = 2130838103;
    }

    public static final class id {
        public static final int action_container = 2131691521;
        public static final int action_divider = 2131691528;
        public static final int action_image = 2131691522;
        public static final int action_text = 2131691523;
        public static final int actions = 2131691535;
        public static final int all = 2131689547;
        public static final int async = 2131689548;
        public static final int blocking = 2131689549;
        public static final int bottom = 2131689509;
        public static final int center = 2131689540;
        public static final int center_horizontal = 2131689541;
        public static final int center_vertical = 2131689542;
        public static final int chronometer = 2131691532;
        public static final int clip_horizontal = 2131689543;
        public static final int clip_vertical = 2131689544;
        public static final int end = 2131689510;
        public static final int fill = 2131689538;
        public static final int fill_horizontal = 2131689545;
        public static final int fill_vertical = 2131689546;
        public static final int forever = 2131689550;
        public static final int icon = 2131689594;
        public static final int icon_group = 2131691536;
        public static final int info = 2131689828;
        public static final int italic = 2131689551;
        public static final int item_touch_helper_previous_elevation = 2131689491;
        public static final int left = 2131689511;
        public static final int line1 = 2131689493;
        public static final int line3 = 2131689494;
        public static final int none = 2131689527;
        public static final int normal = 2131689530;
        public static final int notification_background = 2131691533;
        public static final int notification_main_column = 2131691530;
        public static final int notification_main_column_container = 2131691529;
        public static final int right = 2131689512;
        public static final int right_icon = 2131691534;
        public static final int right_side = 2131691531;
        public static final int start = 2131689513;
        public static final int tag_transition_group = 2131689504;
        public static final int text = 2131689505;
        public static final int text2 = 2131689506;
        public static final int time = 2131689955;
        public static final int title = 2131689507;
        public static final int top = 2131689514;
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131427335;
    }

    public static final class layout {
        public static final int notification_action = 2130969093;
        public static final int notification_action_tombstone = 2130969094;
        public static final int notification_template_custom_big = 2130969101;
        public static final int notification_template_icon_group = 2130969102;
        public static final int notification_template_part_chronometer = 2130969106;
        public static final int notification_template_part_time = 2130969107;
    }

    public static final class string {
        public static final int app_name = 2131230765;
        public static final int status_bar_notification_info_overflow = 2131230735;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131492966;
        public static final int TextAppearance_Compat_Notification_Info = 2131492967;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493100;
        public static final int TextAppearance_Compat_Notification_Time = 2131492970;
        public static final int TextAppearance_Compat_Notification_Title = 2131492972;
        public static final int Widget_Compat_NotificationActionContainer = 2131492974;
        public static final int Widget_Compat_NotificationActionText = 2131492975;
        public static final int Widget_Support_CoordinatorLayout = 2131493180;
    }

    public static final class styleable {
        public static final int[] CoordinatorLayout = new int[]{2130772091, 2130772092};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098};
        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static final int CoordinatorLayout_Layout_layout_anchor = 2;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 4;
        public static final int CoordinatorLayout_Layout_layout_behavior = 1;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 6;
        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static final int CoordinatorLayout_Layout_layout_keyline = 3;
        public static final int CoordinatorLayout_keylines = 0;
        public static final int CoordinatorLayout_statusBarBackground = 1;
        public static final int[] FontFamily = new int[]{2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 2130772123, 2130772124, 2130772125};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 4;
        public static final int FontFamilyFont_fontStyle = 3;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772185, 2130772186, 2130772187, 2130772188, 2130772189, 2130772190, 2130772191, 2130772192, 2130772193};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
