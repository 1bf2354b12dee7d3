/*
 * Keeps a process-wide table of socket connections addressed by small integer handles, so callers
 * passing only ints and strings can open, write to, read from and close them. connectSSL gets a
 * socket from OmniSocketFactory, wraps its streams in a UTF-8 reader and writer, stores them in
 * the next slot and returns that index; the other socket methods look the handle up first.
 * Failures return 0, false or null and usually leave a message in lastError for getLastError.
 * Every entry point creates the default log when LOG is still null. The rest converts
 * yyyyMMddHHmmss timestamps between the default zone and GMT and returns license text.
 */
package norrabex.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import norrabex.brand.BrandResource;
import norrabex.msg.OmniLogger;
import norrabex.security.LicenseInfo;
import norrabex.security.OmniSocketFactory;

import org.apache.logging.log4j.Level;

public final class DirectorSSLSocket {
    public static OmniLogger LOG = null;
    /**
     * The slot index is the handle given to callers; slot 0 is never filled because handles start
     * at 1, so 0 can mean failure. A closed slot goes back to null and is not handed out again.
     */
    static SSLSocketStruct[] socket = new SSLSocketStruct[10];
    static int nextSoc = 1;
    /**
     * Set by failing calls and cleared to empty on success by connect, send and read; a successful
     * disconnect leaves it unchanged.
     */
    static String lastError;
    static boolean bFirst = true;

	public static boolean initializeLogger(String sName) {
		OmniLogger.initializeLogger(sName, "norrabex/msg/log4jK.properties");
		LOG = OmniLogger.getOmniLogger(DirectorSSLSocket.class);
		OmniLogger.setInfoLogging();
		return true;
	}

	public static void initializeLoggerWithoutFile(String name) {
		LOG = OmniLogger.getOmniLogger(name);
	}

	/**
	 * Switches the global level between debug and info and returns whether debug was on before, so
	 * a caller can restore it.
	 */
	public static boolean setDebugLogging(boolean b) {
		boolean bPrior = OmniLogger.getOmniLevel() == Level.DEBUG;
		if (b)
			OmniLogger.setDebugLogging();
		else
			OmniLogger.setInfoLogging();
		return(bPrior);
	}

