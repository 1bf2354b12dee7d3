package norrabex.msg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;
import java.util.UUID;

import norrabex.util.FileUtil;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.CompositeTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TimeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.appender.rolling.TriggeringPolicy;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.layout.PatternLayout;

/**
 * Wrapper around a log4j core Logger. Static state is shared by all instances and set up by
 * initializeLogger: the "norrabex" logger, the alert observer, the message filter and the
 * secure and SQL debug flags.
 */
public
class OmniLogger
{

   /**
    * The OMNI_LOGGER that all clients will use by default.
    */

   private static OmniLogger OMNI_LOGGER = null ;
   private static OmniLogger COLLISION_LOGGER = null ;
   private static final String STDOUT_LOGGER = "System.out";
   private static final String STDERR_LOGGER = "System.err";

   /**
    * Prefix that precedes the message number in log messages
    */
   private final static String m_sBeginOfMsg = "[OM:";

   /**
    * Captured at class load, before initializeLogger redirects System.out and System.err, so these
    * keep writing to the original console streams.
    */
   public static PrintStream out = System.out;
   public static PrintStream err = System.err;

	//If substituting normally displayed values or true text is desired
	//this text must be used as the argument
	public static final String SEC_LOG_REMOVAL_TEXT = "Normally displayed text removed by Secure Logging";

   private Logger mLogger;

   public org.apache.logging.log4j.Logger getLogger()
   {
      return mLogger;
   }

   private OmniLogger(String sName)
   {
	   // The cast requires log4j-core as the log4j implementation.
	   mLogger = (Logger) LogManager.getLogger(sName);
   }

   public static OmniLogger getOmniLogger(String sName)
   {
      // Each call makes a new wrapper, but log4j returns the same logger for the same name, so
      // level changes are shared.
      return new OmniLogger( sName);
   }

   public static OmniLogger getOmniLogger(Class<?> c)
   {
      return new OmniLogger( c.getName());
   }

   public void debug(Object aMsg)
   {
      mLogger.debug(aMsg);
   }

   public void debug(Object aMsg, Throwable aError)
   {
      mLogger.debug(aMsg, aError);
   }

   public void info(Object aMsg)
   {
      mLogger.info(aMsg);
   }

   public void warn(Object aMsg)
   {
      mLogger.warn(aMsg);
   }

   public void warn(Object aMsg, Throwable aError)
   {
      mLogger.warn(aMsg, aError);
   }

   public void error(Object aMsg)
   {
      mLogger.error(aMsg);
   }

   public void error(Object aMsg, Throwable aError)
   {
      mLogger.error(aMsg, aError);
   }

   public void fatal(Object aMsg)
   {
	   mLogger.fatal(aMsg);
   }

   public void fatal(Object aMsg, Throwable aError)
   {
	   mLogger.fatal(aMsg, aError);
   }

   public void log(Level aLevel, Object aMsg)
   {
      mLogger.log(aLevel, aMsg);
   }

   public boolean isDebugEnabled()
   {
      return mLogger.isDebugEnabled();
   }

   public void setLevel(Level aLevel)
   {
	  mLogger.setLevel(aLevel);
   }

   public void setLevel(String aLevel)
   {
	   // With a null default, an unknown name fails here instead of falling back to some level.
	   Level l = Level.toLevel(aLevel, null);
       if (l == null) {
         throw new IllegalArgumentException("Failed to parse \""+aLevel+"\" into a Log4J Level");
       }
       // Unlike setLevel(Level), this also sets every descendant logger of this name.
       Configurator.setAllLevels(mLogger.getName(), l);
   }

   public Level getEffectiveLevel()
   {
      return mLogger.get().getLevel() ;
   }

   public void logStackTrace(String... args)
   {
   	  if( !mLogger.isDebugEnabled() )
	     return;

	  assert args.length <= 1;

	  mLogger.debug( getStackTrace(args) );
   }

