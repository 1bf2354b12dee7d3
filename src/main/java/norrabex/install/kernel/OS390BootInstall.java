package norrabex.install.kernel;

import norrabex.msg.OmniLogger;

/**
 * OS390BootInstall <br>
 * Boot script installation for OS/390 hosts.
 */

public class OS390BootInstall extends BootInstall {

    private static final OmniLogger LOG = OmniLogger
    .getOmniLogger(OS390BootInstall.class);

    OS390BootInstall() {
    }

    @Override
    public String installBootScript() throws InstallException {

        // Returns an empty string, so no boot script is written for OS/390 hosts.
        return "";

    }

    /**
     * Get the name of the target.
     *
     * @return The name of the target.
     */

    private String getTargetName() {

        return "";
    }

}
