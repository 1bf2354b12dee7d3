package norrabex.client.generic.controller;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.client.generic.model.CLiPModelLocator;
import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.ModelCache;
import norrabex.client.generic.model.ModelLocatorFactory;
import norrabex.client.generic.model.ModelLocatorIF;
import norrabex.client.generic.model.RemoteModelLocatorIF;
import norrabex.client.generic.refreshagent.RefreshAgent;
import norrabex.meta2.model.ModelException;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * Provides static methods for model level operations that don't require
 * direct interactions with a specific model.
 */
public class ModelLessController
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(
		ModelLessController.class );

	/**
	 * Cause the version of the model to be updated.
	 *
	 * @param aModel the model to be updated
	 * @param aAMI message interface
	 */
	public static void forceRefreshModel( Model aModel, AlertMessageIF aAMI, HashMap<String, Integer> hmOptions)
	{
		// Each call uses a new RefreshAgent, so no refresh state is shared between calls.
		new RefreshAgent( aModel, aAMI, hmOptions ).updateModelVersion();
	}

	/**
	 * Run the model refresh logic.
	 *
	 * @param aModel the model to be refreshed
	 * @param aAMI message interface
	 */
	public static boolean refreshModel( Model aModel, AlertMessageIF aAMI, HashMap<String, Integer> hmOptions )
		throws InterruptedException
	{
		return new RefreshAgent( aModel, aAMI, hmOptions ).refreshModel();
	}
	
    /**
     * Cause the version of the model to be updated.
     *
     * @param aModel the model to be updated
     * @param aAMI message interface
     */
    public static void forceRefreshModel( Model aModel, AlertMessageIF aAMI )
    {
        new RefreshAgent( aModel, aAMI ).updateModelVersion();
    }

    /**
     * Run the model refresh logic.
     *
     * @param aModel the model to be refreshed
     * @param aAMI message interface
     */
    public static boolean refreshModel( Model aModel, AlertMessageIF aAMI )
        throws InterruptedException
    {
        return new RefreshAgent( aModel, aAMI ).refreshModel();
    }
	
    /**
     * Begin tracking model.
     * 
     * @param aName NetName for model
     * @param aHost Host that model resides on
     */
    public static CacheModelLocator addModel(String aName, Host aHost, ModelCache aCache) 
		throws MalformedURLException, IOException, CommandError, ServerError, ModelException
    {
    	return addModel(new CLiPModelLocator(aHost, aName), aCache);
	}
	
    /**
     * Begin tracking model.
     * 
     * @param aUrl URL to resource
     */
    public static CacheModelLocator addModel(String aUrl, ModelCache aCache) 
		throws MalformedURLException, IOException, CommandError, ServerError, ModelException
	{
		return addModel(ModelLocatorFactory.createLocator(aUrl), aCache);
	}
	
    /**
     * Begin tracking model.
     * 
     * @param aLocator ModelLocatorIF to resource
     * @param aCache model cache to put model into
    */
    public static CacheModelLocator addModel(ModelLocatorIF aLocator, ModelCache aCache) 
		throws MalformedURLException, IOException, CommandError, ServerError, ModelException
	{
	    // A locator that is already cached is returned as is, and nothing is added to aCache.
	    if (aLocator instanceof CacheModelLocator)
	    {
	    	return (CacheModelLocator) aLocator;
	    }

	    ModelCache.ModelFile mf = aCache.new ModelFile();
	    ((RemoteModelLocatorIF) aLocator).add(mf);
	    // close() yields the cache locator for the file just filled.
	    return mf.close();
	}	

	/**
	 * Failures are logged and give an empty list, so callers cannot tell a failure from a host
	 * with no models.
	 */
	public static List<String> getModelNameList(String aUrl)
	{
		List<String> modelNameList = new ArrayList<String>();
		try
		{
			RemoteModelLocatorIF locator = (RemoteModelLocatorIF) ModelLocatorFactory.createLocator(aUrl);
			// A null locator also yields the empty list.
			if (locator != null)
			{
				modelNameList = locator.getModelNameList();
			}
		}
		catch (MalformedURLException e)
		{
			LOG.info("Error getting model list from " + aUrl );
			LOG.info( e.getMessage() );
			LOG.debug( e.getStackTrace() );
		}
		catch (IOException e)
		{
			LOG.info("Error getting model list from " + aUrl );
			LOG.info( e.getMessage() );
			LOG.error( e.getStackTrace() );
		}
		catch (ServerError serverError)
		{
			LOG.info("Error getting model list from " + aUrl );
			LOG.info( serverError.getMessage() );
			LOG.debug( serverError.getStackTrace() );
		}
		catch (CommandError commandError)
		{
			LOG.info("Error getting model list from " + aUrl );
			LOG.info( commandError.getMessage() );
			LOG.debug( commandError.getStackTrace() );
		}

		return modelNameList;
	}
}
