/*
 * Signals that files supplied together do not form a single model; the files stay reachable
 * through the public array.
 */
package norrabex.client.generic.model;

import java.io.File;

import norrabex.meta2.model.ModelException;

public class UncorrelatedModelFileException extends ModelException
{
	private static final long serialVersionUID = -6401795458145080488L;
	
	public File[] mFile;
	
	public UncorrelatedModelFileException(File[] aFile)
	{
		mFile = aFile;
	}
	
	@Override
	public String toString()
	{
		return "the supplied files do not appear to belong to the same model";
	}
}
