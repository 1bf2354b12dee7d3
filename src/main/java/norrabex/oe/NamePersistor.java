package norrabex.oe;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
* This is a simple class to manage a list of names. 
* <p> 
* 
* The names are saved to the named file in the local 
* file system.  
* <p>
*/
public abstract class NamePersistor 
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /** The logging object for this class. */
    public static final OmniLogger LOG = 
        OmniLogger.getOmniLogger(NamePersistor.class);      
        
    /**
     * Per instance, so each persistor reads and writes its own file.
     */
    private String         m_strNamesFile;     // Name of the file to save names in 
    private List<String>            m_lNamesToRead;     // List of names read from file initially
    private List<String>            m_lNamesToWrite;    // List of names that need to be written out to the file
    private int                      m_nNameCount;       // Number of lines read in from file
    private ListIterator<String> m_iterNames;        // Iterator over the names read
    private boolean                  m_bNamesLoaded;     // Has file been read into list
    private boolean                  m_bAllNamesSeen;    // Has nextName found no more names
    private String                   m_sDescription;
    private String                   m_sCurrentName;    // name currently in buffer 
    
    /**
     * Creates a persistor for the given file name under the path from <code>getFilePath()</code>.
     */
    public NamePersistor(String nString, String sDescrip) 
    {
        super();
        
        // getFilePath runs from this constructor, before a subclass's own field initializers, so
        // an override must not rely on subclass fields.
        m_strNamesFile = getFilePath() + 
            File.separator + nString;
        m_sDescription = sDescrip;
        
        m_lNamesToRead = new LinkedList<String>();
        m_lNamesToWrite = new LinkedList<String>();        
        
        m_bNamesLoaded = false;
        m_bAllNamesSeen = false;        
    }
    
    /**
     * Reads the names persistor file into a linked list.
     * 
     * @return <code>true</code> if the file could be loaded into the list, 
     *         <code>false</code> otherwise
     */
    private boolean readFromFile() 
    {
        FileReader fileReader;
        BufferedReader bufferedFileReader;
        String           sLine;
        int              nLineCount = 0;
        boolean      ableToRead;

        try
        {
            fileReader = new FileReader(getFileName());
            bufferedFileReader = new BufferedReader(fileReader);
            try
            {
                while ((sLine = bufferedFileReader.readLine()) != null)
                {
                    // Blank lines are skipped, not counted, and dropped when the file is next
                    // written.
                    if (sLine.trim().isEmpty())
                    {
                        continue;
                    }
                    
                    nLineCount++;
                    // Add the name to both lists to start.
                    m_lNamesToRead.add(sLine);
                    // The read list backs iteration and stays fixed; the write list takes later
                    // adds and removes and is what gets saved.
                    m_lNamesToWrite.add(sLine);
                }
                
                m_nNameCount = nLineCount;
                m_iterNames = m_lNamesToRead.listIterator();
                m_bNamesLoaded = true;
                ableToRead = true;
            }
            catch (EOFException eofe)
            {
                Object[] arg = {m_sDescription};                
                LOG.logInfo(omniMessages.emptyPersistorFile(arg));
                m_nNameCount = nLineCount;
                m_iterNames = m_lNamesToRead.listIterator();
                m_bNamesLoaded = true;
                ableToRead = true;
            }
            catch (IOException ioe)
            {
            	Object[] arg = {m_sDescription};                
        		LOG.logWarning(omniMessages.persistorFileIoException(arg));
                m_nNameCount = nLineCount;
                m_iterNames = m_lNamesToRead.listIterator();
                m_bNamesLoaded = true;
                ableToRead = true;
            }            
        }
        catch (FileNotFoundException fnfe)
        {
            Object[] arg = {m_sDescription};                
    		LOG.logInfo(omniMessages.persistorFileNotFound(arg));
            m_nNameCount = nLineCount;
            m_iterNames = m_lNamesToRead.listIterator();
            m_bNamesLoaded = true;
            ableToRead = true;
        }

        
        // Every path sets this to true, so nextName never retries the read, and a missing or
        // unreadable file is treated as an empty or partial list.
        return ableToRead;
    }
    
    /**
     * Check whether the list iterator has a next name.
     * 
     * @return <code>true</code> if there are more names, <code>false</code> otherwise.
     */
    public boolean nextName() 
    {
        boolean next = false;
        // The file is read at most once; later calls only step the iterator.
        if (m_bNamesLoaded || readFromFile())
        {
            if (m_iterNames.hasNext())
            {
                next = true;
            }
            else
            {
                // From here on, addName logs a duplicate as a warning instead of at debug level.
                m_bAllNamesSeen = true;
            }
        }
        
        return next;
    }
    
    /**
     * Advance to and get the next name.
     * 
     * @return the current name
     */
    public String getName()
    {
        // Call only after nextName returned true; before the first nextName the iterator is null,
        // and past the end next throws NoSuchElementException.
        m_sCurrentName = m_iterNames.next();
        
        return m_sCurrentName;
    }
    
    /**
     * Get the current file name.
     * 
     * @return the current file name
     */
    public String getFileName() 
    {
        return m_strNamesFile;
    }
    
    /**
     * Adds given name to the list of names, if it is
     * not already in the list. <code>writeToFile()</code> is
     * called to update the persistor file.<p>
     * 
     * A duplicate is logged at debug level until <code>nextName</code> has
     * run out of names, and as a warning afterwards.
     * 
     * @param sNewName the name to add to the list to write
     * @return <code>true</code> if the name was not a duplicate, 
     *         <code>false</code> otherwise 
     * 
     */
    public boolean addName(String sNewName) 
    {  
        if (!m_bNamesLoaded)
        {
            readFromFile();
        }
        Iterator<String> iter = m_lNamesToWrite.iterator();
        String sName;
        boolean bAlreadyThere = false;
        
        while(iter.hasNext())
        {
            sName = iter.next();
            // Comparison is exact and case-sensitive; the scan is linear over the write list.
            if (sName.equals(sNewName))
            {
                bAlreadyThere = true;
                break;
            }
        }
        if (!bAlreadyThere)
        {
            m_lNamesToWrite.add(sNewName);
            writeToFile();
            m_bNamesLoaded = true;
        } 
        else if (!m_bAllNamesSeen)
        {
        	Object[] args = {sNewName, m_sDescription};
            LOG.logDebug(omniMessages.alreadyInPersistorFile(args));
        }
        else
        {
            Object[] args = {sNewName, m_sDescription};
            LOG.logWarning(omniMessages.duplicateInPersistorFile(args));
        }

        // true if the name was added.
        return !bAlreadyThere;
    }
    
    /**
     * Removes given name from the list if it exists in the list of 
     * names. After removing the name the 
     * <code>writeToFile()</code> is called to update the persistor
     * file. 
     * 
     * @param sNewName the name to remove from the list to write
     * @return <code>true</code> if the name was removed, <code>false</code> 
     *         otherwise
     */
    public boolean removeName(String sNewName) 
    {
    	boolean removed = false;
    	// Removes only the first equal entry and only from the write list, so a name read from the
    	// file is still returned by getName.
    	if (m_lNamesToWrite.remove(sNewName))
    	{
    		removed = true;
    		writeToFile();    		
    	}
        return removed;
    }
    
    /**
     * Get the file path.
     * 
     * @return the file path
     */
    protected abstract String getFilePath();
    
    /**
     * Write the names out to the persistor file, replacing its contents.
     * 
     * If the file can not be opened or written to, this is logged.
     */
    private void writeToFile() 
    {
        Iterator<String> iter = m_lNamesToWrite.iterator();
        String sName;
        
        try
        {
            // The false argument truncates, so each call replaces the file with the whole write
            // list. PrintStream keeps write errors internal, hence the checkError after close.
            PrintStream m_outputStream = new PrintStream(
                     new FileOutputStream(getFileName(), false));
            
            while(iter.hasNext())
            {
                sName = iter.next();
                m_outputStream.println(sName);
            }
            m_outputStream.close();
            
            if (m_outputStream.checkError())
            {
            	throw new IOException();
            }
        }
        catch (FileNotFoundException fnfe)
        {
            Object[] arg = {m_sDescription};                
    		LOG.logInfo(omniMessages.persistorFileNotFound(arg));
        }
        catch (IOException e)
        {
            Object[] arg = {m_sDescription};                
    		LOG.logWarning(omniMessages.couldNotWriteToPersistor(arg));            
        }
    }
    
}
