package norrabex.client.moncon.ui;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This class will have all the Process Modes values which are to be used by
 * Type As400ProcessItem for its start/Cold/Warm start process for its
 * Change-Selector based processes.
 */
public class As400StartupMediator {

	/**
	 * The prefinded constant values of receiver which can be selected on the
	 * UI. Which will be in list with editable combo.
	 */
	public static final String CURRENTLY_ATTACHED = "Currently attached";

	public static final String CURRENT_CHAIN = "Current chain";

	/**
	 * This value is passed in place of the label CURRENTLY_ATTACHED; getReceiverValue does the
	 * mapping.
	 */
	public static final String CURRENTLY_ATTACHED_VAL = "*CURRENT";

	public static final String CURRENT_CHAIN_VAL = "*CURCHAIN";

	/**
	 * The array order sets the order of the combo items.
	 */
	public static final String[] RECEIVER_DEF_VALUES = new String[] {
			CURRENTLY_ATTACHED, CURRENT_CHAIN };

	/**
	 * The default value of the Type for "First"&"Last" entry relatively with
	 * respect to JournalReceiver.
	 * 
	 */
	public static final String FIRST_IN_RECEIVER = "First in receiver";

	public static final String LAST_IN_RECEIVER = "Last in receiver";

	public static final String FIRST_IN_RECEIVER_VAL = "*FIRST";

	public static final String LAST_IN_RECEIVER_VAL = "*LAST";

	public static final String[] SEQUENCE_DEF_VALUES = new String[] {
			FIRST_IN_RECEIVER, LAST_IN_RECEIVER };

	/**
	 * <code>JComboBox</code> component which is having predifined receiver
	 * library definitions.
	 */
	private JComboBox m_cbReceiverLib;

	/**
	 * <code>JComboBox</code> component which is having
	 * pre-difined("First"&"Last") sequence no.
	 */
	private JComboBox m_cbSequenceNo;

	/**
	 * <code>JPanel</code> which is having all the other predefined parameters
	 * for the selected <code>ChangeSelectorProcessItem</code>.
	 */
	private JPanel m_pnlParameters;

	/**
	 * The <code>SelectedProcessDetails</code> instance holding the selected
	 * node details and also its server and parent node details.
	 * 
	 */
	private SelectedProcessDetails m_selectedProcess;

	/**
	 * Sets the Process Node Selection details to the current object instance.
	 * 
	 * @param selectedProcess
	 *            the <code>SelectedProcessDetails</code>
	 */
	public void setSelectedProcessDetails(SelectedProcessDetails selectedProcess) {
		m_selectedProcess = selectedProcess;
	}

	/**
	 * Registers the Cold-Start components used by this mediator and fills them
	 * with the predefined values.
	 * 
	 * @param cbReceiverLib
	 * @param cbSequenceNo
	 * @param pnlParameters
	 */
	public void registerColdStartParamComponents(JComboBox cbReceiverLib,
			JComboBox cbSequenceNo, JPanel pnlParameters) {
		// Components must be registered before any enable or getter method, because those methods
		// dereference the fields without checks.
		m_cbReceiverLib = cbReceiverLib;
		m_cbSequenceNo = cbSequenceNo;
		m_pnlParameters = pnlParameters;
		// initialize adds items on every call, so registering the same combo twice duplicates its
		// entries.
		initialize();
	}

	/**
	 * Initialize the common components on the Cold-Start dialog.
	 */
	private void initialize() {

		String[] defRecvValue = RECEIVER_DEF_VALUES;
		for (int iDefValue = 0; iDefValue < defRecvValue.length; iDefValue++) {
			m_cbReceiverLib.addItem(defRecvValue[iDefValue]);
		}
		String[] defSeqValue = SEQUENCE_DEF_VALUES;
		for (int iDefValue = 0; iDefValue < defSeqValue.length; iDefValue++) {
			m_cbSequenceNo.addItem(defSeqValue[iDefValue]);
		}
		// The defaults are the currently attached receiver and the last entry in it.
		m_cbReceiverLib.setSelectedItem(CURRENTLY_ATTACHED);
		m_cbSequenceNo.setSelectedItem(LAST_IN_RECEIVER);
	}

	/**
	 * Enable/Disable main components on appligebility for Change-Selector based
	 * processes.
	 * 
	 * @param bEnable
	 */
	public void enableChangeSelectorParamComponents(boolean bEnable) {

		m_cbReceiverLib.setEnabled(bEnable);
		m_cbSequenceNo.setEnabled(bEnable);
		// Disabling a JPanel does not disable its children, so the parameter fields inside keep
		// their own state.
		m_pnlParameters.setEnabled(bEnable);
	}

