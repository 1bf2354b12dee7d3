/*
 * Builds a deregistrar that keeps the Sybase deregistration logic and only supplies a SQL Server
 * environment created from the source server's DBMS version, so that environment's trigger and
 * table-ID lookups are used.
 */
package norrabex.oe.registration;

import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;

/**
 * Microsoft SQL Server table deregistrar.
 */
public class MsssTableDeregistrar
	extends SybaseTableDeregistrar
{
	public MsssTableDeregistrar(OmniMetaData               metadata,
								OmniServer                 srcServer,
								TemplateSqlExecutorPool    tplExecutorPool,
								AbstractCaptureToolsFactory     toolsFactory)
	{
		super(metadata,
				srcServer,
				tplExecutorPool,
				toolsFactory,
				new MsssDbmsEnvironment(srcServer.getDbmsVersion()));

		return;
	}
	

}
