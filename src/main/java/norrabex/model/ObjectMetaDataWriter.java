package norrabex.model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.dataflow.DataFlowCollection;
import norrabex.expr.ExprCollection;
import norrabex.metadata.MetaDataCollection;
import norrabex.util.Globals;

/**
 * Writes a MetaDataCollection to an object output stream.
 * 
 */
class ObjectMetaDataWriter
extends MetaDataWriter
{
	/** file for read/write data connection Java objects */
	private String  m_sExternalFile;


    /**
     * Constructs an ObjectMetaDataWriter.
     * 
     * @param metadata  the OmniMetaData containing the MetaDataCollection to
     *  write out
     * 
    **/
    ObjectMetaDataWriter(OmniMetaData metadata)
    {
        super(metadata);
        
        // Must build the same path as ObjectMetaDataReader, or the reader will not find the file:
        // model directory, separator, base name, then ".mdo".
        m_sExternalFile = Globals.constructFileNameFromModel(
            metadata.getModelName(),
            metadata.getHostName(),
            ""  // postfix
        );

        // Locate the model directory
        SettingsEntry entry =
                SettingsFactory.getInstance().getKernelCommonSettings().getSetting(KernelCommonType.MODEL);

        String   sModelDir = entry.getValue();

        m_sExternalFile = sModelDir + File.separator
                                  + m_sExternalFile + ".mdo";
    }

    
    /**
     * Writes the MetaDataCollection object to an external .mdo data file.
     * 
     * Each writeMetaData() call creates a new file, overwriting any existing
     * file with that name.
     * 
     */
    @Override
    public void writeMetaData()
    throws MetaDataIOException
    {
        ObjectOutputStream    out = null;

        // Opening the FileOutputStream truncates an existing file at once, so a failure later in
        // this block leaves a partial .mdo file behind.
        try
        {   FileOutputStream  ostream
                = new FileOutputStream(m_sExternalFile);
            out = new ObjectOutputStream(ostream);
            
            // The version goes first because the reader checks it before anything else.
            ExternalizedVersion  extVersion = new ExternalizedVersion();
            out.writeObject(extVersion); // Externalized format versions
                        
            // Write out MetaDataCollection, and all referenced objects
            m_metadata.getModelName();
            
            DataFlowCollection dfCollection = m_metadata.getDFCollection();
            MetaDataCollection mdCollection = m_metadata.getMDCollection();
            ExprCollection  expCollection   = m_metadata.getEXPCollection();

            // Write order must match what ObjectMetaDataReader reads: MetaDataCollection,
            // ExprCollection, DataFlowCollection.
            mdCollection.writeExternal(out);
            expCollection.writeExternal(out);
            dfCollection.writeExternal(out);

            // Close here so that a failed final flush is reported to the caller.
            out.close();

        } catch (IOException except)
        {   // IOException for the java objects file is not ignored.
            throw new MetaDataIOException(except);
        } finally
        {   try {
                // Closing also flushes buffered object data to the file.
                if (out != null)
                    out.close();
            } catch (IOException except)
            {   // ignore and continue with method
            }
        }
    }


}
