/*
 * Declares a chain of command handlers that can be linked, sent a command string, and asked for
 * the next link.
 */
package norrabex.console.userversion.command;

/** 
 * Command Chain Interface.
*/

public interface CommandChainIF {
    public abstract void addChain(CommandChainIF cmdBase);
    public abstract void sendToChain(String cmdStr);
    public abstract CommandChainIF getChain();
}
