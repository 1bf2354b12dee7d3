package norrabex.oe.support;

import norrabex.pipe.DataPipe;

/**
 *  An Output Pipe Broker provides a correct pipe instance for a component
 *  to output information to.
 *
 */
public interface OutputPipeBrokerIF
{
    /**
     * Retrieve next available pipe.
     *
     * @param componentArgs The component creation arguments
     * @return <code>DataPipe</code>
     */
    abstract public DataPipe getNextComponentPipe( ComponentArguments componentArgs );
}