   /**
    * Returns the stack as one line: an optional label, then "stack trace: ", then each kept frame
    * wrapped in < >.
    */
   public static String getStackTrace(String... args)
   {
       assert args.length <= 1;

       String t;
       StringWriter sw = new StringWriter();
   	   PrintWriter pw = new PrintWriter(sw, true);
   	   if( pw != null && sw != null)
       {
    	   new Exception("logStackTrace").printStackTrace(pw);
           pw.close();
           t = sw.getBuffer().toString();
           StringBuilder sb = new StringBuilder( args.length > 0 ? args[0] + ": stack trace: " : "stack trace: ");

   	       BufferedReader rd = new BufferedReader( new StringReader(t) );
   	 	   int nLineCount = 0;
   	 	   int nLineNo = 0;
   	 	   try
   	 	   {
   	 		   String st;
   	 		   // count the lines of the trace
   		       while( ( (st = rd.readLine())!=null ) && ++nLineCount!=0 );
   		       rd.close();

   		       // skip the leading lines, then collect all but the last frame
   		       rd = new BufferedReader( new StringReader(t) );
   		       while( ( (st = rd.readLine())!=null ) && ++nLineNo!=3 );
   		       while( ( (st = rd.readLine())!=null ) && ++nLineNo!=(nLineCount) )
   		 	   {
   		 		   // Each kept line loses its first 19 characters, so it must be at least that
   		 		   // long.
   		 		   sb.append('<').append( (st).substring(19) ).append('>');
   		 	   }

   	 		   rd.close();
   	 		   return sb.toString();
   	 	   }
   	 	   catch ( IOException e )
   	 	   {
   		 	   return "logStackTrace() caught an IOException" ;
   	 	   }
       }
   	   else
   	   {
		   return "logStackTrace: StringWriter or PrintWriter is null";
   	   }
   }

   public static void setDebugLogging()
   {
	   setOmniLevel( Level.DEBUG );
   }

   public static void setInfoLogging()
   {
	   setOmniLevel( Level.INFO);
   }

   public static void setWarningLogging()
   {
	   setOmniLevel( Level.WARN);
   }

   public static Level getOmniLevel()
   {
     // OMNI_LOGGER is null until initializeLogger has run, so the static level methods need that
     // call first.
     return (OMNI_LOGGER.mLogger.getLevel());
   }

   public static void setOmniLevel(Level aLevel)
   {
	  Configurator.setAllLevels(OMNI_LOGGER.mLogger.getName(), aLevel);
   }

   public static void setOmniLevel(String aLevel)
   {
	   OMNI_LOGGER.setLevel(aLevel);
   }

   private static AlertObserver m_alertObserver;

   public static void setAlertObserver(AlertObserver observer) {
       // An observer can be set only once. Passing null clears it so that another can be set, and
       // initializeLogger also clears it.
       if (m_alertObserver != null && observer != null) {
           throw new IllegalStateException("trying to overwrite observer");
       }
       m_alertObserver = observer;
   }


    public static AlertObserver getAlertObserver() {
        return m_alertObserver;
    }

