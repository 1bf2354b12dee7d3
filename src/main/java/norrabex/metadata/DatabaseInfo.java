/*
 * Serializable type with no state: both stream methods write and read nothing.
 */
package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class DatabaseInfo implements Externalizable{

	static final long serialVersionUID = 629867579349725977L;

	@Override
	public void writeExternal(ObjectOutput writeOut) throws IOException{
	}
	
	@Override
	public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException{
	}
}
