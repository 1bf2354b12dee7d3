package norrabex.oe.applier.file;

import java.io.IOException;

import norrabex.msg.OmniLogger;
import norrabex.oe.test.OeTester;

/**
 * This is similar to class ScriptExecutorImpTester but this class assumes
 * that the job was executed on a Windows platform and for this reason the
 * user must be able to manually tell if there were any non-retryable errors.
 *
 * The TPT log file of such a job is passed into this tester program, which
 * converts it to text form and reports whether the errors found in it
 * are recoverable, along with the standard error of the conversion.
 *
 */

public class ScriptExecutorImpTester2 {

  private static OmniLogger LOG = null;

  /**
   * Windows variant that converts the log with getWindowsLogProcessBuilder. It also drains and
   * logs standard error, then reports whether the errors are recoverable.
   */
  public static void main(String [] args) {

    System.out.println("*******************************************************************");
    System.out.println("Program to test code that determines if an error is non-recoverable");
    System.out.println("*******************************************************************");

    if(args.length < 1) {
      System.out.println("The number of arguments is " + args.length);
      System.out.println("You must specify the full path of the output from the TPT job");
      return;
    } //end of if block...

    // As in the first tester, one to eight arguments pass and only args[0] is read.
    if(args.length > 8) {
      System.out.println("There should only be one argument");
      return;
    } //end of if block...

    String sPathName = args[0];
    System.out.println("The full path of the log file is: " + sPathName);

    OmniLogger.initializeLogger("ScriptExecutorTester.log", "norrabex/msg/log4jGS.properties");
    LOG = OmniLogger.getOmniLogger(ScriptExecutorTester.class);

    TptScriptExecutorImpl testImpl = new TptScriptExecutorImpl();

    OeTester oet = new OeTester();

    Process process = null;

    try {
      process = testImpl.getWindowsLogProcessBuilder(sPathName).start();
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
    // Stays null if the wait is interrupted, and is then logged as null.
    String sStdErr = null;

    OeTester.StreamGobbler s1 = oet.new StreamGobbler("stdout", process.getInputStream());
    OeTester.StreamGobbler s2 = oet.new StreamGobbler("stderr", process.getErrorStream());

    s1.start();
    s2.start();

    try {
      int nReturn = process.waitFor();
      sOutput = s1.getOutput();

      //Set the standard output in the Script Executor Impl object (this is
      //used for TPT processing)
      testImpl.setStdOutput(sOutput);

      sStdErr = s2.getOutput();

      LOG.logInfo(" The return code from processing the log file is: " + nReturn);

      // isError runs before isRecoverable is asked, after the output has been stored in the impl.
      if (testImpl.isError(nReturn, sOutput, false)) {
        bError = true;
      } //end of if block...
      else {
        bError = false;
      } //end of else block...

    } catch (InterruptedException e) {
      // On interruption isError is skipped, so the verdict below rests on setStdOutput alone.
      String sError = "Interrupted while waiting for script job to finish:" + e.getMessage();
      LOG.logWarning(sError);
      sOutput = s1.getOutput();
      LOG.logInfo(" The standard out is: " + sOutput);
      testImpl.setStdOutput(sOutput);
    } //end of catch block...

    LOG.logInfo(" The standard error is: " + sStdErr);

    if (testImpl.isRecoverable()) {
      LOG.logInfo("One or more recoverable errors were found \n ");
    } //end of if block...
    else {
      LOG.logInfo("One or more non-recoverable errors were found \n ");
    } //end of else block...

  } //end of method main
} //end of class ScriptExecutorImpTester2
