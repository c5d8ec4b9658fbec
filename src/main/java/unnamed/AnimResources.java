/*
 * Holds integer identifiers for animation and interpolator resources as public static final int
 * fields, one per resource name, so other code can pass them wherever an animation id is expected.
 * The class has no methods, and callers only read its fields. Values rise in the order the fields
 * are listed, but they are not consecutive, so no code should derive one identifier from another
 * by adding an offset.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed; every member is a static field.
 */
public final class AnimResources {
  /**
   * A field initialized on its declaration is a compile-time constant. The Java compiler copies
   * its value into every class that reads it, so changing a value here requires those classes to
   * be recompiled. Such a field may also be used as a case label in a switch statement.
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
   * The value jumps by seven from the previous field; nothing in this class relies on the sequence
   * being unbroken.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771986;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771987;
  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771988;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771989;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771990;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771991;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771992;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771993;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771994;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771995;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771996;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771997;
  public static final int catalyst_push_up_in = 2130772000;
  public static final int catalyst_push_up_out = 2130772001;
  public static final int design_bottom_sheet_slide_in = 2130772006;
  public static final int design_bottom_sheet_slide_out = 2130772007;
  public static final int design_snackbar_in = 2130772008;
  public static final int design_snackbar_out = 2130772009;
  public static final int dialog_enter = 2130772010;
  public static final int dialog_exit = 2130772011;
  public static final int easein = 2130772012;
  public static final int easeout = 2130772013;
  public static final int fade_out = 2130772014;
  public static final int fragment_close_enter = 2130772015;
  public static final int fragment_close_exit = 2130772016;
  public static final int fragment_fade_enter = 2130772017;
  public static final int fragment_fade_exit = 2130772018;
  public static final int fragment_fast_out_extra_slow_in = 2130772019;
  public static final int fragment_open_enter = 2130772020;
  public static final int fragment_open_exit = 2130772021;
  public static final int layout_enter = 2130772024;
  public static final int layout_exit = 2130772025;
  public static final int magnify_fade_in = 2130772026;
  public static final int mtrl_bottom_sheet_slide_in = 2130772027;
  public static final int mtrl_bottom_sheet_slide_out = 2130772028;
  public static final int mtrl_card_lowers_interpolator = 2130772029;
  public static final int popup_enter = 2130772035;
  public static final int popup_exit = 2130772036;
  public static final int popup_scale_in = 2130772040;
  public static final int popup_scale_out = 2130772041;
  public static final int push_bottom_in = 2130772043;
  public static final int push_bottom_out = 2130772044;
  public static final int push_down_in = 2130772045;
  public static final int push_top_in = 2130772048;
  public static final int push_top_out = 2130772049;
  public static final int push_up_out = 2130772050;
  public static final int slide_bottom_in = 2130772054;
  public static final int slide_bottom_out = 2130772055;
  public static final int slide_bottom_to_top = 2130772056;
  public static final int slide_in_left = 2130772059;
  public static final int slide_in_right = 2130772060;
  public static final int slide_none = 2130772061;
  /**
   * Declared without an initializer, this field is not a compile-time constant. It gets its value
   * in the static block below, so readers fetch it at run time and it cannot appear as a switch
   * case label.
   */
  public static final int slide_none_medium_time;
  public static final int slide_out_left = 2130772063;
  public static final int slide_out_right = 2130772064;
  /**
   * Like slide_none_medium_time, this is a blank final that is assigned once in the static
   * initializer.
   */
  public static final int slide_top_to_bottom;
  public static final int toast_enter = 2130772068;
  public static final int toast_exit = 2130772069;
  public static final int uispecs_dialog_translate_alpha_enter = 2130772070;
  public static final int uispecs_dialog_translate_alpha_exit = 2130772071;
  public static final int uispecs_dialog_translate_enter = 2130772072;
  public static final int uispecs_dialog_translate_exit = 2130772073;
  public static final int uispecs_fade_in_anim_set = 2130772074;
  public static final int uispecs_fade_out_anim_set = 2130772075;
  public static final int uispecs_window_bottom_alpha_enter = 2130772076;
  public static final int uispecs_window_bottom_alpha_exit = 2130772077;
  public static final int window_bottom_translate_enter = 2130772080;
  public static final int window_bottom_translate_exit = 2130772081;

  static {
    // Runs once when the class is initialized; each blank final field must be assigned exactly
    // once here, or the class does not compile.
    slide_none_medium_time = 2130772062;
    slide_top_to_bottom = 2130772067;
  }
}
