package norrabex.oe;

import norrabex.util.Globals;

/**
 * ModelUrl is a very small immutable class for returning the pieces
 * which can be parsed from a model url:
 * 	 the url
 *   the model name
 *   the model key (lower case model name)
 *
 */

public final class ModelUrl
{
	//
	// this class is immutable... no documentation needed for getters!
	//
	private final String m_sModelUrl;
	private final String m_sModelName;
	private final String m_sModelKey;
	
	public ModelUrl( String sUrl )
	{
		// A null URL becomes empty, so no field is ever null.
		if ( sUrl == null )
		{
			sUrl = "";
		}
		
		m_sModelUrl = sUrl;
		m_sModelName = Globals.getModelFileNameFromURL( m_sModelUrl );
		m_sModelKey = m_sModelName.toLowerCase();
	}
	
	public String getUrl()
	{
		return m_sModelUrl;
	}
	
	public String getModelName()
	{
		return m_sModelName;
	}
	
	public String getModelKey()
	{
		return m_sModelKey;
	}
	
	public boolean matchesKey( ModelUrl modelUrl )
	{
		// This compares lower-cased model names, so different URLs naming the same model match.
		return m_sModelKey.equals( modelUrl.m_sModelKey );
	}
	
	/**
	 * Equals uses the URL (not necessarily the same as the Key which is the lower case version of
	 * the model name).
	 */
	@Override
	public boolean equals( Object obj )
	{
		if ( this == obj )
			return true;
		
		if ( ! ( obj instanceof ModelUrl ) )
			return false;
		
		ModelUrl modelUrl = ( ModelUrl ) obj;
		return m_sModelUrl.equals( modelUrl.m_sModelUrl );
	}
	
	@Override
	public int hashCode()
	{
		
		// This is consistent with equals because equal URLs always yield equal keys.
		return m_sModelKey.hashCode();
	}
	
	@Override
	public String toString()
	{
		return "ModelUrl: " + m_sModelKey + ";" + m_sModelName + ";" + m_sModelUrl;
	}
}
