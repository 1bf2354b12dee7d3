package norrabex.install.guix;

/**
 * AbstractExecutor implementor that can be used for simple
 * actions.
 */
final class SimpleExecutor
    extends AbstractExecutor
{
    public SimpleExecutor(String a_sTaskName, EventProcessor a_eventProcessor)
    {
        super(a_sTaskName, a_eventProcessor);
    }


    /**
     * Does nothing, so running this executor adds only what AbstractExecutor itself does.
     */
    void executeTask()
    {
        // Do Nothing
    }
}
