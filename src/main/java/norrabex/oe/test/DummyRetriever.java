/*
 * A test retriever that copies rows from its input pipe to the pipe the RequestManager returns for
 * its source server. It stops after forwarding an EOF row, when shutdown is set, or on an
 * interrupt or broken channel. In every case it closes its reader and writer and exits as stopped
 * normally. Commands passed to sendCommand are printed and stored. sendInstruction, runRetriever
 * and notifyDestroy do nothing.
 */
package norrabex.oe.test;

import java.util.ArrayList;

import norrabex.data.ControlRow;
import norrabex.data.EOFRow;
import norrabex.data.Row;
import norrabex.metadata.OmniServer;
import norrabex.oe.RequestManager;
import norrabex.oe.Retriever;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.ComponentArguments;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;

public class DummyRetriever extends Retriever
{
	// member attributes
	private OmniServer 			m_server = null;
	private boolean 			m_bReady = false;
	private ArrayList<ControlRow>			m_commands;
	
	/**
	 * The no-argument constructor is private, so templates come only from this factory; a template
	 * has no server and no command list.
	 */
	static public DummyRetriever createTemplate()
	{
		return new DummyRetriever();
	}
	
	private DummyRetriever()
	{
		// needed for creating a template of the Retriever 
		// we'll be able to get the class name of the instantiated
		// Retriever, as well as call abstract methods defined in the
		// subclass with this instance
	}

	public DummyRetriever(String sName, int nShutdownPriority, String sRequestId, OmniServer server)
	{
		super( sName, nShutdownPriority, sRequestId, server, null );
		m_server = server;

		m_commands = new ArrayList<ControlRow>();
		createInputPipe();
	}

	
	@Override
	public void run() 
	{
		setState(State.STATE_RUNNING);
		RowReader 	reader = null;
		RowWriter 	writer = null;
		DataPipe	refOutPipe = null;
		
		ComponentArguments arguments = new ComponentArguments();
		arguments.setSourceServer( m_server );
		
		RequestManager requestManager = RequestManager.getInstance();
		if (requestManager != null)
		{
			// refOutPipe stays null when there is no RequestManager or it returns no pipe; rows
			// are then read and dropped.
			refOutPipe = requestManager.getNextComponentPipe( arguments );
		}
		
		try
		{
			reader = m_inputPipe.getRowReader();
			if (refOutPipe != null) {
				writer = refOutPipe.getRowWriter();
			}
			boolean done = false;
			int counter = 0;
			
			while (!done && !isShutdownSet())
			{
				Row row = reader.readRow(0L);
				
				// The EOF row is still written below before the loop ends, so the next component
				// receives it.
				if (row instanceof EOFRow)
					done = true;
				
				if (writer != null) {
					writer.writeRow(row);
				}
			}
		}
		catch (InterruptedException e)
		{
			setState(State.STATE_STOPPING);
			display("Interrupted. Shutting down");
		} 
		catch (BrokenChannelException e) 
		{
			setState(State.STATE_STOPPING);
			display("Broken channel exception. Shutting down");
		}
		finally {
			if (reader!=null) {
				reader.close();
			}
			if (writer!=null) {
				writer.close();
			}
			exitThread(State.STATE_STOPPED_NORMAL);
		}
	}

	@Override
	public String getDescription() {
		return "This is the retriever";
	}

	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		// Any Retriever matches, not only a DummyRetriever.
		if (!(template instanceof Retriever))
			return false;
		return true;
	}

	public void sendCommand(ControlRow command) {
		display("Got command. " + command);
		// The command list is read and written only under its own monitor.
		synchronized (m_commands)
		{
			m_commands.add(command);
		}
	}

	@Override
	public void destroy()
	{
		super.destroy();
		
		m_commands.clear();
		m_commands = null;
	}

	@Override
	public void sendInstruction(ControlRow control) {
	}

	@Override
	protected void runRetriever() {
	}

	@Override
	public void notifyDestroy(DataPipe pipe) {
	}

	private void display(String s) {
		OeTest.display("[" + m_sName + "] " + s);
	}
}