   /**
    * Initialize log4j logging, specifying the logging destination (i.e. file name)
    * and logging configuration file name.
    */
   public static void initializeLogger(String sLogFile, final String sConfigFile)
   {
      // Only properties not already set are filled in, so values given on the command line take
      // precedence.
      if (null == System.getProperty("log4j.configurationFile"))
      {
         System.setProperty("log4j.configurationFile", sConfigFile) ;
      }

      String logfileName = System.getProperty("logFile.name");
      if (null == logfileName)
      {
         System.setProperty("logFile.name", sLogFile) ;
         logfileName = sLogFile;
      }
      // Cut at the first dot anywhere in the path: "app.log" gives "app", but "/opt/v1.2/app.log"
      // gives "/opt/v1".
      String logName = logfileName.split("\\.")[0];
      if (null == System.getProperty("logFile.logname"))
      {
         System.setProperty("logFile.logname", logName);
      }

      // Stored once, so later initializations reuse the first header and its timestamp.
      String logHeader = System.getProperty("logFile.header");
      if( logHeader == null )
      {
         logHeader = new HeaderFactory().getHeader();
         System.setProperty("logFile.header", logHeader ) ;
      }

      String[] sComponents = FileUtil.separatePathFileName(logName);
      String sBasePath = System.getProperty( "logFile.basepath" ) ;
      if (null == sBasePath)
      {
         System.setProperty("logFile.basepath", sComponents[0]) ;
      }

      String sBaseName = System.getProperty( "logFile.basename" ) ;
      if (null == sBaseName)
      {
         System.setProperty("logFile.basename", sComponents[1]) ;
      }

      // Clears the observer, so one registered before this call is dropped and must be set again
      // afterwards.
      m_bSqlDebug = false;
      m_alertObserver = null;

      // Load the configuration named above, also when log4j was already set up by an earlier logger
      ((LoggerContext) LogManager.getContext(false)).reconfigure();

      OMNI_LOGGER = getOmniLogger("norrabex");

      COLLISION_LOGGER = getOmniLogger("collisionLogger");

      // Collision logger logs at INFO and does not pass events to parent loggers
      COLLISION_LOGGER.mLogger.get().setAdditive( false );
      COLLISION_LOGGER.setLevel( Level.INFO );

      // Redirect Std Out/Err to log4j
      System.setOut(new LogOutputStream(LogManager.getLogger(STDOUT_LOGGER), Level.INFO));
      System.setErr(new LogOutputStream(LogManager.getLogger(STDERR_LOGGER), Level.WARN));

      // Set up level replacement for messages by message number
      setMsgFilter(sLogFile);
   }

  /**
   * Message levels looked up by message number when a message is posted.
   */
    private static HashMap<String, Level> m_msgFilter = null;
    // Whether any message level replacement is active
    private static boolean m_bEmailMsgFiltering = false;
  /**
   * @param   - sFilePrefix: Name of the log file
   * Reads a properties file named like sFilePrefix without its extension plus
   * "_EmailMsgFilter.properties". The keys of this file are message numbers and
   * the values are levels. When a message with one of these numbers is logged,
   * the level from this file replaces the level posted with the message.
   */
    private static void setMsgFilter(String sFilePrefix) {
        // Replacements from an earlier initialization are discarded on each call. An empty name
        // turns filtering off.
        OmniLogger.m_msgFilter = new HashMap<String, Level>();
        m_bEmailMsgFiltering = false;
        if (sFilePrefix.length() == 0) {
            return;
        }
        // sFilePrefix must contain a dot: "app.log" gives "app_EmailMsgFilter.properties".
        int iExtension = sFilePrefix.lastIndexOf(".");
        String sPropFileName =
            sFilePrefix.substring(0, iExtension) + "_EmailMsgFilter.properties";
        Properties msgFilterProps = new Properties();
        boolean loaded = true;
        //Locate the properties file and load it if it exists
        String sDirectory = System.getProperty("user.dir");
        //Form the full path to the config file
        String sPath = new File(sPropFileName).isAbsolute() ? sPropFileName
            : sDirectory + File.separatorChar + sPropFileName;
        FileInputStream inProps=null;
        try {
            File propsFile = new File(sPath);
            if (propsFile.exists()) {
                inProps = new FileInputStream(sPropFileName);
                msgFilterProps.load(inProps);
                inProps.close();
            } else {
                loaded = false;
            }
        } catch (IOException except) {
            System.out.println("Could not load properties file " +
                sPropFileName);
            loaded = false;
        }
        String sMsgNo, sLevel;
        if (loaded) {
            System.out.println(" Email filtering is being set for the following messages ");
            Enumeration<?> names = msgFilterProps.propertyNames();
            while (names.hasMoreElements()) {
                sMsgNo = (String)names.nextElement();
                sLevel = msgFilterProps.getProperty(sMsgNo);
                System.out.println("The Msg No.is: " + sMsgNo +
                    " and the replacement level is " + sLevel);
                try {
                    // Keys must parse as an int, yet doLog matches exactly five characters after
                    // "[OM:". Only five-character keys such as "01234" ever take effect.
                    Integer.parseInt(sMsgNo);
                } catch (NumberFormatException nfe) {
                    System.out.println("Reading email message filtering properties: Non-numeric message number: " +
                        sMsgNo +
                        " skipping to next message number ");
                    continue;
                }
                // Level names are matched exactly and in upper case. Any other value, including
                // TRACE, skips the entry.
                Level lMsgLvl = Level.INFO;
                if (sLevel.equals("WARN")) {
                    lMsgLvl = Level.WARN;
                } else if (sLevel.equals("ERROR")) {
                    lMsgLvl = Level.ERROR;
                } else if (sLevel.equals("INFO")) {
                    lMsgLvl = Level.INFO;
                } else if (sLevel.equals("DEBUG")) {
                    lMsgLvl = Level.DEBUG;
                } else if (sLevel.equals("FATAL")) {
                    lMsgLvl = Level.FATAL;
                } else {
                System.out.println("The message level is invalid:" + sLevel);
                   continue;
                }
                // Set only once an entry is accepted, so doLog skips the message scan when the
                // file yields none.
                m_bEmailMsgFiltering = true;
                OmniLogger.m_msgFilter.put(sMsgNo, lMsgLvl);
            }

        }

    }

