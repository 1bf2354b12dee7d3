/*
 * Declares a catalog of message lookups, where each abstract method returns the text for the code
 * named in its @MessageCode annotation and the interface carries @MessageBundle. Nothing in this
 * interface implements the methods; callers hold an instance and call a method by name rather than
 * passing a raw code string, so a misspelled lookup fails to compile. Most lookups take their
 * inserts as an explicit Object[], some take none, and a few take a single String, Object or int.
 * Methods marked @Override must match a signature in OmniMessages, so the two interfaces change
 * together, while the compiler does not check the unmarked ones against the parent. There is no
 * shared state and no required call order: each method is an independent lookup.
 */
package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniSaasMessages extends OmniMessages
{

    /**
     * infoLevel and sevInfoLevel both name the code InfoLevel, and the Error, Warn, Debug and
     * SqlDebug pairs share their codes in the same way. If a key changes, both annotations of a
     * pair must change or the two lookups will name different entries.
     */
    @Override
    @MessageCode("InfoLevel")
    String infoLevel();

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

    @Override
    @MessageCode("50001")
    String general(String text);

    /**
     * A lookup with no parameters accepts no inserts, so the text it names cannot vary with values
     * from the call site.
     */
    @Override
    @MessageCode("50002")
    String parsingDone();

    @Override
    @MessageCode("50003")
    String createObjectStream();

    @Override
    @MessageCode("50004")
    String readObjectMessage();

    /**
     * The Object[] parameter is not varargs, so a caller must build the array itself, as in
     * timeStampConversion(new Object[] { value }). Passing the values bare does not compile.
     */
    @Override
    @MessageCode("50600")
    String timeStampConversion(Object[] objects);

    @Override
    @MessageCode("50604")
    String dateConversion(Object[] objects);

    @Override
    @MessageCode("51200")
    String receiverPacketRead(Object[] objects);

    @Override
    @MessageCode("56000")
    String cyberarkSuccessHttpGet(Object[] objects);

    @Override
    @MessageCode("56001")
    String cyberarkFailHttpGet(Object[] objects);

    @Override
    @MessageCode("56002")
    String loadedKeyStore(Object[] objects);

    @Override
    @MessageCode("56003")
    String loadedTrustStore(Object[] objects);

    @Override
    @MessageCode("57000")
    String processingEXPR(Object[] objects);

    @Override
    @MessageCode("57001")
    String dumpingParseTree();

    @Override
    @MessageCode("57002")
    String exprValidationStart();

    @Override
    @MessageCode("57003")
    String exprValidationEnd(Object[] objects);

    @Override
    @MessageCode("57004")
    String generatingEXPRCode();

    @Override
    @MessageCode("57005")
    String deletingEXPRSymbols();

    @Override
    @MessageCode("57006")
    String exprSymbol(Object[] objects);

    @Override
    @MessageCode("57007")
    String constructEXPRTable(Object[] objects);

    @Override
    @MessageCode("57008")
    String referencedColumns(Object[] objects);

    /**
     * The code is a string literal, so its leading zero is kept: "04000" and "4000" are different
     * keys. Writing the code without the zero would bind this method to another entry.
     */
    @Override
    @MessageCode("04000")
    String begunModelParse(Object[] objects);

    @Override
    @MessageCode("04001")
    String doneModelParse(Object[] objects);

    @Override
    @MessageCode("04002")
    String loadLocal();

    @Override
    @MessageCode("04003")
    String loadXML();

    @Override
    @MessageCode("04004")
    String modelInfoMismatch();

    @Override
    @MessageCode("04005")
    String modelInfoInLocal(Object[] objects);

    @Override
    @MessageCode("04006")
    String modelInfoInXML(Object[] objects);

    @Override
    @MessageCode("04007")
    String networkModelFile(Object[] objects);

    @Override
    @MessageCode("04008")
    String dataflowModelFile(Object[] objects);

    @Override
    @MessageCode("04009")
    String fileDeleted(Object[] objects);

    @Override
    @MessageCode("04010")
    String fileNotDeleted(Object[] objects);

    @Override
    @MessageCode("04011")
    String begunMDOWrite();

    @Override
    @MessageCode("04012")
    String doneMDOWrite();

    @Override
    @MessageCode("09000")
    String validationError(Object[] objects);

    @Override
    @MessageCode("09001")
    String invalidJobcType(Object[] objects);

    @Override
    @MessageCode("09002")
    String invalidNumericValue(Object[] objects);

    @Override
    @MessageCode("09003")
    String urlCreationError(Object[] objects);

    @Override
    @MessageCode("09004")
    String missingATTR(Object[] objects);

    @Override
    @MessageCode("09005")
    String malformedXML(Object[] objects);

    @Override
    @MessageCode("09006")
    String incorrectKey(Object[] objects);

    @Override
    @MessageCode("09007")
    String coreVerMismatch(Object[] objects);

    @Override
    @MessageCode("09008")
    String ioReadError(Object[] objects);

    @Override
    @MessageCode("09009")
    String hostNotFound(Object[] objects);

    @Override
    @MessageCode("09010")
    String unusableHostFound(Object[] objects);

    @Override
    @MessageCode("09011")
    String xmlKernelUnusable(Object[] objects);

    @Override
    @MessageCode("09012")
    String malformedElement(Object[] objects);

    @Override
    @MessageCode("09013")
    String caseMismatch(Object[] objects);

    @Override
    @MessageCode("09014")
    String invalidDigest(Object[] objects);

    @Override
    @MessageCode("09015")
    String modelFileNotFound(Object[] objects);

    @Override
    @MessageCode("09016")
    String modelUnknownHostExc(Object[] objects);

    @Override
    @MessageCode("09017")
    String hostLabelNotFound(Object[] objects);

    @Override
    @MessageCode("59000")
    String hostExpected();

    @Override
    @MessageCode("32051")
    String dbmsNotSupported(Object[] objects);

    @Override
    @MessageCode("32052")
    String serverNotSource(Object[] objects);

    @Override
    @MessageCode("32053")
    String processNotFound(Object[] objects);

    @Override
    @MessageCode("32054")
    String serverNotFound(Object[] objects);

    /**
     * Codes need not be declared in numeric order because each binding comes from the method's own
     * annotation. That is why 32051 to 32054 can appear before 32000 without affecting either
     * group.
     */
    @Override
    @MessageCode("32000")
    String queueDeleteErrorOnServer(Object[] objects);

    @Override
    @MessageCode("32001")
    String copyRequestError();

    @Override
    @MessageCode("32002")
    String requestNotFound(Object[] objects);

    @Override
    @MessageCode("32003")
    String statQueryError(Object[] objects);

    @Override
    @MessageCode("32004")
    String queueServerNotFound(Object[] objects);

    @Override
    @MessageCode("32005")
    String queueDeletionBegun(Object[] objects);

    @Override
    @MessageCode("32006")
    String queueDeletionEnd(Object[] objects);

    @Override
    @MessageCode("32007")
    String queueDeletionBegunOnServer(Object[] objects);

    @Override
    @MessageCode("32008")
    String queueDeletionEndOnServer(Object[] objects);

    @Override
    @MessageCode("32009")
    String queueDeleteError(Object[] objects);

    @Override
    @MessageCode("32010")
    String queueDeletionErrorRequestActive(Object[] objects);

    @Override
    @MessageCode("30000")
    String errorWriteMessageFile();

    @Override
    @MessageCode("30001")
    String errorWriteMessageStream();

    @Override
    @MessageCode("30002")
    String errorMissingSubcommand();

    @Override
    @MessageCode("30003")
    String errorEmailNotActive();

    @Override
    @MessageCode("30004")
    String errorUnrecognizedSubcommand(Object[] objects);

    @Override
    @MessageCode("30005")
    String errorNoEmailInfo();

    /**
     * 30012 is declared between 30005 and 30006. Where a method is declared has no effect on which
     * code it names.
     */
    @Override
    @MessageCode("30012")
    String errorEmptyBuffer();

    @Override
    @MessageCode("30006")
    String statusStartingEmail();

    @Override
    @MessageCode("30007")
    String statusStartingEmailForRefresh();

    @Override
    @MessageCode("30008")
    String statusStoppingEmail();

    @Override
    @MessageCode("30009")
    String statusStoppingEmailForRefresh();

    @Override
    @MessageCode("30010")
    String descTimeoutThread();

    @Override
    @MessageCode("30011")
    String descAlertReceiver();

    /**
     * Codes are free-form strings, so a word key such as KeyNotFound sits among the numeric ones
     * in the same way as the level keys above.
     */
    @Override
    @MessageCode("KeyNotFound")
    String keyNotFound();

    /**
     * This names the same code as infoLevel further up; keep the two annotations in step.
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
    @MessageCode("03100")
    String parsedCredentialConfig(Object[] objects);

    @Override
    @MessageCode("03101")
    String savedCredentialConfig(Object[] objects);

    @Override
    @MessageCode("03102")
    String passwordRotationInProgress(Object[] objects);

    @Override
    @MessageCode("03103")
    String receivedPasswordFromCyberArk();

    @Override
    @MessageCode("07000")
    String loadExpressionHandler(Object[] objects);

    @Override
    @MessageCode("07001")
    String loadExpressionClass(Object[] objects);

    @Override
    @MessageCode("07002")
    String invalidExpressionMethod(Object[] objects);

    @Override
    @MessageCode("07003")
    String invalidExpressionTypes(Object[] objects);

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
    String invalidNullUse(Object[] objects);

    @Override
    @MessageCode("07009")
    String invalidExpressionLengths(Object[] objects);

    @Override
    @MessageCode("07010")
    String expressionMustBeBoolean();

    /**
     * unsupportedNullResults is overloaded and both forms use 07011. Java picks between them by
     * argument list, so a call with an array reaches this form, a call with no arguments reaches
     * the next one, and both name the same entry.
     */
    @Override
    @MessageCode("07011")
    String unsupportedNullResults(Object[] objects);

    @Override
    @MessageCode("07011")
    String unsupportedNullResults();

    @Override
    @MessageCode("07012")
    String invalidValNode(Object[] objects);

    @Override
    @MessageCode("07013")
    String invalidAddOperation(Object[] objects);

    @Override
    @MessageCode("07014")
    String invalidSubOperation(Object[] objects);

    @Override
    @MessageCode("07015")
    String invalidMulOperation(Object[] objects);

    @Override
    @MessageCode("07016")
    String invalidDivOperation(Object[] objects);

    @Override
    @MessageCode("07017")
    String invalidModOperation(Object[] objects);

    @Override
    @MessageCode("07018")
    String divideByZero();

    @Override
    @MessageCode("07019")
    String expressionColumnNotFound(Object[] objects);

    /**
     * This Object[] form uses 07020. The no-argument unsupportedDataType further down uses 16016,
     * so whether a caller passes an array decides which entry is named.
     */
    @Override
    @MessageCode("07020")
    String unsupportedDataType(Object[] objects);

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
    String invalidMethodParam(Object[] objects);

    @Override
    @MessageCode("07028")
    String compilingClassNode(Object[] objects);

    @Override
    @MessageCode("07029")
    String codeGenerationOk(Object[] objects);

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
    String deletingMethod(Object[] objects);

    @Override
    @MessageCode("07034")
    String expressionError();

    @Override
    @MessageCode("07035")
    String beginProcessingClass(Object[] objects);

    @Override
    @MessageCode("07036")
    String tableParsingError(Object[] objects);

    @Override
    @MessageCode("07037")
    String columnParsingError(Object[] objects);

    @Override
    @MessageCode("07038")
    String expressionMessageDetail(Object[] objects);

    @Override
    @MessageCode("07039")
    String invalidColumnLength(Object[] objects);

    @Override
    @MessageCode("07040")
    String unrecognizedDatatype(Object[] objects);

    @Override
    @MessageCode("07041")
    String expressionFileWriteError(Object[] objects);

    @Override
    @MessageCode("07042")
    String expressionCompileError(Object[] objects);

    @Override
    @MessageCode("07043")
    String expressionOutputReadError();

    @Override
    @MessageCode("07044")
    String javacInterrupted(Object[] objects);

    @Override
    @MessageCode("07045")
    String javacExecError(Object[] objects);

    @Override
    @MessageCode("07046")
    String exprReferencedClassNotFound(Object[] objects);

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
    String badExpressionType(Object[] objects);

    @Override
    @MessageCode("07051")
    String expressionUnexpectedError(Object[] objects);

    @Override
    @MessageCode("07052")
    String literalMustBeInteger(Object[] objects);

    @Override
    @MessageCode("07053")
    String operandOutOfRange(Object[] objects);

    @Override
    @MessageCode("07054")
    String expressionHandlerInitializing();

    @Override
    @MessageCode("07055")
    String compileErrorAdvice();

    @Override
    @MessageCode("07056")
    String targetTypeIncompatible(Object[] objects);

    @Override
    @MessageCode("07057")
    String parameterNotRightType(Object[] objects);

    @Override
    @MessageCode("07058")
    String expressionClassNotFoundAtLoading(Object[] objects);

    @Override
    @MessageCode("07059")
    String expressionMethodNotFound(Object[] objects);

    @Override
    @MessageCode("07060")
    String expressionMethodSecurity(Object[] objects);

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
    String listProcedureExpressions(Object[] objects);

    @Override
    @MessageCode("07065")
    String availableProcedures();

    @Override
    @MessageCode("07066")
    String expressionIdentifierUndefined(Object[] objects);

    @Override
    @MessageCode("07067")
    String expressionInError(Object[] objects);

    @Override
    @MessageCode("07068")
    String returnStatementError(Object[] objects);

    @Override
    @MessageCode("07069")
    String variableAlreadyDefined(Object[] objects);

    @Override
    @MessageCode("07070")
    String missingReturnStatement();

    @Override
    @MessageCode("07071")
    String ifStatementMustBeBoolean(Object[] objects);

    @Override
    @MessageCode("07072")
    String whileMustBeBoolean(Object[] objects);

    @Override
    @MessageCode("07073")
    String lastStatementNotAReturn();

    @Override
    @MessageCode("07074")
    String variableInitError(Object[] objects);

    @Override
    @MessageCode("07075")
    String invalidDateFormat(Object[] objects);

    @Override
    @MessageCode("07076")
    String doWhileMustBeBoolean(Object[] objects);

    @Override
    @MessageCode("07077")
    String forConditionMustBeBoolean(Object[] objects);

    @Override
    @MessageCode("07078")
    String forInitMustBeAssign(Object[] objects);

    @Override
    @MessageCode("07079")
    String forUpdateMustBeAssign(Object[] objects);

    @Override
    @MessageCode("07080")
    String assignMustBeVariable(Object[] objects);

    @Override
    @MessageCode("07081")
    String variableIsColumn(Object[] objects);

    @Override
    @MessageCode("07082")
    String switchMustBeInt(Object[] objects);

    @Override
    @MessageCode("07083")
    String returnMustHaveValue();

    @Override
    @MessageCode("07084")
    String statementIsUnreachable(Object[] objects);

    @Override
    @MessageCode("07085")
    String caseMustBeInt(Object[] objects);

    @Override
    @MessageCode("07086")
    String usingNullsAllowedColumn(Object[] objects);

    @Override
    @MessageCode("07087")
    String nullConvertRequiredColumn(Object[] objects);

    @Override
    @MessageCode("07088")
    String nullConvertBadType(Object[] objects);

    @Override
    @MessageCode("07089")
    String nullConvertInputsNotNull(Object[] objects);

    @Override
    @MessageCode("07090")
    String dateFormatRuntimeError(Object[] objects);

    @Override
    @MessageCode("07091")
    String substringRuntimeError(Object[] objects);

    @Override
    @MessageCode("07092")
    String substringRuntimeError2(Object[] objects);

    @Override
    @MessageCode("07093")
    String conditionRuntimeError(Object[] objects);

    @Override
    @MessageCode("07094")
    String resultRuntimeError(Object[] objects);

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
    String assignNotCompatible(Object[] objects);

    @Override
    @MessageCode("07099")
    String notNullsInProcedure(Object[] objects);

    @Override
    @MessageCode("07100")
    String errorGeneratingProcedure(Object[] objects);

    @Override
    @MessageCode("07101")
    String inputArgCanNotBeSet(Object[] objects);

    @Override
    @MessageCode("07102")
    String substringStartIsZero();

    @Override
    @MessageCode("07103")
    String invalidNullResult();

    @Override
    @MessageCode("07104")
    String invalidColumnReference(Object[] objects);

    @Override
    @MessageCode("07105")
    String invalidTrimType(Object[] objects);

    @Override
    @MessageCode("07106")
    String invalidTrimChar(Object[] objects);

    @Override
    @MessageCode("07107")
    String assignmentNotAllowed();

    @Override
    @MessageCode("07108")
    String postfixNotUsedWithName(Object[] objects);

    @Override
    @MessageCode("07109")
    String postfixColumnIllegal(Object[] objects);

    @Override
    @MessageCode("07110")
    String invalidConversionTable(Object[] objects);

    @Override
    @MessageCode("07111")
    String externalMethodNotFound(Object[] objects);

    @Override
    @MessageCode("07112")
    String incompatibleModelName(Object[] objects);

    @Override
    @MessageCode("07113")
    String systemMethodNotFound(Object[] objects);

    @Override
    @MessageCode("07114")
    String invalidColumnScale(Object[] objects);

    @Override
    @MessageCode("07115")
    String invalidUpdateBeforeValue(Object[] objects);

    @Override
    @MessageCode("07116")
    String invalidLikeDatatype(Object[] objects);

    @Override
    @MessageCode("07117")
    String nullNotAllowedInAList(Object[] objects);

    @Override
    @MessageCode("07118")
    String noBooleanReturn();

    @Override
    @MessageCode("07119")
    String valueMustBeInteger(Object[] objects);

    @Override
    @MessageCode("07120")
    String malformedClassURL();

    @Override
    @MessageCode("07121")
    String sessionClassPath(Object[] objects);

    @Override
    @MessageCode("07122")
    String invalidEscapeUse(Object[] objects);

    @Override
    @MessageCode("07123")
    String datetimeRuntimeError();

    @Override
    @MessageCode("07124")
    String datetimeInvalidError(Object[] objects);

    @Override
    @MessageCode("07125")
    String originalException(Object[] objects);

    @Override
    @MessageCode("07126")
    String valueNullTgtNotNull(Object[] objects);

    @Override
    @MessageCode("07127")
    String substituteNullValue();

    @Override
    @MessageCode("07128")
    String illegalCopyMethod(Object[] objects);

    @Override
    @MessageCode("07129")
    String invalidScaleType(Object[] objects);

    @Override
    @MessageCode("07130")
    String invalidRoundingScale(Object[] objects);

    @Override
    @MessageCode("07131")
    String invalidJustifyFlag(Object[] objects);

    @Override
    @MessageCode("07132")
    String javacCommandUse(Object[] objects);

    @Override
    @MessageCode("07133")
    String illegalUseOfProcedure();

    @Override
    @MessageCode("07134")
    String expressionHasNullValue(Object[] objects);

    @Override
    @MessageCode("07135")
    String conditionReturnsFalse();

    @Override
    @MessageCode("07136")
    String expressionPrintDataRow(Object[] objects);

    @Override
    @MessageCode("07137")
    String expressionBeingProcessed(Object[] objects);

    @Override
    @MessageCode("07138")
    String expressionHasNoColumn();

    @Override
    @MessageCode("07139")
    String expressionHasColumns();

    @Override
    @MessageCode("07140")
    String expressionColumnValue(Object[] objects);

    @Override
    @MessageCode("07141")
    String expressionOldValues();

    @Override
    @MessageCode("07142")
    String expressionNewValues();

    @Override
    @MessageCode("07143")
    String invalidTrimName(Object[] objects);

    @Override
    @MessageCode("07144")
    String trimTypeWarn(Object[] objects);

    @Override
    @MessageCode("07145")
    String invalidGmtTime1(Object[] objects);

    @Override
    @MessageCode("07146")
    String invalidGmtTime2(Object[] objects);

    @Override
    @MessageCode("07147")
    String gmtOffsetFormat();

    @Override
    @MessageCode("07148")
    String offsetMustBeLiteral(Object[] objects);

    @Override
    @MessageCode("07149")
    String offsetBadFormat(Object[] objects);

    @Override
    @MessageCode("07150")
    String offsetMustBeNumeric(Object[] objects);

    @Override
    @MessageCode("07151")
    String offsetHoursError(Object[] objects);

    @Override
    @MessageCode("07152")
    String offsetMinutesError(Object[] objects);

    @Override
    @MessageCode("07153")
    String invalidDelimPosition(Object[] objects);

    @Override
    @MessageCode("07154")
    String notEnoughMemory();

    @Override
    @MessageCode("07155")
    String versionMismatch(Object[] objects);

    @Override
    @MessageCode("07156")
    String versionMatch(Object[] objects);

    @Override
    @MessageCode("07157")
    String malformedURL();
	
	@Override
	@MessageCode("07158")
    String ambiguousColumn(Object[] args);
	
	@Override
	@MessageCode("07159")
    String classFileWriteProblem(Object[] args);
	
	@Override
	@MessageCode("07160")
    String expressionSummaryParseError();
	
	@Override
	@MessageCode("07161")
    String constructJoin(Object[] args);

	@Override
	@MessageCode("07162")
    String joinSqlStatement(Object[] args);

	@Override
	@MessageCode("07163")
    String methodNotAllowedInProcedure(Object[] args);

	@Override
	@MessageCode("07164")
    String codePointNotValid(Object[] args);

	@Override
	@MessageCode("07165")
    String codePointIsNegative(Object[] args);

	@Override
	@MessageCode("07166")
    String invalidCodepointRange(Object[] args);

	@Override
	@MessageCode("07167")
    String invalidNegativeValue(Object[] args);

	@Override
	@MessageCode("07168")
    String newCodepointSameAsOld(Object[] args);

	@Override
	@MessageCode("07169")
    String unicodeLiteralNotAllowed(Object[] args);

	@Override
	@MessageCode("07170")
    String unicodeBackslashInvalid(Object[] args);

	@Override
	@MessageCode("07171")
    String copyJustifyPadChar(Object[] args);

	@Override
	@MessageCode("07910")
    String logOnFailedEncryption();
	
	@Override
	@MessageCode("08100")
    String credentialConfigReadError(Object[] args);
	
	@Override
	@MessageCode("08101")
    String credentialConfigParseError(Object[] args);
	
	@Override
	@MessageCode("08102")
    String credentialConfigWriteError(Object[] args);
	
	@Override
	@MessageCode("08103")
    String unknownCredentialConfigType(Object[] args);
	
	@Override
	@MessageCode("08104")
    String unknownHostCyberArkCall(Object[] args);
	
	@Override
	@MessageCode("08105")
    String failedCyberArkCall(Object[] args);
	
	@Override
	@MessageCode("08106")
    String unableToCloseHttpClient();
	
	@Override
	@MessageCode("08107")
    String timedOutPasswordRotation();
	
	@Override
	@MessageCode("08108")
    String cyberArkErrorResponse(Object[] args);
	
	@Override
	@MessageCode("08109")
    String cyberArkParseResponseFailure();
	
	@Override
	@MessageCode("08110")
    String httpTlsInitFailure(Object[] args);
	
	@Override
	@MessageCode("08111")
    String trustSelfSignedCertWarn();

	@Override
	@MessageCode("08112")
    String logOnFailedCyberArk();
	
	/**
	 * 08117 is declared ahead of 08113 to 08116; declaration order does not affect the bindings.
	 */
	@Override
	@MessageCode("08117")
    String decryptionFailed();
	
	@Override
	@MessageCode("08113")
    String badCyberArkURL(Object[] args);
	
	@Override
	@MessageCode("08114")
    String missingConfigFile(Object[] args);
	
	@Override
	@MessageCode("08115")
    String cannotGetCredentialService();
	
	@Override
	@MessageCode("08116")
    String cyberArkUnknownResponse(Object[] args);
	
	@Override
	@MessageCode("02600")
    String installationStarted();
	
	@Override
	@MessageCode("07600")
    String installationFailed();
	
	@Override
	@MessageCode("02600")
    String installationBegin(Object[] args);
	
	@Override
	@MessageCode("02601")
    String	installationEnded(Object[] args);
	
	@Override
	@MessageCode("02602")
    String installationReadingProperties(Object[] args);
	
	@Override
	@MessageCode("02603")
    String installationInitialing();
	
	@Override
	@MessageCode("02604")
    String installationCreatingDir(Object[] args);
	
	@Override
	@MessageCode("02605")
    String installationCopyFile(Object[] args);
	
	@Override
	@MessageCode("02606")
    String installationSaveFile(Object[] args);
	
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
    String installationExecutingSQL(Object[] args);
	
	@Override
	@MessageCode("02612")
    String installationRemoving();
	
	@Override
	@MessageCode("02613")
    String installationReadVerificationLog(Object[] args);
	
	@Override
	@MessageCode("02614")
    String installationVerificationDone();
	
	@Override
	@MessageCode("02615")
    String installationVerificationBegin();
	
	@Override
	@MessageCode("07600")
    String installationFail(Object[] args);

	@Override
	@MessageCode("07601")
    String installationCreateDirFailed(Object[] args);
	
	@Override
	@MessageCode("07602")
    String installationKernelInstallPropertiesNotFound();
	
	@Override
	@MessageCode("07603")
    String connectFail();
	
	@Override
	@MessageCode("07604")
    String installFileNotFoundVerificationNotStart(Object[] args);
	
	@Override
	@MessageCode("07605")
    String installationVerificationIncomplete();
	
	@Override
	@MessageCode("07606")
    String installationFileNotFoundError(Object[] args);
	
	@Override
	@MessageCode("07607")
    String installationVerificationFailed(Object[] args);
	
	@Override
	@MessageCode("07608")
    String installationErrorResponseInProcessing();
	
	@Override
	@MessageCode("10000")
    String mainStarted(Object[] args);
	
	@Override
	@MessageCode("10001")
    String mainKernelActive(Object[] args);

	@Override
	@MessageCode("10002")
    String mainExecutingCommand(Object[] args);
	
	@Override
	@MessageCode("10003")
    String descOmniListenerMain();
	
	@Override
	@MessageCode("10004")
    String mainListeningOn(Object[] args);

	@Override
	@MessageCode("10005")
    String mainGotConnection(Object[] args);
	
	@Override
	@MessageCode("10006")
    String noKernelRunning();
	
	@Override
	@MessageCode("10007")
    String startingKernel(Object[] args);
	
	@Override
	@MessageCode("10008")
    String listenerHostnameMatch(Object[] args);
	
	@Override
	@MessageCode("10009")
    String msgQueueFull(Object[] args);
	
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
    String mainListenFail(Object[] args);
	
	@Override
	@MessageCode("15004")
    String mainCannotStart(Object[] args);	
	
	@Override
	@MessageCode("15005")
    String mainInterruptedStart(Object[] args);
	
	@Override
	@MessageCode("15006")
    String mainTimedOutStart(Object[] args);
	
	@Override
	@MessageCode("15007")
    String mainStartCMDError(Object[] args);
	
	@Override
	@MessageCode("15008")
    String couldNotAutoStartKernel(Object[] args);
	
	@Override
	@MessageCode("15009")
    String mainConflictingNames(Object[] args);
	
	@Override
	@MessageCode("15010")
    String mainShitKMissingModelName();

	@Override
	@MessageCode("15011")
    String mainGetHostFail();

	@Override
	@MessageCode("15012")
    String mainUnsupportedJavaVersion(Object[] args);

	@Override
	@MessageCode("15013")
    String noMachineHostname(Object[] args);

	@Override
	@MessageCode("15014")
    String listenerHostNameNoMatch(Object[] args);

	@Override
	@MessageCode("00400")
    String csStartScan(Object[] args);
	
	@Override
	@MessageCode("00401")
    String csConnectingToDBMS(Object[] args);
	
	@Override
	@MessageCode("00402")
    String csConnectedToDBMS(Object[] args);
	
	@Override
	@MessageCode("00403")
    String csDedServerConnection();
	
	@Override
	@MessageCode("00404")
    String csWriterInterrupt();
	
	@Override
	@MessageCode("00405")
    String csClearTran(Object[] args);
	
	@Override
	@MessageCode("00406")
    String csPipeInterrupt(Object[] args);
	
	@Override
	@MessageCode("00407")
    String csSQL(Object[] args);
	
	@Override
	@MessageCode("00408")
    String csDelArchiveLog();
	
	@Override
	@MessageCode("00409")
    String csCleanerInterrupt();
	
	@Override
	@MessageCode("00410")
    String csArchivedLogDeleted(Object[] args);
	
	@Override
	@MessageCode("00411")
    String csArchivedLogDeleteFailed(Object[] args);
	
	@Override
	@MessageCode("00412")
    String csStartCSThread(Object[] args);
	
	@Override
	@MessageCode("00413")
    String csShutdownCSThread(Object[] args);
	
	@Override
	@MessageCode("00414")
    String csStartCSProcess(Object[] args);
	
	@Override
	@MessageCode("00415")
    String csCsProcessStarted(Object[] args);
	
	@Override
	@MessageCode("00416")
    String csCsProcessAlreadyActive(Object[] args);
	
	@Override
	@MessageCode("00417")
    String csNoCsStartupRequired(Object[] args);
	
	@Override
	@MessageCode("00418")
    String csDescCsMonitor(Object[] args);
	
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
    String csDescJMMonitor(Object[] args);
	
	@Override
	@MessageCode("00424")
    String csSkipOpenTrans();
	
	@Override
	@MessageCode("00425")
    String csStopCsProcess(Object[] args);
	
	@Override
	@MessageCode("00426")
    String csCurrentLog(Object[] args);
	
	@Override
	@MessageCode("00427")
    String csNotDeleted();
	
	@Override
	@MessageCode("00428")
    String csFileNotFound(Object[] args);
	
	@Override
	@MessageCode("00429")
    String csReadOpenTran(Object[] args);
	
	@Override
	@MessageCode("00430")
    String csTranExpired(Object[] args);
	
	@Override
	@MessageCode("00431")
    String csCantExpireTran(Object[] args);
	
	@Override
	@MessageCode("00432")
    String csSkipRowMinimumScan(Object[] args);
	
	@Override
	@MessageCode("00433")
    String csParm(Object[] args);
	
	@Override
	@MessageCode("00434")
    String csAckShutdownServer(Object[] args);
	
	@Override
	@MessageCode("00435")
    String csRequestActive(Object[] args);
	
	@Override
	@MessageCode("00436")
    String csExceededTranCacheSize(Object[] args);
	
	@Override
	@MessageCode("00437")
    String csLoggroupAdded(Object[] args);
	
	@Override
	@MessageCode("00438")
    String csMaxTablesInFilter(Object[] args);
	
	@Override
	@MessageCode("00439")
    String csLoggroupDropped(Object[] args);
	
	@Override
	@MessageCode("00440")
    String csRelDisable(Object[] args);
	
	@Override
	@MessageCode("00441")
    String csRelEnable(Object[] args);
	
	@Override
	@MessageCode("00442")
    String csInitWait();

	@Override
	@MessageCode("05400")
    String csDBMSConnectionFailed(Object[] args);
	
	@Override
	@MessageCode("05401")
    String csInitializationFailed(Object[] args);
	
	@Override
	@MessageCode("05402")
    String csStopTableCaptureFailed();
	
	@Override
	@MessageCode("05403")
    String csStartTableCaptureFailed();
	
	@Override
	@MessageCode("05404")
    String csOracleCSNotStarted();
	
	@Override
	@MessageCode("05405")
    String csDBIsNotArchived();
	
	@Override
	@MessageCode("05406")
    String csMissingLogInfo(Object[] args);
	
	@Override
	@MessageCode("05407")
    String csNotEnableAllTables();
	
	@Override
	@MessageCode("05408")
    String csNotDisableAllTables();
	
	@Override
	@MessageCode("05409")
    String csInvalidCsName(Object[] args);
	
	@Override
	@MessageCode("05410")
    String csShutdownFailed(Object[] args);
	
	@Override
	@MessageCode("05411")
    String csStatusQueryFailed(Object[] args);
	
	@Override
	@MessageCode("05412")
    String csStartFailed(Object[] args);
	
	@Override
	@MessageCode("05413")
	String csInvalidSequence(Object[] args);

	@Override
	@MessageCode("05414")
	String csCaptureEnableNotPermitted();
	
	@Override
	@MessageCode("05415")
	String csAllTablesNotEnables();
	
	@Override
	@MessageCode("05416")
	String csQueryReturnedNoRedoLogs();
	
	@Override
	@MessageCode("05417")
	String csNoRedoLogForScan(Object[] args);
	
	@Override
	@MessageCode("05418")
	String csJMStatusQueryFailed(Object[] args);
	
	@Override
	@MessageCode("05419")
	String csJMStartFailed(Object[] args);
	
	@Override
	@MessageCode("05420")
	String csJMStopFailed(Object[] args);
	
	@Override
	@MessageCode("05421")
	String csMaxFatalErrors();
	
	@Override
	@MessageCode("05422")
	String csCsMonitorStopped();
	
	@Override
	@MessageCode("05423")
	String csJMMonitorStopped(Object[] args);
	
	@Override
	@MessageCode("05424")
    String csInternalCSStopped(Object[] args);
	
	@Override
	@MessageCode("05425")
    String csInvalidCoupler(Object[] args);
	
	@Override
	@MessageCode("05426")
    String csDoesNotExist(Object[] args);
	
	@Override
	@MessageCode("05427")
    String csCsMonitorSuspended(Object[] args);
	
	@Override
	@MessageCode("05428")
    String csCsStartTimeout(Object[] args);
	
	@Override
	@MessageCode("05429")
    String csOpenLogFailed(Object[] args);
	
	@Override
	@MessageCode("05430")
    String csLogNotFound(Object[] args);
	
	@Override
	@MessageCode("05431")
    String csResourceBusy(Object[] args);
	
	@Override
	@MessageCode("05432")
    String csInvalidLogId(Object[] args);
	
	@Override
	@MessageCode("05433")
    String csInvalidScanRange();
	
	@Override
	@MessageCode("05434")
    String csRedoCorruption(Object[] args);
	
	@Override
	@MessageCode("05435")
    String csInvalidRowType(Object[] args);
	
	@Override
	@MessageCode("05436")
    String csTableDropped(Object[] args);
	
	@Override
	@MessageCode("05437")
    String csInvalidLogGroupName(Object[] args);
	
	@Override
	@MessageCode("05438")
    String csInvalidLogName(Object[] args);
	
	@Override
	@MessageCode("05439")
    String csInvalidCommitRowType(Object[] args);
	
	@Override
	@MessageCode("05440")
    String csLogGapFound(Object[] args);
	
	@Override
	@MessageCode("05441")
    String csLogSkipped();
	
	@Override
	@MessageCode("05442")
    String csMissingRestartRow();
	
	@Override
	@MessageCode("05443")
    String errorCloneLogRow(Object[] args);
	
	@Override
	@MessageCode("05445")
    String csStaleCaptureInfo();
	
	@Override
	@MessageCode("05446")
    String csNotInCaptureList(Object[] args);
	
	@Override
	@MessageCode("05447")
    String csInvalidRequestId(Object[] args);
	
	@Override
	@MessageCode("05448")
    String csInvalidDate(Object[] args);
	
	@Override
	@MessageCode("05449")
    String csColumnAltered(Object[] args);
	
	@Override
	@MessageCode("05450")
    String csColumnAdded(Object[] args);
	
	@Override
	@MessageCode("05451")
    String csColumnModified(Object[] args);
	
	@Override
	@MessageCode("05452")
    String csNonRepColumnDropped(Object[] args);
	
	@Override
	@MessageCode("05453")
    String csSQLServerCsNotStarted();
	
	@Override
	@MessageCode("05454")
    String csMetadataOutOfSync(Object[] args);
	
	@Override
	@MessageCode("00803")
    String prepEndRequest(Object[] args);

	@Override
	@MessageCode("00806")
    String prepActivateRequest(Object[] args);

	@Override
	@MessageCode("00808")
    String prepAlertEndRequest(Object[] args);

	@Override
	@MessageCode("00809")
    String prepUsingDefaultPath(Object[] args);

	@Override
	@MessageCode("00810")
    String prepSendDataViaPath(Object[] args);

	@Override
	@MessageCode("00813")
    String prepRecreatePM(Object[] args);

	@Override
	@MessageCode("00814")
    String prepDisableOutChan(Object[] args);

	@Override
	@MessageCode("05800")
    String prepPipeInvalid();

	@Override
	@MessageCode("05801")
    String prepUnknownDataRow(Object[] args);

	@Override
	@MessageCode("05802")
    String prepUnknownControlRow(Object[] args);

	@Override
	@MessageCode("05803")
    String prepBrokenChannel(Object[] args);

	@Override
	@MessageCode("05804")
    String prepNoNextHostInPath(Object[] args);

	@Override
	@MessageCode("05805")
    String prepUnknownRequestId(Object[] args);

	@Override
	@MessageCode("05806")
    String prepTargetServerIdInvalid(Object[] args);
	
	
	@Override
	@MessageCode("05807")
    String prepTargetServerIdInvalidEndTransaction(Object[] args);

	@Override
	@MessageCode("05808")
    String prepServerNotFoundAP(Object[] args);
	

	@Override
	@MessageCode("05809")
    String prepTerminatedChannel(Object[] args);
	

	@Override
	@MessageCode("05810")
    String prepUnknownControlRowType(Object[] args);
	

	@Override
	@MessageCode("05811")
    String prepNoDownstreamDataPipe();
	
	@Override
	@MessageCode("00200")
	String mrKernelUptoLatest(Object[] args);
	 

	@Override
	@MessageCode("00201")
	String mrRefreshStageSuccess(Object[] args);
	

	@Override
	@MessageCode("00202")
	String mrChangeCaptureBlocked(Object[] args);
	

	@Override
	@MessageCode("00203")
	String mrChangeCaptureReEnabled(Object[] args);
	

	@Override
	@MessageCode("00204")
	String mrSavingActiveRequests();
	

	@Override
	@MessageCode("00205")
	String mrRequestSaved(Object[] args);
	

	@Override
	@MessageCode("00206")
	String mrReactivatingRequests();
	

	@Override
	@MessageCode("00207")
	String mrQueueNotEmptyOK(Object[] args);
	

	@Override
	@MessageCode("00208")
	String mrStartingRequest(Object[] args);
	

	@Override
	@MessageCode("00209")
	String mrRequestStarted(Object[] args);
	

	@Override
	@MessageCode("00210")
	String mrReplServerCount(Object[] args);
	

	@Override
	@MessageCode("00211")
	String mrCaptureQueueEmpty(Object[] args);
	

	@Override
	@MessageCode("00212")
	String mrRequestEnded(Object[] args);
	

	@Override
	@MessageCode("00213")
	String mrTimeoutRequestEndWait(Object[] args);
	

	@Override
	@MessageCode("00214")
	String mrWaitingRequestEnd(Object[] args);
	

	@Override
	@MessageCode("00215")
	String mrStoppingRequest(Object[] args);
	

	@Override
	@MessageCode("00216")
	String mrConnecting(Object[] args);
	

	@Override
	@MessageCode("00217")
	String mrConnected(Object[] args);
	

	@Override
	@MessageCode("00218")
	String mrClosedConnection(Object[] args);
	

	@Override
	@MessageCode("00219")
	String mrProcessingStage(Object[] args);
	

	@Override
	@MessageCode("00220")
	String mrDisablingCapture(Object[] args);
	

	@Override
	@MessageCode("00221")
	String mrDisableCaptureSuccess(Object[] args);
	

	@Override
	@MessageCode("00222")
	String mrReloadCaptureState();
	

	@Override
	@MessageCode("00223")
	String mrEnablingCapture(Object[] args);
	

	@Override
	@MessageCode("00224")
	String mrEnableCaptureSuccess(Object[] args);
	

	@Override
	@MessageCode("00225")
	String mrNoRequestConflict();
	

	@Override
	@MessageCode("00226")
	String mrHostDropped(Object[] args);
	

	@Override
	@MessageCode("00227")
	String mrRequestInactiveOrEnded(Object[] args);
	

	@Override
	@MessageCode("00228")
	String mrRequestNotInModel(Object[] args);
	

	@Override
	@MessageCode("00229")
	String mrDeletingUnusedVersions();
	

	@Override
	@MessageCode("00230")
	String mrFullRefreshUsed();
	

	@Override
	@MessageCode("00231")
	String mrIncrementationRefreshUsed();
	

	@Override
	@MessageCode("00232")
	String mrNewServer(Object[] args);
	

	@Override
	@MessageCode("00233")
	String mrCurrentVersion(Object[] args);
	

	@Override
	@MessageCode("00234")
	String mrNewestVersion(Object[] args);
	

	@Override
	@MessageCode("00235")
	String mrRefreshStarted();
	

	@Override
	@MessageCode("00236")
	String mrRefreshEnded();
	

	@Override
	@MessageCode("00237")
	String mrSQL(Object[] args);
	

	@Override
	@MessageCode("00238")
	String mrWaitQueueDrain(Object[] args);
	

	@Override
	@MessageCode("00239")
	String mrQueueDrained(Object[] args);
	

	@Override
	@MessageCode("00240")
	String mrStartingCS(Object[] args);
	

	@Override
	@MessageCode("00241")
	String mrCsStarted(Object[] args);
	

	@Override
	@MessageCode("00242")
	String mrStoppingCs(Object[] args);
	
	@Override
	@MessageCode("00243")
    String mrCsStopped(Object[] args);
	
	@Override
	@MessageCode("00244")
    String mrRequestsToDrain(Object[] args);
  /**
   * The public modifier is implicit on interface methods, so these declarations mean exactly the
   * same as the ones above that omit it.
   */
  @Override
  @MessageCode("00245")
  public String mrRequestsStillInQueues(Object[] inArgList);

  @Override
  @MessageCode("00246")
  public String mrSkipRequestWithDelfiles(Object[] inArgList);

  @Override
  @MessageCode("00247")
  public String mrWaitForDrain(Object[] inArgList);

  @Override
  @MessageCode("00248")
  public String mrStillWaitingForDrain(Object[] inArgList);

  @Override
  @MessageCode("00249")
  public String mrWaitForScanJob(Object[] inArgList);

  @Override
  @MessageCode("00250")
  public String mrStillWaitingForScanJob(Object[] inArgList);

  @Override
  @MessageCode("00251")
  public String mrModelSuccessfullyUpdated();

  /**
   * This takes a single String rather than an Object[], so callers pass the text itself and cannot
   * wrap it in an array.
   */
  @Override
  @MessageCode("00252")
  public String mrModelUpdateFailed(String inText);

  @Override
  @MessageCode("00253")
  public String mrModelUpdateAborted();

  @Override
  @MessageCode("00254")
  public String mrConnectingToListeners();

  @Override
  @MessageCode("00255")
  public String mrAllListenersConnected();

  @Override
  @MessageCode("00256")
  public String mrAllKernelsConnected();

  @Override
  @MessageCode("00257")
  public String mrModelRefreshHasFailed();

  @Override
  @MessageCode("00258")
  String mrShuttingDownRBA(Object[] inArgList);

  @Override
  @MessageCode("05200")
  public String mrStageTimeout(Object[] inArgList);

  @Override
  @MessageCode("05201")
  public String mrInvalidRefreshArg(Object[] inArgList);

  @Override
  @MessageCode("05202")
  public String mrInvalidRefreshTransition(Object[] inArgList);

  @Override
  @MessageCode("05203")
  public String mrRefreshFailDetails(Object[] inArgList);

  @Override
  @MessageCode("05204")
  public String mrRefreshStageFail(Object[] inArgList);

  @Override
  @MessageCode("05205")
  public String mrConnectFailed(Object[] inArgList);

  @Override
  @MessageCode("05206")
  public String mrChangeCaptureBlockFail(Object[] inArgList);

  @Override
  @MessageCode("05207")
  public String mrMsgFromServer(Object[] inArgList);

  @Override
  @MessageCode("05208")
  public String mrRequestRestartFail(Object[] inArgList);

  @Override
  @MessageCode("05209")
  public String mrQueueNotEmpty(Object[] inArgList);

  @Override
  @MessageCode("05210")
  public String mrUnableGetQueueSize(Object[] inArgList);

  @Override
  @MessageCode("05211")
  public String mrCopyStillActive();

  @Override
  @MessageCode("05212")
  public String mrReplStillActive();

  @Override
  @MessageCode("05213")
  public String mrDisconnectError(Object[] inArgList);

  @Override
  @MessageCode("05214")
  public String mrDisableCaptureTimeout();

  @Override
  @MessageCode("05215")
  public String mrRequestConflict(Object[] inArgList);

  @Override
  @MessageCode("05216")
  public String mrFileCleanupFail(Object[] inArgList);

  @Override
  @MessageCode("05217")
  public String mrFatalError();

  @Override
  @MessageCode("05218")
  public String mrActiveOtherClient();

  @Override
  @MessageCode("05219")
  public String mrMetabaseCreateFail(Object[] inArgList);

  @Override
  @MessageCode("05220")
  public String mrUnusableDeltaXML(Object[] inArgList);

  @Override
  @MessageCode("05221")
  public String mrDeltaXMLParseError(Object[] inArgList);

  @Override
  @MessageCode("05222")
  public String mrIncorrectXMLVersion(Object[] inArgList);

  @Override
  @MessageCode("05223")
  public String mrAllRequestsInactive(Object[] inArgList);

  @Override
  @MessageCode("05224")
  public String mrSomeRequestsInactive(Object[] inArgList);

  @Override
  @MessageCode("05225")
  public String mrQueuesNotDrained(Object[] inArgList);

  @Override
  @MessageCode("05226")
  public String mrTimeoutCsShutdown();

  @Override
  @MessageCode("05227")
  public String mrCaptureStateQueryError(Object[] inArgList);

  @Override
  @MessageCode("05229")
  public String mrBlockCaptureTimeout();

  @Override
  @MessageCode("05230")
  public String mrDrainCaptureTimeout();

  @Override
  @MessageCode("05231")
  public String mrTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("05232")
  public String mrMirrorTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("05233")
  public String mrDrainInterrupted(Object[] inArgList);

  @Override
  @MessageCode("05234")
  public String mrEnableCaptureFailed();

  @Override
  @MessageCode("05235")
  public String mrModelVersionOutOfSync(Object[] inArgList);

  @Override
  @MessageCode("05236")
  public String mrCDCScanJobTimeout(Object[] inArgList);

  @Override
  @MessageCode("05237")
  public String mrRollbackAgentShutDownFailed(Object[] inArgList);

  @Override
  @MessageCode("05238")
  public String mrRollbackAgentShutDownConnectionFailed(Object[] inArgList);

  @Override
  @MessageCode("03500")
  public String disconnectInactivity(Object[] inArgList);

  @Override
  @MessageCode("03501")
  public String connectToDBMS(Object[] inArgList);

  @Override
  @MessageCode("03502")
  public String processingTableTask(Object[] inArgList);

  @Override
  @MessageCode("03503")
  public String deregisterBeforeRegister(Object[] inArgList);

  @Override
  @MessageCode("03504")
  public String tableTaskStatus(Object[] inArgList);

  @Override
  @MessageCode("03505")
  public String listTablesPendingCs(Object[] inArgList);

  @Override
  @MessageCode("03506")
  public String cleanupFailedRegistration();

  @Override
  @MessageCode("03507")
  public String alertRegTableStatus(Object[] inArgList);

  @Override
  @MessageCode("03508")
  public String processingRequestTask(Object[] inArgList);

  @Override
  @MessageCode("03509")
  public String alertRegRequestStatus(Object[] inArgList);

  @Override
  @MessageCode("03510")
  public String listTablesSucceeded(Object[] inArgList);

  @Override
  @MessageCode("03511")
  public String listTablesFailed(Object[] inArgList);

  @Override
  @MessageCode("03512")
  public String taskRegistration();

  @Override
  @MessageCode("03513")
  public String taskDeregistration();

  @Override
  @MessageCode("03514")
  public String taskStatusFailure();

  @Override
  @MessageCode("03515")
  public String taskStatusSuccess();

  @Override
  @MessageCode("03516")
  public String taskStatusPartialSuccess();

  @Override
  @MessageCode("03517")
  public String tableAssignedTocs(Object[] inArgList);

  @Override
  @MessageCode("03518")
  public String currentOperation(Object[] inArgList);

  @Override
  @MessageCode("03519")
  public String oraVersion(Object[] inArgList);

  @Override
  @MessageCode("03520")
  public String connectToDBMSCatalogContext(Object[] inArgList);

  @Override
  @MessageCode("03521")
  public String connectedToDBMS(Object[] inArgList);

  @Override
  @MessageCode("03522")
  public String taskStatusPendingCs();

  @Override
  @MessageCode("03523")
  public String taskStatusPartialPendingCs();

  @Override
  @MessageCode("03524")
  public String taskBlockCapture();

  @Override
  @MessageCode("03525")
  public String taskRemoveCapture();

  @Override
  @MessageCode("03526")
  public String taskDrainCapture();

  @Override
  @MessageCode("03527")
  public String startingRequest(Object[] inArgList);

  @Override
  @MessageCode("03551")
  public String noTriggersOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("03552")
  public String triggersOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("03553")
  public String droppingReplicationTriggers(Object[] inArgList);

  @Override
  @MessageCode("03554")
  public String restoringUserTriggers();

  @Override
  @MessageCode("03555")
  public String deregisterUnregisteredTable(Object[] inArgList);

  @Override
  @MessageCode("03556")
  public String startingDeregistration();

  @Override
  @MessageCode("03557")
  public String markDeregisteredInSpiteOfErrors();

  @Override
  @MessageCode("03558")
  public String deregisterTableWithoutRpRel();

  @Override
  @MessageCode("03559")
  public String tableAlreadyRegistered();

  @Override
  @MessageCode("03560")
  public String createShadowUpdateProc(Object[] inArgList);

  @Override
  @MessageCode("03561")
  public String createReplicationTriggers(Object[] inArgList);

  @Override
  @MessageCode("03562")
  public String createReplPackage(Object[] inArgList);

  @Override
  @MessageCode("03563")
  public String createShadowTrigger();

  @Override
  @MessageCode("03564")
  public String alterDataCapture(Object[] inArgList);

  @Override
  @MessageCode("03565")
  public String createReplicationLogGroups(Object[] inArgList);

  @Override
  @MessageCode("03566")
  public String RequestLock();

  @Override
  @MessageCode("03567")
  public String AcquiredLock();

  @Override
  @MessageCode("08500")
  public String dbmsConnectError(Object[] inArgList);

  @Override
  @MessageCode("08501")
  public String regCatalogLoadError(Object[] inArgList);

  @Override
  @MessageCode("08502")
  public String regCatalogMissingError(Object[] inArgList);

  @Override
  @MessageCode("08503")
  public String deregistrationFailed(Object[] inArgList);

  @Override
  @MessageCode("08504")
  public String registrationFailed(Object[] inArgList);

  @Override
  @MessageCode("08505")
  public String dumpOutOpenError(Object[] inArgList);

  @Override
  @MessageCode("08506")
  public String dbmsDisconnectError();

  @Override
  @MessageCode("08507")
  public String metabaseInconsistency(Object[] inArgList);

  @Override
  @MessageCode("08508")
  public String metabaseInfoMissing();

  @Override
  @MessageCode("08509")
  public String tableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("08510")
  public String registeredStateUpdateError(Object[] inArgList);

  @Override
  @MessageCode("08511")
  public String shadowUpdateProcCatalogError();

  @Override
  @MessageCode("08512")
  public String shadowUpdateProcCreateError(Object[] inArgList);

  /**
   * This overloads shadowUpdateProcCreateError(Object[]) just above and shares code 08512 with it.
   * The compiler chooses the form by whether an array is supplied.
   */
  @Override
  @MessageCode("08512")
  public String shadowUpdateProcCreateError();

  @Override
  @MessageCode("08513")
  public String tableDoesNotExistError(Object[] inArgList);

  @Override
  @MessageCode("08514")
  public String templateProcessingError(Object[] inArgList);

  @Override
  @MessageCode("08515")
  public String databaseError(Object[] inArgList);

  @Override
  @MessageCode("08516")
  public String dropTriggerError(Object[] inArgList);

  @Override
  @MessageCode("08517")
  public String replTriggerParseError();

  @Override
  @MessageCode("08518")
  public String userTriggerRestoreError(Object[] inArgList);

  @Override
  @MessageCode("08519")
  public String userTriggerRestoreError2();

  @Override
  @MessageCode("08520")
  public String invalidRegCatalogDataError(Object[] inArgList);

  @Override
  @MessageCode("08521")
  public String regCatalogReadError(Object[] inArgList);

  @Override
  @MessageCode("08522")
  public String regCatalogEntryAndError(Object[] inArgList);

  @Override
  @MessageCode("08523")
  public String regCatalogDeleteError(Object[] inArgList);

  @Override
  @MessageCode("08524")
  public String savedUserTriggerMissingError();

  @Override
  @MessageCode("08525")
  public String savedUserTriggerTextReadError(Object[] inArgList);

  @Override
  @MessageCode("08526")
  public String invalidObjectTypeForDropError(Object[] inArgList);

  @Override
  @MessageCode("08527")
  public String dropObjectError(Object[] inArgList);

  @Override
  @MessageCode("08528")
  public String missingRestoreLineError(Object[] inArgList);

  @Override
  @MessageCode("08529")
  public String missingReplTriggersError(Object[] inArgList);

  @Override
  @MessageCode("08530")
  public String unexpectedUserTriggersError(Object[] inArgList);

  @Override
  @MessageCode("08531")
  public String incompleteRegCatalogError(Object[] inArgList);

  @Override
  @MessageCode("08532")
  public String replPackageCreateError(Object[] inArgList);

  @Override
  @MessageCode("08533")
  public String shadowTriggerCreateError();

  @Override
  @MessageCode("08534")
  public String replTriggerCreateError(Object[] inArgList);

  @Override
  @MessageCode("08535")
  public String switchDbContextError(Object[] inArgList);

  @Override
  @MessageCode("08536")
  public String connectionPropertySetupError();

  @Override
  @MessageCode("08537")
  public String templatesFromJar(Object[] inArgList);

  @Override
  @MessageCode("08538")
  public String templatesFromCurDir(Object[] inArgList);

  @Override
  @MessageCode("08539")
  public String noSourceTablesForRequest();

  @Override
  @MessageCode("08540")
  public String objectCreateError(Object[] inArgList);

  @Override
  @MessageCode("08541")
  public String unknownError();

  @Override
  @MessageCode("08542")
  public String unexpectedError();

  @Override
  @MessageCode("08543")
  public String invalidTableName(Object[] inArgList);

  @Override
  @MessageCode("08544")
  public String extractErrorNonRepTrigger();

  @Override
  @MessageCode("08545")
  public String saveTrigTextFail();

  @Override
  @MessageCode("08546")
  public String insertCatalogEntryFail();

  @Override
  @MessageCode("08547")
  public String catInvalidObjectType(Object[] inArgList);

  @Override
  @MessageCode("08548")
  public String catInvalidOwnerType(Object[] inArgList);

  @Override
  @MessageCode("08549")
  public String catNonUserTrigger();

  @Override
  @MessageCode("08550")
  public String invalidTaskType(Object[] inArgList);

  @Override
  @MessageCode("08551")
  public String repTrigInRepTrigError();

  @Override
  @MessageCode("08552")
  public String extractFromUserTrigger();

  @Override
  @MessageCode("08553")
  public String genEmbedTextError(Object[] inArgList);

  @Override
  @MessageCode("08554")
  public String extractEmbedTextError(Object[] inArgList);

  @Override
  @MessageCode("08555")
  public String noEndFence();

  @Override
  @MessageCode("08556")
  public String noBeginFence();

  @Override
  @MessageCode("08557")
  public String onceBlockFromUserTrig();

  @Override
  @MessageCode("08558")
  public String noCatSep();

  @Override
  @MessageCode("08559")
  public String templateExpandError(Object[] inArgList);

  @Override
  @MessageCode("08560")
  public String errorAtOrNear(Object[] inArgList);

  @Override
  @MessageCode("08561")
  public String invalidSQL();

  @Override
  @MessageCode("08562")
  public String parseUserTrigger(Object[] inArgList);

  @Override
  @MessageCode("08563")
  public String disableParseIllegal(Object[] inArgList);

  @Override
  @MessageCode("08564")
  public String versionDiscFail(Object[] inArgList);

  @Override
  @MessageCode("08565")
  public String storedProcCreateError(Object[] inArgList);

  @Override
  @MessageCode("08566")
  public String triggerCreateError(Object[] inArgList);

  @Override
  @MessageCode("08567")
  public String triggerRestoreFail(Object[] inArgList);

  @Override
  @MessageCode("08568")
  public String missingReplLogGroupsError(Object[] inArgList);

  @Override
  @MessageCode("08569")
  public String noLogGroupsOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("08570")
  public String logGroupsOnBaseTable(Object[] inArgList);

  @Override
  @MessageCode("08571")
  public String droppingLogGroup(Object[] inArgList);

  @Override
  @MessageCode("08572")
  public String dropLogGroupError(Object[] inArgList);

  @Override
  @MessageCode("08573")
  public String replLogGroupCreateError(Object[] inArgList);

  @Override
  @MessageCode("08574")
  public String longColumnTableAlwaysOn();

  @Override
  @MessageCode("08575")
  public String blockCaptureFailed(Object[] inArgList);

  @Override
  @MessageCode("08576")
  public String drainCaptureFailed(Object[] inArgList);

  @Override
  @MessageCode("08577")
  public String queueNotEmpty(Object[] inArgList);

  @Override
  @MessageCode("08578")
  public String drainInterrupted(Object[] inArgList);

  @Override
  @MessageCode("08579")
  public String drainRequestInterrupted();

  @Override
  @MessageCode("08580")
  public String mirrorTableMissingInModel(Object[] inArgList);

  @Override
  @MessageCode("08581")
  public String mirrorTableNotDrained(Object[] inArgList);

  @Override
  @MessageCode("08582")
  public String deregCleaupComplete(Object[] inArgList);

  @Override
  @MessageCode("08583")
  public String deregCleanupFailed(Object[] inArgList);

  @Override
  @MessageCode("00001")
  public String freeMemory(Object[] inArgList);

  @Override
  @MessageCode("00002")
  public String lakeViewPresents(Object[] inArgList);

  @Override
  @MessageCode("00003")
  public String coreTitle(Object[] inArgList);

  @Override
  @MessageCode("00004")
  public String executingOn(Object[] inArgList);

  @Override
  @MessageCode("00005")
  public String connectAttempt(Object[] inArgList);

  @Override
  @MessageCode("00006")
  public String coreStarted(Object[] inArgList);

  @Override
  @MessageCode("00007")
  public String validatingModel(Object[] inArgList);

  @Override
  @MessageCode("00008")
  public String validationDone(Object[] inArgList);

  @Override
  @MessageCode("00009")
  public String exprProcessingDone();

  @Override
  @MessageCode("00010")
  public String currentMemory(Object[] inArgList);

  @Override
  @MessageCode("00012")
  public String stringSent(Object[] inArgList);

  @Override
  @MessageCode("00013")
  public String stringReceived(Object[] inArgList);

  @Override
  @MessageCode("00014")
  public String messagingSocketClosedExit();

  @Override
  @MessageCode("00015")
  public String connectionAccepted(Object[] inArgList);

  @Override
  @MessageCode("00016")
  public String lineOfStars();

  @Override
  @MessageCode("00017")
  public String emptyPersistorFile(Object[] inArgList);

  @Override
  @MessageCode("00018")
  public String persistorFileNotFound(Object[] inArgList);

  @Override
  @MessageCode("00019")
  public String oldTempFilesDeleted(Object[] inArgList);

  @Override
  @MessageCode("00020")
  public String kernelJVMVersion(Object[] inArgList);

  @Override
  @MessageCode("00026")
  public String kernelUsage();

  @Override
  @MessageCode("00027")
  public String kernelModeNormal();

  @Override
  @MessageCode("00028")
  public String kernelModeForRefresh();

  @Override
  @MessageCode("00029")
  public String kernelModelName(Object[] inArgList);

  @Override
  @MessageCode("00030")
  public String kernel(Object[] inArgList);

  @Override
  @MessageCode("00031")
  public String listener(Object[] inArgList);

  @Override
  @MessageCode("00032")
  public String definedParameter(Object[] inArgList);

  @Override
  @MessageCode("00033")
  public String clArgument(Object[] inArgList);

  @Override
  @MessageCode("00034")
  public String interruptWaitingServerRequestMonitor(Object[] inArgList);

  @Override
  @MessageCode("00100")
  public String rmDebugLoggingOn();

  @Override
  @MessageCode("00102")
  public String rmWarnLoggingOn();

  @Override
  @MessageCode("00104")
  public String rmInfoLoggingOn();

  @Override
  @MessageCode("00106")
  public String rmSqlDebugLoggingOn();

  @Override
  @MessageCode("00107")
  public String rmSqlDebugLoggingOff();

  @Override
  @MessageCode("00108")
  public String rmNeedEnableCapture(Object[] inArgList);

  @Override
  @MessageCode("00109")
  public String rmCaptureStateOk(Object[] inArgList);

  @Override
  @MessageCode("00110")
  public String rmReceivedRequest(Object[] inArgList);

  @Override
  @MessageCode("00111")
  public String rmAlertSchedReqResponse(Object[] inArgList);

  @Override
  @MessageCode("00112")
  public String rmAlertRequestActive(Object[] inArgList);

  @Override
  @MessageCode("00113")
  public String rmAlertRequestInactive(Object[] inArgList);

  @Override
  @MessageCode("00114")
  public String rmRequestSchedulerStart(Object[] inArgList);

  @Override
  @MessageCode("00115")
  public String rmRequestSchedulerStop(Object[] inArgList);

  @Override
  @MessageCode("00116")
  public String rmTermModelRefreshSession();

  @Override
  @MessageCode("00117")
  public String rmIgnoreSchStopManualReq(Object[] inArgList);

  @Override
  @MessageCode("00118")
  public String rmCompNoMatchSessionId(Object[] inArgList);

  @Override
  @MessageCode("00119")
  public String rmExistingComShutDown(Object[] inArgList);

  @Override
  @MessageCode("00120")
  public String rmReqAlreadyActive();

  @Override
  @MessageCode("00121")
  public String rmStartRequiredCs(Object[] inArgList);

  @Override
  @MessageCode("00122")
  public String rmCompletedCsRegister(Object[] inArgList);

  @Override
  @MessageCode("00123")
  public String rmDeferredTableRegister(Object[] inArgList);

  @Override
  @MessageCode("00124")
  public String rmQueueDelSubmitted(Object[] inArgList);

  @Override
  @MessageCode("00125")
  public String rmQueueStatsTimeout(Object[] inArgList);

  @Override
  @MessageCode("00126")
  public String rmStartingRequestForDrain();

  @Override
  @MessageCode("00127")
  public String rmAlertRequestCompleted(Object[] inArgList);

  @Override
  @MessageCode("00300")
  public String tsExecutingTask(Object[] inArgList);

  @Override
  @MessageCode("00301")
  public String tsCancelingTask(Object[] inArgList);

  @Override
  @MessageCode("00302")
  public String tsSchedulingTaskNoRepeat(Object[] inArgList);

  @Override
  @MessageCode("00303")
  public String tsSchedulingTaskWithRepeat();

  @Override
  @MessageCode("00304")
  public String tsCancelingAllTasks();

  @Override
  @MessageCode("00305")
  public String tsAdjustingTaskSchedule(Object[] inArgList);

  @Override
  @MessageCode("00306")
  public String tsGmtOffsetNotChanged(Object[] inArgList);

  @Override
  @MessageCode("00500")
  public String descKernelListener();

  @Override
  @MessageCode("00501")
  public String descMessageReceiver();

  @Override
  @MessageCode("00502")
  public String descMessagePumpKernel();

/*
 * Redeclares inherited message lookups from OmniMessages, each bound to its
 * message code, covering the descriptor, retrieval, sender, receiver,
 * component, state and memory messages.
 */

	@MessageCode("00503")
    public String descMessagePumpListener(Object[] args);

	@MessageCode("00504")
    public String descPreparer(Object[] args);

	@MessageCode("00505")
    public String descSender(Object[] args);

	@MessageCode("00506")
    public String descFeedbackReceiver(Object[] args);

	@MessageCode("00507")
    public String descFeedbackSender(Object[] args);

	@MessageCode("00508")
    public String descCopyRetriever(Object[] args);

	@MessageCode("00509")
    public String descChangeRetriever(Object[] args);

	@MessageCode("00510")
    public String descQueueCleaner();

	@MessageCode("00511")
    public String descCopyApplier(Object[] args);

	@MessageCode("00512")
    public String descChangeApplier(Object[] args);

	@MessageCode("00513")
    public String descReceiver(Object[] args);

	@MessageCode("00514")
    public String descRegistrationComponent(Object[] args);

	@MessageCode("00515")
    public String descRowRouter(Object[] args);

	@MessageCode("00516")
    public String descApplyDispatcher(Object[] args);

	@MessageCode("00517")
    public String descRequestManager();

	@MessageCode("00518")
    public String descCaptureStateLoader(Object[] args);

	@MessageCode("00519")
    public String descModelRefresher();

	@MessageCode("00520")
    public String descSyncRetriever(Object[] args);

	@MessageCode("00521")
    public String descSyncApplier(Object[] args);

	@MessageCode("00522")
    public String descQueueClip();

	@MessageCode("00523")
    public String descConnCache();

	@MessageCode("00524")
    public String descServerRequestMonitor();

	@MessageCode("00600")
    public String retIntStopReq(Object[] args);

	@MessageCode("00601")
    public String retSqlToExecute(Object[] args);

	@MessageCode("00602")
    public String retCopyRetrieveSuccess(Object[] args);

	@MessageCode("00603")
    public String retSendCopyEof(Object[] args);

	@MessageCode("00604")
    public String retFetchingDt2Row();

	@MessageCode("00605")
    public String retFetchedDt2Details(Object[] args);

	@MessageCode("00606")
    public String retFetchedDt2Old(Object[] args);

	@MessageCode("00607")
    public String retFetchedDt2New(Object[] args);

	@MessageCode("00608")
    public String retConnectingToDbms(Object[] args);

	@MessageCode("00609")
    public String retConnectedToDbms(Object[] args);

	@MessageCode("00610")
    public String retPipeFullPartialTran(Object[] args);

	@MessageCode("00611")
    public String retSendingCopyCommit(Object[] args);

	@MessageCode("00612")
    public String retCancelledCopyCompleteMessage(Object[] args);

	@MessageCode("00613")
    public String retExecutingStatement(Object[] args);

	@MessageCode("00614")
    public String retCrqReadCount(Object[] args);

	@MessageCode("00615")
    public String retFetchedCrqDetails(Object[] args);

	@MessageCode("00616")
    public String retRpTransReadCount(Object[] args);

	@MessageCode("00617")
    public String retFetchedRpTranDetails(Object[] args);

	@MessageCode("00618")
    public String retRpLockerReadCount(Object[] args);

	@MessageCode("00619")
    public String retMirrorReadCount(Object[] args);

	@MessageCode("00620")
    public String retCopyNoTable(Object[] args);

	@MessageCode("00621")
    public String retCopyingTable(Object[] args);

	@MessageCode("00622")
    public String retDefaultIsolation(Object[] args);

	@MessageCode("00623")
    public String retNewIsolation(Object[] args);

	@MessageCode("00624")
    public String retIsoNone();

	@MessageCode("00625")
    public String retIsoUnknown();

	@MessageCode("00626")
    public String retIsoDirtyRead();

	@MessageCode("00627")
    public String retIsoReadCommitted();

	@MessageCode("00628")
    public String retIsoRepeatableRead();

	@MessageCode("00629")
    public String retIsoSerializable();

	@MessageCode("00630")
    public String retDt2ReadCount(Object[] args);

	@MessageCode("00631")
    public String retCopyProgress(Object[] args);

	@MessageCode("00632")
    public String retCopyTableDone(Object[] args);

	@MessageCode("00633")
    public String retContSyncRepPhase(Object[] args);

	@MessageCode("00634")
    public String retTranSkipped(Object[] args);

	@MessageCode("00635")
    public String retCrqSkipped();

	@MessageCode("00636")
    public String retMirrorSkipped();

	/**
	 * This Object[] form uses 00637. The no-argument retEndResultSet further down uses 50607, so
	 * dropping the array changes which code is named.
	 */
	@MessageCode("00637")
    public String retEndResultSet(Object[] args);

	@MessageCode("00638")
    public String retRplogRowInError(Object[] args);

	@MessageCode("00639")
    public String retIgnoringBrokenChannel(Object[] args);

	@MessageCode("00640")
    public String retIgnoringRestoredChannel(Object[] args);

	@MessageCode("00641")
    public String retIgnoringTerminatedChannel(Object[] args);

	@MessageCode("00642")
    public String retSyncNoTables();

	@MessageCode("00643")
    public String retSyncEndingSuccess(Object[] args);

	@MessageCode("00644")
    public String retSyncWillContinue(Object[] args);

	@MessageCode("00645")
    public String retBeginSyncCopy(Object[] args);

	@MessageCode("00646")
    public String retCopyWaitCompleteMessage(Object[] args);

	@MessageCode("00647")
    public String retCopyMessageSuccess(Object[] args);

	@MessageCode("00648")
    public String retIntGotCopyMessage(Object[] args);

	@MessageCode("00649")
    public String retAckShutdownRequest(Object[] args);

	@MessageCode("00650")
    public String retIntWaitCopyComplete(Object[] args);

	@MessageCode("00651")
    public String retCopySuccess(Object[] args);

	@MessageCode("00652")
    public String retSettingSyncSuccess(Object[] args);

	@MessageCode("00653")
    public String retSchedCopyCompleteMessage(Object[] args);

	@MessageCode("00654")
    public String retRestoreChan(Object[] args);

	@MessageCode("00655")
    public String retAlreadySentCopyCompleteMessage();

	@MessageCode("00656")
    public String retSendingEndSyncCopy(Object[] args);

	@MessageCode("00657")
    public String retIntSendingEndSyncCopy(Object[] args);

	@MessageCode("00658")
    public String retTerminatedChan(Object[] args);

	@MessageCode("00659")
    public String retFiniCopyRetrieve(Object[] args);

	@MessageCode("00660")
    public String retSkipCount(Object[] args);

	@MessageCode("00661")
    public String retAckStopRequest(Object[] args);

	@MessageCode("00662")
    public String retSendingEor(Object[] args);

	@MessageCode("00663")
    public String retSkipGroup(Object[] args);

	@MessageCode("00664")
    public String retIgnoringBrokChannelSessionId(Object[] args);

	@MessageCode("00665")
    public String retIgnoringRstrChannelSessionId(Object[] args);

	@MessageCode("00666")
    public String retIgnoringTermChannelSessionId(Object[] args);

	@MessageCode("00667")
    public String retSkipCrqs(Object[] args);

	@MessageCode("00669")
    public String retSendResync(Object[] args);

	@MessageCode("00670")
    public String retTermDbmsConn(Object[] args);

	@MessageCode("00671")
    public String retSignalPipeDestroyed(Object[] args);

	@MessageCode("00672")
    public String retSignalBrokenChannel(Object[] args);

	@MessageCode("00673")
    public String retSignalRestoredChannel(Object[] args);

	@MessageCode("00674")
    public String retSignalTerminatedChannel(Object[] args);

	@MessageCode("00675")
    public String retSendingTermRequest(Object[] args);

	@MessageCode("00676")
    public String retFetchedMirrorDetails(Object[] args);

	@MessageCode("00677")
    public String retMirrorCountError();

	@MessageCode("00678")
    public String retMirrorLockWait(Object[] args);

	@MessageCode("00679")
    public String retMirrorLockFailed(Object[] args);

	@MessageCode("00680")
    public String retRpLogReadCount(Object[] args);

	@MessageCode("00681")
    public String retTableQueryRetryNeeded(Object[] args);

	@MessageCode("00682")
    public String retTimeoutError(Object[] args);

	@MessageCode("00683")
    public String retWhereClause(Object[] args);

	@MessageCode("00684")
    public String retConnectedSuccess(Object[] args);

	@MessageCode("00685")
    public String retFetchedLogDb2Details(Object[] args);

	@MessageCode("00686")
    public String retWaitForSave();

	@MessageCode("00687")
    public String retRpDataReadCount(Object[] args);

	@MessageCode("00688")
    public String retRpDataRowInError(Object[] args);

	@MessageCode("01001")
    public String sendingToHost();

	@MessageCode("01003")
    public String senderShutdownActive();

	@MessageCode("01004")
    public String senderInterruptedWaiting();

	@MessageCode("01007")
    public String senderEnteringReadLoop(Object[] args);

	@MessageCode("01008")
    public String senderContactingServer(Object[] args);

	@MessageCode("01009")
    public String senderContactingServerSsl(Object[] args);

	@MessageCode("01010")
    public String targetConnectionOk(Object[] args);

	@MessageCode("01013")
    public String senderReconnectSuccess(Object[] args);

	@MessageCode("01014")
    public String senderReconnectAttempt(Object[] args);

	@MessageCode("01015")
    public String senderSleepInterrupted();

	@MessageCode("01016")
    public String senderReconnectFailed(Object[] args);

	@MessageCode("01020")
    public String senderCloseError();

	@MessageCode("01021")
    public String senderFeedbackReceiver();

	@MessageCode("01022")
    public String senderInputPipe(Object[] args);

	@MessageCode("01023")
    public String senderConnectionLostNotice();

	@MessageCode("01024")
    public String disabledAllChannels();

	@MessageCode("01025")
    public String enabledAllChannels();

	@MessageCode("01026")
    public String disabledChannel();

	@MessageCode("01027")
    public String enabledChannel();

	@MessageCode("01100")
    public String feedbackReceiverIoError(Object[] args);

	@MessageCode("01101")
    public String feedbackReceiverShutdown();

	@MessageCode("01102")
    public String feedbackReceiverExit();

	@MessageCode("01103")
    public String feedbackReceiverMessageError(Object[] args);

	@MessageCode("01104")
    public String feedbackReceiverEndStream();

	@MessageCode("01300")
    public String feedbackSenderExit();

	@MessageCode("01301")
    public String feedbackSenderIoError(Object[] args);

	@MessageCode("01303")
    public String feedbackSenderShutdown();

	@MessageCode("01304")
    public String feedbackSenderInterested(Object[] args);

	@MessageCode("01305")
    public String feedbackSenderNotInterested(Object[] args);

	@MessageCode("01306")
    public String feedbackSenderUnknownMessage();

	@MessageCode("01202")
    public String receiverIsInitialized(Object[] args);

	@MessageCode("01207")
    public String receiverFeedbackSender();

	@MessageCode("01210")
    public String receiverShuttingDown();

	@MessageCode("01211")
    public String receiverWasInterrupted();

	@MessageCode("01212")
    public String receiverPipeFull(Object[] args);

	@MessageCode("01213")
    public String receiverReadEof();

	@MessageCode("01214")
    public String receiverWaitPipe();

	@MessageCode("01215")
    public String receiverPipeContinue();

	@MessageCode("02400")
    public String adNullChannel();

	@MessageCode("02401")
    public String adRequestState();

	@MessageCode("02500")
    public String rowRouterNullChannel();

	@MessageCode("02550")
    public String cslConnectingToServer(Object[] args);

	@MessageCode("02551")
    public String cslDisConnectingFromServer(Object[] args);

	@MessageCode("02552")
    public String cslLoadedCaptureInfo(Object[] args);

	@MessageCode("02553")
    public String cslLostConnection(Object[] args);

	@MessageCode("02554")
    public String cslCdcConnectingToServer(Object[] args);

	@MessageCode("02555")
    public String cslCdcDisconnectingFromServer(Object[] args);

	@MessageCode("02900")
    public String componentRunning(Object[] args);

	@MessageCode("02902")
    public String componentRestartInterval(Object[] args);

	@MessageCode("02903")
    public String componentStarting(Object[] args);

	@MessageCode("02904")
    public String componentName(Object[] args);

	@MessageCode("02905")
    public String componentDescription(Object[] args);

	@MessageCode("02906")
    public String componentState(Object[] args);

	@MessageCode("02907")
    public String componentError(Object[] args);

	@MessageCode("02908")
    public String componentRowCount(Object[] args);

	@MessageCode("02909")
    public String componentExecutingSql(Object[] args);

	@MessageCode("02910")
    public String componentGotShutdown(Object[] args);

	@MessageCode("02911")
    public String componentStopped(Object[] args);

	@MessageCode("02912")
    public String componentNotifiedRestoredChannel(Object[] args);

	@MessageCode("02913")
    public String componentNotifiedBrokenChannel(Object[] args);

	@MessageCode("02914")
    public String componentEnablingInputChannel(Object[] args);

	@MessageCode("02915")
    public String componentDisablingInputChannel(Object[] args);

	@MessageCode("02916")
    public String componentSendDataViaPath(Object[] args);

	@MessageCode("02917")
    public String componentTimeoutInsRowInPipe();

	@MessageCode("02918")
    public String componentRetrySuccessful();

	@MessageCode("02919")
    public String componentNotifiedTerminatedChannel(Object[] args);

	@MessageCode("02920")
    public String componentTerminatingInputChannel(Object[] args);

	@MessageCode("02921")
    public String componentActiveChannelRestart(Object[] args);

	@MessageCode("02922")
    public String componentCancelStatement(Object[] args);

	@MessageCode("02923")
    public String componentCancelRestart();

	@MessageCode("02924")
    public String componentCaughtThrowable(Object[] args);

	@MessageCode("02925")
    public String componentLoadConfig(Object[] args);

	@MessageCode("02926")
    public String componentConfigNotFound(Object[] args);

	@MessageCode("02927")
    public String componentConfigError(Object[] args);

	@MessageCode("02928")
    public String componentConfigReadParm(Object[] args);

	@MessageCode("02929")
    public String unableToGenerateKey(Object[] args);

	@MessageCode("03300")
    public String smcConnectUsingUrl(Object[] args);

	@MessageCode("03301")
    public String smcConnectingAs(Object[] args);

	@MessageCode("03302")
    public String smcJdbcDriverVersion(Object[] args);

	@MessageCode("03303")
    public String smcExecutingSqlStatement(Object[] args);

	@MessageCode("03304")
    public String smcCommitSuccess();

	@MessageCode("03305")
    public String smcBeginMetabaseUpdate(Object[] args);

	@MessageCode("03306")
    public String smcIntermedCommitSuccess();

	@MessageCode("03307")
    public String smcQueryRpTranError();

	@MessageCode("03308")
    public String smcQueuesNotEmpty(Object[] args);

	@MessageCode("03309")
    public String smcSuccess(Object[] args);

	@MessageCode("03310")
    public String smcRetry(Object[] args);

	@MessageCode("03311")
    public String smcUpToDate(Object[] args);

	@MessageCode("03400")
    public String smLastCopyEndTs(Object[] args);

	@MessageCode("03401")
    public String smSettingCopyTs(Object[] args);

	@MessageCode("03402")
    public String cpCompPropsFile();

	@MessageCode("03800")
    public String qtcRetrieverWait();

	@MessageCode("03801")
    public String qtcMirrorLockWait(Object[] args);

	@MessageCode("04200")
    public String cliRequestNewModel(Object[] args);

	@MessageCode("04300")
    public String displayShadowSqlRow(Object[] args);

	@MessageCode("04301")
    public String displayNoShadowSqlRow(Object[] args);

	@MessageCode("04302")
    public String executingSqlStatement(Object[] args);

	@MessageCode("04303")
    public String sqlBoundValues(Object[] args);

	@MessageCode("04304")
    public String systemResourceBusy(Object[] args);

	@MessageCode("04900")
    public String threadManagerRunning();

	@MessageCode("04901")
    public String componentShutdownRequest();

	@MessageCode("04902")
    public String componentDiscard(Object[] args);

	@MessageCode("04903")
    public String componentRestartReady(Object[] args);

	@MessageCode("04904")
    public String componentStuck(Object[] args);

	@MessageCode("04905")
    public String componentShutdownStart();

	@MessageCode("04906")
    public String componentShutdownDone();

	@MessageCode("04907")
    public String duplicateComponent(Object[] args);

	@MessageCode("04908")
    public String tmShutdownComponentList();

	@MessageCode("04909")
    public String tmCompListShutdownStart();

	@MessageCode("04910")
    public String tmCompListShutdownDone();

	@MessageCode("04911")
    public String tmTempFilesDeleted(Object[] args);

	@MessageCode("04912")
    public String tmStateNew();

	@MessageCode("04913")
    public String tmStateStarting();

	@MessageCode("04914")
    public String tmStateRunning();

	@MessageCode("04915")
    public String tmStateStopping();

	@MessageCode("04916")
    public String tmStateStoppedNormal();

	@MessageCode("04917")
    public String tmStateStoppedError();

	@MessageCode("04918")
    public String tmStateWaitNetwork();

	@MessageCode("04919")
    public String tmStateWaitNetworkConnection();

	@MessageCode("04920")
    public String tmStateWaitDbmsConnection();

	@MessageCode("04921")
    public String tmStateWaitDbms();

	@MessageCode("04922")
    public String tmStateWaitPipeRead();

	@MessageCode("04923")
    public String tmStateWaitPipeWrite();

	@MessageCode("04924")
    public String tmStateWaitWork();

	@MessageCode("04925")
    public String tmStateSuspended();

	@MessageCode("04926")
    public String tmStateWaitMessage();

	@MessageCode("05000")
    public String memCushionLow(Object[] args);

	@MessageCode("05001")
    public String outOfMemory();

	@MessageCode("05002")
    public String invalidPortNumber(Object[] args);

	@MessageCode("05003")
    public String fileNotFound(Object[] args);

	@MessageCode("05004")
    public String unableToConnect(Object[] args);

	@MessageCode("05005")
    public String unableToFindPort(Object[] args);

	@MessageCode("05006")
    public String wrongJreVersion(Object[] args);

	@MessageCode("05007")
    public String genExprDetailedError(Object[] args);

	@MessageCode("05008")
    public String listenerPortMismatch(Object[] args);

	@MessageCode("05010")
    public String modelParseError(Object[] args);

	@MessageCode("05011")
    public String unsupportedEncoding(Object[] args);

	@MessageCode("05012")
    public String failedIo(Object[] args);

/*
 * Message overrides for the SaaS message bundle. Each method is tied to a
 * message code and overrides its declaration in the parent OmniMessages interface.
 */
    @Override
    @MessageCode("05013")
    public String serverNotInModel(Object[] args);

    @Override
    @MessageCode("05014")
    public String errorFromListener(Object[] args);

    @Override
    @MessageCode("05015")
    public String unknownCommand();

    @Override
    @MessageCode("05016")
    public String notImplemented();

    @Override
    @MessageCode("05017")
    public String classNotFound(Object[] args);

    @Override
    @MessageCode("05018")
    public String handshakeProtocolError();

    @Override
    @MessageCode("05019")
    public String registrationNotSupported(Object[] args);

    @Override
    @MessageCode("05020")
    public String caughtException(Object[] args);

    @Override
    @MessageCode("05021")
    public String unhandledException(Object[] args);

    @Override
    @MessageCode("05022")
    public String modelLoadError(Object[] args);

    @Override
    @MessageCode("05023")
    public String persistorFileIoException(Object[] args);

    @Override
    @MessageCode("05024")
    public String duplicateInPersistorFile(Object[] args);

    @Override
    @MessageCode("05025")
    public String couldNotRemoveFromPersistor();

    @Override
    @MessageCode("05026")
    public String couldNotWriteToPersistor(Object[] args);

    @Override
    @MessageCode("05027")
    public String hostNotInModel(Object[] args);

    @Override
    @MessageCode("05100")
    public String rmInsufficientArgs(Object[] args);

    @Override
    @MessageCode("05101")
    public String rmIncorrectArgCount(Object[] args);

    @Override
    @MessageCode("05102")
    public String rmInvalidDisplayOption();

    @Override
    @MessageCode("05103")
    public String rmRequestNotOnHost(Object[] args);

    @Override
    @MessageCode("05104")
    public String rmNoSourceServersForRequest(Object[] args);

    @Override
    @MessageCode("05105")
    public String rmNoSourceServersForCapture(Object[] args);

    @Override
    @MessageCode("05106")
    public String rmNoSourceTablesForRequest();

    @Override
    @MessageCode("05107")
    public String rmBadCommandCombination(Object[] args);

    @Override
    @MessageCode("05108")
    public String rmLockAcquireFailure(Object[] args);

    @Override
    @MessageCode("05109")
    public String rmConflictingRequest(Object[] args);

    @Override
    @MessageCode("05110")
    public String rmNoOutQueue();

    @Override
    @MessageCode("05111")
    public String rmComponentNotRecognized();

    @Override
    @MessageCode("05112")
    public String rmCaptureNotEnabled(Object[] args);

    @Override
    @MessageCode("05113")
    public String rmCaptureDisabledList(Object[] args);

    @Override
    @MessageCode("05114")
    public String rmCaptureEnabledCount(Object[] args);

    @Override
    @MessageCode("05115")
    public String rmStartRequestIncompleteCapture(Object[] args);

    @Override
    @MessageCode("05116")
    public String rmRequestNotForServer(Object[] args);

    @Override
    @MessageCode("05117")
    public String rmRequestNotFound(Object[] args);

    @Override
    @MessageCode("05118")
    public String rmRequestNotReplSyncRequest(Object[] args);

    @Override
    @MessageCode("05119")
    public String rmConflictingCapture(Object[] args);

    @Override
    @MessageCode("05120")
    public String rmConflictingCaptureTable(Object[] args);

    @Override
    @MessageCode("05122")
    public String rmLocalHostNotInModel();

    @Override
    @MessageCode("05123")
    public String rmRequestSchDoesNotAllowStart();

    @Override
    @MessageCode("05124")
    public String rmInvalidGmtOffset(Object[] args);

    @Override
    @MessageCode("05125")
    public String rmNoSourceServersForGmtOffset();

    @Override
    @MessageCode("05126")
    public String rmErrorUpdatingGmtOffset(Object[] args);

    @Override
    @MessageCode("05127")
    public String rmNonExistSelectedTable(Object[] args);

    @Override
    @MessageCode("05128")
    public String rmUnableToShutdownComponent(Object[] args);

    @Override
    @MessageCode("05129")
    public String rmDeregisterRunningRequest(Object[] args);

    @Override
    @MessageCode("05130")
    public String rmEnableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05131")
    public String rmDisableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05132")
    public String rmTimeoutEnablingRequestCapture();

    @Override
    @MessageCode("05133")
    public String rmTimeoutDisablingRequestCapture();

    @Override
    @MessageCode("05134")
    public String rmTimeoutEnablingTabCapture();

    @Override
    @MessageCode("05135")
    public String rmTimeoutDisablingTabCapture();

    @Override
    @MessageCode("05136")
    public String rmTimeoutStartRequest(Object[] args);

    @Override
    @MessageCode("05139")
    public String rmTimeoutCsRegister(Object[] args);

    @Override
    @MessageCode("05140")
    public String rmDisableCaptureNoTabs(Object[] args);

    @Override
    @MessageCode("05141")
    public String rmDisableTableOtherRequest(Object[] args);

    @Override
    @MessageCode("05142")
    public String rmDisableCaptureFailed(Object[] args);

    @Override
    @MessageCode("05143")
    public String rmEnableCaptureFailed(Object[] args);

    @Override
    @MessageCode("05144")
    public String rmCommandsRestricted();

    @Override
    @MessageCode("05145")
    public String rmInvServerLabel(Object[] args);

    @Override
    @MessageCode("05146")
    public String rmInvTableList(Object[] args);

    @Override
    @MessageCode("05147")
    public String rmInvParmAfterContinue();

    @Override
    @MessageCode("05148")
    public String rmIncorrectSubcommand(Object[] args);

    @Override
    @MessageCode("05149")
    public String rmNoServerLabelArg();

    @Override
    @MessageCode("05150")
    public String rmNoCsName();

    @Override
    @MessageCode("05151")
    public String rmJmNotSupported(Object[] args);

    @Override
    @MessageCode("05152")
    public String rmIncorrectOptArgCount(Object[] args);

    @Override
    @MessageCode("05153")
    public String rmCaptureStateQueryError(Object[] args);

    @Override
    @MessageCode("05154")
    public String rmNoJmDefined(Object[] args);

    @Override
    @MessageCode("05155")
    public String rmCDCPendingData();

    @Override
    @MessageCode("05156")
    public String rmCDCPendingDataTable(Object[] args);

    @Override
    @MessageCode("05157")
    public String startRequestFailed();

    @Override
    @MessageCode("05158")
    public String rmEnableTableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05159")
    public String rmEnableDisableCaptureNotYetDone(Object[] args);

    @Override
    @MessageCode("05160")
    public String rmDmxCdcNoMatchingCaptureAgentForRequest(Object[] args);

    @Override
    @MessageCode("05161")
    public String rmDmxCdcCaptureAgentStatusForRequest(Object[] args);

    @Override
    @MessageCode("05162")
    public String rmDmxCdcTableStatusInPublisher(Object[] args);

    @Override
    @MessageCode("05163")
    public String rmDmxCdcPublisherTableNotInRequest(Object[] args);

    @Override
    @MessageCode("05164")
    public String rmDmxCdcRequestTableNotInPublisher(Object[] args);

    @Override
    @MessageCode("05165")
    public String rmDmxCdcRequestForPublisherTable(Object[] args);

    @Override
    @MessageCode("05166")
    public String rmDmxCdcSyncRequestError();

    @Override
    @MessageCode("05167")
    public String rmDmxCdcServerNotAvailableRequestError(Object[] args);

    @Override
    @MessageCode("05168")
    public String rmDmxCdcServerMetabaseUpdateError(Object[] args);

    @Override
    @MessageCode("05169")
    public String rmDmxCdcServerNotAvailableRequestManualError();

    @Override
    @MessageCode("05600")
    public String retCopyRetrieveFailed(Object[] args);

    @Override
    @MessageCode("05601")
    public String retDbmsNotConnected();

    @Override
    @MessageCode("05602")
    public String retParseErrorOldValues(Object[] args);

    @Override
    @MessageCode("05603")
    public String retParseErrorNewValues(Object[] args);

    @Override
    @MessageCode("05604")
    public String retStateParseError(Object[] args);

    @Override
    @MessageCode("05605")
    public String retValueParseError(Object[] args);

    @Override
    @MessageCode("05606")
    public String retNullCharacter();

    @Override
    @MessageCode("05607")
    public String retIncompleteStatus();

    @Override
    @MessageCode("05608")
    public String retInvalidState(Object[] args);

    @Override
    @MessageCode("05609")
    public String retIncompleteValues();

    @Override
    @MessageCode("05610")
    public String retInvalidDelimitedValue();

    @Override
    @MessageCode("05611")
    public String retInvalidLengthField();

    @Override
    @MessageCode("05612")
    public String retInitFailNoQueue();

    @Override
    @MessageCode("05613")
    public String retDbmsConnectionFailed(Object[] args);

    @Override
    @MessageCode("05614")
    public String retInitFailNullReader();

    @Override
    @MessageCode("05615")
    public String retDt2RowNull(Object[] args);

    @Override
    @MessageCode("05616")
    public String retCopyErrorCommit(Object[] args);

    @Override
    @MessageCode("05617")
    public String retFetchValueError(Object[] args);

    @Override
    @MessageCode("05618")
    public String retChgRowFetchFail();

    @Override
    @MessageCode("05619")
    public String retInternalInvalidJdbcType(Object[] args);

    @Override
    @MessageCode("05620")
    public String retInternalLongColInBefore();

    @Override
    @MessageCode("05621")
    public String retInternalBadLongType(Object[] args);

    @Override
    @MessageCode("05622")
    public String retInternalBadNonLongType(Object[] args);

    @Override
    @MessageCode("05623")
    public String retCreateConnectionError(Object[] args);

    @Override
    @MessageCode("05624")
    public String retInternalTimestampFormatError(Object[] args);

    @Override
    @MessageCode("05625")
    public String retResultSetCloseError(Object[] args);

    @Override
    @MessageCode("05626")
    public String retLongColFetchError(Object[] args);

    @Override
    @MessageCode("05627")
    public String retConnectionError(Object[] args);

    @Override
    @MessageCode("05628")
    public String retGetIsoError(Object[] args);

    @Override
    @MessageCode("05629")
    public String retLongQueryNoRows(Object[] args);

    @Override
    @MessageCode("05630")
    public String retLongQueryBuildError(Object[] args);

    @Override
    @MessageCode("05631")
    public String retCrqDt2Mismatch(Object[] args);

    @Override
    @MessageCode("05632")
    public String retCrqReaderNotInit();

    @Override
    @MessageCode("05633")
    public String retCrqReaderInvalidQuery();

    @Override
    @MessageCode("05634")
    public String retTransReaderNotInit();

    @Override
    @MessageCode("05635")
    public String retChangeInitFailure(Object[] args);

    @Override
    @MessageCode("05636")
    public String retUnhandledDbmsError();

    @Override
    @MessageCode("05637")
    public String retLockerReaderNotInit();

    @Override
    @MessageCode("05638")
    public String retMirrorReaderNotInit();

    @Override
    @MessageCode("05639")
    public String retSetIsoError(Object[] args);

    @Override
    @MessageCode("05640")
    public String retInvalidMirrorRow(Object[] args);

    @Override
    @MessageCode("05641")
    public String retSqlOtherError(Object[] args);

    @Override
    @MessageCode("05642")
    public String retInitError();

    @Override
    @MessageCode("05643")
    public String retIntSendCopyRows(Object[] args);

    @Override
    @MessageCode("05644")
    public String retExecQueryError(Object[] args);

    @Override
    @MessageCode("05645")
    public String retIntSendEof(Object[] args);

    @Override
    @MessageCode("05646")
    public String retUnsupportedDbms(Object[] args);

    @Override
    @MessageCode("05647")
    public String retNoPrepInPipe();

    @Override
    @MessageCode("05648")
    public String retNoSrcDbms();

    @Override
    @MessageCode("05649")
    public String retIntSendCommit(Object[] args);

    @Override
    @MessageCode("05650")
    public String retIncorrectMirrorCount(Object[] args);

    @Override
    @MessageCode("05651")
    public String retLostConnectionDbms(Object[] args);

    @Override
    @MessageCode("05652")
    public String retIsoNotSupported(Object[] args);

    @Override
    @MessageCode("05653")
    public String retLogReaderNotInit();

    @Override
    @MessageCode("05654")
    public String retCantFetchRow();

    @Override
    @MessageCode("05655")
    public String retUnsupportedJavaType(Object[] args);

    @Override
    @MessageCode("05656")
    public String retTableSkipped(Object[] args);

    @Override
    @MessageCode("05657")
    public String retSrcTableAbsent(Object[] args);

    @Override
    @MessageCode("05658")
    public String retInvalidLogRow(Object[] args);

    @Override
    @MessageCode("05659")
    public String retInvalidSrcTableInQueue(Object[] args);

    @Override
    @MessageCode("05660")
    public String retInvalidTableIdInQueue(Object[] args);

    @Override
    @MessageCode("05661")
    public String retErrorSyncCopyCplt(Object[] args);

    @Override
    @MessageCode("05662")
    public String retErrorInitialSyncMeter(Object[] args);

    @Override
    @MessageCode("05663")
    public String retSyncNoUnprotTables(Object[] args);

    @Override
    @MessageCode("05664")
    public String retBrokenChan(Object[] args);

    @Override
    @MessageCode("05665")
    public String retCopyFailure(Object[] args);

    @Override
    @MessageCode("05666")
    public String retCopyResultsUnknown(Object[] args);

    @Override
    @MessageCode("05667")
    public String retSyncEndingFailed(Object[] args);

    @Override
    @MessageCode("05668")
    public String retCopyMessageFailure(Object[] args);

    @Override
    @MessageCode("05669")
    public String retBrokenChan2(Object[] args);

    @Override
    @MessageCode("05670")
    public String retErrorSyncContinue();

    @Override
    @MessageCode("05671")
    public String retEncodingException(Object[] args);

    @Override
    @MessageCode("05672")
    public String retNoChgProcessor();

    @Override
    @MessageCode("05673")
    public String retIgnoreSyncContinue(Object[] args);

    @Override
    @MessageCode("05674")
    public String retInitTransFailed();

    @Override
    @MessageCode("05675")
    public String retMaxFatalError(Object[] args);

    @Override
    @MessageCode("05676")
    public String retMissingContinuedRow(Object[] args);

    @Override
    @MessageCode("05677")
    public String retUnknownRowConstError(Object[] args);

    @Override
    @MessageCode("05678")
    public String retErrorInitialCopyMeter(Object[] args);

    @Override
    @MessageCode("05679")
    public String retErrorRequestCopyCplt(Object[] args);

    @Override
    @MessageCode("05680")
    public String retInvalidDataRow(Object[] args);

    @Override
    @MessageCode("05681")
    public String retDataRowFetchFail();

    @Override
    @MessageCode("05682")
    public String retDataReaderNotInit();

    @Override
    @MessageCode("06000")
    public String senderReconnectAttempts(Object[] args);

    @Override
    @MessageCode("06001")
    public String senderWriteFailed(Object[] args);

    @Override
    @MessageCode("06002")
    public String senderBadHostname(Object[] args);

    @Override
    @MessageCode("06003")
    public String listenerSocketIoError(Object[] args);

    @Override
    @MessageCode("06004")
    public String listenerResponseError(Object[] args);

    @Override
    @MessageCode("06005")
    public String unknownTargetResponse(Object[] args);

    @Override
    @MessageCode("06006")
    public String targetCoreConnectFailed(Object[] args);

    @Override
    @MessageCode("06007")
    public String dataOutputStreamFailure();

    @Override
    @MessageCode("06008")
    public String objectOutputStreamFailure(Object[] args);

    @Override
    @MessageCode("06010")
    public String kernelContactFailed(Object[] args);

    @Override
    @MessageCode("06011")
    public String targetConnectFailure(Object[] args);

    @Override
    @MessageCode("06012")
    public String listenerContactFailed(Object[] args);

    @Override
    @MessageCode("06013")
    public String senderStoppingConnectError(Object[] args);

    @Override
    @MessageCode("06201")
    public String receiverObjInputError(Object[] args);

    @Override
    @MessageCode("06203")
    public String receiverErrorIo(Object[] args);

    @Override
    @MessageCode("06204")
    public String receiverErrorClass(Object[] args);

    @Override
    @MessageCode("06205")
    public String receiverErrorLogged(Object[] args);

    @Override
    @MessageCode("06211")
    public String receiverBadPipe();

    @Override
    @MessageCode("06212")
    public String receiverStreamOpenError();

    @Override
    @MessageCode("06213")
    public String receiverWritePacketError();

    @Override
    @MessageCode("06214")
    public String receiverUnidentifiedHost(Object[] args);

    @Override
    @MessageCode("07400")
    public String adBadRouteInfo();

    @Override
    @MessageCode("07401")
    public String adChannelBroken(Object[] args);

    @Override
    @MessageCode("07402")
    public String adPipeDestroyed(Object[] args);

    @Override
    @MessageCode("07500")
    public String rrNoOutPipe(Object[] args);

    @Override
    @MessageCode("07501")
    public String rrNoImplUnpreparedRow();

    @Override
    @MessageCode("07550")
    public String cslLoadFailure(Object[] args);

    @Override
    @MessageCode("07551")
    public String cslUnidentifiedRequest(Object[] args);

    @Override
    @MessageCode("07901")
    public String unexpectedInternalError();

    @Override
    @MessageCode("07902")
    public String componentOutOfMemory();

    @Override
    @MessageCode("07903")
    public String componentCancelNotAllowed(Object[] args);

    @Override
    @MessageCode("07904")
    public String componentCancelStatementFail(Object[] args);

    @Override
    @MessageCode("07905")
    public String componentBrokenChannel(Object[] args);

    @Override
    @MessageCode("07906")
    public String componentOutputPipeDestroyed(Object[] args);

    @Override
    @MessageCode("07907")
    public String componentNoNextHostInPath(Object[] args);

    @Override
    @MessageCode("07908")
    public String componentRetryFailed();

    @Override
    @MessageCode("07909")
    public String illegalUnspecifiedRowType();

    @Override
    @MessageCode("08300")
    public String smcConnectError(Object[] args); 

    @Override
    @MessageCode("08301")
    public String smcDisconnectError(Object[] args); 

    @Override
    @MessageCode("08302")
    public String smcNorepUserId(Object[] args); 

    @Override
    @MessageCode("08303")
    public String smcNoSourceTables(Object[] args); 

    @Override
    @MessageCode("08304")
    public String smcDeleteSqlError(Object[] args); 

    @Override
    @MessageCode("08305")
    public String smcInsertRpLocalError(Object[] args);

    @Override
    @MessageCode("08306")
    public String smcInsertRpDbError(Object[] args); 

    @Override
    @MessageCode("08307")
    public String smcInsertRpRelError(Object[] args);

    @Override
    @MessageCode("08308")
    public String smcQueryError(Object[] args);

    @Override
    @MessageCode("08309")
    public String smcRpRelResultsError(Object[] args); 

    @Override
    @MessageCode("08310")
    public String smcInsertRpAttError(Object[] args); 

    @Override
    @MessageCode("08311")
    public String smcUnsupportedDbms(Object[] args); 

    @Override
    @MessageCode("08312")
    public String smcGenericGdbcError(Object[] args); 

    @Override
    @MessageCode("08313")
    public String smcParseTimestampWarn(Object[] args); 

    @Override
    @MessageCode("08314")
    public String smcDropTableError(Object[] args); 

    @Override
    @MessageCode("08315")
    public String smcOS390MissingDbTsp();

    @Override
    @MessageCode("08316")
    public String smcInvalidConstraintType(Object[] args);

    @Override
    @MessageCode("08317")
    public String smcRemoveObsoleteRestart(Object[] args);

    @Override
    @MessageCode("08318")
    public String smcIntermedCommitError(); 

    @Override
    @MessageCode("08319")
    public String smcCommitError();

    @Override
    @MessageCode("08320")
    public String smcCreateTableError(Object[] args); 

    @Override
    @MessageCode("08321")
    public String smcCreateIndexError(Object[] args); 

    @Override
    @MessageCode("08322")
    public String smcUpdateRpProcessError(Object[] args);

    @Override
    @MessageCode("08323")
    public String smcShadDistKeyColsError(Object[] args);

    @Override
    @MessageCode("08324")
    public String smcGrantPrivError(Object[] args); 

    @Override
    @MessageCode("08325")
    public String smcMirrorTableColsError(Object[] args);

    @Override
    @MessageCode("08326")
    public String smcOracleSeqNextValError();

    @Override
    @MessageCode("08327")
    public String smcOracleSeqRetrieveError();

    @Override
    @MessageCode("08328")
    public String smcVersionIncompatible(Object[] args);

    @Override
    @MessageCode("08329")
    public String smcExeStatement(Object[] args);

    @Override
    @MessageCode("08330")
    public String smcDropTableSpecificError(Object[] args);

    @Override
    @MessageCode("08331")
    public String smcCreateTableSpecificError(Object[] args);

    @Override
    @MessageCode("08332")
    public String smcInsertRpMessageError();

    @Override
    @MessageCode("08333")
    public String smcFailed(Object[] args);

    @Override
    @MessageCode("08800")
    public String smTooManyRows(Object[] args);


	// process manager
	@MessageCode("08801")
	public String pmInvalid(Object[] inserts);

	@MessageCode("08802")
	public String pmInvalidSessionId(Object[] inserts);

	@MessageCode("08803")
	public String pmUnableDestroyNonExist(Object[] inserts);

	@MessageCode("08804")
	public String pmAlreadyExists(Object[] inserts);

	@MessageCode("08805")
	public String cpInvalidTransCommitThresh(Object[] inserts);

	@MessageCode("08806")
	public String cpInvalidUserCleanupWait(Object[] inserts);

	@MessageCode("08807")
	public String cpInvalidParameter(Object[] inserts);

	@MessageCode("09200")
	public String delQueueInvalidPm(Object[] inserts);

	@MessageCode("09300")
	public String svrReqMonServerNotAvailableWithinRetryError(Object[] inserts);

	@MessageCode("09301")
	public String svrReqMonKernelShutdownError(Object[] inserts);

	// OmniShad Resource Bundle
	@MessageCode("16000")
	public String invalidTableKeyType(Object[] inserts);

	@MessageCode("16001")
	public String invalidInputKeyColumn();

	@MessageCode("16002")
	public String unsupportedTypeKeyColumn(Object[] inserts);

	/**
	 * bindIllegalTimestampValue differs from bindIllegalTimeStampValue further down only in the
	 * case of one letter. Java identifiers are case-sensitive, so these are two separate methods,
	 * each with its own code and parameter list.
	 */
	@MessageCode("16003")
	public String bindIllegalTimestampValue(Object[] inserts);

	@MessageCode("16004")
	public String invalidBindColumnType(Object[] inserts);

	/**
	 * This Object[] form uses 16005. The no-argument truncatingCharValue further down uses 06471,
	 * so callers choose the entry by whether they pass inserts.
	 */
	@MessageCode("16005")
	public String truncatingCharValue(Object[] inserts);

	@MessageCode("16006")
	public String binaryValueTooLong(Object[] inserts);

	/**
	 * This Object[] form uses 16007. The no-argument tooFewSqlShadStatements further down uses
	 * 06467.
	 */
	@MessageCode("16007")
	public String tooFewSqlShadStatements(Object[] inserts);

	/**
	 * This Object[] form uses 16008. The no-argument tooManyShadRows further down uses 06452.
	 */
	@MessageCode("16008")
	public String tooManyShadRows(Object[] inserts);

	@MessageCode("16009")
	public String binaryStreamInUnprepStatements(Object[] inserts);

	@MessageCode("16010")
	public String charStreamInUnprepStatements(Object[] inserts);

	@MessageCode("16011")
	public String invalidSuperTypeFormatting(Object[] inserts);

	@MessageCode("16012")
	public String gdbcErrorFormattingValue(Object[] inserts);

	@MessageCode("16013")
	public String charValueTooLong(Object[] inserts);

	@MessageCode("16014")
	public String shadTooFewRows(Object[] inserts);

	@MessageCode("16015")
	public String shadTooManyRows(Object[] inserts);

	/**
	 * This no-argument overload uses 16016, while unsupportedDataType(Object[]) uses 07020. The
	 * argument list alone decides which entry a call names.
	 */
	@MessageCode("16016")
	public String unsupportedDataType();

	@MessageCode("16017")
	public String errorTruncatingValue(Object[] inserts);

	@MessageCode("16018")
	public String sqlBindStreamUnsupported(Object[] inserts);

	@MessageCode("16019")
	public String errorTruncatingBinaryValue(Object[] inserts);

	@MessageCode("16020")
	public String closingLockedRowWarn(Object[] inserts);

	@MessageCode("16021")
	public String closingStatementLockedRowWarn(Object[] inserts);

	@MessageCode("16022")
	public String waitingShadRowLock(Object[] inserts);

	@MessageCode("16023")
	public String errorFetchingLob(Object[] inserts);

	@MessageCode("16024")
	public String timeoutMemoryLock(Object[] inserts);

	@MessageCode("16025")
	public String tooFewCachedStatements(Object[] inserts);

	@MessageCode("16026")
	public String truncatingLobValue(Object[] inserts);

	// OmniApplier Resource Bundle
	@MessageCode("01400")
	public String applierExecutingStatement(Object[] inserts);

	@MessageCode("01401")
	public String applierBatchingStatement(Object[] inserts);

	@MessageCode("01402")
	public String applierExecutingBatch(Object[] inserts);

	@MessageCode("01403")
	public String applierBatchException0();

	@MessageCode("01404")
	public String applierStatementUpdateCount(Object[] inserts);

	@MessageCode("01405")
	public String applierBoundValues(Object[] inserts);

	@MessageCode("01406")
	public String applierURL(Object[] inserts);

	@MessageCode("01407")
	public String applierConnecting(Object[] inserts);

	@MessageCode("01408")
	public String applierConnectedSuccess(Object[] inserts);

	@MessageCode("01409")
	public String applierThreadStarting(Object[] inserts);

	@MessageCode("01410")
	public String applierChannelsEnabled(Object[] inserts);

	@MessageCode("01411")
	public String applierThreadExiting();

	@MessageCode("01412")
	public String applierEndedWithError(Object[] inserts);

	@MessageCode("01413")
	public String applierReSyncWait(Object[] inserts);

	@MessageCode("01414")
	public String applierHonoringShutdown();

	@MessageCode("01415")
	public String applierReSyncReInitCopy(Object[] inserts);

	@MessageCode("01416")
	public String applierBrokenChannel(Object[] inserts);

	@MessageCode("01417")
	public String applierEor(Object[] inserts);

	@MessageCode("01418")
	public String applierChangeTimingLabel(Object[] inserts);

	/**
	 * 01558 is declared among the 014xx codes next to the related change-timing lookup; the
	 * binding does not depend on that position.
	 */
	@MessageCode("01558")
	public String applierCopyTimingLabel(Object[] inserts);

	@MessageCode("01423")
	public String applierStartTable(Object[] inserts);

	@MessageCode("01424")
	public String applierErrorChannelDisabled();

	@MessageCode("01425")
	public String applierAlertAndRequest(Object[] inserts);

	@MessageCode("01426")
	public String reApplyingRowsToTable(Object[] inserts);

	@MessageCode("01426")
	public String commitSuccess(Object[] inserts);

	@MessageCode("01428")
	public String rollbackSuccess();

	@MessageCode("01429")
	public String deletedRowsTable(Object[] inserts);

	@MessageCode("01431")
	public String copyAppendOnlySkipping(Object[] inserts);

	@MessageCode("01431")
	public String reApplyingRowsToTrans(Object[] inserts);

	@MessageCode("01433")
	public String copyErrorModeSkipRow(Object[] inserts);

	@MessageCode("01434")
	public String copyErrorModeNextTable(Object[] inserts);

	@MessageCode("01435")
	public String copyErrorModeShutDown(Object[] inserts);

	@MessageCode("01436")
	public String changeErrorModeSkipRow(Object[] inserts);

	@MessageCode("01437")
	public String changeErrorModeNextTrans(Object[] inserts);

	@MessageCode("01438")
	public String changeErrorModeShutDown(Object[] inserts);

	@MessageCode("01449")
	public String copyApplyModeDeleteTarget();

	@MessageCode("01440")
	public String copyApplyModeAppend();

	@MessageCode("01441")
	public String copyApplyModeSourceRefresh();

	@MessageCode("01442")
	public String copyApplyModeTargetMerge();

	@MessageCode("01443")
	public String targetCorrectAM();

	@MessageCode("01444")
	public String sourceCorrectAM();

	@MessageCode("01445")
	public String noneAM();

	@MessageCode("01446")
	public String changeApplyModeInfo(Object[] inserts);

	@MessageCode("01447")
	public String deleteOldKeyScChangeApplyMode(Object[] inserts);

	@MessageCode("01448")
	public String copyCommitEvery(Object[] inserts);

	@MessageCode("01449")
	public String stoppingDueToError();

	@MessageCode("01450")
	public String applierStopping();

	@MessageCode("01451")
	public String copyTableRowsApplied(Object[] inserts);

	@MessageCode("01452")
	public String copySourceCorrectApplied(Object[] inserts);

	@MessageCode("01453")
	public String copyTargetMergeApplied(Object[] inserts);

	@MessageCode("01454")
	public String insertTcChangeApplyMode(Object[] inserts);

	@MessageCode("01455")
	public String insertScChangeApplyMode(Object[] inserts);

	@MessageCode("01456")
	public String updateDupKeyTcChangeApplyMode(Object[] inserts);

	@MessageCode("01457")
	public String updateDupKeyScChangeApplyMode(Object[] inserts);

	@MessageCode("01458")
	public String deleteTcChangeApplyMode(Object[] inserts);

	@MessageCode("01459")
	public String deleteScChangeApplyMode(Object[] inserts);

	@MessageCode("01460")
	public String updateTcChangeApplyMode(Object[] inserts);

	@MessageCode("01461")
	public String updateScChangeApplyMode(Object[] inserts);

	@MessageCode("01462")
	public String displayTargetShadowRow();

	@MessageCode("01463")
	public String displayNoTargetShadowRow();

	@MessageCode("01464")
	public String lockedShadRowInMemory(Object[] inserts);

	@MessageCode("01465")
	public String unlockedShadRowInMemory(Object[] inserts);

	@MessageCode("01466")
	public String detectUnExpectedTargetShadRow(Object[] inserts);

	@MessageCode("01467")
	public String detectExpectedTargetShadRow(Object[] inserts);

	@MessageCode("01468")
	public String detectInsertKeyExists(Object[] inserts);

	@MessageCode("01469")
	public String detectKeyNotExists(Object[] inserts);

	@MessageCode("01470")
	public String detectTargetShadRowDiffers(Object[] inserts);

	@MessageCode("01471")
	public String detectNewKeyExists(Object[] inserts);

	@MessageCode("01472")
	public String winnerNoTargetShadRow(Object[] inserts);

	@MessageCode("01473")
	public String winnerDeleteNotSyncShadRow(Object[] inserts);

	@MessageCode("01474")
	public String winnerUpdateNotSyncShadRow(Object[] inserts);

	@MessageCode("01475")
	public String winnerSourceTsGreater(Object[] inserts);

	@MessageCode("01476")
	public String winnerTargetTsGreater(Object[] inserts);

	@MessageCode("01477")
	public String winnerEqualTsSourceIdLower(Object[] inserts);

	@MessageCode("01478")
	public String winnerEqualTsTargetIdLower(Object[] inserts);

	/**
	 * This takes a single Object rather than an array. Passing an Object[] still compiles because
	 * an array is an Object, and the whole array then becomes the one argument.
	 */
	@MessageCode("01479")
	public String resolveSkipRow(Object obj);

	@MessageCode("01480")
	public String resolveConvertInsToUpd(Object[] inserts);

	@MessageCode("01481")
	public String resolveApplyInsert(Object[] inserts);

	@MessageCode("01482")
	public String resolveApplyDelete(Object[] inserts);

	@MessageCode("01483")
	public String resolveSkipDeletedAlready(Object[] inserts);

	@MessageCode("01484")
	public String resolveApplyUpdateAll(Object[] inserts);

	@MessageCode("01485")
	public String resolveDeleteNewApplyKc(Object[] inserts);

	@MessageCode("01486")
	public String resolveConvertKcToUpdateAll(Object[] inserts);

	@MessageCode("01487")
	public String resolveApplyKc(Object[] inserts);

	@MessageCode("01488")
	public String resolveConvertKcToInsert(Object[] inserts);

	@MessageCode("01489")
	public String resolveConvertKcToDelete(Object[] inserts);

	@MessageCode("01490")
	public String resolveConvertUpdToIns(Object[] inserts);

	@MessageCode("01491")
	public String foundCollision(Object[] inserts);

	@MessageCode("01492")
	public String collisionExplanation(Object[] inserts);

	/**
	 * 01580 is declared between 01492 and 01493; each method's binding stays independent of its
	 * place in the list.
	 */
	@MessageCode("01580")
	public String collisionSummary(Object[] inserts);

	@MessageCode("01493")
	public String resolutionExplanation(Object[] inserts);

	@MessageCode("01494")
	public String sqlStatementBind1(Object[] inserts);

	@MessageCode("01495")
	public String sqlStatementBind2();

	@MessageCode("01496")
	public String sqlStatementBind3(Object[] inserts);

	@MessageCode("01497")
	public String sqlStatementBind4(Object[] inserts);

	@MessageCode("01498")
	public String sqlStatementExec(Object[] inserts);

	@MessageCode("01499")
	public String disablingChannelUnCachedRows();

	@MessageCode("01500")
	public String disablingChannelPipeFilling(Object[] inserts);

	@MessageCode("01501")
	public String committingTransaction(Object[] inserts);

	@MessageCode("01502")
	public String rollingBackTransaction(Object[] inserts);

	@MessageCode("01503")
	public String copyCommitEachTable();

	@MessageCode("01504")
	public String copyCommitAllTables();

	@MessageCode("01505")
	public String applierDebugRow(Object[] inserts);

	@MessageCode("01506")
	public String shadProtManualResolve(Object[] inserts);

	@MessageCode("01507")
	public String shadProtAutoResolve(Object[] inserts);

	@MessageCode("01508")
	public String cnflDetectCollision(Object[] inserts);

	@MessageCode("01509")
	public String cnflDetectRequest(Object[] inserts);

	@MessageCode("01510")
	public String cnflDistKeys(Object[] inserts);

	@MessageCode("01511")
	public String cnflDistNewKeys(Object[] inserts);

	@MessageCode("01512")
	public String winnerEqualTsServerIdEqual(Object[] inserts);

	@MessageCode("01513")
	public String cnflNoKeyCollision(Object[] inserts);

	@MessageCode("01514")
	public String cnflSourceWon(Object[] inserts);

	@MessageCode("01515")
	public String cnflSourceWonNew(Object[] inserts);

	@MessageCode("01516")
	public String cnflTargetWon(Object[] inserts);

	@MessageCode("01517")
	public String cnflTargetWonNew(Object[] inserts);

	@MessageCode("01518")
	public String cnflExplanation(Object[] inserts);

	@MessageCode("01519")
	public String cnflSource1stShadDtls(Object[] inserts);

	@MessageCode("01520")
	public String cnflSourceShadDtls(Object[] inserts);

	@MessageCode("01521")
	public String cnflTargetNoShad(Object[] inserts);

	@MessageCode("01522")
	public String cnflTargetShad(Object[] inserts);

	@MessageCode("01523")
	public String cnflTargetNoShadNew(Object[] inserts);

	@MessageCode("01524")
	public String cnflTargetShadNew(Object[] inserts);

	@MessageCode("01525")
	public String cnflNoTargetRow(Object[] inserts);

	@MessageCode("01526")
	public String cnflNoTargetRowNew(Object[] inserts);

	@MessageCode("01527")
	public String cnflSourceOldValue(Object[] inserts);

	@MessageCode("01528")
	public String cnflSourceNewValue(Object[] inserts);

	@MessageCode("01529")
	public String cnflTargetOldValue(Object[] inserts);

	@MessageCode("01530")
	public String cnflTargetNewValue(Object[] inserts);

	@MessageCode("01531")
	public String cnflTargetRowExists(Object[] inserts);

	@MessageCode("01532")
	public String cnflTargetRowExistsNew(Object[] inserts);

	@MessageCode("01533")
	public String insert(Object[] inserts);

	@MessageCode("01534")
	public String update(Object[] inserts);

	@MessageCode("01535")
	public String delete(Object[] inserts);

	@MessageCode("01536")
	public String nullFunction();

	@MessageCode("01537")
	public String applierBindingValues(Object[] inserts);

	@MessageCode("01538")
	public String batchingNotSupported();

	@MessageCode("01539")
	public String usingOdbcJniDriver();

	@MessageCode("01540")
	public String syncCopyApplyCplt(Object[] inserts);

	@MessageCode("01541")
	public String syncChange1stTranAfterCopy(Object[] inserts);

	@MessageCode("01542")
	public String tempApplierUrl();

	@MessageCode("01543")
	public String closeTempApplierConn();

	@MessageCode("01544")
	public String commitSuccessTrans(Object[] inserts);

	@MessageCode("01545")
	public String applierReSyncReInitChg(Object[] inserts);

	@MessageCode("01546")
	public String syncCopyApplyInCplt(Object[] inserts);

	@MessageCode("01547")
	public String applySyncContinue(Object[] inserts);

	@MessageCode("01548")
	public String changeApplyModeSyncInfo(Object[] inserts);

	@MessageCode("01549")
	public String newMeterHwmTimeStamp(Object[] inserts);

	@MessageCode("01550")
	public String setNewTranAppliedHwm(Object[] inserts);

	@MessageCode("01551")
	public String chgTransAlreadyApplied(Object[] inserts);

	@MessageCode("01552")
	public String fbHwmMessageSent(Object[] inserts);

	@MessageCode("01553")
	public String copyFbMessageSent(Object[] inserts);

	@MessageCode("01554")
	public String logClobUpdate(Object[] inserts);

	@MessageCode("01555")
	public String logBlobUpdate(Object[] inserts);

	@MessageCode("01556")
	public String hwmRowContents(Object[] inserts);

	@MessageCode("01557")
	public String disableChannelMaxAttempt(Object[] inserts);

	@MessageCode("01559")
	public String useSqlAccessMethod(Object[] inserts);

	@MessageCode("01560")
	public String useLoadAccessMethod(Object[] inserts);

	@MessageCode("01561")
	public String useDataStageAccessMethod(Object[] inserts);

	@MessageCode("01562")
	public String truncatedTable(Object[] inserts);

	@MessageCode("01563")
	public String tableCompleted(Object[] inserts);

	@MessageCode("01564")
	public String updateOldValues();

	@MessageCode("01565")
	public String updateNewValues();

	@MessageCode("01566")
	public String copyTableNotParticipate(Object[] inserts);

	@MessageCode("01567")
	public String useFileSystemAccessMethod(Object[] inserts);

	@MessageCode("01568")
	public String fileHwmNoHwmFiles(Object[] inserts);

	@MessageCode("01569")
	public String detectTargetShadRowTsGreater(Object[] inserts);

	@MessageCode("01570")
	public String applyContinuing();

	@MessageCode("01571")
	public String cnflTimeOfReport(Object[] inserts);

	@MessageCode("01572")
	public String collidedSqlStatement(Object[] inserts);

	@MessageCode("01573")
	public String resolveConvertInsToUpdUsingNewKey(Object[] inserts);

	@MessageCode("01574")
	public String winnerSourceResolutionFinal(Object[] inserts);

	@MessageCode("01575")
	public String sqlStatementBinds(Object[] inserts);

	@MessageCode("01576")
	public String fileHwmViFormat(Object[] inserts);

	@MessageCode("01577")
	public String disableBatching();

	@MessageCode("01578")
	public String enableBatching();

	@MessageCode("01579")
	public String failedBatchStatement(Object[] inserts);

	@MessageCode("01581")
	public String multipleCollisions();

	@MessageCode("01582")
	public String deletedErrorTran(Object[] inserts);

	@MessageCode("01583")
	public String maxCachedStatements(Object[] inserts);

	@MessageCode("01584")
	public String closeCachedStatement(Object[] inserts);

	@MessageCode("01585")
	public String truncate();

	@MessageCode("01586")
	public String setNewTranAppliedHwm2(Object[] inserts);

	@MessageCode("01587")
	public String transAlreadyAppliedInBundle(Object[] inserts);

	@MessageCode("01588")
	public String bundleRollBackSuccess();

	@MessageCode("01589")
	public String commitFailTrans(Object[] inserts);

	@MessageCode("01590")
	public String useStreamingAccessMethod(Object[] inserts);

	@MessageCode("01591")
	public String strmNoSyncFiles(Object[] inserts);

	@MessageCode("01592")
	public String strmBundleReApply(Object[] inserts);

	@MessageCode("01593")
	public String protectEnclosureChar(Object[] inserts);

	@MessageCode("01594")
	public String useCloudDwAccessMethod(Object[] inserts);

	@MessageCode("01595")
	public String multiIndexDeleteOldKey(Object[] inserts);

	@MessageCode("01596")
	public String moreThanTwoIndexes(Object[] inserts);

	@MessageCode("01597")
	public String multipleRowsDeleted(Object[] inserts);

	// load jobs
	@MessageCode("01600")
	public String ldSubmitSegmentFileSize(Object[] inserts);

	@MessageCode("01601")
	public String ldSubmitSegmentRowCount(Object[] inserts);

	@MessageCode("01602")
	public String ldSubmitLoadJob(Object[] inserts);

	@MessageCode("01603")
	public String ldEndOfRows(Object[] inserts);

	@MessageCode("01604")
	public String ldLoadJobsDone();

/*
 * The localized messages available in the various OMNI* applications
 */
    @Override
    @MessageCode("01605")
    String ldAbortTable(Object[] tableAndColumnNames);

    @Override
    @MessageCode("01606")
    String ldAbortAllTables();

    @Override
    @MessageCode("01607")
    String ldLoadInterrupted();

    @Override
    @MessageCode("01608")
    String oraLdWaitForJobEnd(Object[] jobName);

    @Override
    @MessageCode("01609")
    String oraLdEnableForeignKey(Object[] tableNameAndKey);

    @Override
    @MessageCode("01610")
    String oraLepForTable(Object[] tableName);

    @Override
    @MessageCode("01611")
    String oraLepInsertMode();

    @Override
    @MessageCode("01612")
    String oraLepAppendMode();

    @Override
    @MessageCode("01613")
    String oraLepDirectPath();

    @Override
    @MessageCode("01614")
    String oraLepConvPath();

    @Override
    @MessageCode("01615")
    String oraLepNoErrorsPermitted();

    @Override
    @MessageCode("01616")
    String oraLepErrorsPermitted();

    @Override
    @MessageCode("01617")
    String oraLepMaxFileSize(Object[] maxFileSizeInMB);

    @Override
    @MessageCode("01618")
    String oraLepMaxRowCount(Object[] maxRowCount);

    @Override
    @MessageCode("01619")
    String leRunning(Object[] className);

    @Override
    @MessageCode("01620")
    String leTerminatingJob(Object[] killTimeoutSeconds);

    @Override
    @MessageCode("01621")
    String leSubmittingJob(Object[] cmdLine);

    @Override
    @MessageCode("01622")
    String leOutput(Object[] line);

    @Override
    @MessageCode("01623")
    String leJobEnded(Object[] rc);

    @Override
    @MessageCode("01624")
    String oraLdUnmappedNonNullCol(Object[] columnName);

    @Override
    @MessageCode("01625")
    String oraLeRebuildingIndex(Object[] indexName);

    @Override
    @MessageCode("01626")
    String oraLeIndexReBuildOK(Object[] indexName);

    @Override
    @MessageCode("01627")
    String oraLeLoadJobRC(Object[] jobRc);

    @Override
    @MessageCode("01628")
    String oraLeLoadJobNoErrors();

    @Override
    @MessageCode("01629")
    String oraLeLoadJobDataErrors();

    @Override
    @MessageCode("01630")
    String oraLeIndexError(Object[] indexName);

    @Override
    @MessageCode("01631")
    String oraLdXmlCols(Object[] columns);

    @Override
    @MessageCode("01632")
    String mySqlTimeStampOutRange(Object[] columnNameAndValue);

    @Override
    @MessageCode("01633")
    String oraLeReEnableConstraint(Object[] nameAndState);

    @Override
    @MessageCode("01634")
    String oraLeConstraintReEnabled(Object[] name);

    @Override
    @MessageCode("01700")
    String dsConnectedToStage(Object[] stageName);

    @Override
    @MessageCode("01701")
    String dsStartingDsJob(Object[] jobName);

    @Override
    @MessageCode("01702")
    String dsConnectingPort(Object[] portName);

    @Override
    @MessageCode("01703")
    String dsStartingDsJobWithParams(Object[] paramsAndValues);

    @Override
    @MessageCode("01704")
    String dsJobStatusOutput(Object[] jobName);

    @Override
    @MessageCode("01705")
    String dsScriptExecutor(Object[] cmdToExecute);

    @Override
    @MessageCode("01706")
    String dsJobSubmittedOK(Object[] jobId);

    @Override
    @MessageCode("01707")
    String dsExecutingCmd(Object[] fileToExecute);

    @Override
    @MessageCode("01708")
    String dsJavaExecutor();
    
    @Override
    @MessageCode("01709")
    String dsStdOut(Object[] line);    
    
    @Override
    @MessageCode("01800")
    String msldLoadInitialization();

    @Override
    @MessageCode("01801")
    String msldLoadTermination();

    @Override
    @MessageCode("01802")
    String msldLoadAbort();

    @Override
    @MessageCode("01803")
    String msldLoadAbortTable(Object[] tableName);

    @Override
    @MessageCode("01804")
    String msldLoadClose();

    @Override
    @MessageCode("01805")
    String msldOpenDataFile(Object[] fileName);

    @Override
    @MessageCode("01806")
    String msldNoLoadRows(Object[] tableNameAndIndex);

    @Override
    @MessageCode("01807")
    String msldRowsProcessed(Object[] tableNameAndCount);

    @Override
    @MessageCode("01808")
    String msldSummaryFollows();

    /**
     * The long parameter name lists several values, but the declaration accepts an Object[] of any
     * length, so the caller must supply them in the order the message text expects.
     */
    @Override
    @MessageCode("01809")
    String msldLoadStatistics(Object[] tableNamesLoadedRowsRowsNotLoadedLoadTime);

    @Override
    @MessageCode("01810")
    String msldCheckingOpenFiles();

    @Override
    @MessageCode("01811")
    String msldCheckingTable(Object[] tableName);

    @Override
    @MessageCode("01812")
    String msldCheckingDataFile(Object[] fileName);

    @Override
    @MessageCode("01813")
    String msldSavingIndexInfo(Object[] tableName);

    @Override
    @MessageCode("01814")
    String msldReCreatingIndexes();

    @Override
    @MessageCode("01815")
    String msldLargeBinaryError();

    @Override
    @MessageCode("01816")
    String msldLargeCharError(Object[] columnNameArray);

    @Override
    @MessageCode("01817")
    String msldCreatingControlFile(Object[] fileName);

    @Override
    @MessageCode("01818")
    String msldCreatedControlFile(Object[] tableName);

    @Override
    @MessageCode("01819")
    String msldCloseDataFile(Object[] fileName);

    @Override
    @MessageCode("01820")
    String msldDeleteDataFile(Object[] fileName);

    @Override
    @MessageCode("01821")
    String msldDeleteDataFileFailed(Object[] fileName);

    @Override
    @MessageCode("01822")
    String msldFileDeleted(Object[] fileName);

    @Override
    @MessageCode("01823")
    String msldFileAlreadyDeleted(Object[] fileName);

    @Override
    @MessageCode("01824")
    String msldDataBaseConnection(Object[] url);

    @Override
    @MessageCode("01825")
    String msldDataBaseDisconnected();

    @Override
    @MessageCode("01826")
    String msldResetBulkCopy();

    @Override
    @MessageCode("01827")
    String msldNumberOfDatabases(Object[] numDb);

    @Override
    @MessageCode("01828")
    String msldEvaluatingDatabase(Object[] nameAndMode);

    @Override
    @MessageCode("01829")
    String msldResettingDatabase(Object[] name);

    @Override
    @MessageCode("01830")
    String msldBulkCopyNotReset();

    @Override
    @MessageCode("01831")
    String msldBulkCopyNotChanged();

    @Override
    @MessageCode("01832")
    String msldDatabaseProcessed(Object[] countr);

    @Override
    @MessageCode("01833")
    String msldDatabaseNotProcessed();

    @Override
    @MessageCode("01834")
    String msldDatabaseOptionFlags(Object[] valueAndDatabaseName);

    @Override
    @MessageCode("01835")
    String msldOptionAlreadySet();

    @Override
    @MessageCode("01836")
    String msldExecutingSql(Object[] name);

    @Override
    @MessageCode("01837")
    String msldWaitingToConnect(Object[] delay);

    @Override
    @MessageCode("01838")
    String msldInterruptedWaiting(Object[] url);

    @Override
    @MessageCode("01839")
    String msldConnectionError(Object[] name);

    @Override
    @MessageCode("01840")
    String msldDriverVersion(Object[] driverProps);

    @Override
    @MessageCode("01841")
    String msldExecutingDdl(Object[] name);

    @Override
    @MessageCode("01842")
    String msldTruncatingValue(Object[] columnName);

    @Override
    @MessageCode("01843")
    String msldSettingUpLoad(Object[] url);

    @Override
    @MessageCode("01844")
    String msldLoaderField(Object[] name);

    @Override
    @MessageCode("01845")
    String msldDroppingIndexes(Object[] nodeName);

    @Override
    @MessageCode("01846")
    String msldLoadContinuing();

    @Override
    @MessageCode("01847")
    String msldCreatingIndexes(Object[] nodeName);

    @Override
    @MessageCode("01848")
    String msldLoadContinuing2();

    @Override
    @MessageCode("01849")
    String msldIndexNotDropped(Object[] indexName);

    @Override
    @MessageCode("01850")
    String msldNumberOfIndexes(Object[] createNodeName);

    @Override
    @MessageCode("01851")
    String msldNoDefinedIndexes(Object[] tableName);

    @Override
    @MessageCode("01852")
    String msldEncounteredIndex(Object[] indexFieldValueAndType);

    @Override
    @MessageCode("01853")
    String msldClusteredIndex(Object[] indexName);

    @Override
    @MessageCode("01854")
    String msldCommitCycle(Object[] indexName);

    @Override
    @MessageCode("01855")
    String msldProcessingIndexes(Object[] indexName);

    @Override
    @MessageCode("01856")
    String msldUniqueIndexes(Object[] indexName);

    @Override
    @MessageCode("01857")
    String msldAddingIndex(Object[] indexName);

    @Override
    @MessageCode("01858")
    String msldUpdatingIndexList(Object[] indexName);

    @Override
    @MessageCode("01859")
    String msldIgnDupIndexes(Object[] indexName);

    @Override
    @MessageCode("01860")
    String msldReCreateIndexes(Object[] indexName);

    @Override
    @MessageCode("01861")
    String msldIndexNotDropped2(Object[] indexColumns);

    @Override
    @MessageCode("01862")
    String msldRecoverableError();

    @Override
    @MessageCode("01863")
    String msldLoadBatches(Object[] loadCountAndSize);

    @Override
    @MessageCode("01864")
    String msldLoadSummary(Object[] tableCounts);

    @Override
    @MessageCode("01865")
    String msldRowsNotLoaded(Object[] rowCountAndTable);

    @Override
    @MessageCode("01866")
    String msldNoIndexesToReCreate();

    @Override
    @MessageCode("02000")
    String fsAllFilesOpened(Object[] tableName);

    @Override
    @MessageCode("02001")
    String fsTimeOfDay();

    @Override
    @MessageCode("02002")
    String fsInterval();

    @Override
    @MessageCode("02003")
    String fsDeletingFile(Object[] nameAndFormat);

    @Override
    @MessageCode("02004")
    String fsDeleteTotal(Object[] total);

    @Override
    @MessageCode("02007")
    String fsStartingRollover(Object[] nodeName);

    @Override
    @MessageCode("02008")
    String fsRolloverRowCount(Object[] rowCountAndDataFileNames);

    @Override
    @MessageCode("02009")
    String fsRolloverFileSize(Object[] nameAndSize);

    @Override
    @MessageCode("02010")
    String fsRolloverInterval(Object[] nameAndInterval);

    @Override
    @MessageCode("02011")
    String fsRolloverTime(Object[] nameAndTime);

    @Override
    @MessageCode("02012")
    String fsRenamingFile(Object[] nameAndNewName);

    @Override
    @MessageCode("02013")
    String fsLogFileCloseStats(Object[] startCompleteAndElapsed);

    @Override
    @MessageCode("02015")
    String fsDsJobStarted(Object[] name);
    
    
    @Override
    @MessageCode("06400")
    String invalidMaxBatchCount(Object[] count);

    @Override
    @MessageCode("06401")
    String batchingStatementWhenFull(Object[] maxSize);

    @Override
    @MessageCode("06402")
    String batchingStatementWrongBatch(Object[] currentBatch);

    @Override
    @MessageCode("06403")
    String chgTransSeqNoInError(Object[] transId);

    @Override
    @MessageCode("06404")
    String misMatchedBatchedCounts(Object[] expectedTarget);

    @Override
    @MessageCode("06405")
    String applyErrorTypeUnknown(Object[] errorCategory);

    @Override
    @MessageCode("06406")
    String applyErrorTooFewRows(Object[] errorCategory);

    @Override
    @MessageCode("06407")
    String applyErrorTooManyRows(Object[] errorCategory);

    @Override
    @MessageCode("06408")
    String applyErrorTooManyStatements(Object[] errorCategory);

    @Override
    @MessageCode("06409")
    String applyErrorLostConnection(Object[] errorCategory);

    @Override
    @MessageCode("06410")
    String applyErrorTimeout(Object[] errorCategory);

    @Override
    @MessageCode("06411")
    String applyErrorDupKey(Object[] errorCategory);

    @Override
    @MessageCode("06412")
    String applyErrorNonRetryable(Object[] errorCategory);

    @Override
    @MessageCode("06413")
    String applyErrorSqlException(Object[] errorCategory);

    @Override
    @MessageCode("06414")
    String executeUnsupportedStatementType(Object[] type);

    @Override
    @MessageCode("06415")
    String fileHwmIncompleteUnExpectData(Object[] last);

    @Override
    @MessageCode("06416")
    String fileHwmIncompleteLastTranId(Object[] last);

    @Override
    @MessageCode("06417")
    String fileHwmIncompleteEntry(Object[] tranId);

    @Override
    @MessageCode("06418")
    String fileHwmOpenError(Object[] name);

    @Override
    @MessageCode("06419")
    String noNewValuesInUpdateRow(Object[] tableId);

    @Override
    @MessageCode("06420")
    String streamBindIoError(Object[] columnObj);

    @Override
    @MessageCode("06422")
    String fileHwmInvalidFormat(Object[] name);

    @Override
    @MessageCode("06423")
    String applierBatchException(Object[] tableName);

    @Override
    @MessageCode("06424")
    String applierOpenConnError(Object[] stream);

    @Override
    @MessageCode("06425")
    String applierCloseConnError(Object[] stream);

    @Override
    @MessageCode("06426")
    String applierCommitError(Object[] stream);

    @Override
    @MessageCode("06427")
    String applierRollBackError(Object[] stream);

    @Override
    @MessageCode("06428")
    String applierReqNotFound(Object[] taskId);

    @Override
    @MessageCode("06429")
    String applierBadRowType(Object[] type);

    @Override
    @MessageCode("06430")
    String invalidErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06431")
    String invalidCopyErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06432")
    String invalidChangeErrorMode(Object[] modeVal);

    @Override
    @MessageCode("06433")
    String invalidCopyApplyMode(Object[] modeVal);

    @Override
    @MessageCode("06434")
    String invalidRequestIsolation();

    @Override
    @MessageCode("06435")
    String invalidSetError();

    @Override
    @MessageCode("06436")
    String userTableNotFound();

    @Override
    @MessageCode("06437")
    String applierEndingDueToError();

    @Override
    @MessageCode("06438")
    String skippingRestOfTable(Object[] tableName);

    @Override
    @MessageCode("06439")
    String skippingSingleRow(Object[] tableName);

    @Override
    @MessageCode("06440")
    String applierStoppingErrors();

    @Override
    @MessageCode("06441")
    String applierNeverInitialized();

    @Override
    @MessageCode("06442")
    String unableToInitCopyRequest(Object[] tableName);

    @Override
    @MessageCode("06443")
    String dupKeyCopyDeleteOnTarget(Object[] updValue);

    @Override
    @MessageCode("06444")
    String copyDeleteStatementFailed(Object[] updValue);

    @Override
    @MessageCode("06445")
    String superTypeError(Object[] stateee);

    @Override
    @MessageCode("06446")
    String transChangeNoCommit(Object[] transId);

    @Override
    @MessageCode("06447")
    String skippingRestOfTrans(Object[] tableId);

    @Override
    @MessageCode("06448")
    String skippingSingleTransRow(Object[] tableId);

    @Override
    @MessageCode("06449")
    String targetTableIdNotFound(Object[] sourceTableId);

    @Override
    @MessageCode("06450")
    String fileHwmUsingBackup(Object[] name);

    @Override
    @MessageCode("06451")
    String errorShadColumnDataType();

    /**
     * This no-argument overload uses 06452, while tooManyShadRows(Object[]) above uses 16008.
     * Adding or dropping the array switches the code.
     */
    @Override
    @MessageCode("06452")
    String tooManyShadRows();

    @Override
    @MessageCode("06453")
    String errorShadResultSet();

    @Override
    @MessageCode("06454")
    String illegalRowOpDupKey(Object[] name);

    @Override
    @MessageCode("06455")
    String illegalRowOpTooFew(Object[] name);

    @Override
    @MessageCode("06456")
    String applyErrorTooManySqlStatement(Object[] name);

    @Override
    @MessageCode("06457")
    String shuttingDownErrorMode();

    @Override
    @MessageCode("06458")
    String keyColumnNotFound();

    @Override
    @MessageCode("06459")
    String intErrorDupKeyProthndl(Object[] name);

    @Override
    @MessageCode("06460")
    String settingWinnerNoCollision(Object[] userTime);

    @Override
    @MessageCode("06461")
    String fileHwmFlushError(Object[] name);

    @Override
    @MessageCode("06462")
    String odbcConnectionError();

    @Override
    @MessageCode("06463")
    String targetTableNotInMappings(Object[] name);

    @Override
    @MessageCode("06464")
    String badLastErrorRef(Object[] name);

    @Override
    @MessageCode("06465")
    String badLastAppliedRef(Object[] name);

    @Override
    @MessageCode("06466")
    String maxStatementCount(Object[] cnt);

    /**
     * This no-argument overload uses 06467, while tooFewSqlShadStatements(Object[]) above uses
     * 16007.
     */
    @Override
    @MessageCode("06467")
    String tooFewSqlShadStatements();

    @Override
    @MessageCode("06468")
    String invalidCommitCycle(Object[] cycle);

    @Override
    @MessageCode("06469")
    String noRequestMappings(Object[] stream);

    @Override
    @MessageCode("06470")
    String sqlUnknownApplierTasks(Object[] stream);

    /**
     * This no-argument overload uses 06471, while truncatingCharValue(Object[]) above uses 16005.
     */
    @Override
    @MessageCode("06471")
    String truncatingCharValue();

    @Override
    @MessageCode("06472")
    String missingApplyError(Object[] cycle);

    @Override
    @MessageCode("06473")
    String applyErrorBuildStatement(Object[] stream);

    @Override
    @MessageCode("06474")
    String streamValueTooLong(Object[] stream);

    @Override
    @MessageCode("06475")
    String errorCreateCnflLog();

    @Override
    @MessageCode("06476")
    String rowsExecutedOfo(Object[] stream);

    @Override
    @MessageCode("06477")
    String invalidResolveType(Object[] stream);

    @Override
    @MessageCode("06478")
    String unknownApplierTasks(Object[] stream);

    @Override
    @MessageCode("06479")
    String targetRowNotFound(Object[] stream);

    @Override
    @MessageCode("06480")
    String tooManyTargetRows(Object[] stream);

    @Override
    @MessageCode("06481")
    String errorRetrievingTargetValues(Object[] stream);

    @Override
    @MessageCode("06482")
    String applierCreateConnError(Object[] stream);

    @Override
    @MessageCode("06483")
    String rdrIsArrayFull(Object[] stream);

    @Override
    @MessageCode("06484")
    String errorClosingRdrIs(Object[] stream);

    @Override
    @MessageCode("06485")
    String deleted2ManyAppliedTrans2(Object[] stream);

    @Override
    @MessageCode("06486")
    String initApplyMeterError(Object[] stream);

    @Override
    @MessageCode("06487")
    String badTranHwmRowUpdate2(Object[] stream);

    @Override
    @MessageCode("06488")
    String tooManyHwmTrans(Object[] total);

    @Override
    @MessageCode("06489")
    String unsupportedTransSqlRow();

    @Override
    @MessageCode("06490")
    String noSpecialHndArgs(Object[] stream);

    @Override
    @MessageCode("06491")
    String unknownSpecialHndArgs(Object[] stream);

    @Override
    @MessageCode("06492")
    String badTranHwmRowDelete(Object[] stream);

    @Override
    @MessageCode("06493")
    String badTranHwmRowUpdate(Object[] stream);

    @Override
    @MessageCode("06494")
    String badAddTranRef(Object[] stream);

    @Override
    @MessageCode("06495")
    String badUpdateTranRef();

    @Override
    @MessageCode("06496")
    String badAddErrorTranRef(Object[] stream);

    @Override
    @MessageCode("06497")
    String commitNonMatchTrans(Object[] stream);

    @Override
    @MessageCode("06498")
    String tranHwmMiddleTrans();

    @Override
    @MessageCode("06499")
    String amSqlError(Object[] stream);

    @Override
    @MessageCode("06500")
    String bindIllegalTimeStampValue();

    @Override
    @MessageCode("06501")
    String commitEmptyTransaction(Object[] stream);

    @Override
    @MessageCode("06502")
    String errorInitSynMeter();

    @Override
    @MessageCode("06503")
    String errorSyncCopyCplt();

    @Override
    @MessageCode("06504")
    String initApplySyncMeterError();

    @Override
    @MessageCode("06505")
    String noSyncCopyTableMappings(Object[] stream);

    @Override
    @MessageCode("06506")
    String errorChgRowInCopy(Object[] stream);

    @Override
    @MessageCode("06507")
    String errorCopyRowInChg(Object[] stream);

    @Override
    @MessageCode("06508")
    String detectCsUpdateLag(Object[] stream);

    @Override
    @MessageCode("06509")
    String applierPreSqlError(Object[] stream);

    @Override
    @MessageCode("06510")
    String errorSetQuoteId(Object[] stream);

    @Override
    @MessageCode("06511")
    String winnerCsLagged(Object[] stream);

    @Override
    @MessageCode("06512")
    String applierPostSqlError(Object[] stream);

    @Override
    @MessageCode("06513")
    String noGdbcBlobValue();

    @Override
    @MessageCode("06514")
    String noGdbcClobValue();

    @Override
    @MessageCode("06515")
    String expectedLobRs(Object[] stream);

    @Override
    @MessageCode("06516")
    String expectedLobUpdateCount();

    @Override
    @MessageCode("06517")
    String expectedLobUpdateCountOne();

    @Override
    @MessageCode("06518")
    String tooManyLobRows(Object[] stream);

    @Override
    @MessageCode("06519")
    String tooFewLobRowsUpdated(Object[] stream);

    @Override
    @MessageCode("06520")
    String errorRetrieveLob(Object[] stream);
@Override
@MessageCode("06521")
String queryHasNoLobValue(Object[] args);

@Override
@MessageCode("06522")
String queryClobNotFound(Object[] args);

@Override
@MessageCode("06523")
String queryBlobNotFound(Object[] args);

@Override
@MessageCode("06524")
String storeUsingNullClob(Object[] args);

@Override
@MessageCode("06525")
String storeUsingNullBlob(Object[] args);

@Override
@MessageCode("06526")
String copyCacheOverflow(Object[] args);

@Override
@MessageCode("06527")
String changeCacheOverflow(Object[] args);

@Override
@MessageCode("06528")
String boundValuesErrorStatement(Object[] args);

@Override
@MessageCode("06529")
String redoProtCollisionDetect();

@Override
@MessageCode("06530")
String copyTableNotCompleted(Object[] args);

@Override
@MessageCode("06531")
String eorBeforeCopyCompleted();

@Override
@MessageCode("06532")
String unresolvedCollision(Object[] args);

@Override
@MessageCode("06534")
String applySqlError(Object[] args);

@Override
@MessageCode("06535")
String unknownSqlContextName(Object[] args);

@Override
@MessageCode("06536")
String sqlContextNameExists(Object[] args);

@Override
@MessageCode("06537")
String cbExistingChgTrans(Object[] args);

@Override
@MessageCode("06538")
String cbErrorWrongChTrans(Object[] args);

@Override
@MessageCode("06539")
String cbExistingCopyTable(Object[] args);

@Override
@MessageCode("06540")
String cbErrorInactiveTable(Object[] args);

@Override
@MessageCode("06541")
String errorTruncatingTables(Object[] args);

@Override
@MessageCode("06542")
String tableNotInRequest(Object[] args);

@Override
@MessageCode("06543")
String noTransFinalStats(Object[] args);

@Override
@MessageCode("06544")
String wrongTransFinalStats(Object[] args);

@Override
@MessageCode("06545")
String tooManyErrorsInErrors();

@Override
@MessageCode("06546")
String truncationFailed(Object[] args);

@Override
@MessageCode("06547")
String usingDeleteStatement(Object[] args);

@Override
@MessageCode("06548")
String applierHwmCommitError(Object[] args);

@Override
@MessageCode("06549")
String otherSqlApplyError(Object[] args);

@Override
@MessageCode("06550")
String applierStopFatalError(Object[] args);

@Override
@MessageCode("06551")
String fileHwmIncompleteLostTransId(Object[] args);

@Override
@MessageCode("06552")
String fileHwmIncompleteLost(Object[] args);

@Override
@MessageCode("06553")
String fileHwmOpenOutError(Object[] args);

@Override
@MessageCode("06554")
String fileHwmErrorRecover(Object[] args);

@Override
@MessageCode("06555")
String fileHwmErrorRead(Object[] args);

@Override
@MessageCode("06556")
String fileHwmErrorClosingFile(Object[] args);

@Override
@MessageCode("06558")
String fileHwmTransNotInList(Object[] args);

@Override
@MessageCode("06559")
String fileHwmErrorTransInList(Object[] args);

@Override
@MessageCode("06560")
String fileHwmErrorReWriteTrans(Object[] args);

@Override
@MessageCode("06561")
String fileHwmErrorFlushTrans(Object[] args);

@Override
@MessageCode("06562")
String chgTransInError(Object[] args);

@Override
@MessageCode("06563")
String timedOutWillRetryStatement();

@Override
@MessageCode("06564")
String intErrorCnvDupKeyProthndl(Object[] args);

@Override
@MessageCode("06565")
String detectDuplicateKey(Object[] args);

@Override
@MessageCode("06566")
String hwmDupPartialTrans(Object[] args);

@Override
@MessageCode("06567")
String hwmInsSeqNoErrorTrans(Object[] args);

@Override
@MessageCode("06568")
String badTranRefSeqNo(Object[] args);

@Override
@MessageCode("06569")
String alreadyAppliedSeqNo(Object[] args);

@Override
@MessageCode("06570")
String badTranRefAddSeqNo(Object[] args);

@Override
@MessageCode("06571")
String amNonPositiveSeqNo(Object[] args);

@Override
@MessageCode("06572")
String commitSuccessPartialTrans(Object[] args);

@Override
@MessageCode("06573")
String errorCommitPartialTrans(Object[] args);

@Override
@MessageCode("06574")
String commitThresholdCount(Object[] args);

@Override
@MessageCode("06600")
String cbLaLoadFailedFor(Object[] args);

@Override
@MessageCode("06601")
String ldZeroRows(Object[] args);

@Override
@MessageCode("06602")
String ldAllJobsAborted();

@Override
@MessageCode("06603")
String ldTableJobAborted(Object[] args);

@Override
@MessageCode("06604")
String leProcessStartError();

@Override
@MessageCode("06605")
String leJobSubmitError(Object[] args);

@Override
@MessageCode("06606")
String leJobForcedToAbort(Object[] args);

@Override
@MessageCode("06607")
String leNoOutput(Object[] args);

@Override
@MessageCode("06608")
String oraLeLogTruncated();

@Override
@MessageCode("06609")
String oraLeRejectedRecords();

@Override
@MessageCode("06610")
String oraLeIndexStateError(Object[] args);

@Override
@MessageCode("06611")
String oraLeNoIndexState(Object[] args);

@Override
@MessageCode("06612")
String ldDataFileCreateError(Object[] args);

@Override
@MessageCode("06613")
String ldDataFileWriteError(Object[] args);

@Override
@MessageCode("06614")
String oraLeIndexReBuildError(Object[] args);

@Override
@MessageCode("06615")
String ldInitFailure(Object[] args);

@Override
@MessageCode("06616")
String oraLeTnsNamesError(Object[] args);

@Override
@MessageCode("06617")
String mySqlLeOutOutMissing();

@Override
@MessageCode("06618")
String mySqlSFileDeleted(Object[] args);

@Override
@MessageCode("06619")
String mySqlSFileAlreadyDeleted(Object[] args);

@Override
@MessageCode("06700")
String dsIoErrorExecutingDsCmd(Object[] args);

@Override
@MessageCode("06701")
String dsCloseStdOutIoError(Object[] args);

@Override
@MessageCode("06702")
String dsUnknownApplierTasks(Object[] args);

@Override
@MessageCode("06703")
String dsErrorConnectStage(Object[] args);

@Override
@MessageCode("06704")
String dsIoErrorSendingEor(Object[] args);

@Override
@MessageCode("06705")
String dsIoErrorClosingIs(Object[] args);

@Override
@MessageCode("06706")
String dsIoErrorClosingOs(Object[] args);

@Override
@MessageCode("06707")
String dsErrorClosingSocket(Object[] args);

@Override
@MessageCode("06708")
String dsIoErrorCreatingIs(Object[] args);

@Override
@MessageCode("06709")
String dsIoErrorCreatingOs(Object[] args);

@Override
@MessageCode("06710")
String dsBadCommitReply(Object[] args);

@Override
@MessageCode("06711")
String dsCommitFailed(Object[] args);

@Override
@MessageCode("06712")
String dsIoErrorSendingRow(Object[] args);

@Override
@MessageCode("06713")
String dsLocalHostError(Object[] args);

@Override
@MessageCode("06714")
String dsIoErrorNewSocket(Object[] args);

@Override
@MessageCode("06715")
String dsBadConnectReply(Object[] args);

@Override
@MessageCode("06716")
String dsIoErrorSendingMsg(Object[] args);

@Override
@MessageCode("06717")
String dsIoErrorReadingIs(Object[] args);

@Override
@MessageCode("06718")
String dsClassNotFound(Object[] args);

@Override
@MessageCode("06719")
String dsNullInitialConn(Object[] args);

@Override
@MessageCode("06720")
String dsUnexpectedMsgType(Object[] args);

@Override
@MessageCode("06721")
String dsIoErrorFlushingOs(Object[] args);

@Override
@MessageCode("06722")
String dsInterruptedStartingJob(Object[] args);

@Override
@MessageCode("06723")
String dsIoErrorReadingStdOut(Object[] args);

@Override
@MessageCode("06724")
String dsIoErrorReadingStdError(Object[] args);

@Override
@MessageCode("06725")
String dsErrorExecutingCmd(Object[] args);

@Override
@MessageCode("06726")
String dsErrorParseJobStatus(Object[] args);

@Override
@MessageCode("06727")
String dsUnexpectedJobStatus(Object[] args);

@Override
@MessageCode("06728")
String dsJobSubmitFailure(Object[] args);

@Override
@MessageCode("06729")
String dsJobReadFileStdOut(Object[] args);

@Override
@MessageCode("06800")
String msldCountMisMatch();

@Override
@MessageCode("06801")
String msldDataFileError(Object[] args);

@Override
@MessageCode("06802")
String msldControlFileError(Object[] args);

@Override
@MessageCode("06803")
String msldOpenFileError(Object[] args);

@Override
@MessageCode("06804")
String msldCloseFileError(Object[] args);

@Override
@MessageCode("06805")
String msldOpenDataError(Object[] args);

@Override
@MessageCode("06806")
String msldCloseDataError(Object[] args);

@Override
@MessageCode("06807")
String msldDisconnectError(Object[] args);

@Override
@MessageCode("06808")
String msldClusteredIndexError(Object[] args);

@Override
@MessageCode("06850")
String stConfigReadFailed();

@Override
@MessageCode("06851")
String stWriteMsgFailed(Object[] args);

@Override
@MessageCode("06852")
String stSchemaNotFound();

@Override
@MessageCode("06853")
String stInvalidColValue(Object[] args);

@Override
@MessageCode("06854")
String stCallBackTimeout(Object[] args);

@Override
@MessageCode("06855")
String stBatchError(Object[] args);

@Override
@MessageCode("06856")
String stTokenExceeded(Object[] args);

@Override
@MessageCode("06857")
String stAckWriteError();

@Override
@MessageCode("06858")
String stCommitWriteError();

@Override
@MessageCode("06859")
String stAckReadError();

@Override
@MessageCode("06860")
String stEndOfRequestStop();

@Override
@MessageCode("06861")
String unsupportedSchemaType(Object[] args);

@Override
@MessageCode("06900")
String fsAllFilesNotOpen(Object[] args);

@Override
@MessageCode("06901")
String fsTargetFileNotInMappings(Object[] args);

@Override
@MessageCode("06902")
String fsErrorOpeningFile(Object[] args);

@Override
@MessageCode("06903")
String fsErrorGettingFD(Object[] args);

@Override
@MessageCode("06904")
String fsErrorFlushing(Object[] args);

@Override
@MessageCode("06905")
String fsErrorSystemFlushing(Object[] args);

@Override
@MessageCode("06906")
String fsErrorClosingFile(Object[] args);

@Override
@MessageCode("06907")
String fsNotAllFilesClosed(Object[] args);

@Override
@MessageCode("06908")
String fsNoTimer(Object[] args);

@Override
@MessageCode("06909")
String fsNoFileObserver(Object[] args);

@Override
@MessageCode("06910")
String fsFileAlreadyOpen(Object[] args);

@Override
@MessageCode("06911")
String fsInterruptedForEndCmd(Object[] args);

@Override
@MessageCode("06912")
String fsRollOverFileNotOpen(Object[] args);

@Override
@MessageCode("06913")
String fsTargetDirNotExist();

@Override
@MessageCode("06914")
String fsTargetDirNotDir(Object[] args);

@Override
@MessageCode("06915")
String fsOsFileExists(Object[] args);

@Override
@MessageCode("06916")
String fsWrongFileNamePattern(Object[] args);

@Override
@MessageCode("06917")
String fsFileNameAlreadyExists(Object[] args);

@Override
@MessageCode("06918")
String fsRenameFileOpen(Object[] args);

@Override
@MessageCode("06919")
String fsRenameFileFailed(Object[] args);

@Override
@MessageCode("06920")
String fsHeaderIoError(Object[] args);

@Override
@MessageCode("06921")
String fsWrongsValueType(Object[] args);

@Override
@MessageCode("06922")
String fsValuesIoError(Object[] args);

@Override
@MessageCode("06923")
String fsErrorClosingEorFile();

@Override
@MessageCode("06924")
String fsDsJobFailedToStart(Object[] args);

@Override
@MessageCode("06925")
String fsDsJobStateUnknown(Object[] args);

@Override
@MessageCode("06926")
String fsDsJobRunningPriorReq(Object[] args);

@Override
@MessageCode("06927")
String fsDsJobRequiresReset(Object[] args);

@Override
@MessageCode("06928")
String fsDsJobUnexpectedRC(Object[] args);

@Override
@MessageCode("06929")
String fsDsJobNeverStarted(Object[] args);

@Override
@MessageCode("06930")
String fsInterruptedForEndStartCmd(Object[] args);

@Override
@MessageCode("06950")
String frsRunning(Object[] args);

@Override
@MessageCode("06951")
String frsTerminatingJob(Object[] args);

@Override
@MessageCode("06952")
String frsSubmittingJob();

@Override
@MessageCode("06953")
String frsOutput();

@Override
@MessageCode("06954")
String frsNoOutput(Object[] args);

@Override
@MessageCode("06955")
String frsJobEnded(Object[] args);

@Override
@MessageCode("06956")
String frsJobRC(Object[] args);

@Override
@MessageCode("06957")
String frsJobSubmitError(Object[] args);

@Override
@MessageCode("06958")
String frsJobForcesToAbort(Object[] args);

@Override
@MessageCode("06959")
String frsJobInterrupted();

@Override
@MessageCode("06960")
String frsFileEmpty(Object[] args);

@Override
@MessageCode("06961")
String frsFilesProcessed(Object[] args);

@Override
@MessageCode("06962")
String frsCreatingScript(Object[] args);

@Override
@MessageCode("06963")
String frsTextTooLong(Object[] args);

@Override
@MessageCode("06964")
String frsScriptFailedToOpen(Object[] args);

@Override
@MessageCode("06965")
String frsScriptFailedToClose(Object[] args);

@Override
@MessageCode("06966")
String frsScriptNotCreated(Object[] args);

@Override
@MessageCode("06967")
String frsScriptHeaderFailed(Object[] args);

@Override
@MessageCode("06968")
String frsScriptProducerFailed(Object[] args);

@Override
@MessageCode("06969")
String frsScriptUpdateDefFailed(Object[] args);

@Override
@MessageCode("06970")
String frsScriptInsertStatementFailed(Object[] args);

@Override
@MessageCode("06971")
String frsScriptDeleteStatementFailed(Object[] args);

@Override
@MessageCode("06972")
String frsScriptUpdateStatementFailed(Object[] args);

@Override
@MessageCode("06973")
String frsScriptUpdateEndFailed(Object[] args);

@Override
@MessageCode("06974")
String frsScriptSelectStatementFailed(Object[] args);

@Override
@MessageCode("06975")
String frsScriptInputSchFailed(Object[] args);

@Override
@MessageCode("06976")
String frsScriptRowsProcessed(Object[] args);

@Override
@MessageCode("06977")
String frsCreatedDirectory(Object[] args);

@Override
@MessageCode("06978")
String frsDirectoryNotCreated(Object[] args);

@Override
@MessageCode("06979")
String frsScriptApplyFailed(Object[] args);

@Override
@MessageCode("06980")
String frsContinueWithNextFile(Object[] args);

@Override
@MessageCode("06981")
String frsErrorInJobLog(Object[] args);

@Override
@MessageCode("06982")
String frsJobReExecution(Object[] args);

@Override
@MessageCode("06983")
String frsCancelTimer(Object[] args);

@Override
@MessageCode("06984")
String frsRecoverableErrorMessage(Object[] args);

@Override
@MessageCode("06985")
String frsNoTptLog();

@Override
@MessageCode("06986")
String frsNonRecoverableErrorMessage(Object[] args);

@Override
@MessageCode("08200")
String stWriteRecToCloudDwFailed(Object[] args);

@Override
@MessageCode("08201")
String stCompletionStatusTimeout(Object[] args);

@Override
@MessageCode("08202")
String stCloudDwBatchError(Object[] args);

@Override
@MessageCode("08203")
String stDmxApplierLogPath(Object[] args);

@Override
@MessageCode("51400")
String applierInterrupted(Object[] args);

@Override
@MessageCode("51401")
String applierStartTimer(Object[] args);

@Override
@MessageCode("51402")
String caughtApplyInterruption(Object[] args);

@Override
@MessageCode("51403")
String clearingCacheCopyRows(Object[] args);

@Override
@MessageCode("51404")
String caughtHandleError(Object[] args);

@Override
@MessageCode("51405")
String changeCommitCounts(Object[] args);

@Override
@MessageCode("51406")
String clearingTransCachedRows(Object[] args);

@Override
@MessageCode("51407")
String committingCacheCopyRows();

@Override
@MessageCode("51408")
String committingTransCachedRows();

@Override
@MessageCode("51409")
String handleOtherError();

@Override
@MessageCode("51410")
String handleBatchRollReApply();

@Override
@MessageCode("51411")
String handleNoRetry();

@Override
@MessageCode("51412")
String handleRecoveryLostConn();

@Override
@MessageCode("51413")
String handleLostConn();

@Override
@MessageCode("51414")
String handleTimeout();

@Override
@MessageCode("51415")
String reApplyingUnCommittedRows(Object[] args);

@Override
@MessageCode("51416")
String reApplyingComplete(Object[] args);

@Override
@MessageCode("51417")
String readCommitFromPipe(Object[] args);

@Override
@MessageCode("51418")
String readRollbackFromPipe(Object[] args);

@Override
@MessageCode("51419")
String continueWithApply(Object[] args);

@Override
@MessageCode("51420")
String displaySourceShadowRow(Object[] args);

@Override
@MessageCode("51421")
String resolutionConvertInsToUpload(Object[] args);

@Override
@MessageCode("51422")
String resolutionUseInsert(Object[] args);

@Override
@MessageCode("51423")
String resolutionUseDelete(Object[] args);

@Override
@MessageCode("51424")
String resolutionSkipDelete(Object[] args);

@Override
@MessageCode("51425")
String resolutionConvUpdToUpdAll(Object[] args);

@Override
@MessageCode("51426")
String resolutionConvertUpdToIns(Object[] args);

@Override
@MessageCode("51427")
String resolutionBothWinDeleteNewUseUpdate(Object[] args);

@Override
@MessageCode("51428")
String resolutionBothWinUpdateAll(Object[] args);

@Override
@MessageCode("51429")
String resolutionBothWinUseUpdate(Object[] args);

@Override
@MessageCode("51430")
String resolutionBothWinUpdToInsert(Object[] args);

@Override
@MessageCode("51431")
String resolutionNewWinUpdateAll(Object[] args);

@Override
@MessageCode("51432")
String resolutionNewWinInsert(Object[] args);

@Override
@MessageCode("51433")
String resolutionOldWinDelete(Object[] args);

@Override
@MessageCode("51434")
String resolutionOldWinSkip(Object[] args);

@Override
@MessageCode("51435")
String resolutionBothLoseSkip(Object[] args);

/*
 * Overrides message lookups inherited from OmniMessages. Each override maps a
 * message code to a method that returns the localized text, with optional
 * arguments passed as an Object array.
 */

    @MessageCode("51436")
    @Override
    String initApplyMeter(Object[] args);

    @MessageCode("51437")
    @Override
    String commitNoChgTrans(Object[] args);

    @MessageCode("51438")
    @Override
    String pipePercentFull(Object[] args);

    @MessageCode("51439")
    @Override
    String batchRecommendation(Object[] args);

    @MessageCode("51442")
    @Override
    String addingTargetShadTableToCache();

    @MessageCode("51443")
    @Override
    String applierTableStartTimer(Object[] args);

    @MessageCode("51444")
    @Override
    String batchZeroLengthRcArray(Object[] args);

    @MessageCode("51445")
    @Override
    String rollbackTransCachedRows(Object[] args);

    @MessageCode("51446")
    @Override
    String reSyncSessReSyncIds(Object[] args);

    @MessageCode("51447")
    @Override
    String reSettingCacheCopyRows(Object[] args);

    @MessageCode("51448")
    @Override
    String enteringHandleApplyError(Object[] args);

    @MessageCode("51449")
    @Override
    String gotHwmRow(Object[] args);

    @MessageCode("51450")
    @Override
    String fbMessageSent(Object[] args);

    @MessageCode("51451")
    @Override
    String fsRolloverEvent();

    @MessageCode("51452")
    @Override
    String dsSendingMessage(Object[] args);

    @MessageCode("51453")
    @Override
    String dsReadReply(Object[] args);

    @MessageCode("51454")
    @Override
    String dsSendingRow(Object[] args);

    @MessageCode("51455")
    @Override
    String dsClosingSocket(Object[] args);

    @MessageCode("51456")
    @Override
    String dsAcquiringInputStream();

    @MessageCode("51457")
    @Override
    String dsAcquiringOutputStream(Object[] args);

    @MessageCode("51458")
    @Override
    String dsSendingMsg2(Object[] args);

    @MessageCode("51459")
    @Override
    String dsMsgSent();

    @MessageCode("51460")
    @Override
    String dsReadingMsg(Object[] args);

    @MessageCode("51461")
    @Override
    String dsReceivedMsg(Object[] args);

    @MessageCode("51462")
    @Override
    String fileClosingPhysFile(Object[] args);

    @MessageCode("51463")
    @Override
    String fileFlushingPhysFile(Object[] args);

    @MessageCode("51464")
    @Override
    String fileOpeningPhysFile(Object[] args);

    @MessageCode("51465")
    @Override
    String fileOpeningLogicalFile(Object[] args);

    @MessageCode("51466")
    @Override
    String fsTimeIntervalPops(Object[] args);

    @MessageCode("51467")
    @Override
    String fsTimeTodPops(Object[] args);

    @MessageCode("51468")
    @Override
    String fsFilenamePatternMatch(Object[] args);

    @MessageCode("51469")
    @Override
    String fsFilenamePatternNoMatch(Object[] args);

    @MessageCode("51470")
    @Override
    String fileHwmOpeningOutFile(Object[] args);

    @MessageCode("51471")
    @Override
    String fileHwmReadEndFlushAll(Object[] args);

    @MessageCode("51472")
    @Override
    String fileHwmReadEntry(Object[] args);

    @MessageCode("51473")
    @Override
    String fileHwmWriteEndFlushAll(Object[] args);

    @MessageCode("51474")
    @Override
    String fileHwmWriteEntry(Object[] args);

    @MessageCode("51475")
    @Override
    String fileHwmFlushEntries(Object[] args);

    @MessageCode("51476")
    @Override
    String fileHwmClosingFile(Object[] args);

    @MessageCode("51477")
    @Override
    String fileHwmRemApplied(Object[] args);

    @MessageCode("51478")
    @Override
    String fileHwmOpeningFile(Object[] args);

    @MessageCode("51480")
    @Override
    String fileHwmReadBytes(Object[] args);

    @MessageCode("51481")
    @Override
    String fileHwmRemovedEntries(Object[] args);

    @MessageCode("51482")
    @Override
    String fileHwmFlushAll(Object[] args);

    @MessageCode("51483")
    @Override
    String fileHwmFileSize(Object[] args);

    @MessageCode("51484")
    @Override
    String shadRowAlreadyUpdated(Object[] args);

    @MessageCode("51485")
    @Override
    String resolutionResolvedInsertCnvUpdate(Object[] args);

    @MessageCode("51486")
    @Override
    String readBundledCommitFromPipe(Object[] args);

    @MessageCode("50005")
    @Override
    String addedKernelToPersistor(Object[] args);

    @MessageCode("50006")
    @Override
    String remKernelFromPersistor(Object[] args);

    @MessageCode("50007")
    @Override
    String alreadyInPersistorFile(Object[] args);

    @MessageCode("50008")
    @Override
    String autoReStartingKernel(Object[] args);

    @MessageCode("50009")
    @Override
    String kernelAutoReStarted(Object[] args);

    @MessageCode("50100")
    @Override
    String rmSendingErrorResponse();

    @MessageCode("50101")
    @Override
    String rmSendingResponseTo(Object[] args);

    @MessageCode("50102")
    @Override
    String rmQueueingShutdownResponse();

    @MessageCode("50103")
    @Override
    String rmSentShutdownResponse();

    @MessageCode("50104")
    @Override
    String rmAddedRequestToPersistor(Object[] args);

    @MessageCode("50105")
    @Override
    String rmRemRequestFromPersistor(Object[] args);

    @MessageCode("50106")
    @Override
    String autoRestartingRequest(Object[] args);

    @MessageCode("50107")
    @Override
    String rmCompMatchedSessionId(Object[] args);

    @MessageCode("51001")
    @Override
    String senderReceivedString(Object[] args);

    @MessageCode("51002")
    @Override
    String senderSendingString(Object[] args);

    @MessageCode("51003")
    @Override
    String senderStatisticsStart();

    @MessageCode("51004")
    @Override
    String senderStatisticsStop();

    @MessageCode("51005")
    @Override
    String senderSocketBuffers(Object[] args);

    @MessageCode("51200")
    @Override
    String receiverStatisticsStart();

    @MessageCode("51201")
    @Override
    String receiverStatisticsStop();

    @MessageCode("51202")
    @Override
    String receiverOutputPipe(Object[] args);

    @MessageCode("51300")
    @Override
    String feedbackSenderMsgIgnShutdown(Object[] args);

    @MessageCode("50601")
    @Override
    String retEndRequestRow();

    @MessageCode("50602")
    @Override
    String retWriteReSync();

    @MessageCode("50603")
    @Override
    String retEndData(Object[] args);

    /**
     * This no-argument overload uses 50607, while retEndResultSet(Object[]) uses 00637. Callers
     * select between them by their argument list.
     */
    @MessageCode("50607")
    @Override
    String retEndResultSet();

    @MessageCode("50608")
    @Override
    String retWroteEndRequest();

    @MessageCode("50609")
    @Override
    String retTsCopyCmpltMsg(Object[] args);

    @MessageCode("50610")
    @Override
    String retReadRplogRow(Object[] args);

    @MessageCode("50611")
    @Override
    String retReadRpDataRow(Object[] args);

    @MessageCode("53400")
    @Override
    String pmDestroyedPm(Object[] args);

    @MessageCode("53401")
    @Override
    String pmCreatedPm(Object[] args);

    @MessageCode("53402")
    @Override
    String pmRetrievedPm(Object[] args);

    @MessageCode("53500")
    @Override
    String maxCachedShadowTableStatements(Object[] args);

    @MessageCode("53501")
    @Override
    String addingShadTableToCache(Object[] args);

    @MessageCode("53502")
    @Override
    String lruShadowTable(Object[] args);

    @MessageCode("53503")
    @Override
    String displayTargetRowLocked(Object[] args);

    @MessageCode("53504")
    @Override
    String displayTargetRowNotLocked(Object[] args);

    @MessageCode("53505")
    @Override
    String memoryLockedNotExist(Object[] args);

    @MessageCode("53506")
    @Override
    String memoryLockRemoved(Object[] args);

    @MessageCode("53507")
    @Override
    String lockingMemoryKey(Object[] args);

    @MessageCode("53508")
    @Override
    String memoryLockAlreadyLocked(Object[] args);

    @MessageCode("53509")
    @Override
    String interruptWaitMemoryLock(Object[] args);

    @MessageCode("53510")
    @Override
    String sqlShadRowAlreadyLocked(Object[] args);

    @MessageCode("53511")
    @Override
    String unlockedMemoryTableRow(Object[] args);

    @MessageCode("53512")
    @Override
    String unlockedSqlTableRow(Object[] args);

    @MessageCode("50800")
    @Override
    String prepDataRowSent(Object[] args);

    @MessageCode("50801")
    @Override
    String prepControlRowSent(Object[] args);

    @MessageCode("50802")
    @Override
    String prepActivateOutChannels(Object[] args);

    @MessageCode("50803")
    @Override
    String prepRequestAdded(Object[] args);

    @MessageCode("50804")
    @Override
    String prepRequestRemoved(Object[] args);

    @MessageCode("50805")
    @Override
    String prepChannelTtmDisabled(Object[] args);

    @MessageCode("50806")
    @Override
    String prepCreatedEofRow(Object[] args);

    @MessageCode("50807")
    @Override
    String prepCreatedEorRow(Object[] args);

    @MessageCode("50808")
    @Override
    String prepCreatedReSyncRow(Object[] args);

    @MessageCode("50809")
    @Override
    String prepCreatedBcRow();

    @MessageCode("50810")
    @Override
    String prepResetTgtTransStatus(Object[] args);

    @MessageCode("50811")
    @Override
    String prepEndTranTargets(Object[] args);

    @MessageCode("50812")
    @Override
    String prepCreatedHwmRow(Object[] args);

    @MessageCode("50813")
    @Override
    String prepCreatedTranSeqRow();

    @MessageCode("50814")
    @Override
    String prepUnsentTransAsApplied(Object[] args);

    @MessageCode("50815")
    @Override
    String prepTgtParticipatesInTran(Object[] args);

    @MessageCode("50816")
    @Override
    String prepCreatedEscRow(Object[] args);

    @MessageCode("50817")
    @Override
    String prepCreatedSyncReSyncRow(Object[] args);

    @MessageCode("00001")
    @Override
    String asShuttingDown();

    @MessageCode("00002")
    @Override
    String asClosedKernelConn();

    @MessageCode("00003")
    @Override
    String asDisplayStatsEvery(Object[] args);

    @MessageCode("00004")
    @Override
    String asStatisticsMsg(Object[] args);

    @MessageCode("00005")
    @Override
    String asUsingServerPort(Object[] args);

    @MessageCode("00006")
    @Override
    String asRowTracingOn();

    @MessageCode("00007")
    @Override
    String asRowTracingOff();

    @MessageCode("00008")
    @Override
    String asOpenedKernelConn();

    @MessageCode("00300")
    @Override
    String asErrorInitializing();

    @MessageCode("00301")
    @Override
    String asLinkErrorExcep();

    @MessageCode("00302")
    @Override
    String asErrorApplying();

    @MessageCode("00303")
    @Override
    String asUnRecognizedKernelMsg(Object[] args);

    @MessageCode("00304")
    @Override
    String asUnknownOperation(Object[] args);

    @MessageCode("00305")
    @Override
    String asKernelOpenConnError();

    @MessageCode("00306")
    @Override
    String asExpectedTokenCount(Object[] args);

    @MessageCode("00307")
    @Override
    String asInvalidStatMins(Object[] args);

    @MessageCode("00308")
    @Override
    String asBadInputParm(Object[] args);

    @MessageCode("00309")
    @Override
    String asInvalidPortNo(Object[] args);

    @MessageCode("00310")
    @Override
    String asSocketTimeout(Object[] args);

    @MessageCode("00311")
    @Override
    String asIoErrorSocketIs(Object[] args);

    @MessageCode("00312")
    @Override
    String asClassNotFoundIs(Object[] args);

    @MessageCode("00313")
    @Override
    String asErrorSendKernelMsg(Object[] args);

    @MessageCode("00314")
    @Override
    String asErrorCloseKernelConn(Object[] args);

    @MessageCode("00315")
    @Override
    String asServerSocketOpenError(Object[] args);

    @MessageCode("00316")
    @Override
    String asSettingTimeoutError(Object[] args);

    @MessageCode("00317")
    @Override
    String asIoErrorAcceptClient(Object[] args);

    @MessageCode("00318")
    @Override
    String asIoErrorOs(Object[] args);

    @MessageCode("00319")
    @Override
    String asIoErrorFlushOs(Object[] args);

    @MessageCode("00320")
    @Override
    String asIoErrorCreateOIs(Object[] args);

    @MessageCode("00321")
    @Override
    String asIoErrorReadObj(Object[] args);

    @MessageCode("00322")
    @Override
    String asClassNotFoundReadObj(Object[] args);

    @MessageCode("00323")
    @Override
    String asReadNullObj();

    @MessageCode("00324")
    @Override
    String asUnExpectedConnectReply(Object[] args);

    @MessageCode("00325")
    @Override
    String asUnExpectedConnectReply2(Object[] args);

    @MessageCode("00326")
    @Override
    String asIoErrorCloseOIs(Object[] args);

    @MessageCode("00327")
    @Override
    String asIoErrorCloseOOs(Object[] args);

    @MessageCode("00328")
    @Override
    String asIoErrorCloseSocket(Object[] args);

    @MessageCode("00329")
    @Override
    String asIoErrorCloseServerSocket(Object[] args);

    @MessageCode("00601")
    @Override
    String asTerminating();

    @MessageCode("00602")
    @Override
    String asAborting();

    @MessageCode("00603")
    @Override
    String asEnteringProcess();

    @MessageCode("00604")
    @Override
    String asInterruptedReadingKernel();

    @MessageCode("00605")
    @Override
    String asReadStringFromKernel(Object[] args);

    @MessageCode("00606")
    @Override
    String asApplyingTruncate(Object[] args);

    @MessageCode("00607")
    @Override
    String asApplyingInsert(Object[] args);

    @MessageCode("00608")
    @Override
    String asApplyingUpdate(Object[] args);

    @MessageCode("00609")
    @Override
    String asApplyingDelete(Object[] args);

    @MessageCode("00610")
    @Override
    String asCreatingKernelConn();

    @MessageCode("00611")
    @Override
    String asSendKernelMsg(Object[] args);

    @MessageCode("00612")
    @Override
    String asAcquiringServerSocket(Object[] args);

    @MessageCode("00613")
    @Override
    String asWaitClientConn();

    @MessageCode("00614")
    @Override
    String asAcquiringOs();

    @MessageCode("00615")
    @Override
    String asAcquiringIs();

    @MessageCode("00616")
    @Override
    String asReadingObjFromKernel();

    @MessageCode("00617")
    @Override
    String asKernelReply(Object[] args);

    @MessageCode("00618")
    @Override
    String asResentDsRow();

    @MessageCode("00619")
    @Override
    String asCommitLastTrans(Object[] args);

    @MessageCode("00620")
    @Override
    String asColumnInfo(Object[] args);

    @MessageCode("00621")
    @Override
    String asColumnHdrInfo();

    /**
     * Word keys such as PRODUCT work like the numeric codes, since every code is just a string
     * handed to the annotation.
     */
    @MessageCode("PRODUCT")
    @Override
    String brandProduct();

    @MessageCode("SHORT_NAME")
    @Override
    String brandShortName();

    @MessageCode("COMPANY")
    @Override
    String brandCompany();

    @MessageCode("COPYRIGHT_YEARS")
    @Override
    String brandYears();

    /**
     * This is the only lookup in the word-keyed run from PRODUCT to ADDITIONALINFO that takes
     * inserts; the others take none.
     */
    @MessageCode("COPYRIGHT")
    @Override
    String brandCopyRight(Object[] args);

    @MessageCode("PRODUCT_ICON")
    @Override
    String brandIcon();

    @MessageCode("PRODUCT_SPLASHSCR_ICON")
    @Override
    String brandSplashscrIcon();

    @MessageCode("APP_DIRECTOR")
    @Override
    String brandAppDirector();

    @MessageCode("APP_MONCON")
    @Override
    String brandAppMonCon();

    @MessageCode("APP_WEBMONCON")
    @Override
    String brandAppWebMonCon();

    @MessageCode("APP_CONSOLE")
    @Override
    String brandAppConsole();

    @MessageCode("APP_LISTENER")
    @Override
    String brandAppListener();

    @MessageCode("APP_KERNEL")
    @Override
    String brandAppKernel();

    @MessageCode("COMPANY_ALIAS")
    @Override
    String brandCompanyAlias();

    @MessageCode("ADDITIONALINFO")
    @Override
    String brandAdditionalInfo();

    @MessageCode("TeradataVersions")
    @Override
    String teraDataVersions();

    @MessageCode("TeraDefault")
    @Override
    String defaultTeraVersion();

    @MessageCode("UDBVersions")
    @Override
    String udbVersions();

    @MessageCode("UDBDefault")
    @Override
    String defaultUDBVersion();

    /**
     * These upper-case lookups are separate methods from the camel-case as* lookups above, and
     * they carry their own 70xxx codes. Renaming one set does not touch the other.
     */
    @MessageCode("70001")
    @Override
    String AS_SHUTTING_DOWN();

    @MessageCode("70002")
    @Override
    String AS_CLOSED_KERNEL_CONN();

    @MessageCode("70003")
    @Override
    String AS_DISPLAY_STATS_EVERY(Object[] args);

    @MessageCode("70004")
    @Override
    String AS_STATISTICS_MSG(Object[] args);

    @MessageCode("70005")
    @Override
    String AS_USING_SERVER_PORT(Object[] args);

    @MessageCode("70006")
    @Override
    String AS_ROW_TRACING_ON();

    @MessageCode("70007")
    @Override
    String AS_ROW_TRACING_OFF();

    @MessageCode("70008")
    @Override
    String AS_OPENED_KERNEL_CONN();

    @MessageCode("70300")
    @Override
    String AS_ERROR_INITIALIZING();

    @MessageCode("70301")
    @Override
    String AS_LINK_ERROR_EXCEP();

    @MessageCode("70302")
    @Override
    String AS_ERROR_APPLYING();

    @MessageCode("70303")
    @Override
    String AS_UNRECOGNIZED_KERNEL_MSG(Object[] args);

    @MessageCode("70304")
    @Override
    String AS_UNKNOW_OPERATION(Object[] args);

    @MessageCode("70305")
    @Override
    String AS_KERNEL_OPEN_CONN_ERROR();

    @MessageCode("70306")
    @Override
    String AS_EXPECTED_TOKEN_CNT(Object[] args);

    @MessageCode("70307")
    @Override
    String AS_INVALID_STAT_MINS(Object[] args);

    @MessageCode("70308")
    @Override
    String AS_BAD_INPUT_PARM(Object[] args);

    @MessageCode("70309")
    @Override
    String AS_INVALID_PORT_NO(Object[] args);

    @MessageCode("70310")
    @Override
    String AS_SOCKET_TIMEOUT(Object[] args);

    @MessageCode("70311")
    @Override
    String AS_IOERROR_SOCKET_IS(Object[] args);

    @MessageCode("70312")
    @Override
    String AS_CLASSNOTFOUND_IS(Object[] args);

    @MessageCode("70313")
    @Override
    String AS_ERROR_SEND_KERNEL_MSG(Object[] args);

    @MessageCode("70314")
    @Override
    String AS_ERROR_CLOSE_KERNEL_CONN(Object[] args);

    @MessageCode("70315")
    @Override
    String AS_SERVER_SOCKET_OPEN_ERROR(Object[] args);

    @MessageCode("70316")
    @Override
    String AS_SETTING_TIMEOUT_ERROR(Object[] args);

    @MessageCode("70317")
    @Override
    String AS_IOERROR_ACCEPT_CLIENT(Object[] args);

    @MessageCode("70318")
    @Override
    String AS_IOERROR_OS(Object[] args);

    @MessageCode("70319")
    @Override
    String AS_IOERROR_FLUSH_OS(Object[] args);

    @MessageCode("70320")
    @Override
    String AS_IOERROR_CREATE_OIS(Object[] args);

    @MessageCode("70321")
    @Override
    String AS_IOERROR_READ_OBJ(Object[] args);

    @MessageCode("70322")
    @Override
    String AS_CLASSNOTFOUND_READ_OBJ(Object[] args);

    @MessageCode("70323")
    @Override
    String AS_READ_NULL_OBJ();

    @MessageCode("70324")
    @Override
    String AS_UNEXPECTED_CONNECT_REPLY(Object[] args);

    @MessageCode("70325")
    @Override
    String AS_UNEXPECTED_CONNECT_REPLY2(Object[] args);

    @MessageCode("70326")
    @Override
    String AS_IOERROR_CLOSE_OIS(Object[] args);

    @MessageCode("70327")
    @Override
    String AS_IOERROR_CLOSE_OOS(Object[] args);

    @MessageCode("70328")
    @Override
    String AS_IOERROR_CLOSE_SOCKET(Object[] args);

    @MessageCode("70329")
    @Override
    String AS_IOERROR_CLOSE_SERVER_SOCKET(Object[] args);

    @MessageCode("70601")
    @Override
    String AS_TERMINATING();

    @MessageCode("70602")
    @Override
    String AS_ABORTING();

    @MessageCode("70603")
    @Override
    String AS_ENTERING_PROCESS();
    // Add-on API messages
    @Override
    @MessageCode("70604")
    public abstract String AS_INTERRUPTED_READING_KERNEL();
    /**
     * Object args[] is the older array declarator form and is the same type as Object[] args. The
     * explicit public abstract modifiers are implicit on interface methods, so these match
     * OmniMessages like the unmodified declarations above.
     */
    @Override
    @MessageCode("70605")
    public abstract String AS_READ_STRING_FROM_KERNEL(Object args[]);
    @Override
    @MessageCode("70606")
    public abstract String AS_APPLYING_TRUNCATE(Object args[]);
    @Override
    @MessageCode("70607")
    public abstract String AS_APPLYING_INSERT(Object args[]);
    @Override
    @MessageCode("70608")
    public abstract String AS_APPLYING_UPDATE(Object args[]);
    @Override
    @MessageCode("70609")
    public abstract String AS_APPLYING_DELETE(Object args[]);
    @Override
    @MessageCode("70610")
    public abstract String AS_CREATING_KERNEL_CONN();
    @Override
    @MessageCode("70611")
    public abstract String AS_SEND_KERNEL_MSG(Object args[]);
    @Override
    @MessageCode("70612")
    public abstract String AS_ACQUIRING_SERVER_SOCKET(Object args[]);
    @Override
    @MessageCode("70613")
    public abstract String AS_WAIT_CLIENT_CONN();
    @Override
    @MessageCode("70614")
    public abstract String AS_ACQUIRING_OS();
    @Override
    @MessageCode("70615")
    public abstract String AS_ACQUIRING_IS();
    @Override
    @MessageCode("70616")
    public abstract String AS_READING_OBJ_FROM_KERNEL();
    @Override
    @MessageCode("70617")
    public abstract String AS_KERNEL_REPLY(Object args[]);
    @Override
    @MessageCode("70618")
    public abstract String AS_RESENT_DSROW();
    @Override
    @MessageCode("70619")
    public abstract String AS_COMMIT_LAST_TRANS(Object args[]);
    @Override
    @MessageCode("70620")
    public abstract String AS_COLUMN_INFO(Object args[]);
    @Override
    @MessageCode("70621")
    public abstract String AS_COLUMNS_HDR_INFO();
    // Help Icons
    @Override
    @MessageCode("COMP_HELP_ICON")
    public abstract String compHelpIcon();
    @Override
    @MessageCode("WARN_STATUS_ICON")
    public abstract String warnStatusIcon();
    // Wizard
    @Override
    @MessageCode("60001")
    public abstract String mainTitle(Object args[]);
    @Override
    @MessageCode("60002")
    public abstract String btnTextBack();
    @Override
    @MessageCode("60003")
    public abstract String btnTextNext();
    @Override
    @MessageCode("60004")
    public abstract String btnTextCancel();
    @Override
    @MessageCode("60005")
    public abstract String btnTextFinish();
    @Override
    @MessageCode("60006")
    public abstract String btnTextInstall();
    @Override
    @MessageCode("60007")
    public abstract String btnTextReConfig();
    @Override
    @MessageCode("60008")
    public abstract String descGroup();
    @Override
    @MessageCode("60009")
    public abstract String exitConfirmTitle();
    @Override
    @MessageCode("60010")
    public abstract String exitConfirmText();
    // Mnemonics
    @Override
    @MessageCode("BACK_BTN_MNEMONIC")
    public abstract String backBtnMnem();
    @Override
    @MessageCode("NEXT_BTN_MNEMONIC")
    public abstract String nextBtnMnem();
    @Override
    @MessageCode("CANCEL_BTN_MNEMONIC")
    public abstract String cancelBtnMnem();
    @Override
    @MessageCode("FINISH_BTN_MNEMONIC")
    public abstract String finishBtnMnem();
    @Override
    @MessageCode("INSTALL_BTN_MNEMONIC")
    public abstract String installBtnMnem();
    @Override
    @MessageCode("RECONFIG_BTN_MNEMONIC")
    public abstract String reConfigBtnMnem();
    // PAGE - WELCOME
    @Override
    @MessageCode("60101")
    public abstract String welcomeTitle();
    @Override
    @MessageCode("60102")
    public abstract String productVersion(Object args[]);
    @Override
    @MessageCode("60103")
    public abstract String productCopyRight();
    @Override
    @MessageCode("60104")
    public abstract String welcomeSubHeader();
    // PAGE - LICENSE
    @Override
    @MessageCode("60125")
    public abstract String licenseTitle();
    @Override
    @MessageCode("60126")
    public abstract String licSubHeader();
    @Override
    @MessageCode("60127")
    public abstract String licAgree();
    @Override
    @MessageCode("60128")
    public abstract String licDontAgree();
    @Override
    @MessageCode("60129")
    public abstract String licText();
    // PAGE - HOST INFO
    @Override
    @MessageCode("60201")
    public abstract String hostInfoTitle();
    @Override
    @MessageCode("60202")
    public abstract String hostGroup();
    @Override
    @MessageCode("60203")
    public abstract String hostName();
    @Override
    @MessageCode("60204")
    public abstract String remoteUserGroup();
    @Override
    @MessageCode("60205")
    public abstract String userId();
    @Override
    @MessageCode("60206")
    public abstract String password();
    @Override
    @MessageCode("60207")
    public abstract String rootPasswordGroup();
    @Override
    @MessageCode("60208")
    public abstract String rootPassword();
    @Override
    @MessageCode("60209")
    public abstract String note();
    @Override
    @MessageCode("60210")
    public abstract String optional();
    @Override
    @MessageCode("60211")
    public abstract String osType();
    @Override
    @MessageCode("60212")
    public abstract String osAix();
    @Override
    @MessageCode("60213")
    public abstract String osHpux();
    @Override
    @MessageCode("60214")
    public abstract String osLinux();
    @Override
    @MessageCode("60215")
    public abstract String osOs400();
    @Override
    @MessageCode("60216")
    public abstract String osSolaris();
    @Override
    @MessageCode("60217")
    public abstract String osZos();
    @Override
    @MessageCode("60250")
    public abstract String helpHostName();
    @Override
    @MessageCode("60251")
    public abstract String helpOsType();
    @Override
    @MessageCode("60252")
    public abstract String helpUserId();
    @Override
    @MessageCode("60253")
    public abstract String helpPassword();
    @Override
    @MessageCode("60254")
    public abstract String helpRootPassword();
    // PAGE - INSTALL DIRECTORY
    @Override
    @MessageCode("60301")
    public abstract String installDirTitle();
    @Override
    @MessageCode("60302")
    public abstract String instDirSubHeader();
    @Override
    @MessageCode("60303")
    public abstract String instDirDir();
    @Override
    @MessageCode("60304")
    public abstract String instDirBinBrowse();
    @Override
    @MessageCode("60350")
    public abstract String instDirDirHelp();
    // PAGE - JAVA DIRECTORY
    @Override
    @MessageCode("60401")
    public abstract String javaBinDirTitle();
    @Override
    @MessageCode("60402")
    public abstract String javaDirSubHeader(Object args[]);
    @Override
    @MessageCode("60403")
    public abstract String javaDirDir();
    @Override
    @MessageCode("60404")
    public abstract String javaDirBtnBrowse();
    @Override
    @MessageCode("60405")
    public abstract String javaDirSubHeaderNew(Object args[]);
    @Override
    @MessageCode("60450")
    public abstract String javaDirDirHelp();
    // PAGE - COMPONENTS
    @Override
    @MessageCode("60501")
    public abstract String componentsTitle();
    @Override
    @MessageCode("60502")
    public abstract String compSubHeader();
    @Override
    @MessageCode("60503")
    public abstract String compKernel();
    @Override
    @MessageCode("60504")
    public abstract String compMonConTools();
    @Override
    @MessageCode("60505")
    public abstract String compConsole();
    @Override
    @MessageCode("60506")
    public abstract String compGuiMonCon();
    @Override
    @MessageCode("60507")
    public abstract String compWebMonCon();
    @Override
    @MessageCode("60550")
    public abstract String compKernelHelp();
    @Override
    @MessageCode("60551")
    public abstract String compConsoleHelp();
    @Override
    @MessageCode("60552")
    public abstract String compGuiMonConHelp();
    @Override
    @MessageCode("60553")
    public abstract String compWebMonConHelp();
    // PAGE - OLE Listener and SSL Options
    @Override
    @MessageCode("60701")
    public abstract String listenerTitle();
    @Override
    @MessageCode("60702")
    public abstract String listenerSubHeader();
    @Override
    @MessageCode("60703")
    public abstract String listenerPortNo();
    @Override
    @MessageCode("60704")
    public abstract String listenerSslOptions();
    @Override
    @MessageCode("60705")
    public abstract String listenerSslNone();
    @Override
    @MessageCode("60706")
    public abstract String listenerSslAuth();
    @Override
    @MessageCode("60707")
    public abstract String listenerSslAuthEncr();
    @Override
    @MessageCode("60750")
    public abstract String listenerPortNoHelp();
    @Override
    @MessageCode("60751")
    public abstract String listenerSslNoneHelp();
    @Override
    @MessageCode("60752")
    public abstract String listenerSslAuthHelp();
    @Override
    @MessageCode("60753")
    public abstract String listenerSslAuthEncrHelp();
    // PAGE - Memory Options
    @Override
    @MessageCode("60801")
    public abstract String memTitle();
    @Override
    @MessageCode("60802")
    public abstract String memSubHeader();
    @Override
    @MessageCode("60803")
    public abstract String memInitialSize();
    @Override
    @MessageCode("60804")
    public abstract String memMaxSize();
    @Override
    @MessageCode("60850")
    public abstract String memInitialSizeHelp();
    @Override
    @MessageCode("60851")
    public abstract String memMaxSizeHelp();
    @Override
    @MessageCode("60852")
    public abstract String memInitialSizeHelpAs400();
    @Override
    @MessageCode("60853")
    public abstract String memMaxSizeHelpAs400();
    // PAGE - REMOTE DBMS CONTROL
    @Override
    @MessageCode("60901")
    public abstract String dbmsTitle();
    @Override
    @MessageCode("60902")
    public abstract String dbmsSubHeader();
    @Override
    @MessageCode("60903")
    public abstract String dbmsNone();
    @Override
    @MessageCode("60904")
    public abstract String dbmsDataStage();
    @Override
    @MessageCode("60905")
    public abstract String dbmsAs400();
    @Override
    @MessageCode("60906")
    public abstract String dbmsAs400OffBox();
    @Override
    @MessageCode("60907")
    public abstract String dbmsMvs();
    @Override
    @MessageCode("60908")
    public abstract String dbmsInformix();
    @Override
    @MessageCode("60909")
    public abstract String dbmsOracle8I();
    @Override
    @MessageCode("60910")
    public abstract String dbmsOracle9I();
    @Override
    @MessageCode("60911")
    public abstract String dbmsSyBase();
    @Override
    @MessageCode("60912")
    public abstract String dbmsUdb();
    @Override
    @MessageCode("60950")
    public abstract String dbmsNoneHelp();
    @Override
    @MessageCode("60951")
    public abstract String dbmsGeneralHelp();
    @Override
    @MessageCode("60952")
    public abstract String dbmsAs400OffBoxHelp();
    // PAGE - AS/400 & DataStage Options
    @Override
    @MessageCode("61001")
    public abstract String as400Title();
    @Override
    @MessageCode("61002")
    public abstract String as400SubHeader();
    @Override
    @MessageCode("61003")
    public abstract String as400CmdLib();
    @Override
    @MessageCode("61004")
    public abstract String as400ForBit();
    @Override
    @MessageCode("61005")
    public abstract String as400DelReceiveExit();
    @Override
    @MessageCode("61006")
    public abstract String as400InstallDelReceiveExit();
    @Override
    @MessageCode("61050")
    public abstract String as400CmdLibHelp();
    @Override
    @MessageCode("61051")
    public abstract String as400ForBitHelp();
    @Override
    @MessageCode("61052")
    public abstract String as400DelReceiveExitHelp();
    // PAGE - AS/400 Offbox Options
    @Override
    @MessageCode("61101")
    public abstract String as400OffBoxTitle();
    @Override
    @MessageCode("61102")
    public abstract String as400OffBoxSubHeader();
    @Override
    @MessageCode("61103")
    public abstract String as400OffBoxForBit();
    @Override
    @MessageCode("61150")
    public abstract String as400OffBoxForBitHelp();
    // PAGE - DataStage Offbox Options
    @Override
    @MessageCode("61201")
    public abstract String dataStageTitle();
    @Override
    @MessageCode("61202")
    public abstract String dsSubHeader();
    @Override
    @MessageCode("61203")
    public abstract String dsServerPath();
    @Override
    @MessageCode("61250")
    public abstract String dsServerPathHelp();
    // PAGE - Informix Server Options
    @Override
    @MessageCode("61301")
    public abstract String informixTitle();
    @Override
    @MessageCode("61302")
    public abstract String informixSubHeader();
    @Override
    @MessageCode("61303")
    public abstract String informixJdbcDir();
    @Override
    @MessageCode("61304")
    public abstract String informixBtnBrowse();
    @Override
    @MessageCode("61350")
    public abstract String informixJdbcDirHelp();
    // PAGE - Oracle Server Options
    @Override
    @MessageCode("61401")
    public abstract String oracleTitle();
    @Override
    @MessageCode("61402")
    public abstract String oracleSubHeader();
    @Override
    @MessageCode("61403")
    public abstract String oracleJdbcDir();
    @Override
    @MessageCode("61404")
    public abstract String oracleBtnBrowse();
    @Override
    @MessageCode("61450")
    public abstract String oracleJdbcDirHelp();
    // PAGE - SyBase Server Option
    @Override
    @MessageCode("61501")
    public abstract String syBaseTitle();
    @Override
    @MessageCode("61502")
    public abstract String syBaseSubHeader();
    @Override
    @MessageCode("61503")
    public abstract String syBaseJdbcDir();
    @Override
    @MessageCode("61504")
    public abstract String syBaseBtnBrowse();
    @Override
    @MessageCode("61550")
    public abstract String syBaseJdbcDirHelp();
    // PAGE - DB2/ZOS Server Option
    @Override
    @MessageCode("61601")
    public abstract String db2ZOSTitle();
    @Override
    @MessageCode("61602")
    public abstract String db2ZOSSubHeader();
    @Override
    @MessageCode("61603")
    public abstract String db2ZOSDrvType();
    @Override
    @MessageCode("61604")
    public abstract String db2ZOSDrvDir();
    @Override
    @MessageCode("61605")
    public abstract String db2ZOSEnvVar();
    @Override
    @MessageCode("61606")
    public abstract String db2ZOSLibPath();
    @Override
    @MessageCode("61607")
    public abstract String db2ZOSStepLib();
    @Override
    @MessageCode("61608")
    public abstract String db2ZOSDb2SqlProperties();
    @Override
    @MessageCode("61609")
    public abstract String db2ZOSProcLib();
    @Override
    @MessageCode("61610")
    public abstract String db2ZOSBtnBrowse();
    @Override
    @MessageCode("61650")
    public abstract String db2ZOSDrvTypeHelp();
    @Override
    @MessageCode("61651")
    public abstract String db2ZOSDrvDirHelp();
    @Override
    @MessageCode("61652")
    public abstract String db2ZOSLibPathHelp();
    @Override
    @MessageCode("61653")
    public abstract String db2ZOSStepLibHelp();
    @Override
    @MessageCode("61654")
    public abstract String db2ZOSDb2SqlPropertiesHelp();
    @Override
    @MessageCode("61655")
    public abstract String db2ZOSProcLibHelp();
    // PAGE - UDB Server Option
    @Override
    @MessageCode("61701")
    public abstract String udbTitle();
    @Override
    @MessageCode("61702")
    public abstract String udbSubHeader();
    @Override
    @MessageCode("61703")
    public abstract String udbDrvDir();
    @Override
    @MessageCode("61704")
    public abstract String udbLibPath();
    @Override
    @MessageCode("61705")
    public abstract String udbInstance();
    @Override
    @MessageCode("61706")
    public abstract String udbBtnBrowse();
    @Override
    @MessageCode("61750")
    public abstract String udbDrvDirHelp();
    @Override
    @MessageCode("61751")
    public abstract String udbLibPathHelp();
    @Override
    @MessageCode("61752")
    public abstract String udbInstanceHelp();
    // PAGE - DBMS Servers List
    @Override
    @MessageCode("61801")
    public abstract String dbmsServerTitle();
    @Override
    @MessageCode("61802")
    public abstract String dbmsServerSubHeader();
    @Override
    @MessageCode("61803")
    public abstract String dbmsServerAdd();
    @Override
    @MessageCode("61804")
    public abstract String dbmsServerEdit();
    @Override
    @MessageCode("61805")
    public abstract String dbmsServerDelete();
    @Override
    @MessageCode("61850")
    public abstract String dbmsServerAddHelp();
    @Override
    @MessageCode("61851")
    public abstract String dbmsServerEditHelp();
    @Override
    @MessageCode("61852")
    public abstract String dbmsServerDeleteHelp();
    @Override
    @MessageCode("61853")
    public abstract String dbmsServerListHelp();
    // PAGE - ORACLE 9I Data Sources
    @Override
    @MessageCode("61901")
    public abstract String oracle9ITitle();
    @Override
    @MessageCode("61902")
    public abstract String oracle9ISubHeader();
    @Override
    @MessageCode("61903")
    public abstract String oracle9ISid();
    @Override
    @MessageCode("61904")
    public abstract String oracle9IArchivedLog();
    @Override
    @MessageCode("61905")
    public abstract String oracle9IIgnoreLogCorruption();
    @Override
    @MessageCode("61906")
    public abstract String oracle9ITreatArchiveLog();
    @Override
    @MessageCode("61907")
    public abstract String oracle9IRetainFiles();
    @Override
    @MessageCode("61908")
    public abstract String oracle9IDeleteFilesPrimary();
    @Override
    @MessageCode("61909")
    public abstract String oracle9IDeleteAllFiles();
    @Override
    @MessageCode("61910")
    public abstract String oracle9IBackup();
    @Override
    @MessageCode("61950")
    public abstract String oracle9ISidHelp();
    @Override
    @MessageCode("61951")
    public abstract String oracle9IIgnoreLogCorruptionHelp();
    @Override
    @MessageCode("61952")
    public abstract String oracle9IRetainFilesHelp();
    @Override
    @MessageCode("61953")
    public abstract String oracle9IDeleteFilesPrimaryHelp();
    @Override
    @MessageCode("61954")
    public abstract String oracle9IDeleteAllFilesHelp();
    @Override
    @MessageCode("61955")
    public abstract String oracle9IBackupHelp();
    // PAGE - SUMMARY
    @Override
    @MessageCode("62001")
    public abstract String summaryTitle();
    @Override
    @MessageCode("62002")
    public abstract String summarySubHeader();
    // PAGE - INSTALL RESULT
    @Override
    @MessageCode("62101")
    public abstract String installResultTitle();
    @Override
    @MessageCode("62102")
    public abstract String installResultSubHeader();
    // PAGE - UPGRADE
    @Override
    @MessageCode("62201")
    public abstract String upgradeTitle();
    @Override
    @MessageCode("62202")
    public abstract String upgradeSubHeaderVer(Object args[]);
    @Override
    @MessageCode("62203")
    public abstract String upgradeSubHeaderNover(Object args[]);
    @Override
    @MessageCode("62204")
    public abstract String upgradeModes();
    @Override
    @MessageCode("62205")
    public abstract String upgradeModeUpgrade(Object args[]);
    @Override
    @MessageCode("62206")
    public abstract String upgradeModeRemove();
    @Override
    @MessageCode("62250")
    public abstract String upgradeModeUpgradeHelp();
    @Override
    @MessageCode("62251")
    public abstract String upgradeModeRemoveHelp();
    // PAGE - REMOVE INSTALLATION
    @Override
    @MessageCode("62301")
    public abstract String removeInstallTitle();
    @Override
    @MessageCode("62302")
    public abstract String removeInstallSubHeader();
    @Override
    @MessageCode("62303")
    public abstract String removeInstallOptions();
    @Override
    @MessageCode("62304")
    public abstract String removeInstallAllFiles();
    @Override
    @MessageCode("62305")
    public abstract String removeInstallInstalledFiles();
    @Override
    @MessageCode("62350")
    public abstract String removeInstallAllFilesHelp();
    @Override
    @MessageCode("62351")
    public abstract String removeInstallInstalledFilesHelp();
    // PAGE - RE CONFIG
    @Override
    @MessageCode("62401")
    public abstract String reConfigTitle();
    @Override
    @MessageCode("62402")
    public abstract String reConfigSubHeader(Object args[]);
    @Override
    @MessageCode("62403")
    public abstract String reConfigModifyOptions();
    @Override
    @MessageCode("62404")
    public abstract String reConfigModify();
    @Override
    @MessageCode("62405")
    public abstract String reConfigRepair();
    @Override
    @MessageCode("62406")
    public abstract String reConfigRemove();
    @Override
    @MessageCode("62450")
    public abstract String reConfigModifyHelp();
    @Override
    @MessageCode("62451")
    public abstract String reConfigRepairHelp();
    @Override
    @MessageCode("62452")
    public abstract String reConfigRemoveHelp();

    //
    // Validation errors
    //
    @Override
    @MessageCode("65101")
    public abstract String licNotAgreed();
    @Override
    @MessageCode("65201")
    public abstract String hostNoHostName();
    @Override
    @MessageCode("65202")
    public abstract String hostNoRemoteUser();
    @Override
    @MessageCode("65301")
    public abstract String instDirNoPath();
    @Override
    @MessageCode("65401")
    public abstract String javaDirNoPath();
    @Override
    @MessageCode("65501")
    public abstract String compNoCompsSelected();
    @Override
    @MessageCode("65701")
    public abstract String listenerNoPort();
    @Override
    @MessageCode("65801")
    public abstract String memNoMinMem();
    @Override
    @MessageCode("65802")
    public abstract String memNoMaxMem();
    @Override
    @MessageCode("65803")
    public abstract String memNoMaxMemAs400();
    @Override
    @MessageCode("65804")
    public abstract String memMinGrtMemAs400();
    @Override
    @MessageCode("65901")
    public abstract String dtaStgSvrDirNoPath();
    @Override
    @MessageCode("66001")
    public abstract String cmdLibNoPath();
    @Override
    @MessageCode("66002")
    public abstract String djRepNoPath();
    @Override
    @MessageCode("66101")
    public abstract String oracleJdbcDirNoPath();
    @Override
    @MessageCode("66102")
    public abstract String noOracleSid();
    @Override
    @MessageCode("66103")
    public abstract String noPrefixSpecified(); 
    @Override
    @MessageCode("66201")
    public abstract String informixJdbcDirNoPath();
    @Override
    @MessageCode("66301")
    public abstract String syBaseJdbcDirNoPath();
    @Override
    @MessageCode("66401")
    public abstract String udbJdbcDirNoPath();
    @Override
    @MessageCode("66402")
    public abstract String udbLibraryDirNoPath();
    @Override
    @MessageCode("66403")
    public abstract String udbInstReqD();
    @Override
    @MessageCode("66501")
    public abstract String mvsJdbcDirNoPath();
    @Override
    @MessageCode("66502")
    public abstract String mvsLibNoPath();
    @Override
    @MessageCode("66503")
    public abstract String mvsStepLibNoPath();
    @Override
    @MessageCode("69001")
    public abstract String ikUnknownLocalHost();

    @Override
    @MessageCode("60011")
    public abstract String misDecoratedDoubleLineSeparator();
    @Override
    @MessageCode("60012")
    public abstract String misDataBaseOptions();
    @Override
    @MessageCode("60013")
    public abstract String misDecoratedSingleLineSeparator();
    @Override
    @MessageCode("60014")
    public abstract String misJdbcDrvDir();
    @Override
    @MessageCode("60015")
    public abstract String misLibPath();

    @Override
    @MessageCode("32011")
    public abstract String capEnabledOrQueNonEmp();
    // Kafka staging
    @Override
    @MessageCode("32071")
    public abstract String kakfkaStagingWriterCreated();
    
    @Override
    @MessageCode("32072")
    public abstract String kafkaStagingWriterDestroyed();
    
    @Override
    @MessageCode("32073")
    public abstract String kakfaProducerInitialised();
    
    @Override
    @MessageCode("32074")
    public abstract String kakfaProducerDestroyed();

    /**
     * This takes a single String rather than an Object[], so callers pass the value directly.
     */
    @Override
    @MessageCode("32075")
    public abstract String kafkaStagingTopicCreated(String topicName);
    
    @Override
    @MessageCode("32076")
    public abstract String kafkaStagingAllTopicCreated();
    
    @Override
    @MessageCode("32077")
    public abstract String kafkaStagingTopicAlreadyPresent();
    
    /**
     * This takes an int. A caller passes the count as a primitive, and it cannot be wrapped in an
     * Object[].
     */
    @Override
    @MessageCode("32078")
    public abstract String countKafkaProperties(int count);
    
    @Override
    @MessageCode("32079")
    public abstract String kafkaStagingEnabled(String staging);
    
    @Override
    @MessageCode("32080")
    public abstract String kafkaStagingPropertyFileNotFound(String path);

    @Override
    @MessageCode("32081")
    public abstract String kafkaStagingRequested();
    
    /**
     * This is the only lookup in the interface with two parameters. Both are ints, and the caller
     * supplies them positionally in the order declared.
     */
    @Override
    @MessageCode("32082")
    public abstract String dataRowPayloadSplit(int partition,int key);
}
