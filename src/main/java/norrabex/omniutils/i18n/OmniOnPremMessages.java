package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniOnPremMessages extends OmniMessages {

  // Omni Message IDs
  @Override
  @MessageCode("InfoLevel")
  String infoLevel();

  /**
   * infoLevel through sqlDebugLevel use word keys rather than numeric codes. The same five keys
   * are bound again further down by the sev-prefixed methods, so editing the text of one key
   * changes what both methods return.
   */
  @Override
  @MessageCode("ErrorLevel")
  String errorLevel();

  @Override
  @MessageCode("WarnLevel")
  String warnLevel();

  @Override
  @MessageCode("DebugLevel")
  String debugLevel();

  @Override
  @MessageCode("SqlDebugLevel")
  String sqlDebugLevel();


  // General Messages
  @Override
  @MessageCode("50001") // {0}
  String general(String message);

  /**
   * general above takes a single String, not an array, and its text is only {0}, so the caller's
   * string becomes the whole message.
   */
  @Override
  @MessageCode("50002") // XML parsing of file complete
  String parsingDone();

  @Override
  @MessageCode("50003") // Creating ObjectInputStream
  String createObjectStream();

  @Override
  @MessageCode("50004") // Reading in object message
  String readObjectMessage();

  // Utility Messages

  @Override
  @MessageCode("50600") // {0} to timestamp {1} conversion error
  String timeStampConversion(Object arg1[]);

  /**
   * Object arg1[] here and on timeStampConversion is the C-style spelling of Object[], the same
   * type the parent interface declares. timeStampConversion has two placeholders, so its array
   * needs two elements; dateConversion needs one.
   */
  @Override
  @MessageCode("50604") // date conversion error: {0}
  String dateConversion(Object arg1[]);

  /* Receiver Messages */
  @Override
  @MessageCode("51200") // packet no: {0}, XML packet length: {1}
  String receiverPacketRead(Object[] arg1);

  //cyberark 


  @Override
  @MessageCode("56000") // Http successful get {0}
  String cyberarkSuccessHttpGet(Object[] arg1);

  /**
   * Two placeholders: element 0 is what the request was for and element 1 the failure message, so
   * pass a two-element array.
   */
  @Override
  @MessageCode("56001") // Http connection fail for {0} message {1}
  String cyberarkFailHttpGet(Object[] arg1);

  @Override
  @MessageCode("56002") // Successfully loaded keystore {0}
  String loadedKeyStore(Object[] arg1);

  @Override
  @MessageCode("56003") //Successfully loaded truststore {0} 
  String loadedTrustStore(Object[] arg1);


  //omni expression handler

  @Override
  @MessageCode("57000") // Processing {0} Expression for table {1}
  String processingEXPR(Object[] args);

  @Override
  @MessageCode("57001") // dumping parse tree
  String dumpingParseTree();

  @Override
  @MessageCode("57002") // beginning expression validation
  String exprValidationStart();

  @Override
  @MessageCode("57003") // expression validation end; validation {9000}
  String exprValidationEnd(Object[] args);

  @Override
  @MessageCode("57004") // generating expression code
  String generatingEXPRCode();

  @Override
  @MessageCode("57005") // deleting scp symbols
  String deletingEXPRSymbols();

  @Override
  @MessageCode("57006") // scp symbol {0}
  String exprSymbol(Object[] args);

  @Override
  @MessageCode("57007") // Could not construct EXPR Table: table generating exception: {0}
  String constructEXPRTable(Object[] args);

  @Override
  @MessageCode("57008") // expression referenced columns: {0} columns
  String referencedColumns(Object[] args);




  /* Model Parsing Mesages */

  @Override
  @MessageCode("04000") // Begun parsing model file {0}
  String begunModelParse(Object[] arg1);

  @Override
  @MessageCode("04001") // Done parsing model file {0}
  String doneModelParse(Object[] arg1);

  @Override
  @MessageCode("04002") // Loading of MDO to memory failed, loading xml file
  String loadLocal();

  @Override
  @MessageCode("04003") // MDO load failed. Loading xml file
  String loadXML();

  @Override
  @MessageCode("04004") //MDO info not matching hence deleting MDO
  String modelInfoMismatch();

  @Override
  @MessageCode("04005") // MDO info in local {0}
  String modelInfoInLocal(Object[] arg1);

  @Override
  @MessageCode("04006") //MDO info in xml {0}
  String modelInfoInXML(Object[] arg1);

  @Override
  @MessageCode("04007") //Network model file: {0}
  String networkModelFile(Object[] arg1);

  @Override
  @MessageCode("04008") // Dataflow model file: {0}
  String dataflowModelFile(Object[] arg1);

  @Override
  @MessageCode("04009") // File {0} has been deleted  
  String fileDeleted(Object[] arg1);

  /**
   * {0} is the file and {1} the exception, so the array needs two elements; fileDeleted above
   * needs only the file.
   */
  @Override
  @MessageCode("04010") // Could not delete file {0}, exception: {1}  
  String fileNotDeleted(Object[] arg1);

  @Override
  @MessageCode("04011") // Begun writing object stream file 
  String begunMDOWrite();

  /**
   * begunMDOWrite and doneMDOWrite take no arguments, unlike the model-parse pair above them, so
   * these lines carry no file name.
   */
  @Override
  @MessageCode("04012") // Done writing object stream 
  String doneMDOWrite();





  /* Model Parsing Mesages End */


  /* Model Validation Messages */



  @Override
  @MessageCode("09000") // validation error: {0}
  String validationError(Object[] arg1);

  @Override
  @MessageCode("09001") // Invalid {0} value in model xml
  String invalidJobcType(Object[] arg1);

  @Override
  @MessageCode("09002") // Integer value out of range: {0}
  String invalidNumericValue(Object[] arg1);

  @Override
  @MessageCode("09003") //URL creation error: {0}
  String urlCreationError(Object[] arg1);

  @Override
  @MessageCode("09004") // Missing attribute {0} for model element {1}
  String missingATTR(Object[] arg1);

  @Override
  @MessageCode("09005") // Error in XML file: {0}
  String malformedXML(Object[] arg1);

  @Override
  @MessageCode("09006") // xkv or password incorrect
  String incorrectKey(Object[] arg1);

  @Override
  @MessageCode("09007") // xml file core version mismatch
  String coreVerMismatch(Object[] arg1);

  @Override
  @MessageCode("09008") // I\/O error reading model file: {0}
  String ioReadError(Object[] arg1);

  @Override
  @MessageCode("09009") // Host {0} not found in XML model
  String hostNotFound(Object[] arg1);

  @Override
  @MessageCode("09010") // Found host {0} but is not suitable for use
  String unusableHostFound(Object[] arg1);

  @Override
  @MessageCode("09011") // Error reading kernel info for host {0} from XML model: 
  String xmlKernelUnusable(Object[] arg1);

  @Override
  @MessageCode("09012") // {0} not defined in XML model
  String malformedElement(Object[] arg1);

  @Override
  @MessageCode("09013") // Specified HOST option {0} does not match HOST in model
  String caseMismatch(Object[] arg1);

  @Override
  @MessageCode("09014") //  INTERNAL: message digest not available for incremental model build
  String invalidDigest(Object[] arg1);

  @Override
  @MessageCode("09015") // Model file {0} not found
  String modelFileNotFound(Object[] arg1);

  @Override
  @MessageCode("09016") // Host {0} is unknown
  String modelUnknownHostExc(Object[] arg1);

  @Override
  @MessageCode("09017") // Host label {0} not found in model
  String hostLabelNotFound(Object[] arg1);

  /**
   * hostExpected uses 59000, outside the 09xxx numbering of the rest of this section. A search for
   * validation texts by the 09 prefix will not find it.
   */
  @Override
  @MessageCode("59000") // Model Host element expected
  String hostExpected();




  /* Model Validation Messages END */


  /* QUEUE Server Messages */

  @Override
  @MessageCode("32051")  // DBMS name does not match server 
  String dbmsNotSupported(Object[] args);

  @Override
  @MessageCode("32052")  //Server {0} exists but is not a source
  String serverNotSource(Object[] args);

  @Override
  @MessageCode("32053")  // Requested process doesn't exist in the model
  String processNotFound(Object[] args);

  @Override
  @MessageCode("32054")  // Server {0} not found
  String serverNotFound(Object[] args);

  /**
   * 32051 to 32054 are declared ahead of 32000. This does not matter for lookup, which goes only
   * by the code string.
   */
  @Override
  @MessageCode("32000")  // Delete queue {0} failed on server
  String queueDeleteErrorOnServer(Object[] arg1);

  @Override
  @MessageCode("32001")  // error occurred while copying request data
  String copyRequestError();

  @Override
  @MessageCode("32002")  // Request {0} not found to checkpoint
  String requestNotFound(Object[] arg1);

  /**
   * Two placeholders, the conversion first and then the exception text, so the array needs two
   * elements.
   */
  @Override
  @MessageCode("32003")  // error occurred in stat query for conversion {0}, exception is: {1}.
  String statQueryError(Object[] arg1);

  @Override
  @MessageCode("32004")  // (ISS) Server {0} not found to get stats
  String queueServerNotFound(Object[] arg1);

  @Override
  @MessageCode("32005")  //(ISS) Beginning deletion of queue {0}
  String queueDeletionBegun(Object[] arg1);

  @Override
  @MessageCode("32006")  // (ISS) Ending deletion of queue {0}
  String queueDeletionEnd(Object[] arg1);

  @Override
  @MessageCode("32007")  // Beginning deletion of queue {0} on server
  String queueDeletionBegunOnServer(Object[] arg1);

  @Override
  @MessageCode("32008")  // Ending deletion of queue {0} on server
  String queueDeletionEndOnServer(Object[] arg1);

  @Override
  @MessageCode("32009")  //(DS) Delete queue {0} failed
  String queueDeleteError(Object[] arg1);

  @Override
  @MessageCode("32010")  //(INT) Unable to delete  queue {0},Request is active 
  String queueDeletionErrorRequestActive(Object[] arg1);





  /* QUEUE Server Messages END */


  /* EMAIL Service Messages */

  @Override
  @MessageCode("30000") //  Pinger couldn't write message to file
  String errorWriteMessageFile();

  @Override
  @MessageCode("30001") //  Pinger couldn't write message to stream
  String errorWriteMessageStream();

  @Override
  @MessageCode("30002") // Missing subcommand in mailCommand
  String errorMissingSubcommand();

  @Override
  @MessageCode("30003") // Received an email command (STOP/REFRESH) but emailing input is not active
  String errorEmailNotActive();

  @Override
  @MessageCode("30004") // Invalid subcommand, {0}, in mailCommand
  String errorUnrecognizedSubcommand(Object[] args);

  @Override
  @MessageCode("30005") // Tried to send an email but the email info config file missing
  String errorNoEmailInfo();

  /**
   * errorEmptyBuffer carries 30012 although it is declared among 30000 to 30005. Codes 30010 and
   * 30011 belong to the task/thread messages below, so a new email code has to avoid those two as
   * well as 30012.
   */
  @Override
  @MessageCode("30012")
  String errorEmptyBuffer();


  @Override
  @MessageCode("30006") // Starting Email service
  String statusStartingEmail();

  @Override
  @MessageCode("30007") // Starting Email service, REFRESH command was received
  String statusStartingEmailForRefresh();

  @Override
  @MessageCode("30008") // Stopping Email service
  String statusStoppingEmail();

  @Override
  @MessageCode("30009") // Stopping Email service in order ot refresh email config
  String statusStoppingEmailForRefresh();


  /* EMAIL Service Messages end */

  /*  Task/Thread Messages */
  @Override
  @MessageCode("30010") // Timeout Thread waked up
  String descTimeoutThread();

  @Override
  @MessageCode("30011") // Alert Receiver
  String descAlertReceiver();

  /*  Task/Thread Messages end*/

  @Override
  @MessageCode("KeyNotFound")
  String keyNotFound();

  /**
   * These sev-prefixed methods share their keys with infoLevel through sqlDebugLevel at the top of
   * the interface, so both sets return the same text.
   */
  @Override
  @MessageCode("InfoLevel")
  String sevInfoLevel();

  @Override
  @MessageCode("ErrorLevel")
  String sevErrorLevel();

  @Override
  @MessageCode("WarnLevel")
  String sevWarnLevel();

  @Override
  @MessageCode("DebugLevel")
  String sevDebugLevel();

  @Override
  @MessageCode("SqlDebugLevel")
  String sevSqlDebugLevel();

  @Override
  @MessageCode("03100")/* Parsed Credential configuration file */
  String parsedCredentialConfig(Object[] arg1);

  @Override
  @MessageCode("03101")/* Savedd Credential configuration file */
  String savedCredentialConfig(Object[] arg1);

  @Override
  @MessageCode("03102") /* Password rotation for Credential in progress */
  String passwordRotationInProgress(Object[] arg1);


  @Override
  @MessageCode("03103")//  Received sucessful update containing password 
  String receivedPasswordFromCyberArk();

  /**
   * From here the 07xxx codes run one by one from 07000 to 07157. The only repeat is 07011, used
   * by both unsupportedNullResults overloads. 07158 is the first number in this group not used in
   * this interface.
   */
  @Override
  @MessageCode("07000")
  String loadExpressionHandler(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07001")
  String loadExpressionClass(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07002")
  String invalidExpressionMethod(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07003")
  String invalidExpressionTypes(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07004")
  String invalidLeftBoolean();

  @Override
  @MessageCode("07005")
  String invalidRightBoolean();

  @Override
  @MessageCode("07006")
  String invalidLeftNull();

  @Override
  @MessageCode("07007")
  String invalidRightNull();

  @Override
  @MessageCode("07008")
  String invalidNullUse(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07009")
  String invalidExpressionLengths(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07010")
  String expressionMustBeBoolean();

  @Override
  @MessageCode("07011")
  String unsupportedNullResults(Object[] arg1); // Object[] arg1

  /**
   * This no-argument overload has the same 07011 code as the Object[] version above. Java tells
   * the two apart by their parameter lists, but both read the one text, so a change to 07011
   * affects both call forms.
   */
  @Override
  @MessageCode("07011")
  String unsupportedNullResults();

  @Override
  @MessageCode("07012")
  String invalidValNode(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07013")
  String invalidAddOperation(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07014")
  String invalidSubOperation(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07015")
  String invalidMulOperation(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07016")
  String invalidDivOperation(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07017")
  String invalidModOperation(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07018")
  String divideByZero();

  @Override
  @MessageCode("07019")
  String expressionColumnNotFound(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07020")
  String unsupportedDataType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07021")
  String invalidBooleanOrLeft();

  @Override
  @MessageCode("07022")
  String invalidBooleanOrRight();

  @Override
  @MessageCode("07023")
  String invalidBooleanAndLeft();

  @Override
  @MessageCode("07024")
  String invalidBooleanAndRight();

  @Override
  @MessageCode("07025")
  String invalidBooleanNot();

  @Override
  @MessageCode("07026")
  String booleanNotAllowed();

  @Override
  @MessageCode("07027")
  String invalidMethodParam(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07028")
  String compilingClassNode(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07029")
  String codeGenerationOk(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07030")
  String parsingGrammarError();

  @Override
  @MessageCode("07031")
  String parsingTokenError();

  @Override
  @MessageCode("07032")
  String deleteDeMethods();

  @Override
  @MessageCode("07033")
  String deletingMethod(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07034")
  String expressionError();

  @Override
  @MessageCode("07035")
  String beginProcessingClass(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07036")
  String tableParsingError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07037")
  String columnParsingError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07038")
  String expressionMessageDetail(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07039")
  String invalidColumnLength(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07040")
  String unrecognizedDatatype(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07041")
  String expressionFileWriteError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07042")
  String expressionCompileError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07043")
  String expressionOutputReadError();

  @Override
  @MessageCode("07044")
  String javacInterrupted(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07045")
  String javacExecError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07046")
  String exprReferencedClassNotFound(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07047")
  String duplicateMethod();

  @Override
  @MessageCode("07048")
  String expressionMetadataImplementationError();

  @Override
  @MessageCode("07049")
  String expressionIsEmpty();

  @Override
  @MessageCode("07050")
  String badExpressionType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07051")
  String expressionUnexpectedError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07052")
  String literalMustBeInteger(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07053")
  String operandOutOfRange(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07054")
  String expressionHandlerInitializing();

  @Override
  @MessageCode("07055")
  String compileErrorAdvice();

  @Override
  @MessageCode("07056")
  String targetTypeIncompatible(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07057")
  String parameterNotRightType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07058")
  String expressionClassNotFoundAtLoading(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07059")
  String expressionMethodNotFound(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07060")
  String expressionMethodSecurity(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07061")
  String conditionExpression();

  @Override
  @MessageCode("07062")
  String resultExpression();

  @Override
  @MessageCode("07063")
  String procedureExpression();

  @Override
  @MessageCode("07064")
  String listProcedureExpressions(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07065")
  String availableProcedures();

  @Override
  @MessageCode("07066")
  String expressionIdentifierUndefined(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07067")
  String expressionInError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07068")
  String returnStatementError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07069")
  String variableAlreadyDefined(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07070")
  String missingReturnStatement();

  @Override
  @MessageCode("07071")
  String ifStatementMustBeBoolean(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07072")
  String whileMustBeBoolean(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07073")
  String lastStatementNotAReturn();

  @Override
  @MessageCode("07074")
  String variableInitError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07075")
  String invalidDateFormat(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07076")
  String doWhileMustBeBoolean(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07077")
  String forConditionMustBeBoolean(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07078")
  String forInitMustBeAssign(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07079")
  String forUpdateMustBeAssign(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07080")
  String assignMustBeVariable(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07081")
  String variableIsColumn(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07082")
  String switchMustBeInt(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07083")
  String returnMustHaveValue();

  @Override
  @MessageCode("07084")
  String statementIsUnreachable(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07085")
  String caseMustBeInt(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07086")
  String usingNullsAllowedColumn(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07087")
  String nullConvertRequiredColumn(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07088")
  String nullConvertBadType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07089")
  String nullConvertInputsNotNull(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07090")
  String dateFormatRuntimeError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07091")
  String substringRuntimeError(Object[] arg1); // Object[] arg1

  /**
   * substringRuntimeError2 has its own code, 07092, and is not an overload of
   * substringRuntimeError. The two are separate texts.
   */
  @Override
  @MessageCode("07092")
  String substringRuntimeError2(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07093")
  String conditionRuntimeError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07094")
  String resultRuntimeError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07095")
  String numericRuntimeError();

  @Override
  @MessageCode("07096")
  String characterRuntimeError();

  @Override
  @MessageCode("07097")
  String nanRuntimeError();

  @Override
  @MessageCode("07098")
  String assignNotCompatible(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07099")
  String notNullsInProcedure(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07100")
  String errorGeneratingProcedure(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07101")
  String inputArgCanNotBeSet(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07102")
  String substringStartIsZero();

  @Override
  @MessageCode("07103")
  String invalidNullResult();

  @Override
  @MessageCode("07104")
  String invalidColumnReference(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07105")
  String invalidTrimType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07106")
  String invalidTrimChar(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07107")
  String assignmentNotAllowed();

  @Override
  @MessageCode("07108")
  String postfixNotUsedWithName(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07109")
  String postfixColumnIllegal(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07110")
  String invalidConversionTable(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07111")
  String externalMethodNotFound(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07112")
  String incompatibleModelName(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07113")
  String systemMethodNotFound(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07114")
  String invalidColumnScale(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07115")
  String invalidUpdateBeforeValue(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07116")
  String invalidLikeDatatype(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07117")
  String nullNotAllowedInAList(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07118")
  String noBooleanReturn();

  @Override
  @MessageCode("07119")
  String valueMustBeInteger(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07120")
  String malformedClassURL();

  @Override
  @MessageCode("07121")
  String sessionClassPath(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07122")
  String invalidEscapeUse(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07123")
  String datetimeRuntimeError();

  @Override
  @MessageCode("07124")
  String datetimeInvalidError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07125")
  String originalException(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07126")
  String valueNullTgtNotNull(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07127")
  String substituteNullValue();

  @Override
  @MessageCode("07128")
  String illegalCopyMethod(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07129")
  String invalidScaleType(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07130")
  String invalidRoundingScale(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07131")
  String invalidJustifyFlag(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07132")
  String javacCommandUse(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07133")
  String illegalUseOfProcedure();

  @Override
  @MessageCode("07134")
  String expressionHasNullValue(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07135")
  String conditionReturnsFalse();

  @Override
  @MessageCode("07136")
  String expressionPrintDataRow(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07137")
  String expressionBeingProcessed(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07138")
  String expressionHasNoColumn();

  @Override
  @MessageCode("07139")
  String expressionHasColumns();

  @Override
  @MessageCode("07140")
  String expressionColumnValue(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07141")
  String expressionOldValues();

  @Override
  @MessageCode("07142")
  String expressionNewValues();

  @Override
  @MessageCode("07143")
  String invalidTrimName(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07144")
  String trimTypeWarn(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07145")
  String invalidGmtTime1(Object[] arg1); // Object[] arg1

  /**
   * invalidGmtTime1 and invalidGmtTime2 are likewise two separate codes, 07145 and 07146, not
   * variants of one message.
   */
  @Override
  @MessageCode("07146")
  String invalidGmtTime2(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07147")
  String gmtOffsetFormat();

  @Override
  @MessageCode("07148")
  String offsetMustBeLiteral(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07149")
  String offsetBadFormat(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07150")
  String offsetMustBeNumeric(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07151")
  String offsetHoursError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07152")
  String offsetMinutesError(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07153")
  String invalidDelimPosition(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07154")
  String notEnoughMemory();

  @Override
  @MessageCode("07155")
  String versionMismatch(Object[] arg1); // Object[] arg1

  @Override
  @MessageCode("07156")
  String versionMatch(Object[] arg1); // Object[] arg1

  /**
   * malformedURL (07157) and malformedClassURL (07120) are different codes, so each method returns
   * its own text.
   */
  @Override
  @MessageCode("07157")
  String malformedURL();

    /**
     * Codes are five-character strings, so leading zeros are part of the code: "07158" and "7158"
     * are different keys. Within each area the codes in this file rise by one per method, starting
     * here with 07158 through 07171.
     */
    @Override
    @MessageCode("07158")
    String ambiguousColumn(Object[] argsArray);

    @Override
    @MessageCode("07159")
    String classFileWriteProblem(Object[] argsArray);

    @Override
    @MessageCode("07160")
    String expressionSummaryParseError();

    @Override
    @MessageCode("07161")
    String constructJoin(Object[] argsArray);

    @Override
    @MessageCode("07162")
    String joinSqlStatement(Object[] argsArray);

    @Override
    @MessageCode("07163")
    String methodNotAllowedInProcedure(Object[] argsArray);

    @Override
    @MessageCode("07164")
    String codePointNotValid(Object[] argsArray);

    @Override
    @MessageCode("07165")
    String codePointIsNegative(Object[] argsArray);

    @Override
    @MessageCode("07166")
    String invalidCodepointRange(Object[] argsArray);

    @Override
    @MessageCode("07167")
    String invalidNegativeValue(Object[] argsArray);

    @Override
    @MessageCode("07168")
    String newCodepointSameAsOld(Object[] argsArray);

    @Override
    @MessageCode("07169")
    String unicodeLiteralNotAllowed(Object[] argsArray);

    @Override
    @MessageCode("07170")
    String unicodeBackslashInvalid(Object[] argsArray);

    @Override
    @MessageCode("07171")
    String copyJustifyPadChar(Object[] argsArray);

    @Override
    @MessageCode("07910")
    String logOnFailedEncryption();

    /**
     * Credential configuration and CyberArk messages use codes 08100 through 08117.
     */
    @Override
    @MessageCode("08100")
    String credentialConfigReadError(Object[] argsArray);

    @Override
    @MessageCode("08101")
    String credentialConfigParseError(Object[] argsArray);

    @Override
    @MessageCode("08102")
    String credentialConfigWriteError(Object[] argsArray);

    @Override
    @MessageCode("08103")
    String unknownCredentialConfigType(Object[] argsArray);

    @Override
    @MessageCode("08104")
    String unknownHostCyberArkCall(Object[] argsArray);

    @Override
    @MessageCode("08105")
    String failedCyberArkCall(Object[] argsArray);

    @Override
    @MessageCode("08106")
    String unableToCloseHttpClient();

    @Override
    @MessageCode("08107")
    String timedOutPasswordRotation();

    @Override
    @MessageCode("08108")
    String cyberArkErrorResponse(Object[] argsArray);

    @Override
    @MessageCode("08109")
    String cyberArkParseResponseFailure();

    @Override
    @MessageCode("08110")
    String httpTlsInitFailure(Object[] argsArray);

    @Override
    @MessageCode("08111")
    String trustSelfSignedCertWarn();

    @Override
    @MessageCode("08112")
    String logOnFailedCyberArk();

    /**
     * This block is not in numeric order: 08117 is declared between 08112 and 08113. Check the
     * whole 081xx block before choosing the next free code.
     */
    @Override
    @MessageCode("08117")
    String decryptionFailed();

    @Override
    @MessageCode("08113")
    String badCyberArkURL(Object[] argsArray);

    @Override
    @MessageCode("08114")
    String missingConfigFile(Object[] argsArray);

    @Override
    @MessageCode("08115")
    String cannotGetCredentialService();

    @Override
    @MessageCode("08116")
    String cyberArkUnknownResponse(Object[] argsArray);

    /**
     * installationStarted and installationBegin both map to 02600. This one takes no arguments and
     * the other takes argsArray. A change to this code has to be made in both places.
     */
    @Override
    @MessageCode("02600")
    String installationStarted();

    /**
     * installationFailed and installationFail both map to 07600, one without arguments and one
     * with them. In this file an area's failure codes sit 5000 above its progress codes: 02600 +
     * 5000 = 07600. The same spacing holds for main (10000 and 15000), cs (00400 and 05400) and
     * prep (00800 and 05800).
     */
    @Override
    @MessageCode("07600")
    String installationFailed();

    /**
     * Shares 02600 with installationStarted, so both methods resolve to the same code whatever
     * arguments are passed.
     */
    @Override
    @MessageCode("02600")
    String installationBegin(Object[] argsArray);

    /**
     * Installation progress codes continue upward from 02601 to 02615, one per method.
     */
    @Override
    @MessageCode("02601")
    String installationEnded(Object[] argsArray);

    @Override
    @MessageCode("02602")
    String installationReadingProperties(Object[] argsArray);

    @Override
    @MessageCode("02603")
    String installationInitialing();

    @Override
    @MessageCode("02604")
    String installationCreatingDir(Object[] argsArray);

    @Override
    @MessageCode("02605")
    String installationCopyFile(Object[] argsArray);

    @Override
    @MessageCode("02606")
    String installationSaveFile(Object[] argsArray);

    @Override
    @MessageCode("02607")
    String installationArchive1();

    @Override
    @MessageCode("02608")
    String installationMetabase();

    @Override
    @MessageCode("02609")
    String installationCreateConfigFile();

    @Override
    @MessageCode("02610")
    String installationPopulateMetabase();

    @Override
    @MessageCode("02611")
    String installationExecutingSQL(Object[] argsArray);

    @Override
    @MessageCode("02612")
    String installationRemoving();

    @Override
    @MessageCode("02613")
    String installationReadVerificationLog(Object[] argsArray);

    @Override
    @MessageCode("02614")
    String installationVerificationDone();

    @Override
    @MessageCode("02615")
    String installationVerificationBegin();

    /**
     * Shares 07600 with installationFailed. Keep the two in step if this code is renumbered.
     */
    @Override
    @MessageCode("07600")
    String installationFail(Object[] argsArray);

    /**
     * Installation failure codes run upward from 07601 to 07608, mirroring the 026xx progress run
     * 5000 lower.
     */
    @Override
    @MessageCode("07601")
    String installationCreateDirFailed(Object[] argsArray);

    @Override
    @MessageCode("07602")
    String installationKernelInstallPropertiesNotFound();

    @Override
    @MessageCode("07603")
    String connectFail();

    @Override
    @MessageCode("07604")
    String
    installFileNotFoundVerificationNotStart(Object[] argsArray);

    @Override
    @MessageCode("07605")
    String installationVerificationIncomplete();

    @Override
    @MessageCode("07606")
    String installationFileNotFoundError(Object[] argsArray);

    @Override
    @MessageCode("07607")
    String installationVerificationFailed(Object[] argsArray);

    @Override
    @MessageCode("07608")
    String installationErrorResponseInProcessing();

    /**
     * Listener main progress codes run from 10000 through 10009. The matching failure and usage
     * codes start 5000 higher, at 15000.
     */
    @Override
    @MessageCode("10000")
    String mainStarted(Object[] argsArray);

    @Override
    @MessageCode("10001")
    String mainKernelActive(Object[] argsArray);

    @Override
    @MessageCode("10002")
    String mainExecutingCommand(Object[] argsArray);

    @Override
    @MessageCode("10003")
    String descOmniListenerMain();

    @Override
    @MessageCode("10004")
    String mainListeningOn(Object[] argsArray);

    @Override
    @MessageCode("10005")
    String mainGotConnection(Object[] argsArray);

    @Override
    @MessageCode("10006")
    String noKernelRunning();

    @Override
    @MessageCode("10007")
    String startingKernel(Object[] argsArray);

    @Override
    @MessageCode("10008")
    String listenerHostnameMatch(Object[] argsArray);

    @Override
    @MessageCode("10009")
    String msgQueueFull(Object[] argsArray);

    /**
     * 15000 = 10000 + 5000, the same spacing used between the installation progress and failure
     * codes.
     */
    @Override
    @MessageCode("15000")
    String mainUsage();

    @Override
    @MessageCode("15001")
    String mainSecondArgErr();

    @Override
    @MessageCode("15002")
    String mainThirdArgErr();

    @Override
    @MessageCode("15003")
    String mainListenFail(Object[] argsArray);

    @Override
    @MessageCode("15004")
    String mainCannotStart(Object[] argsArray);

    @Override
    @MessageCode("15005")
    String mainInterruptedStart(Object[] argsArray);

    @Override
    @MessageCode("15006")
    String mainTimedOutStart(Object[] argsArray);

    @Override
    @MessageCode("15007")
    String mainStartCMDError(Object[] argsArray);

    @Override
    @MessageCode("15008")
    String couldNotAutoStartKernel(Object[] argsArray);

    @Override
    @MessageCode("15009")
    String mainConflictingNames(Object[] argsArray);

    @Override
    @MessageCode("15010")
    String mainShitKMissingModelName();

    @Override
    @MessageCode("15011")
    String mainGetHostFail();

    @Override
    @MessageCode("15012")
    String mainUnsupportedJavaVersion(Object[] argsArray);

    @Override
    @MessageCode("15013")
    String noMachineHostname(Object[] argsArray);

    @Override
    @MessageCode("15014")
    String listenerHostNameNoMatch(Object[] argsArray);

    /**
     * Capture progress codes run upward from 00400 to 00442, one per method. Failures for the same
     * area start at 05400.
     */
    @Override
    @MessageCode("00400")
    String csStartScan(Object[] argsArray);

    @Override
    @MessageCode("00401")
    String csConnectingToDBMS(Object[] argsArray);

    @Override
    @MessageCode("00402")
    String csConnectedToDBMS(Object[] argsArray);

    @Override
    @MessageCode("00403")
    String csDedServerConnection();

    @Override
    @MessageCode("00404")
    String csWriterInterrupt();

    @Override
    @MessageCode("00405")
    String csClearTran(Object[] argsArray);

    @Override
    @MessageCode("00406")
    String csPipeInterrupt(Object[] argsArray);

    @Override
    @MessageCode("00407")
    String csSQL(Object[] argsArray);

    @Override
    @MessageCode("00408")
    String csDelArchiveLog();

    @Override
    @MessageCode("00409")
    String csCleanerInterrupt();

    @Override
    @MessageCode("00410")
    String csArchivedLogDeleted(Object[] argsArray);

    @Override
    @MessageCode("00411")
    String csArchivedLogDeleteFailed(Object[] argsArray);

    @Override
    @MessageCode("00412")
    String csStartCSThread(Object[] argsArray);

    @Override
    @MessageCode("00413")
    String csShutdownCSThread(Object[] argsArray);

    @Override
    @MessageCode("00414")
    String csStartCSProcess(Object[] argsArray);

    @Override
    @MessageCode("00415")
    String csCsProcessStarted(Object[] argsArray);

    /**
     * The space before the semicolon has no effect on the declaration.
     */
    @Override
    @MessageCode("00416")
    String csCsProcessAlreadyActive(Object[] argsArray) ;

    @Override
    @MessageCode("00417")
    String csNoCsStartupRequired(Object[] argsArray);

    @Override
    @MessageCode("00418")
    String csDescCsMonitor(Object[] argsArray);

    @Override
    @MessageCode("00419")
    String csStartJMProcess();

    @Override
    @MessageCode("00420")
    String csJMProcessStarted();

    @Override
    @MessageCode("00421")
    String csStopJMProcess();

    @Override
    @MessageCode("00422")
    String csJMProcessStopped();

    @Override
    @MessageCode("00423")
    String csDescJMMonitor(Object[] argsArray);

    @Override
    @MessageCode("00424")
    String csSkipOpenTrans();

    @Override
    @MessageCode("00425")
    String csStopCsProcess(Object[] argsArray);

    @Override
    @MessageCode("00426")
    String csCurrentLog(Object[] argsArray);

    @Override
    @MessageCode("00427")
    String csNotDeleted();

    @Override
    @MessageCode("00428")
    String csFileNotFound(Object[] argsArray);

    @Override
    @MessageCode("00429")
    String csReadOpenTran(Object[] argsArray);

    @Override
    @MessageCode("00430")
    String csTranExpired(Object[] argsArray);

    @Override
    @MessageCode("00431")
    String csCantExpireTran(Object[] argsArray);

    @Override
    @MessageCode("00432")
    String csSkipRowMinimumScan(Object[] argsArray);

    @Override
    @MessageCode("00433")
    String csParm(Object[] argsArray);

    @Override
    @MessageCode("00434")
    String csAckShutdownServer(Object[] argsArray);

    @Override
    @MessageCode("00435")
    String csRequestActive(Object[] argsArray);

    @Override
    @MessageCode("00436")
    String csExceededTranCacheSize(Object[] argsArray);

    @Override
    @MessageCode("00437")
    String csLoggroupAdded(Object[] argsArray);

    @Override
    @MessageCode("00438")
    String csMaxTablesInFilter(Object[] argsArray);

    @Override
    @MessageCode("00439")
    String csLoggroupDropped(Object[] argsArray);

    @Override
    @MessageCode("00440")
    String csRelDisable(Object[] argsArray);

    @Override
    @MessageCode("00441")
    String csRelEnable(Object[] argsArray);

    @Override
    @MessageCode("00442")
    String csInitWait();

    /**
     * Capture failure codes begin here, 5000 above csStartScan's 00400, and run upward to 05454.
     * Several declarations in this block split the return type and method name across two lines.
     * That layout does not change the signature.
     */
    @Override
    @MessageCode("05400")
    String
    csDBMSConnectionFailed(Object[] argsArray);

    @Override
    @MessageCode("05401")
    String
    csInitializationFailed(Object[] argsArray);

    @Override
    @MessageCode("05402")
    String csStopTableCaptureFailed();

    @Override
    @MessageCode("05403")
    String
    csStartTableCaptureFailed();

    @Override
    @MessageCode("05404")
    String
    csOracleCSNotStarted();

    @Override
    @MessageCode("05405")
    String
    csDBIsNotArchived();

    @Override
    @MessageCode("05406")
    String
    csMissingLogInfo(Object[] argsArray);

    @Override
    @MessageCode("05407")
    String csNotEnableAllTables();

    @Override
    @MessageCode("05408")
    String csNotDisableAllTables();

    @Override
    @MessageCode("05409")
    String csInvalidCsName(Object[] argsArray);

    @Override
    @MessageCode("05410")
    String csShutdownFailed(Object[] argsArray);

    @Override
    @MessageCode("05411")
    String csStatusQueryFailed(Object[] argsArray);

    @Override
    @MessageCode("05412")
    String csStartFailed(Object[] argsArray);

    @Override
    @MessageCode("05413")
    String csInvalidSequence(Object[] argsArray);

    @Override
    @MessageCode("05414")
    String csCaptureEnableNotPermitted();

    @Override
    @MessageCode("05415")
    String csAllTablesNotEnables();

    @Override
    @MessageCode("05416")
    String
    csQueryReturnedNoRedoLogs();

    @Override
    @MessageCode("05417")
    String csNoRedoLogForScan(Object[] argsArray);

    /**
     * The JM status, start and stop failures (05418 to 05420) belong to the capture area. They
     * match the csStartJMProcess through csJMProcessStopped progress codes, 00419 to 00422.
     */
    @Override
    @MessageCode("05418")
    String csJMStatusQueryFailed(Object[] argsArray);

    @Override
    @MessageCode("05419")
    String csJMStartFailed(Object[] argsArray);

    @Override
    @MessageCode("05420")
    String csJMStopFailed(Object[] argsArray);

    @Override
    @MessageCode("05421")
    String csMaxFatalErrors();

    @Override
    @MessageCode("05422")
    String csCsMonitorStopped();

    @Override
    @MessageCode("05423")
    String csJMMonitorStopped(Object[] argsArray);

    @Override
    @MessageCode("05424")
    String csInternalCSStopped(Object[] argsArray);

    @Override
    @MessageCode("05425")
    String csInvalidCoupler(Object[] argsArray);

    @Override
    @MessageCode("05426")
    String csDoesNotExist(Object[] argsArray);

    @Override
    @MessageCode("05427")
    String csCsMonitorSuspended(Object[] argsArray);

    @Override
    @MessageCode("05428")
    String
    csCsStartTimeout(Object[] argsArray);

    @Override
    @MessageCode("05429")
    String
    csOpenLogFailed(Object[] argsArray);

    @Override
    @MessageCode("05430")
    String
    csLogNotFound(Object[] argsArray);

    @Override
    @MessageCode("05431")
    String
    csResourceBusy(Object[] argsArray);

    @Override
    @MessageCode("05432")
    String
    csInvalidLogId(Object[] argsArray);

    @Override
    @MessageCode("05433")
    String
    csInvalidScanRange();

    @Override
    @MessageCode("05434")
    String
    csRedoCorruption(Object[] argsArray);

    @Override
    @MessageCode("05435")
    String
    csInvalidRowType(Object[] argsArray);

    @Override
    @MessageCode("05436")
    String
    csTableDropped(Object[] argsArray);

    @Override
    @MessageCode("05437")
    String
    csInvalidLogGroupName(Object[] argsArray);

    @Override
    @MessageCode("05438")
    String
    csInvalidLogName(Object[] argsArray);

    @Override
    @MessageCode("05439")
    String
    csInvalidCommitRowType(Object[] argsArray);

    @Override
    @MessageCode("05440")
    String
    csLogGapFound(Object[] argsArray);

    @Override
    @MessageCode("05441")
    String
    csLogSkipped();

    @Override
    @MessageCode("05442")
    String
    csMissingRestartRow();

    /**
     * This method is mapped into the capture failure range even though its name has no cs prefix.
     * Look up the code by number, not by name prefix.
     */
    @Override
    @MessageCode("05443")
    String
    errorCloneLogRow(Object[] argsArray);

    @Override
    @MessageCode("05445")
    String
    csStaleCaptureInfo();

    @Override
    @MessageCode("05446")
    String
    csNotInCaptureList(Object[] argsArray);

    @Override
    @MessageCode("05447")
    String
    csInvalidRequestId(Object[] argsArray);

    @Override
    @MessageCode("05448")
    String
    csInvalidDate(Object[] argsArray);

    @Override
    @MessageCode("05449")
    String
    csColumnAltered(Object[] argsArray);

    @Override
    @MessageCode("05450")
    String
    csColumnAdded(Object[] argsArray);

    @Override
    @MessageCode("05451")
    String
    csColumnModified(Object[] argsArray);

    @Override
    @MessageCode("05452")
    String
    csNonRepColumnDropped(Object[] argsArray);

    @Override
    @MessageCode("05453")
    String
    csSQLServerCsNotStarted();

    /**
     * This is the last capture failure code in this file. The prep and mr messages that follow use
     * 008xx and 058xx for prep and 002xx for mr, following the same 5000 spacing between prep
     * progress and prep failure codes.
     */
    @Override
    @MessageCode("05454")
    String
    csMetadataOutOfSync(Object[] argsArray);


    /**
     * This message is thrown when a request is shutting down on the target
     */
    @Override
    @MessageCode("00803")
    String prepEndRequest(Object[] argsArray);

    /**
     * This message is thrown when a request is being activated on the target
     */
    @Override
    @MessageCode("00806")
    String prepActivateRequest(Object[] argsArray);

    /**
     * This message is thrown when a request is no longer an active alert request
     */
    @Override
    @MessageCode("00808")
    String prepAlertEndRequest(Object[] argsArray);


    /**
     * This message is thrown when there is insufficient information in the pipe to get MessageRouter information
     */
    @Override
    @MessageCode("00809")
    String prepUsingDefaultPath(Object[] argsArray);


    /**
     * This message is thrown when the CS indicates there's data beyond the MR (default or otherwise)
     */
    @Override
    @MessageCode("00810")
    String prepSendDataViaPath(Object[] argsArray);

    /**
     * This message is thrown when the CS indicates there's data and there's no Preparer to handle it
     */
    @Override
    @MessageCode("00813")
    String prepRecreatePM(Object[] argsArray);

    /**
     * This message is thrown when an outbound channel is disabled
     */
    @Override
    @MessageCode("00814")
    String prepDisableOutChan(Object[] argsArray);

    /**
     * This message is thrown when the pipe has become invalid
     */
    @Override
    @MessageCode("05800")
    String prepPipeInvalid();

    /**
     * This message is thrown when an unknown data row is received
     */
    @Override
    @MessageCode("05801")
    String prepUnknownDataRow(Object[] argsArray);

    /**
     * This message is thrown when the row type received is unknown
     */
    @Override
    @MessageCode("05802")
    String prepUnknownControlRow(Object[] argsArray);

    /**
     * This message is thrown when a channel is found to be unexpectedly broken
     */
    @Override
    @MessageCode("05803")
    String prepBrokenChannel(Object[] argsArray);

    /**
     * This message is thrown when the message path contains no valid second hop
     */
    @Override
    @MessageCode("05804")
    String prepNoNextHostInPath(Object[] argsArray);

    /**
     * Thrown when an attempt is made to forward data for an unknown request
     */
    @Override
    @MessageCode("05805")
    String prepUnknownRequestId(Object[] argsArray);

    /**
     * This message is thrown when a request is received that has not been set up or the setup has been forgotten
     */
    @Override
    @MessageCode("05806")
    String prepTargetServerIdInvalid(Object[] argsArray);

    /**
     * This message is thrown when there's an attempt to send an end of transaction to a server not in the model
     */
    @Override
    @MessageCode("05807")
    String prepTargetServerIdInvalidEndTransaction(Object[] argsArray);

    /**
     * This message is thrown when there's an attempt to send CS data to a server not in the model
     */
    @Override
    @MessageCode("05808")
    String prepServerNotFoundAP(Object[] argsArray);

    /**
     * This message is thrown when a channel is terminated
     */
    @Override
    @MessageCode("05809")
    String prepTerminatedChannel(Object[] argsArray);

    /**
     * This message is thrown when an unknown control row is received
     */
    @Override
    @MessageCode("05810")
    String prepUnknownControlRowType(Object[] argsArray);

    /**
     * This message is thrown when a preparer is missing a downstream pipe for the second hop
     */
    @Override
    @MessageCode("05811")
    String prepNoDownstreamDataPipe();

    /**
     * This message is thrown when no refresh stages are needed
     */
    @Override
    @MessageCode("00200")
    String mrKernelUptoLatest(Object[] argsArray);

    /**
     * This message is thrown when the refresh stage has completed successfully.
     */
    @Override
    @MessageCode("00201")
    String mrRefreshStageSuccess(Object[] argsArray);

    /**
     * This message is thrown immediately before active requests are halted prior to a refresh stage
     */
    @Override
    @MessageCode("00202")
    String mrChangeCaptureBlocked(Object[] argsArray);

    /**
     * This message is thrown when change capture is re-enabled after a refresh stage
     */
    @Override
    @MessageCode("00203")
    String mrChangeCaptureReEnabled(Object[] argsArray);

    /**
     * This message is thrown always when saving active requests prior to a refresh stage
     */
    @Override
    @MessageCode("00204")
    String mrSavingActiveRequests();

    /**
     * This message is thrown when a request is saved prior to a refresh stage
     */
    @Override
    @MessageCode("00205")
    String mrRequestSaved(Object[] argsArray);

    /**
     * This message is thrown after a refresh stage in the case active requests are saved (and reactivation follows)
     */
    @Override
    @MessageCode("00206")
    String mrReactivatingRequests();

    /**
     * This message is thrown when waiting for the queue for a channel to clear at shutdown
     */
    @Override
    @MessageCode("00207")
    String mrQueueNotEmptyOK(Object[] argsArray);

    /**
     * This message is thrown when a request is just started
     */
    @Override
    @MessageCode("00208")
    String mrStartingRequest(Object[] argsArray);

    /**
     * This message is thrown when the ACTIVATE request is sent to the host
     */
    @Override
    @MessageCode("00209")
    String mrRequestStarted(Object[] argsArray);

    /**
     * This message reports the number of replication servers for a request
     */
    @Override
    @MessageCode("00210")
    String mrReplServerCount(Object[] argsArray);

    /**
     * This message is thrown when the request is processed successfully: now wait for the queue in the CS to drain
     */
    @Override
    @MessageCode("00211")
    String mrCaptureQueueEmpty(Object[] argsArray);

    /**
     * This message is thrown when we are ready to end the request
     */
    @Override
    @MessageCode("00212")
    String mrRequestEnded(Object[] argsArray);

    /**
     * This message is thrown when we are ready to end the request but timed out
     */
    @Override
    @MessageCode("00213")
    String mrTimeoutRequestEndWait(Object[] argsArray);

    /**
     * This message is thrown when request end is waiting for a running group to end
     */
    @Override
    @MessageCode("00214")
    String mrWaitingRequestEnd(Object[] argsArray);

    /**
     * This message is thrown just before stopping the processing of a request
     */
    @Override
    @MessageCode("00215")
    String mrStoppingRequest(Object[] argsArray);

    /**
     * This message is thrown since we are connecting to the host
     */
    @Override
    @MessageCode("00216")
    String mrConnecting(Object[] argsArray);

    /**
     * This message is thrown when indicating connection succeeded
     */
    @Override
    @MessageCode("00217")
    String mrConnected(Object[] argsArray);

    /**
     * This message is thrown when connection was closed
     */
    @Override
    @MessageCode("00218")
    String mrClosedConnection(Object[] argsArray);

    /**
     * This message is thrown at the beginning of processing a stage (full refresh or incremental)
     */
    @Override
    @MessageCode("00219")
    String mrProcessingStage(Object[] argsArray);

    /**
     * This message is thrown just before disabling capture from the CS
     */
    @Override
    @MessageCode("00220")
    String mrDisablingCapture(Object[] argsArray);

    /**
     * This message is thrown when capture is disabled
     */
    @Override
    @MessageCode("00221")
    String mrDisableCaptureSuccess(Object[] argsArray);

    /**
     * This message is thrown when the CS is reloading the capture state prior to running a stage
     */
    @Override
    @MessageCode("00222")
    String mrReloadCaptureState();

    /**
     * This message is thrown prior to enabling capture to start processing normally again
     */
    @Override
    @MessageCode("00223")
    String mrEnablingCapture(Object[] argsArray);

    /**
     * This message is thrown when capture is re-enabled
     */
    @Override
    @MessageCode("00224")
    String mrEnableCaptureSuccess(Object[] argsArray);

    /**
     * This message is thrown when we find no conflict with running requests
     */
    @Override
    @MessageCode("00225")
    String mrNoRequestConflict();

    /**
     * This message is thrown when a host has been dropped
     */
    @Override
    @MessageCode("00226")
    String mrHostDropped(Object[] argsArray);

    /**
     * This message is thrown when a request is inactive or has ended
     */
    @Override
    @MessageCode("00227")
    String mrRequestInactiveOrEnded(Object[] argsArray);

    /**
     * This message is thrown when given a request that's no longer in the model
     */
    @Override
    @MessageCode("00228")
    String mrRequestNotInModel(Object[] argsArray);

    /**
     * This message is thrown when a refresh stage is about to begin deleting unused Versions
     */
    @Override
    @MessageCode("00229")
    String mrDeletingUnusedVersions();

    /**
     * This message is thrown when a full refresh is used
     */
    @Override
    @MessageCode("00230")
    String mrFullRefreshUsed();

    /**
     * This message is thrown when an incremental refresh is used
     */
    @Override
    @MessageCode("00231")
    String mrIncrementationRefreshUsed();

    /**
     * This message is thrown when a new server is found
     */
    @Override
    @MessageCode("00232")
    String mrNewServer(Object[] argsArray);

    /**
     * This message is thrown when the table has a current version
     */
    @Override
    @MessageCode("00233")
    String mrCurrentVersion(Object[] argsArray);

    /**
     * This message is thrown when a newer version is set for a table
     */
    @Override
    @MessageCode("00234")
    String mrNewestVersion(Object[] argsArray);

    /**
     * This message is thrown at the beginning of a refresh stage
     */
    @Override
    @MessageCode("00235")
    String mrRefreshStarted();

    /**
     * This message is thrown at the end of a successful refresh stage
     */
    @Override
    @MessageCode("00236")
    String mrRefreshEnded();

    /**
     * This message logs SQL used during processing
     */
    @Override
    @MessageCode("00237")
    String mrSQL(Object[] argsArray);

    /**
     * This logging message indicates a wait for the queue to drain.
     */
    @Override
    @MessageCode("00238")
    String mrWaitQueueDrain(Object[] argsArray);

    /**
     * This logging message indicates the queue has drained.
     */
    @Override
    @MessageCode("00239")
    String mrQueueDrained(Object[] argsArray);

    /**
     * This message is thrown just before the CS is started
     */
    @Override
    @MessageCode("00240")
    String mrStartingCS(Object[] argsArray);

    /**
     * This message is thrown after the CS is started
     */
    @Override
    @MessageCode("00241")
    String mrCsStarted(Object[] argsArray);

    /**
     * This message is thrown just before stopping the CS
     */
    @Override
    @MessageCode("00242")
    String mrStoppingCs(Object[] argsArray);

    /**
     * This message is thrown after the CS is stopped
     */
    @Override
    @MessageCode("00243")
    String mrCsStopped(Object[] argsArray);

    /**
     * This message is thrown when there are still requests draining
     */
    @Override
    @MessageCode("00244")
    String mrRequestsToDrain(Object[] argsArray);

/*
 * On-premises message catalogue. Declares the message-code methods for the
 * model refresh, table registration, catalog and kernel groups, each
 * overriding its counterpart in OmniMessages.
 */
    @Override
    @MessageCode("00245")
    String mrRequestsStillInQueues(Object o[]);

    /**
     * Methods that take Object[] receive all their arguments as one untyped array. The number and
     * order of elements must match the message text by convention alone, because the compiler
     * cannot check it.
     */
    @Override
    @MessageCode("00246")
    String mrSkipRequestWithDelfiles(Object o[]);

    @Override
    @MessageCode("00247")
    String mrWaitForDrain(Object o[]);

    @Override
    @MessageCode("00248")
    String mrStillWaitingForDrain(Object o[]);

    @Override
    @MessageCode("00249")
    String mrWaitForScanJob(Object o[]);

    @Override
    @MessageCode("00250")
    String mrStillWaitingForScanJob(Object o[]);

    @Override
    @MessageCode("00251")
    String mrModelSuccessfullyUpdated();

    /**
     * This is the only method taking a single String rather than an Object array, so its one
     * argument is type-checked by the compiler. A caller cannot pass an array here.
     */
    @Override
    @MessageCode("00252")
    String mrModelUpdateFailed(String s);

    @Override
    @MessageCode("00253")
    String mrModelUpdateAborted();

    @Override
    @MessageCode("00254")
    String mrConnectingToListeners();

    @Override
    @MessageCode("00255")
    String mrAllListenersConnected();

    @Override
    @MessageCode("00256")
    String mrAllKernelsConnected();

    @Override
    @MessageCode("00257")
    String mrModelRefreshHasFailed();

    @Override
    @MessageCode("00258")
    String mrShuttingDownRBA(Object[] objs);

    /**
     * The model refresh methods continue here in the 052xx block after the 002xx block above. Both
     * blocks belong to the same mr-prefixed group, so the code prefix alone does not identify the
     * group.
     */
    @Override
    @MessageCode("05200")
    String mrStageTimeout(Object[] objs);

    @Override
    @MessageCode("05201")
    String mrInvalidRefreshArg(Object[] objs);

    @Override
    @MessageCode("05202")
    String mrInvalidRefreshTransition(Object[] objs);

    @Override
    @MessageCode("05203")
    String mrRefreshFailDetails(Object[] objs);

    @Override
    @MessageCode("05204")
    String mrRefreshStageFail(Object[] objs);

    @Override
    @MessageCode("05205")
    String mrConnectFailed(Object[] objs);

    @Override
    @MessageCode("05206")
    String mrChangeCaptureBlockFail(Object[] objs);

    @Override
    @MessageCode("05207")
    String mrMsgFromServer(Object[] objs);

    @Override
    @MessageCode("05208")
    String mrRequestRestartFail(Object[] objs);

    /**
     * The codes 05209, 05231, 05232 and 05233 have similarly named counterparts without the mr
     * prefix: queueNotEmpty, tableMissingInModel, mirrorTableMissingInModel and drainInterrupted.
     * Those counterparts are declared under separate 085xx codes, so the method name's prefix
     * decides which catalogue entry is shown.
     */
    @Override
    @MessageCode("05209")
    String mrQueueNotEmpty(Object[] objs);

    @Override
    @MessageCode("05210")
    String mrUnableGetQueueSize(Object[] objs);

    /**
     * Methods declared with no parameters pass no values at all. Their catalogue text can only be
     * a fixed string.
     */
    @Override
    @MessageCode("05211")
    String mrCopyStillActive(/* no parameters */);

    @Override
    @MessageCode("05212")
    String mrReplStillActive(/* no parameters */);

    @Override
    @MessageCode("05213")
    String mrDisconnectError(Object[] objs);

    @Override
    @MessageCode("05214")
    String mrDisableCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05215")
    String mrRequestConflict(Object[] objs);

    @Override
    @MessageCode("05216")
    String mrFileCleanupFail(Object[] objs);

    @Override
    @MessageCode("05217")
    String mrFatalError(/* no parameters */);

    @Override
    @MessageCode("05218")
    String mrActiveOtherClient(/* no parameters */);

    @Override
    @MessageCode("05219")
    String mrMetabaseCreateFail(Object[] objs);

    @Override
    @MessageCode("05220")
    String mrUnusableDeltaXML(Object[] objs);

    @Override
    @MessageCode("05221")
    String mrDeltaXMLParseError(Object[] objs);

    @Override
    @MessageCode("05222")
    String mrIncorrectXMLVersion(Object[] objs);

    @Override
    @MessageCode("05223")
    String mrAllRequestsInactive(Object[] objs);

    @Override
    @MessageCode("05224")
    String mrSomeRequestsInactive(Object[] objs);

    @Override
    @MessageCode("05225")
    String mrQueuesNotDrained(Object[] objs);

    @Override
    @MessageCode("05226")
    String mrTimeoutCsShutdown(/* no parameters */);

    @Override
    @MessageCode("05227")
    String mrCaptureStateQueryError(Object[] objs);

    @Override
    @MessageCode("05229")
    String mrBlockCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05230")
    String mrDrainCaptureTimeout(/* no parameters */);

    @Override
    @MessageCode("05231")
    String mrTableMissingInModel(Object[] objs);

    @Override
    @MessageCode("05232")
    String mrMirrorTableMissingInModel(Object[] objs);

    @Override
    @MessageCode("05233")
    String mrDrainInterrupted(Object[] objs);

    @Override
    @MessageCode("05234")
    String mrEnableCaptureFailed(/* no parameters */);

    @Override
    @MessageCode("05235")
    String mrModelVersionOutOfSync(Object[] objs);

    @Override
    @MessageCode("05236")
    String mrCDCScanJobTimeout(Object[] objs);

    @Override
    @MessageCode("05237")
    String mrRollbackAgentShutDownFailed(Object[] objs);

    @Override
    @MessageCode("05238")
    String mrRollbackAgentShutDownConnectionFailed(Object[] objs);

    /**
     * Table and request registration task messages occupy the 035xx block. The codes run from
     * 03500 to 03527 and then resume at 03551.
     */
    @Override
    @MessageCode("03500")
    String disconnectInactivity(Object[] objs);

    @Override
    @MessageCode("03501")
    String connectToDBMS(Object[] objs);

    @Override
    @MessageCode("03502")
    String processingTableTask(Object[] objs);

    @Override
    @MessageCode("03503")
    String deregisterBeforeRegister(Object[] objs);

    @Override
    @MessageCode("03504")
    String tableTaskStatus(Object[] objs);

    @Override
    @MessageCode("03505")
    String listTablesPendingCs(Object[] objs);

    @Override
    @MessageCode("03506")
    String cleanupFailedRegistration(/* no parameters */);

    @Override
    @MessageCode("03507")
    String alertRegTableStatus(Object[] objs);

    @Override
    @MessageCode("03508")
    String processingRequestTask(Object[] objs);

    @Override
    @MessageCode("03509")
    String alertRegRequestStatus(Object[] objs);

    @Override
    @MessageCode("03510")
    String listTablesSucceeded(Object[] objs);

    @Override
    @MessageCode("03511")
    String listTablesFailed(Object[] objs);

    @Override
    @MessageCode("03512")
    String taskRegistration(/* no parameters */);

    @Override
    @MessageCode("03513")
    String taskDeregistration(/* no parameters */);

    @Override
    @MessageCode("03514")
    String taskStatusFailure(/* no parameters */);

    @Override
    @MessageCode("03515")
    String taskStatusSuccess(/* no parameters */);

    @Override
    @MessageCode("03516")
    String taskStatusPartialSuccess(/* no parameters */);

    @Override
    @MessageCode("03517")
    String tableAssignedTocs(Object[] objs);

    @Override
    @MessageCode("03518")
    String currentOperation(Object[] objs);

    @Override
    @MessageCode("03519")
    String oraVersion(Object[] objs);

    @Override
    @MessageCode("03520")
    String connectToDBMSCatalogContext(Object[] objs);

    @Override
    @MessageCode("03521")
    String connectedToDBMS(Object[] objs);

    @Override
    @MessageCode("03522")
    String taskStatusPendingCs(/* no parameters */);

    @Override
    @MessageCode("03523")
    String taskStatusPartialPendingCs(/* no parameters */);

    @Override
    @MessageCode("03524")
    String taskBlockCapture(/* no parameters */);

    @Override
    @MessageCode("03525")
    String taskRemoveCapture(/* no parameters */);

    @Override
    @MessageCode("03526")
    String taskDrainCapture(/* no parameters */);

    @Override
    @MessageCode("03527")
    String startingRequest(Object[] objs);

    @Override
    @MessageCode("03551")
    String noTriggersOnBaseTable(Object[] objs);

    @Override
    @MessageCode("03552")
    String triggersOnBaseTable(Object[] objs);

    @Override
    @MessageCode("03553")
    String droppingReplicationTriggers(Object[] objs);

    @Override
    @MessageCode("03554")
    String restoringUserTriggers();

    @Override
    @MessageCode("03555")
    String deregisterUnregisteredTable(Object[] objs);

    @Override
    @MessageCode("03556")
    String startingDeregistration();

    @Override
    @MessageCode("03557")
    String markDeregisteredInSpiteOfErrors();

    @Override
    @MessageCode("03558")
    String deregisterTableWithoutRpRel();

    @Override
    @MessageCode("03559")
    String tableAlreadyRegistered();

    @Override
    @MessageCode("03560")
    String createShadowUpdateProc(Object[] objs);

    @Override
    @MessageCode("03561")
    String createReplicationTriggers(Object[] objs);

    @Override
    @MessageCode("03562")
    String createReplPackage( Object[] objs );

    @Override
    @MessageCode("03563")
    String createShadowTrigger();

    @Override
    @MessageCode("03564")
    String alterDataCapture(Object[] objs);

    @Override
    @MessageCode("03565")
    String createReplicationLogGroups(Object[] objs);

    /**
     * The names RequestLock and AcquiredLock begin with a capital letter, unlike the rest of the
     * interface. Callers must use exactly these names, and OmniMessages must declare the same
     * names.
     */
    @Override
    @MessageCode("03566")
    String RequestLock();

    @Override
    @MessageCode("03567")
    String AcquiredLock();

    /**
     * Catalog and registration error messages occupy the 085xx block, from 08500 through 08583.
     */
    @Override
    @MessageCode("08500")
    String dbmsConnectError(Object[] objs);

    @Override
    @MessageCode("08501")
    String regCatalogLoadError(Object[] objs);

    @Override
    @MessageCode("08502")
    String regCatalogMissingError(Object[] objs);

    @Override
    @MessageCode("08503")
    String deregistrationFailed(Object[] objs);

    @Override
    @MessageCode("08504")
    String registrationFailed(Object[] objs);

    @Override
    @MessageCode("08505")
    String dumpOutOpenError(Object[] objs);

    @Override
    @MessageCode("08506")
    String dbmsDisconnectError(/* no parameters */);

    @Override
    @MessageCode("08507")
    String metabaseInconsistency(Object[] objs);

    @Override
    @MessageCode("08508")
    String metabaseInfoMissing(/* no parameters */);

    @Override
    @MessageCode("08509")
    String tableMissingInModel(Object[] objs);

    @Override
    @MessageCode("08510")
    String registeredStateUpdateError(Object[] objs);

    @Override
    @MessageCode("08511")
    String shadowUpdateProcCatalogError(/* no parameters */);

    /**
     * This overload and the no-parameter one below both map to code 08512. The same catalogue
     * entry is therefore rendered in one case with an argument array and in the other case with
     * none. If the code on one of them changes, the two overloads will point at different entries.
     */
    @Override
    @MessageCode("08512")
    String shadowUpdateProcCreateError(Object[] objs);

    /**
     * This declaration shares code 08512 with the Object[] overload above. The two are
     * distinguished only by their parameter lists.
     */
    @Override
    @MessageCode("08512")
    String shadowUpdateProcCreateError(/* no parameters */);

    @Override
    @MessageCode("08513")
    String tableDoesNotExistError(Object[] objs);

    @Override
    @MessageCode("08514")
    String templateProcessingError(Object[] objs);

    @Override
    @MessageCode("08515")
    String databaseError(Object[] objs);

    @Override
    @MessageCode("08516")
    String dropTriggerError(Object[] objs);

    @Override
    @MessageCode("08517")
    String replTriggerParseError();

    @Override
    @MessageCode("08518")
    String userTriggerRestoreError(Object[] objs);

    @Override
    @MessageCode("08519")
    String userTriggerRestoreError2(/* no parameters */);

    @Override
    @MessageCode("08520")
    String invalidRegCatalogDataError(Object[] objs);

    @Override
    @MessageCode("08521")
    String regCatalogReadError(Object[] objs);

    @Override
    @MessageCode("08522")
    String regCatalogEntryAndError(Object[] objs);

    @Override
    @MessageCode("08523")
    String regCatalogDeleteError(Object[] objs);

    @Override
    @MessageCode("08524")
    String savedUserTriggerMissingError(/* no parameters */);

    @Override
    @MessageCode("08525")
    String savedUserTriggerTextReadError(Object[] objs);

    @Override
    @MessageCode("08526")
    String invalidObjectTypeForDropError(Object[] objs);

    @Override
    @MessageCode("08527")
    String dropObjectError(Object[] objs);

    @Override
    @MessageCode("08528")
    String missingRestoreLineError(Object[] objs);

    @Override
    @MessageCode("08529")
    String missingReplTriggersError(Object[] objs);

    @Override
    @MessageCode("08530")
    String unexpectedUserTriggersError(Object[] objs);

    @Override
    @MessageCode("08531")
    String incompleteRegCatalogError(Object[] objs);

    @Override
    @MessageCode("08532")
    String replPackageCreateError(Object[] objs);

    @Override
    @MessageCode("08533")
    String shadowTriggerCreateError();

    @Override
    @MessageCode("08534")
    String replTriggerCreateError(Object[] objs);

    @Override
    @MessageCode("08535")
    String switchDbContextError(Object[] objs);

    @Override
    @MessageCode("08536")
    String connectionPropertySetupError( /* no parameters */);

    @Override
    @MessageCode("08537")
    String templatesFromJar( Object[] objs );

    @Override
    @MessageCode("08538")
    String templatesFromCurDir( Object[] objs );

    @Override
    @MessageCode("08539")
    String noSourceTablesForRequest( /* no parameters */ );

    @Override
    @MessageCode("08540")
    String objectCreateError( Object[] objs  );

    @Override
    @MessageCode("08541")
    String unknownError( /* no parameters */ );

    @Override
    @MessageCode("08542")
    String unexpectedError( /* no parameters */ );

    @Override
    @MessageCode("08543")
    String invalidTableName( Object[] objs  );

    @Override
    @MessageCode("08544")
    String extractErrorNonRepTrigger( /* no parameters */ );

    @Override
    @MessageCode("08545")
    String saveTrigTextFail( /* no parameters */ );

    @Override
    @MessageCode("08546")
    String insertCatalogEntryFail( /* no parameters */ );

    @Override
    @MessageCode("08547")
    String catInvalidObjectType( Object[] objs );

    @Override
    @MessageCode("08548")
    String catInvalidOwnerType( Object[] objs );

    @Override
    @MessageCode("08549")
    String catNonUserTrigger( /* no parameters */ );

    @Override
    @MessageCode("08550")
    String invalidTaskType( Object[] objs );

    @Override
    @MessageCode("08551")
    String repTrigInRepTrigError( /* no parameters */ );

    @Override
    @MessageCode("08552")
    String extractFromUserTrigger( /* no parameters */ );

    @Override
    @MessageCode("08553")
    String genEmbedTextError( Object[] objs );

    @Override
    @MessageCode("08554")
    String extractEmbedTextError( Object[] objs );

    @Override
    @MessageCode("08555")
    String noEndFence( /* no parameters */ );

    @Override
    @MessageCode("08556")
    String noBeginFence( /* no parameters */ );

    @Override
    @MessageCode("08557")
    String onceBlockFromUserTrig( /* no parameters */ );

    @Override
    @MessageCode("08558")
    String noCatSep( /* no parameters */ );

    @Override
    @MessageCode("08559")
    String templateExpandError( Object[] objs );

    @Override
    @MessageCode( "08560" )
    String errorAtOrNear( Object[] objs );

    @Override
    @MessageCode( "08561" )
    String invalidSQL( /* no parameters */ );

    @Override
    @MessageCode( "08562" )
    String parseUserTrigger( Object[] objs );

    @Override
    @MessageCode( "08563" )
    String disableParseIllegal( Object[] objs );

    @Override
    @MessageCode( "08564" )
    String versionDiscFail( Object[] objs );

    @Override
    @MessageCode( "08565" )
    String storedProcCreateError( Object[] objs );

    @Override
    @MessageCode( "08566" )
    String triggerCreateError( Object[] objs );

    @Override
    @MessageCode( "08567" )
    String triggerRestoreFail( Object[] objs );

    @Override
    @MessageCode( "08568" )
    String missingReplLogGroupsError( Object[] objs );

    @Override
    @MessageCode( "08569" )
    String noLogGroupsOnBaseTable( Object[] objs );

    @Override
    @MessageCode( "08570" )
    String logGroupsOnBaseTable( Object[] objs );

    @Override
    @MessageCode( "08571" )
    String droppingLogGroup( Object[] objs );

    @Override
    @MessageCode( "08572" )
    String dropLogGroupError( Object[] objs );

    @Override
    @MessageCode( "08573" )
    String replLogGroupCreateError( Object[] objs );

    @Override
    @MessageCode( "08574" )
    String longColumnTableAlwaysOn( /* no parameters */ );

    @Override
    @MessageCode( "08575" )
    String blockCaptureFailed( Object[] objs );

    @Override
    @MessageCode( "08576" )
    String drainCaptureFailed( Object[] objs );

    /**
     * This method and mrQueueNotEmpty (05209) carry different codes despite their similar names.
     * The same holds for drainInterrupted and mrDrainInterrupted (05233), and for
     * mirrorTableMissingInModel and mrMirrorTableMissingInModel (05232).
     */
    @Override
    @MessageCode( "08577" )
    String queueNotEmpty( Object[] objs );

    @Override
    @MessageCode( "08578" )
    String drainInterrupted( Object[] objs );

    @Override
    @MessageCode( "08579" )
    String drainRequestInterrupted( /* no parameters */ );

    @Override
    @MessageCode( "08580" )
    String mirrorTableMissingInModel( Object[] objs );

    @Override
    @MessageCode( "08581" )
    String mirrorTableNotDrained( Object[] objs );

    @Override
    @MessageCode( "08582" )
    String deregCleaupComplete( Object[] objs );

    @Override
    @MessageCode( "08583" )
    String deregCleanupFailed( Object[] objs );

    /**
     * Output the amount of free memory
     */

    @Override
    @MessageCode( "00001" )
    String freeMemory( Object[] objs );

    /**
     * Kernel startup and runtime messages use the low 000xx codes, beginning with freeMemory at
     * 00001.
     */
    @Override
    @MessageCode( "00002" )
    String lakeViewPresents( Object[] objs );

    @Override
    @MessageCode( "00003" )
    String coreTitle( Object[] objs );

    @Override
    @MessageCode( "00004" )
    String executingOn( Object[] objs );

    @Override
    @MessageCode( "00005" )
    String connectAttempt( Object[] objs );

    @Override
    @MessageCode( "00006" )
    String coreStarted( Object[] objs );

    @Override
    @MessageCode( "00007" )
    String validatingModel( Object[] objs );

    @Override
    @MessageCode( "00008" )
    String validationDone( Object[] objs );

    @Override
    @MessageCode( "00009" )
    String exprProcessingDone( );

    @Override
    @MessageCode( "00010" )
    String currentMemory( Object[] objs );

    @Override
    @MessageCode( "00012" )
    String stringSent( Object[] objs );

    @Override
    @MessageCode( "00013" )
    String stringReceived( Object[] objs );

    @Override
    @MessageCode( "00014" )
    String messagingSocketClosedExit();

    @Override
    @MessageCode( "00015" )
    String connectionAccepted( Object[] objs );

    @Override
    @MessageCode( "00016" )
    String lineOfStars();

    @Override
    @MessageCode( "00017" )
    String emptyPersistorFile(Object[] objs);

    @Override
    @MessageCode( "00018" )
    String persistorFileNotFound(Object[] objs);

    @Override
    @MessageCode( "00019" )
    String oldTempFilesDeleted(Object[] objs);

    @Override
    @MessageCode( "00020" )
    String kernelJVMVersion(Object[] objs);

    /**
     * Code numbering in this block continues at 00026 after kernelJVMVersion at 00020.
     */
    @Override
    @MessageCode( "00026" )
    String kernelUsage( /* no parameters */ );

    @Override
    @MessageCode( "00027" )
    String kernelModeNormal( /* no parameters */ );

    @Override
    @MessageCode( "00028" )
    String kernelModeForRefresh( /* no parameters */ );

    @Override
    @MessageCode( "00029" )
    String kernelModelName( Object[] objs );

    @Override
    @MessageCode( "00030" )
    String kernel( Object[] objs );

    @Override
    @MessageCode( "00031" )
    String listener( Object[] objs );

    @Override
    @MessageCode( "00032" )
    String definedParameter( Object[] objs );

    @Override
    @MessageCode( "00033" )
    String clArgument( Object[] objs );

    @Override
    @MessageCode( "00034" )
    String interruptWaitingServerRequestMonitor( Object[] objs );

    /**
     * Request manager messages use the rm prefix and the 001xx block. The logging-level codes here
     * are 00100, 00102, 00104, 00106 and 00107. After those, the codes run without gaps from 00108
     * to 00127.
     */
    @Override
    @MessageCode( "00100" )
    String rmDebugLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00102" )
    String rmWarnLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00104" )
    String rmInfoLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00106" )
    String rmSqlDebugLoggingOn( /* no parameters */ );

    @Override
    @MessageCode( "00107" )
    String rmSqlDebugLoggingOff( /* no parameters */ );

    /**
     * The codes rmNeedEnableCapture and rmCaptureStateOk take argument arrays. The related
     * rmReqAlreadyActive and rmStartingRequestForDrain take none, so their text cannot name a
     * request.
     */
    @Override
    @MessageCode( "00108" )
    String rmNeedEnableCapture( Object[] objs );

    @Override
    @MessageCode( "00109" )
    String rmCaptureStateOk( Object[] objs );

    @Override
    @MessageCode( "00110" )
    String rmReceivedRequest( Object[] objs );

    @Override
    @MessageCode( "00111" )
    String rmAlertSchedReqResponse( Object[] objs );

    @Override
    @MessageCode( "00112" )
    String rmAlertRequestActive( Object[] objs );

    @Override
    @MessageCode( "00113" )
    String rmAlertRequestInactive( Object[] objs );

    @Override
    @MessageCode( "00114" )
    String rmRequestSchedulerStart( Object[] objs );

    @Override
    @MessageCode( "00115" )
    String rmRequestSchedulerStop( Object[] objs );

    @Override
    @MessageCode( "00116" )
    String rmTermModelRefreshSession( /* no parameters */ );

    @Override
    @MessageCode( "00117" )
    String rmIgnoreSchStopManualReq( Object[] objs );

    @Override
    @MessageCode( "00118" )
    String rmCompNoMatchSessionId( Object[] objs );

    @Override
    @MessageCode( "00119" )
    String rmExistingComShutDown( Object[] objs );

    @Override
    @MessageCode( "00120" )
    String rmReqAlreadyActive( /* no parameters */ );

    @Override
    @MessageCode( "00121" )
    String rmStartRequiredCs( Object[] objs );

    @Override
    @MessageCode( "00122" )
    String rmCompletedCsRegister( Object[] objs );

    @Override
    @MessageCode( "00123" )
    String rmDeferredTableRegister( Object[] objs );

    @Override
    @MessageCode( "00124" )
    String rmQueueDelSubmitted( Object[] objs );

    @Override
    @MessageCode( "00125" )
    String rmQueueStatsTimeout( Object[] objs );

    @Override
    @MessageCode( "00126" )
    String rmStartingRequestForDrain( /* no parameters */ );

    @Override
    @MessageCode( "00127" )
    String rmAlertRequestCompleted( Object[] objs );

    /**
     * Task scheduler messages use the ts prefix and the 003xx block, from 00300 to 00306.
     */
    @Override
    @MessageCode( "00300" )
    String tsExecutingTask( Object[] objs );

    @Override
    @MessageCode( "00301" )
    String tsCancelingTask( Object[] objs );

    @Override
    @MessageCode( "00302" )
    String tsSchedulingTaskNoRepeat( Object[] objs );

    /**
     * Unlike tsSchedulingTaskNoRepeat above, the repeating variant takes no arguments. Its text
     * therefore cannot include the details that the non-repeating form is given.
     */
    @Override
    @MessageCode( "00303" )
    String tsSchedulingTaskWithRepeat( /* no parameters */ );

    @Override
    @MessageCode( "00304" )
    String tsCancelingAllTasks( /* no parameters */ );

    @Override
    @MessageCode( "00305" )
    String tsAdjustingTaskSchedule( Object[] objs );

    @Override
    @MessageCode( "00306" )
    String tsGmtOffsetNotChanged( Object[] objs );

    //
    // Thread descriptions
    //

    @Override
    @MessageCode( "00500" )
    String descKernelListener( );

    /**
     * Thread description texts occupy the 005xx block. Like descKernelListener above, these take
     * no arguments, so each is a fixed label.
     */
    @Override
    @MessageCode( "00501" )
    String descMessageReceiver( );

    @Override
    @MessageCode( "00502" )
    String descMessagePumpKernel( );

/*
 * Localized message lookups. Each method overrides a message method and is tied to a message
 * code, for components, channels, the retriever, sender, receiver and feedback handling, and
 * memory and file errors.
 */

    @Override @MessageCode("00503") String descMessagePumpListener(Object[] objects);
    @Override @MessageCode("00504") String descPreparer(Object[] objects);
    @Override @MessageCode("00505") String descSender(Object[] objects);
    @Override @MessageCode("00506") String descFeedbackReceiver(Object[] objects);
    @Override @MessageCode("00507") String descFeedbackSender(Object[] objects);
    @Override @MessageCode("00508") String descCopyRetriever(Object[] objects);
    @Override @MessageCode("00509") String descChangeRetriever(Object[] objects);
    /**
     * Methods without parameters give fixed text. Methods taking Object[] receive their values as
     * one explicit array rather than varargs, so callers build the array themselves.
     */
    @Override @MessageCode("00510") String descQueueCleaner();
    @Override @MessageCode("00511") String descCopyApplier(Object[] objects);
    @Override @MessageCode("00512") String descChangeApplier(Object[] objects);
    @Override @MessageCode("00513") String descReceiver(Object[] objects);
    @Override @MessageCode("00514") String descRegistrationComponent(Object[] objects);
    @Override @MessageCode("00515") String descRowRouter(Object[] objects);
    @Override @MessageCode("00516") String descApplyDispatcher(Object[] objects);
    @Override @MessageCode("00517") String descRequestManager();
    @Override @MessageCode("00518") String descCaptureStateLoader(Object[] objects);
    @Override @MessageCode("00519") String descModelRefresher();
    @Override @MessageCode("00520") String descSyncRetriever(Object[] objects);
    @Override @MessageCode("00521") String descSyncApplier(Object[] objects);
    @Override @MessageCode("00522") String descQueueClip();
    @Override @MessageCode("00523") String descConnCache();
    @Override @MessageCode("00524") String descServerRequestMonitor();

    /**
     * The 006xx block covers the retriever. No code here is used by more than one method; reusing
     * one for a new method would tie two lookups to the same code.
     */
    @Override @MessageCode("00600") String retIntStopReq(Object[] objects);

    @Override @MessageCode("00601") String retSqlToExecute(Object[] objects);
    @Override @MessageCode("00602") String retCopyRetrieveSuccess(Object[] objects);
    @Override @MessageCode("00603") String retSendCopyEof(Object[] objects);

    /**
     * The methods in this block differ in arity: 00604 takes no arguments, while 00605 to 00607
     * take an array.
     */
    @Override @MessageCode("00604") String retFetchingDt2Row();
    @Override @MessageCode("00605") String retFetchedDt2Details(Object[] objects);
    @Override @MessageCode("00606") String retFetchedDt2Old(Object[] objects);
    @Override @MessageCode("00607") String retFetchedDt2New(Object[] objects);
    @Override @MessageCode("00608") String retConnectingToDbms(Object[] objects);
    @Override @MessageCode("00609") String retConnectedToDbms(Object[] objects);
    @Override @MessageCode("00610") String retPipeFullPartialTran(Object[] objects);
    @Override @MessageCode("00611") String retSendingCopyCommit(Object[] objects);

    @Override @MessageCode("00612") String retCancelledCopyCompleteMessage(Object[] objects);
    @Override @MessageCode("00613") String retExecutingStatement(Object[] objects);
    @Override @MessageCode("00614") String retCrqReadCount(Object[] objects);
    @Override @MessageCode("00615") String retFetchedCrqDetails(Object[] objects);
    @Override @MessageCode("00616") String retRpTransReadCount(Object[] objects);
    @Override @MessageCode("00617") String retFetchedRpTranDetails(Object[] objects);
    @Override @MessageCode("00618") String retRpLockerReadCount(Object[] objects);
    @Override @MessageCode("00619") String retMirrorReadCount(Object[] objects);

    @Override @MessageCode("00620") String retCopyNoTable(Object[] objects);
    @Override @MessageCode("00621") String retCopyingTable(Object[] objects);
    @Override @MessageCode("00622") String retDefaultIsolation(Object[] objects);
    @Override @MessageCode("00623") String retNewIsolation(Object[] objects);
    /**
     * Codes 00624 to 00629 are fixed labels and take no arguments, including the none and unknown
     * cases. The isolation messages 00622 and 00623 take arguments instead.
     */
    @Override @MessageCode("00624") String retIsoNone();
    @Override @MessageCode("00625") String retIsoUnknown();
    @Override @MessageCode("00626") String retIsoDirtyRead();
    @Override @MessageCode("00627") String retIsoReadCommitted();
    @Override @MessageCode("00628") String retIsoRepeatableRead();
    @Override @MessageCode("00629") String retIsoSerializable();
    @Override @MessageCode("00630") String retDt2ReadCount(Object[] objects);
    @Override @MessageCode("00631") String retCopyProgress(Object[] objects);
    @Override @MessageCode("00632") String retCopyTableDone(Object[] objects);
    @Override @MessageCode("00633") String retContSyncRepPhase(Object[] objects);
    @Override @MessageCode("00634") String retTranSkipped(Object[] objects);
    @Override @MessageCode("00635") String retCrqSkipped();
    @Override @MessageCode("00636") String retMirrorSkipped();
    @Override @MessageCode("00637") String retEndResultSet(Object[] objects);
    @Override @MessageCode("00638") String retRplogRowInError(Object[] objects);

    /**
     * Codes 00639 to 00641 each have a counterpart at 00664 to 00666 whose name adds SessionId.
     * Each of the six has its own code.
     */
    @Override @MessageCode("00639") String retIgnoringBrokenChannel(Object[] objects);
    @Override @MessageCode("00640") String retIgnoringRestoredChannel(Object[] objects);
    @Override @MessageCode("00641") String retIgnoringTerminatedChannel(Object[] objects);
    @Override @MessageCode("00642") String retSyncNoTables();
    @Override @MessageCode("00643") String retSyncEndingSuccess(Object[] objects);
    @Override @MessageCode("00644") String retSyncWillContinue(Object[] objects);
    @Override @MessageCode("00645") String retBeginSyncCopy(Object[] objects);
    @Override @MessageCode("00646") String retCopyWaitCompleteMessage(Object[] objects);
    @Override @MessageCode("00647") String retCopyMessageSuccess(Object[] objects);

    @Override @MessageCode("00648") String retIntGotCopyMessage(Object[] objects);
    @Override @MessageCode("00649") String retAckShutdownRequest(Object[] objects);
    @Override @MessageCode("00650") String retIntWaitCopyComplete(Object[] objects);
    @Override @MessageCode("00651") String retCopySuccess(Object[] objects);
    @Override @MessageCode("00652") String retSettingSyncSuccess(Object[] objects);
    @Override @MessageCode("00653") String retSchedCopyCompleteMessage(Object[] objects);
    @Override @MessageCode("00654") String retRestoreChan(Object[] objects);
    @Override @MessageCode("00655") String retAlreadySentCopyCompleteMessage();
    @Override @MessageCode("00656") String retSendingEndSyncCopy(Object[] objects);
    @Override @MessageCode("00657") String retIntSendingEndSyncCopy(Object[] objects);

    @Override @MessageCode("00658") String retTerminatedChan(Object[] objects);
    @Override @MessageCode("00659") String retFiniCopyRetrieve(Object[] objects);
    @Override @MessageCode("00660") String retSkipCount(Object[] objects);
    @Override @MessageCode("00661") String retAckStopRequest(Object[] objects);
    @Override @MessageCode("00662") String retSendingEor(Object[] objects);
    @Override @MessageCode("00663") String retSkipGroup(Object[] objects);
    @Override @MessageCode("00664") String retIgnoringBrokChannelSessionId(Object[] objects);
    @Override @MessageCode("00665") String retIgnoringRstrChannelSessionId(Object[] objects);
    @Override @MessageCode("00666") String retIgnoringTermChannelSessionId(Object[] objects);
    @Override @MessageCode("00667") String retSkipCrqs(Object[] objects);

    /**
     * Numbering is not contiguous: 00668 is not assigned in this interface, so 00669 follows
     * 00667.
     */
    @Override @MessageCode("00669") String retSendResync(Object[] objects);
    @Override @MessageCode("00670") String retTermDbmsConn(Object[] objects);
    @Override @MessageCode("00671") String retSignalPipeDestroyed(Object[] objects);
    @Override @MessageCode("00672") String retSignalBrokenChannel(Object[] objects);
    @Override @MessageCode("00673") String retSignalRestoredChannel(Object[] objects);
    @Override @MessageCode("00674") String retSignalTerminatedChannel(Object[] objects);
    @Override @MessageCode("00675") String retSendingTermRequest(Object[] objects);
    @Override @MessageCode("00676") String retFetchedMirrorDetails(Object[] objects);
    @Override @MessageCode("00677") String retMirrorCountError();
    @Override @MessageCode("00678") String retMirrorLockWait(Object[] objects);
    @Override @MessageCode("00679") String retMirrorLockFailed(Object[] objects);

    @Override @MessageCode("00680") String retRpLogReadCount(Object[] objects);
    @Override @MessageCode("00681") String retTableQueryRetryNeeded(Object[] objects);
    @Override @MessageCode("00682") String retTimeoutError(Object[] objects);
    @Override @MessageCode("00683") String retWhereClause(Object[] objects);
    @Override @MessageCode("00684") String retConnectedSuccess(Object[] objects);
    @Override @MessageCode("00685") String retFetchedLogDb2Details(Object[] objects);
    @Override @MessageCode("00686") String retWaitForSave();
    @Override @MessageCode("00687") String retRpDataReadCount(Object[] objects);
    @Override @MessageCode("00688") String retRpDataRowInError(Object[] objects);

    /**
     * The 010xx block covers the sender and the enabling and disabling of channels. Codes within a
     * block need not be consecutive; 01002, 01005 and 01006 are among those not assigned here.
     */
    @Override @MessageCode("01001") String sendingToHost();
    @Override @MessageCode("01003") String senderShutdownActive();
    @Override @MessageCode("01004") String senderInterruptedWaiting();
    @Override @MessageCode("01007") String senderEnteringReadLoop(Object[] objects);
    @Override @MessageCode("01008") String senderContactingServer(Object[] objects);
    @Override @MessageCode("01009") String senderContactingServerSsl(Object[] objects);
    @Override @MessageCode("01010") String targetConnectionOk(Object[] objects);
    @Override @MessageCode("01013") String senderReconnectSuccess(Object[] objects);
    @Override @MessageCode("01014") String senderReconnectAttempt(Object[] objects);
    @Override @MessageCode("01015") String senderSleepInterrupted();
    @Override @MessageCode("01016") String senderReconnectFailed(Object[] objects);
    @Override @MessageCode("01020") String senderCloseError();
    @Override @MessageCode("01021") String senderFeedbackReceiver();
    @Override @MessageCode("01022") String senderInputPipe(Object[] objects);
    @Override @MessageCode("01023") String senderConnectionLostNotice();
    @Override @MessageCode("01024") String disabledAllChannels();
    @Override @MessageCode("01025") String enabledAllChannels();
    @Override @MessageCode("01026") String disabledChannel();
    @Override @MessageCode("01027") String enabledChannel();

    /**
     * The 011xx block covers the feedback receiver. All five methods here are tied to the codes
     * 01100 to 01104.
     */
    @Override @MessageCode("01100") String feedbackReceiverIoError(Object[] objects);
    @Override @MessageCode("01101") String feedbackReceiverShutdown();
    @Override @MessageCode("01102") String feedbackReceiverExit();
    @Override @MessageCode("01103") String feedbackReceiverMessageError(Object[] objects);
    @Override @MessageCode("01104") String feedbackReceiverEndStream();

    /**
     * The feedback sender's 013xx block is declared above the receiver's 012xx block. Each method
     * is tied to its code by its annotation, so declaration order does not follow code order.
     */
    @Override @MessageCode("01300") String feedbackSenderExit();
    @Override @MessageCode("01301") String feedbackSenderIoError(Object[] objects);
    @Override @MessageCode("01303") String feedbackSenderShutdown();
    @Override @MessageCode("01304") String feedbackSenderInterested(Object[] objects);
    @Override @MessageCode("01305") String feedbackSenderNotInterested(Object[] objects);
    @Override @MessageCode("01306") String feedbackSenderUnknownMessage();

    /**
     * The receiver codes in this block start at 01202, and 01200 and 01201 are not assigned in
     * this interface.
     */
    @Override @MessageCode("01202") String receiverIsInitialized(Object[] objects);
    @Override @MessageCode("01207") String receiverFeedbackSender();
    @Override @MessageCode("01210") String receiverShuttingDown();
    @Override @MessageCode("01211") String receiverWasInterrupted();
    @Override @MessageCode("01212") String receiverPipeFull(Object[] objects);
    @Override @MessageCode("01213") String receiverReadEof();
    @Override @MessageCode("01214") String receiverWaitPipe();
    @Override @MessageCode("01215") String receiverPipeContinue();

    /**
     * Codes 02400, 02401 and 02500 take no arguments.
     */
    @Override @MessageCode("02400") String adNullChannel();
    @Override @MessageCode("02401") String adRequestState();
    @Override @MessageCode("02500") String rowRouterNullChannel();

    /**
     * The 0255x codes share the 025xx range with rowRouterNullChannel, under the csl prefix
     * instead.
     */
    @Override @MessageCode("02550") String cslConnectingToServer(Object[] objects);
    @Override @MessageCode("02551") String cslDisConnectingFromServer(Object[] objects);
    @Override @MessageCode("02552") String cslLoadedCaptureInfo(Object[] objects);
    @Override @MessageCode("02553") String cslLostConnection(Object[] objects);
    @Override @MessageCode("02554") String cslCdcConnectingToServer(Object[] objects);
    @Override @MessageCode("02555") String cslCdcDisconnectingFromServer(Object[] objects);

    /**
     * The 029xx block covers component lifecycle, channel handling and configuration. Its last
     * code, 02929, belongs to unableToGenerateKey, which lacks the component prefix. 02901 is not
     * assigned here.
     */
    @Override @MessageCode("02900") String componentRunning(Object[] objects);
    @Override @MessageCode("02902") String componentRestartInterval(Object[] objects);
    @Override @MessageCode("02903") String componentStarting(Object[] objects);
    @Override @MessageCode("02904") String componentName(Object[] objects);
    @Override @MessageCode("02905") String componentDescription(Object[] objects);
    @Override @MessageCode("02906") String componentState(Object[] objects);
    @Override @MessageCode("02907") String componentError(Object[] objects);
    @Override @MessageCode("02908") String componentRowCount(Object[] objects);
    @Override @MessageCode("02909") String componentExecutingSql(Object[] objects);
    @Override @MessageCode("02910") String componentGotShutdown(Object[] objects);
    @Override @MessageCode("02911") String componentStopped(Object[] objects);
    @Override @MessageCode("02912") String componentNotifiedRestoredChannel(Object[] objects);
    @Override @MessageCode("02913") String componentNotifiedBrokenChannel(Object[] objects);
    @Override @MessageCode("02914") String componentEnablingInputChannel(Object[] objects);
    @Override @MessageCode("02915") String componentDisablingInputChannel(Object[] objects);
    @Override @MessageCode("02916") String componentSendDataViaPath(Object[] objects);
    @Override @MessageCode("02917") String componentTimeoutInsRowInPipe();
    @Override @MessageCode("02918") String componentRetrySuccessful();
    @Override @MessageCode("02919") String componentNotifiedTerminatedChannel(Object[] objects);
    @Override @MessageCode("02920") String componentTerminatingInputChannel(Object[] objects);
    @Override @MessageCode("02921") String componentActiveChannelRestart(Object[] objects);
    @Override @MessageCode("02922") String componentCancelStatement(Object[] objects);
    @Override @MessageCode("02923") String componentCancelRestart();
    @Override @MessageCode("02924") String componentCaughtThrowable(Object[] objects);
    @Override @MessageCode("02925") String componentLoadConfig(Object[] objects);
    @Override @MessageCode("02926") String componentConfigNotFound(Object[] objects);
    @Override @MessageCode("02927") String componentConfigError(Object[] objects);
    @Override @MessageCode("02928") String componentConfigReadParm(Object[] objects);
    @Override @MessageCode("02929") String unableToGenerateKey(Object[] objects);

    /**
     * The 033xx block is prefixed smc and the 034xx block sm.
     */
    @Override @MessageCode("03300") String smcConnectUsingUrl(Object[] objects);
    @Override @MessageCode("03301") String smcConnectingAs(Object[] objects);
    @Override @MessageCode("03302") String smcJdbcDriverVersion(Object[] objects);
    @Override @MessageCode("03303") String smcExecutingSqlStatement(Object[] objects);
    @Override @MessageCode("03304") String smcCommitSuccess();
    @Override @MessageCode("03305") String smcBeginMetabaseUpdate(Object[] objects);
    @Override @MessageCode("03306") String smcIntermedCommitSuccess();
    @Override @MessageCode("03307") String smcQueryRpTranError();
    @Override @MessageCode("03308") String smcQueuesNotEmpty(Object[] objects);
    @Override @MessageCode("03309") String smcSuccess(Object[] objects);
    @Override @MessageCode("03310") String smcRetry(Object[] objects);
    @Override @MessageCode("03311") String smcUpToDate(Object[] objects);

    @Override @MessageCode("03400") String smLastCopyEndTs(Object[] objects);
    @Override @MessageCode("03401") String smSettingCopyTs(Object[] objects);

    /**
     * Code 03402 sits in the 034xx range with the sm messages but uses the cp prefix.
     */
    @Override @MessageCode("03402") String cpCompPropsFile();

    /**
     * The 038xx block uses the qtc prefix. Of its two codes, 03800 takes no arguments and 03801
     * takes an array.
     */
    @Override @MessageCode("03800") String qtcRetrieverWait();

    @Override @MessageCode("03801") String qtcMirrorLockWait(Object[] objects);

    @Override @MessageCode("04200") String cliRequestNewModel(Object[] objects);

    /**
     * Codes 04300 to 04303 cover SQL rows, statements and bound values. All four take arguments.
     */
    @Override @MessageCode("04300") String displayShadowSqlRow(Object[] objects);
    @Override @MessageCode("04301") String displayNoShadowSqlRow(Object[] objects);
    @Override @MessageCode("04302") String executingSqlStatement(Object[] objects);
    @Override @MessageCode("04303") String sqlBoundValues(Object[] objects);

    /**
     * Code 04304 continues the 043xx numbering after the SQL display messages.
     */
    @Override @MessageCode("04304") String systemResourceBusy(Object[] objects);

    /**
     * The 049xx block mixes thread-manager messages with component shutdown, discard, restart and
     * duplicate messages. Of 04900 to 04911, only 04902, 04903, 04904, 04907 and 04911 take
     * arguments.
     */
    @Override @MessageCode("04900") String threadManagerRunning();
    @Override @MessageCode("04901") String componentShutdownRequest();
    @Override @MessageCode("04902") String componentDiscard(Object[] objects);
    @Override @MessageCode("04903") String componentRestartReady(Object[] objects);
    @Override @MessageCode("04904") String componentStuck(Object[] objects);
    @Override @MessageCode("04905") String componentShutdownStart();
    @Override @MessageCode("04906") String componentShutdownDone();
    @Override @MessageCode("04907") String duplicateComponent(Object[] objects);
    @Override @MessageCode("04908") String tmShutdownComponentList();
    @Override @MessageCode("04909") String tmCompListShutdownStart();
    @Override @MessageCode("04910") String tmCompListShutdownDone();
    @Override @MessageCode("04911") String tmTempFilesDeleted(Object[] objects);
    /**
     * Codes 04912 to 04926 are fixed state labels with no arguments. They run from new, through
     * starting, running, stopping and the two stopped states, the network, DBMS, pipe and work
     * waits and suspended, to waiting for a message.
     */
    @Override @MessageCode("04912") String tmStateNew();
    @Override @MessageCode("04913") String tmStateStarting();
    @Override @MessageCode("04914") String tmStateRunning();
    @Override @MessageCode("04915") String tmStateStopping();
    @Override @MessageCode("04916") String tmStateStoppedNormal();
    @Override @MessageCode("04917") String tmStateStoppedError();
    @Override @MessageCode("04918") String tmStateWaitNetwork();
    @Override @MessageCode("04919") String tmStateWaitNetworkConnection();
    @Override @MessageCode("04920") String tmStateWaitDbmsConnection();
    @Override @MessageCode("04921") String tmStateWaitDbms();
    @Override @MessageCode("04922") String tmStateWaitPipeRead();
    @Override @MessageCode("04923") String tmStateWaitPipeWrite();
    @Override @MessageCode("04924") String tmStateWaitWork();
    @Override @MessageCode("04925") String tmStateSuspended();
    @Override @MessageCode("04926") String tmStateWaitMessage();

    /**
     * The 050xx block holds memory, port, file, connection, JRE version, expression, model,
     * encoding and I/O errors. Code 05009 is not assigned here, so 05010 follows 05008.
     */
    @Override @MessageCode("05000") String memCushionLow(Object[] objects);
    @Override @MessageCode("05001") String outOfMemory();
    @Override @MessageCode("05002") String invalidPortNumber(Object[] objects);
    @Override @MessageCode("05003") String fileNotFound(Object[] objects);
    @Override @MessageCode("05004") String unableToConnect(Object[] objects);
    @Override @MessageCode("05005") String unableToFindPort(Object[] objects);
    @Override @MessageCode("05006") String wrongJreVersion(Object[] objects);
    @Override @MessageCode("05007") String genExprDetailedError(Object[] objects);
    @Override @MessageCode("05008") String listenerPortMismatch(Object[] objects);
    @Override @MessageCode("05010") String modelParseError(Object[] objects);
    @Override @MessageCode("05011") String unsupportedEncoding(Object[] objects);
    @Override @MessageCode("05012") String failedIo(Object[] objects);

/*
 * Declares localized message lookups.
 */

    // Core messages
    
    @Override
    @MessageCode("05013")
    String serverNotInModel( Object[] parm1 );

    @Override
    @MessageCode("05014")
    String errorFromListener( Object[] parm1 );

    /**
     * Codes are five-digit strings with a leading zero, so "05014" stays as written. As an int
     * literal the leading zero would make Java read it as octal, and "08300" would not compile at
     * all. Each code appears only once in this file.
     */
    @Override
    @MessageCode("05015")
    String unknownCommand();

    /**
     * Methods that take Object[] hand the whole array over as the arguments for their message;
     * those with no parameter, like this one, take none. This interface does not fix which slot of
     * parm1 holds what, so callers must supply the order and count that the message for that code
     * expects.
     */
    @Override
    @MessageCode("05016")
    String notImplemented();

    @Override
    @MessageCode("05017")
    String classNotFound( Object[] parm1 );

    @Override
    @MessageCode("05018")
    String handshakeProtocolError();
    
    @Override
    @MessageCode("05019")
    String registrationNotSupported( Object[] parm1 );

    @Override
    @MessageCode("05020")
    String caughtException( Object[] parm1 );

    @Override
    @MessageCode("05021")
    String unhandledException( Object[] parm1 );

    @Override
    @MessageCode("05022")
    String modelLoadError( Object[] parm1 );

    @Override
    @MessageCode("05023")
    String persistorFileIoException( Object[] parm1 );

    @Override
    @MessageCode("05024")
    String duplicateInPersistorFile( Object[] parm1 );

    @Override
    @MessageCode("05025")
    String couldNotRemoveFromPersistor();

    @Override
    @MessageCode("05026")
    String couldNotWriteToPersistor( Object[] parm1 );

    /**
     * hostNotInModel at 05027 is the last core code here; codes from 05100 up belong to the
     * ReplicationManager block below.
     */
    @Override
    @MessageCode("05027")
    String hostNotInModel( Object[] parm1 );
    
    // ReplicationManager messages
    
    @Override
    @MessageCode("05100")
    String rmInsufficientArgs( Object[] parm1 );
    
    /**
     * The ReplicationManager block runs from 05100 and most names start with "rm".
     * startRequestFailed at 05157 sits in this range without the prefix, so the number range, not
     * the name, marks the group.
     */
    @Override
    @MessageCode("05101")
    String rmIncorrectArgCount( Object[] parm1 );
    
    @Override
    @MessageCode("05102")
    String rmInvalidDisplayOption();
    
    @Override
    @MessageCode("05103")
    String rmRequestNotOnHost( Object[] parm1 );
    
    @Override
    @MessageCode("05104")
    String rmNoSourceServersForRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05105")
    String rmNoSourceServersForCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05106")
    String rmNoSourceTablesForRequest();
    
    @Override
    @MessageCode("05107")
    String rmBadCommandCombination( Object[] parm1 );
    
    @Override
    @MessageCode("05108")
    String rmLockAcquireFailure( Object[] parm1 );
    
    @Override
    @MessageCode("05109")
    String rmConflictingRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05110")
    String rmNoOutQueue();
    
    @Override
    @MessageCode("05111")
    String rmComponentNotRecognized();
    
    @Override
    @MessageCode("05112")
    String rmCaptureNotEnabled( Object[] parm1 );
    
    @Override
    @MessageCode("05113")
    String rmCaptureDisabledList( Object[] parm1 );
    
    @Override
    @MessageCode("05114")
    String rmCaptureEnabledCount( Object[] parm1 );
    
    @Override
    @MessageCode("05115")
    String rmStartRequestIncompleteCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05116")
    String rmRequestNotForServer( Object[] parm1 );
    
    @Override
    @MessageCode("05117")
    String rmRequestNotFound( Object[] parm1 );
    
    @Override
    @MessageCode("05118")
    String rmRequestNotReplSyncRequest( Object[] parm1 );
    
    @Override
    @MessageCode("05119")
    String rmConflictingCapture( Object[] parm1 );
    
    @Override
    @MessageCode("05120")
    String rmConflictingCaptureTable( Object[] parm1 );
    
    /**
     * From here the annotation is written with spaces inside the parentheses; both forms give the
     * same string value. Code 05121 is not used in this file, so the numbering goes from 05120 to
     * 05122.
     */
    @Override
    @MessageCode( "05122" )
    String rmLocalHostNotInModel();
    
    @Override
    @MessageCode( "05123" )
    String rmRequestSchDoesNotAllowStart();
    
    @Override
    @MessageCode( "05124" )
    String rmInvalidGmtOffset( Object[] parm1 );
    
    @Override
    @MessageCode( "05125" )
    String rmNoSourceServersForGmtOffset();
    
    @Override
    @MessageCode( "05126" )
    String rmErrorUpdatingGmtOffset( Object[] parm1 );
    
    @Override
    @MessageCode( "05127" )
    String rmNonExistSelectedTable( Object[] parm1 );
    
    @Override
    @MessageCode( "05128" )
    String rmUnableToShutdownComponent( Object[] parm1 );
    
    @Override
    @MessageCode( "05129" )
    String rmDeregisterRunningRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05130" )
    String rmEnableCaptureNotYetDone( Object[] parm1 );
    
    @Override
    @MessageCode( "05131" )
    String rmDisableCaptureNotYetDone( Object[] parm1 );
    
    @Override
    @MessageCode( "05132" )
    String rmTimeoutEnablingRequestCapture();
    
    @Override
    @MessageCode( "05133" )
    String rmTimeoutDisablingRequestCapture();
    
    @Override
    @MessageCode( "05134" )
    String rmTimeoutEnablingTabCapture();
    
    @Override
    @MessageCode( "05135" )
    String rmTimeoutDisablingTabCapture();
    
    @Override
    @MessageCode( "05136" )
    String rmTimeoutStartRequest( Object[] parm1 );
    
    /**
     * Codes 05137 and 05138 do not appear in this file; the sequence goes from 05136 straight to
     * 05139.
     */
    @Override
    @MessageCode( "05139" )
    String rmTimeoutCsRegister( Object[] parm1 );
    
    @Override
    @MessageCode( "05140" )
    String rmDisableCaptureNoTabs( Object[] parm1 );
    
    @Override
    @MessageCode( "05141" )
    String rmDisableTableOtherRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05142" )
    String rmDisableCaptureFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05143" )
    String rmEnableCaptureFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05144" )
    String rmCommandsRestricted();
    
    @Override
    @MessageCode( "05145" )
    String rmInvServerLabel( Object[] parm1 );
    
    @Override
    @MessageCode( "05146" )
    String rmInvTableList( Object[] parm1 );
    
    @Override
    @MessageCode( "05147" )
    String rmInvParmAfterContinue();
    
    @Override
    @MessageCode( "05148" )
    String rmIncorrectSubcommand( Object[] parm1 );
    
    @Override
    @MessageCode( "05149" )
    String rmNoServerLabelArg();
    
    @Override
    @MessageCode( "05150" )
    String rmNoCsName();
    
    @Override
    @MessageCode( "05151" )
    String rmJmNotSupported( Object[] parm1 );
            
    @Override
    @MessageCode( "05152" )
    String rmIncorrectOptArgCount( Object[] parm1 );
    
    @Override
    @MessageCode( "05153" )
    String rmCaptureStateQueryError( Object[] parm1 );
    
    @Override
    @MessageCode( "05154" )
    String rmNoJmDefined( Object[] parm1 );
    
    @Override
    @MessageCode( "05155" )
    String rmCDCPendingData();
    
    @Override
    @MessageCode( "05156" )
    String rmCDCPendingDataTable( Object[] parm1 );

    @Override
    @MessageCode( "05157" )
    String startRequestFailed();
    
    @Override
    @MessageCode( "05158" )
    String rmEnableTableCaptureNotYetDone( Object[] parm1 );

    @Override
    @MessageCode( "05159" )
    String rmEnableDisableCaptureNotYetDone( Object[] parm1 );

    @Override
    @MessageCode( "05160" )
    String rmDmxCdcNoMatchingCaptureAgentForRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05161" )
    String rmDmxCdcCaptureAgentStatusForRequest( Object[] parm1 );

    @Override
    @MessageCode( "05162" )
    String rmDmxCdcTableStatusInPublisher( Object[] parm1 );

    @Override
    @MessageCode( "05163" )
    String rmDmxCdcPublisherTableNotInRequest( Object[] parm1 );
    
    @Override
    @MessageCode( "05164" )
    String rmDmxCdcRequestTableNotInPublisher( Object[] parm1 );
    
    @Override
    @MessageCode( "05165" )
    String rmDmxCdcRequestForPublisherTable( Object[] parm1 );
    
    @Override
    @MessageCode( "05166" )
    String rmDmxCdcSyncRequestError();
    
    @Override
    @MessageCode( "05167" )
    String rmDmxCdcServerNotAvailableRequestError( Object[] parm1 );
    
    @Override
    @MessageCode( "05168" )
    String rmDmxCdcServerMetabaseUpdateError( Object[] parm1 );
    
    /**
     * At 05169, this is the highest ReplicationManager code; the Retriever block starts at 05600,
     * and nothing between is used in this file.
     */
    @Override
    @MessageCode( "05169" )
    String rmDmxCdcServerNotAvailableRequestManualError();

    
    // Retriever messages    
    
    @Override
    @MessageCode( "05600" )
    String retCopyRetrieveFailed( Object[] parm1 );
    
    /**
     * Retriever codes run without gaps from 05600 to 05682, and most names start with "ret".
     */
    @Override
    @MessageCode( "05601" )
    String retDbmsNotConnected();
    
    @Override
    @MessageCode( "05602" )
    String retParseErrorOldValues( Object[] parm1 );
    
    @Override
    @MessageCode( "05603" )
    String retParseErrorNewValues( Object[] parm1 );
    
    @Override
    @MessageCode( "05604" )
    String retStateParseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05605" )
    String retValueParseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05606" )
    String retNullCharacter();
    
    @Override
    @MessageCode( "05607" )
    String retIncompleteStatus();
    
    @Override
    @MessageCode( "05608" )
    String retInvalidState( Object[] parm1 );
    
    @Override
    @MessageCode( "05609" )
    String retIncompleteValues();
    
    @Override
    @MessageCode( "05610" )
    String retInvalidDelimitedValue();
    
    @Override
    @MessageCode( "05611" )
    String retInvalidLengthField();
    
    @Override
    @MessageCode( "05612" )
    String retInitFailNoQueue();
    
    @Override
    @MessageCode( "05613" )
    String retDbmsConnectionFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05614" )
    String retInitFailNullReader();
    
    @Override
    @MessageCode( "05615" )
    String retDt2RowNull( Object[] parm1 );
    
    @Override
    @MessageCode( "05616" )
    String retCopyErrorCommit( Object[] parm1 );
    
    @Override
    @MessageCode( "05617" )
    String retFetchValueError( Object[] parm1 );
    
    @Override
    @MessageCode( "05618" )
    String retChgRowFetchFail();
    
    @Override
    @MessageCode( "05619" )
    String retInternalInvalidJdbcType( Object[] parm1 );
    
    @Override
    @MessageCode( "05620" )
    String retInternalLongColInBefore();
    
    @Override
    @MessageCode( "05621" )
    String retInternalBadLongType( Object[] parm1 );
    
    @Override
    @MessageCode( "05622" )
    String retInternalBadNonLongType( Object[] parm1 );
    
    @Override
    @MessageCode( "05623" )
    String retCreateConnectionError( Object[] parm1 );
    
    @Override
    @MessageCode( "05624" )
    String retInternalTimestampFormatError( Object[] parm1 );
    
    @Override
    @MessageCode( "05625" )
    String retResultSetCloseError( Object[] parm1 );
    
    @Override
    @MessageCode( "05626" )
    String retLongColFetchError( Object[] parm1 );
    
    @Override
    @MessageCode( "05627" )
    String retConnectionError( Object[] parm1 );
    
    @Override
    @MessageCode( "05628" )
    String retGetIsoError( Object[] parm1 );
    
    @Override
    @MessageCode( "05629" )
    String retLongQueryNoRows( Object[] parm1 );
    
    @Override
    @MessageCode( "05630" )
    String retLongQueryBuildError( Object[] parm1 );
    
    @Override
    @MessageCode( "05631" )
    String retCrqDt2Mismatch( Object[] parm1 );
    
    @Override
    @MessageCode( "05632" )
    String retCrqReaderNotInit();
    
    @Override
    @MessageCode( "05633" )
    String retCrqReaderInvalidQuery();
    
    @Override
    @MessageCode( "05634" )
    String retTransReaderNotInit();
    
    @Override
    @MessageCode( "05635" )
    String retChangeInitFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "05636" )
    String retUnhandledDbmsError();
    
    @Override
    @MessageCode( "05637" )
    String retLockerReaderNotInit();
    
    @Override
    @MessageCode( "05638" )
    String retMirrorReaderNotInit();
    
    @Override
    @MessageCode( "05639" )
    String retSetIsoError( Object[] parm1 );
    
    @Override
    @MessageCode( "05640" )
    String retInvalidMirrorRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05641" )
    String retSqlOtherError( Object[] parm1 );
    
    @Override
    @MessageCode( "05642" )
    String retInitError();
    
    @Override
    @MessageCode( "05643" )
    String retIntSendCopyRows( Object[] parm1 );
    
    @Override
    @MessageCode( "05644" )
    String retExecQueryError( Object[] parm1 );
    
    @Override
    @MessageCode( "05645" )
    String retIntSendEof( Object[] parm1 );
    
    @Override
    @MessageCode( "05646" )
    String retUnsupportedDbms( Object[] parm1 );
    
    @Override
    @MessageCode( "05647" )
    String retNoPrepInPipe();
    
    @Override
    @MessageCode( "05648" )
    String retNoSrcDbms();
    
    @Override
    @MessageCode( "05649" )
    String retIntSendCommit( Object[] parm1 );
    
    @Override
    @MessageCode( "05650" )
    String retIncorrectMirrorCount( Object[] parm1 );
    
    @Override
    @MessageCode( "05651" )
    String retLostConnectionDbms( Object[] parm1 );
    
    @Override
    @MessageCode( "05652" )
    String retIsoNotSupported( Object[] parm1 );
    
    @Override
    @MessageCode( "05653" )
    String retLogReaderNotInit();
    
    @Override
    @MessageCode( "05654" )
    String retCantFetchRow();
    
    @Override
    @MessageCode( "05655" )
    String retUnsupportedJavaType( Object[] parm1 );
    
    @Override
    @MessageCode( "05656" )
    String retTableSkipped( Object[] parm1 );
    
    @Override
    @MessageCode( "05657" )
    String retSrcTableAbsent( Object[] parm1 );
    
    @Override
    @MessageCode( "05658" )
    String retInvalidLogRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05659" )
    String retInvalidSrcTableInQueue( Object[] parm1 );
    
    @Override
    @MessageCode( "05660" )
    String retInvalidTableIdInQueue( Object[] parm1 );
    
    @Override
    @MessageCode( "05661" )
    String retErrorSyncCopyCplt( Object[] parm1 );
    
    @Override
    @MessageCode( "05662" )
    String retErrorInitialSyncMeter( Object[] parm1 );
    
    @Override
    @MessageCode( "05663" )
    String retSyncNoUnprotTables( Object[] parm1 );
    
    @Override
    @MessageCode( "05664" )
    String retBrokenChan( Object[] parm1 );
    
    @Override
    @MessageCode( "05665" )
    String retCopyFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "05666" )
    String retCopyResultsUnknown( Object[] parm1 );
    
    @Override
    @MessageCode( "05667" )
    String retSyncEndingFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "05668" )
    String retCopyMessageFailure( Object[] parm1 );
    
    /**
     * This has its own code, 05669, apart from retBrokenChan at 05664, so the two messages stay
     * distinct.
     */
    @Override
    @MessageCode( "05669" )
    String retBrokenChan2( Object[] parm1 );
    
    @Override
    @MessageCode( "05670" )
    String retErrorSyncContinue();
    
    @Override
    @MessageCode( "05671" )
    String retEncodingException( Object[] parm1 );
    
    @Override
    @MessageCode( "05672" )
    String retNoChgProcessor();
    
    @Override
    @MessageCode( "05673" )
    String retIgnoreSyncContinue( Object[] parm1 );
    
    @Override
    @MessageCode( "05674" )
    String retInitTransFailed();
    
    @Override
    @MessageCode( "05675" )
    String retMaxFatalError( Object[] parm1 );

    @Override
    @MessageCode( "05676" )
    String retMissingContinuedRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05677" )
    String retUnknownRowConstError( Object[] parm1 );
    
    @Override
    @MessageCode( "05678" )
    String retErrorInitialCopyMeter( Object[] parm1 );
    
    @Override
    @MessageCode( "05679" )
    String retErrorRequestCopyCplt( Object[] parm1 );
    
    @Override
    @MessageCode( "05680" )
    String retInvalidDataRow( Object[] parm1 );
    
    @Override
    @MessageCode( "05681" )
    String retDataRowFetchFail();
    
    @Override
    @MessageCode( "05682" )
    String retDataReaderNotInit();

    // Sender messages
    
    @Override
    @MessageCode( "06000" )
    String senderReconnectAttempts( Object[] parm1 );
    
    /**
     * Sender codes start at 06000. The listener, target and kernel entries in this block share the
     * 060xx range with the sender ones.
     */
    @Override
    @MessageCode( "06001" )
    String senderWriteFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06002" )
    String senderBadHostname( Object[] parm1 );
    
    @Override
    @MessageCode( "06003" )
    String listenerSocketIoError( Object[] parm1 );
    
    @Override
    @MessageCode( "06004" )
    String listenerResponseError( Object[] parm1 );
    
    @Override
    @MessageCode( "06005" )
    String unknownTargetResponse( Object[] parm1 );
    
    @Override
    @MessageCode( "06006" )
    String targetCoreConnectFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06007" )
    String dataOutputStreamFailure();
    
    @Override
    @MessageCode( "06008" )
    String objectOutputStreamFailure( Object[] parm1 );
    
    /**
     * Code 06009 is not used in this file, so the sequence goes from 06008 to 06010.
     */
    @Override
    @MessageCode( "06010" )
    String kernelContactFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06011" )
    String targetConnectFailure( Object[] parm1 );
    
    @Override
    @MessageCode( "06012" )
    String listenerContactFailed( Object[] parm1 );
    
    @Override
    @MessageCode( "06013" )
    String senderStoppingConnectError( Object[] parm1 );

    // Receiver messages
    
    @Override
    @MessageCode( "06201" )
    String receiverObjInputError( Object[] parm1 );

    /**
     * Receiver codes begin at 06201. Code 06202 is not used in this file, and after 06205 the next
     * code is 06211.
     */
    @Override
    @MessageCode( "06203" )
    String receiverErrorIo( Object[] parm1 );
    
    @Override
    @MessageCode( "06204" )
    String receiverErrorClass( Object[] parm1 );
    
    @Override
    @MessageCode( "06205" )
    String receiverErrorLogged( Object[] parm1 );

    @Override
    @MessageCode( "06211" )
    String receiverBadPipe();

    @Override
    @MessageCode( "06212" )
    String receiverStreamOpenError();
    
    @Override
    @MessageCode( "06213" )
    String receiverWritePacketError();
    
    @Override
    @MessageCode( "06214" )
    String receiverUnidentifiedHost( Object[] parm1 );
    
    // Apply and ApplyDriver messages
    
    @Override
    @MessageCode( "07400" )
    String adBadRouteInfo();

    /**
     * Apply and ApplyDriver messages use 07400 onward, with names starting "ad".
     */
    @Override
    @MessageCode( "07401" )
    String adChannelBroken( Object[] parm1 );

    @Override
    @MessageCode( "07402" )
    String adPipeDestroyed( Object[] parm1 );
    
    // RouteReader messages
    
    @Override
    @MessageCode( "07500" )
    String rrNoOutPipe( Object[] parm1 );
    
    /**
     * RouteReader uses codes from 07500, and CommitSequenceListener starts at 07550 in the same
     * hundred. A RouteReader message numbered past 07549 would therefore fall inside the
     * CommitSequenceListener block.
     */
    @Override
    @MessageCode( "07501" )
    String rrNoImplUnpreparedRow();
        
    // CommitSequenceListener messages
    
    @Override
    @MessageCode("07550")
    String cslLoadFailure( Object[] parm1 );
    
    @Override
    @MessageCode("07551")
    String cslUnidentifiedRequest( Object[] parm1 );

    // Core component messages

    @Override
    @MessageCode( "07901" )
    String unexpectedInternalError();

    /**
     * Core component codes start at 07901; 07900 is not used in this file.
     */
    @Override
    @MessageCode( "07902" )
    String componentOutOfMemory();

    @Override
    @MessageCode( "07903" )
    String componentCancelNotAllowed( Object[] parm1 );

    @Override
    @MessageCode( "07904" )
    String componentCancelStatementFail( Object[] parm1 );

    @Override
    @MessageCode( "07905" )
    String componentBrokenChannel( Object[] parm1 );

    @Override
    @MessageCode( "07906" )
    String componentOutputPipeDestroyed( Object[] parm1 );

    @Override
    @MessageCode( "07907" )
    String componentNoNextHostInPath( Object[] parm1 );

    /**
     * From 07908 the annotation drops the inner spaces again; the code value is unaffected.
     */
    @Override
    @MessageCode("07908")
    String componentRetryFailed();

    @Override
    @MessageCode("07909")
    String illegalUnspecifiedRowType();

    // SourceMetabaseCreator messages

    @Override
    @MessageCode( "08300" )
    String smcConnectError( Object[] parm1 );

    /**
     * SourceMetabaseCreator codes run without gaps from 08300 to 08333, all with names starting
     * "smc".
     */
    @Override
    @MessageCode( "08301" )
    String smcDisconnectError( Object[] parm1 );

    @Override
    @MessageCode( "08302" )
    String smcNorepUserId( Object[] parm1 );

    @Override
    @MessageCode( "08303" )
    String smcNoSourceTables( Object[] parm1 );

    @Override
    @MessageCode( "08304" )
    String smcDeleteSqlError( Object[] parm1 );

    @Override
    @MessageCode( "08305" )
    String smcInsertRpLocalError( Object[] parm1 );

    @Override
    @MessageCode( "08306" )
    String smcInsertRpDbError( Object[] parm1 );

    @Override
    @MessageCode( "08307" )
    String smcInsertRpRelError( Object[] parm1 );

    @Override
    @MessageCode( "08308" )
    String smcQueryError( Object[] parm1 );

    @Override
    @MessageCode( "08309" )
    String smcRpRelResultsError( Object[] parm1 );

    @Override
    @MessageCode( "08310" )
    String smcInsertRpAttError( Object[] parm1 );

    @Override
    @MessageCode( "08311" )
    String smcUnsupportedDbms( Object[] parm1 );

    @Override
    @MessageCode( "08312" )
    String smcGenericGdbcError( Object[] parm1 );

    @Override
    @MessageCode( "08313" )
    String smcParseTimestampWarn( Object[] parm1 );

    @Override
    @MessageCode( "08314" )
    String smcDropTableError( Object[] parm1 );

    @Override
    @MessageCode( "08315" )
    String smcOS390MissingDbTsp();

    @Override
    @MessageCode( "08316" )
    String smcInvalidConstraintType( Object[] parm1 );

    @Override
    @MessageCode( "08317" )
    String smcRemoveObsoleteRestart( Object[] parm1 );

    @Override
    @MessageCode( "08318" )
    String smcIntermedCommitError();

    @Override
    @MessageCode( "08319" )
    String smcCommitError();

    @Override
    @MessageCode( "08320" )
    String smcCreateTableError( Object[] parm1 );

    @Override
    @MessageCode( "08321" )
    String smcCreateIndexError( Object[] parm1 );

    @Override
    @MessageCode( "08322" )
    String smcUpdateRpProcessError( Object[] parm1 );

    @Override
    @MessageCode( "08323" )
    String smcShadDistKeyColsError( Object[] parm1 );

    @Override
    @MessageCode( "08324" )
    String smcGrantPrivError( Object[] parm1 );

    @Override
    @MessageCode( "08325" )
    String smcMirrorTableColsError( Object[] parm1 );

    @Override
    @MessageCode( "08326" )
    String smcOracleSeqNextValError();

    @Override
    @MessageCode( "08327" )
    String smcOracleSeqRetrieveError();

    @Override
    @MessageCode( "08328" )
    String smcVersionIncompatible( Object[] parm1 );

    @Override
    @MessageCode( "08329" )
    String smcExeStatement( Object[] parm1 );

    @Override
    @MessageCode( "08330" )
    String smcDropTableSpecificError( Object[] parm1 );

    @Override
    @MessageCode( "08331" )
    String smcCreateTableSpecificError( Object[] parm1 );

    @Override
    @MessageCode( "08332" )
    String smcInsertRpMessageError();

    @Override
    @MessageCode( "08333" )
    String smcFailed( Object[] parm1 );


    /**
     * smTooManyRows uses 08800, well apart from the 083xx block, and its prefix is "sm" rather
     * than "smc". New SourceMetabaseCreator messages numbered upward from 08333 would not reach it
     * for several hundred codes.
     */
    @Override
    @MessageCode( "08800" )
    String smTooManyRows( Object[] parm1 );

/*
 * Re-declares inherited message lookups from OmniMessages, each tagged with its message code.
 */

	// Inherited Message Codes

    @Override
    @MessageCode(value = "08801")
    String pmInvalid(Object[] params);

    @Override
    @MessageCode(value = "08802")
    String pmInvalidSessionId(Object[] params);

    @Override
    @MessageCode(value = "08803")
    String pmUnableDestroyNonExist(Object[] params);
    
    @Override
    @MessageCode (value = "08804")
    String pmAlreadyExists(Object[] params);

    @Override
    @MessageCode(value = "08805")
    String cpInvalidTransCommitThresh(Object[] params);

    @Override
    @MessageCode(value = "08806")
    String cpInvalidUserCleanupWait(Object[] params);

    @Override
    @MessageCode(value = "08807")
    String cpInvalidParameter(Object[] params);

    /**
     * Java reflection returns an interface's methods in no fixed order, so a method's position in
     * this file has no bearing on anything read through reflection. Only the name, signature and
     * annotation values carry meaning, and grouping entries by code range is for readers.
     */
    @Override
    @MessageCode(value = "09200")
    String delQueueInvalidPm(Object[] params);

    @Override
    @MessageCode(value = "09300")
    String svrReqMonServerNotAvailableWithinRetryError(Object[] params);

    @Override
    @MessageCode(value = "09301")
    String svrReqMonKernelShutdownError(Object[] params);

    @Override
    @MessageCode(value = "16000")
    String invalidTableKeyType(Object[] params);

    @Override
    @MessageCode(value = "16001")
    String invalidInputKeyColumn();

    @Override
    @MessageCode(value = "16002")
    String unsupportedTypeKeyColumn(Object[] params);

    @Override
    @MessageCode(value = "16003")
    String bindIllegalTimestampValue(Object[] params);

    @Override
    @MessageCode(value = "16004")
    String invalidBindColumnType(Object[] params);

    @Override
    @MessageCode(value = "16005")
    String truncatingCharValue(Object[] params);

    @Override
    @MessageCode(value = "16006")
    String binaryValueTooLong(Object[] params);

    @Override
    @MessageCode(value = "16007")
    String tooFewSqlShadStatements(Object[] params);

    @Override
    @MessageCode(value = "16008")
    String tooManyShadRows(Object[] params);

    @Override
    @MessageCode(value = "16009")
    String binaryStreamInUnprepStatements(Object[] params);

    @Override
    @MessageCode(value = "16010")
    String charStreamInUnprepStatements(Object[] params);

    @Override
    @MessageCode(value = "16011")
    String invalidSuperTypeFormatting(Object[] params);

    @Override
    @MessageCode(value = "16012")
    String gdbcErrorFormattingValue(Object[] params);

    @Override
    @MessageCode(value = "16013")
    String charValueTooLong(Object[] params);

    @Override
    @MessageCode(value = "16014")
    String shadTooFewRows(Object[] params);

    @Override
    @MessageCode(value = "16015")
    String shadTooManyRows(Object[] params);

    @Override
    @MessageCode(value = "16016")
    String unsupportedDataType();

    @Override
    @MessageCode(value = "16017")
    String errorTruncatingValue(Object[] params);

    @Override
    @MessageCode(value = "16018")
    String sqlBindStreamUnsupported(Object[] params);

    @Override
    @MessageCode(value = "16019")
    String errorTruncatingBinaryValue(Object[] params);

    @Override
    @MessageCode(value = "16020")
    String closingLockedRowWarn(Object[] params);

    @Override
    @MessageCode(value = "16021")
    String closingStatementLockedRowWarn(Object[] params);

    @Override
    @MessageCode(value = "16022")
    String waitingShadRowLock(Object[] params);

    @Override
    @MessageCode(value = "16023")
    String errorFetchingLob(Object[] params);

    @Override
    @MessageCode(value = "16024")
    String timeoutMemoryLock(Object[] params);

    @Override
    @MessageCode(value = "16025")
    String tooFewCachedStatements(Object[] params);

    @Override
    @MessageCode(value = "16026")
    String truncatingLobValue(Object[] params);


    // Inherited message codes

    @Override
    @MessageCode (value = "01400")
    String applierExecutingStatement(Object[] params);

    /**
     * The space between the annotation name and its opening parenthesis is legal Java and means
     * the same as the unspaced form used in the first group. Because the code is written as a
     * quoted string, the leading zero in values such as "01401" is kept exactly as written.
     */
    @Override
    @MessageCode (value = "01401")
    String applierBatchingStatement(Object[] params);

    @Override
    @MessageCode (value = "01402")
    String applierExecutingBatch(Object[] params);

    @Override
    @MessageCode (value = "01403")
    String applierBatchException0();

    @Override
    @MessageCode (value = "01404")
    String applierStatementUpdateCount(Object[] params);

    @Override
    @MessageCode (value = "01405")
    String applierBoundValues(Object[] params);

    @Override
    @MessageCode (value = "01406")
    String applierURL(Object[] params);

    @Override
    @MessageCode (value = "01407")
    String applierConnecting(Object[] params);

    @Override
    @MessageCode (value = "01408")
    String applierConnectedSuccess(Object[] params);

    @Override
    @MessageCode (value = "01409")
    String applierThreadStarting(Object[] params);

    @Override
    @MessageCode (value = "01410")
    String applierChannelsEnabled(Object[] params);

    @Override
    @MessageCode (value = "01411")
    String applierThreadExiting();

    @Override
    @MessageCode (value = "01412")
    String applierEndedWithError(Object[] params);

    @Override
    @MessageCode (value = "01413")
    String applierReSyncWait(Object[] params);

    @Override
    @MessageCode (value = "01414")
    String applierHonoringShutdown();

    @Override
    @MessageCode (value = "01415")
    String applierReSyncReInitCopy(Object[] params);

    @Override
    @MessageCode (value = "01416")
    String applierBrokenChannel(Object[] params);

    @Override
    @MessageCode (value = "01417")
    String applierEor(Object[] params);

    @Override
    @MessageCode (value = "01418")
    String applierChangeTimingLabel(Object[] params);

    @Override
    @MessageCode (value = "01423")
    String applierStartTable(Object[] params);

    @Override
    @MessageCode (value = "01424")
    String applierErrorChannelDisabled();

    @Override
    @MessageCode (value = "01425")
    String applierAlertAndRequest(Object[] params);

    @Override
    @MessageCode (value = "01426")
    String reApplyingRowsToTable(Object[] params);

    @Override
    @MessageCode (value = "01426")
    String commitSuccess(Object[] params);

    @Override
    @MessageCode (value = "01428")
    String rollbackSuccess();

    @Override
    @MessageCode (value = "01429")
    String deletedRowsTable(Object[] params);

    @Override
    @MessageCode (value = "01431")
    String copyAppendOnlySkipping(Object[] params);

    @Override
    @MessageCode (value = "01431")
    String reApplyingRowsToTrans(Object[] params);

    @Override
    @MessageCode (value = "01433")
    String copyErrorModeSkipRow(Object[] params);

    @Override
    @MessageCode (value = "01434")
    String copyErrorModeNextTable(Object[] params);

    @Override
    @MessageCode (value = "01435")
    String copyErrorModeShutDown(Object[] params);

    @Override
    @MessageCode (value = "01436")
    String changeErrorModeSkipRow(Object[] params);

    @Override
    @MessageCode (value = "01437")
    String changeErrorModeNextTrans(Object[] params);

    @Override
    @MessageCode (value = "01438")
    String changeErrorModeShutDown(Object[] params);

    @Override
    @MessageCode (value = "01449")
    String copyApplyModeDeleteTarget();

    @Override
    @MessageCode (value = "01440")
    String copyApplyModeAppend();

    @Override
    @MessageCode (value = "01441")
    String copyApplyModeSourceRefresh();

    @Override
    @MessageCode (value = "01442")
    String copyApplyModeTargetMerge();

    @Override
    @MessageCode (value = "01443")
    String targetCorrectAM();

    @Override
    @MessageCode (value = "01444")
    String sourceCorrectAM();

    @Override
    @MessageCode (value = "01445")
    String noneAM();

    @Override
    @MessageCode (value = "01446")
    String changeApplyModeInfo(Object[] params);

    @Override
    @MessageCode (value = "01447")
    String deleteOldKeyScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01448")
    String copyCommitEvery(Object[] params);

	/**
	 * This entry is indented with tabs rather than spaces. That changes nothing for the compiler,
	 * but a diff will show it when the file is reformatted.
	 */
	@Override
	@MessageCode(value = "01449")
	String stoppingDueToError();
    
    @Override
    @MessageCode (value = "01450")
    String applierStopping();

    @Override
    @MessageCode(value = "01451")
    String copyTableRowsApplied(Object[] params);

    @Override
    @MessageCode (value = "01452")
    String copySourceCorrectApplied(Object[] params);

    @Override
    @MessageCode (value = "01453")
    String copyTargetMergeApplied(Object[] params);

    @Override
    @MessageCode (value = "01454")
    String insertTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01455")
    String insertScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01456")
    String updateDupKeyTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01457")
    String updateDupKeyScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01458")
    String deleteTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01459")
    String deleteScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01460")
    String updateTcChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01461")
    String updateScChangeApplyMode(Object[] params);

    @Override
    @MessageCode (value = "01462")
    String displayTargetShadowRow();

    @Override
    @MessageCode (value = "01463")
    String displayNoTargetShadowRow();

    @Override
    @MessageCode (value = "01464")
    String lockedShadRowInMemory(Object[] params);

    @Override
    @MessageCode (value = "01465")
    String unlockedShadRowInMemory(Object[] params);

    @Override
    @MessageCode (value = "01466")
    String detectUnExpectedTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01467")
    String detectExpectedTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01468")
    String detectInsertKeyExists(Object[] params);

    @Override
    @MessageCode (value = "01469")
    String detectKeyNotExists(Object[] params);

    @Override
    @MessageCode (value = "01470")
    String detectTargetShadRowDiffers(Object[] params);

    @Override
    @MessageCode (value = "01471")
    String detectNewKeyExists(Object[] params);

    @Override
    @MessageCode (value = "01472")
    String winnerNoTargetShadRow(Object[] params);

    @Override
    @MessageCode (value = "01473")
    String winnerDeleteNotSyncShadRow(Object[] params);

    @Override
    @MessageCode (value = "01474")
    String winnerUpdateNotSyncShadRow(Object[] params);

    @Override
    @MessageCode (value = "01475")
    String winnerSourceTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01476")
    String winnerTargetTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01477")
    String winnerEqualTsSourceIdLower(Object[] params);

    @Override
    @MessageCode (value = "01478")
    String winnerEqualTsTargetIdLower(Object[] params);

    @Override
    @MessageCode (value = "01479")
    String resolveSkipRow(Object params);

    @Override
    @MessageCode (value = "01480")
    String resolveConvertInsToUpd(Object[] params);

    @Override
    @MessageCode (value = "01481")
    String resolveApplyInsert(Object[] params);

    @Override
    @MessageCode (value = "01482")
    String resolveApplyDelete(Object[] params);

    @Override
    @MessageCode (value = "01483")
    String resolveSkipDeletedAlready(Object[] params);

    @Override
    @MessageCode (value = "01484")
    String resolveApplyUpdateAll(Object[] params);

    @Override
    @MessageCode (value = "01485")
    String resolveDeleteNewApplyKc(Object[] params);

    @Override
    @MessageCode (value = "01486")
    String resolveConvertKcToUpdateAll(Object[] params);

    @Override
    @MessageCode (value = "01487")
    String resolveApplyKc(Object[] params);

    @Override
    @MessageCode (value = "01488")
    String resolveConvertKcToInsert(Object[] params);

	@Override
	@MessageCode(value = "01489")
	String resolveConvertKcToDelete(Object[] params);

    @Override
    @MessageCode (value = "01490")
    String resolveConvertUpdToIns(Object[] params);

    @Override
    @MessageCode (value = "01491")
    String foundCollision(Object[] params);

	@Override
	@MessageCode(value = "01492")
    String collisionExplanation(Object[] params);

    @Override
    @MessageCode (value = "01493")
    String resolutionExplanation(Object[] params);

    @Override
    @MessageCode (value = "01494")
    String sqlStatementBind1(Object[] params);

    @Override
    @MessageCode (value = "01495")
    String sqlStatementBind2();

    @Override
    @MessageCode (value = "01496")
    String sqlStatementBind3(Object[] params);

    @Override
    @MessageCode (value = "01497")
    String sqlStatementBind4(Object[] params);

    @Override
    @MessageCode (value = "01498")
    String sqlStatementExec(Object[] params);

    @Override
    @MessageCode (value = "01499")
    String disablingChannelUnCachedRows();

    @Override
    @MessageCode (value = "01500")
    String disablingChannelPipeFilling(Object[] params);

    @Override
    @MessageCode (value = "01501")
    String committingTransaction(Object[] params);

    @Override
    @MessageCode (value = "01502")
    String rollingBackTransaction(Object[] params);

    @Override
    @MessageCode (value = "01503")
    String copyCommitEachTable();

    @Override
    @MessageCode (value = "01504")
    String copyCommitAllTables();

    @Override
    @MessageCode (value = "01505")
    String applierDebugRow(Object[] params);

    @Override
    @MessageCode (value = "01506")
    String shadProtManualResolve(Object[] params);

    @Override
    @MessageCode (value = "01507")
    String shadProtAutoResolve(Object[] params);

    @Override
    @MessageCode (value = "01508")
    String cnflDetectCollision(Object[] params);

    @Override
    @MessageCode (value = "01509")
    String cnflDetectRequest(Object[] params);

    @Override
    @MessageCode (value = "01510")
    String cnflDistKeys(Object[] params);

    @Override
    @MessageCode (value = "01511")
    String cnflDistNewKeys(Object[] params);

    @Override
    @MessageCode (value = "01512")
    String winnerEqualTsServerIdEqual(Object[] params);

    @Override
    @MessageCode (value = "01513")
    String cnflNoKeyCollision(Object[] params);

    @Override
    @MessageCode (value = "01514")
    String cnflSourceWon(Object[] params);

    @Override
    @MessageCode (value = "01515")
    String cnflSourceWonNew(Object[] params);

    @Override
    @MessageCode (value = "01516")
    String cnflTargetWon(Object[] params);

    @Override
    @MessageCode (value = "01517")
    String cnflTargetWonNew(Object[] params);

    @Override
    @MessageCode (value = "01518")
    String cnflExplanation(Object[] params);

    @Override
    @MessageCode (value = "01519")
    String cnflSource1stShadDtls(Object[] params);

    @Override
    @MessageCode (value = "01520")
    String cnflSourceShadDtls(Object[] params);

    @Override
    @MessageCode (value = "01521")
    String cnflTargetNoShad(Object[] params);

    @Override
    @MessageCode (value = "01522")
    String cnflTargetShad(Object[] params);

    @Override
    @MessageCode (value = "01523")
    String cnflTargetNoShadNew(Object[] params);

    @Override
    @MessageCode (value = "01524")
    String cnflTargetShadNew(Object[] params);

    @Override
    @MessageCode (value = "01525")
    String cnflNoTargetRow(Object[] params);

    @Override
    @MessageCode (value = "01526")
    String cnflNoTargetRowNew(Object[] params);

    @Override
    @MessageCode (value = "01527")
    String cnflSourceOldValue(Object[] params);

    @Override
    @MessageCode (value = "01528")
    String cnflSourceNewValue(Object[] params);

    @Override
    @MessageCode (value = "01529")
    String cnflTargetOldValue(Object[] params);

    @Override
    @MessageCode (value = "01530")
    String cnflTargetNewValue(Object[] params);

    @Override
    @MessageCode (value = "01531")
    String cnflTargetRowExists(Object[] params);

    @Override
    @MessageCode (value = "01532")
    String cnflTargetRowExistsNew(Object[] params);

	/**
	 * The names insert, update and delete are ordinary method identifiers in Java, not reserved
	 * words, so they can be declared and overridden like any other lookup.
	 */
	@Override
	@MessageCode(value = "01533")
	String insert(Object[] params);

	@Override
	@MessageCode(value = "01534")
	String update(Object[] params);
	
	@Override
	@MessageCode(value = "01535")
	String delete(Object[] params);

    @Override
    @MessageCode (value = "01536")
    String nullFunction();

    @Override
    @MessageCode (value = "01537")
    String applierBindingValues(Object[] params);

    @Override
    @MessageCode (value = "01538")
    String batchingNotSupported();

    @Override
    @MessageCode (value = "01539")
    String usingOdbcJniDriver();

    @Override
    @MessageCode (value = "01540")
    String syncCopyApplyCplt(Object[] params);

    @Override
    @MessageCode (value = "01541")
    String syncChange1stTranAfterCopy(Object[] params);

    @Override
    @MessageCode (value = "01542")
    String tempApplierUrl();

    @Override
    @MessageCode (value = "01543")
    String closeTempApplierConn();

    @Override
    @MessageCode (value = "01544")
    String commitSuccessTrans(Object[] params);

    @Override
    @MessageCode (value = "01545")
    String applierReSyncReInitChg(Object[] params);

    @Override
    @MessageCode (value = "01546")
    String syncCopyApplyInCplt(Object[] params);

    @Override
    @MessageCode (value = "01547")
    String applySyncContinue(Object[] params);

    @Override
    @MessageCode (value = "01548")
    String changeApplyModeSyncInfo(Object[] params);

    @Override
    @MessageCode (value = "01549")
    String newMeterHwmTimeStamp(Object[] params);

    @Override
    @MessageCode (value = "01550")
    String setNewTranAppliedHwm(Object[] params);

    @Override
    @MessageCode (value = "01551")
    String chgTransAlreadyApplied(Object[] params);

    @Override
    @MessageCode (value = "01552")
    String fbHwmMessageSent(Object[] params);

    @Override
    @MessageCode (value = "01553")
    String copyFbMessageSent(Object[] params);

    @Override
    @MessageCode (value = "01554")
    String logClobUpdate(Object[] params);

    @Override
    @MessageCode (value = "01555")
    String logBlobUpdate(Object[] params);

    @Override
    @MessageCode (value = "01556")
    String hwmRowContents (Object[] params);

    @Override
    @MessageCode (value = "01557")
    String disableChannelMaxAttempt(Object[] params);

    @Override
    @MessageCode (value = "01558")
    String applierCopyTimingLabel(Object[] params);

    @Override
    @MessageCode (value = "01559")
    String useSqlAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01560")
    String useLoadAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01561")
    String useDataStageAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01562")
    String truncatedTable(Object[] params);

    @Override
    @MessageCode (value = "01563")
    String tableCompleted(Object[] params);

    @Override
    @MessageCode (value = "01564")
    String updateOldValues();

    @Override
    @MessageCode (value = "01565")
    String updateNewValues();

    @Override
    @MessageCode (value = "01566")
    String copyTableNotParticipate(Object[] params);

    @Override
    @MessageCode (value = "01567")
    String useFileSystemAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01568")
    String fileHwmNoHwmFiles(Object[] params);

    @Override
    @MessageCode (value = "01569")
    String detectTargetShadRowTsGreater(Object[] params);

    @Override
    @MessageCode (value = "01570")
    String applyContinuing();

    @Override
    @MessageCode (value = "01571")
    String cnflTimeOfReport(Object[] params);

    @Override
    @MessageCode (value = "01572")
    String collidedSqlStatement(Object[] params);

    @Override
    @MessageCode (value = "01573")
    String resolveConvertInsToUpdUsingNewKey(Object[] params);

    @Override
    @MessageCode (value = "01574")
    String winnerSourceResolutionFinal(Object[] params);

    @Override
    @MessageCode (value = "01575")
    String sqlStatementBinds(Object[] params);

    @Override
    @MessageCode (value = "01576")
    String fileHwmViFormat (Object[] params);

    @Override
    @MessageCode (value = "01577")
    String disableBatching();

    @Override
    @MessageCode (value = "01578")
    String enableBatching();

    @Override
    @MessageCode (value = "01579")
    String failedBatchStatement(Object[] params);

    @Override
    @MessageCode (value = "01580")
    String collisionSummary(Object[] params);

    @Override
    @MessageCode (value = "01581")
    String multipleCollisions();

    @Override
    @MessageCode (value = "01582")
    String deletedErrorTran(Object[] params);

    @Override
    @MessageCode (value = "01583")
    String maxCachedStatements(Object[] params);

    @Override
    @MessageCode (value = "01584")
    String closeCachedStatement(Object[] params);

    @Override
    @MessageCode (value = "01585")
    String truncate();

    @Override
    @MessageCode (value = "01586")
    String setNewTranAppliedHwm2(Object[] params);

    @Override
    @MessageCode (value = "01587")
    String transAlreadyAppliedInBundle(Object[] params);

    @Override
    @MessageCode (value = "01588")
    String bundleRollBackSuccess();

    @Override
    @MessageCode (value = "01589")
    String commitFailTrans(Object[] params);

    @Override
    @MessageCode (value = "01590")
    String useStreamingAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01591")
    String strmNoSyncFiles(Object[] params);

    @Override
    @MessageCode (value = "01592")
    String strmBundleReApply(Object[] params);

    @Override
    @MessageCode (value = "01593")
    String protectEnclosureChar(Object[] params);

    @Override
    @MessageCode (value = "01594")
    String useCloudDwAccessMethod(Object[] params);

    @Override
    @MessageCode (value = "01595")
    String multiIndexDeleteOldKey(Object[] params);

    @Override
    @MessageCode (value = "01596")
    String moreThanTwoIndexes(Object[] params);

    @Override
    @MessageCode (value = "01597")
    String multipleRowsDeleted(Object[] params);

    /**
     * The loading entries that follow keep the same pattern as the rest of the file. Each one
     * overrides a declaration in OmniMessages and takes its parameters as a single Object array.
     */
    @Override
    @MessageCode (value = "01600")
    String ldSubmitSegmentFileSize(Object[] params);

    @Override
    @MessageCode (value = "01601")
	String ldSubmitSegmentRowCount(Object[] params);

    @Override
    @MessageCode (value = "01602")
	String ldSubmitLoadJob(Object[] params);

    @Override
    @MessageCode (value = "01603")
	String ldEndOfRows(Object[] params);

    @Override
    @MessageCode (value = "01604")
    String ldLoadJobsDone();

/*
 * On-premises message bundle. Overrides message lookups from the base messages
 * interface, covering load, DataStage, file rollover and apply-error messages,
 * each tied to a message code.
 */

    /**
     * User has only one abort choice, either abort a table or abort the load.
     */
    @Override
    @MessageCode("01605")
    String ldAbortTable(Object[] params);

    /**
     * User has only one abort choice, either abort a table or abort the load.
     */
    @Override
    @MessageCode("01606")
    String ldAbortAllTables();

    /**
     * User initiated abort of load.
     */
    @Override
    @MessageCode("01607")
    String ldLoadInterrupted();

    /**
     * We're told to wait for things during loads in oracleload.
     *
     * @param params (jobname)
     */
    @Override
    @MessageCode("01608")
    String oraLdWaitForJobEnd(Object[] params);

    /**
     * A foreign key is being enabled during a load in oracleload.
     */
    @Override
    @MessageCode("01609")
    String oraLdEnableForeignKey(Object[] params);

    /** oraclelpe messages */

    /**
     * oraclelpe log for file function.
     *
     * @param params (default table)
     */
    @Override
    @MessageCode(value = "01610")
    String oraLepForTable(Object[] params);

    /**
     * oraclelpe message indicating use of TABLE_EXISTS_ACTION=INSERT.
     */
    @Override
    @MessageCode(value = "01611")
    String oraLepInsertMode();

    /**
     * oraclelpe message indicating use of TABLE_EXISTS_ACTION=APPEND.
     */
    @Override
    @MessageCode(value = "01612")
    String oraLepAppendMode();

    /**
     * oraclelpe message indicating use of "direct=true".
     */
    @Override
    @MessageCode(value = "01613")
    String oraLepDirectPath();

    /**
     * oraclelpe message indicating use of "direct=false".
     */
    @Override
    @MessageCode(value = "01614")
    String oraLepConvPath();

    /**
     * oraclelpe message indicating use of ERROR_LIMIT=0.
     */
    @Override
    @MessageCode(value = "01615")
    String oraLepNoErrorsPermitted();

    /**
     * oraclelpe message indicating use of ERROR_LIMIT=unlimited.
     */
    @Override
    @MessageCode(value = "01616")
    String oraLepErrorsPermitted();

    /**
     * oraclelpe message indicating use of MAX_FILE_SIZE.
     *
     * @param params (size, orig-size)
     */
    @Override
    @MessageCode(value = "01617")
    String oraLepMaxFileSize(Object[] params);

    /**
     * oraclelpe message indicating use of MAX_ROW_COUNT.
     *
     * @param params (rows, orig-rows)
     */
    @Override
    @MessageCode(value = "01618")
    String oraLepMaxRowCount(Object[] params);

    /**
     * Log message that a job is running.
     */
    @Override
    @MessageCode("01619")
    String leRunning(Object[] params);

    /**
     * Log message that a job is being terminated.
     */
    @Override
    @MessageCode("01620")
    String leTerminatingJob(Object[] params);

    /**
     * Log message that a job is being submitted.
     */
    @Override
    @MessageCode("01621")
    String leSubmittingJob(Object[] params);

    /**
     * Log message showing job output.
     */
    @Override
    @MessageCode("01622")
    String leOutput(Object[] params);

    /**
     * Log message that a job has ended.
     */
    @Override
    @MessageCode("01623")
    String leJobEnded(Object[] params);

    /**
     * log for warning when a non-mapped column exists in a table in the database and is NOT nullable.
     */
    @Override
    @MessageCode("01624")
    String oraLdUnmappedNonNullCol(Object[] params);

    /**
     * We're told to rebuild an index for this table.
     *
     * @param params (table, index)
     */
    @Override
    @MessageCode("01625")
    String oraLeRebuildingIndex(Object[] params);

    /**
     * An index of this table was rebuilt successfully.
     *
     * @param params (table, index)
     */
    @Override
    @MessageCode("01626")
    String oraLeIndexReBuildOK(Object[] params);

    /**
     * load Job Status -see return codes
     *
     * @param params (return code)
     */
    @Override
    @MessageCode("01627")
    String oraLeLoadJobRC(Object[] params);

    /**
     * Load job return code of no errors.
     */
    @Override
    @MessageCode("01628")
    String oraLeLoadJobNoErrors();

    /**
     * Load job return code of data errors.
     */
    @Override
    @MessageCode("01629")
    String oraLeLoadJobDataErrors();

    /**
     * Error during index rebuild after load.
     */
    @Override
    @MessageCode("01630")
    String oraLeIndexError(Object[] params);

    /**
     * oracledpload logging for dpx type(s) in table for loading
     * @param params (table, cols)
     */
    @Override
    @MessageCode("01631")
    String oraLdXmlCols(Object[] params);

    /**
     * mysql log timestamp being inserted out of range
     */
    @Override
    @MessageCode(value = "01632")
    String mySqlTimeStampOutRange(Object[] params);

    /**
     * ReEnable constraint during index rebuild after load.
     */
    @Override
    @MessageCode("01633")
    String oraLeReEnableConstraint(Object[] params);

    /**
     * A constraint has been re-enabled.
     */
    @Override
    @MessageCode("01634")
    String oraLeConstraintReEnabled(Object[] params);


    /* DataStage messages. */

    /**
     * Log message used when a connect to a DS server instance has been made.
     */
    @Override
    @MessageCode("01700")
    String dsConnectedToStage(Object[] params);

    /**
     * Log message to indicate when the start of a DataStage job is requested
     * including, possibly, the start time.
     */
    @Override
    @MessageCode("01701")
    String dsStartingDsJob(Object[] params);

    /**
     * Log message to indicate when a DataStage job is connecting a link
     * port.
     */
    @Override
    @MessageCode("01702")
    String dsConnectingPort(Object[] params);

    /**
     * Log message to indicate when the start of a DataStage job is requested
     * including, possibly, the start time and parameters.
     */
    @Override
    @MessageCode("01703")
    String dsStartingDsJobWithParams(Object[] params);

    /**
     * Log message that shows the command output.
     */
    @Override
    @MessageCode("01704")
    String dsJobStatusOutput(Object[] params);

    /**
     * Error message from the DataStage script executor.
     */
    @Override
    @MessageCode("01705")
    String dsScriptExecutor(Object[] params);

    /**
     * Job was submitted
     */
    @Override
    @MessageCode("01706")
    String dsJobSubmittedOK(Object[] params);

    /**
     * Executing ds script
     */
    @Override
    @MessageCode("01707")
    String dsExecutingCmd(Object[] params);

    /**
     * Log message that indicates when java api method in ds job in called from a container.
     */
    @Override
    @MessageCode("01708")
    String dsJavaExecutor();

    /**
     * Log message that get a msg on std out from ds script.
     */
    @Override
    @MessageCode("01709")
    String dsStdOut(Object[] params);

    /**** These message was for MicroSoft SQL server load ***/
    /**
     * initialization
     */
    @Override
    @MessageCode("01800")
    String msldLoadInitialization();
    /**
     * Load termination in msloadutil
     */
    @Override
    @MessageCode("01801")
    String msldLoadTermination();

    /**
     * indicate that load is abnormal end
     */
    @Override
    @MessageCode("01802")
    String msldLoadAbort();

    /**
     * indicate that load of a particular table is abnormal end
     */
    @Override
    @MessageCode("01803")
    String msldLoadAbortTable(Object[] params);

    /**
     * log for load is closing down
     */
    @Override
    @MessageCode("01804")
    String msldLoadClose();

    /**
     * open the file for loads
     */
    @Override
    @MessageCode("01805")
    String msldOpenDataFile(Object[] params);

    /**
     * Give message that there were no rows loaded for this table
     */
    @Override
    @MessageCode("01806")
    String msldNoLoadRows(Object[] params);

    /**
     * give message of rows processed for this load for this table
     */
    @Override
    @MessageCode("01807")
    String msldRowsProcessed(Object[] params);

    /**
     * give message that summary follows
     */
    @Override
    @MessageCode("01808")
    String msldSummaryFollows();

    /**
     * give load statistics, rows loaded, table, rows loaded .
     */
    @Override
    @MessageCode("01809")
    String msldLoadStatistics(Object[] params);

    /**
     * checking opened files
     */
    @Override
    @MessageCode("01810")
    String msldCheckingOpenFiles();

    /**
     * check table for
     */
    @Override
    @MessageCode("01811")
    String msldCheckingTable(Object[] params);

    /**
     * checking data file
     */
    @Override
    @MessageCode("01812")
    String msldCheckingDataFile(Object[] params);

    /**
     * saving index information
     */
    @Override
    @MessageCode("01813")
    String msldSavingIndexInfo(Object[] params);


    /**
     * re-creating indexes is going to start.
     */
    @Override
    @MessageCode("01814")
    String msldReCreatingIndexes();

    /**
     * warn too large binary value
     */
    @Override
    @MessageCode("01815")
    String msldLargeBinaryError();

    /**
     * warn too large character value
     */
    @Override
    @MessageCode("01816")
    String msldLargeCharError(Object[] params);

    /**
     * Creating control file for MS sql server
     */
    @Override
    @MessageCode("01817")
    String msldCreatingControlFile(Object[] params);


    /**
     * Creating control file created.
     */
    @Override
    @MessageCode("01818")
    String msldCreatedControlFile(Object[] params);

    /**
     * close data file
     */
    @Override
    @MessageCode("01819")
    String msldCloseDataFile(Object[] params);

    /**
     * delete data file
     */
    @Override
    @MessageCode("01820")
    String msldDeleteDataFile(Object[] params);

    /**
     * log for delete of data file failed.
     */
    @Override
    @MessageCode("01821")
    String msldDeleteDataFileFailed(Object[] params);

    /**
     * log for data file has been deleted.
     */
    @Override
    @MessageCode("01822")
    String msldFileDeleted(Object[] params);


    /**
     * log for file has already been deleted.
     */
    @Override
    @MessageCode("01823")
    String msldFileAlreadyDeleted(Object[] params);

    /**
     * LogMessage for connect to database
     */
    @Override
    @MessageCode("01824")
    String msldDataBaseConnection(Object[] params);

    /**
     * LogMessage for disconnect from database
     */
    @Override
    @MessageCode("01825")
    String msldDataBaseDisconnected();

    /**
     * LogMessage for Reset BULK_COPY_OPT database property
     */
    @Override
    @MessageCode("01826")
    String msldResetBulkCopy();

    /**
     * Log notification to indicate how many databases will be (possibly) reset.
     */
    @Override
    @MessageCode("01827")
    String msldNumberOfDatabases(Object[] params);

    /**
     * Log database being evaluated for reset.
     */
    @Override
    @MessageCode("01828")
    String msldEvaluatingDatabase(Object[] params);

    /**
     * Log message to indicate that a database is being reset.
     */
    @Override
    @MessageCode("01829")
    String msldResettingDatabase(Object[] params);

    /**
     * Log message used when BULK_COPY_OPT already reset.
     */
    @Override
    @MessageCode("01830")
    String msldBulkCopyNotReset();

    /**
     * Log message indicating that the database was not updated.
     */
    @Override
    @MessageCode("01831")
    String msldBulkCopyNotChanged();

    /**
     * LogMessage for indicating that a database was processed.
     */
    @Override
    @MessageCode("01832")
    String msldDatabaseProcessed(Object[] params);

    /**
     * Log message indicating why a database was not processed.
     */
    @Override
    @MessageCode("01833")
    String msldDatabaseNotProcessed();

    /**
     * Log notification for FLAGS option for database.
     */
    @Override
    @MessageCode("01834")
    String msldDatabaseOptionFlags(Object[] params);

    /**
     * Log message used when BULK_COPY_OPT not reset because option already set.
     */
    @Override
    @MessageCode("01835")
    String msldOptionAlreadySet();


    /**
     * SQL is about to be executed.
     */
    @Override
    @MessageCode("01836")
    String msldExecutingSql(Object[] params);

    /**
     * Waiting to establish a connection.
     */
    @Override
    @MessageCode("01837")
    String msldWaitingToConnect(Object[] params);

    /**
     * Interrupted while sleeping.
     */
    @Override
    @MessageCode("01838")
    String msldInterruptedWaiting(Object[] params);

    /**
     * Unable to connect at this time, keep trying.
     */
    @Override
    @MessageCode("01839")
    String msldConnectionError(Object[] params);

    /**
     * Driver version from metadata.
     */
    @Override
    @MessageCode("01840")
    String msldDriverVersion(Object[] params);

    /**
     * DDL about to be executed.
     */
    @Override
    @MessageCode("01841")
    String msldExecutingDdl(Object[] params);

    /**
     * Value being truncated.
     */
    @Override
    @MessageCode("01842")
    String msldTruncatingValue(Object[] params);

    /**
     * Load information - first file
     */
    @Override
    @MessageCode("01843")
    String msldSettingUpLoad(Object[] params);

    /**
     * Field from control file
     */
    @Override
    @MessageCode("01844")
    String msldLoaderField(Object[] params);


    /**
     * Indexes are going to be dropped.
     */
    @Override
    @MessageCode("01845")
    String msldDroppingIndexes(Object[] params);

    /**
     * After dropping indexes ok, just continue with the loading.
     */
    @Override
    @MessageCode("01846")
    String msldLoadContinuing();

    /**
     * Indexes are going to be created.
     */
    @Override
    @MessageCode("01847")
    String msldCreatingIndexes(Object[] params);

    /**
     * Remind user to reset options
     */
    @Override
    @MessageCode("01848")
    String msldLoadContinuing2();

    /**
     * Indexes could not be dropped.
     */
    @Override
    @MessageCode("01849")
    String msldIndexNotDropped(Object[] params);

    /**
     * Number of indexes
     */
    @Override
    @MessageCode("01850")
    String msldNumberOfIndexes(Object[] params);

    /**
     * No indexes defined for load.
     */
    @Override
    @MessageCode("01851")
    String msldNoDefinedIndexes(Object[] params);

    /**
     * Encountered index on table.
     */
    @Override
    @MessageCode("01852")
    String msldEncounteredIndex(Object[] params);

    /**
     * Clustered index is encountered for uniquety
     */
    @Override
    @MessageCode("01853")
    String msldClusteredIndex(Object[] params);

    /**
     * A group of rows has been committed to the database.
     */
    @Override
    @MessageCode("01854")
    String msldCommitCycle(Object[] params);

    /**
     * processing indexes for load
     */
    @Override
    @MessageCode("01855")
    String msldProcessingIndexes(Object[] params);

    /**
     * Checking indexes for uniqueness.
     */
    @Override
    @MessageCode("01856")
    String msldUniqueIndexes(Object[] params);

    /**
     * Adding index
     */
    @Override
    @MessageCode("01857")
    String msldAddingIndex(Object[] params);

    /**
     * Updating list of indexes.
     */
    @Override
    @MessageCode("01858")
    String msldUpdatingIndexList(Object[] params);


    /**
     * Ignoring duplicate index
     */
    @Override
    @MessageCode("01859")
    String msldIgnDupIndexes(Object[] params);

    /**
     * Re create
     */
    @Override
    @MessageCode("01860")
    String msldReCreateIndexes(Object[] params);

    /**
     * Index could not be re created
     */
    @Override
    @MessageCode("01861")
    String msldIndexNotDropped2(Object[] params);

    /**
     * Log message to indicate that an recoverable error occurred during bulk load processing.
     */
    @Override
    @MessageCode("01862")
    String msldRecoverableError();


    /**
     * Log message to indicate that the number of load batches processed for a table.
     */
    @Override
    @MessageCode("01863")
    String msldLoadBatches(Object[] params);

    /**
     * Log SQL server load summary info.
     */
    @Override
    @MessageCode("01864")
    String msldLoadSummary(Object[] params);

    /**
     * Log message to indicate how many rows rejected.
     */
    @Override
    @MessageCode("01865")
    String msldRowsNotLoaded(Object[] params);

    /**
     * Log message to indicate that no indexes are to be re-created.
     */
    @Override
    @MessageCode("01866")
    String msldNoIndexesToReCreate();

    /********** File output ************/
    /**
     * Log message to indicate all segment files have been opened
     */
    @Override
    @MessageCode("02000")
    String fsAllFilesOpened(Object[] params);
    /**
     * Log message to indicate what time of day output files will be flushed/rolled
     */
    @Override
    @MessageCode("02001")
    String fsTimeOfDay();
    /**
     * Log message to indicate how often output files will be flushed/rolled
     */
    @Override
    @MessageCode("02002")
    String fsInterval();
    /**
     * Log message to indicate that an output file is being deleted (in preparation for being recreated)
     */
    @Override
    @MessageCode("02003")
    String fsDeletingFile(Object[] params);
    /**
     * Log message to indicate how many (each, all) output files are being deleted
     */
    @Override
    @MessageCode("02004")
    String fsDeleteTotal(Object[] params);
    /**
     * Log message (used with a timestamp) to indicate that a file rollover is starting
     */
    @Override
    @MessageCode("02007")
    String fsStartingRollover(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current row count for a file
     */
    @Override
    @MessageCode("02008")
    String fsRolloverRowCount(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current file size for a file
     */
    @Override
    @MessageCode("02009")
    String fsRolloverFileSize(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current rollover interval being reached
     */
    @Override
    @MessageCode("02010")
    String fsRolloverInterval(Object[] params);
    /**
     * Log message to indicate a rollover has been caused by the current rollover time of day being reached
     */
    @Override
    @MessageCode("02011")
    String fsRolloverTime(Object[] params);
    /**
     * Log message to indicate that an output file is being renamed (in preparation for rollover)
     */
    @Override
    @MessageCode("02012")
    String fsRenamingFile(Object[] params);
    /**
     * Log message used to display statistics for a file when it is closed
     */
    @Override
    @MessageCode("02013")
    String fsLogFileCloseStats(Object[] params);

    /**
     * Log message to indicate that a DataStage job has been started.
     * P1 = DataStage job name, P2=Job's control number (timestamp).
     */
    @Override
    @MessageCode("02015")
    String fsDsJobStarted(Object[] params);


    /******* RDB Apply ********/

    /**
     * The user requested too many bindable statement in an apply batch.
     */
    @Override
    @MessageCode("06400")
    String invalidMaxBatchCount(Object[] params);

    /**
     * Class attempting to execute a batch exceeds its maximum size
     */
    @Override
    @MessageCode("06401")
    String batchingStatementWhenFull(Object[] params);

    /**
     * Class attempting to execute a batch execute size doesn't match statement size
     */
    @Override
    @MessageCode("06402")
    String batchingStatementWrongBatch(Object[] params);

    /**
     * Log message to indicate the transaction sequence number is less than or equal to the num of batched changes.
     */
    @Override
    @MessageCode("06403")
    String chgTransSeqNoInError(Object[] params);

    /**
     * Log message to indicate that the number of executed entries does not equal number passed.
     */
    @Override
    @MessageCode("06404")
    String misMatchedBatchedCounts(Object[] params);

    /**
     * Log message to indicate that unknown error code or type specified.
     */
    @Override
    @MessageCode("06405")
    String applyErrorTypeUnknown(Object[] params);

    /**
     * Log message to indicate not enough rows existed in the database.
     */
    @Override
    @MessageCode("06406")
    String applyErrorTooFewRows(Object[] params);

    /**
     * Log message to indicate too many rows existed in the database
     */
    @Override
    @MessageCode("06407")
    String applyErrorTooManyRows(Object[] params);

    /**
     * Log message to indicate too many sql statements were specified.
     */
    @Override
    @MessageCode("06408")
    String applyErrorTooManyStatements(Object[] params);

    /**
     * Log message to indicate that the connection was closed during an Apply operation.
     */
    @Override
    @MessageCode("06409")
    String applyErrorLostConnection(Object[] params);

    /**
     * Log message to indicate an apply timeout occured.
     */
    @Override
    @MessageCode("06410")
    String applyErrorTimeout(Object[] params);

    /**
     * Log message to indicate that a row insert failed due to duplicate key.
     */
    @Override
    @MessageCode("06411")
    String applyErrorDupKey(Object[] params);

    /**
     * Log message to indicate that a non-retryable error occured.
     */
    @Override
    @MessageCode("06412")
    String applyErrorNonRetryable(Object[] params);

    /**
     * Log message to indicate that a nested SqlException occured.
     */
    @Override
    @MessageCode("06413")
    String applyErrorSqlException(Object[] params);

    /**
     * Log message to indicate that an unsupported statement type was passed to the Database Executer.
     */
    @Override
    @MessageCode("06414")
    String executeUnsupportedStatementType(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (token order)
     */
    @Override
    @MessageCode("06415")
    String fileHwmIncompleteUnExpectData(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (no last tran id)
     */
    @Override
    @MessageCode("06416")
    String fileHwmIncompleteLastTranId(Object[] params);

    /**
     * Log message to indicate the hwm file is incomplete (incomplete log entry)
     */
    @Override
    @MessageCode("06417")
    String fileHwmIncompleteEntry(Object[] params);

    /**
     * message indicating there was an error opening the file:
     */
    @Override
    @MessageCode("06418")
    String fileHwmOpenError(Object[] params);

    /**
     * log message indicating no new values exist when processing update row
     */
    @Override
    @MessageCode("06419")
    String noNewValuesInUpdateRow(Object[] params);

    /**
     * log message indicating IOException when binding a stream value
     */
    @Override
    @MessageCode("06420")
    String streamBindIoError(Object[] params);

    /**
     * message indicating there was an error in the format of the file:
     */
    @Override
    @MessageCode("06422")
    String fileHwmInvalidFormat(Object[] params);

    /**
     * message indicating BatchException was encountered on execute.
     */
    @Override
    @MessageCode("06423")
    String applierBatchException(Object[] params);

    /**
     * message indicating error opening connection.
     */
    @Override
    @MessageCode("06424")
    String applierOpenConnError(Object[] params);

    /**
     * message indicating the connection was not closed properly.
     */
    @Override
    @MessageCode("06425")
    String applierCloseConnError(Object[] params);

    /**
     * message to indicate that a commit failed.
     */
    @Override
    @MessageCode("06426")
    String applierCommitError(Object[] params);

    /**
     * message to indicate that a rollback failed.
     */
    @Override
    @MessageCode("06427")
    String applierRollBackError(Object[] params);

    /**
     * message to indicate that a request was not found.
     */
    @Override
    @MessageCode("06428")
    String applierReqNotFound(Object[] params);

    /**
     * message to indicate that the requested row type is invalid
     */
    @Override
    @MessageCode("06429")
    String applierBadRowType(Object[] params);

    /**
     * message to indicate that the specified error mode is invalid
     */
    @Override
    @MessageCode("06430")
    String invalidErrorMode(Object[] params);

    /**
     * message to indicate that the specified copy error mode is invalid
     */
    @Override
    @MessageCode("06431")
    String invalidCopyErrorMode(Object[] params);

    /**
     * message to indicate that the specified change error mode is invalid
     */
    @Override
    @MessageCode("06432")
    String invalidChangeErrorMode(Object[] params);

    /**
     * message to indicate that the specified copy apply mode is invalid
     */
    @Override
    @MessageCode("06433")
    String invalidCopyApplyMode(Object[] params);

    /**
     * message to indicate that the requested isolation is invalid
     */
    @Override
    @MessageCode("06434")
    String invalidRequestIsolation();

    /**
     * message to indicate that an error on setting an attribute occured.
     */
    @Override
    @MessageCode("06435")
    String invalidSetError();

    /**
     * message to indicate that the user table was not found
     */
    @Override
    @MessageCode("06436")
    String userTableNotFound();

    /**
     * message to indicate that the applier ended due to an error
     */
    @Override
    @MessageCode("06437")
    String applierEndingDueToError();

    /**
     * message to indicate that the we skipping the rest of the table in favor of error continue
     */
    @Override
    @MessageCode("06438")
    String skippingRestOfTable(Object[] params);

    /**
     * message to indicate that the we skipping the row in favor of error continue
     */
    @Override
    @MessageCode("06439")
    String skippingSingleRow(Object[] params);

    /**
     * message to indicate that the applier will stop because of too many errors
     */
    @Override
    @MessageCode("06440")
    String applierStoppingErrors();

    /**
     * message to indicate that the applier was never initialized.
     */
    @Override
    @MessageCode("06441")
    String applierNeverInitialized();

    /**
     * message to indicate that a copy request could not be initialized.
     */
    @Override
    @MessageCode("06442")
    String unableToInitCopyRequest(Object[] params);

    /**
     * message to indicate that applier processing duplicate key error on copy.
     */
    @Override
    @MessageCode("06443")
    String dupKeyCopyDeleteOnTarget(Object[] params);

    /**
     * message to indicate that copy delete statement failed.
     */
    @Override
    @MessageCode("06444")
    String copyDeleteStatementFailed(Object[] params);

    /**
     * The specified super type is not valid.
     */
    @Override
    @MessageCode("06445")
    String superTypeError(Object[] params);


    /**
     * message to indicate that applier transaction request is missing a commit row.
     */
    @Override
    @MessageCode("06446")
    String transChangeNoCommit(Object[] params);

    /**
     * message to indicate that we skipping the rest of the transaction in favor of error continue
     */
    @Override
    @MessageCode("06447")
    String skippingRestOfTrans(Object[] params);

    /**
     * message to indicate that we are skipping a row in the transaction in favor of error continue
     */
    @Override
    @MessageCode("06448")
    String skippingSingleTransRow(Object[] params);

    /**
     * message to indicate that we for some reason could not find the table_id computed from the source table
     */
    @Override
    @MessageCode("06449")
    String targetTableIdNotFound(Object[] params);

    /**
     * message to indicate that file feedback is using previous hwm file
     */
    @Override
    @MessageCode("06450")
    String fileHwmUsingBackup(Object[] params);

    /**
     * message to indicate that shad column datatype needs special handling
     */
    @Override
    @MessageCode("06451")
    String errorShadColumnDataType();

    /**
     * error message to indicate that the shadow update row affected too many rows
     */
    @Override
    @MessageCode("06452")
    String tooManyShadRows();

    /**
     * error message to indicate that an unexpected result set was found in the shadow update logop
     */
    @Override
    @MessageCode("06453")
    String errorShadResultSet();

    /**
     * message to indicate that applier request is being skipped because of problems in op with dup key protection
     */
    @Override
    @MessageCode("06454")
    String illegalRowOpDupKey(Object[] params);

    /**
     * message to indicate that applier is skipping a too few row logop.
     */
    @Override
    @MessageCode("06455")
    String illegalRowOpTooFew(Object[] params);

    /**
     * message to indicate that there were too many sql statements in the apply so requests are being skipped.
     */
    @Override
    @MessageCode("06456")
    String applyErrorTooManySqlStatement(Object[] params);

    /**
     * Note that Error handling has failed and we are shutting down
     */
    @Override
    @MessageCode("06457")
    String shuttingDownErrorMode();

    /**
     * message to indicate that no key column mappings could be found
     */
    @Override
    @MessageCode("06458")
    String keyColumnNotFound();

    /**
     * message to indicate that an internal applier error occured on a duplicate key protection
     */
    @Override
    @MessageCode("06459")
    String intErrorDupKeyProthndl(Object[] params);

    /**
     * the collision detection was off and we are setting the change as winner
     */
    @Override
    @MessageCode("06460")
    String settingWinnerNoCollision(Object[] params);

    /**
     * fail to flush the hwm file.
     * @param params (error description)
     */
    @Override
    @MessageCode("06461")
    String fileHwmFlushError(Object[] params);

    /**
     * ODBC connection error
     */
    @Override
    @MessageCode("06462")
    String odbcConnectionError();

    /**
     * message to indicate that an internal applier error occured because table is absent from table mappings
     */
    @Override
    @MessageCode("06463")
    String targetTableNotInMappings(Object[] params);

    /**
     * message to indicate that an Applied logop has error logop id attached.
     */
    @Override
    @MessageCode("06464")
    String badLastErrorRef(Object[] params);

    /**
     * message to indicate that an Error logop has Applied logop id attached.
     */
    @Override
    @MessageCode("06465")
    String badLastAppliedRef(Object[] params);

    /**
     * message to indicate that in tran apply the total statement count exceeded the number provided
     */
    @Override
    @MessageCode("06466")
    String maxStatementCount(Object[] params);

    /**
     * message to indicate that there were not enough shadow statements
     */
    @Override
    @MessageCode("06467")
    String tooFewSqlShadStatements();

    /**
     * message to indicate that the commit cycle param is invalid
     */
    @Override
    @MessageCode("06468")
    String invalidCommitCycle(Object[] params);

    /**
     * message to indicate that No request mappings were defined in a copyJob
     */
    @Override
    @MessageCode("06469")
    String noRequestMappings(Object[] params);

    /**
     * message to indicate that an unknown applier task value was encountered.
     */
    @Override
    @MessageCode("06470")
    String sqlUnknownApplierTasks(Object[] params);

    /**
     * message to indicate that value is being truncated.
     */
    @Override
    @MessageCode("06471")
    String truncatingCharValue();

    /**
     * missing apply error code
     */
    @Override
    @MessageCode("06472")
    String missingApplyError(Object[] params);

    /**
     * error message when building a statement failed.
     */
    @Override
    @MessageCode("06473")
    String applyErrorBuildStatement(Object[] params);

    /**
     * stream value too long error message
     */
    @Override
    @MessageCode("06474")
    String streamValueTooLong(Object[] params);

    /**
     * fail to create conflict log table
     */
    @Override
    @MessageCode("06475")
    String errorCreateCnflLog();

    /**
     * message to indicate that we are about to execute ofo logops
     */
    @Override
    @MessageCode("06476")
    String rowsExecutedOfo(Object[] params);

    /**
     * message to indicate that "fix or kill" resolve type is not valid
     */
    @Override
    @MessageCode("06477")
    String invalidResolveType(Object[] params);

    /**
     * message to indicate unknown values for applier tasks
     */
    @Override
    @MessageCode("06478")
    String unknownApplierTasks(Object[] params);

    /**
     * target log row to be fixed or killed not found when fixOrKill
     */
    @Override
    @MessageCode("06479")
    String targetRowNotFound(Object[] params);

    /**
     * too many matching target rows found when fixOrKill
     */
    @Override
    @MessageCode("06480")
    String tooManyTargetRows(Object[] params);

    /**
     * message to indicate that error occurred retrieving target table values when fixOrKill
     */
    @Override
    @MessageCode("06481")
    String errorRetrievingTargetValues(Object[] params);

    /**
     * error in creating connection
     */
    @Override
    @MessageCode("06482")
    String applierCreateConnError(Object[] params);

    /**
     * indicate buffer is full and no additional space can be allocated
     */
    @Override
    @MessageCode("06483")
    String rdrIsArrayFull(Object[] params);


    /**
     * indicate error occured closing rdr input stream to reader
     */
    @Override
    @MessageCode("06484")
    String errorClosingRdrIs(Object[] params);

    /**
     * the number of trans that were deleted in a single execute.
     */
    @Override
    @MessageCode("06485")
    String deleted2ManyAppliedTrans2(Object[] params);

    /**
     * error in initializing apply meter thread
     */
    @Override
    @MessageCode("06486")
    String initApplyMeterError(Object[] params);

    /**
     * update for the tran hwm table via feedback returned with an unexpected count.
     */
    @Override
    @MessageCode("06487")
    String badTranHwmRowUpdate2(Object[] params);

    /**
     * more than one trans returned on query or result sets of the hwmtran table.
     */
    @Override
    @MessageCode("06488")
    String tooManyHwmTrans(Object[] params);

    /**
     * transactional mode does not support the shadow sql row configuration
     */
    @Override
    @MessageCode("06489")
    String unsupportedTransSqlRow();

    /**
     * param key noSpecialhnd cannot be provided with a list of table ids
     */
    @Override
    @MessageCode("06490")
    String noSpecialHndArgs(Object[] params);

    /**
     * param key noSpecialhnd contained an unknown dispatcher handlers
     */
    @Override
    @MessageCode("06491")
    String unknownSpecialHndArgs(Object[] params);

    /**
     * delete for the tran hwm table row via feedback had an unexpected row count.
     */
    @Override
    @MessageCode("06492")
    String badTranHwmRowDelete(Object[] params);

    /**
     * update for the tran hwm table row via feedback had an unexpected row count.
     */
    @Override
    @MessageCode("06493")
    String badTranHwmRowUpdate(Object[] params);

    /**
     * insert of a new row in the hwmtran table has failed after a command execution.
     */
    @Override
    @MessageCode("06494")
    String badAddTranRef(Object[] params);

    /**
     * update of a row in the hwmtran table has failed after a command execution.
     */
    @Override
    @MessageCode("06495")
    String badUpdateTranRef();

    /**
     * insert of a new row in the hwmtran table has failed after an error message such
     * as duplicate key.
     */
    @Override
    @MessageCode("06496")
    String badAddErrorTranRef(Object[] params);

    /**
     * a commit was caught for a trans id that did not match the next commit in line.
     */
    @Override
    @MessageCode("06497")
    String commitNonMatchTrans(Object[] params);

    /**
     * a request was caught but there was a commit still being batched.
     */
    @Override
    @MessageCode("06498")
    String tranHwmMiddleTrans();

    /**
     *  add the sql error code to the end of the sql error text
     */
    @Override
    @MessageCode("06499")
    String amSqlError(Object[] params);
    /**
     *  Illegal timestamp value on bind.
     */
    @Override
    @MessageCode("06500")
    String bindIllegalTimeStampValue();
    /**
     *  Commit without any changes being done.
     */
    @Override
    @MessageCode("06501")
    String commitEmptyTransaction(Object[] params);
    /**
     *  Error initialize Syncmeter
     */
    @Override
    @MessageCode("06502")
    String errorInitSynMeter();
    /**
     *  error in updaing the sync complete tran id
     */
    @Override
    @MessageCode("06503")
    String errorSyncCopyCplt();
    /**
     *  Error initialize ApplySyncMeter
     */
    @Override
    @MessageCode("06504")
    String initApplySyncMeterError();
    /**
     *  No table mapping for copy
     */
    @Override
    @MessageCode("06505")
    String noSyncCopyTableMappings(Object[] params);
    /**
     *  Error : chg row in copy
     */
    @Override
    @MessageCode("06506")
    String errorChgRowInCopy(Object[] params);
    /**
     *  Error : copy row in change
     */
    @Override
    @MessageCode("06507")
    String errorCopyRowInChg(Object[] params);
    /**
     *  CS update lagged
     */
    @Override
    @MessageCode("06508")
    String detectCsUpdateLag(Object[] params);
    /**
     *  Error in Pre-SQL
     */
    @Override
    @MessageCode("06509")
    String applierPreSqlError(Object[] params);
    /**
     *  Error in setQuoteIdentifier
     */
    @Override
    @MessageCode("06510")
    String errorSetQuoteId(Object[] params);
    /**
     *  Winners cs lagged
     */
    @Override
    @MessageCode("06511")
    String winnerCsLagged(Object[] params);
    /**
     *  Error in Post-SQL
     */
    @Override
    @MessageCode("06512")
    String applierPostSqlError(Object[] params);
    /**
     *  Gdbc does not support GCIB data in rs.getBlob
     */
    @Override
    @MessageCode("06513")
    String noGdbcBlobValue();
    /**
     *  Gdbc does not support GCIB data in rs.getClob
     */
    @Override
    @MessageCode("06514")
    String noGdbcClobValue();
    /**
     *  Expected rs from query
     */
    @Override
    @MessageCode("06515")
    String expectedLobRs(Object[] params);
    /**
     *  No update count returned
     */
    @Override
    @MessageCode("06516")
    String expectedLobUpdateCount();
    /**
     *  No update count of 1 returned
     */
    @Override
    @MessageCode("06517")
    String expectedLobUpdateCountOne();
    /**
     *  Too many lob rows encountered
     */
    @Override
    @MessageCode("06518")
    String tooManyLobRows(Object[] params);
    /**
     *  Too few lob rows encountered
     */
    @Override
    @MessageCode("06519")
    String tooFewLobRowsUpdated(Object[] params);
    /**
     *  Error Retreiving lob data from target table
     */
    @Override
    @MessageCode("06520")
    String errorRetrieveLob(Object[] params);

/*
 * Message lookups that override the base OmniMessages bundle, each tied to
 * a message code.
 */

	/**
	 * Attempted to query <code>cobolLongCharacter</code> field from SQL record.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06521")
	String queryHasNoLobValue(Object[] args);
	
	/**
	 * LOB <code>cobolLongCharacter</code> database value not found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06522")
	String queryClobNotFound(Object[] args);
	
	/**
	 * LOB <code>cobolLongBinary</code> database value not found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06523")
	String queryBlobNotFound(Object[] args);
	
	/**
	 * Attempted to apply <code>cobolLongCharacter</code> field to SQL record
	 * but contained NULL value.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06524")
	String storeUsingNullClob(Object[] args);
	
	/**
	 * Attempted to apply <code>cobolLongBinary</code> field to SQL record
	 * but contained NULL value.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06525")
	String storeUsingNullBlob(Object[] args);
	
	/**
	 * Copy cache overflowed during apply processing.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06526")
	String copyCacheOverflow(Object[] args);
	
	/**
	 * Change cache overflowed while caching for copy operations.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06527")
	String changeCacheOverflow(Object[] args);
	
	/**
	 * Message about an SQL statement that returned an error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06528")
	String boundValuesErrorStatement(Object[] args);
	
	/**
	 * A redo protection collision has been detected.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06529")
	String redoProtCollisionDetect();
	
	/**
	 * Copy collision reaction issued but copy <code>A</code> is not complete.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06530")
	String copyTableNotCompleted(Object[] args);
	
	/**
	 * End of range status received before copy completed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06531")
	String eorBeforeCopyCompleted();
	
	/**
	 * Row collision could not be resolved for table <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06532")
	String unresolvedCollision(Object[] args);
	
	/**
	 * Problem applying SQL statement for table <code>A</code>, error text is 
	 * <code>B</code>, SQL state is <code>C</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06534")
	String applySqlError(Object[] args);
	
	/**
	 * Name <code>A</code> used in SQL context is not a valid table name.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06535")
	String unknownSqlContextName(Object[] args);
	
	/**
	 * Table name <code>A</code> specified in SQL context exists as both
	 * upload and copy table, this is not allowed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06536")
	String sqlContextNameExists(Object[] args);
	
	/**
	 * There is already an existing <code>A</code> transaction.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06537")
	String cbExistingChgTrans(Object[] args);
	
	/**
	 * Name <code>A</code> cannot be used in a <code>B</code> transaction.  
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06538")
	String cbErrorWrongChTrans(Object[] args);
	
	/**
	 * A copy table already exists.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06539")
	String cbExistingCopyTable(Object[] args);
	
	/**
	 * Table <code>A</code> is not currently active.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06540")
	String cbErrorInactiveTable(Object[] args);
	
	/**
	 * Error truncating data for <code>A</code> table(s).
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06541")
	String errorTruncatingTables(Object[] args);
	
	/**
	 * Table <code>A</code> received in table stats reply but not in request.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06542")
	String tableNotInRequest(Object[] args);

	/**
	 * <code>A</code> transation for table <code>B</code> has no final 
	 * statistics.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06543")
	String noTransFinalStats(Object[] args);
	
	/**
	 * Table <code>COPY A</code> was not part of a copy transaction.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06544")
	String wrongTransFinalStats(Object[] args);
	
	/**
	 * Cannot get any more errors in error table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06545")
	String tooManyErrorsInErrors();
	
	/**
	 * This transaction cannot be successfully rolled back as the truncation 
	 * of the file schema <code>A</code> failed.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06546")
	String truncationFailed(Object[] args);
	
	/**
	 * Using <code>A</code> instead of INSERT statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06547")
	String usingDeleteStatement(Object[] args);
	
	/**
	 * HWM commit error for applier <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06548")
	String applierHwmCommitError(Object[] args);
	
	/**
	 * Non-collision error on SQL statement for table <code>A</code>, error 
	 * code is <code>B</code>, SQL state is <code>C</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06549")
	String otherSqlApplyError(Object[] args);
	
	/**
	 * Applier <code>A</code> stopping due to a fatal error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06550")
	String applierStopFatalError(Object[] args);
	
	
	/**
	 * Incomplete transaction <code>A</code> lost from file <code>B</code> for 
	 * <code>C</code> due to file corruption
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06551")
	String fileHwmIncompleteLostTransId(Object[] args);
	
	/**
	 * Incomplete transaction lost from file <code>B</code> for <code>C</code> 
	 * due to file corruption
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06552")
	String fileHwmIncompleteLost(Object[] args);
	
	/**
	 * Unable to open OutputStream to file <code>A</code>, error is <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06553")
	String fileHwmOpenOutError(Object[] args);
	
	/**
	 * HWM recovery failed for file <code>A</code>, the file may need to be 
	 * manually recovered
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06554")
	String fileHwmErrorRecover(Object[] args);
	
	/**
	 * HWM file <code>A</code> could not be read, result code was <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06555")
	String fileHwmErrorRead(Object[] args);
	
	/**
	 * Error closing file <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06556")
	String fileHwmErrorClosingFile(Object[] args);
	
	/**
	 * Transaction to end, name <code>A</code> is not in end list
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06558")
	String fileHwmTransNotInList(Object[] args);
	
	/**
	 * Transaction to end, name <code>A</code> is already in end list
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06559")
	String fileHwmErrorTransInList(Object[] args);
	
	/**
	 * Error writing out modified transaction list to file <code>A</code>, File 
	 * system error is <code>B</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06560")
	String fileHwmErrorReWriteTrans(Object[] args);
	
	/**
	 * Unable to flush File <code>B</code>, system error is <code>C</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06561")
	String fileHwmErrorFlushTrans(Object[] args);
	
	/**
	 * The complete changed transaction for name <code>A</code>, sequence number
	 * <code>B</code> could not be construction
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06562")
	String chgTransInError(Object[] args);
	
	/**
	 * A Timeout occurred - statement will be retried
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06563")
	String timedOutWillRetryStatement();	
	
	/**
	 * Internal error, LVMessageError set for duplicate key protection handle
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06564")
	String intErrorCnvDupKeyProthndl(Object[] args);

	/**
	 * Failed to apply to table <code>A</code>, detected Duplicate key, will 
	 * reset as this apply may be resync from reject
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06565")
	String detectDuplicateKey(Object[] args);
	
	/**
	 * HwmDuplicateKeyReject Error, the transaction with name <code>A</code>, sequence 
	 * number <code>B</code> could not be applied completely.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06566")
	String hwmDupPartialTrans(Object[] args);
	
	/**
	 * HwmDuplicateKeyReject Error, insert of transaction with 
	 * name <code>A</code>, local table name <code>B</code> for primary Key 
	 * {<code>C</code>} failed with an unexpected sequence number.  Inserting <code>D</code> but expected
     *  <code>E</code> 
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06567")
	String hwmInsSeqNoErrorTrans(Object[] args);
	
	/**
	 * Error setting up transaction buffer table reference for name <code>A</code>, error 
	 * code is <code>B</code>.  To allow the applier to continue without restart,
	 * the application database may need to be reset to the latest file commit 
	 * position for this applier.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06568")
	String badTranRefSeqNo(Object[] args);
	
	/**
	 * A sequence number has already been applied.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06569")
	String alreadyAppliedSeqNo(Object[] args);	
	
	/**
	 * Error adding entries to the duplicate key or Commit hash map <code>a</code>, error code <code>b</code>.  To
	 * allow the applier to continue without restart, the application database may need to be
	 * reset to the latest file commit position for this applier.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06570")
	String badTranRefAddSeqNo(Object[] args);
	
	/**
	 * A non-positive sequence number was found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06571")
	String amNonPositiveSeqNo(Object[] args);
	
	/**
	 * A partial transaction was committed successfully.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06572")
	String commitSuccessPartialTrans(Object[] args);
	
	/**
	 * Error committing states hash changes hash file is <code>a</code> for account <code>b</code>, error code is <code>c</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06573")
	String errorCommitPartialTrans(Object[] args);	
	
	/**
	 * Commit count for this transaction is currently <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06574")
	String commitThresholdCount(Object[] args);	
	
	/**
	 * Control board load failure for <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06600")
	String cbLaLoadFailedFor(Object[] args);
	
	/**
	 * Table <code>a</code> in job run had zero rows loaded.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06601")
	String ldZeroRows(Object[] args);
	
	/**
	 * All load jobs aborted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06602")
	String ldAllJobsAborted();
	
	/**
	 * Load job for table <code>a</code>  aborted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06603")
	String ldTableJobAborted(Object[] args);
	
	/**
	 * Unable to start load job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06604")
	String leProcessStartError();
	
	/**
	 * Error <code>B</code> submitting load job <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06605")
	String leJobSubmitError(Object[] args);
	
	/**
	 * Forcing process to abort for <code>A</code>, error is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06606")
	String leJobForcedToAbort(Object[] args);
	
	/**
	 * <code>A</code> log has no load information.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06607")
	String leNoOutput(Object[] args);
	
	/**
	 * Oracle load log has been truncated.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06608")
	String oraLeLogTruncated();
	
	/**
	 * Rejected or Discarded records may exist, look in bad and discard file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06609")
	String oraLeRejectedRecords();
	
	/**
	 * System error <code>B</code> issuing index state command <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06610")
	String oraLeIndexStateError(Object[] args);
	
	/**
	 * No output from <code>A</code> index state command.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06611")
	String oraLeNoIndexState(Object[] args);
	
	/**
	 * Data file <code>A</code> file open error, message is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06612")
	String ldDataFileCreateError(Object[] args);
	
	/**
	 * Data file <code>A</code> write error, message is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06613")
	String ldDataFileWriteError(Object[] args);
	
	/**
	 * Rebuilding index <code>A</code> error, <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06614")
	String oraLeIndexReBuildError(Object[] args);
	
	/**
	 * Error occurred initialising job <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06615")
	String ldInitFailure(Object[] args);
	
	/**
	 * Connection tnsnames error for Oracle, message is <code>A</code>, 
	 * connection is <code>B</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06616")
	String oraLeTnsNamesError(Object[] args);
	
	/**
	 * MySql Load has not output file to report on.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06617")
	String mySqlLeOutOutMissing();
	
	/**
	 * MySql Load, deleting temp file <code>A</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06618")
	String mySqlSFileDeleted(Object[] args);
	
	/**
	 * MySql Load, temp file <code>A</code> already deleted
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06619")
	String mySqlSFileAlreadyDeleted(Object[] args);
	
	/**
	 * Unable to execute DataStage command to tell it shutdown, error - <code>A</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06700")
	String dsIoErrorExecutingDsCmd(Object[] args);
	
	/**
	 * IO error closing DataStage Output Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06701")
	String dsCloseStdOutIoError(Object[] args);
	
	/**
	 * I couldnt figure out what applier tasks to execute in DataStage.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06702")
	String dsUnknownApplierTasks(Object[] args);
	
	/**
	 * Existing Connection, but it was not possible to connect to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06703")
	String dsErrorConnectStage(Object[] args);
	
	/**
	 * Error sending EOR to socket Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06704")
	String dsIoErrorSendingEor(Object[] args);
	
	/**
	 * Error closing input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06705")
	String dsIoErrorClosingIs(Object[] args);
	
	/**
	 * Error closing Output Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06706")
	String dsIoErrorClosingOs(Object[] args);
	
	/**
	 * Error closing socket to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06707")
	String dsErrorClosingSocket(Object[] args);
	
	/**
	 * Error creating input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06708")
	String dsIoErrorCreatingIs(Object[] args);
	
	/**
	 * Error creating output stream to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06709")
	String dsIoErrorCreatingOs(Object[] args);
	
	/**
	 * DataStage Commit Reply was bad, expected <code>a</code> obtained <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06710")
	String dsBadCommitReply(Object[] args);
	
	/**
	 * DataStage Commit failed, error text is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06711")
	String dsCommitFailed(Object[] args);
	
	/**
	 * Error sending row to socket Stream, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06712")
	String dsIoErrorSendingRow(Object[] args);
	
	/**
	 * Error localhost utils failure, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06713")
	String dsLocalHostError(Object[] args);
	
	/**
	 * Error creating socket to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06714")
	String dsIoErrorNewSocket(Object[] args);
	
	/**
	 * DataStage Connect Reply was bad, expected <code>a</code> obtained <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06715")
	String dsBadConnectReply(Object[] args);
	
	/**
	 * IOException writing DataStage application message, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06716")
	String dsIoErrorSendingMsg(Object[] args);
	
	/**
	 * IOException reading input stream from DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06717")
	String dsIoErrorReadingIs(Object[] args);
	
	/**
	 * Cannot find class <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06718")
	String dsClassNotFound(Object[] args);
	
	/**
	 * Initial DataStage Connection was null, cannot connect to DataStage Stage to run table <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06719")
	String dsNullInitialConn(Object[] args);	
	
	/**
	 * Unexpected message from DataStage Stage, expected tag
	 * <code>DSCP_TAG_CONN_EST</code>, obtained tag <code>a</code>, message length was <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06720")
	String dsUnexpectedMsgType(Object[] args);
	
	/**
	 * Error flushing output stream to DataStage Stage, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06721")
	String dsIoErrorFlushingOs(Object[] args);	
	
	/**
	 * Applier Task <code>a</code> was interrupted while attempting to start DataStage.  Check if previous task completed successfully.
	 * A signal was delivered during an API call.  If action was to stop task, then the error may be ignored.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06722")
	String dsInterruptedStartingJob(Object[] args);	
	
	/**
	 * IO Error trying to read stdout during DataStage command <code>a</code>.  The OS error was <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06723")
	String dsIoErrorReadingStdOut(Object[] args);
	
	/**
	 * IO Error trying to read stderr during DataStage command <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06724")
	String dsIoErrorReadingStdError(Object[] args);
	
	/**
	 * Unable to execute command to start DataStage <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06725")
	String dsErrorExecutingCmd(Object[] args);
	
	/**
	 * I couldnt parse the DataStage Job status from the output: '<code>a</code>'.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06726")
	String dsErrorParseJobStatus(Object[] args);	
	
	/**
	 * For main process <code>a</code> Job #<code>b</code> status is <code>c</code>, i will try to kill job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06727")
	String dsUnexpectedJobStatus(Object[] args);
	
	/**
	 * Unable to start DataStage job <code>a</code>, ensure name is correct.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06728")
	String dsJobSubmitFailure(Object[] args);	
	
	/**
	 * Error <code>b</code> reading standard output for DataStage job <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06729")
	String dsJobReadFileStdOut(Object[] args);	
	
	/**
	 * The number of records loaded differs from the count defined in the data file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06800")
	String msldCountMisMatch();
	
	/**
	 * The load data requires the following data file to be created <code>a</code>, there was an
	 * issue with it, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06801")
	String msldDataFileError(Object[] args);	
	
	/**
	 * The load data requires the following control file to be created <code>a</code>, there was an
	 * issue with it, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06802")
	String msldControlFileError(Object[] args);	
	
	/**
	 * Failure to open <code>a</code> file for <code>b</code> table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06803")
	String msldOpenFileError(Object[] args);
	
	/**
	 * CLOSE <code>a</code> file Failed for <code>b</code> table.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06804")
	String msldCloseFileError(Object[] args);	
	
	/**
	 * OPEN data connection for <code>a</code> table Failed, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06805")
	String msldOpenDataError(Object[] args);	
	
	/**
	 * WRITE end of message for <code>a</code> table Failed or csv file close failed, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06806")
	String msldCloseDataError(Object[] args);
	
	/**
	 * Error on disconnect for <code>a</code> table, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06807")
	String msldDisconnectError(Object[] args);
	
	/**
	 * Error on creating clustered index error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06808")
	String msldClusteredIndexError(Object[] args);
	
	/**
	 * Failed to read the configuration file
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06850")
	String stConfigReadFailed();
	
	/**
	 * Error writing message to network. <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06851")
	String stWriteMsgFailed(Object[] args);	
	
	/**
	 * No suitable schemas have been found.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06852")
	String stSchemaNotFound();
	
	/**
	 * Wrong column value - Column <code>a</code> defined by the target schema is of '<code>b</code>'
	 * type and the data is '<code>c</code>'.  Asked to insert a value which does
	 * not match the column's data type.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06853")
	String stInvalidColValue(Object[] args);	
	
	/**
	 * Call-back for service <code>a</code> has timed out.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06854")
	String stCallBackTimeout(Object[] args);
	
	/**
	 * Database reports batch error for command <code>a</code>. Closing, possible partial apply.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06855")
	String stBatchError(Object[] args);
	
	/**
	 * Token exceeded for <code>a</code> table.  Consumed <code>b</code> of available <code>c</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06856")
	String stTokenExceeded(Object[] args);
	
	/**
	 * Error writing service ACK.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06857")
	String stAckWriteError();
	
	/**
	 * Error writing service commit.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06858")
	String stCommitWriteError();
	
	/**
	 * Error reading service ACK.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06859")
	String stAckReadError();
	
	/**
	 * End of request encountered, stopping.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06860")
	String stEndOfRequestStop();
	
	/**
	 * A schema uses column types not supported by this server.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06861")
	String unsupportedSchemaType(Object[] args);

	/**
	 * All files for <code>a</code> not open, Files in mapping <code>b</code>, all files <code>c</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06900")
	String fsAllFilesNotOpen(Object[] args);
	
	/**
	 * The transaction detail shows <code>a</code> as a target file, it has not been defined
	 * as such against this FLAT transformation type so cant be used as target, revise control board.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06901")
	String fsTargetFileNotInMappings(Object[] args);	
	
	/**
	 * New OS File <code>a</code> IO Exception, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06902")
	String fsErrorOpeningFile(Object[] args);
	
	/**
	 * OS File <code>a</code> get FD, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06903")
	String fsErrorGettingFD(Object[] args);
	
	/**
	 * OS File <code>a</code> flush, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06904")
	String fsErrorFlushing(Object[] args);
	
	/**
	 * OS File <code>a</code> sync, message is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06905")
	String fsErrorSystemFlushing(Object[] args);
	
	/**
	 * OS File <code>a</code> close, error is <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06906")
	String fsErrorClosingFile(Object[] args);
	
	/**
	 * <code>a</code>.  Not all files closed in END processing
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06907")
	String fsNotAllFilesClosed(Object[] args);
	
	/**
	 * <code>a</code>. No Timer for Rollover
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06908")
	String fsNoTimer(Object[] args);
	
	/**
	 * <code>a</code>. No FileObserver set
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06909")
	String fsNoFileObserver(Object[] args);
	
	/**
	 * <code>a</code> output file designated by <code>b</code> already opened.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06910")
	String fsFileAlreadyOpen(Object[] args);
	
	/**
	 * <code>a</code>. Interrupted for STOP/END command
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06911")
	String fsInterruptedForEndCmd(Object[] args);
	
	/**
	 * Batch <code>a</code> for table <code>b</code>.
	 * No open file for <code>c</code> entry to roll over.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06912")
	String fsRollOverFileNotOpen(Object[] args);
	
	/**
	 * Target directory does not exist
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06913")
	String fsTargetDirNotExist();
	
	/**
	 * Target directory spefifed <code>a</code> is not a directory
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06914")
	String fsTargetDirNotDir(Object[] args);
	
	/**
	 * New OS File <code>a</code> already exists! Inconsistent id generation ?!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06915")
	String fsOsFileExists(Object[] args);
	
	/**
	 * Wrong file name pattern <code>a</code>!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06916")
	String fsWrongFileNamePattern(Object[] args);
	
	/**
	 * New file name <code>a</code> already exists!
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06917")
	String fsFileNameAlreadyExists(Object[] args);
	
	/**
	 * Error on file rename, file <code>a</code>, old name <code>b</code>, new name <code>c</code> and error <code>d</code> possibly because file is still open.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06918")
	String fsRenameFileOpen(Object[] args);

	/**
	 * file rename failed, file <code>a</code>, old name <code>b</code>, new name <code>c</code> and error <code>d</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06919")
	String fsRenameFileFailed(Object[] args);
	
	/**
	 * Out Stream for file <code>a</code>. File format ref <code>b</code>, cant write header because of IO error
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06920")
	String fsHeaderIoError(Object[] args);

	/**
	 * Wrong value type in column <code>a</code> file format ref <code>b</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06921")
	String fsWrongsValueType(Object[] args);
	
	/**
	 * Out Stream for file <code>a</code> data send IO Error
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06922")
	String fsValuesIoError(Object[] args);

	/**
	 * Error closing eor file.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06923")
	String fsErrorClosingEorFile();
	
	/**
	 * Flat - DataStage job <code>a</code> failed to start.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06924")
	String fsDsJobFailedToStart(Object[] args);
	
	/**
	 * Flat - State of DataStage job <code>a</code> not properly detected, can not start job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06925")
	String fsDsJobStateUnknown(Object[] args);

	/**
	 * Flat - DataStage job <code>a</code> is running, can not execute it once more.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06926")
	String fsDsJobRunningPriorReq(Object[] args);

	/**
	 * Flat - DataStage job <code>a</code> requires a reset, can not execute it.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06927")
	String fsDsJobRequiresReset(Object[] args);
	
	/**
	 * Flat - State of DataStage job <code>a</code> is not what it is expected to be, can not start job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06928")
	String fsDsJobUnexpectedRC(Object[] args);
	
	/**
	 * Flat - DataStage job <code>a</code> was never started
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06929")
	String fsDsJobNeverStarted(Object[] args);

	/**
	 * <code>a</code>. Interrupted for STOP/END/START command
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06930")
	String fsInterruptedForEndStartCmd(Object[] args);
	
	/**
	 * JobID <code>a</code> is already Running.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06950")
	String frsRunning(Object[] args);
	
	/**
	 * Terminating job with ID <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06951")
	String frsTerminatingJob(Object[] args);
	
	/**
	 * Submitting job.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06952")
	String frsSubmittingJob();
	
	/**
	 * Logging captured output.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06953")
	String frsOutput();
	
	/**
	 * No output in <code>a</code> log.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06954")
	String frsNoOutput(Object[] args);
	
	/**
	 * Job ID <code>a</code> has ended.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06955")
	String frsJobEnded(Object[] args);
	
	/**
	 * and <code>a</code> return code.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06956")
	String frsJobRC(Object[] args);
	
	/**
	 * submitting job <code>a</code> error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06957")
	String frsJobSubmitError(Object[] args);
	
	/**
	 * forcing job <code>a</code> to abort from this task.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06958")
	String frsJobForcesToAbort(Object[] args);
	
	/**
	 * while waiting for job to complete, it has been interrupted.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06959")
	String frsJobInterrupted();
	
	/**
	 * The file <code>a</code> is empty.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06960")
	String frsFileEmpty(Object[] args);
	
	/**
	 * Done for <code>a</code> rows from file <code>b</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06961")
	String frsFilesProcessed(Object[] args);
	
	/**
	 * was not found, can't create script.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06962")
	String frsCreatingScript(Object[] args);
	
	/**
	 * is longer than <code>a</code> and was truncated.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06963")
	String frsTextTooLong(Object[] args);
	
	/**
	 * failed to open script - <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06964")
	String frsScriptFailedToOpen(Object[] args);
	
	/**
	 * failed to close script - <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06965")
	String frsScriptFailedToClose(Object[] args);
	
	/**
	 * no data in file <code>a</code>, a script was not created.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06966")
	String frsScriptNotCreated(Object[] args);
	
	/**
	 * error occured in the creation of the script's header.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06967")
	String frsScriptHeaderFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's producer.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06968")
	String frsScriptProducerFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's target update definition.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06969")
	String frsScriptUpdateDefFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's file insert statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06970")
	String frsScriptInsertStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's file delete statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06971")
	String frsScriptDeleteStatementFailed(Object[] args);	
	
	/**
	 * error occured in the creation of the script's file update statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06972")
	String frsScriptUpdateStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's update endingn.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06973")
	String frsScriptUpdateEndFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's select statement.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06974")
	String frsScriptSelectStatementFailed(Object[] args);
	
	/**
	 * error occured in the creation of the script's input schema.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06975")
	String frsScriptInputSchFailed(Object[] args);
	
	/**
	 * in File <code>a</code> processed <code>b</code> messages.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06976")
	String frsScriptRowsProcessed(Object[] args);
	
	/**
	 * created directory <code>a</code> does not exist, creating it now.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06977")
	String frsCreatedDirectory(Object[] args);
	
	/**
	 * can't create directory <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06978")
	String frsDirectoryNotCreated(Object[] args);
	
	/**
	 * apply to the scipt failed for file <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06979")
	String frsScriptApplyFailed(Object[] args);
	
	/**
	 * due to error, continue with next file <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06980")
	String frsContinueWithNextFile(Object[] args);
	
	/**
	 * in job log file is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06981")
	String frsErrorInJobLog(Object[] args);
	
	/**
	 * for ID <code>a</code>, must terminate jobs to run this job!.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06982")
	String frsJobReExecution(Object[] args);
	
	/**
	 * retry timer has been canceled..
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06983")
	String frsCancelTimer(Object[] args);
	
	/**
	 * <code>a</code> encountered a recoverable error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06984")
	String frsRecoverableErrorMessage(Object[] args);
	
	/**
	 * Error executing job but no TPT log was created.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06985")
	String frsNoTptLog();
	
	/**
	 * <code>a</code> encountered a non recoverable error, can't continue..
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("06986")
	String frsNonRecoverableErrorMessage(Object[] args);
	
	/**
	 * Error writing record to cloud destination for table <code>a</code>
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08200")
	String stWriteRecToCloudDwFailed(Object[] args);	
	
	/**
	 * Completion status for transactions updater <code>a</code> timed out, ensure that any pending batches are applied before shutting down.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08201")
	String stCompletionStatusTimeout(Object[] args);
	
	/**
	 * Error encountered during batch sending, error is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08202")
	String stCloudDwBatchError(Object[] args);
	
	/**
	 * Applier log file for this run is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("08203")
	String stDmxApplierLogPath(Object[] args);
	
	/**
	 * Thread <code>a</code> interrupted while waiting.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51400")
	String applierInterrupted(Object[] args);
	
	/**
	 * Applier timer Timer has started with a duration of <code>a</code> seconds
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51401")
	String applierStartTimer(Object[] args);
	
	/**
	 * Apply interruption <code>a</code> caught
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51402")
	String caughtApplyInterruption(Object[] args);
	
	/**
	 * Clearing <code>a</code> cached copy rows.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51403")
	String clearingCacheCopyRows(Object[] args);
	
	/**
	 * Caught handle error for table <code>a</code> in apply mode <code>b</code> when in <code>c</code> state
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51404")
	String caughtHandleError(Object[] args);
	
	/**
	 * Transaction commit counts set to <code>a</code> rows
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51405")
	String changeCommitCounts(Object[] args);
	
	/**
	 * Clearing <code>a</code> rows from transaction cache.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51406")
	String clearingTransCachedRows(Object[] args);
	
	/**
	 * Now committing cached copy rows.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51407")
	String committingCacheCopyRows();
	
	/**
	 * Now Committing rows in transaction cache.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51408")
	String committingTransCachedRows();
	
	/**
	 * Handling Other error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51409")
	String handleOtherError();
	
	/**
	 * Handling Batch Roll Reapply error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51410")
	String handleBatchRollReApply();
	
	/**
	 * Handling No Retry error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51411")
	String handleNoRetry();
	
	/**
	 * Handling Recovery Lost connection error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51412")
	String handleRecoveryLostConn();
	
	/**
	 * Handling Lost connection error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51413")
	String handleLostConn();
	
	/**
	 * Handling Timeout error.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51414")
	String handleTimeout();
	
	/**
	 * Re-Applying <code>a</code> uncommitted rows back into cache
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51415")
	String reApplyingUnCommittedRows(Object[] args);
	
	/**
	 * Re-Applying lost connection error complete, <code>a</code> total rows
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51416")
	String reApplyingComplete(Object[] args);
	
	/**
	 * Read commit from Apply Pipe, count is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51417")
	String readCommitFromPipe(Object[] args);
	
	/**
	 * Read rollback from Apply Pipe, count is <code>a</code>.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51418")
	String readRollbackFromPipe(Object[] args);
	
	/**
	 * Continuing with apply
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51419")
	String continueWithApply(Object[] args);
	
	/**
	 * Displaying shadow rows for source row <code>a</code> group.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51420")
	String displaySourceShadowRow(Object[] args);
	
	/**
	 * Convert insert to upload shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51421")
	String resolutionConvertInsToUpload(Object[] args);
	
	/**
	 * Use INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51422")
	String resolutionUseInsert(Object[] args);
	
	/**
	 * Use DELETE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51423")
	String resolutionUseDelete(Object[] args);
	
	/**
	 * Skip DELETE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51424")
	String resolutionSkipDelete(Object[] args);
	
	/**
	 * Convert update to update all shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51425")
	String resolutionConvUpdToUpdAll(Object[] args);
	
	/**
	 * Convert UPDATE to INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51426")
	String resolutionConvertUpdToIns(Object[] args);
	
	/**
	 * Source and Target both won, deleting new entry and restoring old with UPDATE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51427")
	String resolutionBothWinDeleteNewUseUpdate(Object[] args);
	
	/**
	 * Source and Target both won, now updating all columns with newer version shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51428")
	String resolutionBothWinUpdateAll(Object[] args);
	
	/**
	 * Source and Target both won, use UPDATE shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51429")
	String resolutionBothWinUseUpdate(Object[] args);
	
	/**
	 * Source and Target both won, convert UPDATE to INSERT shadow collision resolution strategy.
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51430")
	String resolutionBothWinUpdToInsert(Object[] args);
	
	/**
	 * Source wins, now updating all columns with newer version shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51431")
	String resolutionNewWinUpdateAll(Object[] args);
	
	/**
	 * Source wins, convert UPDATE to INSERT shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51432")
	String resolutionNewWinInsert(Object[] args);
	
	/**
	 * Target wins, now deleting newer version shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51433")
	String resolutionOldWinDelete(Object[] args);
	
	/**
	 * Target wins, skipping DELETE shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51434")
	String resolutionOldWinSkip(Object[] args);
	
	/**
	 * Source and Target both lose, skipping entry shadow collision resolution strategy
	 * 
	 * @return String
	 */
	@Override
	@MessageCode("51435")
	String resolutionBothLoseSkip(Object[] args);

/*
 * Localized message lookups, each tied to a message code, that extend the
 * OmniMessages bundle.
 */

    @MessageCode("51436")
    @Override
    public String initApplyMeter(Object[] args);

    @MessageCode("51437")
    @Override
    public String commitNoChgTrans(Object[] args);

    @MessageCode("51438")
    @Override
    public String pipePercentFull(Object[] args);

    @MessageCode("51439")
    @Override
    public String batchRecommendation(Object[] args);

    /**
     * Messages with no Object[] parameter take no arguments at lookup. Giving one of these codes
     * text with placeholders means adding the parameter here and in OmniMessages.
     */
    @MessageCode("51442")
    @Override
    public String addingTargetShadTableToCache();

    @MessageCode("51443")
    @Override
    public String applierTableStartTimer(Object[] args);

    @MessageCode("51444")
    @Override
    public String batchZeroLengthRcArray(Object[] args);

    @MessageCode("51445")
    @Override
    public String rollbackTransCachedRows(Object[] args);

    @MessageCode("51446")
    @Override
    public String reSyncSessReSyncIds(Object[] args);

    @MessageCode("51447")
    @Override
    public String reSettingCacheCopyRows(Object[] args);

    @MessageCode("51448")
    @Override
    public String enteringHandleApplyError(Object[] args);

    @MessageCode("51449")
    @Override
    public String gotHwmRow(Object[] args);

    @MessageCode("51450")
    @Override
    public String fbMessageSent(Object[] args);

    @MessageCode("51451")
    @Override
    public String fsRolloverEvent();

    @MessageCode("51452")
    @Override
    public String dsSendingMessage(Object[] args);

    @MessageCode("51453")
    @Override
    public String dsReadReply(Object[] args);

    @MessageCode("51454")
    @Override
    public String dsSendingRow(Object[] args);

    @MessageCode("51455")
    @Override
    public String dsClosingSocket(Object[] args);

    @MessageCode("51456")
    @Override
    public String dsAcquiringInputStream();

    @MessageCode("51457")
    @Override
    public String dsAcquiringOutputStream(Object[] args);

    @MessageCode("51458")
    @Override
    public String dsSendingMsg2(Object[] args);

    @MessageCode("51459")
    @Override
    public String dsMsgSent();

    @MessageCode("51460")
    @Override
    public String dsReadingMsg(Object[] args);

    @MessageCode("51461")
    @Override
    public String dsReceivedMsg(Object[] args);

    @MessageCode("51462")
    @Override
    public String fileClosingPhysFile(Object[] args);

    @MessageCode("51463")
    @Override
    public String fileFlushingPhysFile(Object[] args);

    @MessageCode("51464")
    @Override
    public String fileOpeningPhysFile(Object[] args);

    @MessageCode("51465")
    @Override
    public String fileOpeningLogicalFile(Object[] args);

    @MessageCode("51466")
    @Override
    public String fsTimeIntervalPops(Object[] args);

    @MessageCode("51467")
    @Override
    public String fsTimeTodPops(Object[] args);

    @MessageCode("51468")
    @Override
    public String fsFilenamePatternMatch(Object[] args);

    @MessageCode("51469")
    @Override
    public String fsFilenamePatternNoMatch(Object[] args);

    @MessageCode("51470")
    @Override
    public String fileHwmOpeningOutFile(Object[] args);

    @MessageCode("51471")
    @Override
    public String fileHwmReadEndFlushAll(Object[] args);

    @MessageCode("51472")
    @Override
    public String fileHwmReadEntry(Object[] args);

    @MessageCode("51473")
    @Override
    public String fileHwmWriteEndFlushAll(Object[] args);

    @MessageCode("51474")
    @Override
    public String fileHwmWriteEntry(Object[] args);

    @MessageCode("51475")
    @Override
    public String fileHwmFlushEntries(Object[] args);

    @MessageCode("51476")
    @Override
    public String fileHwmClosingFile(Object[] args);

    @MessageCode("51477")
    @Override
    public String fileHwmRemApplied(Object[] args);

    @MessageCode("51478")
    @Override
    public String fileHwmOpeningFile(Object[] args);

    @MessageCode("51480")
    @Override
    public String fileHwmReadBytes(Object[] args);

    @MessageCode("51481")
    @Override
    public String fileHwmRemovedEntries(Object[] args);

    @MessageCode("51482")
    @Override
    public String fileHwmFlushAll(Object[] args);

    @MessageCode("51483")
    @Override
    public String fileHwmFileSize(Object[] args);

    @MessageCode("51484")
    @Override
    public String shadRowAlreadyUpdated(Object[] args);

    @MessageCode("51485")
    @Override
    public String resolutionResolvedInsertCnvUpdate(Object[] args);

    @MessageCode("51486")
    @Override
    public String readBundledCommitFromPipe(Object[] args);

    /**
     * The 500xx group covers kernel persistence and auto-restart messages. It sits between 514xx
     * codes, which again shows that order in this file does not affect lookup.
     */
    @MessageCode("50005")
    @Override
    public String addedKernelToPersistor(Object[] args);

    @MessageCode("50006")
    @Override
    public String remKernelFromPersistor(Object[] args);

    @MessageCode("50007")
    @Override
    public String alreadyInPersistorFile(Object[] args);

    @MessageCode("50008")
    @Override
    public String autoReStartingKernel(Object[] args);

    @MessageCode("50009")
    @Override
    public String kernelAutoReStarted(Object[] args);

    /**
     * Codes 50100 to 50107 belong to the rm-prefixed methods plus autoRestartingRequest at 50106.
     * They are kept as one contiguous run.
     */
    @MessageCode("50100")
    @Override
    public String rmSendingErrorResponse();
    @MessageCode("50101")
    @Override
    public String rmSendingResponseTo(Object[] args);
    @MessageCode("50102")
    @Override
    public String rmQueueingShutdownResponse();
    @MessageCode("50103")
    @Override
    public String rmSentShutdownResponse();
    @MessageCode("50104")
    @Override
    public String rmAddedRequestToPersistor(Object[] args);
    @MessageCode("50105")
    @Override
    public String rmRemRequestFromPersistor(Object[] args);
    @MessageCode("50106")
    @Override
    public String autoRestartingRequest(Object[] args);
    @MessageCode("50107")
    @Override
    public String rmCompMatchedSessionId(Object[] args);

    /**
     * The sender, receiver and feedback-sender messages are at 510xx, 512xx and 51300.
     * rmSendingErrorResponse, senderStatisticsStart/Stop, receiverStatisticsStart/Stop and similar
     * ones take no arguments. Keep their text free of argument placeholders.
     */
    @MessageCode("51001")
    @Override
    public String senderReceivedString(Object[] args);
    @MessageCode("51002")
    @Override
    public String senderSendingString(Object[] args);
    @MessageCode("51003")
    @Override
    public String senderStatisticsStart();
    @MessageCode("51004")
    @Override
    public String senderStatisticsStop();
    @MessageCode("51005")
    @Override
    public String senderSocketBuffers(Object[] args);

    @MessageCode("51200")
    @Override
    public String receiverStatisticsStart();
    @MessageCode("51201")
    @Override
    public String receiverStatisticsStop();
    @MessageCode("51202")
    @Override
    public String receiverOutputPipe(Object[] args);

    @MessageCode("51300")
    @Override
    public String feedbackSenderMsgIgnShutdown(Object[] args);

    /**
     * The ret-prefixed codes run 50601 to 50603 and then 50607 to 50611. Each code is used once in
     * this interface. A code given to two methods would make both return the same text.
     */
    @MessageCode("50601")
    @Override
    public String retEndRequestRow();

    @MessageCode("50602")
    @Override
    public String retWriteReSync();

    @MessageCode("50603")
    @Override
    public String retEndData(Object[] args);

    @MessageCode("50607")
    @Override
    public String retEndResultSet();

    @MessageCode("50608")
    @Override
    public String retWroteEndRequest();

    @MessageCode("50609")
    @Override
    public String retTsCopyCmpltMsg(Object[] args);

    @MessageCode("50610")
    @Override
    public String retReadRplogRow(Object[] args);

    @MessageCode("50611")
    @Override
    public String retReadRpDataRow(Object[] args);

    /**
     * The pm-prefixed messages are 53400 to 53402. The shadow-table cache and row-lock messages
     * that follow are 53500 to 53512.
     */
    @MessageCode("53400")
    @Override
    public String pmDestroyedPm(Object[] args);

    @MessageCode("53401")
    @Override
    public String pmCreatedPm(Object[] args);

    @MessageCode("53402")
    @Override
    public String pmRetrievedPm(Object[] args);

    @MessageCode("53500")
    @Override
    public String maxCachedShadowTableStatements(Object[] args);

    @MessageCode("53501")
    @Override
    public String addingShadTableToCache(Object[] args);

    @MessageCode("53502")
    @Override
    public String lruShadowTable(Object[] args);

    @MessageCode("53503")
    @Override
    public String displayTargetRowLocked(Object[] args);

    @MessageCode("53504")
    @Override
    public String displayTargetRowNotLocked(Object[] args);

    @MessageCode("53505")
    @Override
    public String memoryLockedNotExist(Object[] args);

    @MessageCode("53506")
    @Override
    public String memoryLockRemoved(Object[] args);

    @MessageCode("53507")
    @Override
    public String lockingMemoryKey(Object[] args);

    @MessageCode("53508")
    @Override
    public String memoryLockAlreadyLocked(Object[] args);

    @MessageCode("53509")
    @Override
    public String interruptWaitMemoryLock(Object[] args);

    @MessageCode("53510")
    @Override
    public String sqlShadRowAlreadyLocked(Object[] args);

    @MessageCode("53511")
    @Override
    public String unlockedMemoryTableRow(Object[] args);

    @MessageCode("53512")
    @Override
    public String unlockedSqlTableRow(Object[] args);

    /**
     * The prep-prefixed codes run 50800 to 50817 without a break. prepCreatedBcRow and
     * prepCreatedTranSeqRow are the only ones here with no arguments.
     */
    @MessageCode("50800")
    @Override
    public String prepDataRowSent(Object[] args);

    @MessageCode("50801")
    @Override
    public String prepControlRowSent(Object[] args);

    @MessageCode("50802")
    @Override
    public String prepActivateOutChannels(Object[] args);

    @MessageCode("50803")
    @Override
    public String prepRequestAdded(Object[] args);

    @MessageCode("50804")
    @Override
    public String prepRequestRemoved(Object[] args);

    @MessageCode("50805")
    @Override
    public String prepChannelTtmDisabled(Object[] args);

    @MessageCode("50806")
    @Override
    public String prepCreatedEofRow(Object[] args);

    @MessageCode("50807")
    @Override
    public String prepCreatedEorRow(Object[] args);

    @MessageCode("50808")
    @Override
    public String prepCreatedReSyncRow(Object[] args);

    @MessageCode("50809")
    @Override
    public String prepCreatedBcRow();

    @MessageCode("50810")
    @Override
    public String prepResetTgtTransStatus(Object[] args);

    @MessageCode("50811")
    @Override
    public String prepEndTranTargets(Object[] args);

    @MessageCode("50812")
    @Override
    public String prepCreatedHwmRow(Object[] args);

    @MessageCode("50813")
    @Override
    public String prepCreatedTranSeqRow();

    @MessageCode("50814")
    @Override
    public String prepUnsentTransAsApplied(Object[] args);

    @MessageCode("50815")
    @Override
    public String prepTgtParticipatesInTran(Object[] args);

    @MessageCode("50816")
    @Override
    public String prepCreatedEscRow(Object[] args);

    @MessageCode("50817")
    @Override
    public String prepCreatedSyncReSyncRow(Object[] args);

    /**
     * Codes are strings, so leading zeros count. "00001" and "1" are different keys. Keep all five
     * digits when adding to this range.
     */
    @MessageCode("00001")
    @Override
    public String asShuttingDown();

    @MessageCode("00002")
    @Override
    public String asClosedKernelConn();

    @MessageCode("00003")
    @Override
    public String asDisplayStatsEvery(Object[] args);

    @MessageCode("00004")
    @Override
    public String asStatisticsMsg(Object[] args);

    @MessageCode("00005")
    @Override
    public String asUsingServerPort(Object[] args);

    @MessageCode("00006")
    @Override
    public String asRowTracingOn();

    @MessageCode("00007")
    @Override
    public String asRowTracingOff();

    @MessageCode("00008")
    @Override
    public String asOpenedKernelConn();

    /**
     * The 003xx codes are the as-prefixed error messages and the 006xx codes are the progress and
     * trace messages. asReadNullObj (00323) takes no arguments even though its neighbours do.
     */
    @MessageCode("00300")
    @Override
    public String asErrorInitializing();

    @MessageCode("00301")
    @Override
    public String asLinkErrorExcep();

    @MessageCode("00302")
    @Override
    public String asErrorApplying();

    @MessageCode("00303")
    @Override
    public String asUnRecognizedKernelMsg(Object[] args);

    @MessageCode("00304")
    @Override
    public String asUnknownOperation(Object[] args);

    @MessageCode("00305")
    @Override
    public String asKernelOpenConnError();

    @MessageCode("00306")
    @Override
    public String asExpectedTokenCount(Object[] args);

    @MessageCode("00307")
    @Override
    public String asInvalidStatMins(Object[] args);

    @MessageCode("00308")
    @Override
    public String asBadInputParm(Object[] args);

    @MessageCode("00309")
    @Override
    public String asInvalidPortNo(Object[] args);

    @MessageCode("00310")
    @Override
    public String asSocketTimeout(Object[] args);

    @MessageCode("00311")
    @Override
    public String asIoErrorSocketIs(Object[] args);

    @MessageCode("00312")
    @Override
    public String asClassNotFoundIs(Object[] args);

    @MessageCode("00313")
    @Override
    public String asErrorSendKernelMsg(Object[] args);

    @MessageCode("00314")
    @Override
    public String asErrorCloseKernelConn(Object[] args);

    @MessageCode("00315")
    @Override
    public String asServerSocketOpenError(Object[] args);

    @MessageCode("00316")
    @Override
    public String asSettingTimeoutError(Object[] args);

    @MessageCode("00317")
    @Override
    public String asIoErrorAcceptClient(Object[] args);

    @MessageCode("00318")
    @Override
    public String asIoErrorOs(Object[] args);

    @MessageCode("00319")
    @Override
    public String asIoErrorFlushOs(Object[] args);

    @MessageCode("00320")
    @Override
    public String asIoErrorCreateOIs(Object[] args);

    @MessageCode("00321")
    @Override
    public String asIoErrorReadObj(Object[] args);

    @MessageCode("00322")
    @Override
    public String asClassNotFoundReadObj(Object[] args);

    @MessageCode("00323")
    @Override
    public String asReadNullObj();

    @MessageCode("00324")
    @Override
    public String asUnExpectedConnectReply(Object[] args);

    @MessageCode("00325")
    @Override
    public String asUnExpectedConnectReply2(Object[] args);

    @MessageCode("00326")
    @Override
    public String asIoErrorCloseOIs(Object[] args);

    @MessageCode("00327")
    @Override
    public String asIoErrorCloseOOs(Object[] args);

    @MessageCode("00328")
    @Override
    public String asIoErrorCloseSocket(Object[] args);

    @MessageCode("00329")
    @Override
    public String asIoErrorCloseServerSocket(Object[] args);

    @MessageCode("00601")
    @Override
    public String asTerminating();

    @MessageCode("00602")
    @Override
    public String asAborting();

    @MessageCode("00603")
    @Override
    public String asEnteringProcess();

    @MessageCode("00604")
    @Override
    public String asInterruptedReadingKernel();

    @MessageCode("00605")
    @Override
    public String asReadStringFromKernel(Object[] args);

    @MessageCode("00606")
    @Override
    public String asApplyingTruncate(Object[] args);

    @MessageCode("00607")
    @Override
    public String asApplyingInsert(Object[] args);

    @MessageCode("00608")
    @Override
    public String asApplyingUpdate(Object[] args);

    @MessageCode("00609")
    @Override
    public String asApplyingDelete(Object[] args);

    @MessageCode("00610")
    @Override
    public String asCreatingKernelConn();

    @MessageCode("00611")
    @Override
    public String asSendKernelMsg(Object[] args);

    @MessageCode("00612")
    @Override
    public String asAcquiringServerSocket(Object[] args);

    @MessageCode("00613")
    @Override
    public String asWaitClientConn();

    @MessageCode("00614")
    @Override
    public String asAcquiringOs();

    @MessageCode("00615")
    @Override
    public String asAcquiringIs();

    @MessageCode("00616")
    @Override
    public String asReadingObjFromKernel();

    @MessageCode("00617")
    @Override
    public String asKernelReply(Object[] args);

    @MessageCode("00618")
    @Override
    public String asResentDsRow();

    @MessageCode("00619")
    @Override
    public String asCommitLastTrans(Object[] args);

    @MessageCode("00620")
    @Override
    public String asColumnInfo(Object[] args);

    @MessageCode("00621")
    @Override
    public String asColumnHdrInfo();

    @MessageCode("PRODUCT")
    @Override
    public String brandProduct();

    @MessageCode("SHORT_NAME")
    @Override
    public String brandShortName();

    @MessageCode("COMPANY")
    @Override
    public String brandCompany();

    @MessageCode("COPYRIGHT_YEARS")
    @Override
    public String brandYears();

    /**
     * brandCopyRight is the one brand message that takes Object[] args. The others, including
     * brandYears, are fetched on their own.
     */
    @MessageCode("COPYRIGHT")
    @Override
    public String brandCopyRight(Object[] args);

    @MessageCode("PRODUCT_ICON")
    @Override
    public String brandIcon();

    @MessageCode("PRODUCT_SPLASHSCR_ICON")
    @Override
    public String brandSplashscrIcon();

    @MessageCode("APP_DIRECTOR")
    @Override
    public String brandAppDirector();

    @MessageCode("APP_MONCON")
    @Override
    public String brandAppMonCon();

    @MessageCode("APP_WEBMONCON")
    @Override
    public String brandAppWebMonCon();

    @MessageCode("APP_CONSOLE")
    @Override
    public String brandAppConsole();

    @MessageCode("APP_LISTENER")
    @Override
    public String brandAppListener();

    @MessageCode("APP_KERNEL")
    @Override
    public String brandAppKernel();

    @MessageCode("COMPANY_ALIAS")
    @Override
    public String brandCompanyAlias();

    @MessageCode("ADDITIONALINFO")
    @Override
    public String brandAdditionalInfo();

    /**
     * The version-list and default-version keys are mixed case, unlike the upper-case brand keys.
     * They must be written exactly as shown, case included.
     */
    @MessageCode("TeradataVersions")
    @Override
    public String teraDataVersions();

    @MessageCode("TeraDefault")
    @Override
    public String defaultTeraVersion();

    @MessageCode("UDBVersions")
    @Override
    public String udbVersions();

    @MessageCode("UDBDefault")
    @Override
    public String defaultUDBVersion();

    /**
     * The upper-case methods from here on repeat the names of asShuttingDown through
     * asEnteringProcess, with 7 in place of the leading 0. For example, asShuttingDown uses
     * "00001" and AS_SHUTTING_DOWN uses "70001". The two forms are separate lookups and can return
     * different text.
     */
    @MessageCode("70001")
    @Override
    public String AS_SHUTTING_DOWN();

    @MessageCode("70002")
    @Override
    public String AS_CLOSED_KERNEL_CONN();

    @MessageCode("70003")
    @Override
    public String AS_DISPLAY_STATS_EVERY(Object[] args);

    @MessageCode("70004")
    @Override
    public String AS_STATISTICS_MSG(Object[] args);

    @MessageCode("70005")
    @Override
    public String AS_USING_SERVER_PORT(Object[] args);

    @MessageCode("70006")
    @Override
    public String AS_ROW_TRACING_ON();

    @MessageCode("70007")
    @Override
    public String AS_ROW_TRACING_OFF();

    @MessageCode("70008")
    @Override
    public String AS_OPENED_KERNEL_CONN();

    @MessageCode("70300")
    @Override
    public String AS_ERROR_INITIALIZING();

    @MessageCode("70301")
    @Override
    public String AS_LINK_ERROR_EXCEP();

    @MessageCode("70302")
    @Override
    public String AS_ERROR_APPLYING();

    @MessageCode("70303")
    @Override
    public String AS_UNRECOGNIZED_KERNEL_MSG(Object[] args);

    @MessageCode("70304")
    @Override
    public String AS_UNKNOW_OPERATION(Object[] args);

    @MessageCode("70305")
    @Override
    public String AS_KERNEL_OPEN_CONN_ERROR();

    /**
     * AS_EXPECTED_TOKEN_CNT pairs with asExpectedTokenCount at 00306. The upper-case names
     * abbreviate some words, so look pairs up by code, not by spelling.
     */
    @MessageCode("70306")
    @Override
    public String AS_EXPECTED_TOKEN_CNT(Object[] args);

    @MessageCode("70307")
    @Override
    public String AS_INVALID_STAT_MINS(Object[] args);

    @MessageCode("70308")
    @Override
    public String AS_BAD_INPUT_PARM(Object[] args);

    @MessageCode("70309")
    @Override
    public String AS_INVALID_PORT_NO(Object[] args);

    @MessageCode("70310")
    @Override
    public String AS_SOCKET_TIMEOUT(Object[] args);

    @MessageCode("70311")
    @Override
    public String AS_IOERROR_SOCKET_IS(Object[] args);

    @MessageCode("70312")
    @Override
    public String AS_CLASSNOTFOUND_IS(Object[] args);

    @MessageCode("70313")
    @Override
    public String AS_ERROR_SEND_KERNEL_MSG(Object[] args);

    @MessageCode("70314")
    @Override
    public String AS_ERROR_CLOSE_KERNEL_CONN(Object[] args);

    @MessageCode("70315")
    @Override
    public String AS_SERVER_SOCKET_OPEN_ERROR(Object[] args);

    @MessageCode("70316")
    @Override
    public String AS_SETTING_TIMEOUT_ERROR(Object[] args);

    @MessageCode("70317")
    @Override
    public String AS_IOERROR_ACCEPT_CLIENT(Object[] args);

    @MessageCode("70318")
    @Override
    public String AS_IOERROR_OS(Object[] args);

    @MessageCode("70319")
    @Override
    public String AS_IOERROR_FLUSH_OS(Object[] args);

    @MessageCode("70320")
    @Override
    public String AS_IOERROR_CREATE_OIS(Object[] args);

    @MessageCode("70321")
    @Override
    public String AS_IOERROR_READ_OBJ(Object[] args);

    @MessageCode("70322")
    @Override
    public String AS_CLASSNOTFOUND_READ_OBJ(Object[] args);

    /**
     * AS_READ_NULL_OBJ takes no arguments, matching asReadNullObj at 00323. The argument lists of
     * each lower-case and upper-case pair are the same throughout.
     */
    @MessageCode("70323")
    @Override
    public String AS_READ_NULL_OBJ();

    @MessageCode("70324")
    @Override
    public String AS_UNEXPECTED_CONNECT_REPLY(Object[] args);

    /**
     * The "2" suffix gives a second, separate message (70325) beside AS_UNEXPECTED_CONNECT_REPLY
     * (70324), as with the 00324/00325 pair.
     */
    @MessageCode("70325")
    @Override
    public String AS_UNEXPECTED_CONNECT_REPLY2(Object[] args);

    @MessageCode("70326")
    @Override
    public String AS_IOERROR_CLOSE_OIS(Object[] args);

    @MessageCode("70327")
    @Override
    public String AS_IOERROR_CLOSE_OOS(Object[] args);

    @MessageCode("70328")
    @Override
    public String AS_IOERROR_CLOSE_SOCKET(Object[] args);

    @MessageCode("70329")
    @Override
    public String AS_IOERROR_CLOSE_SERVER_SOCKET(Object[] args);

    @MessageCode("70601")
    @Override
    public String AS_TERMINATING();

    @MessageCode("70602")
    @Override
    public String AS_ABORTING();

    /**
     * The upper-case set ends at 70603. The lower-case codes 00604 to 00621 have no 706xx
     * counterpart in this interface.
     */
    @MessageCode("70603")
    @Override
    public String AS_ENTERING_PROCESS();

/*
 * Localized message lookups for the kernel, installer, and Kafka staging messages,
 * each declared as an accessor keyed by its message code.
 */
    /**
     * Each accessor is resolved only through its annotation value, so every code must stay unique
     * in this interface. Two methods sharing a code would return the same text. Changing a code
     * while keeping the method name points callers at a different message.
     */
    @MessageCode("70604")
    public String AS_INTERRUPTED_READING_KERNEL();
    /**
     * Accessors declared with Object[] args carry runtime values into their message. The ones with
     * no parameter carry none, so callers must match each accessor's declared signature.
     */
    @MessageCode("70605")
    public String AS_READ_STRING_FROM_KERNEL(Object[] args);
    @MessageCode("70606")
    public String AS_APPLYING_TRUNCATE(Object[] args);
    @MessageCode("70607")
    public String AS_APPLYING_INSERT(Object[] args);
    @MessageCode("70608")
    public String AS_APPLYING_UPDATE(Object[] args);
    @MessageCode("70609")
    public String AS_APPLYING_DELETE(Object[] args);
    @MessageCode("70610")
    public String AS_CREATING_KERNEL_CONN();
    @MessageCode("70611")
    public String AS_SEND_KERNEL_MSG(Object[] args);
    @MessageCode("70612")
    public String AS_ACQUIRING_SERVER_SOCKET(Object[] args);
    @MessageCode("70613")
    public String AS_WAIT_CLIENT_CONN();
    @MessageCode("70614")
    public String AS_ACQUIRING_OS();
    @MessageCode("70615")
    public String AS_ACQUIRING_IS();
    @MessageCode("70616")
    public String AS_READING_OBJ_FROM_KERNEL();
    @MessageCode("70617")
    public String AS_KERNEL_REPLY(Object[] args);
    @MessageCode("70618")
    public String AS_RESENT_DSROW();
    @MessageCode("70619")
    public String AS_COMMIT_LAST_TRANS(Object[] args);
    @MessageCode("70620")
    public String AS_COLUMN_INFO(Object[] args);
    @MessageCode("70621")
    public String AS_COLUMNS_HDR_INFO();
    /**
     * Codes need not be numeric; these symbolic keys are looked up the same way as the numbered
     * ones.
     */
    @MessageCode("COMP_HELP_ICON")
    public String compHelpIcon();
    @MessageCode("WARN_STATUS_ICON")
    public String warnStatusIcon();
    @MessageCode("60001")
    public String mainTitle(Object[] args);
    @MessageCode("60002")
    public String btnTextBack();
    @MessageCode("60003")
    public String btnTextNext();
    @MessageCode("60004")
    public String btnTextCancel();
    @MessageCode("60005")
    public String btnTextFinish();
    @MessageCode("60006")
    public String btnTextInstall();
    @MessageCode("60007")
    public String btnTextReConfig();
    @MessageCode("60008")
    public String descGroup();
    @MessageCode("60009")
    public String exitConfirmTitle();
    @MessageCode("60010")
    public String exitConfirmText();
    /**
     * Each mnemonic key pairs by name with one of the button texts at 60002-60007, from Back
     * through ReConfig.
     */
    @MessageCode("BACK_BTN_MNEMONIC")
    public String backBtnMnem();
    @MessageCode("NEXT_BTN_MNEMONIC")
    public String nextBtnMnem();
    @MessageCode("CANCEL_BTN_MNEMONIC")
    public String cancelBtnMnem();
    @MessageCode("FINISH_BTN_MNEMONIC")
    public String finishBtnMnem();
    @MessageCode("INSTALL_BTN_MNEMONIC")
    public String installBtnMnem();
    @MessageCode("RECONFIG_BTN_MNEMONIC")
    public String reConfigBtnMnem();
    /**
     * The installer screens are numbered in blocks of one hundred, with titles and labels from
     * xx01 and help text from xx50. The host screen, for example, uses 60201-60217 for its labels
     * and 60250-60254 for its help.
     */
    @MessageCode("60101")
    public String welcomeTitle();
    @MessageCode("60102")
    public String productVersion(Object[] args);
    @MessageCode("60103")
    public String productCopyRight();
    @MessageCode("60104")
    public String welcomeSubHeader();
    @MessageCode("60125")
    public String licenseTitle();
    @MessageCode("60126")
    public String licSubHeader();
    @MessageCode("60127")
    public String licAgree();
    @MessageCode("60128")
    public String licDontAgree();
    @MessageCode("60129")
    public String licText();
    @MessageCode("60201")
    public String hostInfoTitle();
    @MessageCode("60202")
    public String hostGroup();
    @MessageCode("60203")
    public String hostName();
    @MessageCode("60204")
    public String remoteUserGroup();
    @MessageCode("60205")
    public String userId();
    @MessageCode("60206")
    public String password();
    @MessageCode("60207")
    public String rootPasswordGroup();
    @MessageCode("60208")
    public String rootPassword();
    @MessageCode("60209")
    public String note();
    @MessageCode("60210")
    public String optional();
    @MessageCode("60211")
    public String osType();
    @MessageCode("60212")
    public String osAix();
    @MessageCode("60213")
    public String osHpux();
    @MessageCode("60214")
    public String osLinux();
    @MessageCode("60215")
    public String osOs400();
    @MessageCode("60216")
    public String osSolaris();
    @MessageCode("60217")
    public String osZos();
    @MessageCode("60250")
    public String helpHostName();
    @MessageCode("60251")
    public String helpOsType();
    @MessageCode("60252")
    public String helpUserId();
    @MessageCode("60253")
    public String helpPassword();
    @MessageCode("60254")
    public String helpRootPassword();
    @MessageCode("60301")
    public String installDirTitle();
    @MessageCode("60302")
    public String instDirSubHeader();
    @MessageCode("60303")
    public String instDirDir();
    @MessageCode("60304")
    public String instDirBinBrowse();
    @MessageCode("60350")
    public String instDirDirHelp();
    @MessageCode("60401")
    public String javaBinDirTitle();
    @MessageCode("60402")
    public String javaDirSubHeader(Object[] args);
    @MessageCode("60403")
    public String javaDirDir();
    @MessageCode("60404")
    public String javaDirBtnBrowse();
    /**
     * This is a separate message from javaDirSubHeader at 60402, and both take args. Editing one
     * text leaves the other unchanged, so the caller decides which header applies.
     */
    @MessageCode("60405")
    public String javaDirSubHeaderNew(Object[] args);
    @MessageCode("60450")
    public String javaDirDirHelp();
    @MessageCode("60501")
    public String componentsTitle();
    @MessageCode("60502")
    public String compSubHeader();
    @MessageCode("60503")
    public String compKernel();
    @MessageCode("60504")
    public String compMonConTools();
    @MessageCode("60505")
    public String compConsole();
    @MessageCode("60506")
    public String compGuiMonCon();
    @MessageCode("60507")
    public String compWebMonCon();
    @MessageCode("60550")
    public String compKernelHelp();
    @MessageCode("60551")
    public String compConsoleHelp();
    @MessageCode("60552")
    public String compGuiMonConHelp();
    @MessageCode("60553")
    public String compWebMonConHelp();
    @MessageCode("60701")
    public String listenerTitle();
    @MessageCode("60702")
    public String listenerSubHeader();
    @MessageCode("60703")
    public String listenerPortNo();
    @MessageCode("60704")
    public String listenerSslOptions();
    @MessageCode("60705")
    public String listenerSslNone();
    @MessageCode("60706")
    public String listenerSslAuth();
    @MessageCode("60707")
    public String listenerSslAuthEncr();
    @MessageCode("60750")
    public String listenerPortNoHelp();
    @MessageCode("60751")
    public String listenerSslNoneHelp();
    @MessageCode("60752")
    public String listenerSslAuthHelp();
    @MessageCode("60753")
    public String listenerSslAuthEncrHelp();
    @MessageCode("60801")
    public String memTitle();
    @MessageCode("60802")
    public String memSubHeader();
    @MessageCode("60803")
    public String memInitialSize();
    @MessageCode("60804")
    public String memMaxSize();
    @MessageCode("60850")
    public String memInitialSizeHelp();
    @MessageCode("60851")
    public String memMaxSizeHelp();
    /**
     * The As400 help texts have their own codes, so callers choose between 60850/60851 and
     * 60852/60853 rather than getting one shared text.
     */
    @MessageCode("60852")
    public String memInitialSizeHelpAs400();
    @MessageCode("60853")
    public String memMaxSizeHelpAs400();
    @MessageCode("60901")
    public String dbmsTitle();
    @MessageCode("60902")
    public String dbmsSubHeader();
    @MessageCode("60903")
    public String dbmsNone();
    @MessageCode("60904")
    public String dbmsDataStage();
    @MessageCode("60905")
    public String dbmsAs400();
    @MessageCode("60906")
    public String dbmsAs400OffBox();
    @MessageCode("60907")
    public String dbmsMvs();
    @MessageCode("60908")
    public String dbmsInformix();
    @MessageCode("60909")
    public String dbmsOracle8I();
    @MessageCode("60910")
    public String dbmsOracle9I();
    @MessageCode("60911")
    public String dbmsSyBase();
    @MessageCode("60912")
    public String dbmsUdb();
    @MessageCode("60950")
    public String dbmsNoneHelp();
    @MessageCode("60951")
    public String dbmsGeneralHelp();
    @MessageCode("60952")
    public String dbmsAs400OffBoxHelp();
    /**
     * The As400 screen (610xx) and the As400OffBox screen (611xx) are separate blocks, each with
     * its own title, subheader and help.
     */
    @MessageCode("61001")
    public String as400Title();
    @MessageCode("61002")
    public String as400SubHeader();
    @MessageCode("61003")
    public String as400CmdLib();
    @MessageCode("61004")
    public String as400ForBit();
    @MessageCode("61005")
    public String as400DelReceiveExit();
    @MessageCode("61006")
    public String as400InstallDelReceiveExit();
    @MessageCode("61050")
    public String as400CmdLibHelp();
    @MessageCode("61051")
    public String as400ForBitHelp();
    @MessageCode("61052")
    public String as400DelReceiveExitHelp();
    @MessageCode("61101")
    public String as400OffBoxTitle();
    @MessageCode("61102")
    public String as400OffBoxSubHeader();
    @MessageCode("61103")
    public String as400OffBoxForBit();
    @MessageCode("61150")
    public String as400OffBoxForBitHelp();
    @MessageCode("61201")
    public String dataStageTitle();
    @MessageCode("61202")
    public String dsSubHeader();
    @MessageCode("61203")
    public String dsServerPath();
    @MessageCode("61250")
    public String dsServerPathHelp();
    @MessageCode("61301")
    public String informixTitle();
    @MessageCode("61302")
    public String informixSubHeader();
    @MessageCode("61303")
    public String informixJdbcDir();
    @MessageCode("61304")
    public String informixBtnBrowse();
    @MessageCode("61350")
    public String informixJdbcDirHelp();
    @MessageCode("61401")
    public String oracleTitle();
    @MessageCode("61402")
    public String oracleSubHeader();
    @MessageCode("61403")
    public String oracleJdbcDir();
    @MessageCode("61404")
    public String oracleBtnBrowse();
    @MessageCode("61450")
    public String oracleJdbcDirHelp();
    @MessageCode("61501")
    public String syBaseTitle();
    @MessageCode("61502")
    public String syBaseSubHeader();
    @MessageCode("61503")
    public String syBaseJdbcDir();
    @MessageCode("61504")
    public String syBaseBtnBrowse();
    @MessageCode("61550")
    public String syBaseJdbcDirHelp();
    /**
     * The db2ZOS screen has labels 61601-61610 and help 61650-61655; 61605 and 61610 have no help
     * entry.
     */
    @MessageCode("61601")
    public String db2ZOSTitle();
    @MessageCode("61602")
    public String db2ZOSSubHeader();
    @MessageCode("61603")
    public String db2ZOSDrvType();
    @MessageCode("61604")
    public String db2ZOSDrvDir();
    @MessageCode("61605")
    public String db2ZOSEnvVar();
    @MessageCode("61606")
    public String db2ZOSLibPath();
    @MessageCode("61607")
    public String db2ZOSStepLib();
    @MessageCode("61608")
    public String db2ZOSDb2SqlProperties();
    @MessageCode("61609")
    public String db2ZOSProcLib();
    @MessageCode("61610")
    public String db2ZOSBtnBrowse();
    @MessageCode("61650")
    public String db2ZOSDrvTypeHelp();
    @MessageCode("61651")
    public String db2ZOSDrvDirHelp();
    @MessageCode("61652")
    public String db2ZOSLibPathHelp();
    @MessageCode("61653")
    public String db2ZOSStepLibHelp();
    @MessageCode("61654")
    public String db2ZOSDb2SqlPropertiesHelp();
    @MessageCode("61655")
    public String db2ZOSProcLibHelp();
    @MessageCode("61701")
    public String udbTitle();
    @MessageCode("61702")
    public String udbSubHeader();
    @MessageCode("61703")
    public String udbDrvDir();
    @MessageCode("61704")
    public String udbLibPath();
    @MessageCode("61705")
    public String udbInstance();
    @MessageCode("61706")
    public String udbBtnBrowse();
    @MessageCode("61750")
    public String udbDrvDirHelp();
    @MessageCode("61751")
    public String udbLibPathHelp();
    @MessageCode("61752")
    public String udbInstanceHelp();
    /**
     * The server list screen has help at 61850-61852 for its three buttons, plus a fourth entry at
     * 61853 for the list itself.
     */
    @MessageCode("61801")
    public String dbmsServerTitle();
    @MessageCode("61802")
    public String dbmsServerSubHeader();
    @MessageCode("61803")
    public String dbmsServerAdd();
    @MessageCode("61804")
    public String dbmsServerEdit();
    @MessageCode("61805")
    public String dbmsServerDelete();
    @MessageCode("61850")
    public String dbmsServerAddHelp();
    @MessageCode("61851")
    public String dbmsServerEditHelp();
    @MessageCode("61852")
    public String dbmsServerDeleteHelp();
    @MessageCode("61853")
    public String dbmsServerListHelp();
    /**
     * The oracle9I screen uses 61901-61910 for labels and 61950-61955 for help. Not every label
     * has a matching help entry.
     */
    @MessageCode("61901")
    public String oracle9ITitle();
    @MessageCode("61902")
    public String oracle9ISubHeader();
    @MessageCode("61903")
    public String oracle9ISid();
    @MessageCode("61904")
    public String oracle9IArchivedLog();
    @MessageCode("61905")
    public String oracle9IIgnoreLogCorruption();
    @MessageCode("61906")
    public String oracle9ITreatArchiveLog();
    @MessageCode("61907")
    public String oracle9IRetainFiles();
    @MessageCode("61908")
    public String oracle9IDeleteFilesPrimary();
    @MessageCode("61909")
    public String oracle9IDeleteAllFiles();
    @MessageCode("61910")
    public String oracle9IBackup();
    @MessageCode("61950")
    public String oracle9ISidHelp();
    @MessageCode("61951")
    public String oracle9IIgnoreLogCorruptionHelp();
    @MessageCode("61952")
    public String oracle9IRetainFilesHelp();
    @MessageCode("61953")
    public String oracle9IDeleteFilesPrimaryHelp();
    @MessageCode("61954")
    public String oracle9IDeleteAllFilesHelp();
    @MessageCode("61955")
    public String oracle9IBackupHelp();
    @MessageCode("62001")
    public String summaryTitle();
    @MessageCode("62002")
    public String summarySubHeader();
    @MessageCode("62101")
    public String installResultTitle();
    @MessageCode("62102")
    public String installResultSubHeader();
    @MessageCode("62201")
    public String upgradeTitle();
    /**
     * The Ver and Nover headers are separate messages under separate codes, and both take args.
     * The caller picks one of them; they are not one message with an optional value.
     */
    @MessageCode("62202")
    public String upgradeSubHeaderVer(Object[] args);
    @MessageCode("62203")
    public String upgradeSubHeaderNover(Object[] args);
    @MessageCode("62204")
    public String upgradeModes();
    /**
     * This upgrade-mode label takes args, unlike the remove label at 62206 that follows it.
     */
    @MessageCode("62205")
    public String upgradeModeUpgrade(Object[] args);
    @MessageCode("62206")
    public String upgradeModeRemove();
    @MessageCode("62250")
    public String upgradeModeUpgradeHelp();
    @MessageCode("62251")
    public String upgradeModeRemoveHelp();
    @MessageCode("62301")
    public String removeInstallTitle();
    @MessageCode("62302")
    public String removeInstallSubHeader();
    @MessageCode("62303")
    public String removeInstallOptions();
    @MessageCode("62304")
    public String removeInstallAllFiles();
    @MessageCode("62305")
    public String removeInstallInstalledFiles();
    @MessageCode("62350")
    public String removeInstallAllFilesHelp();
    @MessageCode("62351")
    public String removeInstallInstalledFilesHelp();
    @MessageCode("62401")
    public String reConfigTitle();
    @MessageCode("62402")
    public String reConfigSubHeader(Object[] args);
    @MessageCode("62403")
    public String reConfigModifyOptions();
    @MessageCode("62404")
    public String reConfigModify();
    @MessageCode("62405")
    public String reConfigRepair();
    @MessageCode("62406")
    public String reConfigRemove();
    @MessageCode("62450")
    public String reConfigModifyHelp();
    @MessageCode("62451")
    public String reConfigRepairHelp();
    @MessageCode("62452")
    public String reConfigRemoveHelp();
    /**
     * The 65xxx and 66xxx codes hold the messages for missing or rejected screen input, grouped
     * per screen. For example, 65201 and 65202 go with the host screen at 602xx, and 65801-65804
     * go with the memory screen at 608xx.
     */
    @MessageCode("65101")
    public String licNotAgreed();
    @MessageCode("65201")
    public String hostNoHostName();
    @MessageCode("65202")
    public String hostNoRemoteUser();
    @MessageCode("65301")
    public String instDirNoPath();
    @MessageCode("65401")
    public String javaDirNoPath();
    @MessageCode("65501")
    public String compNoCompsSelected();
    @MessageCode("65701")
    public String listenerNoPort();
    @MessageCode("65801")
    public String memNoMinMem();
    @MessageCode("65802")
    public String memNoMaxMem();
    /**
     * The As400 memory checks also have their own codes, separate from the general 65801 and 65802
     * messages.
     */
    @MessageCode("65803")
    public String memNoMaxMemAs400();
    @MessageCode("65804")
    public String memMinGrtMemAs400();
    @MessageCode("65901")
    public String dtaStgSvrDirNoPath();
    @MessageCode("66001")
    public String cmdLibNoPath();
    @MessageCode("66002")
    public String djRepNoPath();
    @MessageCode("66101")
    public String oracleJdbcDirNoPath();
    @MessageCode("66102")
    public String noOracleSid();
    @MessageCode("66103")
    public String noPrefixSpecified();
    @MessageCode("66201")
    public String informixJdbcDirNoPath();
    @MessageCode("66301")
    public String syBaseJdbcDirNoPath();
    @MessageCode("66401")
    public String udbJdbcDirNoPath();
    @MessageCode("66402")
    public String udbLibraryDirNoPath();
    @MessageCode("66403")
    public String udbInstReqD();
    @MessageCode("66501")
    public String mvsJdbcDirNoPath();
    @MessageCode("66502")
    public String mvsLibNoPath();
    @MessageCode("66503")
    public String mvsStepLibNoPath();
    @MessageCode("69001")
    public String ikUnknownLocalHost();
    /**
     * Codes need not follow numeric order: these 600xx entries come after 69001. Lookup goes by
     * the annotation value, not by where the method is declared.
     */
    @MessageCode("60011")
    public String misDecoratedDoubleLineSeparator();
    @MessageCode("60012")
    public String misDataBaseOptions();
    @MessageCode("60013")
    public String misDecoratedSingleLineSeparator();
    @MessageCode("60014")
    public String misJdbcDrvDir();
    @MessageCode("60015")
    public String misLibPath();
	
    @MessageCode("32011")
	public String capEnabledOrQueNonEmp();
    
    /**
     * The Kafka staging block runs without gaps from 32071 to 32082.
     */
    @MessageCode("32071")     		
    public String kakfkaStagingWriterCreated();
    @MessageCode("32072")			
    public String kafkaStagingWriterDestroyed();
    @MessageCode("32073")			
    public String kakfaProducerInitialised();
    @MessageCode("32074")			
    public String kakfaProducerDestroyed();
    /**
     * From here on the Kafka accessors take typed parameters instead of an Object[] array. The
     * compiler then checks the count and types of the values each caller passes.
     */
    @MessageCode("32075")						
    public String kafkaStagingTopicCreated(String topicName);
    @MessageCode("32076")			
    public String kafkaStagingAllTopicCreated();						 
    @MessageCode("32077")
    public String kafkaStagingTopicAlreadyPresent();
    @MessageCode("32078")						 
    public String countKafkaProperties(int count);
    @MessageCode("32079")
    public String kafkaStagingEnabled(String topicName);
    @MessageCode("32080")
    public String kafkaStagingPropertyFileNotFound(String fileName);
    @MessageCode("32081")
    public String kafkaStagingRequested();
    /**
     * Java binds these two int arguments by position. Reordering or retyping them changes every
     * call site, not just this declaration.
     */
    @MessageCode("32082")
    public String dataRowPayloadSplit(int old,int newCode);
}
