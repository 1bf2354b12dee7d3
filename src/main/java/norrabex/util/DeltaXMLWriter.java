package norrabex.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import norrabex.meta2.delta.generated.Delta;

public class DeltaXMLWriter
{
  /** Resource holding the DTD written ahead of the delta xml content */
  private static final String DELTA_DTD_XML_FILE = "deltadtd.xml";

  private DeltaXMLWriter()
  {
    // Throws rather than staying empty, so even reflective instantiation fails.
    throw new IllegalStateException("Utility class");
  }

  public static void writeDeltaXML(Delta delta, OutputStream outputStream) throws XMLWriterException
  {
    try
    {
      // The DTD must be written before the content, in the same stream.
      writeDeltaDTD(outputStream);
      writeXMLContent(delta, outputStream);
    }

    catch (JAXBException e)
    {
      throw new XMLWriterException(e);
    } catch (IOException e)
    {
      throw new XMLWriterException(e);
    }
  }

  /**
   * This method writes the embedded dtd element to the delta xml output file.
   *
   * @param outputStream stream backed by the delta xml file.
   * @throws java.io.IOException
   */
  private static void writeDeltaDTD(OutputStream outputStream) throws IOException
  {
    // A missing resource yields null, and read then fails with NullPointerException. Only the
    // resource stream is closed here.
    try (InputStream deltadtdXML = DeltaXMLWriter.class.getResourceAsStream(DELTA_DTD_XML_FILE))
    {
      byte[] buffer = new byte[1024];
      for (int len = deltadtdXML.read(buffer); len != -1; len = deltadtdXML.read(buffer))
        outputStream.write(buffer, 0, len);
    }
  }

  /**
   * @param delta        Delta Java Object
   * @param outputStream Output Stream
   * @throws JAXBException
   */
  private static void writeXMLContent(Delta delta, OutputStream outputStream) throws JAXBException
  {
    // create a JAXBContext capable of handling the Delta classes
    JAXBContext context = JAXBContext.newInstance(Delta.class);

    // create a Marshaller
    Marshaller m = context.createMarshaller();

    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
    // Fragment mode omits the XML declaration, which would otherwise follow the DTD text. Unlike
    // the dataflow writer, no custom escape handler is set, so default JAXB escaping applies.
    m.setProperty(Marshaller.JAXB_FRAGMENT, true);
    m.marshal(delta, outputStream);
  }
}
