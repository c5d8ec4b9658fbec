/*
 * Holds the integer resource ids of three toolbar entries as compile-time constants.
 */
package unnamed;

public final class ToolbarResources {
  public static final int toolbar_default = 2131623954;

  public static final int toolbar_top_back_done = 2131623956;

  public static final int toolbar_top_refresh = 2131623957;
}
