package norrabex.client.moncon.preferences;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Holds colors and font for one display item; a null field means unset.
 */
public class MonConCustomizeDetails {

  /** Name of the Display Item */
  protected final String m_strDisplayItem;
  
  /** foreground color of the display item */
  protected Color m_clrForeground;
  
  /** background color of the display item */
  protected Color m_clrBackground;
  
  /** Font used to display the item */
  protected Font m_font;
  
  /** Defaults of the current Look and Feel */
  protected final UIDefaults m_UIDefaults;
  
  /** List of properties to be changed to display the items */
  protected static String [] DI_PROPERTY = {"foreground", "background", "font" };
  
  public MonConCustomizeDetails(String strItem) {
    m_strDisplayItem = strItem;
    // Captures the defaults of the look and feel current at construction. A later switch is not
    // seen by this instance.
    m_UIDefaults = UIManager.getLookAndFeelDefaults();
  }

  /**
   * Set the color for foreground
   * 
   * @param clrForeground
   */
  public void setForeground(Color clrForeground) {
    m_clrForeground = clrForeground;
  }

  /**
   * Set the color for background
   * 
   * @param clrBackground
   */
  public void setBackground(Color clrBackground) {
    m_clrBackground = clrBackground;
  }

  /**
   * Set the font.
   * 
   * @param font
   */
  public void setFont(Font font) {
    m_font = font;
  }

  /**
   * Get the display item
   * 
   * @return display item
   */
  public String getItem() {
    return m_strDisplayItem;
  }

  /**
   * Get the foreground color
   * 
   * @return foreground color
   */
  public Color getForeground() {
    return m_clrForeground;
  }

  /**
   * Get the background color
   * 
   * @return background color
   */
  public Color getBackground() {
    return m_clrBackground;
  }

  /**
   * Get the font set
   * 
   * @return font
   */
  public Font getFont() {
    return m_font;
  }
  
  /**
   * Get the properties of the object.
   */
  public String [] getProperties() {
    // Returns the shared static array itself, so writing into it changes the property list for
    // every instance.
    return DI_PROPERTY;
  }
  
  /**
   * Get the value for the properties
   * 
   * @param strProperty
   * @return value of the property
   */
  public Object getValue(String strProperty) {
    
    // Reads go through the getters so subclass defaults apply. Unknown names return null, and a
    // null name throws NullPointerException.
    if(strProperty.equals("foreground"))
      return new ColorUIResource(getForeground());
    
    if(strProperty.equals("background"))
      return new ColorUIResource(getBackground());
    
    if(strProperty.equals("font"))
      return new FontUIResource(getFont());
    
    return null;
  }
  
  /**
   * Set the value for the properties
   * 
   * @param strProperty
   * @param objValue
   */
  public void setValue(String strProperty, Object objValue) {
    
    // Unknown names are ignored. The value must be a Color or Font matching the name, and null
    // clears the field.
    if(strProperty.equals("foreground"))
      setForeground((Color)objValue);
    else if(strProperty.equals("background"))
      setBackground((Color)objValue);
    else if(strProperty.equals("font"))
      setFont((Font)objValue);
  }
}
