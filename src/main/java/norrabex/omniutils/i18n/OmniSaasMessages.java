package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.MessageBundle;
import com.syncsort.util.i18n.MessageCode;

@MessageBundle
public interface OmniSaasMessages extends OmniMessages
{

    /**
     * The five level labels use named codes instead of digit codes. The same five strings are
     * bound again further down by the sev* methods.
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

    /**
     * This is the only method that takes a single String instead of an Object[]. Callers pass the
     * text directly.
     */
    @Override
    @MessageCode("50001")
    String general(String text);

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
     * Methods with an Object[] parameter take their arguments as one array, not as varargs. A
     * caller with a single value still wraps it, for example new Object[] { value }. Methods
     * without a parameter take no arguments.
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
     * Codes are not declared in numeric order here: the 04xxx and 09xxx blocks follow the 5xxxx
     * ones. Look a message up by its code string, not by its position in the file.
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

    /**
     * 32051 to 32054 are declared before 32000 to 32010. The binding comes from each annotation
     * value, not from declaration order.
     */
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
     * 30012 is declared between 30005 and 30006. Its position does not change which key the method
     * is bound to.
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

    @Override
    @MessageCode("KeyNotFound")
    String keyNotFound();

    /**
     * The sev* methods reuse the five named level codes bound by infoLevel through sqlDebugLevel,
     * so each pair returns the text for one key. Changing a level code on either side splits that
     * pair.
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

    /**
     * This block runs in order from 07000 to 07157, with 07011 bound twice. Before adding a code
     * here, check that the number is not already taken by another method.
     */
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
     * Shares code 07011 with the no-argument overload below, so both overloads resolve to the same
     * message key. Only the presence of arguments differs. If one code changes, change the other
     * too, or the two overloads stop naming the same message.
     */
    @Override
    @MessageCode("07011")
    String unsupportedNullResults(Object[] objects);

    /**
     * Same code as the overload above, for callers that pass no arguments.
     */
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

    /**
     * Bound to a different code than malformedClassURL, which uses 07120, so the two methods
     * return separate messages.
     */
    @Override
    @MessageCode("07157")
    String malformedURL();
}
