/*
 * Turns a reader or writer type plus an array of NAME=value strings into a configured test reader
 * or writer. getDataPipeReader and getDataPipeWriter check the type, parse and validate the
 * parameters, then call one of four private factories. Each factory picks a target or source from
 * the OUTPUT or INPUT value and builds the matching PipeTest reader or writer. The test name given
 * to the constructor is passed to every object built. Bad parameters raise
 * IllegalArgumentException, while an unknown reader or writer type, or an unknown row reader
 * output, is logged and yields null.
 */
package norrabex.pipe.test;

import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.pipe.DataPipe;

class TestConfigParser
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(TestConfigParser.class);

	/**
	 * Stores only the test name; every later factory call passes it to the targets, sources,
	 * readers and writers it creates.
	 */
	TestConfigParser(String sTestName)
	{
		m_sTestName = sTestName;
	}
	
    /**
     * When the type is neither RowReader nor PacketReader (compared without case), the method logs
     * and returns null; every other problem throws IllegalArgumentException. Example: type
     * RowReader with NAME=r1, DATAPIPE=x, OUTPUT=FILE, SLEEP_TIME=10 and STOP_COUNT=100 yields a
     * PipeTestRowReader with a file target.
     */
    DataPipeReader getDataPipeReader(String sReaderType, String[] arReaderParams)
    {
    	if (!"RowReader".equalsIgnoreCase(sReaderType) && !"PacketReader".equalsIgnoreCase(sReaderType))
    	{
    		LOG.logError("Unknown reader type " + sReaderType);
            return null;
    	}
    	
    	String  sReaderName      = null;
    	String  sDataPipeClassName = null;
        String  sOutputType      = null;
        String  sSleepTime       = null;
        String  sStopCount       = null;
    	String  sPacketType      = null;
    	
    	boolean bError           = false;
    	String  sErrorDesc       = null;
    	
    	// The loop stops at the first bad entry, through the break for a bad format or through the
    	// !bError test for an unknown name. A repeated name is not an error: the later value
    	// replaces the earlier one.
    	for (int nIndex = 0; !bError && nIndex < arReaderParams.length; nIndex++)
    	{
    		// StringTokenizer merges adjacent delimiters and drops empty tokens. So NAME= gives
    		// one token and is rejected, and A=B=C gives three and is rejected, while A==B gives
    		// two tokens, A and B, and is accepted.
    		StringTokenizer sTokenizer = new StringTokenizer(arReaderParams[nIndex], "=");
    		
    		if (sTokenizer.countTokens() != 2) // Invalid name/value pair
    		{
    			bError     = true;
    			sErrorDesc = "Invalid parameter format: " + arReaderParams[nIndex];
    			break;
    		}
    		
    		String sParamName  = sTokenizer.nextToken();
    		String sParamValue = sTokenizer.nextToken();
    		
    		// Names are matched without regard to case, and values are kept as raw strings, so
    		// sleep time and stop count are passed on unparsed.
    		if ("NAME".equalsIgnoreCase(sParamName))
    		{
    			sReaderName = sParamValue;
    		}
    		else if ("DATAPIPE".equalsIgnoreCase(sParamName))
    		{
    			sDataPipeClassName = sParamValue;
    		}
    		else if ("OUTPUT".equalsIgnoreCase(sParamName))
    		{
    			sOutputType = sParamValue;
    		}
    		else if ("SLEEP_TIME".equalsIgnoreCase(sParamName))
    		{
    			sSleepTime = sParamValue;
    		}
    		else if ("STOP_COUNT".equalsIgnoreCase(sParamName))
    		{
    			sStopCount = sParamValue;
    		}
    		else if ("PACKET_TYPE".equalsIgnoreCase(sParamName))
    		{
    			sPacketType = sParamValue;
    		}
    		else
    		{
    			bError     = true;
    			sErrorDesc = "Invalid parameter name: " + sParamName;
    		}
    	}
    	
    	if (bError)
    		throw new IllegalArgumentException(sErrorDesc);
    	
    	// Required parameters are checked in a fixed order, and only the first missing one is
    	// reported. PACKET_TYPE is optional here because only the packet branch uses it, and
    	// getTestPacketReader checks it.
    	if (sReaderName == null)
    	{
    		bError     = true;
			sErrorDesc = "Reader name not specified";
    	}
    	else if (sDataPipeClassName == null)
    	{
    		bError     = true;
			sErrorDesc = "Data pipe class name not specified";
    	}
    	else if (sOutputType == null)
    	{
    		bError     = true;
			sErrorDesc = "Output type not specified";
    	}
    	else if (sSleepTime == null)
    	{
    		bError     = true;
			sErrorDesc = "Sleep time not specified";
    	}
    	else if (sStopCount == null)
    	{
    		bError     = true;
			sErrorDesc = "Stop count not specified";
    	}
    	
    	if (bError)
    		throw new IllegalArgumentException(sErrorDesc);
    	
    	// sPacketType may still be null at this point; the row branch does not take it.
    	if ("RowReader".equalsIgnoreCase(sReaderType))
    		return getTestRowReader(sReaderName, sDataPipeClassName, sOutputType, sSleepTime, sStopCount);
    	else
    		return getTestPacketReader(sReaderName, sDataPipeClassName, sOutputType, sSleepTime, sStopCount, sPacketType);
    }
    
    /**
     * Follows getDataPipeReader, but takes INPUT in place of OUTPUT and has no DATAPIPE parameter,
     * because the writer factories below fetch the pipe themselves. An unknown writer type is
     * logged and yields null.
     */
    DataPipeWriter getDataPipeWriter(String sWriterType, String[] arWriterParams)
    {
		if (!"RowWriter".equalsIgnoreCase(sWriterType) && !"PacketWriter".equalsIgnoreCase(sWriterType))
    	{
    		LOG.logError("Unknown writer type " + sWriterType);
            return null;
    	}
		
    	String  sWriterName = null;
    	String  sInputType  = null;
    	String  sSleepTime  = null;
    	String  sStopCount  = null;
    	String  sPacketType = null;
    	
    	boolean bError      = false;
    	String  sErrorDesc  = null;
    	
    	for (int nIndex = 0; !bError && nIndex < arWriterParams.length; nIndex++)
    	{
    		StringTokenizer sTokenizer = new StringTokenizer(arWriterParams[nIndex], "=");
    		
    		if (sTokenizer.countTokens() != 2) // Invalid name/value pair
    		{
    			bError     = true;
    			sErrorDesc = "Invalid parameter format: " + arWriterParams[nIndex];
    			break;
    		}
    		
    		String sParamName  = sTokenizer.nextToken();
    		String sParamValue = sTokenizer.nextToken();
    		
    		if ("NAME".equalsIgnoreCase(sParamName))
    		{
    			sWriterName = sParamValue;
    		}
    		else if ("INPUT".equalsIgnoreCase(sParamName))
    		{
    			sInputType = sParamValue;
    		}
    		else if ("SLEEP_TIME".equalsIgnoreCase(sParamName))
    		{
    			sSleepTime = sParamValue;
    		}
    		else if ("STOP_COUNT".equalsIgnoreCase(sParamName))
    		{
    			sStopCount = sParamValue;
    		}
    		else if ("PACKET_TYPE".equalsIgnoreCase(sParamName))
    		{
    			sPacketType = sParamValue;
    		}
    		else
    		{
    			bError     = true;
    			sErrorDesc = "Invalid parameter name: " + sParamName;
    			break;
    		}
    	}
    	
    	if (bError)
    		throw new IllegalArgumentException(sErrorDesc);
    	
    	// Checks name, input, sleep time and stop count in that order, and reports only the first
    	// one missing.
    	if (sWriterName == null)
    	{
    		bError     = true;
			sErrorDesc = "Writer name not specified";
    	}
    	else if (sInputType == null)
    	{
    		bError     = true;
			sErrorDesc = "Input type not specified";
    	}
    	else if (sSleepTime == null)
    	{
    		bError     = true;
			sErrorDesc = "Sleep time not specified";
    	}
    	else if (sStopCount == null)
    	{
    		bError     = true;
			sErrorDesc = "Stop count not specified";
    	}
    	
    	if (bError)
    		throw new IllegalArgumentException(sErrorDesc);
    	
    	if ("RowWriter".equalsIgnoreCase(sWriterType))
    		return getTestRowWriter(sWriterName, sInputType, sSleepTime, sStopCount);
    	else
    		return getTestPacketWriter(sWriterName, sInputType, sSleepTime, sStopCount, sPacketType);
    }
    
    /**
     * Chooses NulRowTarget for NUL or PipeTestFileRowTarget for FILE, matched without case. Any
     * other output value is logged and null is returned instead of an exception, and
     * getDataPipeReader hands that null to its caller.
     */
    private DataPipeReader getTestRowReader(String sReaderName, String sDataPipeClassName, String sOutputType,
                                            String sSleepTime, String sStopCount)
    {
    	RowTargetIF rowTarget = null;
    	
    	if ("NUL".equalsIgnoreCase(sOutputType) )
			rowTarget  = new NulRowTarget(m_sTestName, sReaderName);
    	else if ("FILE".equalsIgnoreCase(sOutputType))
			rowTarget  = new PipeTestFileRowTarget(m_sTestName, sReaderName);
    	else
    	{
    		LOG.logError("Invalid output type " + sOutputType);
            return null;
    	}
    	
    	return new PipeTestRowReader(m_sTestName, sReaderName, sDataPipeClassName, 
    			                     sSleepTime, sStopCount, rowTarget);
    }
    
    /**
     * Unlike the row reader factory, an unknown output type here throws IllegalArgumentException,
     * and a missing PACKET_TYPE is rejected before any target is built.
     */
    private DataPipeReader getTestPacketReader(String sReaderName, String sDataPipeClassName, String sOutputType,
                                               String sSleepTime, String sStopCount, String sPacketType)
    {
    	if (sPacketType == null)
    		throw new IllegalArgumentException("Packet type not specified for reader " + sReaderName);
    	
    	PacketTargetIF pktTarget = null;
    	
    	if ("NUL".equalsIgnoreCase(sOutputType))
			pktTarget = new NulPacketTarget(m_sTestName, sReaderName);
    	else if ("FILE".equalsIgnoreCase(sOutputType))
			pktTarget = new FilePacketTarget(m_sTestName, sReaderName);
    	else
    		throw new IllegalArgumentException("Invalid output type specified for reader " + sReaderName);
		
    	return new PipeTestPacketReader(m_sTestName, sReaderName, sDataPipeClassName, 
    			                        sSleepTime, sStopCount, sPacketType, pktTarget);
    }
    
    /**
     * Only the NUL source receives the stop count; the FILE source gets just the test and writer
     * names.
     */
    private DataPipeWriter getTestRowWriter(String sWriterName, String sInputType, String sSleepTime, String sStopCount)
    {
    	RowSourceIF rowSource = null;
    	
    	if ("NUL".equalsIgnoreCase(sInputType))
    		rowSource = new NulRowSource(m_sTestName, sWriterName, sStopCount);
    	else if ("FILE".equalsIgnoreCase(sInputType))
    		rowSource = new PipeTestFileRowSource(m_sTestName, sWriterName);
    	else
    		throw new IllegalArgumentException("Invalid input type for writer " + sWriterName);

    	// Writers name no pipe class; each writer is attached to whatever
    	// PipeTest.getReaderDataPipe returns when this method runs.
    	DataPipe pipe = PipeTest.getReaderDataPipe();
    	
		return new PipeTestRowWriter(m_sTestName, sWriterName,
    			                     pipe, sSleepTime, sStopCount, rowSource);
    }
    
    private DataPipeWriter getTestPacketWriter(String sWriterName, String sInputType, 
    		                                   String sSleepTime, String sStopCount, String sPacketType)
    {
    	if (sPacketType == null)
    		throw new IllegalArgumentException("Packet type not specified for writer " + sWriterName);
    	
    	PacketSourceIF pktSource   = null;

    	// NUL is tested on its own so that it gets a specific message instead of the generic
    	// invalid-input one. FILE is the only input a packet writer accepts.
    	if ("NUL".equalsIgnoreCase(sInputType))
    		throw new IllegalArgumentException("NUL input type not supported for packet writer");
    	
    	if ("FILE".equalsIgnoreCase(sInputType))
    		pktSource = new FilePacketSource(m_sTestName, sWriterName);
    	else
    		throw new IllegalArgumentException("Invalid input type for writer " + sWriterName);

    	DataPipe pipe = PipeTest.getReaderDataPipe();

    	return new PipeTestPacketWriter(m_sTestName, sWriterName,
    				                    pipe, sSleepTime, sStopCount, sPacketType, pktSource);
    }
    
	/**
	 * Set once by the constructor and read by all four factory methods.
	 */
	String	m_sTestName = null;
}
