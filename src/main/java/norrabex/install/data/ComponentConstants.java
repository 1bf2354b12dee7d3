package norrabex.install.data;

/**
 * Interface to hold constants relating to the component data of the data model.
 */
public abstract interface ComponentConstants
{
    /**
     * Component type property names
     */
    public static final String STR_COMP_TYPE_DM = "INSTALL_DM";
    /**
     * ComponentData.readProperties selects a component from the presence of these keys. The value
     * stored under a key is ignored.
     */
    public static final String STR_COMP_TYPE_CONSOLE = "INSTALL_CONSOLE";
    public static final String STR_COMP_TYPE_MONCON = "INSTALL_MONCON";
    public static final String STR_COMP_TYPE_ARCH_SVR = "INSTALL_ARCH_SVR";
    public static final String STR_COMP_TYPE_ARCH_CLI = "INSTALL_ARCH_CLI";

    /**
     * The component types.
     */
    public static final int COMP_TYPE_DM = 1;
    /**
     * The codes are compared by value in ComponentData and are not contiguous: 4 and 5 are
     * undefined.
     */
    public static final int COMP_TYPE_CONSOLE = 2;
    public static final int COMP_TYPE_MONCON = 3;
    public static final int COMP_TYPE_ARCH_SVR = 6;
    public static final int COMP_TYPE_ARCH_CLI = 7;
    /**
     * These three types have no matching property name. readProperties therefore never restores
     * them from properties.
     */
    public static final int COMP_TYPE_VERIFY = 8;
    public static final int COMP_TYPE_UDBCS = 9;
    public static final int COMP_TYPE_DS = 10;

    /**
     * This list represent all possible components, regardless
     * of the currently installing host.
     */
    public static final int[] ALL_COMPONENTS =
    {
        COMP_TYPE_DM, COMP_TYPE_CONSOLE, COMP_TYPE_MONCON
    };

    /**
     * The installable component and external component types for
     * the Unix host.
     */
    public static final int[] UNIX_INSTALL_COMPONENTS =
    {
        COMP_TYPE_DM,
        COMP_TYPE_CONSOLE,
        COMP_TYPE_MONCON,
        COMP_TYPE_UDBCS,
        COMP_TYPE_DS
    };

    /**
     * Currently, no externals are available.
     */
    public static final int[] UNIX_EXTERNAL_COMPONENTS =
    {
    };

    /**
     * The installable components for the AS/400 host.
     */
    public static final int[] AS400_INSTALL_COMPONENTS =
    {
        COMP_TYPE_DM,
        COMP_TYPE_CONSOLE
    };

    /**
     * The installable components for the MVS host.
     */
    public static final int[] MVS_INSTALL_COMPONENTS =
    {
        COMP_TYPE_DM,
        COMP_TYPE_CONSOLE
    };

    /*
     * Component Driver Install result codes.
     */
    public static final String COMP_DI_INSTALL_DIR = "di.product.install.dir";
    /**
     * These keys are the items held by ComponentConstraint.
     */
    public static final String COMP_DI_COMMAND_LIB = "di.product.command.lib";
    public static final String COMP_DI_WEBMONCON_PATH = "di.webmoncon.install.path";
}
