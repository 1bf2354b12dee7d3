package norrabex.client.moncon.ui;


import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import norrabex.client.moncon.config.MonConDIProperty;
import norrabex.client.moncon.preferences.MonConCustomizeDetails;
import norrabex.client.moncon.preferences.MonConObserver;
import norrabex.client.moncon.preferences.MonConRegisterUI;
import norrabex.client.moncon.preferences.MonConSubject;

/**
 * Contains the handling for all the sub components in the current
 * modal dialog. All operations and events for sub-components are
 * handled through this object.
 *
 */

public class CustomizeDialogMediator implements MonConSubject{

    //The control for LookAndFeel selection
    private JComboBox m_cdComboBox;

    //The control for Display items
    private JList m_cdList;

    //Holds the background, foreground and the font details
    private JLabel m_cdBKGLabel;
    private JLabel m_cdFRGLabel;
    private JLabel m_cdSTLabel;
    private JLabel m_cdFPLabel;

    //Holds the reference to the current Dialog
    private final MonConCustomizeDialog m_cdDialog;

    //To store the items from disk for initial display and after 'Restore' operation
    private HashMap m_hmItems;

    //To store the states of items till 'Apply' operation is completed
    private final HashMap m_hmBkItems;

    //To store the name of the current LookAndFeel
    private String m_strLAF;

    //Mediator Implementation
    MonConObserver m_mcObserver;


    /**
     * Changes the display in the Sample label
     *
     * @param mcCurrDtls An instance of MonConCustomizeDetails
     *
     * @see #updateDisplay
     * @see #updateSettings
     *
     */

    private void previewSample(MonConCustomizeDetails mcCurrDtls){
        
        // A null argument leaves the sample label as it is.
        if(mcCurrDtls != null){

            m_cdSTLabel.setFont(mcCurrDtls.getFont());
            m_cdSTLabel.setForeground(mcCurrDtls.getForeground());
            m_cdSTLabel.setBackground(mcCurrDtls.getBackground());
        }

    }

    /**
     * Adds the currently installed LAFs to the combo box.
     */

    public void addLFItems(){

        //Get the currently installed LookandFeels
        UIManager.LookAndFeelInfo[] arInstalledLF =
            UIManager.getInstalledLookAndFeels();

        //Add the installed LookandFeels to the combo
        int iLFCount = 0;
        while(iLFCount < arInstalledLF.length){
            m_cdComboBox.addItem(arInstalledLF[iLFCount].getName());
            iLFCount++;
        }


        // viewLAF matches this exact literal, so the two strings must stay the same.
        m_cdComboBox.addItem("SkinLF");
        
    }

    /**
     * Selects the currently installed LAF
     *
     * @param strLF The current LAF
     * @see #preview
     *
     */

    public void selectLF(String strLF){
        m_cdComboBox.setSelectedItem(strLF);
    }

    /**
     * Add the items whose custom properties are to be set, to the list displayed
     */

    public void addDisplayItems(){

        //Display Items for Custom details: Maintained as Constants
        String[] arItems = MonConConstants.DISPLAY_ITEMS;

        DefaultListModel defLstModel = new DefaultListModel();

        //Add the items to the model, skipping duplicates
        int iItmCount = 0;
        while(iItmCount < arItems.length){
            // Repeated names in DISPLAY_ITEMS appear once, so list entries map one-to-one to map
            // keys.
            if(!defLstModel.contains(arItems[iItmCount])){
                defLstModel.addElement(arItems[iItmCount]);
            }
            iItmCount++;
        }

        //Set the model on the list
        m_cdList.setModel(defLstModel);
    }

    /**
     * Constructor for the class CustomizeDialogMediator
     *
     * @param cdDialog The instance of the customize dialog
     *
     */

    public CustomizeDialogMediator(MonConCustomizeDialog cdDialog){

        m_cdDialog = cdDialog;
        m_hmBkItems = new HashMap();

        //Register as the Observer of MonConSubjects for notification of changes
        MonConRegisterUI mcRegisterUI = MonConRegisterUI.getInstance();
        // The registry's single instance is given this mediator when it is built, before any
        // component is registered.
        mcRegisterUI.setObserver(this);
    }

    /**
     * Releases the references to the display items and clears the backups.
     */
    public void stop(){

        //Setting all the reference objects to null for proper GC
        Iterator itItems = (m_hmItems.values()).iterator();
        // initialize must have filled the item map before stop is called.
        while(itItems.hasNext()){

            MonConCustomizeDetails mcItems = (MonConCustomizeDetails)itItems.next();
            mcItems = null;
        }

        //Clear the hash map
        m_hmItems.clear();

        //Clear all the backup items
        clearBKItems();
    }

    /**
     * Clears all the backup items from the hash map
     *
     */

