/*
 * Read-only settings kept under a server's DmxcdcOnZ properties: capture server, port and agent,
 * key path, JCL values and FTP login, all returned as strings, the port included.
 */
package norrabex.meta2.model.generated;

public interface DmxcdcOnZ
{

    public abstract String getCaptureServer();

    public abstract String getCaptureServerPort();

    public abstract String getCaptureAgent();

    public abstract String getPrivateKeyPath();

    public abstract String getType();

    public abstract String getJCLIspfLib();

    public abstract String getJCLJobCard();

    public abstract String getJCLJobLib();

    public abstract String getFtpServer();

    public abstract String getFtpUserName();

    public abstract String getFtpPassword();

}
