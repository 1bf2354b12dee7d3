package norrabex.client.moncon.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Creates and controls the Search Field Text Box.
 */
public class SearchField {

  private final JPanel m_pnlSearch;
  private final JComponent m_compSearch;
  private final SearchIF m_searchTxt;
  
  private final JTextField m_txtSearch = new JTextField() {
    /**
     * The text field manages focus itself, so Tab and Shift+Tab are not
     * used for focus traversal.
     */
    public boolean isManagingFocus() {
      return(true);
    }
  };

  /**
   * @param pnlSearch the panel where the search label will be displayed on
   * @param compSearch selected component upon launch of search box
   * @param searchTxt callback of search text control
   */
  public SearchField(JPanel pnlSearch, JComponent compSearch, SearchIF searchTxt) {
    m_pnlSearch = pnlSearch;
    m_compSearch = compSearch;
    m_searchTxt = searchTxt;
    
    // Tooltip border and colours set the box apart from the table under it.
    m_txtSearch.setBorder(UIManager.getBorder("ToolTip.border"));
    m_txtSearch.setForeground(UIManager.getColor("ToolTip.foreground"));
    m_txtSearch.setBackground(UIManager.getColor("ToolTip.background"));

    // The box is added and focused as soon as this object is built, so construct it only when a
    // search should open.
    createSearchField();
  }

  /**
   * creates the search field
   */
  private void createSearchField() {
    // tries to display the text box above the table to avoid overlapping with the
    // selected row
    m_txtSearch.setLocation(m_compSearch.getX(), m_compSearch.getY() - 25);
    // The box starts 15 px wide and 24 px high. Placed 25 px above the component, it leaves a
    // one-pixel gap.
    m_txtSearch.setSize(15, 24);
    m_pnlSearch.add(m_txtSearch);
    m_pnlSearch.invalidate();
    // Grabbing focus here sends typing straight into the box.
    m_txtSearch.grabFocus();

    ActionListener cancelActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtSearchCancel_actionPerformed(e);
      }
    };

    ActionListener tabActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtSearchTab_actionPerformed(e);
      }
    };
    
    ActionListener tabBSDelActionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtBSDel_actionPerformed(e);
      }
    };
        
    // cancels the text box
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW makes these keys fire while any component in the window has focus,
    // not only the box.
    m_txtSearch.registerKeyboardAction(cancelActionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    // keeps the focus on the text box, tab was pressed
    KeyStroke tabStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
    m_txtSearch.registerKeyboardAction(tabActionListener, tabStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // resizes the text box and searches again, backspace was pressed
    KeyStroke tabBKSPACEStroke = KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0);
    m_txtSearch.registerKeyboardAction(tabBSDelActionListener, tabBKSPACEStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    
    // resizes the text box and searches again, delete was pressed
    KeyStroke tabDelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    // Backspace and Delete share one listener, so both resize the box and search again.
    m_txtSearch.registerKeyboardAction(tabBSDelActionListener, tabDelStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        

    // Enter runs the final search and hides the box.
    m_txtSearch.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        txtSearch_actionPerformed(e);
      }
    });
    
    m_txtSearch.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        txtSearch_keyTyped(e);
      }
    });
    
  }

  /**
   * This is called when the backspace key or delete key was pressed.
   * Resizes the search box to its text and searches again.
   */
  void txtBSDel_actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextField) {
      String strText = "";
      JTextField txtField = (JTextField) e.getSource();
      FontMetrics fntMetrics = txtField.getGraphics().getFontMetrics();
      Dimension dmTxtField = txtField.getSize();
      // The new width is the trimmed text width plus 10 px, e.g. 60 px of text gives a 70 px box.
      // The height is kept.
      strText = txtField.getText().trim();
      
      // fit the textfield to its contents
      txtField.setSize(fntMetrics.stringWidth(strText)+ 10, dmTxtField.height);
      
      // The search gets the untrimmed text, so leading and trailing spaces still reach the
      // callback.
      m_searchTxt.search(txtField.getText());
    }                                
  }
  
  /**
   * This is called when the user hits the Enter key on search box.
   * Will launch the search and then close the search box.
   */
  void txtSearch_actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextField) {
      JTextField myTxField = (JTextField) e.getSource();
      m_searchTxt.search(myTxField.getText());
      // The box is hidden, not removed, so it stays a child of the panel.
      myTxField.setVisible(false);
      m_pnlSearch.revalidate();
    }
  }

  /**
   * This is called when the user hits the Esc key on search box.
   * Will close the search box.
   */
  void txtSearchCancel_actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextField) {
      JTextField myTxField = (JTextField) e.getSource();
      myTxField.setVisible(false);
      m_pnlSearch.revalidate();
    }
  }

  /**
   * This is called when the user hits the TAB key on search box.
   */
  void txtSearchTab_actionPerformed(ActionEvent e) {
    if (e.getSource() instanceof JTextField) {
      // do nothing, always keep focus on the text box
      JTextField myTxField = (JTextField) e.getSource();
      // Tab only refocuses the box, so focus never leaves it through Tab.
      myTxField.grabFocus();
    }
  }

  /**
   * This is called when the user types letters in search box.
   */
  void txtSearch_keyTyped(KeyEvent e) {
    if (e.getSource() instanceof JTextField) {
      // Consuming the typed Tab keeps a tab character out of the box.
      if (e.getKeyChar() == KeyEvent.VK_TAB) {
          // do not allow user to tab
          e.consume();
  
      } else {
        final JTextField txtField = (JTextField) e.getSource();
        // The typed character is inserted only after the key listeners have run, so the box is
        // sized and searched once it is in the text.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            String strText = "";
            FontMetrics fntMetrics = txtField.getGraphics().getFontMetrics();
            Dimension dmTxtField = txtField.getSize();
            
            strText = txtField.getText().trim();
            // Same width rule as for Backspace and Delete: trimmed text width plus 10 px.
            txtField.setSize(fntMetrics.stringWidth(strText)+ 10, dmTxtField.height);
            
            // then search on each key typed
            m_searchTxt.search(txtField.getText());
          }
        });
      } 
    }   
  }
}
