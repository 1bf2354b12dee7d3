package norrabex.client.moncon.ui;

import java.awt.Font;
import java.awt.GraphicsEnvironment;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;

/** This is Mediator class which controls the interactions between different GUI
 * components of the Font Dialog.
*/

public class FontChooserMediator 
{
  /**
   * All components are null until registered. Every method below assumes registration is complete.
   */
  private JTextField m_tfName;
  private JTextField m_tfStyle;
  private JTextField m_tfSize;
  private JList m_lstName;
  private JList m_lstStyle;
  private JList m_lstSize;
  private JLabel m_lblSampleText;
  private Font m_fntBkUp;

  public FontChooserMediator() {
  }

  /** To register the font string member fields.
   * @param tfFont is the JTextField to register.
   * @param strName is used to identify a particular jtextfield (By name).
  */
  public void registerComponent(JTextField tfFont, String strName) 
  {
    // The match is case-sensitive. A null key throws NullPointerException.
    if (strName.equals("Name"))
      m_tfName = tfFont;
    else
      if (strName.equals("Style"))
        m_tfStyle = 
          tfFont;
      else
        if (strName.equals("Size"))
          m_tfSize = 
          tfFont;
  }

  /** To register the JList member fields.
   * @param lstFont is the JList to register.
   * @param strName is used to identify a particular jlist (By name).
  */

  public void registerComponent(JList lstFont, String strName) {
    if (strName.equals("Name"))
      m_lstName = lstFont;
    else
      if (strName.equals("Style"))
        m_lstStyle = 
          lstFont;
      else
        if (strName.equals("Size"))
          m_lstSize = lstFont;
  }

  /** To register the JLabel (Sample text display) member fields.
   * @param lblSampleText is the JLabel used to display the sample text.
  */
  public void registerComponent(JLabel lblSampleText) {
    m_lblSampleText = lblSampleText;
  }

  /** To initialize the components.
   * @param fntDisplayItem is the current font used by the note display area.
   */
  public void initialize(Font fntDisplayItem) 
  {
    // The list must be filled before defaultSettings can select in it. The backup is taken last,
    // so restoreSettings returns exactly the caller's font.
    addFonts();
    defaultSettings(fntDisplayItem);
    previewFont();
    m_fntBkUp = 
      fntDisplayItem;
  }

  /** Adds the names of all local fonts to the font name list, without duplicates.
  */
  public void addFonts()
  {    
    // There is one entry per face, so "Arial" and "Arial Bold" are separate names. The contains
    // check is a linear scan, making the loop quadratic in the number of fonts.
    Font[] arFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    DefaultListModel defLstModel = new DefaultListModel();
    
    for(int iFntCount = 0; iFntCount < arFonts.length; ++iFntCount)
    {
      if (!defLstModel.contains(arFonts[iFntCount].getFontName()))  
      {    
        defLstModel.addElement(arFonts[iFntCount].getFontName());
      }
    }
    
    m_lstName.setModel(defLstModel);  
  }

  /** To display the default font values.
   * @param defFont is the default font to be displayed.
  */

  public void defaultSettings(Font defFont) 
  {
    if (defFont != null) 
    {
      // The list stores face names, but this selects by family. If no entry equals the family,
      // nothing is selected, and the explicit updateFont still sets the field and the preview.
      m_lstName.setSelectedValue(defFont.getFamily(),true);
      updateFont(defFont.getFamily());
      // FONT_STYLE is indexed by the Font style value: PLAIN 0, BOLD 1, ITALIC 2, BOLD|ITALIC 3.
      m_lstStyle.setSelectedValue(MonConConstants.FONT_STYLE
                                  [defFont.getStyle()], true);
      updateStyle(MonConConstants.FONT_STYLE[defFont.getStyle()]);
      // A size that is not in FONT_SIZE leaves the size list unselected, but the field still shows
      // it.
      m_lstSize.setSelectedValue(new Integer(defFont.getSize()),true);
      updateSize(new Integer(defFont.getSize()));
    }
  }

  /** Changes the current font.
   * @param strName is the corresponding string for the font.
  */

  public void updateFont(String strName) {
    m_tfName.setText(strName);
    previewFont();
  }

  /** Changes the current style of the font.
   * @param strStyle is the corresponding string for the style.
  */

  public void updateStyle(String strStyle) {
    m_tfStyle.setText(strStyle);
    previewFont();
  }

  /** Changes the Size of the font.
   * @param intSize is the size of the font.
  */

  public void updateSize(Integer intSize) {
    m_tfSize.setText(intSize.toString());
    previewFont();
  }

  /** Displays the sample text.
  */

  public void previewFont() {
    Font fntTemp = null;
    int iStyleCnt, iSize;

    // the index of the style name is the Font style value
    for (iStyleCnt = 0; iStyleCnt < MonConConstants.FONT_STYLE.length &&
      !MonConConstants.FONT_STYLE[iStyleCnt].equals(m_tfStyle.getText());
         iStyleCnt++)
      ;

    // Before a size is set, the preview uses the point size of the name field's own font.
    if (m_tfSize.getText().equals(""))
      iSize = (m_tfName.getFont()).getSize();
    else
      iSize = 
          (Integer.valueOf(m_tfSize.getText())).intValue();

    // An unknown name does not fail here; Java substitutes a default font.
    fntTemp = new Font(m_tfName.getText(),
                       iStyleCnt,
                       iSize);

    
    m_lblSampleText.setFont(fntTemp);
  }

  /** This method restores the initial font to the sample text. */

  public void restoreSettings() {
    m_lblSampleText.setFont(m_fntBkUp);
  }
}
