package norrabex.client.moncon.preferences;

import java.awt.Color;
import java.awt.Font;

/**
 *<code>TooltipCustomizeDetails</code> class is a child of the
 * <code>MonConCustomizeDetails</code>.
 * It extends the <code>MonConCustomizeDetails</code> objects, to retrieve the list
 * of Tooltip, into text boxes or drop down boxes
 * and to display the values in the customize dialog.
 * <p>
 * The <code>getForeground</code> method returns value of the selected
 * item in Forecolor list box and the <code>getBackground</code> method returns
 * the selected item value on Backcolor list box.
 */

public class TooltipCustomizeDetails extends MonConCustomizeDetails {

  public TooltipCustomizeDetails(String strItem) {
    super(strItem);
  }


  /**
   * Falls back to the "ToolTip.foreground" default. It is read once and then cached in the field.
   */
  public Color getForeground() {
        if (m_clrForeground == null) {
            m_clrForeground = m_UIDefaults.getColor("ToolTip.foreground");
        }

        return (m_clrForeground);
    }

  /**
   * The fallback is "ToolTip.background". It is cached after the first call.
   */
  public Color getBackground() {
    if (m_clrBackground == null) {
      m_clrBackground = m_UIDefaults.getColor("ToolTip.background");
    }

    return (m_clrBackground);
  }

  /**
   * Uses the "ToolTip.font" default when no font has been stored.
   */
  public Font getFont() {
    if (m_font == null) {
      m_font = m_UIDefaults.getFont("ToolTip.font");
    }

    return (m_font);
  }
}
