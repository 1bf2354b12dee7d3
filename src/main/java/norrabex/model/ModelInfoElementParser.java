/*
 * Reads the model's network file into a ModelInfo and stores it in the MetaDataCollection for this
 * model name, then checks the header's child elements. Child elements are handled by name: digest
 * elements are verified with isDigestValid, modelUser entries are added to the collection, and an
 * alertMailer element is turned into EmailInformation. Two flags track elements that the header
 * attributes make required, and they are checked after the loop. Each failure throws a parse
 * exception whose arguments name the offending element or attribute. The parser is reset only when
 * every check passes.
 */
package norrabex.model;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import norrabex.metadata.EmailInformation;
import norrabex.metadata.MetaDataCollection;
import norrabex.metadata.ModelInfo;
import norrabex.modellocator.ModelLocator;
import norrabex.parser.OmniModelParseException;
import norrabex.parser.ParseElement;
import norrabex.util.ByteArrayUtil;

class ModelInfoElementParser extends ElementParser
{

  /**
   * Attribute and element names matched against the network model file.
   */
  private static final String ATTR_NW_MODEL_NAME = "modelName";
  private static final String ATTR_NW_PROJECT_ID = "projectId";
  private static final String ATTR_NW_MODEL_VERSION = "version";
  private static final String ATTR_NW_MODEL_TIMESTAMP = "timeStamp";
  private static final String ATTR_NW_XML_KERNEL_VERSION = "xmlVersion";
  private static final String ATTR_NW_MODEL_DIGEST = "modelSecurity";
  private static final String ATTR_NW_MODEL_SECURELOGGING = "secureLogging";
  private static final String ATTR_NW_XML_DIGEST = "xmlDigest";
  private static final String ELEM_NW_MODEL_DIGEST = "headerDigest";
  private static final String ELEM_NW_XML_SECURITY = "networkDigest";
  private static final String ATTR_NW_DIGEST = "digest";
  private static final String ELEM_NW_MODELUSER = "modelUser";
  private static final String ATTR_NW_LOGIN = "login";
  private static final String ATTR_NW_ROLE = "role";
  private static final String ATTR_NW_EPASS = "epass";
  // Define special elements.
  private static final String ELEM_NW_MAILER = "alertMailer";
  private static final String ELEM_NW_TO = "toAddress";
  // Define special attributes.
  private static final String ATTR_NW_FROMADD = "fromAddress";
  private static final String ATTR_NW_SMTP = "smtpHost";
  private static final String ATTR_NW_SUB = "subject";
  private static final String ATTR_NW_MAXAL = "maxPerMsg";
  private static final String ATTR_NW_TIMEOUT = "timeout";
  private static final String ATTR_NW_THRESHOLD = "thresholdLevel";
  private static final String ATTR_NW_TRIGGER = "triggerLevel";

  ModelInfoElementParser(ElementParser prevElementParser, String sModelName)
  {
    super(prevElementParser, sModelName);
  }

  ModelInfoElementParser(String sModelName)
  {
    super(sModelName);
  }

  /**
   * Clears earlier registrations and registers the network element and the five child element
   * names handled in parse.
   */
  void registerElements()
  {
    m_modelParser.deregisterAllElements();
    m_modelParser.registerElement("network");
    m_modelParser.registerElement(ELEM_NW_MODEL_DIGEST);
    m_modelParser.registerElement(ELEM_NW_XML_SECURITY);
    m_modelParser.registerElement(ELEM_NW_MODELUSER);
    m_modelParser.registerElement(ELEM_NW_MAILER);
    m_modelParser.registerElement(ELEM_NW_TO);
  }