    /**
     * @param sLogFile : Name of the log file to which Java Logger should log messages
     */
    public void addAppender(String sLogFile){
    	LoggerContext context = (LoggerContext)LogManager.getContext();
    	context.getConfiguration();

    	// Initializing PatternLayout.Builder
    	PatternLayout.Builder plBuilder = PatternLayout.newBuilder();
    	plBuilder.withPattern("%d [%t] %-4p:%m%n").withHeader(new HeaderFactory().getHeader());
    	PatternLayout layout = plBuilder.build();

    	// Initializing TimeBasedTriggeringPolicy.Builder
    	TimeBasedTriggeringPolicy.Builder tbtpBuilder = TimeBasedTriggeringPolicy.newBuilder();
    	// The interval of 1 counts the smallest date unit in the file pattern, here a day. With
    	// the 10MB size policy, the file rolls on whichever comes first.
    	tbtpBuilder.withModulate(false).withInterval(1);

    	// Initializing SizeBasedTriggeringPolicy Object
    	SizeBasedTriggeringPolicy sPolicy = SizeBasedTriggeringPolicy.createPolicy("10MB");

    	// Initializing CompositeTriggeringPolicy Object
    	CompositeTriggeringPolicy policy = CompositeTriggeringPolicy.createPolicy(new TriggeringPolicy[]{tbtpBuilder.build(), sPolicy});

    	// Initializing DefaultRolloverStrategy.Builder
    	DefaultRolloverStrategy.Builder dsBuilder = DefaultRolloverStrategy.newBuilder();
    	// Index values run up to 10, and rolled files are not compressed.
    	DefaultRolloverStrategy strategy = dsBuilder.withMax("10").withMin("0").withCompressionLevelStr("0").build();

    	// Same first-dot cut as in initializeLogger: "app.log" rolls to names like
    	// app.yyyy-MM-dd.1.log.
    	String logName = sLogFile.split("\\.")[0];

    	RollingFileAppender.Builder<?> rfaBuilder = RollingFileAppender.newBuilder();
    	// With append false, an existing file of this name is truncated when the appender starts.
    	rfaBuilder.withFileName(sLogFile).withFilePattern(logName + ".%d{yyyy-MM-dd}.%i.log").withAppend(false);
    	// A random name lets repeated calls add separate appenders, so calling this twice on one
    	// logger writes each event twice.
    	rfaBuilder.withPolicy(policy).withStrategy(strategy).setName("CustomAppender_" + UUID.randomUUID().toString()).setLayout((Layout) layout);
    	rfaBuilder.withBufferedIo(true).withBufferSize(1024);
    	Appender rollingFileAppender = rfaBuilder.build();
    	rollingFileAppender.start();
    	mLogger.addAppender(rollingFileAppender);
    }

