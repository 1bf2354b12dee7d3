package norrabex.client.moncon.preferences;

import java.awt.Color;
import java.awt.Font;

/**
 *<code>SelItemsCustomizeDetails</code> class is a child of the
 * <code>MonConCustomizeDetails</code>.
 * It extends the <code>MonConCustomizeDetails</code> objects, to retrieve the list
 * of selected items, into text boxes or drop down boxes
 * and to display the values in the customize dialog.
 * <p>
 * The <code>getForeground</code> method returns value of the selected
 * item in Forecolor list box and the <code>getBackground</code> method returns
 * the selected item value on Backcolor list box.
 */

public class SelItemsCustomizeDetails extends MonConCustomizeDetails {

  public SelItemsCustomizeDetails(String strItem) {
    super(strItem);
  }


  /**
   * Falls back to "textHighlightText" when no color is stored. The fallback stays cached
   * afterwards.
   */
  public Color getForeground() {
    if (m_clrForeground == null) {
      m_clrForeground = m_UIDefaults.getColor("textHighlightText");
    }

    return (m_clrForeground);
  }

  /**
   * The fallback is the "textHighlight" default. It is kept once read.
   */
  public Color getBackground() {
    if (m_clrBackground == null) {
      m_clrBackground = m_UIDefaults.getColor("textHighlight");
    }

    return (m_clrBackground);
  }

  /**
   * Uses the "Panel.font" default when no font has been stored.
   */
  public Font getFont() {
    if (m_font == null) {
      m_font = m_UIDefaults.getFont("Panel.font");
    }

    return (m_font);
  }
}