    /**
     * Returns a positive handle on success and 0 on any failure, with the reason in lastError; the
     * two flags and the path go straight to the socket factory.
     */
    public static int connectSSL(String sHost,int nPort,boolean bSSLA,boolean bSSLE,String sFilePath) {
        if (LOG == null) {initializeLogger("omnijvm.log");}
        try {
            if (bFirst) {
                bFirst = false;
            }
            Socket soc;
            try {
                LOG.logInfo("Attempting to create SSL socket to host " + sHost + " at port " + nPort);
                soc = OmniSocketFactory.createSocket(null,sHost,nPort,bSSLA,bSSLE,sFilePath);
            }
            catch(UnknownHostException except) {
                lastError = "Unable to connect to host " + sHost + " on port " + nPort + ".  Error is: Unknown host " + except.getMessage();
                LOG.logError(lastError);
                return(0);
            }
            catch(IOException except) {
                lastError = "Unable to connect to host " + sHost + " on port " + nPort + ".  I/O error is:" + except.getMessage();
                LOG.logError(lastError);
                return(0);
            }
            // Grows the table by 10 when the next handle would fall off the end: with length 10
            // and nextSoc 10, a 20-slot copy replaces it and slot 10 becomes usable.
            if (nextSoc >= socket.length) {
                int len = socket.length;
                SSLSocketStruct[] newsocket = new SSLSocketStruct[10+len];
                System.arraycopy(socket,0,newsocket,0,len);
                socket = newsocket;
            }
    	    BufferedReader strIn;
    	    BufferedWriter strOut;
    		try {
    			strIn = new BufferedReader(new InputStreamReader(soc.getInputStream(),StandardCharsets.UTF_8));
                strOut = new BufferedWriter(new OutputStreamWriter(soc.getOutputStream(),StandardCharsets.UTF_8));
    		}
    		catch(IOException except) {
                lastError = "An I/O error occurred obtaining streams from socket:" + except.getMessage();
                LOG.logError(lastError);
                return(0);             
    		}
            lastError = "";
            LOG.logInfo(nextSoc + ":SSL socket opened successfully to host " + sHost + " at port " + nPort);
            SSLSocketStruct socStruct = new SSLSocketStruct();
            socStruct.sockit = soc;
            socStruct.reader = strIn;
            socStruct.writer = strOut;
            socket[nextSoc] = socStruct;
            // Returns the slot just filled and then advances the counter, so the next connect gets
            // the following handle.
            return(nextSoc++);
        }
        catch (Exception x) {
            lastError = "Unexpected exception occurred in the Director SSL support:" + x;
            LOG.error("Unexpected exception occurred in the Director SSL support:",x);
            return(0);
        }
        catch (Error e) {
            lastError = "Unexpected error occurred in the Director SSL support:" + e;
            LOG.error("Unexpected error occurred in the Director SSL support:",e);
            return(0);
        }
    }
    public static String getLastError() {
        return(lastError);
    }
    /**
     * An unknown or already freed handle returns false. If close fails the slot stays filled, so
     * the handle still passes this check.
     */
    public static boolean disconnectSSL(int nSocket) {
        if (LOG == null) {initializeLogger("omnijvm.log");}
        try {
            SSLSocketStruct soc;
            if (nSocket >= socket.length || ((soc = socket[nSocket]) == null)) {
                lastError = "Invalid socket handle=" + nSocket;
                LOG.logInfo(lastError);
                return(false);
            }
            try {
                soc.sockit.close();
                LOG.logInfo(nSocket + ":Closed");
            }
            catch(IOException except) {
                lastError = nSocket + ":An I/O error occurred closing the socket:" + except.getMessage();
                LOG.logInfo(lastError);
                return(false);
            }
            socket[nSocket] = null;
            return(true);
        }
        catch (Exception x) {
            LOG.error("Exception occurred in the Director SSL support:",x);
            return(false);
        }
    }
    /**
     * Writes the text as given with no line ending added, then flushes so it is sent at once.
     */
    public static boolean sendRequest(int nSocket,String sReq) {
        if (LOG == null) {initializeLogger("omnijvm.log");}
        try {
            SSLSocketStruct soc;
            if (nSocket >= socket.length || ((soc = socket[nSocket]) == null)) {
                lastError = "Invalid socket handle=" + nSocket;
                LOG.logInfo(lastError);
                return(false);
            }
            try {
                soc.writer.write(sReq);
                soc.writer.flush();
                LOG.logDebug(nSocket + ":Sent request<" + sReq + '>');
            }
            catch(IOException except) {
                lastError = nSocket + ":An I/O error occurred writing request to socket:" + except.getMessage();
                LOG.logInfo(lastError);
                return(false);
            }
            lastError = "";
            return(true);
        }
        catch (Exception x) {
            LOG.error("Exception occurred in the Director SSL support:",x);
            return(false);
        }
    }
    // Reads the next non-blank line; returns null on EOF or error
    public static String readResponse(int nSocket) {
        if (LOG == null) {initializeLogger("omnijvm.log");}
        try {
            SSLSocketStruct soc;
            if (nSocket >= socket.length || ((soc = socket[nSocket]) == null)) {
                lastError = "Invalid socket handle=" + nSocket;
                LOG.logInfo(lastError);
                return(null);
            }
            String sResp;
            try {
                // Lines that are empty after trimming are skipped, so the caller gets the next
                // line with content; a null from readLine ends the loop as end of stream.
                do {
                    sResp = soc.reader.readLine();
                    LOG.logDebug(nSocket + ":Read response>" + sResp + '<');
                } while (sResp != null && sResp.trim().equals(""));
            }
            catch(IOException except) {
                lastError = nSocket + ":An I/O error occurred reading request on socket:" + except.getMessage();
                LOG.logInfo(lastError);
                return(null);
            }
            // End of stream shows both as the null return and as the message in lastError.
            if (sResp == null) {
                lastError = nSocket + ":EOF on socket read";
                LOG.logInfo(lastError);
            }
            else {
                lastError = "";
            }
            return(sResp);
        }
        catch (Exception x) {
            LOG.error("Exception occurred in the Director SSL support:",x);
            return(null);
        }
    }
    /**
     * Returns the same reader readResponse uses, so lines read through it are no longer available
     * to readResponse.
     */
    public static BufferedReader getBufferReaderFromSocket(int nSocket) {
        if (LOG == null) {initializeLogger("omnijvm.log");}
        try {
            SSLSocketStruct soc;
            if (nSocket >= socket.length || ((soc = socket[nSocket]) == null)) {
                lastError = "Invalid socket handle=" + nSocket;
                LOG.logInfo(lastError);
                return(null);
            }
            return(soc.reader);
        }
        catch (Exception x) {
            LOG.error("Exception occurred in the Director SSL support:",x);
            return(null);
        }
    }