    /**
    * Log at level debug.
    *
    * @param s - The text message to use for this log statement
    *
    * @return The message to be used for logging.
    */
   public String logDebug(String s)
   {
	  return doLog(Level.DEBUG, s, null, false );
   }


   /**
    * Log at level info.
    *
    * @param s - The text message to use for this log statement
    *
    * @return The message to be used for logging.
    */

   public String logInfo(String s)
   {
	  return doLog( Level.INFO, s, null, false );
   }

   public String logInfo( String s, boolean bPostAlert )
   {
      return doLog( Level.INFO, s, null, bPostAlert );
   }


   /**
    * Log at level warn.
    *
    * @param s - The text message to use for this log statement
    *
    * @return The message to be used for logging.
    */
   public String logWarning(String s)
   {
	  return doLog( Level.WARN, s, null, false );
   }

   public String logWarning( String s, boolean bPostAlert )
   {
      return doLog( Level.WARN, s, null, bPostAlert );
   }


   /**
    * Log at level error.
    *
    * @param s - The text message to use for this log statement
    *
    * @return The message to be used for logging.
    */
   public String logError(String s)
   {
      // on error, we always want an alert
	  return doLog( Level.ERROR, s, null, true );
   }

   public String logError( String s, boolean bPostAlert )
   {
      return doLog( Level.ERROR, s, null, bPostAlert );
   }

   public String logError( String s, Throwable t )
   {
      // on error, we always want an alert
	  return doLog( Level.ERROR, s, t, true );
   }

   public String logError( String s, Throwable t, boolean bPostAlert )
   {
      return doLog( Level.ERROR, s, t, bPostAlert );
   }


   /**
    * Do the actual logging and alert notification
    *
    */

   private String doLog(Level l, Object o, Throwable t, boolean bPostAlert)
   {
      // A null message becomes "null" here; s is what the alert receives and what is returned.
      String s = String.valueOf( o );

      // Email filtering: the message number may map to a different level
      if (m_bEmailMsgFiltering) {
          Level newLevel = null;
          // Only the first "[OM:" counts, and five characters must follow it: "[OM:01234] x" at
          // index 0 yields key "01234".
          int nSqBrckt = s.indexOf(m_sBeginOfMsg);
          if (nSqBrckt >= 0 && s.length() >= nSqBrckt + 9) {
              String sNo = s.substring(nSqBrckt + 4, nSqBrckt + 9);
              newLevel = m_msgFilter.get(sNo);
          }
          if (newLevel != null) {
              l = newLevel;
          }
      }
      // The original object is logged, at the replacement level if a filter entry matched.
      mLogger.log(l, o, t);
      if ( bPostAlert && m_alertObserver != null) {
          m_alertObserver.notifyAlert( s, l );
      }

      return s;
   }

   private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyyMMdd HHmmss.SSS");

   public static String getCurrentTimeStamp()
   {
      synchronized (SDF)
      {
         return SDF.format( new Date()  );
      }
   }

   private static boolean m_bSecureLogging = false;

   private static boolean m_bSqlDebug = false;

   /**
    * Secure logging forces SQL debug off, and setSqlDebugLogging cannot re-enable it while secure
    * logging is on. Turning secure logging off leaves SQL debug off.
    */
   public static void setSecureLogging( boolean benabled )
   {
      m_bSecureLogging = benabled;
      if ( m_bSecureLogging ) {
          m_bSqlDebug = false;
      }
   }

   public static boolean secureLogging()
   {
      return m_bSecureLogging;
   }

   public static void setSqlDebugLogging( boolean bEnable )
   {
     if ( !m_bSecureLogging ) {
        m_bSqlDebug = bEnable;
     }
   }

   public static boolean isSqlDebugLogging()
   {
      return m_bSqlDebug;
   }

   public String logSqlDebug( String s )
   {
       // Returns null and logs nothing unless SQL debug is on; otherwise logs at INFO without an
       // alert.
       return m_bSqlDebug ? logInfo(s) : null;
   }

}