    public void clearBKItems(){

        Iterator itItems = m_hmBkItems.values().iterator();
        Object objItem = null;
        while(itItems.hasNext()){
            objItem = itItems.next();
            if(objItem instanceof MonConCustomizeDetails){
                objItem = null;
            }
        }

        // After this, restoreSettings has nothing to put back.
        m_hmBkItems.clear();
    }

    /**
     * Initialize controls. All controls must be initialized here
     *
     */

    public void initialize(){

        //Get the initial set of details for the Display items
        MonConDIProperty mcDIProperty = MonConDIProperty.getInstance();
        // The map holds MonConCustomizeDetails keyed by display item name, plus a "Look and Feel"
        // key whose value is a String name; restoreSettings relies on that split.
        m_hmItems = mcDIProperty.getApplicationDisplayProperties();

        //Add the available LAFs to the combo box
        addLFItems();

        //Select the current LAF
        selectLF(UIManager.getLookAndFeel().getName());

        //Add the Display items to the list
        addDisplayItems();

        //Default settings for Display Control Items
        defaultSettings();

    }

    /**
     * Default settings for controls
     *
     */

    public void defaultSettings(){

        String strDisplayItem =  "";

        // JList ignores an index beyond an empty model. The selection then stays null, and
        // updateDisplay returns without changes.
        m_cdList.setSelectedIndex(0);
        strDisplayItem = (String)m_cdList.getSelectedValue();

        //Update the display areas
        updateDisplay(strDisplayItem);

    }

    /**
     * Registers the combo box used for LAF preview
     *
     * @param cbLAF The combo box
     *
     */

    public void registerComponent(JComboBox cbLAF){
        m_cdComboBox = cbLAF;
    }

    /**
     * Registers the list used for showing the Display Items
     *
     * @param listDisplayItems The list containing the Display-items
     *
     */

    public void registerComponent(javax.swing.JList listDisplayItems){
        m_cdList = listDisplayItems;
    }

    /**
     * Registers the labels used for displaying Font details, Sample text,
     * Foreground and Background colored used for the current Display item.
     *
     * @param lblDetails The label component
     * @param iType The identifier indicating which component is to be registered
     *              (1 foreground, 2 background, 3 sample text, 4 font properties)
     *
     */

    public void registerComponent(JLabel lblDetails,int iType){

        // Any other type value is ignored, and no label is registered for it.
        switch(iType){

            case MonConConstants.FG_LABEL:m_cdFRGLabel = lblDetails;
                                          break;
            case MonConConstants.BG_LABEL:m_cdBKGLabel = lblDetails;
                                          break;
            case MonConConstants.ST_LABEL:m_cdSTLabel = lblDetails;
                                          break;
            case MonConConstants.FONT_LABEL:m_cdFPLabel = lblDetails;
                                          break;

        }
    }

    /**
     * To display how the current Display item will appear after customization.
     * This also helps to check the appearance of controls with different LookandFeel.
     *
     * @see #applySettings
     */

    public void preview(){

        //Get the current LAF selected
        String strLAF = (String)m_cdComboBox.getSelectedItem();

        //Change look and feel
        if((strLAF != null) && !(strLAF.equals(""))){
            viewLAF(strLAF);
       }

    }

    /**
     * Change the Look and Feel.
     *
     * @param strLAF The name of the LAF
     *
     */
    
    private void viewLAF(String strLAF){
        try{

            // On failure the exception is printed and the steps after the try still run.
            MonConHelper.installLookAndFeel(strLAF);

        }catch(Exception exp){
            System.out.println(exp.toString());
        }


        // The backup is taken before the map entry is overwritten. Because backupLookandFeel
        // stores only when the key is absent, later previews keep the look and feel that was
        // active before the first one.
        backupLookandFeel("Look and Feel");

        //Current LAF
        m_hmItems.put("Look and Feel",UIManager.getLookAndFeel().getName());

        //Update the component tree
        SwingUtilities.updateComponentTreeUI((MonConFrm)m_cdDialog.getOwner());
        // The dialog's owner must be a MonConFrm, or the cast throws.
        SwingUtilities.updateComponentTreeUI(m_cdDialog);

        //Refresh the display areas
        updateDisplay((String)m_cdList.getSelectedValue());

    }

    /**
     * Sets the new font.
     *
     * @param fntNew The new font
     * @see #getFont
     */

    public void setFont(Font fntNew){
        // The sample label holds the chosen font; updateSettings copies it from there into the
        // item's details.
        m_cdSTLabel.setFont(fntNew);
        updateSettings();
    }

    /**
     *
     * Get the font for the current Display item.This information will be used
     * to display the new choice of font in the font chooser dialog appears for
     * the first time for a particular Display item.
     *
     * @param strDisplayItem The current Display item
     * @see #setFont
     *
     */

