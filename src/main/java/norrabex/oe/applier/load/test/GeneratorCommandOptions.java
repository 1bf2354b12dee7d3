package norrabex.oe.applier.load.test;

/**
 * Specifies the commandline options used by the Generator
 * and its subclasses.
 */
public class GeneratorCommandOptions extends CommandOptions
{
    /**
     * Each name has a different first letter (n, f, t, o), so a single letter resolves any option
     * unambiguously.
     */
    private static final String[] OPTIONS = new String [] {
        "numrows",
        "file",
        "table",
        "offset"
    };


    /**
     * Constructs an instance.
     *
     */
    public GeneratorCommandOptions()
    {
        super(OPTIONS);
    }
}
