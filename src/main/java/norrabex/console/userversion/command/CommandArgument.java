/*
 * Wraps the raw argument object of a command; each command shown casts it to String before
 * parsing.
 */
package norrabex.console.userversion.command;

public final class CommandArgument {
    private final Object m_objArguments;
    
    public CommandArgument(Object objArguments) {
        m_objArguments = objArguments;
    }
    
    public Object getArguments() {
        return m_objArguments;
    }
}
