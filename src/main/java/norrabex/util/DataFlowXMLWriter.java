package norrabex.util;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import norrabex.meta2.dataflow.generated.Dataflow;

/**
 * This class contains static methods to write dataflow XMLs from dataflow java objects generated from dataflow xsds
 * using JAXB.
 */
public class DataFlowXMLWriter
{
	/** Resource holding the DTD written ahead of the dataflow xml content */
	private static final String DATAFLOW_DTD_XML_FILE="dataflowdtd.xml";
  
	/**
	 * This method writes dataflow.xml from Dataflow object.
	 * @param dataflow Dataflow object, which represents a dataflow.xml structure.
	 * @param outputStream stream backed by the dataflow xml file.
	 * @throws XMLWriterException
	 */
  public static void writeDataflowXML(Dataflow dataflow, OutputStream outputStream) throws XMLWriterException{
    try {
			// Order matters: the DTD bytes must precede the marshalled content in the same stream.
			writeDataflowDTD(outputStream);
      writeXMLContent(dataflow, outputStream);
    }
    
		catch (JAXBException e)  { throw new XMLWriterException(e); }
		catch (IOException   e)  { throw new XMLWriterException(e); }
 	}
  
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Private methods
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** This method writes the embedded dtd element to the dataflow xml output file.
	 * @param outputStream OutputStream, which represents the output of dataflow xml file
	 * @exception java.io.IOException 
	 */
	private static void writeDataflowDTD(OutputStream outputStream) throws IOException
	{

		// The resource is resolved relative to this class's package. If it is missing, null is
		// returned and read fails with NullPointerException.
		try (InputStream dataflowdtdXML= DataFlowXMLWriter.class.getResourceAsStream(DATAFLOW_DTD_XML_FILE)) {
			byte[] buffer=new byte[1024];
			// Copies in 1 KB chunks until read returns -1. Only the resource stream is closed;
			// outputStream stays open for the content.
			for(int len=dataflowdtdXML.read(buffer); len!=-1;len=dataflowdtdXML.read(buffer))
				outputStream.write(buffer,0,len);
		}
	}
  
  /**
   * @param dataflow Dataflow Java Object
   * @param outputStream Output Stream
   * @throws JAXBException 
   */
  @SuppressWarnings("deprecation")
  protected static void writeXMLContent(Dataflow dataflow, OutputStream outputStream) throws JAXBException{
    // create a JAXBContext capable of handling the Dataflow classes
    JAXBContext context = JAXBContext.newInstance(Dataflow.class);

    // create a Marshaller
    Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// Fragment mode omits the XML declaration, which would otherwise be written after the DTD
		// text.
		m.setProperty(Marshaller.JAXB_FRAGMENT, true);
		// The escape handler is registered under the CharacterEscapeHandler class name, the
		// property key the JAXB reference implementation reads.
		m.setProperty(CharacterEscapeHandler.class.getName(), new ModelXMLCharacterEscapeHandler());
    
    m.marshal(dataflow, outputStream);        
  }
}
