package norrabex.client.moncon.preferences;

/**
 * These strings are the map keys the component UIs look up in sendNotify, so whoever builds the
 * map must use these exact values. DISPLAY_ITEMS lists all six in declaration order.
 */
public interface MonConPreferences {
  /** Display Item Look And Feel */
  public static final String DI_LOOKANDFEEL = "Look and Feel";
  
  /** Display Item Application Desktop */
  public static final String DI_APPLICATION = "Application Desktop";
  
  /** Display Item 3D Objects */
  public static final String DI_3DOBJECTS   = "3D Objects";
  
  /** Display Item ToolTip */
  public static final String DI_TOOLTIP     = "Tooltip";
  
  /** Display Item Window */
  public static final String DI_WINDOW      = "Window";
  
  /** Display Item Selected Items */
  public static final String DI_SELITEMS    = "Selected Items";
  
  /** Subset of GUI Items that you should be able to customize */
  public static final String DISPLAY_ITEMS[] = { DI_LOOKANDFEEL,
                                                 DI_APPLICATION,
                                                 DI_3DOBJECTS,
                                                 DI_TOOLTIP,
                                                 DI_WINDOW,
                                                 DI_SELITEMS };
}
