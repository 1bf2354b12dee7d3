/*
 * Defines a console chain link that keeps a successor and receives the command-line arguments.
 */
package norrabex.console;

public interface ConsoleChainIF  {


    public void addChain(ConsoleChainIF objChain);

    public void sendToChain(String[] args);

    public ConsoleChainIF getChain();


}
