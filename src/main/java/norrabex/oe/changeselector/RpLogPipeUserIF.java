package norrabex.oe.changeselector;

/**
 * Interface implemented by the users of the RpLogRowPipe.  These methods will
 * be called by the RpLogRowPipe at times when a change takes place within it
 * such as a channel being broken, restored, stopped or terminated, or the
 * pipe being destroyed.
 */
public interface RpLogPipeUserIF
{
    /**
     * Every callback is made from inside a synchronized RpLogRowPipe method, with the pipe's
     * monitor held. notifyDestroy receives only one channel id.
     */
    public void notifyDestroy(RpLogRowPipe pipe, String channelId);
    
    public void notifyRestoredChannel(RpLogRowPipe pipe, String channelId, String sessionId);
    
    public void notifyBrokenChannel(RpLogRowPipe pipe, String channelId, String sessionId);
    
    public void notifyStopRequest(RpLogRowPipe pipe, String channelId, String sessionId);
 
    public void notifyTerminatedChannel(RpLogRowPipe pipe, String channelId, String sessionId);
}
