/*
 * Dialog that reports an unexpected throwable: a fixed multi-line notice sits above a read-only,
 * scrollable stack trace. An OK button disposes the dialog and a second button copies the trace to
 * the clipboard. OK is the default button, so Enter closes the dialog.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norrabex.msg.OmniLogger;

public class UncaughtExceptionDlg extends JDialog {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(UncaughtExceptionDlg.class);
	private JComponent m_exceptionInfo;
	private JTextArea m_stackTrace;
	private JScrollPane m_stackTraceScroll;
	private JPanel m_pnlOK;
	private JPanel m_pnlButton;
	private JButton m_pbOK;
	private Throwable m_exception;
    
	public UncaughtExceptionDlg() {
	}

	/**
	 * The field initializers for the actions and msg run before this body, so jbInit can use them.
	 * m_exception must be set before jbInit because the text area is filled from it.
	 */
	public UncaughtExceptionDlg(JFrame frame, Throwable exception)  {

		super(frame, "Unexpected Error");
		m_exception = exception;
		jbInit();
	}

	private void jbInit() {
		// Joining the lines with br tags inside html makes the label render them on separate
		// lines; the empty entry gives a blank line.
		m_exceptionInfo = new JLabel("<html>" + String.join("<br>", msg) + "</html>");
		m_stackTrace = new JTextArea(getStackTraceString(), 15, 60);
		m_stackTrace.setEditable(false);
		m_stackTraceScroll = new JScrollPane(m_stackTrace);
		m_pbOK = new JButton(_okAction);
		m_pnlButton = new JPanel();
		m_pnlButton.add(m_pbOK);
		m_pnlButton.add(new JButton(_copyAction));
		m_pnlOK = new JPanel(new BorderLayout(5, 5));
		m_pnlOK.add(m_exceptionInfo, BorderLayout.NORTH);
		m_pnlOK.add(m_stackTraceScroll, BorderLayout.CENTER);
		m_pnlOK.add(m_pnlButton, BorderLayout.SOUTH);
		getContentPane().add(m_pnlOK);
		getRootPane().setDefaultButton(m_pbOK);
		pack();
	}

	private Action _okAction = new AbstractAction("OK")
	{
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	};

	private Action _copyAction = new AbstractAction("Copy Stack Trace")
	{
	    public void actionPerformed(ActionEvent e)
		{
			// Uses the text area's own select-all and copy actions from its action map, so the
			// whole trace is copied rather than just the current selection.
			m_stackTrace.grabFocus();
			m_stackTrace.getActionMap().get("select-all").actionPerformed(e);
			m_stackTrace.getActionMap().get("copy-to-clipboard").actionPerformed(e);
		}
	};
    
	private final String[] msg = {
			"An unexpected error occurred!" ,
	        "" ,
	        "You may have to restart the Omni Monitoring and Control.",
	};


	public String getStackTraceString() {
		StringWriter swFail = new StringWriter();
		PrintWriter pwFail = new PrintWriter(swFail);
		m_exception.printStackTrace(pwFail);
		return swFail.toString();
	}
}
