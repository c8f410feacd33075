/*
 * Maps animation resource names to the integer IDs that Android resource lookups take. The class
 * has no behavior or state, only compile-time int constants. Code elsewhere passes these numbers
 * to resource APIs, such as loading an animation for a view or a transition. Each field is a
 * static final int with a constant initializer, so the Java compiler copies the number into
 * calling classes, and a changed value only reaches callers that are recompiled.
 */
package com.project.zhwlrp;

public final class R$anim {

    /**
     * Read in hexadecimal, 2130771968 is 0x7F010000, and the next entries count up by one from it,
     * so abc_fade_out is 0x7F010001 and abc_tooltip_exit is 0x7F01000B.
     */
    public static final int abc_fade_in = 2130771968;

    public static final int abc_fade_out = 2130771969;

    public static final int abc_grow_fade_in_from_bottom = 2130771970;
    
    public static final int abc_popup_enter = 2130771971;

    public static final int abc_popup_exit = 2130771972;
    
    public static final int abc_shrink_fade_out_from_bottom = 2130771973;

    public static final int abc_slide_in_bottom = 2130771974;

    public static final int abc_slide_in_top = 2130771975;

    public static final int abc_slide_out_bottom = 2130771976;
    
    public static final int abc_slide_out_top = 2130771977;
    
    public static final int abc_tooltip_enter = 2130771978;
    
    public static final int abc_tooltip_exit = 2130771979;
    
    /**
     * The numbers jump here from 2130771979 to 2130772003, a step of 24, so IDs in this class rise
     * but are not contiguous. No ID should be computed from another by adding an offset.
     */
    public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130772003;
    
    public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130772004;

    public static final int btn_checkbox_to_checked_icon_null_animation = 2130772005;
    
    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130772006;
    
    public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130772007;
    
    public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130772008;
    
    public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130772009;
    
    public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130772010;
    
    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130772011;
    
    public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130772012;
    
    public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130772013;
    
    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130772014;
    
    public static final int design_bottom_sheet_slide_in = 2130772015;
    
    public static final int design_bottom_sheet_slide_out = 2130772016;
    
    public static final int design_snackbar_in = 2130772017;
    
    public static final int design_snackbar_out = 2130772018;
    
    public static final int load_animation = 2130772024;
    
    public static final int photo_dialog_in_anim = 2130772027;
    
    public static final int photo_dialog_out_anim = 2130772028;
    
    public static final int push_bottom_in = 2130772039;
    
    public static final int push_bottom_out = 2130772040;
    
    public static final int push_left_in = 2130772041;

    public static final int push_right_out = 2130772042;

    public static final int push_scale_in = 2130772043;

    public static final int push_scale_out = 2130772044;
    
    public static final int push_up_out = 2130772045;
    
    public static final int scale_in = 2130772047;
    
    public static final int scale_out = 2130772048;

    public static final int slide_left_in = 2130772049;
    
    public static final int slide_left_out = 2130772050;

    public static final int slide_right_in = 2130772051;
    
    public static final int slide_right_out = 2130772052;
    
    public static final int submenu_enter = 2130772053;
    
    public static final int submenu_enter_top = 2130772054;
    
    public static final int submenu_exit = 2130772055;
    
    /**
     * Highest animation ID in the class: 2130772056 minus 2130771968 is 88, so it reads as
     * 0x7F010058.
     */
    public static final int submenu_exit_top = 2130772056;
}
