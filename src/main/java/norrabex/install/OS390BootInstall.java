/*
 * Installs a JCL procedure that starts OmniListener on an OS/390 host. The omnil.jcl template is
 * filled in from the source location into a temporary file. That file is then moved into member
 * OMNIL of the configured procedure library through the host's file handler. The step is skipped
 * when no library is configured, and in both cases the returned warning is empty.
 */
package norrabex.install;

import norrabex.msg.OmniLogger;

public class OS390BootInstall
    extends BootInstall
{
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(OS390BootInstall.class);

    /**
     * Ctor
     * @param host The host to install
     */
    OS390BootInstall(InstallHost host)
    {
        super(host);
    }

    /**
     * @see norrabex.install.BootInstall#installBootScript()
     */
    @Override
    public String installBootScript()
        throws InstallException
    {
        // No path assigns it, so both returns give an empty string.
        String sWarning = "";
        LOG.info("Installing a procedure to start OmniListener.");
        // The cast requires the host's properties to be OS390InstallProperties; any other type
        // throws ClassCastException.
        OS390InstallProperties parms = (OS390InstallProperties)m_refHost.getProperties();

        // do we have this available ?
        if(parms.getProcLib() == null || parms.getProcLib().length() == 0)
        {
            // Reached when the procedure library is null or empty; nothing is generated or moved.
            LOG.warn("This step is bypassed as procedure library was not specified.");
            return sWarning;
        }

        // Writes the filled-in template to the temporary name that the move below takes as its
        // source.
        m_refHost.readAndParseFile(m_refHost.getSrcName("omnil.jcl"), m_refHost.getTmpName("omnil.jcl"));
        FileHandlerIF fileHandler = m_refHost.getFileHandler();
        String target = getTargetName(parms);
        LOG.info("JCL job to start listener will be saved in " + target);
        fileHandler.moveFileToHost(m_refHost.getTmpName("omnil.jcl"), target);
        return sWarning;
    }

    /**
     * Creates target name for the JCL.
     */
    private String getTargetName(OS390InstallProperties parms)
    {
        // The member name is fixed; for procedure library SYS1.PROCLIB, a remote host gets
        // 'SYS1.PROCLIB(OMNIL)'.
        StringBuffer target = new StringBuffer();

        if(m_refHost.isRemote())
        {
            target.append("'");
            target.append(parms.getProcLib());
            target.append("(");
            target.append("OMNIL");
            target.append(")");
            target.append("'");
        }
        else
        {
            // For a local host the same example becomes "//'SYS1.PROCLIB(OMNIL)'", with the double
            // quotes kept in the string.
            target.append("\"//'");
            target.append(parms.getProcLib());
            target.append("(");
            target.append("OMNIL");
            target.append(")'\"");
        }
        return target.toString();
    }
}