    public Font getFont(String strDisplayItem){
        if(m_hmItems==null)
            return null;
        MonConCustomizeDetails mcCurrentDetails = (MonConCustomizeDetails)
                                            m_hmItems.get(strDisplayItem);
        // The caller must pass an item that has an entry in the map.
        return mcCurrentDetails.getFont();
    }

    /**
     * Get the foreground color for the current Display item.This information will
     * be used to display the new choice of color in the color chooser dialog -
     * appears for the first time for a particular Display item.
     *
     * @param strDisplayItem The current Display item
     *
     * @see #getBackground
     *
     */

    public Color getForeground(String strDisplayItem){

        if(m_hmItems==null){
            return null;
        }
        MonConCustomizeDetails mcCurrentDetails = (MonConCustomizeDetails)
                                                    m_hmItems.get(strDisplayItem);

        return mcCurrentDetails.getForeground();
    }

    /**
     * Get the background color for the current Display item.This information will
     * be used to display the new choice of color in the color chooser dialog -
     * appears for the first time for a particular Display item.
     *
     * @param strDisplayItem The current Display item
     *
     * @see #getForeground
     *
     */

    public Color getBackground(String strDisplayItem){

        if(m_hmItems==null){
            return null;
        }
        MonConCustomizeDetails mcCurrentDetails = (MonConCustomizeDetails)
                                            m_hmItems.get(strDisplayItem);

        return mcCurrentDetails.getBackground();
    }

    /**
     * Changes made for one Display item is shown for other items by calling
     * this function with the appropriate item name
     *
     * @param strDisplayItem The item to be displayed
     *
     */

    public void updateDisplay(String strDisplayItem){

        String strFontProp = "";

        if((m_hmItems == null) || (strDisplayItem == null) || (strDisplayItem.equals(""))){
            return;
        }

        MonConCustomizeDetails mcCurrentDetails = (MonConCustomizeDetails)
                                            m_hmItems.get(strDisplayItem);

        //Item not yet customized
        if(mcCurrentDetails == null){
            return;
        }
        m_cdBKGLabel.setBackground(mcCurrentDetails.getBackground());
        // The foreground colour is shown as the background of its swatch label; updateSettings
        // reads it back through getBackground, so both sides must keep using the label background.
        m_cdFRGLabel.setBackground(mcCurrentDetails.getForeground());

        Font fntTemp = mcCurrentDetails.getFont();
        // FONT_STYLE is indexed by Font.getStyle, which is 0 plain, 1 bold, 2 italic or 3 bold
        // italic, so the array needs at least four entries. A bold 12 point font gives "Name:
        // <face name>, Style: FONT_STYLE[1], Size: 12".
        strFontProp = "Name: " + fntTemp.getFontName() + ", Style: " +
                    MonConConstants.FONT_STYLE[fntTemp.getStyle()] + ", Size: " +
                    fntTemp.getSize();

        m_cdFPLabel.setText(strFontProp);

        //Update the Sample label with the given font details
        previewSample(mcCurrentDetails);
    }

    /**
     * Backup the current item settings - before making customization
     *
     * @param strDisplayItem The display item whose setting to be backed up
     *
     */

    private void backupSettings(String strDisplayItem){

        if(m_hmItems == null){
            return;
        }

        // Only the first state since the last apply or restore is kept, so Restore returns to the
        // state before any of the edits, not just the latest one.
        if(!m_hmBkItems.containsKey(strDisplayItem)){
            //Add the current item to be backed up
            m_hmBkItems.put(strDisplayItem,
                    (MonConCustomizeDetails)m_hmItems.get(strDisplayItem));
        }
    }

    /**
     * Backup the Look and Feel item used currently.
     *
     * @param strDisplayItem The Display item whose setting to be backed up
     *
     */

    private void backupLookandFeel(String strDisplayItem){

        if(!m_hmBkItems.containsKey(strDisplayItem)){
            //Add the current item to be backed up
            m_hmBkItems.put(strDisplayItem,
                    (String)m_hmItems.get(strDisplayItem));
        }
    }

    /**
     *  Stores the customizations made in the item map and updates the display.
     *
     * @see #preview
     * @see #applySettings
     *
     */

    public void updateSettings(){

        String strDisplayItem = (String)m_cdList.getSelectedValue();

        if((strDisplayItem == null) || strDisplayItem.equals("")){
            return ;
        }

        //Backup previous settings
        backupSettings(strDisplayItem);

        // A new details object is built on every change rather than the stored one being altered,
        // so the object kept by backupSettings still holds the values from before the edit.
        MonConCustomizeDetails mcCurrentDetails =
                    new MonConCustomizeDetails(strDisplayItem);

        if((mcCurrentDetails == null) || (m_hmItems == null)){
            return;
        }

        //Set the Background, Foreground and Font details
        mcCurrentDetails.setBackground(m_cdBKGLabel.getBackground());
        mcCurrentDetails.setForeground(m_cdFRGLabel.getBackground());
        mcCurrentDetails.setFont(m_cdSTLabel.getFont());

        //To store the set of changes made to properties
        m_hmItems.put(strDisplayItem, mcCurrentDetails);

        //To reflect Tree-node values
        notifyObservers(m_hmItems);

        //Update the display area
        updateDisplay(strDisplayItem);

    }


