/*
 * Runs an install driven by the response file SAMPLE_USER.in. main reads one host's name, type and
 * remote flag, then that host's user, paths, port, heap sizes, SSL choices and driver into
 * InstallProperties, and saves those properties before closing the file. Each prompt is logged and
 * echoed to stdout, and its reply is the next line of the file that is not blank and not a
 * comment. installAllHosts then runs every listed host through a fixed sequence of steps and
 * counts the successes for report. openInput must run before any prompt, since sendRequest reads
 * from the reader it opens.
 */
package norrabex.install;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;

public class InteractiveInstaller {
    /**
     * Shared by all instances and set lazily, either by main after logging is configured or by the
     * constructor when the class is used without main.
     */
    private static OmniLogger LOG = null;

    /**
     * Opened by openInput and closed by closeInput; it stays null until then, so a prompt sent
     * before openInput has nothing to read from.
     */
    BufferedReader m_fInputFile = null;
    /**
     * Hosts in install order; readHost and setInstallHost both append, and a host added twice is
     * installed twice.
     */
    private ArrayList<InstallHost> m_arrHosts = new ArrayList<>();
    /**
     * Counts only hosts whose whole step sequence finished; report prints it next to the list
     * size.
     */
    private int m_nHostsInstalled = 0;

    public InteractiveInstaller() {
        if( LOG == null) {
            LOG = OmniLogger.getOmniLogger(InteractiveInstaller.class);
        }
    }

    public static void main(String argv[] ) {
        if( LOG == null) {
            // Logging is configured before the logger is fetched, so install.log and the given
            // properties apply from the first message.
            OmniLogger.initializeLogger("install.log", "norrabex/msg/log4jI.properties");
            LOG = OmniLogger.getOmniLogger(InteractiveInstaller.class);
        }
        LOG.info("*** " + BrandResource.PRODUCT + " Installer ***");
        InteractiveInstaller installer = new InteractiveInstaller();
        installer.openInput();
        InstallHost host = installer.readHost();
        // The properties are built from the host, so readHost has to come first.
        InstallProperties parms = InstallProperties.createProperties(host);
        installer.readParms(parms);
        // Saved before closeInput and before any install step, so the answers are on disk even if
        // an install fails.
        parms.saveProperties();
        installer.closeInput();
        installer.installAllHosts();
        installer.report();
        LOG.info("*** end Installer ***");
    }

    public void setInstallHost( InstallHost installHost) {
        m_arrHosts.add(installHost);
    }

    private InstallHost readHost() {
        String line = sendRequest("Enter host name:");
        String name = line;
        line = sendRequest("Enter host type (OS400,MVS,UNIX,WIN):");
        String type = line;
        // The type string is passed through exactly as typed, for example "UNIX".
        InstallHost host = InstallHost.createHost(type, name);
        m_arrHosts.add(host);
        line = sendRequest("Is this a remote install (Y/N)?:");
        // Only an exact upper-case "Y" marks the host remote; "y" leaves it local.
        if( line.equals("Y")  || line.equals("nY") ) {
            host.setRemoteFlag(true);
        }
        host.setPromptsPossible(true);
        return host;
    }

    // Read the specific parms for this host
    private void readParms(InstallProperties parms) {
        // The prompts are answered in this fixed order, so the lines of the response file must
        // follow it one for one.
        String line = sendRequest("Enter user name:");
        String user = line;
        parms.setUser(user);
        line = sendRequest("Enter this user's password:");
        String pass = line;
        try {
            parms.setPass(pass);
        } catch (PropertyParseException x) {
            // Only logged; the remaining answers are still read, so the later prompts stay matched
            // to the later file lines.
            LOG.error("Unable to set user password.  reason=" + x, x);
        }

        line = sendRequest("Enter the path to java:");
        String dir = line;
        parms.setJavaPath(dir);
        line = sendRequest("Enter the source directory:");
        dir = line;
        parms.setSourceDir(dir);
        line = sendRequest("Enter the install directory:");
        dir = line;
        parms.setInstallDir(dir);

        line = sendRequest("Enter the listener port number:");
        String port = line;
        parms.setListenerPort(port);

        line = sendRequest("Enter the initial kernel heap in megabytes:");
        String initmem = line;
        parms.setInitMemory(initmem);

        line = sendRequest("Enter the maximum kernel heap in megabytes:");
        String maxmem = line;
        parms.setMaxMemory(maxmem);

        line = sendRequest("Do you want SSL authentication for this host (Y/N):");
        // Anything other than an exact "Y", including "y" or "yes", turns SSL authentication off.
        if( line.equals("Y")) {
            parms.setSSLAuthentication(true);
        }
        else {
            parms.setSSLAuthentication(false);
        }

        line = sendRequest("Do you want SSL encryption for this host (Y/N):");
        if( line.equals("Y")) {
            parms.setSSLEncryption(true);
        }
        else {
            parms.setSSLEncryption(false);
        }

        readDrivers(parms);
    }
    // Read the JDBC driver information for this host
    private void readDrivers(InstallProperties parms) {
        // Stays 0 when the reply is not an integer, for example "two", and that 0 is passed on to
        // DriverInformation.
        int num = 0;
        String line = sendRequest("Enter number of JDBC drivers:");
        try {
            num = Integer.parseInt(line);
        }
        catch ( NumberFormatException e) {
            LOG.error("Numeric error: " + e, e);
        }

        // One driver type and one path follow the count in the file, and they become a single
        // DriverInformation.
        line = sendRequest("Enter driver type:");
        String type = line;

        line = sendRequest("Enter driver path:");
        String path = line;
        DriverInformation driver = new DriverInformation(num, type, path);
        parms.addDriver(driver);
    }

