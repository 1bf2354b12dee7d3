package norrabex.genericclient.command;

/** Title:        GenericClient<p>
 *  Description:  This class has all the logic for the Queue delete command.
 */

public final class QueueDelCommand extends GenericCommand {

    /** Constructs a QueueDelCommand object for a particular application
     *
     * @param  cmdArgument CommandArgument object encapsulating the details about the model
     * @param  objRefresh the object which implements the ClientRefreshIF interface
     */

    public QueueDelCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh) {
        // The argument names the model the delete applies to.
        super(cmdArgument, objRefresh);
    }

/** Executes the queue delete command through the command receiver */

    @Override
    public void execute(CommandDetails cmdDetails) {
        // Base handling runs first; the user's arguments are then passed to the receiver with the
        // model details.
        super.execute(cmdDetails);
        m_crCmdReceiver.doQueueDel(m_cmdArgument, cmdDetails.getArguments());
    }
}