    /**
     * Applies the customizations made by user for saving.
     * The selected Look and Feel is applied as well.
     */

    public void applySettings(){

        //Apply the selected LookandFeel
        preview();

        // The look and feel is applied first, so the map's "Look and Feel" entry matches the combo
        // before it is saved.
        MonConDIProperty mcDIProperty = MonConDIProperty.getInstance();

        //Save the display properties
        mcDIProperty.saveProperties(m_hmItems);

        //No changes will be possible with restore if user clicks on 'OK'/'APPLY'
        clearBKItems();

    }

    /**
     * On click of Default button the MonCon UI and components are restored
     * to their default settings.
     *
     * @see #initialize
     * @see #defaultSettings
     *
     */

    public void loadDefaultSettings(){

        //Backup the current settings
        String[] arItems = MonConConstants.DISPLAY_ITEMS;

        String strDisplayItem = "";
        // Every display item is backed up before the defaults are loaded, so Restore can undo the
        // Default button.
        for (int iDICount = 0; iDICount < arItems.length; iDICount++){

            strDisplayItem = arItems[iDICount];
            if((strDisplayItem != null) && !(strDisplayItem.equals(""))){
                backupSettings(strDisplayItem);
            }
        }

        //Switch to the system LookandFeel
        viewLAF(UIManager.getSystemLookAndFeelClassName());

        // viewLAF above was given a class name, which matches none of its display names, so its
        // last branch installs the system look and feel; it also backs up and records that choice.
        MonConDIProperty mcDIProperty = MonConDIProperty.getInstance();

        //Load the default properties
        mcDIProperty.loadDefaultSettings();

        //Initialize the components, sample text and colors
        initialize();

        //To reflect Tree-node values
        notifyObservers(m_hmItems);

    }

    /**
     * Restores the settings backed up since the last apply.
     *
     */

    public void restoreSettings(){

        String strLAF = "";

        //Nothing to restore
        if((m_hmItems == null) && (m_hmBkItems == null)){
            return;
        }

        //Get the backup items
        Iterator itItems = (m_hmBkItems.values()).iterator();

        while(itItems.hasNext()){

            Object objItem = itItems.next();
            if(objItem instanceof MonConCustomizeDetails){

                MonConCustomizeDetails mcBkItem = (MonConCustomizeDetails)objItem;
                if(mcBkItem != null){
                    m_hmItems.put(mcBkItem.getItem(),mcBkItem);
                }

            }
            else{

                // The String value is looked up again by its fixed key. A null or blank name
                // leaves the map's current entry as it is.
                strLAF = (String)m_hmBkItems.get("Look and Feel");
                if((strLAF == null) || (strLAF.equals(""))){
                    continue;
                }

                m_hmItems.put("Look and Feel",strLAF);
            }
        }

        //Keep the backed up LookandFeel before the backups are cleared
        strLAF = (String)m_hmBkItems.get("Look and Feel");

        // From here on, the next edit starts a new backup set.
        m_hmBkItems.clear();

        //Update the display with the Backup items
        updateDisplay((String)m_cdList.getSelectedValue());

        //Update the LookandFeel
        if((strLAF != null) && !(strLAF.equals(""))){
            //Change the global variable for LookandFeel
            MonConHelper.getInstance().setLookandFeel((String)m_hmItems.get("Look and Feel"));
        }

        //To reflect Tree-node values
        notifyObservers(m_hmItems);

    }

//Mediator Implementation

    /**
     * Listens for changes on the subject
     * @param obs The instance of the mediator.
     */
    public void registerInterest(MonConObserver obs){
        // Only one observer is held; a later call replaces the earlier one. It must be set before
        // notifyObservers runs.
        m_mcObserver = obs;
    }

    /**
     * Passes on the modified values to the mediator
     *
     * @param hmValues A map of values of the properties
     */

    public void notifyObservers(HashMap hmValues){

        // A null map sends nothing and leaves the component trees as they are.
        if(hmValues == null)
            return;

        //Sending map of values
        m_mcObserver.sendNotify(hmValues);

        //Update the component tree
        SwingUtilities.updateComponentTreeUI((MonConFrm)m_cdDialog.getOwner());
        SwingUtilities.updateComponentTreeUI(m_cdDialog);

    }


}