	public static String getLicenseInfo(String path) {
		String sInfo;
		BrandResource.initialize();
		if (LOG == null) {initializeLogger("omnijvm.log");}
		try {
			sInfo = LicenseInfo.getLicenseInfo(path);
		}
		catch(Exception ex) {
			// On failure the text begins with a dash and the exception is logged, so callers
			// always get a string back.
			sInfo = "-Exception obtaining " + BrandResource.PRODUCT + " license information=" + ex.toString();
			LOG.logError(sInfo,ex);
		}
		return(sInfo);
	}

	/**
	 * Returns 60 when the time, read in the default zone, falls in daylight time, 0 otherwise, and
	 * -1 with lastError set when parsing fails.
	 */
	public static int getDSTOffset(String sTimeStamp) {
		if (LOG == null) {initializeLogger("omnijvm.log");}
		try {
			TimeZone currTimeZone = TimeZone.getDefault();
			boolean bInDayLightSaving = currTimeZone.inDaylightTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(sTimeStamp));
			if(!bInDayLightSaving)
				return 0;
			else
				return 60;
		}
		catch(Exception ex) {
			lastError = "Exception occurred while setting the day light savings offset " + ex;
			return -1;
		}
	}

	/**
	 * Reads the value as wall-clock time in the default zone and writes the same instant as GMT in
	 * the same 14-digit form; for a zone at GMT+2 the hour drops by two. Returns null and sets
	 * lastError on a parse failure.
	 */
	public static String getScheduleGmtTimestamp(String sScheduleLocalTimestamp) {
		if (LOG == null) {initializeLogger("omnijvm.log");}
		Date schDate;
		try {
			SimpleDateFormat localDateParser = new SimpleDateFormat("yyyyMMddHHmmss");
			localDateParser.setTimeZone(TimeZone.getDefault());
			schDate = localDateParser.parse(sScheduleLocalTimestamp);
		}
		catch(Exception ex) {
			lastError = "Exception occurred while setting the GMT timestamp " + ex;
			return null;
		}
	    SimpleDateFormat gmtDateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
	    gmtDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return gmtDateFormatter.format(schDate);
	}

	/**
	 * Reverse of getScheduleGmtTimestamp: the value is read as GMT and written in the default
	 * zone, so at GMT+2 the hour rises by two.
	 */
	public static String getScheduleLocalTimestamp(String sScheduleGmtTimestamp) {
		if (LOG == null) {initializeLogger("omnijvm.log");}
		Date schDate;
		try {
		    SimpleDateFormat gmtDateParser = new SimpleDateFormat("yyyyMMddHHmmss");
		    gmtDateParser.setTimeZone(TimeZone.getTimeZone("GMT"));
			schDate = gmtDateParser.parse(sScheduleGmtTimestamp);
		}
		catch(Exception ex) {
			lastError = "Exception occurred while setting the local timestamp " + ex;
			return null;
		}
		SimpleDateFormat localDateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
		localDateFormatter.setTimeZone(TimeZone.getDefault());
		return localDateFormatter.format(schDate);
	}
}
