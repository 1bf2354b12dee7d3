/*
 * Its only method returns null for any host data passed in.
 */
package norrabex.install.data;

public class HostCharacteristics {
	public HostCharacteristics() {
		
	}
	
	public String getFileSeperator(HostData a_hostData){
		return null;
	}

}
