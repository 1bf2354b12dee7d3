package norrabex.oe.applier.file;

import java.io.IOException;

import norrabex.msg.OmniLogger;
import norrabex.oe.test.OeTester;

/**
 * This class is a very simple class to test the getLog methods
 * for TPT. An easy way to get it to run is to run the Tester program
 * and insert a special wait statement into the method createCommand
 * of the class TptScriptExecutorImpl. The special wait statement must
 * be added in so that the Tester can run and so that the Tester will
 * not delete the Tpt log file after it starts. A sample wait statement
 * is shown below and this wait statement is inserted in createCommand
 * after the bteq script is generated:
 *
 *   try {
 *     Thread.sleep(30 * 1000);
 *   } catch (InterruptedException e1) {
 *   }
 *
 * Then after the insert has started, the user should find and run
 * the following type of TPT unix like system command:
 *
 *   tlogview -D -j FILE=/xxx/xxx/xxx/xxx_log
 */

public class ScriptExecutorImpTester {

  private static OmniLogger LOG = null;

  /**
   * Takes the path of a TPT log file and converts it to text through TptScriptExecutorImpl. It
   * reports whether the impl finds a recoverable error.
   */
  public static void main(String [] args) {

    System.out.println("***************************************************************");
    System.out.println("Program to test code that determines if an error is recoverable");
    System.out.println("***************************************************************");

    // One to eight arguments are accepted; only args[0] is read.
    if(args.length < 1) {
      System.out.println("The number of arguments is " + args.length);
      System.out.println("You must specify the full path of the output rom the TPT job");
      return;
    } //end of if block...

    if(args.length > 8) {
      System.out.println("There should only be one argument");
      return;
    } //end of if block...

    String sPathName = args[0];
    System.out.println("The full path of the TPT log file is: " + sPathName);

    // The logger starts only after the argument checks, so those messages go to standard output.
    OmniLogger.initializeLogger("ScriptExecutorTester.log", "norrabex/msg/log4jGS.properties");
    LOG = OmniLogger.getOmniLogger(ScriptExecutorTester.class);

    TptScriptExecutorImpl testImpl = new TptScriptExecutorImpl();

    OeTester oet = new OeTester();

    Process process = null;

    try {
      // A failure to start the conversion is logged and ends the program.
      process = testImpl.getLogProcessBuilder(sPathName).start();
    } catch (IOException e) {
      LOG.logInfo(" exception running process to get the text form of the log file: " + sPathName);
      return;
    } //end of catch block...

    if(process == null) {
      LOG.logInfo(" The process was not created to get the text form of the log file: " + sPathName);
      return;
    } //end of if block

    boolean bError = false;
    String sOutput = null;

    OeTester.StreamGobbler s1 = oet.new StreamGobbler("stdout", process.getInputStream());

    s1.start();

    try {
      int nReturn = process.waitFor();
      sOutput = s1.getOutput();

      //Set the standard output in the Script Executor Impl object (this is
      //used for TPT processing)
      testImpl.setStdOutput(sOutput);

      LOG.logInfo(" The return code from processing the log file is: " + nReturn);

      // isError runs before isRecoverable is asked, the same order ScriptExecutor uses; bError
      // only mirrors its result.
      if (testImpl.isError(nReturn, sOutput, false)) {
        bError = true;
      } //end of if block...
      else {
        bError = false;
      } //end of else block...

    } catch (InterruptedException e) {
      // On interruption isError is skipped, so the verdict below rests on what setStdOutput alone
      // leaves in the impl.
      String sError = "Interrupted while waiting for script job to finish:" + e.getMessage();
      LOG.logWarning(sError);
      sOutput = s1.getOutput();
      LOG.logInfo(" The standard out is: " + sOutput);
      testImpl.setStdOutput(sOutput);
    } //end of catch block...

    // Only the impl's recoverable flag decides the message; the return code is just logged.
    if (testImpl.isRecoverable()) {
      LOG.logInfo("A recoverable error was found: \n " + sOutput);
    } //end of if block...
    else {
      LOG.logInfo("No recoverable error was found: \n " + sOutput);
    } //end of else block...

  } //end of method main
} //end of class ScriptExecutorImpTester
