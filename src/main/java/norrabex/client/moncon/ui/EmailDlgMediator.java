/*
 * Fills a combo box with the user names passed in at construction and reads back the user picked.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;

import javax.swing.JComboBox;

public class EmailDlgMediator{

    private final ArrayList m_arlUsers;
    private JComboBox m_cbUsers;

    public EmailDlgMediator(ArrayList arlUsers){
        m_arlUsers = arlUsers;
    }

    public void registerComboBox(JComboBox cbUsers){

        m_cbUsers = cbUsers;

        //Process the list and add the items to the combo box
        int iHstCount = 0;
        // Each element is cast to String; calling this again appends the whole list once more.
        while(iHstCount < m_arlUsers.size()){
            m_cbUsers.addItem((String)m_arlUsers.get(iHstCount));
            iHstCount++;
        }
    }

    /**
     * Requires registerComboBox to have run first; returns null when nothing is selected.
     */
    public String getUser(){
        return  (String) m_cbUsers.getSelectedItem();
    }

}