  void parse()
      throws OmniModelParseException, IOException
  {
    ModelLocator modelLocator = getModelLocator();
    String sModelFileName = modelLocator.getNetworkModel(m_sModelName);
    ParseElement root = m_modelParser.parse(sModelFileName);
    root = (ParseElement) root.firstChild();
    // Get basic information.
    String sModelName = root.getAttrValue(ATTR_NW_MODEL_NAME);
    String sProjectId = root.getAttrValue(ATTR_NW_PROJECT_ID);
    String sModelVersion = root.getAttrValue(ATTR_NW_MODEL_VERSION);
    String sModelTimeStamp = root.getAttrValue(ATTR_NW_MODEL_TIMESTAMP);
    String sXMLKernelVersion = root.getAttrValue(ATTR_NW_XML_KERNEL_VERSION);
    // Set additional flags.
    String sModelSecurity = root.getAttrValue(ATTR_NW_MODEL_DIGEST);
    String sSecureLogging = root.getAttrValue(ATTR_NW_MODEL_SECURELOGGING);
    String sXMLSecurity = root.getAttrValue(ATTR_NW_XML_DIGEST);
    // Both flags start true, meaning nothing is owed. They turn false when a header attribute
    // demands an element and turn true again when that element is processed. For example,
    // xmlDigest="1" with no networkDigest child leaves bXMLDigest false and ends in
    // MalformedXMLException.
    boolean bModelSecurity = true;
    boolean bXMLDigest = true;
    // A missing modelSecurity attribute is treated as "0". When it is "1", a modelUser element is required.
    if (sModelSecurity == null)
    {
      sModelSecurity = "0";
    }
    if (sModelSecurity.equals("1"))
    {
      bModelSecurity = false;
    }

    if (sSecureLogging == null)
    {
      sSecureLogging = "0";
    }

    // When xmlDigest is "1", a networkDigest element is required.
    if ("1".equals(sXMLSecurity))
    {
      bXMLDigest = false;
    }
    // The timestamp and kernel version default to empty strings, but the model name, project id
    // and version are passed on as read, null included.
    if (sModelTimeStamp == null)
    {
      sModelTimeStamp = "";
    }

    if (sXMLKernelVersion == null)
    {
      sXMLKernelVersion = "";
    }
    // Only the exact value "1" turns a security flag on, so "2" or "true" count as off.
    ModelInfo modelInfo = new ModelInfo(sModelName, sProjectId, sModelVersion, sModelTimeStamp, sXMLKernelVersion,
        sModelSecurity.equals("1"), sSecureLogging.equals("1"));
    // Save information...
    MetaDataCollection mdCollection = MetaDataCollection.getInstance(m_sModelName);
    // The ModelInfo is stored before the child elements are checked, so it stays stored even when
    // a later check throws.
    mdCollection.setModelInfo(modelInfo);
    List<ParseElement> rootList = root.children();
    // An element without children yields null from the parser.
    if (rootList == null)
    {
      rootList = Collections.emptyList();
    }
    for (ParseElement rootElement : rootList)
    {
      // Process digest
      if (rootElement.getName().equals(ELEM_NW_MODEL_DIGEST))
      {
        // The digest attribute of headerDigest is verified against the file; on failure the thrown
        // exception names the element.
        if (!isDigestValid(sModelFileName, "network", ELEM_NW_MODEL_DIGEST, rootElement, ATTR_NW_DIGEST))
        {
          Object[] args =
          { ELEM_NW_MODEL_DIGEST };
          throw new InvalidDigestException(args);
        }
      }
      else if (rootElement.getName().equals(ELEM_NW_XML_SECURITY))
      {
        if (!isDigestValid(sModelFileName, ELEM_NW_MODEL_DIGEST, ELEM_NW_XML_SECURITY, rootElement, ATTR_NW_DIGEST))
        {
          Object[] args =
          { ELEM_NW_XML_SECURITY };
          throw new InvalidDigestException(args);
        }
        // A verified networkDigest meets the xmlDigest requirement wherever it appears among the
        // children.
        bXMLDigest = true;
      }
      else if (sModelSecurity.equals("1") && rootElement.getName().equals(ELEM_NW_MODELUSER))
      {
        // modelUser elements are skipped unless modelSecurity is "1". processModelUser either
        // returns true or throws, so one valid entry meets the requirement.
        bModelSecurity = processModelUser(rootElement, mdCollection);
      }
      else if (rootElement.getName().equals(ELEM_NW_MAILER))
      {
        // Every alertMailer child is parsed and handed to setEmailInformation.
        modelInfo.setEmailInformation(parseEmailInformation(rootElement));
      }
    }
    // The required network digest was not found.
    if (!bXMLDigest)
    {
      Object[] args =
      { ELEM_NW_XML_SECURITY };
      throw new MalformedXMLException(args);
    }
    // The required model user was not found.
    if (!bModelSecurity)
    {
      Object[] args =
      { ELEM_NW_MODELUSER };
      throw new MalformedElementException(args);
    }
    // Skipped when any exception is thrown above.
    m_modelParser.reset();
  }

