package norrabex.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelCommonType;
import norrabex.dataflow.DataFlowCollection;
import norrabex.expr.ExprCollection;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.ModelInfo;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Globals;

/**
 * Reads a MetaDataCollection from an external .mdo data file.
 * 
 */
class ObjectMetaDataReader
extends MetaDataReader
{
    /** Omni messages for issuing error messages */
    private final OmniMessages  omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    /** Common logging facility */
    public static final OmniLogger  LOG
            = OmniLogger.getOmniLogger(ObjectMetaDataReader.class);

    
	/** file for read/write data connection Java objects */
	private String  m_sExternalFile;


    /**
     * Constructs a ObjectMetaDataReader with for the specified model.
     * 
     * @param metadata  the OmniMetaData object containing the MetaDataCollection
     *  to read in
     * 
    **/
    ObjectMetaDataReader(OmniMetaData metadata)
    throws MetaDataIOException
    {
        // Opens the .mdo file once only to check its version, so a file written in another
        // externalized format is rejected here, before any collection is read.
        super(metadata);
        
        ObjectInputStream     in = null;

        // The path must be built exactly as ObjectMetaDataWriter builds it: model directory,
        // separator, base name from model and host, then ".mdo". For model directory /models and
        // base name X the file is /models/X.mdo.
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
        
        try
        {   FileInputStream   istream
                = new FileInputStream(m_sExternalFile);
            in = new ObjectInputStream(istream);
            
            // A fresh ExternalizedVersion holds the current format version; the first object in
            // the file is the version the file was written with.
            ExternalizedVersion  coreVersion = new ExternalizedVersion();
            ExternalizedVersion  extVersion =
                (ExternalizedVersion) in.readObject();
            
            if (!coreVersion.equals(extVersion))
            {
                Object[] args = {coreVersion.getVersion(), extVersion.getVersion()};

                String  sMsgString = omniMessages.coreVerMismatch(args);
                    
                    // The mismatch is logged as a warning and then thrown, with both versions in
                    // the message.
                    LOG.logWarning(omniMessages.coreVerMismatch(args));
                    in.close();
                throw new MetaDataIOException(new IOException(sMsgString));
            }
        } catch (IOException except)
        {   // IOException for the java objects file is not ignored.
            throw new MetaDataIOException(except);
        } catch (ClassNotFoundException except)
        {   // CNFE is unrecoverable here.
            throw new MetaDataIOException(except);
        } finally
        {   try {
                // A failing close is ignored so it never replaces the result or exception of the
                // read.
                if (in != null)
                    in.close();
            } catch (IOException except)
            {   // ignore and continue with method
            }
        }
    }

    
    /**
     * Reads in a MetaDataCollection from an external .mdo data file.
     * 
     * The .mdo file is a serialized data file created by the
     * ObjectMetaDataWriter.
     * 
     */
    @Override
	public void readMetaData() throws MetaDataIOException {
        ObjectInputStream     in = null;

        try {
			// The version object must still be read to move past it; it was already checked in the
			// constructor, so its value is not used here.
			FileInputStream istream = new FileInputStream(this.m_sExternalFile);
			in = new ObjectInputStream(istream);

			// Read externalized data version
			ExternalizedVersion extVersion = (ExternalizedVersion) in.readObject();

			// Read in the (actual) MetaDataCollection object
			String sModelName = this.m_metadata.getModelName();
			DataFlowCollection dfCollection = DataFlowCollection
					.createInstance(sModelName);
			MetaDataCollection mdCollection = MetaDataCollection
					.createInstance(sModelName);
			ExprCollection expCollection = ExprCollection
					.createInstance(sModelName);
			// The new, empty collections are attached before any reading, so if a read below
			// fails, m_metadata keeps the partly filled collections.
			this.m_metadata.setDFCollection(dfCollection);
			this.m_metadata.setMDCollection(mdCollection);
			this.m_metadata.setEXPCollection(expCollection);

			// Read order must match ObjectMetaDataWriter.writeMetaData: MetaDataCollection, then
			// ExprCollection, then DataFlowCollection.
			mdCollection.readExternal(in);

			// Check whether the model name in <model> element of
			// Modelname.mdo matches modelname in
			// MetaDataCollection.modelInfo.modelName
			String sStripModelName = Globals
					.getModelFileNameFromURL(sModelName);
			// The comparison is case sensitive, so a stored model name that differs only in letter
			// case is rejected. The IOException is wrapped by the catch below, and the expression
			// and dataflow collections are not read.
			if (!sStripModelName.equals(mdCollection.getModelInfo()
					.getModelName())) {
				Object[] args = { sStripModelName,
						mdCollection.getModelInfo().getModelName() };

				String sMsgString = omniMessages.caseMismatch(args);

				throw new java.io.IOException(sMsgString)
;			}

			expCollection.readExternal(in);
			dfCollection.readExternal(in);
		} catch (IOException except) {
			// IOException for the java objects file is not ignored.
			throw new MetaDataIOException(except);
		} catch (ClassNotFoundException except) {
			// CNFE is unrecoverable here.
			throw new MetaDataIOException(except);
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException except) {
				// ignore and continue with method
			}
		}
	}

    
    /**
     * Reads and returns the ModelInfo portion of this MetaDataCollection.
     * 
     * This method is intended to read only the ModelInfo object, rather
     * than the entire serialized MetaDataCollection, in order to improve
     * efficiency.
     * 
     * @return the read in ModelInfo object
     * 
     * @see MetaDataReader#readModelInfo()
     * 
    **/
    @Override
    public ModelInfo readModelInfo()
    throws MetaDataIOException
    {
        ObjectInputStream     in = null;
        ModelInfo             modelInfo = null;
                
        // Reads only the head of the file: the version object, then a String model name, then the
        // ModelInfo. These must be the first items MetaDataCollection.writeExternal writes; the
        // rest of the file is never read.
        try
        {   FileInputStream   istream
                = new FileInputStream(m_sExternalFile);
            in = new ObjectInputStream(istream);
            
            // Read externalized data version
            ExternalizedVersion  extVersion =
                (ExternalizedVersion) in.readObject();
            
            // Read in the model name
            String sModelName = (String) in.readObject();

            modelInfo = (ModelInfo) in.readObject();
                        
        } catch (IOException except)
        {   // IOException for the java objects file is not ignored.
            throw new MetaDataIOException(except);
        } catch (ClassNotFoundException except)
        {   // CNFE is unrecoverable here.
            throw new MetaDataIOException(except);
        } finally
        {   try {
                if (in != null)
                    in.close();
            } catch (IOException except)
            {   // ignore and continue with method
            }
        }

        // Null only if null was stored in the file; every read failure ends in an exception
        // instead.
        return modelInfo;
    }
 
}
