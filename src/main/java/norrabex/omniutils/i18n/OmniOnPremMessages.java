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

}
