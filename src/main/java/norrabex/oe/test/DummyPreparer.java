/*
 * A test component that owns a SimpleDataPipe named after itself. Its run loop only marks it
 * running and prints a rising counter once a second until shutdown is set or the thread is
 * interrupted. Commands are just printed. The no-argument template constructor leaves the pipe
 * null, so getInputPipe returns null on that instance.
 */
package norrabex.oe.test;

import norrabex.data.ControlRow;
import norrabex.oe.DataMovementComponent;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.pipe.DataPipe;
import norrabex.pipe.SimpleDataPipe;

public class DummyPreparer extends DataMovementComponent
{
	// member attributes
	private DataPipe	m_inputPipe;
	
	public DummyPreparer()
	{
		// needed for creating a template of the preparer
	}
	
	public DummyPreparer(String sName, int nShutdownPriority)
	{
		super( sName, nShutdownPriority );
        m_inputPipe = new SimpleDataPipe(sName);
    }

	@Override
	public void run() {
		setState(State.STATE_RUNNING);
		int counter = 1;
		
		try
		{
			while (!isShutdownSet())
			{
				display("running. Counter: " + counter);
				++counter;
				// Shutdown is checked only between sleeps, so without an interrupt a stop can take
				// up to a second to be noticed.
				Thread.sleep(1000);
			}
		}
		catch (InterruptedException e)
		{
			setState(State.STATE_STOPPING);
			display("Interrupted. Shutting down");
		}
		// Reached after both a normal shutdown and an interrupt, and reports STATE_STOPPED_NORMAL
		// in either case.
		exitThread(State.STATE_STOPPED_NORMAL);
	}

	@Override
	public String getDescription() {
		return "This is the preparer";
	}
	
	@Override
	public void stop()
	{
		super.stop();
	}

	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		// Any DummyPreparer matches; names and other fields are not compared.
		if (!(template instanceof DummyPreparer))
			return false;
		return true;
	}

	public void sendCommand(ControlRow command) {
		display("Got command. " + command);
	}
	
	@Override
	public DataPipe getInputPipe() {
		return m_inputPipe;
	}

	@Override
	public void destroy() 
	{
		m_inputPipe.destroy();
        m_inputPipe = null;
	}

	private void display(String s) {
		OeTest.display("[" + m_sName + "] " + s);
	}
}