  /**
   * Requires login, epass and role, checked in that order. epass is converted by
   * ByteArrayUtil.convertToByteArray, and a NumberFormatException from that conversion is reported
   * as an invalid epass number.
   */
  private boolean processModelUser(ParseElement modelElement, MetaDataCollection mdCollection)
      throws MissingAttributeException, InvalidNumberException
  {
    String sLogin = modelElement.getAttrValue(ATTR_NW_LOGIN);
    String sEpass = modelElement.getAttrValue(ATTR_NW_EPASS);
    String sRole = modelElement.getAttrValue(ATTR_NW_ROLE);
    if (sLogin == null)
    {
      Object[] args =
      { ATTR_NW_LOGIN, ELEM_NW_MODELUSER };
      throw new MissingAttributeException(args);
    }
    if (sEpass == null)
    {
      Object[] args =
      { ATTR_NW_EPASS, ELEM_NW_MODELUSER };
      throw new MissingAttributeException(args);
    }
    if (sRole == null)
    {
      Object[] args =
      { ATTR_NW_ROLE, ELEM_NW_MODELUSER };
      throw new MissingAttributeException(args);
    }
    try
    {
      mdCollection.addModelUser(sLogin, ByteArrayUtil.convertToByteArray(sEpass), sRole);
    }
    catch (NumberFormatException except)
    {
      Object[] args =
      { ATTR_NW_EPASS, ELEM_NW_MODELUSER };
      throw new InvalidNumberException(args);
    }
    // Model user processed successfully.
    return true;
  }

  /**
   * Parses email notification parameters for the alerts and event log errors.
   * 
   * @param parseElement
   *          The ParseElement containing the data.
   * @return EmailInformation
   * @exception InvalidNumberException
   *              if one of the attribute values is not a numeric value when it should be one.
   */
  private EmailInformation parseEmailInformation(ParseElement parseElement)
      throws MissingAttributeException, InvalidNumberException
  {
    // Only fromAddress gets a default. subject, smtpHost and both level attributes are passed on
    // even when null.
    String sSender = parseElement.getAttrValue(ATTR_NW_FROMADD);
    if (sSender == null)
    {
      sSender = "";
    }
    String sSubject = parseElement.getAttrValue(ATTR_NW_SUB);
    String sSmtpHost = parseElement.getAttrValue(ATTR_NW_SMTP);
    String sMaxAlerts = parseElement.getAttrValue(ATTR_NW_MAXAL);
    String sTimeOut = parseElement.getAttrValue(ATTR_NW_TIMEOUT);
    String sThresholdLevel = parseElement.getAttrValue(ATTR_NW_THRESHOLD);
    String sTriggerLevel = parseElement.getAttrValue(ATTR_NW_TRIGGER);
    int nTimeOut = 0;
    int nMaxAlerts = 0;
    try
    {
      // Integer.parseInt throws NumberFormatException for null too, so a missing timeout is
      // reported the same way as a non-numeric one. For example, "30" gives 30 and "abc" throws.
      // timeout is checked before maxPerMsg.
      nTimeOut = Integer.parseInt(sTimeOut);
    }
    catch (NumberFormatException e)
    {
      Object[] args =
      { ATTR_NW_TIMEOUT, ELEM_NW_MAILER };
      throw new InvalidNumberException(args);
    }
    try
    {
      nMaxAlerts = Integer.parseInt(sMaxAlerts);
    }
    catch (NumberFormatException e)
    {
      Object[] args =
      { ATTR_NW_MAXAL, ELEM_NW_MAILER };
      throw new InvalidNumberException(args);
    }
    // Each child's text becomes one recipient in document order, so two toAddress children give an
    // array of length 2.
    List<ParseElement> parseElementList = parseElement.children();
    int nSize = parseElementList.size();
    String[] sRecipients = new String[nSize];
    for (int ni = 0; ni < nSize; ni++)
    {
      ParseElement rcptElement = parseElementList.get(ni);
      sRecipients[ni] = rcptElement.getValue();
    }
    // maxAlerts comes before timeout and the trigger level before the threshold level, the reverse
    // of the order in which they were read.
    return new EmailInformation(sRecipients, sSender, sSmtpHost, sSubject, nMaxAlerts, nTimeOut, sTriggerLevel,
        sThresholdLevel);
  }

}