	/**
	 * Checks if passed String is predefined value, else it is treated as
	 * free-form value.
	 * 
	 * @param strReceiverValue
	 *            as selected by user
	 * @return boolean indicating the string equal to predefined Value.
	 */
	public boolean isPredefinedReceiverValue(String strReceiverValue) {

		// Both display labels and their parameter values count as predefined, so an already mapped
		// value is accepted. A null argument throws NullPointerException.
		if (strReceiverValue.equals(CURRENTLY_ATTACHED)
				|| strReceiverValue.equals(CURRENT_CHAIN)
				|| strReceiverValue.equals(CURRENTLY_ATTACHED_VAL)
				|| strReceiverValue.equals(CURRENT_CHAIN_VAL)) {
			return true;
		}
		return false;
	}

	/**
	 * Checks if passed String is predefined value, else it is treated as
	 * free-form value.
	 * 
	 * @param strSequenceNo
	 *            as selected by user
	 * @return boolean indicating the string equal to predefined Value.
	 */
	public boolean isPredefinedSequenceNo(String strSequenceNo) {

		if (strSequenceNo.equals(FIRST_IN_RECEIVER)
				|| strSequenceNo.equals(LAST_IN_RECEIVER)
				|| strSequenceNo.equals(FIRST_IN_RECEIVER_VAL)
				|| strSequenceNo.equals(LAST_IN_RECEIVER_VAL)) {
			return true;
		}
		return false;
	}

	/**
	 * Looks up the host, server and process of the selected item when the user
	 * has entered a free-form receiver value. No further validation is done.
	 */
	public void validateReceiveDetails() {

		// This is the only method here that tolerates a missing selection; the getters throw
		// NullPointerException without one.
		if (m_selectedProcess == null) {
			return;
		}
		// The editor's text is read, so a typed free-form value counts even if it was never
		// selected.
		String strRecv = (String) m_cbReceiverLib.getEditor().getItem();
		DefaultMutableTreeNode treeNode = m_selectedProcess.getSelectedNode();
		// The cast requires the selected node's user object to be a ChangeSelectorProcessItem,
		// otherwise ClassCastException is thrown.
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) treeNode
				.getUserObject();

		if (!isPredefinedReceiverValue(strRecv)) {

			csItem.getHost();
			csItem.getServer();
			csItem.getProcess();
		}
	}

	/**
	 * Validates if user has entered predefined values & returns values to be passed as parameters
	 * @return String 
	 */
	public String getReceiverValue() {

		String strRecv = (String) m_cbReceiverLib.getEditor().getItem();
		DefaultMutableTreeNode treeNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) treeNode
				.getUserObject();

		// Labels map to parameter values, e.g. "Current chain" becomes "*CURCHAIN". An already
		// mapped value or free-form text is returned unchanged.
		if (isPredefinedReceiverValue(strRecv)) {

			if (strRecv.equals(CURRENTLY_ATTACHED)) {
				strRecv = CURRENTLY_ATTACHED_VAL;
			}
			// Check is this a condition for a "Current Chain" selection
			else if (strRecv.equals(CURRENT_CHAIN)) {
				strRecv = CURRENT_CHAIN_VAL;
			}
		}
		return strRecv;
	}

	/**
	 * Returns the sequence number entered by the user, mapping the predefined
	 * display values to the values to be passed as parameters.
	 * 
	 * @return String
	 */
	public String getSequenceNo() {

		String strSequenceNo = (String) m_cbSequenceNo.getEditor().getItem();
		DefaultMutableTreeNode treeNode = m_selectedProcess.getSelectedNode();
		ChangeSelectorProcessItem csItem = (ChangeSelectorProcessItem) treeNode
				.getUserObject();

		// "First in receiver" becomes "*FIRST" and "Last in receiver" becomes "*LAST". Other text
		// is returned unchanged.
		if (isPredefinedSequenceNo(strSequenceNo)) {

			if (strSequenceNo.equals(FIRST_IN_RECEIVER)) {
				strSequenceNo = FIRST_IN_RECEIVER_VAL;
			} else if (strSequenceNo.equals(LAST_IN_RECEIVER)) {
				strSequenceNo = LAST_IN_RECEIVER_VAL;
			}
		}
		return strSequenceNo;
	}
}
