package norrabex.data;

import norrabex.msg.OmniLogger;
import norrabex.oe.support.ComponentProperties;

public class RowDumper
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(RowDumper.class);

  public static final char RETRIEVER = '\u0001';

  public static final char PREPARER = '\u0002';

  public static final char APPLIER = '\u0003';

  private char m_compType = 0;

  private boolean m_bDumpRowInHex = false;

  public static synchronized RowDumper getInstance(char component_type, int request)
  {
	ComponentProperties componentProperties = ComponentProperties.getInstance();

	// Get list of components to dump, as supplied by the configuration
	String[] dumpList = componentProperties.getDumpDataRowComponents(request);
	
	// Get the list of components to dump in hex
	String[] dumpHexList = componentProperties.getDumpDataRowInHexComponents(request);

	return allocateDumper(dumpList, dumpHexList, component_type);
  }

  private static RowDumper allocateDumper(String[] dumpList,
										  String[] dumpHexList, 
										  char component_type)
  {
	RowDumper dumper = null;

	// Check for neither hex dump nor regular dump enabled for the component
	if (dumpList.length == 0 && dumpHexList.length == 0) return dumper;

	// Check if the current component is enabled for hex dumping
	for (int ii = 0; ii < dumpHexList.length; ii++)
	{
	  switch (component_type)
	  {
	  case RETRIEVER:
		if (dumpHexList[ii].equalsIgnoreCase("Retriever"))
		  dumper = new RowDumper(component_type);
		break;

	  case PREPARER:
		if (dumpHexList[ii].equalsIgnoreCase("Preparer"))
		  dumper = new RowDumper(component_type);
		break;

	  case APPLIER:
		if (dumpHexList[ii].equalsIgnoreCase("Applier"))
		  dumper = new RowDumper(component_type);
		break;

	  default:
		return null;
	  }

	  if (dumper != null)
	  {
		dumper.setHexDump();
		LOG.logWarning("Data row dumping (in hex) has been enabled for this component.");
		return dumper;
	  }
	}

	// Check if the current component is enabled for regular dumping
	for (int ii = 0; ii < dumpList.length; ii++)
	{
	  switch (component_type)
	  {
	  case RETRIEVER:
		if (dumpList[ii].equalsIgnoreCase("Retriever"))
		  dumper = new RowDumper(component_type);
		break;

	  case PREPARER:
		if (dumpList[ii].equalsIgnoreCase("Preparer"))
		  dumper = new RowDumper(component_type);
		break;

	  case APPLIER:
		if (dumpList[ii].equalsIgnoreCase("Applier"))
		  dumper = new RowDumper(component_type);
		break;

	  default:
		return null;
	  }
	}

	if (dumper != null)
	{
	  LOG.logWarning("Data row dumping has been enabled for this component.");
	}

	return dumper;
  }

  private RowDumper(char component_type)
  {
	m_compType = component_type;
  }

  private void setHexDump()
  {
	m_bDumpRowInHex = true;
  }

  public void dumpRow(Row row)
  {
	String row_type = "OUTPUT";
	if (m_compType == APPLIER) row_type = "INPUT"; // applier input

	String prefix = "--- ROW DIAGNOSTIC DUMP --- " + row_type;

	if (row instanceof DataRow)
	{
	  DataRow dataRow = (DataRow) row;
	  if (m_bDumpRowInHex)
		LOG.logInfo(prefix + " " + dataRow.toHexString());
	  else
		LOG.logInfo(prefix + " " + dataRow.toString());
	}
	else
	{
	  LOG.logInfo(prefix + " control row " + row.toString());
	}
  }
}