    public void installAllHosts() {
        boolean bException = false;
        int num = m_arrHosts.size();
        for( int ii=0; ii< num; ii++) {
            InstallHost host = m_arrHosts.get(ii);
            // Reset on each pass so that one host's failure does not mark the next host as failed.
            bException = false;
            try {
                // If any step throws InstallException, the steps after it are skipped and the
                // counter is not incremented.
                host.initialize();
                host.connect();
                host.verifyInstall();
                host.configure();
                host.install();
                host.startListener();
                host.saveConfiguration();
                host.disconnect();
                m_nHostsInstalled++;
            }
            catch ( InstallException except) {
                bException = true;
            }

            // A failed host is flagged and logged by name; a successful host is flagged and prints
            // its own report.
            if( bException  ) {
                host.setInstallSuccessful(false);
                LOG.error("Install of host (" + host.getName() + ") failed.");
            }
            else {
                host.setInstallSuccessful(true);
                host.report();
            }

        }
    }

    public void report() {
        // Processed counts every listed host whatever the outcome; for example, three hosts with
        // one failure log 3 here and 2 on the next line.
        LOG.info("Number of hosts processed = " + m_arrHosts.size());
        LOG.info("Number of hosts installed = " + m_nHostsInstalled);
    }

    /*
     * Logs a request and reads its reply from the response file.
     */
    private String sendRequest(String request) {
        String line = null;
        String req = "-->" + request;

        try {
            // The prompt is logged and printed again for each line that is skipped.
            for(;;) {
                LOG.info(req);
                System.out.println(req);
                line = m_fInputFile.readLine();
                // If end of file then there is a semantic error in the input file
                if( line == null) {
                    LOG.info("EOF on input stream!");
                    // Exit status 8 ends the JVM when a prompt has no reply left in the file.
                    System.exit(8);
                    return null;
                }

                // Ignore blank lines in the input file
                if( line.length() == 0) {
                    LOG.info("   (blank line in input ignored)");
                    continue;
                }

                // Skip comment lines in the input file
                if( line.charAt(0) == '#') {
                    LOG.info("   (comment in input ignored)");
                    continue;
                }

                // If we got here we are done
                break;
            }
        } catch (IOException e) {
            LOG.error("Reading input file; reason=" + e, e);
            // Exit status 16 is used when reading the file fails.
            System.exit(16);
        }
        LOG.info("   Reply (" + line + ")");
        return line;
    }

    /*
     * Prints a request and reads the reply from standard input.
     */
    private String sendRequest2(String req) {
        // A single read fills at most 80 bytes of the buffer, and the bytes are decoded with the
        // platform default charset.
        byte line[] = new byte[80];

        LOG.info(req);
        System.out.println(req);
        try {
            System.in.read(line);
        } catch (IOException e) {
            LOG.error(e.toString(),e);
        }
        String reply = new String(line);
        StringBuffer fix = new StringBuffer(reply);

        int ii=fix.length() -1;
        // Only trailing space characters are trimmed.
        while( ii >=0 && fix.charAt(ii)== ' ' ) {
            fix.deleteCharAt(ii);
            ii--;
        }
        reply = fix.toString();
        LOG.info("READ (" + reply + ")");
        return reply;
    }

    private boolean openInput() {
        boolean bOK = true;
        // Relative path, so it is resolved against the working directory.
        String fileName = "SAMPLE_USER.in";
        LOG.info("Open response file = " + fileName);
        try {
            m_fInputFile = new BufferedReader( new FileReader(fileName) );
        } catch (IOException e) {
            LOG.error("Failed to opening input file;reason=" + e, e);
            bOK = false;
        }
        if( !bOK ) {
            return false;
        }
        return true;
    }

    private void closeInput() {
        try {
            // A failed close is only logged.
            m_fInputFile.close();
        } catch ( IOException e) {
            LOG.error("Closing input file;reason=" + e, e);
        }
    }

}
