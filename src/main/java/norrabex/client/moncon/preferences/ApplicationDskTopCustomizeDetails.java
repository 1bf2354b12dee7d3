package norrabex.client.moncon.preferences;

import java.awt.Color;
import java.awt.Font;

public class ApplicationDskTopCustomizeDetails extends MonConCustomizeDetails {

  public ApplicationDskTopCustomizeDetails(String strItem) {
    super(strItem);
  }
  
  @Override
  public Color getForeground() {
    // A null field falls back to the look-and-feel default and caches it. Setting null again
    // restores the default on the next call.
    if (m_clrForeground == null) {
      // Take the defaults from the Look and Feel
      m_clrForeground = m_UIDefaults.getColor("controlText");
    }
    return m_clrForeground;
  }
  
  @Override
  public Color getBackground() {
    if (m_clrBackground == null) {
      // Take the defaults from the Look and Feel
      m_clrBackground = m_UIDefaults.getColor("control");
    }
    return m_clrBackground;
  }

  @Override
  public Font getFont() {
    if (m_font == null) {
      // Take the defaults from the Look and Feel
      m_font = m_UIDefaults.getFont("Panel.font");
    }
    return m_font;
  }  
}
