/*
 * Row consumer: initialize, writeRow for each row, then close. writeRow can fail with
 * RowTargetException or BrokenChannelException. It also offers logging switches per channel by
 * name, by list or for all.
 */
package norrabex.pipe.test;

import norrabex.data.Row;
import norrabex.pipe.BrokenChannelException;

public interface RowTargetIF
{
    /**
     * Initializes the row target
     */
    boolean initialize();
    
    boolean writeRow(Row row) throws RowTargetException, BrokenChannelException;
    
    void close();
    
    void logEnableChannel(String sChannelName);
    void logEnableChannels(String[] sarChannelNames);
    void logEnableAllChannels();
    
    void logDisableChannel(String sChannelName);
    void logDisableChannels(String[] sarChannelNames);
    void logDisableAllChannels();
}
