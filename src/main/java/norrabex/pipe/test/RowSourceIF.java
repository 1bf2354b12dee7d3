/*
 * Row producer for test writers: PipeTestRowWriter calls initialize, then getNextRow and
 * getLastRow, then close. It also offers reinitialize and channel switches by name, list or all.
 */
package norrabex.pipe.test;

import norrabex.data.Row;

public interface RowSourceIF
{
	boolean	initialize();
	
    boolean reinitialize();
    
    Row getNextRow() throws RowSourceException;
    
    void enableChannel(String sChannelName);
    void enableChannels(String[] sarChannelNames);
    void enableAllChannels();
    
    void disableChannel(String sChannelName);
    void disableChannels(String[] sarChannelNames);
    void disableAllChannels();

    Row getLastRow() throws RowSourceException;
    
    void close();
}
