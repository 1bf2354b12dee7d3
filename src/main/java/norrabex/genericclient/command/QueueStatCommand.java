package norrabex.genericclient.command;

/** Title:        GenericClient<p>
 *  Description:  This class has all the logic for the Queue status command.
 */

public final class QueueStatCommand extends GenericCommand {

    /** Constructs a QueueStatCommand object for a particular application
     *
     * @param  cmdArgument CommandArgument object encapsulating the details about the model
     * @param  objRefresh the object which implements the ClientRefreshIF interface
     */

    public QueueStatCommand(CommandArgument cmdArgument, ClientRefreshIF objRefresh) {
        // The argument names the model the status request applies to.
        super(cmdArgument, objRefresh);
    }

/** Executes the queue status command through the command receiver */

    @Override
    public void execute(CommandDetails cmdDetails) {
        // Base handling runs first; the user's arguments are then passed to the receiver with the
        // model details.
        super.execute(cmdDetails);
        m_crCmdReceiver.doQueueStat(m_cmdArgument, cmdDetails.getArguments());
    }
}
