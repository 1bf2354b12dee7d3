/*
 * Contract for an object that carries a topic string and MDO properties, writing them to an
 * ObjectOutput and reading them back from an ObjectInput.
 */
package norrabex.oe.support;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Interface for resolving the norrabex.gdbc.MDO object after streaming.
 */
public interface StreamMDOHolder
{
    void setTopic(String topic);
    String getTopic();
    
    void saveMDOProperties(ObjectOutput out) throws IOException;
    void resolveMDOProperties(ObjectInput in) throws IOException, ClassNotFoundException;
}
