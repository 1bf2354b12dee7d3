package norrabex.oe.test;

import norrabex.oe.applier.load.test.CommandOptions;

/**
 * This class is to set command line options for the general tests.
 */

public final class GeneralTDCommandOptions extends CommandOptions {
  /**
   * These are the option names this command accepts, passed unchanged to the CommandOptions
   * constructor.
   */
  private static final String[] OPTIONS = {
    "model",
    "source_server",
    "target_server",
    "request",
    "file",
    "host",
    "label",
    "sink"
  };

  /**
   * Package-private, so only classes in this package can create it.
   */
  GeneralTDCommandOptions() {
    super(OPTIONS);
  }
}
