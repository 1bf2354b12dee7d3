package norrabex.oe.applier.file;

import java.util.List;

/**
 * Call order used by ScriptExecutor: setRowsWritten for loads, then createCommand and
 * getProcessBuilder, then setStdOutput, isError, isRecoverable and getLog. getRowsSkipped and
 * cleanup end every run, and setForRetry precedes a rerun.
 */
interface ScriptExecutorImplIF {

  /**
   * Create command to be executed.
   * @param sSourceFile name of file that contains data to be inserted into the target table.
   * @param bDelete whether the delete script is to be run
   * @return String the command used to run the load.
   */
  public String createCommand(String sSourceFile, boolean bDelete);

  public String getJobName();

  public List<String> createCommandList(String sSourceFile, boolean bDelete);

  public ProcessBuilder getProcessBuilder(String sSourceFile, boolean bDelete);

  /**
   * nProcRC is 0 when waiting for the process was interrupted.
   */
  public boolean isError (int nProcRC, String sOutput, boolean bDelete);

  public boolean isRecoverable();

  public String getLog();

  public void cleanup();

  public void setStdOutput(String sOutput);

  public long getRowsSkipped();

  public void setRowsWritten(long lRowsWritten);

  public void setForRetry();
}
