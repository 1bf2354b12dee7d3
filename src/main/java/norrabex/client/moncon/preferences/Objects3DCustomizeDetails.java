package norrabex.client.moncon.preferences;

import java.awt.Color;
import java.awt.Font;

/**
 *<code>Objects3DCustomizeDetails</code> class is a child of the
 * <code>MonConCustomizeDetails</code>.
 * It extends the <code>MonConCustomizeDetails</code> objects, to retrieve the list
 * from top of the 3DList selected, into text boxes or drop down boxes
 * and to display the values in the customize dialog.
 * <p>
 *
 * The <code>getForeground</code> method returns value of the selected
 * item in Forecolor list box and the <code>getBackground</code> method returns
 * the selected item value on Backcolor list box.
 */

public class Objects3DCustomizeDetails extends MonConCustomizeDetails {

  public Objects3DCustomizeDetails(String strItem) {
    super(strItem);
  }

  /**
   * When no color is stored yet, this falls back to the "controlText" default. The fallback is
   * then cached in the field and returned on later calls.
   */
  public Color getForeground() {
    if (m_clrForeground == null) {
      m_clrForeground = m_UIDefaults.getColor("controlText");
    }

    return (m_clrForeground);
  }

  /**
   * The fallback is the "control" default. It is cached like the foreground.
   */
  public Color getBackground() {
    if (m_clrBackground == null) {
      m_clrBackground = m_UIDefaults.getColor("control");
    }

    return (m_clrBackground);
  }

  /**
   * Uses the "Panel.font" default when no font is stored.
   */
  public Font getFont() {
    if (m_font == null) {
      m_font = m_UIDefaults.getFont("Panel.font");
    }

    return (m_font);
  }
}
