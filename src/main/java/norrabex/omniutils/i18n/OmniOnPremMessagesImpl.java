package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

// Looks up localized message text by key and formats it with the given arguments.
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages,
    LocaleAware {
  /**
   * Null until the first setLocale call. Every accessor depends on it, so setLocale must be called
   * before any message is requested.
   */
  private ResourceBundle delegate = null;
  /**
   * Paired with delegate and used only to decide whether setLocale needs to load a different
   * bundle.
   */
  private Locale locale = null;

  @Override
  public void setLocale(Locale locale) {
    // Reload only when nothing is loaded yet or the locale actually changes. ObjectUtils.equals
    // treats two nulls as equal and never throws on null, so repeated calls with the same locale
    // keep the existing bundle. The delegate == null test forces the first load regardless of the
    // stored locale.
    if (delegate == null || !ObjectUtils.equals(this.locale, locale)) {
      // getBundle throws MissingResourceException if no bundle exists under this base name, and
      // NullPointerException for a null locale. Either way it throws before any assignment, so the
      // previously loaded bundle and locale stay in place. Moving or renaming the properties
      // family breaks every accessor at this point.
      delegate = ResourceBundle.getBundle(
          "omnienterprise/omniutils/i18n/OmniOnPremMessages", locale); //$NON-NLS-1$
      // Stored only after the bundle loaded, so locale always describes the bundle actually held
      // in delegate.
      this.locale = locale;
    }
  }

  /**
   * Central lookup for every accessor. The key must match a bundle key exactly, and params fill
   * {0}, {1}, … in order. Placeholders with no matching argument are not an error: MessageFormat
   * copies them through literally, so a pattern "Host {0} on {1}" with one argument "h1" yields
   * "Host h1 on {1}".
   */
  private String getMessage(String code, Object... params) {
    // Apostrophes are quote characters in MessageFormat patterns, so the bundle text must double
    // them. "can''t" renders as "can't", while a lone "can't" renders as "cant". This applies to
    // argument-free messages too, since every text goes through this call. A literal "{" must
    // likewise be quoted as '{'.
    return MessageFormat.format(delegate.getString(code), params);
  }

  @Override
  public String infoLevel() {
    // Shares its key with sevInfoLevel(). The two cannot be given different texts without
    // introducing a separate key.
    return getMessage("InfoLevel"); //$NON-NLS-1$
  }

  @Override
  public String errorLevel() {
    return getMessage("ErrorLevel"); //$NON-NLS-1$
  }

  @Override
  public String warnLevel() {
    return getMessage("WarnLevel"); //$NON-NLS-1$
  }

  @Override
  public String debugLevel() {
    return getMessage("DebugLevel"); //$NON-NLS-1$
  }

  @Override
  public String sqlDebugLevel() {
    return getMessage("SqlDebugLevel"); //$NON-NLS-1$
  }

  @Override
  public String general(String description) {
    // A single String argument becomes a one-element array and fills {0}. If the description
    // itself contains braces or apostrophes they are not reinterpreted, because only the pattern
    // is parsed.
    return getMessage("50001", description); //$NON-NLS-1$
  }

  @Override
  public String parsingDone() {
    return getMessage("50002"); //$NON-NLS-1$
  }

  @Override
  public String createObjectStream() {
    return getMessage("50003"); //$NON-NLS-1$
  }

  @Override
  public String readObjectMessage() {
    return getMessage("50004"); //$NON-NLS-1$
  }

  @Override
  public String timeStampConversion(Object[] argMsg) {
    // The Object[] is passed straight through as the varargs array, so its elements become
    // separate placeholders. {"a", "b"} fills {0}="a" and {1}="b"; it is not wrapped as a single
    // argument. A null array leaves every placeholder in the output as written.
    return getMessage("50600", argMsg); //$NON-NLS-1$
  }

  @Override
  public String dateConversion(Object[] argMsg) {
    return getMessage("50604", argMsg); //$NON-NLS-1$
  }

  @Override
  public String receiverPacketRead(Object[] argMsg) {
    return getMessage("51200", argMsg); //$NON-NLS-1$
  }

  @Override
  public String cyberarkSuccessHttpGet(Object[] argMsg) {
    return getMessage("56000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String cyberarkFailHttpGet(Object[] argMsg) {
    // Key 56001 pairs with 56000 in cyberarkSuccessHttpGet. Each method names its own key, so
    // swapping the strings would swap the texts without any error.
    return getMessage("56001", argMsg); //$NON-NLS-1$
  }

  @Override
  public String loadedKeyStore(Object[] argMsg) {
    return getMessage("56002", argMsg); //$NON-NLS-1$
  }

  @Override
  public String loadedTrustStore(Object[] argMsg) {
    return getMessage("56003", argMsg); //$NON-NLS-1$
  }

  @Override
  public String processingEXPR(Object[] argMsg) {
    return getMessage("57000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String dumpingParseTree() {
    return getMessage("57001"); //$NON-NLS-1$
  }

  @Override
  public String exprValidationStart() {
    return getMessage("57002"); //$NON-NLS-1$
  }

  @Override
  public String exprValidationEnd(Object[] argMsg) {
    return getMessage("57003", argMsg); //$NON-NLS-1$
  }

  @Override
  public String generatingEXPRCode() {
    return getMessage("57004"); //$NON-NLS-1$
  }

  @Override
  public String deletingEXPRSymbols() {
    return getMessage("57005"); //$NON-NLS-1$
  }

  @Override
  public String exprSymbol(Object[] argMsg) {
    return getMessage("57006", argMsg); //$NON-NLS-1$
  }

  @Override
  public String constructEXPRTable(Object[] argMsg) {
    return getMessage("57007", argMsg); //$NON-NLS-1$
  }

  @Override
  public String referencedColumns(Object[] argMsg) {
    return getMessage("57008", argMsg); //$NON-NLS-1$
  }

  @Override
  public String begunModelParse(Object[] argMsg) {
    // Keys are strings, so leading zeros count. "04000" and "4000" are different keys, and
    // dropping the zero yields MissingResourceException.
    return getMessage("04000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String doneModelParse(Object[] argMsg) {
    return getMessage("04001", argMsg); //$NON-NLS-1$
  }

  @Override
  public String loadLocal() {
    return getMessage("04002"); //$NON-NLS-1$
  }

  @Override
  public String loadXML() {
    return getMessage("04003"); //$NON-NLS-1$
  }

  @Override
  public String modelInfoMismatch() {
    return getMessage("04004"); //$NON-NLS-1$
  }

  @Override
  public String modelInfoInLocal(Object[] argMsg) {
    return getMessage("04005", argMsg); //$NON-NLS-1$
  }

  @Override
  public String modelInfoInXML(Object[] argMsg) {
    return getMessage("04006", argMsg); //$NON-NLS-1$
  }

  @Override
  public String networkModelFile(Object[] argMsg) {
    return getMessage("04007", argMsg); //$NON-NLS-1$
  }

  @Override
  public String dataflowModelFile(Object[] argMsg) {
    return getMessage("04008", argMsg); //$NON-NLS-1$
  }

  @Override
  public String fileDeleted(Object[] argMsg) {
    return getMessage("04009", argMsg); //$NON-NLS-1$
  }

  @Override
  public String fileNotDeleted(Object[] argMsg) {
    return getMessage("04010", argMsg); //$NON-NLS-1$
  }

  @Override
  public String begunMDOWrite() {
    return getMessage("04011"); //$NON-NLS-1$
  }

  @Override
  public String doneMDOWrite() {
    return getMessage("04012"); //$NON-NLS-1$
  }

  @Override
  public String validationError(Object[] argMsg) {
    return getMessage("09000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidJobcType(Object[] argMsg) {
    return getMessage("09001", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidNumericValue(Object[] argMsg) {
    return getMessage("09002", argMsg); //$NON-NLS-1$
  }

  @Override
  public String urlCreationError(Object[] argMsg) {
    return getMessage("09003", argMsg); //$NON-NLS-1$
  }

  @Override
  public String missingATTR(Object[] argMsg) {
    return getMessage("09004", argMsg); //$NON-NLS-1$
  }

  @Override
  public String malformedXML(Object[] argMsg) {
    return getMessage("09005", argMsg); //$NON-NLS-1$
  }

  @Override
  public String incorrectKey(Object[] argMsg) {
    return getMessage("09006", argMsg); //$NON-NLS-1$
  }

  @Override
  public String coreVerMismatch(Object[] argMsg) {
    return getMessage("09007", argMsg); //$NON-NLS-1$
  }

  @Override
  public String ioReadError(Object[] argMsg) {
    return getMessage("09008", argMsg); //$NON-NLS-1$
  }

  @Override
  public String hostNotFound(Object[] argMsg) {
    return getMessage("09009", argMsg); //$NON-NLS-1$
  }

  @Override
  public String unusableHostFound(Object[] argMsg) {
    return getMessage("09010", argMsg); //$NON-NLS-1$
  }

  @Override
  public String xmlKernelUnusable(Object[] argMsg) {
    return getMessage("09011", argMsg); //$NON-NLS-1$
  }

  @Override
  public String malformedElement(Object[] argMsg) {
    return getMessage("09012", argMsg); //$NON-NLS-1$
  }

  @Override
  public String caseMismatch(Object[] argMsg) {
    return getMessage("09013", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidDigest(Object[] argMsg) {
    return getMessage("09014", argMsg); //$NON-NLS-1$
  }

  @Override
  public String modelFileNotFound(Object[] argMsg) {
    return getMessage("09015", argMsg); //$NON-NLS-1$
  }

  @Override
  public String modelUnknownHostExc(Object[] argMsg) {
    return getMessage("09016", argMsg); //$NON-NLS-1$
  }

  @Override
  public String hostLabelNotFound(Object[] argMsg) {
    return getMessage("09017", argMsg); //$NON-NLS-1$
  }

  @Override
  public String hostExpected() {
    // Takes no arguments, so any placeholder in the bundle text for 59000 is returned literally.
    return getMessage("59000"); //$NON-NLS-1$
  }

  @Override
  public String dbmsNotSupported(Object[] argMsg) {
    return getMessage("32051", argMsg); //$NON-NLS-1$
  }

  @Override
  public String serverNotSource(Object[] argMsg) {
    return getMessage("32052", argMsg); //$NON-NLS-1$
  }

  @Override
  public String processNotFound(Object[] argMsg) {
    return getMessage("32053", argMsg); //$NON-NLS-1$
  }

  @Override
  public String serverNotFound(Object[] argMsg) {
    return getMessage("32054", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeleteErrorOnServer(Object[] argMsg) {
    return getMessage("32000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String copyRequestError() {
    return getMessage("32001"); //$NON-NLS-1$
  }

  @Override
  public String requestNotFound(Object[] argMsg) {
    return getMessage("32002", argMsg); //$NON-NLS-1$
  }

  @Override
  public String statQueryError(Object[] argMsg) {
    return getMessage("32003", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueServerNotFound(Object[] argMsg) {
    return getMessage("32004", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeletionBegun(Object[] argMsg) {
    return getMessage("32005", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeletionEnd(Object[] argMsg) {
    return getMessage("32006", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeletionBegunOnServer(Object[] argMsg) {
    return getMessage("32007", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeletionEndOnServer(Object[] argMsg) {
    return getMessage("32008", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeleteError(Object[] argMsg) {
    return getMessage("32009", argMsg); //$NON-NLS-1$
  }

  @Override
  public String queueDeletionErrorRequestActive(Object[] argMsg) {
    return getMessage("32010", argMsg); //$NON-NLS-1$
  }

  @Override
  public String errorWriteMessageFile() {
    return getMessage("30000"); //$NON-NLS-1$
  }

  @Override
  public String errorWriteMessageStream() {
    return getMessage("30001"); //$NON-NLS-1$
  }

  @Override
  public String errorMissingSubcommand() {
    return getMessage("30002"); //$NON-NLS-1$
  }

  @Override
  public String errorEmailNotActive() {
    return getMessage("30003"); //$NON-NLS-1$
  }

  @Override
  public String errorUnrecognizedSubcommand(Object[] argMsg) {
    return getMessage("30004", argMsg); //$NON-NLS-1$
  }

  @Override
  public String errorNoEmailInfo() {
    return getMessage("30005"); //$NON-NLS-1$
  }

  @Override
  public String errorEmptyBuffer() {
    // The key 30012 sits among methods for 30005–30006. Only the key string ties a method to its
    // text; position or numeric order in this file has no effect.
    return getMessage("30012"); //$NON-NLS-1$
  }

  @Override
  public String statusStartingEmail() {
    return getMessage("30006"); //$NON-NLS-1$
  }

  @Override
  public String statusStartingEmailForRefresh() {
    return getMessage("30007"); //$NON-NLS-1$
  }

  @Override
  public String statusStoppingEmail() {
    return getMessage("30008"); //$NON-NLS-1$
  }

  @Override
  public String statusStoppingEmailForRefresh() {
    return getMessage("30009"); //$NON-NLS-1$
  }

  @Override
  public String descTimeoutThread() {
    return getMessage("30010"); //$NON-NLS-1$
  }

  @Override
  public String descAlertReceiver() {
    return getMessage("30011"); //$NON-NLS-1$
  }

  @Override
  public String keyNotFound() {
    // "KeyNotFound" is an ordinary bundle entry looked up like any other. If that entry is itself
    // absent, this method throws MissingResourceException instead of returning a text.
    return getMessage("KeyNotFound"); //$NON-NLS-1$
  }

  @Override
  public String sevInfoLevel() {
    // Reads the same "InfoLevel" key as infoLevel(), so both methods always return identical text.
    // Changing that bundle entry changes both. The same holds for the other sev*Level methods and
    // their unprefixed counterparts.
    return getMessage("InfoLevel"); //$NON-NLS-1$
  }

  @Override
  public String sevErrorLevel() {
    return getMessage("ErrorLevel"); //$NON-NLS-1$
  }

  @Override
  public String sevWarnLevel() {
    return getMessage("WarnLevel"); //$NON-NLS-1$
  }

  @Override
  public String sevDebugLevel() {
    return getMessage("DebugLevel"); //$NON-NLS-1$
  }

  @Override
  public String sevSqlDebugLevel() {
    return getMessage("SqlDebugLevel"); //$NON-NLS-1$
  }

  @Override
  public String parsedCredentialConfig(Object[] argMsg) {
    return getMessage("03100", argMsg); //$NON-NLS-1$
  }

  @Override
  public String savedCredentialConfig(Object[] argMsg) {
    return getMessage("03101", argMsg); //$NON-NLS-1$
  }

  @Override
  public String passwordRotationInProgress(Object[] argMsg) {
    return getMessage("03102", argMsg); //$NON-NLS-1$
  }

  @Override
  public String receivedPasswordFromCyberArk() {
    return getMessage("03103"); //$NON-NLS-1$
  }

  @Override
  public String loadExpressionHandler(Object[] argMsg) {
    return getMessage("07000", argMsg); //$NON-NLS-1$
  }

  @Override
  public String loadExpressionClass(Object[] argMsg) {
    return getMessage("07001", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidExpressionMethod(Object[] argMsg) {
    return getMessage("07002", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidExpressionTypes(Object[] argMsg) {
    return getMessage("07003", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidLeftBoolean() {
    return getMessage("07004"); //$NON-NLS-1$
  }

  @Override
  public String invalidRightBoolean() {
    return getMessage("07005"); //$NON-NLS-1$
  }

  @Override
  public String invalidLeftNull() {
    return getMessage("07006"); //$NON-NLS-1$
  }

  @Override
  public String invalidRightNull() {
    return getMessage("07007"); //$NON-NLS-1$
  }

  @Override
  public String invalidNullUse(Object[] argMsg) {
    return getMessage("07008", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidExpressionLengths(Object[] argMsg) {
    return getMessage("07009", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionMustBeBoolean() {
    return getMessage("07010"); //$NON-NLS-1$
  }

  @Override
  public String unsupportedNullResults(Object[] argMsg) {
    return getMessage("07011", argMsg); //$NON-NLS-1$
  }

  /**
   * Uses the same key as the Object[] overload above but supplies no arguments. Any {n} in that
   * text appears verbatim, e.g. "{0}", in the result.
   */
  @Override
  public String unsupportedNullResults() {
    // With no arguments, MessageFormat still parses the pattern. A malformed brace in the 07011
    // text throws IllegalArgumentException here as well as in the overload that takes arguments.
    return getMessage("07011"); //$NON-NLS-1$
  }

  @Override
  public String invalidValNode(Object[] argMsg) {
    return getMessage("07012", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidAddOperation(Object[] argMsg) {
    return getMessage("07013", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidSubOperation(Object[] argMsg) {
    return getMessage("07014", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidMulOperation(Object[] argMsg) {
    return getMessage("07015", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidDivOperation(Object[] argMsg) {
    return getMessage("07016", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidModOperation(Object[] argMsg) {
    return getMessage("07017", argMsg); //$NON-NLS-1$
  }

  @Override
  public String divideByZero() {
    return getMessage("07018"); //$NON-NLS-1$
  }

  @Override
  public String expressionColumnNotFound(Object[] argMsg) {
    return getMessage("07019", argMsg); //$NON-NLS-1$
  }

  @Override
  public String unsupportedDataType(Object[] argMsg) {
    return getMessage("07020", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidBooleanOrLeft() {
    return getMessage("07021"); //$NON-NLS-1$
  }

  @Override
  public String invalidBooleanOrRight() {
    return getMessage("07022"); //$NON-NLS-1$
  }

  @Override
  public String invalidBooleanAndLeft() {
    return getMessage("07023"); //$NON-NLS-1$
  }

  @Override
  public String invalidBooleanAndRight() {
    return getMessage("07024"); //$NON-NLS-1$
  }

  @Override
  public String invalidBooleanNot() {
    return getMessage("07025"); //$NON-NLS-1$
  }

  @Override
  public String booleanNotAllowed() {
    return getMessage("07026"); //$NON-NLS-1$
  }

  @Override
  public String invalidMethodParam(Object[] argMsg) {
    return getMessage("07027", argMsg); //$NON-NLS-1$
  }

  @Override
  public String compilingClassNode(Object[] argMsg) {
    return getMessage("07028", argMsg); //$NON-NLS-1$
  }

  @Override
  public String codeGenerationOk(Object[] argMsg) {
    return getMessage("07029", argMsg); //$NON-NLS-1$
  }

  @Override
  public String parsingGrammarError() {
    return getMessage("07030"); //$NON-NLS-1$
  }

  @Override
  public String parsingTokenError() {
    return getMessage("07031"); //$NON-NLS-1$
  }

  @Override
  public String deleteDeMethods() {
    return getMessage("07032"); //$NON-NLS-1$
  }

  @Override
  public String deletingMethod(Object[] argMsg) {
    return getMessage("07033", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionError() {
    return getMessage("07034"); //$NON-NLS-1$
  }

  @Override
  public String beginProcessingClass(Object[] argMsg) {
    return getMessage("07035", argMsg); //$NON-NLS-1$
  }

  @Override
  public String tableParsingError(Object[] argMsg) {
    return getMessage("07036", argMsg); //$NON-NLS-1$
  }

  @Override
  public String columnParsingError(Object[] argMsg) {
    return getMessage("07037", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionMessageDetail(Object[] argMsg) {
    return getMessage("07038", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidColumnLength(Object[] argMsg) {
    return getMessage("07039", argMsg); //$NON-NLS-1$
  }

  @Override
  public String unrecognizedDatatype(Object[] argMsg) {
    return getMessage("07040", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionFileWriteError(Object[] argMsg) {
    return getMessage("07041", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionCompileError(Object[] argMsg) {
    return getMessage("07042", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionOutputReadError() {
    return getMessage("07043"); //$NON-NLS-1$
  }

  @Override
  public String javacInterrupted(Object[] argMsg) {
    return getMessage("07044", argMsg); //$NON-NLS-1$
  }

  @Override
  public String javacExecError(Object[] argMsg) {
    return getMessage("07045", argMsg); //$NON-NLS-1$
  }

  @Override
  public String exprReferencedClassNotFound(Object[] argMsg) {
    // Argument order in argMsg must match the {n} numbering in the bundle text for 07046.
    // Reordering the array silently swaps values in the message, because nothing checks count or
    // position.
    return getMessage("07046", argMsg); //$NON-NLS-1$
  }

  @Override
  public String duplicateMethod() {
    return getMessage("07047"); //$NON-NLS-1$
  }

  @Override
  public String expressionMetadataImplementationError() {
    return getMessage("07048"); //$NON-NLS-1$
  }

  @Override
  public String expressionIsEmpty() {
    return getMessage("07049"); //$NON-NLS-1$
  }

  @Override
  public String badExpressionType(Object[] argMsg) {
    return getMessage("07050", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionUnexpectedError(Object[] argMsg) {
    return getMessage("07051", argMsg); //$NON-NLS-1$
  }

  @Override
  public String literalMustBeInteger(Object[] argMsg) {
    return getMessage("07052", argMsg); //$NON-NLS-1$
  }

  @Override
  public String operandOutOfRange(Object[] argMsg) {
    return getMessage("07053", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionHandlerInitializing() {
    return getMessage("07054"); //$NON-NLS-1$
  }

  @Override
  public String compileErrorAdvice() {
    return getMessage("07055"); //$NON-NLS-1$
  }

  @Override
  public String targetTypeIncompatible(Object[] argMsg) {
    return getMessage("07056", argMsg); //$NON-NLS-1$
  }

  @Override
  public String parameterNotRightType(Object[] argMsg) {
    return getMessage("07057", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionClassNotFoundAtLoading(Object[] argMsg) {
    return getMessage("07058", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionMethodNotFound(Object[] argMsg) {
    return getMessage("07059", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionMethodSecurity(Object[] argMsg) {
    return getMessage("07060", argMsg); //$NON-NLS-1$
  }

  @Override
  public String conditionExpression() {
    return getMessage("07061"); //$NON-NLS-1$
  }

  @Override
  public String resultExpression() {
    return getMessage("07062"); //$NON-NLS-1$
  }

  @Override
  public String procedureExpression() {
    return getMessage("07063"); //$NON-NLS-1$
  }

  @Override
  public String listProcedureExpressions(Object[] argMsg) {
    return getMessage("07064", argMsg); //$NON-NLS-1$
  }

  @Override
  public String availableProcedures() {
    return getMessage("07065"); //$NON-NLS-1$
  }

  @Override
  public String expressionIdentifierUndefined(Object[] argMsg) {
    return getMessage("07066", argMsg); //$NON-NLS-1$
  }

  @Override
  public String expressionInError(Object[] argMsg) {
    return getMessage("07067", argMsg); //$NON-NLS-1$
  }

  @Override
  public String returnStatementError(Object[] argMsg) {
    return getMessage("07068", argMsg); //$NON-NLS-1$
  }

  @Override
  public String variableAlreadyDefined(Object[] argMsg) {
    return getMessage("07069", argMsg); //$NON-NLS-1$
  }

  @Override
  public String missingReturnStatement() {
    return getMessage("07070"); //$NON-NLS-1$
  }

  @Override
  public String ifStatementMustBeBoolean(Object[] argMsg) {
    return getMessage("07071", argMsg); //$NON-NLS-1$
  }

  @Override
  public String whileMustBeBoolean(Object[] argMsg) {
    return getMessage("07072", argMsg); //$NON-NLS-1$
  }

  @Override
  public String lastStatementNotAReturn() {
    return getMessage("07073"); //$NON-NLS-1$
  }

  @Override
  public String variableInitError(Object[] argMsg) {
    return getMessage("07074", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidDateFormat(Object[] argMsg) {
    return getMessage("07075", argMsg); //$NON-NLS-1$
  }

  @Override
  public String doWhileMustBeBoolean(Object[] argMsg) {
    return getMessage("07076", argMsg); //$NON-NLS-1$
  }

  @Override
  public String forConditionMustBeBoolean(Object[] argMsg) {
    return getMessage("07077", argMsg); //$NON-NLS-1$
  }

  @Override
  public String forInitMustBeAssign(Object[] argMsg) {
    return getMessage("07078", argMsg); //$NON-NLS-1$
  }

  @Override
  public String forUpdateMustBeAssign(Object[] argMsg) {
    return getMessage("07079", argMsg); //$NON-NLS-1$
  }

  @Override
  public String assignMustBeVariable(Object[] argMsg) {
    return getMessage("07080", argMsg); //$NON-NLS-1$
  }

  @Override
  public String variableIsColumn(Object[] argMsg) {
    return getMessage("07081", argMsg); //$NON-NLS-1$
  }

  @Override
  public String switchMustBeInt(Object[] argMsg) {
    return getMessage("07082", argMsg); //$NON-NLS-1$
  }

  @Override
  public String returnMustHaveValue() {
    return getMessage("07083"); //$NON-NLS-1$
  }

  @Override
  public String statementIsUnreachable(Object[] argMsg) {
    return getMessage("07084", argMsg); //$NON-NLS-1$
  }

  @Override
  public String caseMustBeInt(Object[] argMsg) {
    return getMessage("07085", argMsg); //$NON-NLS-1$
  }

  @Override
  public String usingNullsAllowedColumn(Object[] argMsg) {
    return getMessage("07086", argMsg); //$NON-NLS-1$
  }

  @Override
  public String nullConvertRequiredColumn(Object[] argMsg) {
    return getMessage("07087", argMsg); //$NON-NLS-1$
  }

  @Override
  public String nullConvertBadType(Object[] argMsg) {
    return getMessage("07088", argMsg); //$NON-NLS-1$
  }

  @Override
  public String nullConvertInputsNotNull(Object[] argMsg) {
    return getMessage("07089", argMsg); //$NON-NLS-1$
  }

  @Override
  public String dateFormatRuntimeError(Object[] argMsg) {
    return getMessage("07090", argMsg); //$NON-NLS-1$
  }

  @Override
  public String substringRuntimeError(Object[] argMsg) {
    return getMessage("07091", argMsg); //$NON-NLS-1$
  }

  @Override
  public String substringRuntimeError2(Object[] argMsg) {
    return getMessage("07092", argMsg); //$NON-NLS-1$
  }

  @Override
  public String conditionRuntimeError(Object[] argMsg) {
    return getMessage("07093", argMsg); //$NON-NLS-1$
  }

  @Override
  public String resultRuntimeError(Object[] argMsg) {
    return getMessage("07094", argMsg); //$NON-NLS-1$
  }

  @Override
  public String numericRuntimeError() {
    return getMessage("07095"); //$NON-NLS-1$
  }

  @Override
  public String characterRuntimeError() {
    return getMessage("07096"); //$NON-NLS-1$
  }

  @Override
  public String nanRuntimeError() {
    return getMessage("07097"); //$NON-NLS-1$
  }

  @Override
  public String assignNotCompatible(Object[] argMsg) {
    return getMessage("07098", argMsg); //$NON-NLS-1$
  }

  @Override
  public String notNullsInProcedure(Object[] argMsg) {
    return getMessage("07099", argMsg); //$NON-NLS-1$
  }

  @Override
  public String errorGeneratingProcedure(Object[] argMsg) {
    return getMessage("07100", argMsg); //$NON-NLS-1$
  }

  @Override
  public String inputArgCanNotBeSet(Object[] argMsg) {
    return getMessage("07101", argMsg); //$NON-NLS-1$
  }

  @Override
  public String substringStartIsZero() {
    return getMessage("07102"); //$NON-NLS-1$
  }

  @Override
  public String invalidNullResult() {
    return getMessage("07103"); //$NON-NLS-1$
  }

  @Override
  public String invalidColumnReference(Object[] argMsg) {
    return getMessage("07104", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidTrimType(Object[] argMsg) {
    return getMessage("07105", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidTrimChar(Object[] argMsg) {
    return getMessage("07106", argMsg); //$NON-NLS-1$
  }

  @Override
  public String assignmentNotAllowed() {
    return getMessage("07107"); //$NON-NLS-1$
  }

  @Override
  public String postfixNotUsedWithName(Object[] argMsg) {
    return getMessage("07108", argMsg); //$NON-NLS-1$
  }

  @Override
  public String postfixColumnIllegal(Object[] argMsg) {
    return getMessage("07109", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidConversionTable(Object[] argMsg) {
    return getMessage("07110", argMsg); //$NON-NLS-1$
  }

  @Override
  public String externalMethodNotFound(Object[] argMsg) {
    return getMessage("07111", argMsg); //$NON-NLS-1$
  }

  @Override
  public String incompatibleModelName(Object[] argMsg) {
    return getMessage("07112", argMsg); //$NON-NLS-1$
  }

  @Override
  public String systemMethodNotFound(Object[] argMsg) {
    return getMessage("07113", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidColumnScale(Object[] argMsg) {
    return getMessage("07114", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidUpdateBeforeValue(Object[] argMsg) {
    return getMessage("07115", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidLikeDatatype(Object[] argMsg) {
    return getMessage("07116", argMsg); //$NON-NLS-1$
  }

  @Override
  public String nullNotAllowedInAList(Object[] argMsg) {
    return getMessage("07117", argMsg); //$NON-NLS-1$
  }

  @Override
  public String noBooleanReturn() {
    return getMessage("07118"); //$NON-NLS-1$
  }

  @Override
  public String valueMustBeInteger(Object[] argMsg) {
    return getMessage("07119", argMsg); //$NON-NLS-1$
  }

  @Override
  public String malformedClassURL() {
    return getMessage("07120"); //$NON-NLS-1$
  }

  @Override
  public String sessionClassPath(Object[] argMsg) {
    return getMessage("07121", argMsg); //$NON-NLS-1$
  }

  @Override
  public String invalidEscapeUse(Object[] argMsg) {
    return getMessage("07122", argMsg); //$NON-NLS-1$
  }

  @Override
  public String datetimeRuntimeError() {
    return getMessage("07123"); //$NON-NLS-1$
  }

  @Override
  public String datetimeInvalidError(Object[] argMsg) {
    return getMessage("07124", argMsg); //$NON-NLS-1$
  }

  @Override
  public String originalException(Object[] argMsg) {
    // The argument array is used as given. Any element that is itself a String with braces is
    // inserted as plain text, not parsed as a pattern.
    return getMessage("07125", argMsg); //$NON-NLS-1$
  }

  @Override
  public String valueNullTgtNotNull(Object[] argMsg) {
    return getMessage("07126", argMsg); //$NON-NLS-1$
  }

  @Override
  public String substituteNullValue() {
    // The text for 07127 is formatted with no arguments. Placeholders in it are returned as
    // written, and apostrophes still follow MessageFormat quoting.
    return getMessage("07127"); //$NON-NLS-1$
  }

/*
 * Maps each message method of OmniOnPremMessages to a fixed five-digit key and returns getMessage
 * for that key. getMessage is not declared in this class, and the class extends no class but
 * Object, so it must be a default method of one of the two interfaces it implements. Methods that
 * take an Object[] pass the array on unchanged; methods without arguments call the one-argument
 * getMessage form. The key string alone decides which text comes back, so changing a key changes
 * the message a caller sees.
 */
  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#illegalCopyMethod(java.lang.Object[])
   */
  @Override
  public java.lang.String illegalCopyMethod(final java.lang.Object[] args) {
    // Starts a run that climbs one key per method, with no gaps, from 07128 here to 07171 at
    // copyJustifyPadChar.
    return getMessage("07128", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidScaleType(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String invalidScaleType(final java.lang.Object[] args) {
    return getMessage("07129", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidRoundingScale(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String invalidRoundingScale(final java.lang.Object[] args) {
    return getMessage("07130", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidJustifyFlag(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String invalidJustifyFlag(final java.lang.Object[] args) {
    return getMessage("07131", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#javacCommandUse(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String javacCommandUse(final java.lang.Object[] args) {
    return getMessage("07132", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#illegalUseOfProcedure()
   */
  @Override
  public java.lang.String illegalUseOfProcedure() {
    // Passes no argument array, unlike the neighbouring methods, so whatever text 07133 holds is
    // returned without values supplied by the caller.
    return getMessage("07133");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionHasNullValue(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String expressionHasNullValue(final java.lang.Object[] args) {
    return getMessage("07134", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#conditionReturnsFalse()
   */
  @Override
  public java.lang.String conditionReturnsFalse() {
    return getMessage("07135");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionPrintDataRow(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String expressionPrintDataRow(final java.lang.Object[] args) {
    return getMessage("07136", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionBeingProcessed(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String expressionBeingProcessed(final java.lang.Object[] args) {
    return getMessage("07137", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionHasNoColumn()
   */
  @Override
  public java.lang.String expressionHasNoColumn() {
    return getMessage("07138");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionHasColumns()
   */
  @Override
  public java.lang.String expressionHasColumns() {
    return getMessage("07139");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionColumnValue(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String expressionColumnValue(final java.lang.Object[] args) {
    return getMessage("07140", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionOldValues()
   */
  @Override
  public java.lang.String expressionOldValues() {
    return getMessage("07141");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionNewValues()
   */
  @Override
  public java.lang.String expressionNewValues() {
    return getMessage("07142");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidTrimName(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String invalidTrimName(final java.lang.Object[] args) {
    return getMessage("07143", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#trimTypeWarn(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String trimTypeWarn(final java.lang.Object[] args) {
    return getMessage("07144", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidGmtTime1(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String invalidGmtTime1(final java.lang.Object[] args) {
    return getMessage("07145", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidGmtTime2(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String invalidGmtTime2(final java.lang.Object[] args) {
    return getMessage("07146", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#gmtOffsetFormat()
   */
  @Override
  public java.lang.String gmtOffsetFormat() {
    return getMessage("07147");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#offsetMustBeLiteral(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String offsetMustBeLiteral(final java.lang.Object[] args) {
    return getMessage("07148", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#offsetBadFormat(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String offsetBadFormat(final java.lang.Object[] args) {
    return getMessage("07149", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#offsetMustBeNumeric(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String offsetMustBeNumeric(final java.lang.Object[] args) {
    return getMessage("07150", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#offsetHoursError(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String offsetHoursError(final java.lang.Object[] args) {
    return getMessage("07151", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#offsetMinutesError(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String offsetMinutesError(final java.lang.Object[] args) {
    return getMessage("07152", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidDelimPosition(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String invalidDelimPosition(final java.lang.Object[] args) {
    return getMessage("07153", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#notEnoughMemory()
   */
  @Override
  public java.lang.String notEnoughMemory() {
    return getMessage("07154");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#versionMismatch(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String versionMismatch(final java.lang.Object[] args) {
    return getMessage("07155", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#versionMatch(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String versionMatch(final java.lang.Object[] args) {
    return getMessage("07156", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#malformedURL()
   */
  @Override
  public java.lang.String malformedURL() {
    return getMessage("07157");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#ambiguousColumn(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String ambiguousColumn(final java.lang.Object[] args) {
    return getMessage("07158", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#classFileWriteProblem(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String classFileWriteProblem(final java.lang.Object[] args) {
    return getMessage("07159", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#expressionSummaryParseError
   * ()
   */
  @Override
  public java.lang.String expressionSummaryParseError() {
    return getMessage("07160");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#constructJoin(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String constructJoin(final java.lang.Object[] args) {
    return getMessage("07161", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#joinSqlStatement(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String joinSqlStatement(final java.lang.Object[] args) {
    return getMessage("07162", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * methodNotAllowedInProcedure(java.lang.Object[])
   */
  @Override
  public java.lang.String methodNotAllowedInProcedure(final java.lang.Object[] args) {
    return getMessage("07163", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#codePointNotValid(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String codePointNotValid(final java.lang.Object[] args) {
    return getMessage("07164", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#codePointIsNegative(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String codePointIsNegative(final java.lang.Object[] args) {
    return getMessage("07165", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidCodepointRange(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String invalidCodepointRange(final java.lang.Object[] args) {
    return getMessage("07166", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#invalidNegativeValue(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String invalidNegativeValue(final java.lang.Object[] args) {
    return getMessage("07167", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#newCodepointSameAsOld(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String newCodepointSameAsOld(final java.lang.Object[] args) {
    return getMessage("07168", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#unicodeLiteralNotAllowed(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String unicodeLiteralNotAllowed(final java.lang.Object[] args) {
    return getMessage("07169", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#unicodeBackslashInvalid(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String unicodeBackslashInvalid(final java.lang.Object[] args) {
    return getMessage("07170", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#copyJustifyPadChar(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String copyJustifyPadChar(final java.lang.Object[] args) {
    return getMessage("07171", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#logOnFailedEncryption()
   */
  @Override
  public java.lang.String logOnFailedEncryption() {
    // 07910 lies outside the 07128-07171 run above it. A new message meant for that run would
    // continue from 07172.
    return getMessage("07910");
  }

  // ---------------
  // 08100 series are for credential service
  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#credentialConfigReadError(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String credentialConfigReadError(final java.lang.Object[] args) {
    // The comment above assigns the 08100 series to the credential service. The CyberArk, HTTP
    // client, TLS and decryption messages below all draw from it.
    return getMessage("08100", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#credentialConfigParseError
   * (java.lang.Object[])
   */
  @Override
  public java.lang.String credentialConfigParseError(final java.lang.Object[] args) {
    return getMessage("08101", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#credentialConfigWriteError
   * (java.lang.Object[])
   */
  @Override
  public java.lang.String credentialConfigWriteError(final java.lang.Object[] args) {
    return getMessage("08102", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * unknownCredentialConfigType(java.lang.Object[])
   */
  @Override
  public java.lang.String unknownCredentialConfigType(final java.lang.Object[] args) {
    return getMessage("08103", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#unknownHostCyberArkCall(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String unknownHostCyberArkCall(final java.lang.Object[] args) {
    return getMessage("08104", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#failedCyberArkCall(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String failedCyberArkCall(final java.lang.Object[] args) {
    return getMessage("08105", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#unableToCloseHttpClient()
   */
  @Override
  public java.lang.String unableToCloseHttpClient() {
    return getMessage("08106");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#timedOutPasswordRotation()
   */
  @Override
  public java.lang.String timedOutPasswordRotation() {
    return getMessage("08107");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#cyberArkErrorResponse(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String cyberArkErrorResponse(final java.lang.Object[] args) {
    return getMessage("08108", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#cyberArkParseResponseFailure
   * ()
   */
  @Override
  public java.lang.String cyberArkParseResponseFailure() {
    return getMessage("08109");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#httpTlsInitFailure(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String httpTlsInitFailure(final java.lang.Object[] args) {
    return getMessage("08110", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#trustSelfSignedCertWarn()
   */
  @Override
  public java.lang.String trustSelfSignedCertWarn() {
    return getMessage("08111");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#logOnFailedCyberArk()
   */
  @Override
  public java.lang.String logOnFailedCyberArk() {
    return getMessage("08112");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#decryptionFailed()
   */
  @Override
  public java.lang.String decryptionFailed() {
    // 08117 sits out of numeric order, between 08112 and 08113. Lookup goes by key value, so
    // position in this file has no effect. Among the keys used here, the next free one in this
    // series is 08118.
    return getMessage("08117");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#badCyberArkURL(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String badCyberArkURL(final java.lang.Object[] args) {
    return getMessage("08113", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#missingConfigFile(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String missingConfigFile(final java.lang.Object[] args) {
    return getMessage("08114", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#cannotGetCredentialService
   * ()
   */
  @Override
  public java.lang.String cannotGetCredentialService() {
    return getMessage("08115");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#cyberArkUnknownResponse(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String cyberArkUnknownResponse(final java.lang.Object[] args) {
    return getMessage("08116", args);
  }

  // ---------------
  // 02600 - 02615 are for informational messages for the installer
  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationStarted()
   */
  @Override
  public java.lang.String installationStarted() {
    // Shares key 02600 with installationBegin, but passes no arguments while installationBegin
    // does. Any edit to the 02600 text affects both methods, so that text must read sensibly on
    // either path.
    return getMessage("02600"); // using first number of this block
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationFailed()
   */
  @Override
  public java.lang.String installationFailed() {
    // Shares key 07600 with installationFail, which passes arguments while this method passes
    // none. Editing the 07600 text changes both messages.
    return getMessage("07600"); // using first number of this block
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationBegin(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String installationBegin(final java.lang.Object[] args) {
    return getMessage("02600", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationEnded(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String installationEnded(final java.lang.Object[] args) {
    return getMessage("02601", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationReadingProperties
   * (java.lang.Object[])
   */
  @Override
  public java.lang.String installationReadingProperties(final java.lang.Object[] args) {
    return getMessage("02602", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationInitialing()
   */
  @Override
  public java.lang.String installationInitialing() {
    return getMessage("02603");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationCreatingDir(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String installationCreatingDir(final java.lang.Object[] args) {
    return getMessage("02604", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationCopyFile(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String installationCopyFile(final java.lang.Object[] args) {
    return getMessage("02605", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationSaveFile(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String installationSaveFile(final java.lang.Object[] args) {
    return getMessage("02606", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationArchive1()
   */
  @Override
  public java.lang.String installationArchive1() {
    return getMessage("02607");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationMetabase()
   */
  @Override
  public java.lang.String installationMetabase() {
    return getMessage("02608");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationCreateConfigFile()
   */
  @Override
  public java.lang.String installationCreateConfigFile() {
    return getMessage("02609");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationPopulateMetabase()
   */
  @Override
  public java.lang.String installationPopulateMetabase() {
    return getMessage("02610");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationExecutingSQL(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String installationExecutingSQL(final java.lang.Object[] args) {
    return getMessage("02611", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationRemoving()
   */
  @Override
  public java.lang.String installationRemoving() {
    return getMessage("02612");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationReadVerificationLog (java.lang.Object[])
   */
  @Override
  public java.lang.String installationReadVerificationLog(final java.lang.Object[] args) {
    return getMessage("02613", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationVerificationDone()
   */
  @Override
  public java.lang.String installationVerificationDone() {
    return getMessage("02614");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationVerificationBegin()
   */
  @Override
  public java.lang.String installationVerificationBegin() {
    // 02615 closes the 02600-02615 informational block named in the comment above. All 16 keys in
    // the block are taken, so a new installer informational message needs a key outside it.
    return getMessage("02615");
  }

  // ---------------
  // 07600 - 07608 are for error messages for the installer
  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#installationFail(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String installationFail(final java.lang.Object[] args) {
    // The first key of the installer error block, also returned by installationFailed.
    return getMessage("07600", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationCreateDirFailed(java.lang.Object[])
   */
  @Override
  public java.lang.String installationCreateDirFailed(final java.lang.Object[] args) {
    return getMessage("07601", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationKernelInstallPropertiesNotFound()
   */
  @Override
  public java.lang.String installationKernelInstallPropertiesNotFound() {
    return getMessage("07602");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#connectFail()
   */
  @Override
  public java.lang.String connectFail() {
    return getMessage("07603");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installFileNotFoundVerificationNotStart(java.lang.Object[])
   */
  @Override
  public java.lang.String installFileNotFoundVerificationNotStart(
      final java.lang.Object[] args) {
    return getMessage("07604", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationVerificationIncomplete()
   */
  @Override
  public java.lang.String installationVerificationIncomplete() {
    return getMessage("07605");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationFileNotFoundError(java.lang.Object[])
   */
  @Override
  public java.lang.String installationFileNotFoundError(final java.lang.Object[] args) {
    return getMessage("07606", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * installationVerificationFailed(java.lang.Object[])
   */
  @Override
  public java.lang.String installationVerificationFailed(final java.lang.Object[] args) {
    return getMessage("07607", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages
   * #installationErrorResponseInProcessing()
   */
  @Override
  public java.lang.String installationErrorResponseInProcessing() {
    // 07608 closes the 07600-07608 error block. All nine keys in the block are already used by the
    // methods above.
    return getMessage("07608");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainStarted(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String mainStarted(final java.lang.Object[] args) {
    // The main informational keys run from 10000 here to 10009 at msgQueueFull. The related error
    // keys start at 15000.
    return getMessage("10000", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainKernelActive(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String mainKernelActive(final java.lang.Object[] args) {
    return getMessage("10001", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainExecutingCommand(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String mainExecutingCommand(final java.lang.Object[] args) {
    return getMessage("10002", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#descOmniListenerMain()
   */
  @Override
  public java.lang.String descOmniListenerMain() {
    return getMessage("10003");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainListeningOn(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String mainListeningOn(final java.lang.Object[] args) {
    return getMessage("10004", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainGotConnection(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String mainGotConnection(final java.lang.Object[] args) {
    return getMessage("10005", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#noKernelRunning()
   */
  @Override
  public java.lang.String noKernelRunning() {
    return getMessage("10006");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#startingKernel(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String startingKernel(final java.lang.Object[] args) {
    return getMessage("10007", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#listenerHostnameMatch(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String listenerHostnameMatch(final java.lang.Object[] args) {
    return getMessage("10008", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#msgQueueFull(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String msgQueueFull(final java.lang.Object[] args) {
    return getMessage("10009", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainUsage()
   */
  @Override
  public java.lang.String mainUsage() {
    // Opens the 15000 series, which runs consecutively to 15014 at listenerHostNameNoMatch.
    return getMessage("15000");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainSecondArgErr()
   */
  @Override
  public java.lang.String mainSecondArgErr() {
    return getMessage("15001");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainThirdArgErr()
   */
  @Override
  public java.lang.String mainThirdArgErr() {
    return getMessage("15002");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainListenFail(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String mainListenFail(final java.lang.Object[] args) {
    return getMessage("15003", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainCannotStart(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String mainCannotStart(final java.lang.Object[] args) {
    return getMessage("15004", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainInterruptedStart(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String mainInterruptedStart(final java.lang.Object[] args) {
    return getMessage("15005", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainTimedOutStart(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String mainTimedOutStart(final java.lang.Object[] args) {
    return getMessage("15006", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainStartCMDError(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String mainStartCMDError(final java.lang.Object[] args) {
    return getMessage("15007", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#couldNotAutoStartKernel(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String couldNotAutoStartKernel(final java.lang.Object[] args) {
    return getMessage("15008", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainConflictingNames(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String mainConflictingNames(final java.lang.Object[] args) {
    return getMessage("15009", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainShitKMissingModelName()
   */
  @Override
  public java.lang.String mainShitKMissingModelName() {
    // The method name is kept exactly as the OmniOnPremMessages signature declares it, because
    // @Override requires a matching name.
    return getMessage("15010");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainGetHostFail()
   */
  @Override
  public java.lang.String mainGetHostFail() {
    return getMessage("15011");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#mainUnsupportedJavaVersion(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String mainUnsupportedJavaVersion(final java.lang.Object[] args) {
    return getMessage("15012", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#noMachineHostname(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String noMachineHostname(final java.lang.Object[] args) {
    return getMessage("15013", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#listenerHostNameNoMatch(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String listenerHostNameNoMatch(final java.lang.Object[] args) {
    return getMessage("15014", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStartScan(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csStartScan(final java.lang.Object[] args) {
    // Keys must stay string literals because the leading zeros are part of the key. Written as a
    // Java int literal, 00400 is octal and equals 256, and 05409 would not compile because 9 is
    // not an octal digit.
    return getMessage("00400", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csConnectingToDBMS(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csConnectingToDBMS(final java.lang.Object[] args) {
    return getMessage("00401", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csConnectedToDBMS(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csConnectedToDBMS(final java.lang.Object[] args) {
    return getMessage("00402", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDedServerConnection()
   */
  @Override
  public java.lang.String csDedServerConnection() {
    return getMessage("00403");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csWriterInterrupt()
   */
  @Override
  public java.lang.String csWriterInterrupt() {
    return getMessage("00404");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csClearTran(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csClearTran(final java.lang.Object[] args) {
    return getMessage("00405", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csPipeInterrupt(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csPipeInterrupt(final java.lang.Object[] args) {
    return getMessage("00406", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csSQL(java.lang.Object[])
   */
  @Override
  public java.lang.String csSQL(final java.lang.Object[] args) {
    return getMessage("00407", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDelArchiveLog()
   */
  @Override
  public java.lang.String csDelArchiveLog() {
    return getMessage("00408");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCleanerInterrupt()
   */
  @Override
  public java.lang.String csCleanerInterrupt() {
    return getMessage("00409");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csArchivedLogDeleted(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csArchivedLogDeleted(final java.lang.Object[] args) {
    return getMessage("00410", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csArchivedLogDeleteFailed(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String csArchivedLogDeleteFailed(final java.lang.Object[] args) {
    return getMessage("00411", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStartCSThread(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csStartCSThread(final java.lang.Object[] args) {
    return getMessage("00412", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csShutdownCSThread(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csShutdownCSThread(final java.lang.Object[] args) {
    return getMessage("00413", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStartCSProcess(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csStartCSProcess(final java.lang.Object[] args) {
    return getMessage("00414", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCsProcessStarted(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csCsProcessStarted(final java.lang.Object[] args) {
    return getMessage("00415", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * csCsProcessAlreadyActive(java.lang.Object[])
   */
  @Override
  public java.lang.String csCsProcessAlreadyActive(final java.lang.Object[] args) {
    return getMessage("00416", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNoCsStartupRequired(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csNoCsStartupRequired(final java.lang.Object[] args) {
    return getMessage("00417", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDescCsMonitor(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csDescCsMonitor(final java.lang.Object[] args) {
    return getMessage("00418", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStartJMProcess()
   */
  @Override
  public java.lang.String csStartJMProcess() {
    return getMessage("00419");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMProcessStarted()
   */
  @Override
  public java.lang.String csJMProcessStarted() {
    return getMessage("00420");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStopJMProcess()
   */
  @Override
  public java.lang.String csStopJMProcess() {
    return getMessage("00421");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMProcessStopped()
   */
  @Override
  public java.lang.String csJMProcessStopped() {
    return getMessage("00422");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDescJMMonitor(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csDescJMMonitor(final java.lang.Object[] args) {
    return getMessage("00423", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csSkipOpenTrans()
   */
  @Override
  public java.lang.String csSkipOpenTrans() {
    return getMessage("00424");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStopCsProcess(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csStopCsProcess(final java.lang.Object[] args) {
    return getMessage("00425", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCurrentLog(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csCurrentLog(final java.lang.Object[] args) {
    return getMessage("00426", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNotDeleted()
   */
  @Override
  public java.lang.String csNotDeleted() {
    return getMessage("00427");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csFileNotFound(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csFileNotFound(final java.lang.Object[] args) {
    return getMessage("00428", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csReadOpenTran(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csReadOpenTran(final java.lang.Object[] args) {
    return getMessage("00429", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csTranExpired(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csTranExpired(final java.lang.Object[] args) {
    return getMessage("00430", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCantExpireTran(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csCantExpireTran(final java.lang.Object[] args) {
    return getMessage("00431", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csSkipRowMinimumScan(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csSkipRowMinimumScan(final java.lang.Object[] args) {
    return getMessage("00432", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csParm(java.lang.Object[])
   */
  @Override
  public java.lang.String csParm(final java.lang.Object[] args) {
    return getMessage("00433", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csAckShutdownServer(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csAckShutdownServer(final java.lang.Object[] args) {
    return getMessage("00434", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csRequestActive(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csRequestActive(final java.lang.Object[] args) {
    return getMessage("00435", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csExceededTranCacheSize(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String csExceededTranCacheSize(final java.lang.Object[] args) {
    return getMessage("00436", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csLoggroupAdded(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csLoggroupAdded(final java.lang.Object[] args) {
    return getMessage("00437", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csMaxTablesInFilter(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csMaxTablesInFilter(final java.lang.Object[] args) {
    return getMessage("00438", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csLoggroupDropped(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csLoggroupDropped(final java.lang.Object[] args) {
    return getMessage("00439", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csRelDisable(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csRelDisable(final java.lang.Object[] args) {
    return getMessage("00440", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csRelEnable(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csRelEnable(final java.lang.Object[] args) {
    return getMessage("00441", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInitWait()
   */
  @Override
  public java.lang.String csInitWait() {
    // 00442 ends the consecutive 00400-00442 cs informational run.
    return getMessage("00442");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDBMSConnectionFailed(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String csDBMSConnectionFailed(final java.lang.Object[] args) {
    // The cs error keys start at 05400, 5000 above the cs informational keys that start at 00400.
    // The same 5000 gap separates 00800/05800 for prep, 02600/07600 for the installer and
    // 10000/15000 for main.
    return getMessage("05400", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInitializationFailed(java
   * .lang.Object[])
   */
  @Override
  public java.lang.String csInitializationFailed(final java.lang.Object[] args) {
    return getMessage("05401", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStopTableCaptureFailed()
   */
  @Override
  public java.lang.String csStopTableCaptureFailed() {
    return getMessage("05402");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * csStartTableCaptureFailed()
   */
  @Override
  public java.lang.String csStartTableCaptureFailed() {
    return getMessage("05403");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csOracleCSNotStarted()
   */
  @Override
  public java.lang.String csOracleCSNotStarted() {
    return getMessage("05404");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDBIsNotArchived()
   */
  @Override
  public java.lang.String csDBIsNotArchived() {
    return getMessage("05405");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csMissingLogInfo(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csMissingLogInfo(final java.lang.Object[] args) {
    return getMessage("05406", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNotEnableAllTables()
   */
  @Override
  public java.lang.String csNotEnableAllTables() {
    return getMessage("05407");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNotDisableAllTables()
   */
  @Override
  public java.lang.String csNotDisableAllTables() {
    return getMessage("05408");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidCsName(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidCsName(final java.lang.Object[] args) {
    return getMessage("05409", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csShutdownFailed(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csShutdownFailed(final java.lang.Object[] args) {
    return getMessage("05410", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStatusQueryFailed(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csStatusQueryFailed(final java.lang.Object[] args) {
    return getMessage("05411", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStartFailed(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csStartFailed(final java.lang.Object[] args) {
    return getMessage("05412", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidSequence(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csInvalidSequence(final java.lang.Object[] args) {
    return getMessage("05413", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * csCaptureEnableNotPermitted()
   */
  @Override
  public java.lang.String csCaptureEnableNotPermitted() {
    return getMessage("05414");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csAllTablesNotEnables()
   */
  @Override
  public java.lang.String csAllTablesNotEnables() {
    return getMessage("05415");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * csQueryReturnedNoRedoLogs()
   */
  @Override
  public java.lang.String csQueryReturnedNoRedoLogs() {
    return getMessage("05416");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNoRedoLogForScan(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csNoRedoLogForScan(final java.lang.Object[] args) {
    return getMessage("05417", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMStatusQueryFailed(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csJMStatusQueryFailed(final java.lang.Object[] args) {
    return getMessage("05418", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMStartFailed(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csJMStartFailed(final java.lang.Object[] args) {
    return getMessage("05419", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMStopFailed(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csJMStopFailed(final java.lang.Object[] args) {
    return getMessage("05420", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csMaxFatalErrors()
   */
  @Override
  public java.lang.String csMaxFatalErrors() {
    return getMessage("05421");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCsMonitorStopped()
   */
  @Override
  public java.lang.String csCsMonitorStopped() {
    return getMessage("05422");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csJMMonitorStopped(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csJMMonitorStopped(final java.lang.Object[] args) {
    return getMessage("05423", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInternalCSStopped(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csInternalCSStopped(final java.lang.Object[] args) {
    return getMessage("05424", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidCoupler(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidCoupler(final java.lang.Object[] args) {
    return getMessage("05425", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csDoesNotExist(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csDoesNotExist(final java.lang.Object[] args) {
    return getMessage("05426", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCsMonitorSuspended(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csCsMonitorSuspended(final java.lang.Object[] args) {
    return getMessage("05427", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csCsStartTimeout(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csCsStartTimeout(final java.lang.Object[] args) {
    return getMessage("05428", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csOpenLogFailed(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csOpenLogFailed(final java.lang.Object[] args) {
    return getMessage("05429", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csLogNotFound(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csLogNotFound(final java.lang.Object[] args) {
    return getMessage("05430", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csResourceBusy(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csResourceBusy(final java.lang.Object[] args) {
    return getMessage("05431", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidLogId(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidLogId(final java.lang.Object[] args) {
    return getMessage("05432", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidScanRange()
   */
  @Override
  public java.lang.String csInvalidScanRange() {
    return getMessage("05433");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csRedoCorruption(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csRedoCorruption(final java.lang.Object[] args) {
    return getMessage("05434", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidRowType(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidRowType(final java.lang.Object[] args) {
    return getMessage("05435", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csTableDropped(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csTableDropped(final java.lang.Object[] args) {
    return getMessage("05436", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidLogGroupName(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csInvalidLogGroupName(final java.lang.Object[] args) {
    return getMessage("05437", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidLogName(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidLogName(final java.lang.Object[] args) {
    return getMessage("05438", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidCommitRowType(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csInvalidCommitRowType(final java.lang.Object[] args) {
    return getMessage("05439", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csLogGapFound(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csLogGapFound(final java.lang.Object[] args) {
    return getMessage("05440", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csLogSkipped()
   */
  @Override
  public java.lang.String csLogSkipped() {
    return getMessage("05441");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csMissingRestartRow()
   */
  @Override
  public java.lang.String csMissingRestartRow() {
    return getMessage("05442");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#errorCloneLogRow(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String errorCloneLogRow(final java.lang.Object[] args) {
    return getMessage("05443", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csStaleCaptureInfo()
   */
  @Override
  public java.lang.String csStaleCaptureInfo() {
    // Numbering runs from 05443 at errorCloneLogRow to 05445 here. No method in this class returns
    // 05444.
    return getMessage("05445");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNotInCaptureList(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csNotInCaptureList(final java.lang.Object[] args) {
    return getMessage("05446", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidRequestId(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String csInvalidRequestId(final java.lang.Object[] args) {
    return getMessage("05447", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csInvalidDate(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csInvalidDate(final java.lang.Object[] args) {
    return getMessage("05448", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csColumnAltered(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csColumnAltered(final java.lang.Object[] args) {
    return getMessage("05449", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csColumnAdded(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csColumnAdded(final java.lang.Object[] args) {
    return getMessage("05450", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csColumnModified(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String csColumnModified(final java.lang.Object[] args) {
    return getMessage("05451", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csNonRepColumnDropped(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csNonRepColumnDropped(final java.lang.Object[] args) {
    return getMessage("05452", args);
  }

  // sqlserver specific
  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csSQLServerCsNotStarted()
   */
  @Override
  public java.lang.String csSQLServerCsNotStarted() {
    // These two keys continue the same 054xx sequence as the other cs errors, so a new cs error
    // key follows 05454 whichever database it concerns.
    return getMessage("05453");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#csMetadataOutOfSync(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String csMetadataOutOfSync(final java.lang.Object[] args) {
    return getMessage("05454", args);
  }

  /*
   * @see norrabex.omniutils.i18n.OmniOnPremMessages#prepEndRequest(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepEndRequest(final java.lang.Object[] args) {
    // The prep informational keys used here are not consecutive: 00803, 00806, 00808 to 00810,
    // 00813 and 00814.
    return getMessage("00803", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepActivateRequest(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepActivateRequest(final java.lang.Object[] args) {
    return getMessage("00806", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepAlertEndRequest(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepAlertEndRequest(final java.lang.Object[] args) {
    return getMessage("00808", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepUsingDefaultPath(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepUsingDefaultPath(final java.lang.Object[] args) {
    return getMessage("00809", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepSendDataViaPath(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepSendDataViaPath(final java.lang.Object[] args) {
    return getMessage("00810", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepRecreatePM(java.lang.
   * Object[])
   */
  @Override
  public java.lang.String prepRecreatePM(final java.lang.Object[] args) {
    return getMessage("00813", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepDisableOutChan(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepDisableOutChan(final java.lang.Object[] args) {
    return getMessage("00814", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepPipeInvalid()
   */
  @Override
  public java.lang.String prepPipeInvalid() {
    // The prep error keys run consecutively from 05800 here to 05807 at
    // prepTargetServerIdInvalidEndTransaction.
    return getMessage("05800");
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepUnknownDataRow(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepUnknownDataRow(final java.lang.Object[] args) {
    return getMessage("05801", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepUnknownControlRow(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepUnknownControlRow(final java.lang.Object[] args) {
    return getMessage("05802", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepBrokenChannel(java.lang
   * .Object[])
   */
  @Override
  public java.lang.String prepBrokenChannel(final java.lang.Object[] args) {
    return getMessage("05803", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepNoNextHostInPath(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepNoNextHostInPath(final java.lang.Object[] args) {
    return getMessage("05804", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepUnknownRequestId(java.
   * lang.Object[])
   */
  @Override
  public java.lang.String prepUnknownRequestId(final java.lang.Object[] args) {
    return getMessage("05805", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#prepTargetServerIdInvalid(
   * java.lang.Object[])
   */
  @Override
  public java.lang.String prepTargetServerIdInvalid(final java.lang.Object[] args) {
    return getMessage("05806", args);
  }

  /*
   * @see
   * norrabex.omniutils.i18n.OmniOnPremMessages#
   * prepTargetServerIdInvalidEndTransaction(java.lang.Object[])
   */
  @Override
  public java.lang.String prepTargetServerIdInvalidEndTransaction(
      final java.lang.Object[] args) {
    return getMessage("05807", args);
  }

/*
 * Supplies localized message texts, each looked up by its numeric message code.
 */
    @Override
    public String prepServerNotFoundAP(final Object[] args)
    {
        return this.getMessage("05808", args);
    }

    @Override
    public String prepTerminatedChannel(final Object[] args)
    {
        return this.getMessage("05809", args);
    }

    @Override
    public String prepUnknownControlRowType(final Object[] args)
    {
        return this.getMessage("05810", args);
    }

    /**
     * This method takes no arguments and uses the one-argument getMessage, so the "05811" text is
     * fetched with no values to fill in.
     */
    @Override
    public String prepNoDownstreamDataPipe()
    {
        return this.getMessage("05811");
    }

    /**
     * Start of the block from "00200" to "00258" (mrShuttingDownRBA), with no code skipped.
     * Methods without parameters in this block use the one-argument getMessage.
     */
    @Override
    public String mrKernelUptoLatest(final Object[] args)
    {
        return this.getMessage("00200", args);
    }

    @Override
    public String mrRefreshStageSuccess(final Object[] args)
    {
        return this.getMessage("00201", args);
    }

    @Override
    public String mrChangeCaptureBlocked(final Object[] args)
    {
        return this.getMessage("00202", args);
    }

    @Override
    public String mrChangeCaptureReEnabled(final Object[] args)
    {
        return this.getMessage("00203", args);
    }

    @Override
    public String mrSavingActiveRequests()
    {
        return this.getMessage("00204");
    }

    @Override
    public String mrRequestSaved(final Object[] args)
    {
        return this.getMessage("00205", args);
    }

    @Override
    public String mrReactivatingRequests()
    {
        return this.getMessage("00206");
    }

    /**
     * "00207" is a separate key from the "05209" used by mrQueueNotEmpty. Changing either text
     * leaves the other as it is.
     */
    @Override
    public String mrQueueNotEmptyOK(final Object[] args)
    {
        return this.getMessage("00207", args);
    }

    /**
     * "00208" is separate from the "03527" read by startingRequest, so the two texts can differ.
     */
    @Override
    public String mrStartingRequest(final Object[] args)
    {
        return this.getMessage("00208", args);
    }

    @Override
    public String mrRequestStarted(final Object[] args)
    {
        return this.getMessage("00209", args);
    }

    @Override
    public String mrReplServerCount(final Object[] args)
    {
        return this.getMessage("00210", args);
    }

    @Override
    public String mrCaptureQueueEmpty(final Object[] args)
    {
        return this.getMessage("00211", args);
    }

    @Override
    public String mrRequestEnded(final Object[] args)
    {
        return this.getMessage("00212", args);
    }

    @Override
    public String mrTimeoutRequestEndWait(final Object[] args)
    {
        return this.getMessage("00213", args);
    }

    @Override
    public String mrWaitingRequestEnd(final Object[] args)
    {
        return this.getMessage("00214", args);
    }

    @Override
    public String mrStoppingRequest(final Object[] args)
    {
        return this.getMessage("00215", args);
    }

    @Override
    public String mrConnecting(final Object[] args)
    {
        return this.getMessage("00216", args);
    }

    @Override
    public String mrConnected(final Object[] args)
    {
        return this.getMessage("00217", args);
    }

    @Override
    public String mrClosedConnection(final Object[] args)
    {
        return this.getMessage("00218", args);
    }

    @Override
    public String mrProcessingStage(final Object[] args)
    {
        return this.getMessage("00219", args);
    }

    @Override
    public String mrDisablingCapture(final Object[] args)
    {
        return this.getMessage("00220", args);
    }

    @Override
    public String mrDisableCaptureSuccess(final Object[] args)
    {
        return this.getMessage("00221", args);
    }

    @Override
    public String mrReloadCaptureState()
    {
        return this.getMessage("00222");
    }

    @Override
    public String mrEnablingCapture(final Object[] args)
    {
        return this.getMessage("00223", args);
    }

    @Override
    public String mrEnableCaptureSuccess(final Object[] args)
    {
        return this.getMessage("00224", args);
    }

    @Override
    public String mrNoRequestConflict()
    {
        return this.getMessage("00225");
    }

    @Override
    public String mrHostDropped(final Object[] args)
    {
        return this.getMessage("00226", args);
    }

    @Override
    public String mrRequestInactiveOrEnded(final Object[] args)
    {
        return this.getMessage("00227", args);
    }

    @Override
    public String mrRequestNotInModel(final Object[] args)
    {
        return this.getMessage("00228", args);
    }

    @Override
    public String mrDeletingUnusedVersions()
    {
        return this.getMessage("00229");
    }

    @Override
    public String mrFullRefreshUsed()
    {
        return this.getMessage("00230");
    }

    @Override
    public String mrIncrementationRefreshUsed()
    {
        return this.getMessage("00231");
    }

    @Override
    public String mrNewServer(final Object[] args)
    {
        return this.getMessage("00232", args);
    }

    @Override
    public String mrCurrentVersion(final Object[] args)
    {
        return this.getMessage("00233", args);
    }

    @Override
    public String mrNewestVersion(final Object[] args)
    {
        return this.getMessage("00234", args);
    }

    @Override
    public String mrRefreshStarted()
    {
        return this.getMessage("00235");
    }

    @Override
    public String mrRefreshEnded()
    {
        return this.getMessage("00236");
    }

    @Override
    public String mrSQL(final Object[] args)
    {
        return this.getMessage("00237", args);
    }

    @Override
    public String mrWaitQueueDrain(final Object[] args)
    {
        return this.getMessage("00238", args);
    }

    @Override
    public String mrQueueDrained(final Object[] args)
    {
        return this.getMessage("00239", args);
    }

    @Override
    public String mrStartingCS(final Object[] args)
    {
        return this.getMessage("00240", args);
    }

    @Override
    public String mrCsStarted(final Object[] args)
    {
        return this.getMessage("00241", args);
    }

    @Override
    public String mrStoppingCs(final Object[] args)
    {
        return this.getMessage("00242", args);
    }

    @Override
    public String mrCsStopped(final Object[] args)
    {
        return this.getMessage("00243", args);
    }

    @Override
    public String mrRequestsToDrain(final Object[] args)
    {
        return this.getMessage("00244", args);
    }

    @Override
    public String mrRequestsStillInQueues(final Object[] args)
    {
        return this.getMessage("00245", args);
    }

    @Override
    public String mrSkipRequestWithDelfiles(final Object[] args)
    {
        return this.getMessage("00246", args);
    }

    @Override
    public String mrWaitForDrain(final Object[] args)
    {
        return this.getMessage("00247", args);
    }

    @Override
    public String mrStillWaitingForDrain(final Object[] args)
    {
        return this.getMessage("00248", args);
    }

    @Override
    public String mrWaitForScanJob(final Object[] args)
    {
        return this.getMessage("00249", args);
    }

    @Override
    public String mrStillWaitingForScanJob(final Object[] args)
    {
        return this.getMessage("00250", args);
    }

    @Override
    public String mrModelSuccessfullyUpdated()
    {
        return this.getMessage("00251");
    }

    /**
     * This is the only method in this class that takes a single String instead of an Object[]. The
     * value goes to getMessage exactly as given, so callers pass the one value directly rather
     * than wrapping it in an array.
     */
    @Override
    public String mrModelUpdateFailed(final String args)
    {
        return this.getMessage("00252", args);
    }

    @Override
    public String mrModelUpdateAborted()
    {
        return this.getMessage("00253");
    }

    @Override
    public String mrConnectingToListeners()
    {
        return this.getMessage("00254");
    }

    @Override
    public String mrAllListenersConnected()
    {
        return this.getMessage("00255");
    }

    @Override
    public String mrAllKernelsConnected()
    {
        return this.getMessage("00256");
    }

    @Override
    public String mrModelRefreshHasFailed()
    {
        return this.getMessage("00257");
    }

    @Override
    public String mrShuttingDownRBA(final Object[] args)
    {
        return this.getMessage("00258", args);
    }

    /**
     * Start of the block from "05200" to "05238". From here on the methods call getMessage without
     * an explicit this, which resolves to the same inherited method as the calls above.
     */
    @Override
    public String mrStageTimeout  (Object[] arg)
    {
        return getMessage("05200", arg);
    }

    @Override
    public String mrInvalidRefreshArg(Object[] arg)
    {
        return getMessage("05201", arg);
    }

    @Override
    public String mrInvalidRefreshTransition(Object[] arg)
    {
        return getMessage("05202", arg);
    }

    @Override
    public String mrRefreshFailDetails(Object[] arg)
    {
        return getMessage("05203", arg);
    }

    @Override
    public String mrRefreshStageFail  (Object[] arg)
    {
        return getMessage("05204", arg);
    }

    @Override
    public String mrConnectFailed(Object[] arg)
    {
        return getMessage("05205", arg);
    }

    @Override
    public String mrChangeCaptureBlockFail (Object[] arg)
    {
        return getMessage("05206", arg);
    }

    @Override
    public String mrMsgFromServer (Object[] arg)
    {
        return getMessage("05207", arg);
    }

    @Override
    public String mrRequestRestartFail (Object[] arg)
    {
        return getMessage("05208", arg);
    }

    /**
     * "05209" is distinct from the "00207" used by mrQueueNotEmptyOK.
     */
    @Override
    public String mrQueueNotEmpty(Object[] arg)
    {
        return getMessage("05209", arg);
    }

    @Override
    public String mrUnableGetQueueSize(Object[] arg)
    {
        return getMessage("05210", arg);
    }

    @Override
    public String mrCopyStillActive()
    {
        return getMessage("05211");
    }

    @Override
    public String mrReplStillActive()
    {
        return getMessage("05212");
    }

    @Override
    public String mrDisconnectError(Object[] arg)
    {
        return getMessage("05213", arg);
    }

    @Override
    public String mrDisableCaptureTimeout()
    {
        return getMessage("05214");
    }

    @Override
    public String mrRequestConflict(Object[] arg)
    {
        return getMessage("05215", arg);
    }

    @Override
    public String mrFileCleanupFail(Object[] arg)
    {
        return getMessage("05216", arg);
    }

    @Override
    public String mrFatalError()
    {
        return getMessage("05217");
    }

    @Override
    public String mrActiveOtherClient()
    {
        return getMessage("05218");
    }

    @Override
    public String mrMetabaseCreateFail(Object[] arg)
    {
        return getMessage("05219", arg);
    }

    @Override
    public String mrUnusableDeltaXML(Object[] arg)
    {
        return getMessage("05220", arg);
    }

    @Override
    public String mrDeltaXMLParseError(Object[] arg)
    {
        return getMessage("05221", arg);
    }

    @Override
    public String mrIncorrectXMLVersion(Object[] arg)
    {
        return getMessage("05222", arg);
    }

    @Override
    public String mrAllRequestsInactive(Object[] arg)
    {
        return getMessage("05223", arg);
    }

    @Override
    public String mrSomeRequestsInactive(Object[] arg)
    {
        return getMessage("05224", arg);
    }

    @Override
    public String mrQueuesNotDrained(Object[] arg)
    {
        return getMessage("05225", arg);
    }

    @Override
    public String mrTimeoutCsShutdown()
    {
        return getMessage("05226");
    }

    @Override
    public String mrCaptureStateQueryError(Object[] arg)
    {
        return getMessage("05227", arg);
    }

    /**
     * No method in this class looks up "05228": mrCaptureStateQueryError uses "05227" and this one
     * starts again at "05229". Any text stored under "05228" cannot be reached through this class.
     */
    @Override
    public String mrBlockCaptureTimeout()
    {
        return getMessage("05229");
    }

    @Override
    public String mrDrainCaptureTimeout()
    {
        return getMessage("05230");
    }

    /**
     * "05231" is distinct from the "08509" read by tableMissingInModel, so the two texts can
     * differ.
     */
    @Override
    public String mrTableMissingInModel(Object[] arg)
    {
        return getMessage("05231", arg);
    }


    @Override
    public String mrMirrorTableMissingInModel(Object[] arg)
    {
        return getMessage("05232", arg);
    }

    @Override
    public String mrDrainInterrupted(Object[] arg)
    {
        return getMessage("05233", arg);
    }

    @Override
    public String mrEnableCaptureFailed()
    {
        return getMessage("05234");
    }

    @Override
    public String mrModelVersionOutOfSync(Object[] arg)
    {
        return getMessage("05235", arg);
    }

    @Override
    public String mrCDCScanJobTimeout(Object[] arg)
    {
        return getMessage("05236", arg);
    }

    @Override
    public String mrRollbackAgentShutDownFailed(Object[] arg)
    {
        return getMessage("05237", arg);
    }

    @Override
    public String mrRollbackAgentShutDownConnectionFailed(Object[] arg)
    {
        return getMessage("05238", arg);
    }

    /**
     * Start of the block from "03500" to "03527", with no code skipped.
     */
    @Override
    public String disconnectInactivity(Object[] arg)
    {
        return getMessage("03500", arg);
    }

    @Override
    public String connectToDBMS(Object[] arg)
    {
        return getMessage("03501", arg);
    }

    @Override
    public String processingTableTask(Object[] arg)
    {
        return getMessage("03502", arg);
    }

    @Override
    public String deregisterBeforeRegister(Object[] arg)
    {
        return getMessage("03503", arg);
    }

    @Override
    public String tableTaskStatus(Object[] arg)
    {
        return getMessage("03504", arg);
    }

    @Override
    public String listTablesPendingCs(Object[] arg)
    {
        return getMessage("03505", arg);
    }

    @Override
    public String cleanupFailedRegistration()
    {
        return getMessage("03506");
    }

    @Override
    public String alertRegTableStatus(Object[] msgArgs)
    {
        return getMessage("03507", msgArgs);
    }

    @Override
    public String processingRequestTask(Object[] arg)
    {
        return getMessage("03508", arg);
    }

    @Override
    public String alertRegRequestStatus(Object[] arg)
    {
        return getMessage("03509", arg);
    }

    @Override
    public String listTablesSucceeded(Object[] arg)
    {
        return getMessage("03510", arg);
    }

    @Override
    public String listTablesFailed(Object[] arg)
    {
        return getMessage("03511", arg);
    }

    @Override
    public String taskRegistration()
    {
        return getMessage("03512");
    }

    @Override
    public String taskDeregistration()
    {
        return getMessage("03513");
    }

    @Override
    public String taskStatusFailure()
    {
        return getMessage("03514");
    }

    @Override
    public String taskStatusSuccess()
    {
        return getMessage("03515");
    }

    @Override
    public String taskStatusPartialSuccess()
    {
        return getMessage("03516");
    }

    @Override
    public String tableAssignedTocs(Object[] arg)
    {
        return getMessage("03517", arg);
    }

    @Override
    public String currentOperation(Object[] arg)
    {
        return getMessage("03518", arg);
    }

    @Override
    public String oraVersion(Object[] arg)
    {
        return getMessage("03519", arg);
    }

    @Override
    public String connectToDBMSCatalogContext(Object[] arg)
    {
        return getMessage("03520", arg);
    }

    @Override
    public String connectedToDBMS(Object[] arg)
    {
        return getMessage("03521", arg);
    }

    @Override
    public String taskStatusPendingCs()
    {
        return getMessage("03522");
    }

    @Override
    public String taskStatusPartialPendingCs()
    {
        return getMessage("03523");
    }

    @Override
    public String taskBlockCapture()
    {
        return getMessage("03524");
    }

    @Override
    public String taskRemoveCapture()
    {
        return getMessage("03525");
    }

    @Override
    public String taskDrainCapture()
    {
        return getMessage("03526");
    }

    /**
     * "03527" closes the first run of this block. The next method jumps to "03551", and no method
     * here reads "03528" to "03550".
     */
    @Override
    public String startingRequest(Object[] arg)
    {
        return getMessage("03527", arg);
    }

    /**
     * Start of the run from "03551" to "03567", ending with AcquiredLock.
     */
    @Override
    public String noTriggersOnBaseTable(Object[] arg)
    {
        return getMessage("03551", arg);
    }

    @Override
    public String triggersOnBaseTable(Object[] arg)
    {
        return getMessage("03552", arg);
    }

    @Override
    public String droppingReplicationTriggers(Object[] arg)
    {
        return getMessage("03553", arg);
    }

    @Override
    public String restoringUserTriggers()
    {
        return getMessage("03554");
    }

    @Override
    public String deregisterUnregisteredTable(Object[] arg)
    {
        return getMessage("03555", arg);
    }

    @Override
    public String startingDeregistration()
    {
        return getMessage("03556");
    }

    @Override
    public String markDeregisteredInSpiteOfErrors()
    {
        return getMessage("03557");
    }

    @Override
    public String deregisterTableWithoutRpRel()
    {
        return getMessage("03558");
    }

    @Override
    public String tableAlreadyRegistered()
    {
        return getMessage("03559");
    }

    @Override
    public String createShadowUpdateProc(Object[] arg)
    {
        return getMessage("03560", arg);
    }

    @Override
    public String createReplicationTriggers(Object[] arg)
    {
        return getMessage("03561", arg);
    }

    @Override
    public String createReplPackage(Object[] arg)
    {
        return getMessage("03562", arg);
    }

    @Override
    public String createShadowTrigger()
    {
        return getMessage("03563");
    }

    @Override
    public String alterDataCapture(Object[] arg)
    {
        return getMessage("03564", arg);
    }

    @Override
    public String createReplicationLogGroups(Object[] arg)
    {
        return getMessage("03565", arg);
    }

    /**
     * RequestLock and AcquiredLock read "03566" and "03567" in that order, and neither takes
     * arguments.
     */
    @Override
    public String RequestLock()
    {
        return getMessage("03566");
    }

    @Override
    public String AcquiredLock()
    {
        return getMessage("03567");
    }

    /**
     * Start of the block from "08500" to "08575". Every code in it is read by exactly one method,
     * except "08512".
     */
    @Override
    public String dbmsConnectError(Object[] arg)
    {
        return getMessage("08500", arg);
    }

    @Override
    public String regCatalogLoadError(Object[] arg)
    {
        return getMessage("08501", arg);
    }

    @Override
    public String regCatalogMissingError(Object[] arg)
    {
        return getMessage("08502", arg);
    }

    @Override
    public String deregistrationFailed(Object[] arg)
    {
        return getMessage("08503", arg);
    }

    @Override
    public String registrationFailed(Object[] arg)
    {
        return getMessage("08504", arg);
    }

    @Override
    public String dumpOutOpenError(Object[] arg)
    {
        return getMessage("08505", arg);
    }

    @Override
    public String dbmsDisconnectError()
    {
        return getMessage("08506");
    }

    @Override
    public String metabaseInconsistency(Object[] arg)
    {
        return getMessage("08507", arg);
    }

    @Override
    public String metabaseInfoMissing()
    {
        return getMessage("08508");
    }

    /**
     * "08509" is separate from the "05231" read by mrTableMissingInModel.
     */
    @Override
    public String tableMissingInModel(Object[] arg)
    {
        return getMessage("08509", arg);
    }

    @Override
    public String registeredStateUpdateError(Object[] arg)
    {
        return getMessage("08510", arg);
    }

    @Override
    public String shadowUpdateProcCatalogError()
    {
        return getMessage("08511");
    }

    /**
     * Both overloads of shadowUpdateProcCreateError read the same key "08512", so editing that one
     * text changes what both return. The text is fetched with arguments by this overload and
     * without any by the one below, so it has to read sensibly either way.
     */
    @Override
    public String shadowUpdateProcCreateError(Object[] arg)
    {
        return getMessage("08512", arg);
    }

    /**
     * Shares "08512" with the Object[] overload above. Giving this form its own text needs a new
     * key here, not an edit of "08512".
     */
    @Override
    public String shadowUpdateProcCreateError()
    {
        return getMessage("08512");
    }

    @Override
    public String tableDoesNotExistError(Object[] arg)
    {
        return getMessage("08513", arg);
    }

    @Override
    public String templateProcessingError(Object[] arg)
    {
        return getMessage("08514", arg);
    }

    @Override
    public String databaseError(Object[] arg)
    {
        return getMessage("08515", arg);
    }

    @Override
    public String dropTriggerError(Object[] arg)
    {
        return getMessage("08516", arg);
    }

    @Override
    public String replTriggerParseError()
    {
        return getMessage("08517");
    }

    @Override
    public String userTriggerRestoreError(Object[] arg)
    {
        return getMessage("08518", arg);
    }

    /**
     * userTriggerRestoreError2 reads its own key "08519". It is not an overload of
     * userTriggerRestoreError, which reads "08518", so the two texts are independent.
     */
    @Override
    public String userTriggerRestoreError2()
    {
        return getMessage("08519");
    }

    @Override
    public String invalidRegCatalogDataError(Object[] arg)
    {
        return getMessage("08520", arg);
    }

    @Override
    public String regCatalogReadError(Object[] arg)
    {
        return getMessage("08521", arg);
    }

    @Override
    public String regCatalogEntryAndError(Object[] arg)
    {
        return getMessage("08522", arg);
    }

    @Override
    public String regCatalogDeleteError(Object[] arg)
    {
        return getMessage("08523", arg);
    }

    @Override
    public String savedUserTriggerMissingError()
    {
        return getMessage("08524");
    }

    @Override
    public String savedUserTriggerTextReadError(Object[] arg)
    {
        return getMessage("08525", arg);
    }

    @Override
    public String invalidObjectTypeForDropError(Object[] arg)
    {
        return getMessage("08526", arg);
    }

    @Override
    public String dropObjectError(Object[] arg)
    {
        return getMessage("08527", arg);
    }

    @Override
    public String missingRestoreLineError(Object[] arg)
    {
        return getMessage("08528", arg);
    }

    @Override
    public String missingReplTriggersError(Object[] arg)
    {
        return getMessage("08529", arg);
    }

    @Override
    public String unexpectedUserTriggersError(Object[] arg)
    {
        return getMessage("08530", arg);
    }

    @Override
    public String incompleteRegCatalogError(Object[] arg)
    {
        return getMessage("08531", arg);
    }

    @Override
    public String replPackageCreateError(Object[] arg)
    {
        return getMessage("08532", arg);
    }

    @Override
    public String shadowTriggerCreateError()
    {
        return getMessage("08533");
    }

    @Override
    public String replTriggerCreateError(Object[] arg)
    {
        return getMessage("08534", arg);
    }

    @Override
    public String switchDbContextError(Object[] arg)
    {
        return getMessage("08535", arg);
    }

    @Override
    public String connectionPropertySetupError()
    {
        return getMessage("08536");
    }

    @Override
    public String templatesFromJar(Object[] arg)
    {
        return getMessage("08537", arg);
    }

    @Override
    public String templatesFromCurDir(Object[] arg)
    {
        return getMessage("08538", arg);
    }

    @Override
    public String noSourceTablesForRequest()
    {
        return getMessage("08539");
    }

    @Override
    public String objectCreateError(Object[] arg)
    {
        return getMessage("08540", arg);
    }

    @Override
    public String unknownError()
    {
        return getMessage("08541");
    }

    @Override
    public String unexpectedError()
    {
        return getMessage("08542");
    }

    @Override
    public String invalidTableName(Object[] arg)
    {
        return getMessage("08543", arg);
    }

    @Override
    public String extractErrorNonRepTrigger()
    {
        return getMessage("08544");
    }

    @Override
    public String saveTrigTextFail()
    {
        return getMessage("08545");
    }

    @Override
    public String insertCatalogEntryFail()
    {
        return getMessage("08546");
    }

    @Override
    public String catInvalidObjectType(Object[] arg)
    {
        return getMessage("08547", arg);
    }

    @Override
    public String catInvalidOwnerType(Object[] arg)
    {
        return getMessage("08548", arg);
    }

    @Override
    public String catNonUserTrigger()
    {
        return getMessage("08549");
    }

    @Override
    public String invalidTaskType(Object[] arg)
    {
        return getMessage("08550", arg);
    }

    @Override
    public String repTrigInRepTrigError()
    {
        return getMessage("08551");
    }

    @Override
    public String extractFromUserTrigger()
    {
        return getMessage("08552");
    }

    @Override
    public String genEmbedTextError(Object[] arg)
    {
        return getMessage("08553", arg);
    }

    @Override
    public String extractEmbedTextError(Object[] arg)
    {
        return getMessage("08554", arg);
    }

    @Override
    public String noEndFence()
    {
        return getMessage("08555");
    }

    @Override
    public String noBeginFence()
    {
        return getMessage("08556");
    }

    @Override
    public String onceBlockFromUserTrig()
    {
        return getMessage("08557");
    }

    @Override
    public String noCatSep()
    {
        return getMessage("08558");
    }

    @Override
    public String templateExpandError(Object[] arg)
    {
        return getMessage("08559", arg);
    }

    @Override
    public String errorAtOrNear(Object[] arg)
    {
        return getMessage("08560", arg);
    }

    @Override
    public String invalidSQL()
    {
        return getMessage("08561");
    }

    @Override
    public String parseUserTrigger(Object[] arg)
    {
        return getMessage("08562", arg);
    }

    @Override
    public String disableParseIllegal(Object[] arg)
    {
        return getMessage("08563", arg);
    }

    @Override
    public String versionDiscFail(Object[] arg)
    {
        return getMessage("08564", arg);
    }

    @Override
    public String storedProcCreateError(Object[] arg)
    {
        return getMessage("08565", arg);
    }

    @Override
    public String triggerCreateError(Object[] arg)
    {
        return getMessage("08566", arg);
    }

    @Override
    public String triggerRestoreFail(Object[] arg)
    {
        return getMessage("08567", arg);
    }

    @Override
    public String missingReplLogGroupsError(Object[] arg)
    {
        return getMessage("08568", arg);
    }

    @Override
    public String noLogGroupsOnBaseTable(Object[] arg)
    {
        return getMessage("08569", arg);
    }

    @Override
    public String logGroupsOnBaseTable(Object[] arg)
    {
        return getMessage("08570", arg);
    }

    @Override
    public String droppingLogGroup(Object[] arg)
    {
        return getMessage("08571", arg);
    }

    @Override
    public String dropLogGroupError(Object[] arg)
    {
        return getMessage("08572", arg);
    }

    @Override
    public String replLogGroupCreateError(Object[] arg)
    {
        return getMessage("08573", arg);
    }

    @Override
    public String longColumnTableAlwaysOn()
    {
        return getMessage("08574");
    }

    /**
     * "08575" closes the block. It is separate from the "05206" of mrChangeCaptureBlockFail and
     * the "05229" of mrBlockCaptureTimeout.
     */
    @Override
    public String blockCaptureFailed(Object[] arg)
    {
        return getMessage("08575", arg);
    }

/*
 * Final catalog that maps each message method of OmniOnPremMessages to a five-digit key string and
 * hands the lookup to getMessage. The class extends nothing and declares no getMessage, so both
 * overloads must be default methods inherited from one of the two interfaces. This class itself
 * holds no state and no text. The key is the only link between a method and its wording. Keys are
 * Strings, so leading zeros are part of the key: "00001" and "1" are different keys. Changing a
 * key, or swapping two, changes which text a caller gets without any compile error.
 */

    /**
     * Listed first, but this group holds the highest keys, 08576 to 08583. Method order in this
     * file means nothing, because lookup goes only by the key string. The params array is passed
     * on unchanged, and this class adds no null or length check of its own.
     */
    @Override
    public String drainCaptureFailed(Object[] params) {
        return getMessage("08576", params);
    }


    @Override
    public String queueNotEmpty(Object[] params) {
        return getMessage("08577", params);
    }


    @Override
    public String drainInterrupted(Object[] params) {
        return getMessage("08578", params);
    }


    /**
     * Takes no arguments and calls the key-only overload, so no placeholder values reach the text
     * for 08579. Adding a parameter here means changing the interface as well.
     */
    @Override
    public String drainRequestInterrupted() {
        return getMessage("08579");
    }


    @Override
    public String mirrorTableMissingInModel(Object[] params) {
        return getMessage("08580", params);
    }


    @Override
    public String mirrorTableNotDrained(Object[] params) {
        return getMessage("08581", params);
    }


    @Override
    public String deregCleaupComplete(Object[] params) {
        return getMessage("08582", params);
    }


    @Override
    public String deregCleanupFailed(Object[] params) {
        return getMessage("08583", params);
    }


    /**
     * The general kernel and startup group starts at 00001. No method here uses 00011, so the
     * numbering skips from 00010 to 00012.
     */
    @Override
    public String freeMemory(Object[] params) {
        return getMessage("00001", params);
    }


    @Override
    public String lakeViewPresents(Object[] params) {
        return getMessage("00002", params);
    }


    @Override
    public String coreTitle(Object[] params) {
        return getMessage("00003", params);
    }


    @Override
    public String executingOn(Object[] params) {
        return getMessage("00004", params);
    }


    @Override
    public String connectAttempt(Object[] params) {
        return getMessage("00005", params);
    }


    @Override
    public String coreStarted(Object[] params) {
        return getMessage("00006", params);
    }


    @Override
    public String validatingModel(Object[] params) {
        return getMessage("00007", params);
    }


    @Override
    public String validationDone(Object[] params) {
        return getMessage("00008", params);
    }


    @Override
    public String exprProcessingDone() {
        return getMessage("00009");
    }


    @Override
    public String currentMemory(Object[] params) {
        return getMessage("00010", params);
    }


    @Override
    public String stringSent(Object[] params) {
        return getMessage("00012", params);
    }


    @Override
    public String stringReceived(Object[] params) {
        return getMessage("00013", params);
    }


    @Override
    public String messagingSocketClosedExit() {
        return getMessage("00014");
    }


    @Override
    public String connectionAccepted(Object[] params) {
        return getMessage("00015", params);
    }


    @Override
    public String lineOfStars() {
        return getMessage("00016");
    }


    @Override
    public String emptyPersistorFile(Object[] params) {
        return getMessage("00017", params);
    }


    @Override
    public String persistorFileNotFound(Object[] params) {
        return getMessage("00018", params);
    }


    @Override
    public String oldTempFilesDeleted(Object[] params) {
        return getMessage("00019", params);
    }


    @Override
    public String kernelJVMVersion(Object[] params) {
        return getMessage("00020", params);
    }


    /**
     * No method here uses keys 00021 to 00025; kernelUsage follows 00020 with 00026. The three
     * calls without params pass a fixed key and no arguments.
     */
    @Override
    public String kernelUsage() {
        return getMessage("00026");
    }


    @Override
    public String kernelModeNormal() {
        return getMessage("00027");
    }


    @Override
    public String kernelModeForRefresh() {
        return getMessage("00028");
    }


    @Override
    public String kernelModelName(Object[] params) {
        return getMessage("00029", params);
    }


    @Override
    public String kernel(Object[] params) {
        return getMessage("00030", params);
    }


    @Override
    public String listener(Object[] params) {
        return getMessage("00031", params);
    }


    @Override
    public String definedParameter(Object[] params) {
        return getMessage("00032", params);
    }


    @Override
    public String clArgument(Object[] params) {
        return getMessage("00033", params);
    }


    @Override
    public String interruptWaitingServerRequestMonitor(Object[] params) {
        return getMessage("00034", params);
    }


    /**
     * The rm group uses 001xx keys. Debug, warn and info sit on even keys 00100, 00102 and 00104,
     * and 00101, 00103 and 00105 are not used here. The only on/off pair that uses neighbouring
     * keys is SQL debug, at 00106 and 00107.
     */
    @Override
    public String rmDebugLoggingOn() {
        return getMessage("00100");
    }


    @Override
    public String rmWarnLoggingOn() {
        return getMessage("00102");
    }


    @Override
    public String rmInfoLoggingOn() {
        return getMessage("00104");
    }


    @Override
    public String rmSqlDebugLoggingOn() {
        return getMessage("00106");
    }


    @Override
    public String rmSqlDebugLoggingOff() {
        return getMessage("00107");
    }


    @Override
    public String rmNeedEnableCapture(Object[] params) {
        return getMessage("00108", params);
    }


    @Override
    public String rmCaptureStateOk(Object[] params) {
        return getMessage("00109", params);
    }


    @Override
    public String rmReceivedRequest(Object[] params) {
        return getMessage("00110", params);
    }


    @Override
    public String rmAlertSchedReqResponse(Object[] params) {
        return getMessage("00111", params);
    }


    @Override
    public String rmAlertRequestActive(Object[] params) {
        return getMessage("00112", params);
    }


    @Override
    public String rmAlertRequestInactive(Object[] params) {
        return getMessage("00113", params);
    }


    @Override
    public String rmRequestSchedulerStart(Object[] params) {
        return getMessage("00114", params);
    }


    @Override
    public String rmRequestSchedulerStop(Object[] params) {
        return getMessage("00115", params);
    }


    @Override
    public String rmTermModelRefreshSession() {
        return getMessage("00116");
    }


    @Override
    public String rmIgnoreSchStopManualReq(Object[] params) {
        return getMessage("00117", params);
    }


    @Override
    public String rmCompNoMatchSessionId(Object[] params) {
        return getMessage("00118", params);
    }


    @Override
    public String rmExistingComShutDown(Object[] params) {
        return getMessage("00119", params);
    }


    @Override
    public String rmReqAlreadyActive() {
        return getMessage("00120");
    }


    @Override
    public String rmStartRequiredCs(Object[] params) {
        return getMessage("00121", params);
    }


    @Override
    public String rmCompletedCsRegister(Object[] params) {
        return getMessage("00122", params);
    }


    @Override
    public String rmDeferredTableRegister(Object[] params) {
        return getMessage("00123", params);
    }


    @Override
    public String rmQueueDelSubmitted(Object[] params) {
        return getMessage("00124", params);
    }


    @Override
    public String rmQueueStatsTimeout(Object[] params) {
        return getMessage("00125", params);
    }


    @Override
    public String rmStartingRequestForDrain() {
        return getMessage("00126");
    }


    @Override
    public String rmAlertRequestCompleted(Object[] params) {
        return getMessage("00127", params);
    }


    /**
     * The ts group uses 003xx keys, 00300 to 00306.
     */
    @Override
    public String tsExecutingTask(Object[] params) {
        return getMessage("00300", params);
    }


    @Override
    public String tsCancelingTask(Object[] params) {
        return getMessage("00301", params);
    }


    @Override
    public String tsSchedulingTaskNoRepeat(Object[] params) {
        return getMessage("00302", params);
    }


    /**
     * Unlike tsSchedulingTaskNoRepeat at 00302, this method passes no params, so any text stored
     * under 00303 gets no arguments.
     */
    @Override
    public String tsSchedulingTaskWithRepeat() {
        return getMessage("00303");
    }


    @Override
    public String tsCancelingAllTasks() {
        return getMessage("00304");
    }


    @Override
    public String tsAdjustingTaskSchedule(Object[] params) {
        return getMessage("00305", params);
    }


    @Override
    public String tsGmtOffsetNotChanged(Object[] params) {
        return getMessage("00306", params);
    }


    /**
     * The desc group uses 005xx keys, 00500 to 00524, with no gaps. Some of these take params and
     * some do not, and that split must stay the same as in the interface.
     */
    @Override
    public String descKernelListener() {
        return getMessage("00500");
    }


    @Override
    public String descMessageReceiver() {
        return getMessage("00501");
    }


    @Override
    public String descMessagePumpKernel() {
        return getMessage("00502");
    }


    @Override
    public String descMessagePumpListener(Object[] params) {
        return getMessage("00503", params);
    }


    @Override
    public String descPreparer(Object[] params) {
        return getMessage("00504", params);
    }


    @Override
    public String descSender(Object[] params) {
        return getMessage("00505", params);
    }


    @Override
    public String descFeedbackReceiver(Object[] params) {
        return getMessage("00506", params);
    }


    @Override
    public String descFeedbackSender(Object[] params) {
        return getMessage("00507", params);
    }


    @Override
    public String descCopyRetriever(Object[] params) {
        return getMessage("00508", params);
    }


    @Override
    public String descChangeRetriever(Object[] params) {
        return getMessage("00509", params);
    }


    @Override
    public String descQueueCleaner() {
        return getMessage("00510");
    }


    @Override
    public String descCopyApplier(Object[] params) {
        return getMessage("00511", params);
    }


    @Override
    public String descChangeApplier(Object[] params) {
        return getMessage("00512", params);
    }


    @Override
    public String descReceiver(Object[] params) {
        return getMessage("00513", params);
    }


    @Override
    public String descRegistrationComponent(Object[] params) {
        return getMessage("00514", params);
    }


    @Override
    public String descRowRouter(Object[] params) {
        return getMessage("00515", params);
    }


    @Override
    public String descApplyDispatcher(Object[] params) {
        return getMessage("00516", params);
    }


    @Override
    public String descRequestManager() {
        return getMessage("00517");
    }


    @Override
    public String descCaptureStateLoader(Object[] params) {
        return getMessage("00518", params);
    }


    @Override
    public String descModelRefresher() {
        return getMessage("00519");
    }


    @Override
    public String descSyncRetriever(Object[] params) {
        return getMessage("00520", params);
    }


    @Override
    public String descSyncApplier(Object[] params) {
        return getMessage("00521", params);
    }


    @Override
    public String descQueueClip() {
        return getMessage("00522");
    }


    @Override
    public String descConnCache() {
        return getMessage("00523");
    }


    @Override
    public String descServerRequestMonitor() {
        return getMessage("00524");
    }


    /**
     * The ret group uses 006xx keys, from 00600 up to 00688.
     */
    @Override
    public String retIntStopReq(Object[] params) {
        return getMessage("00600", params);
    }


    @Override
    public String retSqlToExecute(Object[] params) {
        return getMessage("00601", params);
    }


    @Override
    public String retCopyRetrieveSuccess(Object[] params) {
        return getMessage("00602", params);
    }


    @Override
    public String retSendCopyEof(Object[] params) {
        return getMessage("00603", params);
    }


    @Override
    public String retFetchingDt2Row() {
        return getMessage("00604");
    }


    @Override
    public String retFetchedDt2Details(Object[] params) {
        return getMessage("00605", params);
    }


    @Override
    public String retFetchedDt2Old(Object[] params) {
        return getMessage("00606", params);
    }


    @Override
    public String retFetchedDt2New(Object[] params) {
        return getMessage("00607", params);
    }


    @Override
    public String retConnectingToDbms(Object[] params) {
        return getMessage("00608", params);
    }


    @Override
    public String retConnectedToDbms(Object[] params) {
        return getMessage("00609", params);
    }


    @Override
    public String retPipeFullPartialTran(Object[] params) {
        return getMessage("00610", params);
    }


    @Override
    public String retSendingCopyCommit(Object[] params) {
        return getMessage("00611", params);
    }


    @Override
    public String retCancelledCopyCompleteMessage(Object[] params) {
        return getMessage("00612", params);
    }


    @Override
    public String retExecutingStatement(Object[] params) {
        return getMessage("00613", params);
    }


    @Override
    public String retCrqReadCount(Object[] params) {
        return getMessage("00614", params);
    }


    @Override
    public String retFetchedCrqDetails(Object[] params) {
        return getMessage("00615", params);
    }


    @Override
    public String retRpTransReadCount(Object[] params) {
        return getMessage("00616", params);
    }


    @Override
    public String retFetchedRpTranDetails(Object[] params) {
        return getMessage("00617", params);
    }


    @Override
    public String retRpLockerReadCount(Object[] params) {
        return getMessage("00618", params);
    }


    @Override
    public String retMirrorReadCount(Object[] params) {
        return getMessage("00619", params);
    }


    @Override
    public String retCopyNoTable(Object[] params) {
        return getMessage("00620", params);
    }


    @Override
    public String retCopyingTable(Object[] params) {
        return getMessage("00621", params);
    }


    @Override
    public String retDefaultIsolation(Object[] params) {
        return getMessage("00622", params);
    }


    @Override
    public String retNewIsolation(Object[] params) {
        return getMessage("00623", params);
    }


    /**
     * Isolation-level names sit on 00624 to 00629, one fixed text per level with no params.
     * retDefaultIsolation and retNewIsolation just above take params instead.
     */
    @Override
    public String retIsoNone() {
        return getMessage("00624");
    }


    @Override
    public String retIsoUnknown() {
        return getMessage("00625");
    }


    @Override
    public String retIsoDirtyRead() {
        return getMessage("00626");
    }


    @Override
    public String retIsoReadCommitted() {
        return getMessage("00627");
    }


    @Override
    public String retIsoRepeatableRead() {
        return getMessage("00628");
    }


    @Override
    public String retIsoSerializable() {
        return getMessage("00629");
    }


    @Override
    public String retDt2ReadCount(Object[] params) {
        return getMessage("00630", params);
    }


    @Override
    public String retCopyProgress(Object[] params) {
        return getMessage("00631", params);
    }


    @Override
    public String retCopyTableDone(Object[] params) {
        return getMessage("00632", params);
    }


    @Override
    public String retContSyncRepPhase(Object[] params) {
        return getMessage("00633", params);
    }


    @Override
    public String retTranSkipped(Object[] params) {
        return getMessage("00634", params);
    }


    @Override
    public String retCrqSkipped() {
        return getMessage("00635");
    }


    @Override
    public String retMirrorSkipped() {
        return getMessage("00636");
    }


    @Override
    public String retEndResultSet(Object[] params) {
        return getMessage("00637", params);
    }


    @Override
    public String retRplogRowInError(Object[] params) {
        return getMessage("00638", params);
    }


    @Override
    public String retIgnoringBrokenChannel(Object[] params) {
        return getMessage("00639", params);
    }


    @Override
    public String retIgnoringRestoredChannel(Object[] params) {
        return getMessage("00640", params);
    }


    @Override
    public String retIgnoringTerminatedChannel(Object[] params) {
        return getMessage("00641", params);
    }


    @Override
    public String retSyncNoTables() {
        return getMessage("00642");
    }


    @Override
    public String retSyncEndingSuccess(Object[] params) {
        return getMessage("00643", params);
    }


    @Override
    public String retSyncWillContinue(Object[] params) {
        return getMessage("00644", params);
    }


    @Override
    public String retBeginSyncCopy(Object[] params) {
        return getMessage("00645", params);
    }


    @Override
    public String retCopyWaitCompleteMessage(Object[] params) {
        return getMessage("00646", params);
    }


    @Override
    public String retCopyMessageSuccess(Object[] params) {
        return getMessage("00647", params);
    }


    @Override
    public String retIntGotCopyMessage(Object[] params) {
        return getMessage("00648", params);
    }


    @Override
    public String retAckShutdownRequest(Object[] params) {
        return getMessage("00649", params);
    }


    @Override
    public String retIntWaitCopyComplete(Object[] params) {
        return getMessage("00650", params);
    }


    @Override
    public String retCopySuccess(Object[] params) {
        return getMessage("00651", params);
    }


    @Override
    public String retSettingSyncSuccess(Object[] params) {
        return getMessage("00652", params);
    }


    @Override
    public String retSchedCopyCompleteMessage(Object[] params) {
        return getMessage("00653", params);
    }


    @Override
    public String retRestoreChan(Object[] params) {
        return getMessage("00654", params);
    }


    @Override
    public String retAlreadySentCopyCompleteMessage() {
        return getMessage("00655");
    }


    @Override
    public String retSendingEndSyncCopy(Object[] params) {
        return getMessage("00656", params);
    }


    @Override
    public String retIntSendingEndSyncCopy(Object[] params) {
        return getMessage("00657", params);
    }


    @Override
    public String retTerminatedChan(Object[] params) {
        return getMessage("00658", params);
    }


    @Override
    public String retFiniCopyRetrieve(Object[] params) {
        return getMessage("00659", params);
    }


    @Override
    public String retSkipCount(Object[] params) {
        return getMessage("00660", params);
    }


    @Override
    public String retAckStopRequest(Object[] params) {
        return getMessage("00661", params);
    }


    @Override
    public String retSendingEor(Object[] params) {
        return getMessage("00662", params);
    }


    @Override
    public String retSkipGroup(Object[] params) {
        return getMessage("00663", params);
    }


    /**
     * This set at 00664 to 00666 is a separate key range from the channel-ignore messages at 00639
     * to 00641. Each method in that earlier set has its own key here.
     */
    @Override
    public String retIgnoringBrokChannelSessionId(Object[] params) {
        return getMessage("00664", params);
    }


    @Override
    public String retIgnoringRstrChannelSessionId(Object[] params) {
        return getMessage("00665", params);
    }


    @Override
    public String retIgnoringTermChannelSessionId(Object[] params) {
        return getMessage("00666", params);
    }


    @Override
    public String retSkipCrqs(Object[] params) {
        return getMessage("00667", params);
    }


    /**
     * Key 00668 is not used by any method here; retSkipCrqs ends at 00667 and this method uses
     * 00669.
     */
    @Override
    public String retSendResync(Object[] params) {
        return getMessage("00669", params);
    }


    @Override
    public String retTermDbmsConn(Object[] params) {
        return getMessage("00670", params);
    }


    @Override
    public String retSignalPipeDestroyed(Object[] params) {
        return getMessage("00671", params);
    }


    @Override
    public String retSignalBrokenChannel(Object[] params) {
        return getMessage("00672", params);
    }


    @Override
    public String retSignalRestoredChannel(Object[] params) {
        return getMessage("00673", params);
    }


    @Override
    public String retSignalTerminatedChannel(Object[] params) {
        return getMessage("00674", params);
    }


    @Override
    public String retSendingTermRequest(Object[] params) {
        return getMessage("00675", params);
    }


    @Override
    public String retFetchedMirrorDetails(Object[] params) {
        return getMessage("00676", params);
    }


    @Override
    public String retMirrorCountError() {
        return getMessage("00677");
    }


    @Override
    public String retMirrorLockWait(Object[] params) {
        return getMessage("00678", params);
    }


    @Override
    public String retMirrorLockFailed(Object[] params) {
        return getMessage("00679", params);
    }


    @Override
    public String retRpLogReadCount(Object[] params) {
        return getMessage("00680", params);
    }


    @Override
    public String retTableQueryRetryNeeded(Object[] params) {
        return getMessage("00681", params);
    }


    @Override
    public String retTimeoutError(Object[] params) {
        return getMessage("00682", params);
    }


    @Override
    public String retWhereClause(Object[] params) {
        return getMessage("00683", params);
    }


    @Override
    public String retConnectedSuccess(Object[] params) {
        return getMessage("00684", params);
    }


    @Override
    public String retFetchedLogDb2Details(Object[] params) {
        return getMessage("00685", params);
    }


    @Override
    public String retWaitForSave() {
        return getMessage("00686");
    }


    @Override
    public String retRpDataReadCount(Object[] params) {
        return getMessage("00687", params);
    }


    @Override
    public String retRpDataRowInError(Object[] params) {
        return getMessage("00688", params);
    }


    /**
     * The sender group uses 010xx keys. 01002, 01005, 01006, 01011, 01012 and 01017 to 01019 are
     * not used here.
     */
    @Override
    public String sendingToHost() {
        return getMessage("01001");
    }


    @Override
    public String senderShutdownActive() {
        return getMessage("01003");
    }


    @Override
    public String senderInterruptedWaiting() {
        return getMessage("01004");
    }


    @Override
    public String senderEnteringReadLoop(Object[] params) {
        return getMessage("01007", params);
    }


    @Override
    public String senderContactingServer(Object[] params) {
        return getMessage("01008", params);
    }


    @Override
    public String senderContactingServerSsl(Object[] params) {
        return getMessage("01009", params);
    }


    @Override
    public String targetConnectionOk(Object[] params) {
        return getMessage("01010", params);
    }


    @Override
    public String senderReconnectSuccess(Object[] params) {
        return getMessage("01013", params);
    }


    @Override
    public String senderReconnectAttempt(Object[] params) {
        return getMessage("01014", params);
    }


    @Override
    public String senderSleepInterrupted() {
        return getMessage("01015");
    }


    @Override
    public String senderReconnectFailed(Object[] params) {
        return getMessage("01016", params);
    }


    @Override
    public String senderCloseError() {
        return getMessage("01020");
    }


    @Override
    public String senderFeedbackReceiver() {
        return getMessage("01021");
    }


    @Override
    public String senderInputPipe(Object[] params) {
        return getMessage("01022", params);
    }


    @Override
    public String senderConnectionLostNotice() {
        return getMessage("01023");
    }


    /**
     * The four channel enable and disable messages at 01024 to 01027 take no params, so their text
     * names no particular channel through this class.
     */
    @Override
    public String disabledAllChannels() {
        return getMessage("01024");
    }


    @Override
    public String enabledAllChannels() {
        return getMessage("01025");
    }


    @Override
    public String disabledChannel() {
        return getMessage("01026");
    }


    @Override
    public String enabledChannel() {
        return getMessage("01027");
    }


    /**
     * The feedback receiver group uses 011xx keys, 01100 to 01104.
     */
    @Override
    public String feedbackReceiverIoError(Object[] params) {
        return getMessage("01100", params);
    }


    @Override
    public String feedbackReceiverShutdown() {
        return getMessage("01101");
    }


    @Override
    public String feedbackReceiverExit() {
        return getMessage("01102");
    }


    @Override
    public String feedbackReceiverMessageError(Object[] params) {
        return getMessage("01103", params);
    }


    @Override
    public String feedbackReceiverEndStream() {
        return getMessage("01104");
    }


    /**
     * The feedback sender group uses 013xx keys and is listed before the 012xx receiver group.
     * That order has no effect, since each method resolves only by its own key. 01302 is not used
     * here.
     */
    @Override
    public String feedbackSenderExit() {
        return getMessage("01300");
    }


    @Override
    public String feedbackSenderIoError(Object[] params) {
        return getMessage("01301", params);
    }


    @Override
    public String feedbackSenderShutdown() {
        return getMessage("01303");
    }


    @Override
    public String feedbackSenderInterested(Object[] params) {
        return getMessage("01304", params);
    }


    @Override
    public String feedbackSenderNotInterested(Object[] params) {
        return getMessage("01305", params);
    }


    @Override
    public String feedbackSenderUnknownMessage() {
        return getMessage("01306");
    }


    /**
     * The receiver group uses 012xx keys, starting at 01202. 01200, 01201, 01203 to 01206, 01208
     * and 01209 are not used here.
     */
    @Override
    public String receiverIsInitialized(Object[] params) {
        return getMessage("01202", params);
    }


    @Override
    public String receiverFeedbackSender() {
        return getMessage("01207");
    }


    @Override
    public String receiverShuttingDown() {
        return getMessage("01210");
    }


    @Override
    public String receiverWasInterrupted() {
        return getMessage("01211");
    }


    @Override
    public String receiverPipeFull(Object[] params) {
        return getMessage("01212", params);
    }


    @Override
    public String receiverReadEof() {
        return getMessage("01213");
    }


    @Override
    public String receiverWaitPipe() {
        return getMessage("01214");
    }


    @Override
    public String receiverPipeContinue() {
        return getMessage("01215");
    }


    /**
     * The ad group uses 024xx keys and the row router group uses 025xx keys. Both null-channel
     * messages take no params, so the text is the same whichever channel was involved.
     */
    @Override
    public String adNullChannel() {
        return getMessage("02400");
    }


    @Override
    public String adRequestState() {
        return getMessage("02401");
    }


    @Override
    public String rowRouterNullChannel() {
        return getMessage("02500");
    }


    /**
     * The csl connect and disconnect pair uses 02550 and 02551, inside the same 025xx range as
     * rowRouterNullChannel at 02500.
     */
    @Override
    public String cslConnectingToServer(Object[] params) {
        return getMessage("02550", params);
    }


    @Override
    public String cslDisConnectingFromServer(Object[] params) {
        return getMessage("02551", params);
    }

/*
 * Message accessor methods that build localized text for error and status codes.
 * Each method forwards its code to the shared message lookup.
 */

    /**
     * The class declares no fields and extends only Object, so getMessage must come from a default
     * method in one of its two interfaces. Every accessor below does nothing but forward a fixed
     * key, and keeps no state of its own.
     */
    @Override
    public String retIntSendCopyRows(Object[] args) {
        // Keys are strings because the leading zero is part of the key. As an int, "05643" would
        // become 5643 and stop matching. Each key ties one method to one lookup entry, so changing
        // a key changes the text the caller gets while the method name stays the same.
        return this.getMessage("05643", args);
    }

    @Override
    public String retExecQueryError(Object[] args) {
        // The args array is passed on as the same reference, with no copy and no check. A null
        // array, an empty array or one with too few values reaches getMessage exactly as the
        // caller built it.
        return this.getMessage("05644", args);
    }

    @Override
    public String retIntSendEof(Object[] args) {
        return this.getMessage("05645", args);
    }

    @Override
    public String retUnsupportedDbms(Object[] args) {
        return this.getMessage("05646", args);
    }

    @Override
    public String retNoPrepInPipe() {
        return this.getMessage("05647");
    }

    @Override
    public String retNoSrcDbms() {
        return this.getMessage("05648");
    }

    @Override
    public String retIntSendCommit(Object[] args) {
        return this.getMessage("05649", args);
    }

    @Override
    public String retIncorrectMirrorCount(Object[] args) {
        return this.getMessage("05650", args);
    }

    @Override
    public String retLostConnectionDbms(Object[] args) {
        return this.getMessage("05651", args);
    }

    @Override
    public String retIsoNotSupported(Object[] args) {
        return this.getMessage("05652", args);
    }

    @Override
    public String retLogReaderNotInit() {
        return this.getMessage("05653");
    }

    @Override
    public String retCantFetchRow() {
        return this.getMessage("05654");
    }

    @Override
    public String retUnsupportedJavaType(Object[] args) {
        return this.getMessage("05655", args);
    }

    @Override
    public String retTableSkipped(Object[] args) {
        return this.getMessage("05656", args);
    }

    @Override
    public String retSrcTableAbsent(Object[] args) {
        return this.getMessage("05657", args);
    }

    @Override
    public String retInvalidLogRow(Object[] args) {
        return this.getMessage("05658", args);
    }

    @Override
    public String retInvalidSrcTableInQueue(Object[] args) {
        return this.getMessage("05659", args);
    }

    @Override
    public String retInvalidTableIdInQueue(Object[] args) {
        return this.getMessage("05660", args);
    }

    @Override
    public String retErrorSyncCopyCplt(Object[] args) {
        return this.getMessage("05661", args);
    }

    @Override
    public String retErrorInitialSyncMeter(Object[] args) {
        return this.getMessage("05662", args);
    }

    @Override
    public String retSyncNoUnprotTables(Object[] args) {
        return this.getMessage("05663", args);
    }

    @Override
    public String retBrokenChan(Object[] args) {
        return this.getMessage("05664", args);
    }

    @Override
    public String retCopyFailure(Object[] args) {
        return this.getMessage("05665", args);
    }

    @Override
    public String retCopyResultsUnknown(Object[] args) {
        return this.getMessage("05666", args);
    }

    @Override
    public String retSyncEndingFailed(Object[] args) {
        return this.getMessage("05667", args);
    }

    @Override
    public String retCopyMessageFailure(Object[] args) {
        return this.getMessage("05668", args);
    }

    /**
     * retBrokenChan2 has its own key, 05669, separate from the 05664 used by retBrokenChan. The
     * two names can therefore map to different lookup entries, and merging them would change the
     * key one of the callers sees.
     */
    @Override
    public String retBrokenChan2(Object[] args) {
        return this.getMessage("05669", args);
    }

    @Override
    public String retErrorSyncContinue() {
        return this.getMessage("05670");
    }

    @Override
    public String retEncodingException(Object[] args) {
        return this.getMessage("05671", args);
    }

    @Override
    public String retNoChgProcessor() {
        return this.getMessage("05672");
    }

    @Override
    public String retIgnoreSyncContinue(Object[] args) {
        return this.getMessage("05673", args);
    }

    @Override
    public String retInitTransFailed() {
        return this.getMessage("05674");
    }

    @Override
    public String retMaxFatalError(Object[] args) {
        return this.getMessage("05675", args);
    }

    @Override
    public String retMissingContinuedRow(Object[] args) {
        return this.getMessage("05676", args);
    }

    @Override
    public String retUnknownRowConstError(Object[] args) {
        return this.getMessage("05677", args);
    }

    @Override
    public String retErrorInitialCopyMeter(Object[] args) {
        return this.getMessage("05678", args);
    }

    @Override
    public String retErrorRequestCopyCplt(Object[] args) {
        return this.getMessage("05679", args);
    }

    @Override
    public String retInvalidDataRow(Object[] args) {
        return this.getMessage("05680", args);
    }

    @Override
    public String retDataRowFetchFail() {
        return this.getMessage("05681");
    }

    @Override
    public String retDataReaderNotInit() {
        return this.getMessage("05682");
    }

    /**
     * Here the keys move from the 056xx block to the 060xx block. Each family of names keeps its
     * own range: ret at 05643 to 05682, sender and listener at 06000 to 06013, receiver in 062xx,
     * ad in 074xx, rr and csl in 075xx, component in 079xx and smc in 083xx.
     */
    @Override
    public String senderReconnectAttempts(Object[] args) {
        return this.getMessage("06000", args);
    }

    @Override
    public String senderWriteFailed(Object[] args) {
        return this.getMessage("06001", args);
    }

    @Override
    public String senderBadHostname(Object[] args) {
        return this.getMessage("06002", args);
    }

    @Override
    public String listenerSocketIoError(Object[] args) {
        return this.getMessage("06003", args);
    }

    @Override
    public String listenerResponseError(Object[] args) {
        return this.getMessage("06004", args);
    }

    @Override
    public String unknownTargetResponse(Object[] args) {
        return this.getMessage("06005", args);
    }

    @Override
    public String targetCoreConnectFailed(Object[] args) {
        return this.getMessage("06006", args);
    }

    @Override
    public String dataOutputStreamFailure() {
        return this.getMessage("06007");
    }

    @Override
    public String objectOutputStreamFailure(Object[] args) {
        return this.getMessage("06008", args);
    }

    /**
     * The keys step from 06008 to 06010, and no method in this class uses 06009. Keys here do not
     * run without gaps, so a new accessor's key should be checked against the keys already in use
     * rather than taken as one more than the previous method's.
     */
    @Override
    public String kernelContactFailed(Object[] args) {
        return this.getMessage("06010", args);
    }

    @Override
    public String targetConnectFailure(Object[] args) {
        return this.getMessage("06011", args);
    }

    @Override
    public String listenerContactFailed(Object[] args) {
        return this.getMessage("06012", args);
    }

    @Override
    public String senderStoppingConnectError(Object[] args) {
        return this.getMessage("06013", args);
    }

    /**
     * Receiver keys start at 06201 and step to 06203, then from 06205 to 06211. Within this group
     * the gaps leave 06202 and 06206 through 06210 unused by any method here.
     */
    @Override
    public String receiverObjInputError(Object[] args) {
        return this.getMessage("06201", args);
    }

    @Override
    public String receiverErrorIo(Object[] args) {
        return this.getMessage("06203", args);
    }

    @Override
    public String receiverErrorClass(Object[] args) {
        return this.getMessage("06204", args);
    }

    @Override
    public String receiverErrorLogged(Object[] args) {
        return this.getMessage("06205", args);
    }

    @Override
    public String receiverBadPipe() {
        return this.getMessage("06211");
    }

    @Override
    public String receiverStreamOpenError() {
        return this.getMessage("06212");
    }

    @Override
    public String receiverWritePacketError() {
        return this.getMessage("06213");
    }

    @Override
    public String receiverUnidentifiedHost(Object[] args) {
        return this.getMessage("06214", args);
    }

    /**
     * The ad keys start a new block at 07400. adBadRouteInfo takes no args, while the other two ad
     * accessors pass their values on.
     */
    @Override
    public String adBadRouteInfo() {
        return this.getMessage("07400");
    }

    @Override
    public String adChannelBroken(Object[] args) {
        return this.getMessage("07401", args);
    }

    @Override
    public String adPipeDestroyed(Object[] args) {
        return this.getMessage("07402", args);
    }

    @Override
    public String rrNoOutPipe(Object[] args) {
        return this.getMessage("07500", args);
    }

    @Override
    public String rrNoImplUnpreparedRow() {
        return this.getMessage("07501");
    }

    @Override
    public String cslLoadFailure(Object[] args) {
        return this.getMessage("07550", args);
    }

    @Override
    public String cslUnidentifiedRequest(Object[] args) {
        return this.getMessage("07551", args);
    }

    /**
     * The component keys run from 07901 to 07909. Only some of them take args, so the method
     * signature, not the key, shows whether a message expects values.
     */
    @Override
    public String unexpectedInternalError() {
        return this.getMessage("07901");
    }

    @Override
    public String componentOutOfMemory() {
        return this.getMessage("07902");
    }

    @Override
    public String componentCancelNotAllowed(Object[] args) {
        return this.getMessage("07903", args);
    }

    @Override
    public String componentCancelStatementFail(Object[] args) {
        return this.getMessage("07904", args);
    }

    @Override
    public String componentBrokenChannel(Object[] args) {
        return this.getMessage("07905", args);
    }

    @Override
    public String componentOutputPipeDestroyed(Object[] args) {
        return this.getMessage("07906", args);
    }

    @Override
    public String componentNoNextHostInPath(Object[] args) {
        return this.getMessage("07907", args);
    }

    @Override
    public String componentRetryFailed() {
        return this.getMessage("07908");
    }

    @Override
    public String illegalUnspecifiedRowType() {
        return this.getMessage("07909");
    }

    /**
     * The smc keys run from 08300 to 08333 without gaps. Each one maps to exactly one method in
     * this class.
     */
    @Override
    public String smcConnectError(Object[] args) {
        return this.getMessage("08300", args);
    }

    @Override
    public String smcDisconnectError(Object[] args) {
        return this.getMessage("08301", args);
    }

    @Override
    public String smcNorepUserId(Object[] args) {
        return this.getMessage("08302", args);
    }

    @Override
    public String smcNoSourceTables(Object[] args) {
        return this.getMessage("08303", args);
    }

    @Override
    public String smcDeleteSqlError(Object[] args) {
        return this.getMessage("08304", args);
    }

    @Override
    public String smcInsertRpLocalError(Object[] args) {
        return this.getMessage("08305", args);
    }

    @Override
    public String smcInsertRpDbError(Object[] args) {
        return this.getMessage("08306", args);
    }

    @Override
    public String smcInsertRpRelError(Object[] args) {
        return this.getMessage("08307", args);
    }

    @Override
    public String smcQueryError(Object[] args) {
        return this.getMessage("08308", args);
    }

    @Override
    public String smcRpRelResultsError(Object[] args) {
        return this.getMessage("08309", args);
    }

    @Override
    public String smcInsertRpAttError(Object[] args) {
        return this.getMessage("08310", args);
    }

    @Override
    public String smcUnsupportedDbms(Object[] args) {
        return this.getMessage("08311", args);
    }

    @Override
    public String smcGenericGdbcError(Object[] args) {
        return this.getMessage("08312", args);
    }

    @Override
    public String smcParseTimestampWarn(Object[] args) {
        return this.getMessage("08313", args);
    }

    @Override
    public String smcDropTableError(Object[] args) {
        return this.getMessage("08314", args);
    }

    @Override
    public String smcOS390MissingDbTsp() {
        return this.getMessage("08315");
    }

    @Override
    public String smcInvalidConstraintType(Object[] args) {
        return this.getMessage("08316", args);
    }

    @Override
    public String smcRemoveObsoleteRestart(Object[] args) {
        return this.getMessage("08317", args);
    }

    @Override
    public String smcIntermedCommitError() {
        return this.getMessage("08318");
    }

    @Override
    public String smcCommitError() {
        return this.getMessage("08319");
    }

    @Override
    public String smcCreateTableError(Object[] args) {
        return this.getMessage("08320", args);
    }

    @Override
    public String smcCreateIndexError(Object[] args) {
        return this.getMessage("08321", args);
    }

    @Override
    public String smcUpdateRpProcessError(Object[] args) {
        return this.getMessage("08322", args);
    }

    @Override
    public String smcShadDistKeyColsError(Object[] args) {
        return this.getMessage("08323", args);
    }

    @Override
    public String smcGrantPrivError(Object[] args) {
        return this.getMessage("08324", args);
    }

    @Override
    public String smcMirrorTableColsError(Object[] args) {
        return this.getMessage("08325", args);
    }

    @Override
    public String smcOracleSeqNextValError() {
        return this.getMessage("08326");
    }

    @Override
    public String smcOracleSeqRetrieveError() {
        return this.getMessage("08327");
    }

    @Override
    public String smcVersionIncompatible(Object[] args) {
        return this.getMessage("08328", args);
    }

    @Override
    public String smcExeStatement(Object[] args) {
        return this.getMessage("08329", args);
    }

    @Override
    public String smcDropTableSpecificError(Object[] args) {
        return this.getMessage("08330", args);
    }

    @Override
    public String smcCreateTableSpecificError(Object[] args) {
        return this.getMessage("08331", args);
    }

    @Override
    public String smcInsertRpMessageError() {
        return this.getMessage("08332");
    }

    @Override
    public String smcFailed(Object[] args) {
        return this.getMessage("08333", args);
    }

    /**
     * The 088xx block holds three name prefixes, sm, pm and cp, in one run from 08800 to 08807.
     * The prefix therefore does not mark a separate key range the way it does elsewhere in this
     * class.
     */
    @Override
    public String smTooManyRows(Object[] args) {
        return this.getMessage("08800", args);
    }

    @Override
    public String pmInvalid(Object[] args) {
        return this.getMessage("08801", args);
    }

    @Override
    public String pmInvalidSessionId(Object[] args) {
        return this.getMessage("08802", args);
    }

    @Override
    public String pmUnableDestroyNonExist(Object[] args) {
        return this.getMessage("08803", args);
    }

    @Override
    public String pmAlreadyExists(Object[] args) {
        return this.getMessage("08804", args);
    }

    @Override
    public String cpInvalidTransCommitThresh(Object[] args) {
        return this.getMessage("08805", args);
    }

    @Override
    public String cpInvalidUserCleanupWait(Object[] args) {
        return this.getMessage("08806", args);
    }

    @Override
    public String cpInvalidParameter(Object[] args) {
        return this.getMessage("08807", args);
    }

    /**
     * delQueue and svrReqMon each have a short block of their own, 09200 and 09300 to 09301,
     * between the 088xx run and the 16000 keys.
     */
    @Override
    public String delQueueInvalidPm(Object[] args) {
        return this.getMessage("09200", args);
    }

    @Override
    public String svrReqMonServerNotAvailableWithinRetryError(Object[] args) {
        return this.getMessage("09300", args);
    }

    @Override
    public String svrReqMonKernelShutdownError(Object[] args) {
        return this.getMessage("09301", args);
    }

    /**
     * The key and bind names form one run from 16000 to 16026 with no gaps. A new method in this
     * group would take 16027 unless that key is already held.
     */
    @Override
    public String invalidTableKeyType(Object[] args) {
        return this.getMessage("16000", args);
    }

    @Override
    public String invalidInputKeyColumn() {
        return this.getMessage("16001");
    }

    @Override
    public String unsupportedTypeKeyColumn(Object[] args) {
        return this.getMessage("16002", args);
    }

    @Override
    public String bindIllegalTimestampValue(Object[] args) {
        return this.getMessage("16003", args);
    }

    @Override
    public String invalidBindColumnType(Object[] args) {
        return this.getMessage("16004", args);
    }

    @Override
    public String truncatingCharValue(Object[] args) {
        return this.getMessage("16005", args);
    }

    @Override
    public String binaryValueTooLong(Object[] args) {
        return this.getMessage("16006", args);
    }

    @Override
    public String tooFewSqlShadStatements(Object[] args) {
        return this.getMessage("16007", args);
    }

    @Override
    public String tooManyShadRows(Object[] args) {
        return this.getMessage("16008", args);
    }

    @Override
    public String binaryStreamInUnprepStatements(Object[] args) {
        return this.getMessage("16009", args);
    }

    @Override
    public String charStreamInUnprepStatements(Object[] args) {
        return this.getMessage("16010", args);
    }

    @Override
    public String invalidSuperTypeFormatting(Object[] args) {
        return this.getMessage("16011", args);
    }

    @Override
    public String gdbcErrorFormattingValue(Object[] args) {
        return this.getMessage("16012", args);
    }

    @Override
    public String charValueTooLong(Object[] args) {
        return this.getMessage("16013", args);
    }

    @Override
    public String shadTooFewRows(Object[] args) {
        return this.getMessage("16014", args);
    }

    @Override
    public String shadTooManyRows(Object[] args) {
        return this.getMessage("16015", args);
    }

    @Override
    public String unsupportedDataType() {
        return this.getMessage("16016");
    }

    @Override
    public String errorTruncatingValue(Object[] args) {
        return this.getMessage("16017", args);
    }

    @Override
    public String sqlBindStreamUnsupported(Object[] args) {
        return this.getMessage("16018", args);
    }

    @Override
    public String errorTruncatingBinaryValue(Object[] args) {
        return this.getMessage("16019", args);
    }

    @Override
    public String closingLockedRowWarn(Object[] args) {
        return this.getMessage("16020", args);
    }

    @Override
    public String closingStatementLockedRowWarn(Object[] args) {
        return this.getMessage("16021", args);
    }

    @Override
    public String waitingShadRowLock(Object[] args) {
        return this.getMessage("16022", args);
    }

    @Override
    public String errorFetchingLob(Object[] args) {
        return this.getMessage("16023", args);
    }

    @Override
    public String timeoutMemoryLock(Object[] args) {
        return this.getMessage("16024", args);
    }

    @Override
    public String tooFewCachedStatements(Object[] args) {
        return this.getMessage("16025", args);
    }

    @Override
    public String truncatingLobValue(Object[] args) {
        return this.getMessage("16026", args);
    }

    /**
     * The keys drop back to 01400 here even though the methods above end at 16026. File order is
     * not key order, so finding the accessor for a given code means searching for the key string,
     * not scanning to a position.
     */
    @Override
    public String applierExecutingStatement(Object[] args) {
        return this.getMessage("01400", args);
    }

    @Override
    public String applierBatchingStatement(Object[] args) {
        return this.getMessage("01401", args);
    }

    @Override
    public String applierExecutingBatch(Object[] args) {
        return this.getMessage("01402", args);
    }

    @Override
    public String applierBatchException0() {
        return this.getMessage("01403");
    }

    @Override
    public String applierStatementUpdateCount(Object[] args) {
        return this.getMessage("01404", args);
    }

    @Override
    public String applierBoundValues(Object[] args) {
        return this.getMessage("01405", args);
    }

    @Override
    public String applierURL(Object[] args) {
        return this.getMessage("01406", args);
    }

    @Override
    public String applierConnecting(Object[] args) {
        return this.getMessage("01407", args);
    }

    @Override
    public String applierConnectedSuccess(Object[] args) {
        return this.getMessage("01408", args);
    }

    @Override
    public String applierThreadStarting(Object[] args) {
        return this.getMessage("01409", args);
    }

    @Override
    public String applierChannelsEnabled(Object[] args) {
        return this.getMessage("01410", args);
    }

    @Override
    public String applierThreadExiting() {
        return this.getMessage("01411");
    }

    @Override
    public String applierEndedWithError(Object[] args) {
        return this.getMessage("01412", args);
    }

    @Override
    public String applierReSyncWait(Object[] args) {
        return this.getMessage("01413", args);
    }

    @Override
    public String applierHonoringShutdown() {
        return this.getMessage("01414");
    }

    @Override
    public String applierReSyncReInitCopy(Object[] args) {
        return this.getMessage("01415", args);
    }

    @Override
    public String applierBrokenChannel(Object[] args) {
        return this.getMessage("01416", args);
    }

    @Override
    public String applierEor(Object[] args) {
        return this.getMessage("01417", args);
    }

    @Override
    public String applierChangeTimingLabel(Object[] args) {
        return this.getMessage("01418", args);
    }

    /**
     * The applier keys step from 01418 straight to 01423 here. Nothing in this class uses 01419
     * through 01422.
     */
    @Override
    public String applierStartTable(Object[] args) {
        return this.getMessage("01423", args);
    }

    @Override
    public String applierErrorChannelDisabled() {
        return this.getMessage("01424");
    }

    @Override
    public String applierAlertAndRequest(Object[] args) {
        return this.getMessage("01425", args);
    }

    @Override
    public String reApplyingRowsToTable(Object[] args) {
        return this.getMessage("01426", args);
    }

    @Override
    public String commitSuccess(Object[] args) {
        return this.getMessage("01426", args);
    }

    @Override
    public String rollbackSuccess() {
        return this.getMessage("01428");
    }

    @Override
    public String deletedRowsTable(Object[] args) {
        return this.getMessage("01429", args);
    }

    @Override
    public String copyAppendOnlySkipping(Object[] args) {
        return this.getMessage("01431", args);
    }

    @Override
    public String reApplyingRowsToTrans(Object[] args) {
        return this.getMessage("01431", args);
    }

    @Override
    public String copyErrorModeSkipRow(Object[] args) {
        return this.getMessage("01433", args);
    }

    @Override
    public String copyErrorModeNextTable(Object[] args) {
        return this.getMessage("01434", args);
    }

    @Override
    public String copyErrorModeShutDown(Object[] args) {
        return this.getMessage("01435", args);
    }

    @Override
    public String changeErrorModeSkipRow(Object[] args) {
        return this.getMessage("01436", args);
    }

    @Override
    public String changeErrorModeNextTrans(Object[] args) {
        return this.getMessage("01437", args);
    }

    @Override
    public String changeErrorModeShutDown(Object[] args) {
        return this.getMessage("01438", args);
    }

    @Override
    public String copyApplyModeDeleteTarget() {
        return this.getMessage("01449");
    }

    @Override
    public String copyApplyModeAppend() {
        return this.getMessage("01440");
    }

    @Override
    public String copyApplyModeSourceRefresh() {
        return this.getMessage("01441");
    }

    @Override
    public String copyApplyModeTargetMerge() {
        return this.getMessage("01442");
    }

    @Override
    public String targetCorrectAM() {
        return this.getMessage("01443");
    }

    @Override
    public String sourceCorrectAM() {
        return this.getMessage("01444");
    }

    @Override
    public String noneAM() {
        return this.getMessage("01445");
    }

    @Override
    public String changeApplyModeInfo(Object[] args) {
        return this.getMessage("01446", args);
    }

    @Override
    public String deleteOldKeyScChangeApplyMode(Object[] args) {
        return this.getMessage("01447", args);
    }

    @Override
    public String copyCommitEvery(Object[] args) {
        return this.getMessage("01448", args);
    }

    @Override
    public String stoppingDueToError() {
        return this.getMessage("01449");
    }

    @Override
    public String applierStopping() {
        return this.getMessage("01450");
    }

    /**
     * The copy-applied keys 01451 to 01453 sit between the stopping keys and the change-apply-mode
     * keys that follow.
     */
    @Override
    public String copyTableRowsApplied(Object[] args) {
        return this.getMessage("01451", args);
    }

    @Override
    public String copySourceCorrectApplied(Object[] args) {
        return this.getMessage("01452", args);
    }

    @Override
    public String copyTargetMergeApplied(Object[] args) {
        return this.getMessage("01453", args);
    }

    /**
     * From 01454 to 01461 the keys come in pairs, a Tc form and then an Sc form for insert,
     * update-duplicate-key, delete and update. Reordering these methods changes nothing, but
     * swapping keys within a pair would swap the text the two callers receive.
     */
    @Override
    public String insertTcChangeApplyMode(Object[] args) {
        return this.getMessage("01454", args);
    }

    @Override
    public String insertScChangeApplyMode(Object[] args) {
        return this.getMessage("01455", args);
    }

    @Override
    public String updateDupKeyTcChangeApplyMode(Object[] args) {
        return this.getMessage("01456", args);
    }

    @Override
    public String updateDupKeyScChangeApplyMode(Object[] args) {
        return this.getMessage("01457", args);
    }

    @Override
    public String deleteTcChangeApplyMode(Object[] args) {
        return this.getMessage("01458", args);
    }

    @Override
    public String deleteScChangeApplyMode(Object[] args) {
        return this.getMessage("01459", args);
    }

    @Override
    public String updateTcChangeApplyMode(Object[] args) {
        return this.getMessage("01460", args);
    }

    @Override
    public String updateScChangeApplyMode(Object[] args) {
        return this.getMessage("01461", args);
    }

    @Override
    public String displayTargetShadowRow() {
        return this.getMessage("01462");
    }

    @Override
    public String displayNoTargetShadowRow() {
        return this.getMessage("01463");
    }

    @Override
    public String lockedShadRowInMemory(Object[] args) {
        return this.getMessage("01464", args);
    }

    @Override
    public String unlockedShadRowInMemory(Object[] args) {
        return this.getMessage("01465", args);
    }

    @Override
    public String detectUnExpectedTargetShadRow(Object[] args) {
        return this.getMessage("01466", args);
    }

    @Override
    public String detectExpectedTargetShadRow(Object[] args) {
        return this.getMessage("01467", args);
    }

    @Override
    public String detectInsertKeyExists(Object[] args) {
        return this.getMessage("01468", args);
    }

    @Override
    public String detectKeyNotExists(Object[] args) {
        return this.getMessage("01469", args);
    }

    @Override
    public String detectTargetShadRowDiffers(Object[] args) {
        return this.getMessage("01470", args);
    }

    @Override
    public String detectNewKeyExists(Object[] args) {
        return this.getMessage("01471", args);
    }

    @Override
    public String winnerNoTargetShadRow(Object[] args) {
        return this.getMessage("01472", args);
    }

/*
 * Maps each OmniOnPremMessages method to one fixed catalog key and passes the lookup and
 * formatting to getMessage. No message text is held here, so rewording a message means editing the
 * catalog, not this class. The class declares no fields and extends nothing, so getMessage comes
 * from an implemented interface. Each key appears only once in this file. A new method needs a key
 * not already used here, or two methods would print the same text.
 */

  @Override
  public String winnerDeleteNotSyncShadRow(Object[] args) {
    // The key is a string, and its leading zero is part of it: "01473" and "1473" are different
    // keys.
    return getMessage("01473", args); //no-nls-2
  }

  @Override
  public String winnerUpdateNotSyncShadRow(Object[] args) {
    return getMessage("01474", args); //no-nls-2
  }

  @Override
  public String winnerSourceTsGreater(Object[] args) {
    return getMessage("01475", args); //no-nls-2
  }

  @Override
  public String winnerTargetTsGreater(Object[] args) {
    return getMessage("01476", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsSourceIdLower(Object[] args) {
    return getMessage("01477", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsTargetIdLower(Object[] args) {
    return getMessage("01478", args); //no-nls-2
  }

  @Override
  public String resolveSkipRow(Object args) {
    return getMessage("01479", args); //no-nls-2
  }

  @Override
  public String resolveConvertInsToUpd(Object[] args) {
    return getMessage("01480", args); //no-nls-2
  }

  @Override
  public String resolveApplyInsert(Object[] args) {
    return getMessage("01481", args); //no-nls-2
  }

  @Override
  public String resolveApplyDelete(Object[] args) {
    return getMessage("01482", args); //no-nls-2
  }

  @Override
  public String resolveSkipDeletedAlready(Object[] args) {
    return getMessage("01483", args); //no-nls-2
  }

  @Override
  public String resolveApplyUpdateAll(Object[] args) {
    return getMessage("01484", args); //no-nls-2
  }

  @Override
  public String resolveDeleteNewApplyKc(Object[] args) {
    return getMessage("01485", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToUpdateAll(Object[] args) {
    return getMessage("01486", args); //no-nls-2
  }

  @Override
  public String resolveApplyKc(Object[] args) {
    return getMessage("01487", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToInsert(Object[] args) {
    return getMessage("01488", args); //no-nls-2
  }

  @Override
  public String resolveConvertKcToDelete(Object[] args) {
    return getMessage("01489", args); //no-nls-2
  }

  @Override
  public String resolveConvertUpdToIns(Object[] args) {
    return getMessage("01490", args); //no-nls-2
  }

  @Override
  public String foundCollision(Object[] args) {
    return getMessage("01491", args); //no-nls-2
  }

  @Override
  public String collisionExplanation(Object[] args) {
    return getMessage("01492", args); //no-nls-2
  }

  @Override
  public String resolutionExplanation(Object[] args) {
    return getMessage("01493", args); //no-nls-2
  }

  @Override
  public String sqlStatementBind1(Object[] args) {
    return getMessage("01494", args); //no-nls-2
  }

  /**
   * Unlike sqlStatementBind1, 3 and 4, this method passes no argument array; only the key reaches
   * getMessage.
   */
  @Override
  public String sqlStatementBind2() {
    return getMessage("01495"); //no-nls-2
  }

  @Override
  public String sqlStatementBind3(Object[] args) {
    return getMessage("01496", args); //no-nls-2
  }

  @Override
  public String sqlStatementBind4(Object[] args) {
    return getMessage("01497", args); //no-nls-2
  }

  @Override
  public String sqlStatementExec(Object[] args) {
    return getMessage("01498", args); //no-nls-2
  }

  @Override
  public String disablingChannelUnCachedRows() {
    return getMessage("01499"); //no-nls-2
  }

  @Override
  public String disablingChannelPipeFilling(Object[] args) {
    return getMessage("01500", args); //no-nls-2
  }

  @Override
  public String committingTransaction(Object[] args) {
    return getMessage("01501", args); //no-nls-2
  }

  @Override
  public String rollingBackTransaction(Object[] args) {
    return getMessage("01502", args); //no-nls-2
  }

  @Override
  public String copyCommitEachTable() {
    return getMessage("01503"); //no-nls-2
  }

  @Override
  public String copyCommitAllTables() {
    return getMessage("01504"); //no-nls-2
  }

  @Override
  public String applierDebugRow(Object[] args) {
    return getMessage("01505", args); //no-nls-2
  }

  @Override
  public String shadProtManualResolve(Object[] args) {
    return getMessage("01506", args); //no-nls-2
  }

  @Override
  public String shadProtAutoResolve(Object[] args) {
    return getMessage("01507", args); //no-nls-2
  }

  @Override
  public String cnflDetectCollision(Object[] args) {
    return getMessage("01508", args); //no-nls-2
  }

  @Override
  public String cnflDetectRequest(Object[] args) {
    return getMessage("01509", args); //no-nls-2
  }

  @Override
  public String cnflDistKeys(Object[] args) {
    return getMessage("01510", args); //no-nls-2
  }

  @Override
  public String cnflDistNewKeys(Object[] args) {
    return getMessage("01511", args); //no-nls-2
  }

  @Override
  public String winnerEqualTsServerIdEqual(Object[] args) {
    return getMessage("01512", args); //no-nls-2
  }

  @Override
  public String cnflNoKeyCollision(Object[] args) {
    return getMessage("01513", args); //no-nls-2
  }

  @Override
  public String cnflSourceWon(Object[] args) {
    return getMessage("01514", args); //no-nls-2
  }

  @Override
  public String cnflSourceWonNew(Object[] args) {
    return getMessage("01515", args); //no-nls-2
  }

  @Override
  public String cnflTargetWon(Object[] args) {
    return getMessage("01516", args); //no-nls-2
  }

  @Override
  public String cnflTargetWonNew(Object[] args) {
    return getMessage("01517", args); //no-nls-2
  }

  @Override
  public String cnflExplanation(Object[] args) {
    return getMessage("01518", args); //no-nls-2
  }

  @Override
  public String cnflSource1stShadDtls(Object[] args) {
    return getMessage("01519", args); //no-nls-2
  }

  @Override
  public String cnflSourceShadDtls(Object[] args) {
    return getMessage("01520", args); //no-nls-2
  }

  @Override
  public String cnflTargetNoShad(Object[] args) {
    return getMessage("01521", args); //no-nls-2
  }

  @Override
  public String cnflTargetShad(Object[] args) {
    return getMessage("01522", args); //no-nls-2
  }

  @Override
  public String cnflTargetNoShadNew(Object[] args) {
    return getMessage("01523", args); //no-nls-2
  }

  @Override
  public String cnflTargetShadNew(Object[] args) {
    return getMessage("01524", args); //no-nls-2
  }

  @Override
  public String cnflNoTargetRow(Object[] args) {
    return getMessage("01525", args); //no-nls-2
  }

  @Override
  public String cnflNoTargetRowNew(Object[] args) {
    return getMessage("01526", args); //no-nls-2
  }

  @Override
  public String cnflSourceOldValue(Object[] args) {
    return getMessage("01527", args); //no-nls-2
  }

  @Override
  public String cnflSourceNewValue(Object[] args) {
    return getMessage("01528", args); //no-nls-2
  }

  @Override
  public String cnflTargetOldValue(Object[] args) {
    return getMessage("01529", args); //no-nls-2
  }

  @Override
  public String cnflTargetNewValue(Object[] args) {
    return getMessage("01530", args); //no-nls-2
  }

  @Override
  public String cnflTargetRowExists(Object[] args) {
    return getMessage("01531", args); //no-nls-2
  }

  @Override
  public String cnflTargetRowExistsNew(Object[] args) {
    return getMessage("01532", args); //no-nls-2
  }

  @Override
  public String insert(Object[] args) {
    return getMessage("01533", args); //no-nls-2
  }

  @Override
  public String update(Object[] args) {
    return getMessage("01534", args); //no-nls-2
  }

  @Override
  public String delete(Object[] args) {
    return getMessage("01535", args); //no-nls-2
  }

  @Override
  public String nullFunction() {
    return getMessage("01536"); //no-nls-2
  }

  @Override
  public String applierBindingValues(Object[] args) {
    return getMessage("01537", args); //no-nls-2
  }

  @Override
  public String batchingNotSupported() {
    return getMessage("01538"); //no-nls-2
  }

  @Override
  public String usingOdbcJniDriver() {
    return getMessage("01539"); //no-nls-2
  }

  @Override
  public String syncCopyApplyCplt(Object[] args) {
    return getMessage("01540", args); //no-nls-2
  }

  @Override
  public String syncChange1stTranAfterCopy(Object[] args) {
    return getMessage("01541", args); //no-nls-2
  }

  @Override
  public String tempApplierUrl() {
    return getMessage("01542"); //no-nls-2
  }

  @Override
  public String closeTempApplierConn() {
    return getMessage("01543"); //no-nls-2
  }

  @Override
  public String commitSuccessTrans(Object[] args) {
    return getMessage("01544", args); //no-nls-2
  }

  @Override
  public String applierReSyncReInitChg(Object[] args) {
    return getMessage("01545", args); //no-nls-2
  }

  @Override
  public String syncCopyApplyInCplt(Object[] args) {
    return getMessage("01546", args); //no-nls-2
  }

  @Override
  public String applySyncContinue(Object[] args) {
    return getMessage("01547", args); //no-nls-2
  }

  @Override
  public String changeApplyModeSyncInfo(Object[] args) {
    return getMessage("01548", args); //no-nls-2
  }

  @Override
  public String newMeterHwmTimeStamp(Object[] args) {
    return getMessage("01549", args); //no-nls-2
  }

  @Override
  public String setNewTranAppliedHwm(Object[] args) {
    return getMessage("01550", args); //no-nls-2
  }

  @Override
  public String chgTransAlreadyApplied(Object[] args) {
    return getMessage("01551", args); //no-nls-2
  }

  @Override
  public String fbHwmMessageSent(Object[] args) {
    return getMessage("01552", args); //no-nls-2
  }

  @Override
  public String copyFbMessageSent(Object[] args) {
    return getMessage("01553", args); //no-nls-2
  }

  @Override
  public String logClobUpdate(Object[] args) {
    return getMessage("01554", args); //no-nls-2
  }

  @Override
  public String logBlobUpdate(Object[] args) {
    return getMessage("01555", args); //no-nls-2
  }

  @Override
  public String hwmRowContents(Object[] args) {
    return getMessage("01556", args); //no-nls-2
  }

  @Override
  public String disableChannelMaxAttempt(Object[] args) {
    return getMessage("01557", args); //no-nls-2
  }

  @Override
  public String applierCopyTimingLabel(Object[] args) {
    return getMessage("01558", args); //no-nls-2
  }

  @Override
  public String useSqlAccessMethod(Object[] args) {
    return getMessage("01559", args); //no-nls-2
  }

  @Override
  public String useLoadAccessMethod(Object[] args) {
    return getMessage("01560", args); //no-nls-2
  }

  @Override
  public String useDataStageAccessMethod(Object[] args) {
    return getMessage("01561", args); //no-nls-2
  }

  @Override
  public String truncatedTable(Object[] args) {
    return getMessage("01562", args); //no-nls-2
  }

  @Override
  public String tableCompleted(final Object[] objects) {
    return getMessage("01563", objects); //no-nls-2
  }

  @Override
  public String updateOldValues() {
    return getMessage("01564"); //no-nls-2
  }

  @Override
  public String updateNewValues() {
    return getMessage("01565"); //no-nls-2
  }

  @Override
  public String copyTableNotParticipate(Object[] args) {
    return getMessage("01566", args); //no-nls-2
  }

  @Override
  public String useFileSystemAccessMethod(Object[] args) {
    return getMessage("01567", args); //no-nls-2
  }

  @Override
  public String fileHwmNoHwmFiles(Object[] args) {
    return getMessage("01568", args); //no-nls-2
  }

  @Override
  public String detectTargetShadRowTsGreater(Object[] args) {
    return getMessage("01569", args); //no-nls-2
  }

  @Override
  public String applyContinuing() {
    return getMessage("01570"); //no-nls-2
  }

  @Override
  public String cnflTimeOfReport(Object[] args) {
    return getMessage("01571", args); //no-nls-2
  }

  @Override
  public String collidedSqlStatement(Object[] args) {
    return getMessage("01572", args); //no-nls-2
  }

  @Override
  public String resolveConvertInsToUpdUsingNewKey(Object[] args) {
    return getMessage("01573", args); //no-nls-2
  }

  @Override
  public String winnerSourceResolutionFinal(Object[] args) {
    return getMessage("01574", args); //no-nls-2
  }

  @Override
  public String sqlStatementBinds(Object[] args) {
    return getMessage("01575", args); //no-nls-2
  }

  @Override
  public String fileHwmViFormat(final Object[] objects) {
    return getMessage("01576", objects); //no-nls-2
  }

  @Override
  public String disableBatching() {
    return getMessage("01577"); //no-nls-2
  }

  @Override
  public String enableBatching() {
    return getMessage("01578"); //no-nls-2
  }

  @Override
  public String failedBatchStatement(Object[] args) {
    return getMessage("01579", args); //no-nls-2
  }

  @Override
  public String collisionSummary(Object[] args) {
    return getMessage("01580", args); //no-nls-2
  }

  @Override
  public String multipleCollisions() {
    return getMessage("01581"); //no-nls-2
  }

  @Override
  public String deletedErrorTran(Object[] args) {
    return getMessage("01582", args); //no-nls-2
  }

  @Override
  public String maxCachedStatements(Object[] args) {
    return getMessage("01583", args); //no-nls-2
  }

  @Override
  public String closeCachedStatement(Object[] args) {
    return getMessage("01584", args); //no-nls-2
  }

  @Override
  public String truncate() {
    return getMessage("01585"); //no-nls-2
  }

  /**
   * The 2 suffix does not mean an adjacent key: setNewTranAppliedHwm uses 01550, and this method
   * uses 01586.
   */
  @Override
  public String setNewTranAppliedHwm2(Object[] args) {
    return getMessage("01586", args); //no-nls-2
  }

  @Override
  public String transAlreadyAppliedInBundle(Object[] args) {
    return getMessage("01587", args); //no-nls-2
  }

  @Override
  public String bundleRollBackSuccess() {
    return getMessage("01588"); //no-nls-2
  }

  @Override
  public String commitFailTrans(Object[] args) {
    return getMessage("01589", args); //no-nls-2
  }

  @Override
  public String useStreamingAccessMethod(Object[] args) {
    return getMessage("01590", args); //no-nls-2
  }

  @Override
  public String strmNoSyncFiles(Object[] args) {
    return getMessage("01591", args); //no-nls-2
  }

  @Override
  public String strmBundleReApply(Object[] args) {
    return getMessage("01592", args); //no-nls-2
  }

  @Override
  public String protectEnclosureChar(final Object[] objects) {
    return getMessage("01593", objects); //no-nls-2
  }

  @Override
  public String useCloudDwAccessMethod(Object[] args) {
    return getMessage("01594", args); //no-nls-2
  }

  @Override
  public String multiIndexDeleteOldKey(Object[] args) {
    return getMessage("01595", args); //no-nls-2
  }

  @Override
  public String moreThanTwoIndexes(Object[] args) {
    return getMessage("01596", args); //no-nls-2
  }

  @Override
  public String multipleRowsDeleted(Object[] args) {
    return getMessage("01597", args); //no-nls-2
  }

  /**
   * Keys jump here from 01597 to 01600, so 01598 and 01599 are used by no method in this class.
   */
  @Override
  public String ldSubmitSegmentFileSize(Object[] args) {
    return getMessage("01600", args); //no-nls-2
  }

  @Override
  public String ldSubmitSegmentRowCount(Object[] args) {
    return getMessage("01601", args); //no-nls-2
  }

  @Override
  public String ldSubmitLoadJob(Object[] args) {
    return getMessage("01602", args); //no-nls-2
  }

  @Override
  public String ldEndOfRows(Object[] args) {
    return getMessage("01603", args); //no-nls-2
  }

  @Override
  public String ldLoadJobsDone() {
    return getMessage("01604"); //no-nls-2
  }

  @Override
  public String ldAbortTable(Object[] args) {
    return getMessage("01605", args); //no-nls-2
  }

  @Override
  public String ldAbortAllTables() {
    return getMessage("01606"); //no-nls-2
  }

  @Override
  public String ldLoadInterrupted() {
    return getMessage("01607"); //no-nls-2
  }

  @Override
  public String oraLdWaitForJobEnd(Object[] args) {
    return getMessage("01608", args); //no-nls-2
  }

  @Override
  public String oraLdEnableForeignKey(Object[] args) {
    return getMessage("01609", args); //no-nls-2
  }

  @Override
  public String oraLepForTable(Object[] args) {
    return getMessage("01610", args); //no-nls-2
  }

  @Override
  public String oraLepInsertMode() {
    return getMessage("01611"); //no-nls-2
  }

  @Override
  public String oraLepAppendMode() {
    return getMessage("01612"); //no-nls-2
  }

  @Override
  public String oraLepDirectPath() {
    return getMessage("01613"); //no-nls-2
  }

  @Override
  public String oraLepConvPath() {
    return getMessage("01614"); //no-nls-2
  }

  @Override
  public String oraLepNoErrorsPermitted() {
    return getMessage("01615"); //no-nls-2
  }

  @Override
  public String oraLepErrorsPermitted() {
    return getMessage("01616"); //no-nls-2
  }

  @Override
  public String oraLepMaxFileSize(Object[] args) {
    return getMessage("01617", args); //no-nls-2
  }

  @Override
  public String oraLepMaxRowCount(Object[] args) {
    return getMessage("01618", args); //no-nls-2
  }

  @Override
  public String leRunning(Object[] args) {
    return getMessage("01619", args); //no-nls-2
  }

  @Override
  public String leTerminatingJob(Object[] args) {
    return getMessage("01620", args); //no-nls-2
  }

  @Override
  public String leSubmittingJob(Object[] args) {
    return getMessage("01621", args); //no-nls-2
  }

  @Override
  public String leOutput(Object[] args) {
    return getMessage("01622", args); //no-nls-2
  }

  @Override
  public String leJobEnded(Object[] args) {
    return getMessage("01623", args); //no-nls-2
  }

  @Override
  public String oraLdUnmappedNonNullCol(Object[] args) {
    return getMessage("01624", args); //no-nls-2
  }

  @Override
  public String oraLeRebuildingIndex(Object[] args) {
    return getMessage("01625", args); //no-nls-2
  }

  @Override
  public String oraLeIndexReBuildOK(Object[] args) {
    return getMessage("01626", args); //no-nls-2
  }

  @Override
  public String oraLeLoadJobRC(Object[] args) {
    return getMessage("01627", args); //no-nls-2
  }

  @Override
  public String oraLeLoadJobNoErrors() {
    return getMessage("01628"); //no-nls-2
  }

  @Override
  public String oraLeLoadJobDataErrors() {
    return getMessage("01629"); //no-nls-2
  }

  @Override
  public String oraLeIndexError(Object[] args) {
    return getMessage("01630", args); //no-nls-2
  }

  @Override
  public String oraLdXmlCols(Object[] args) {
    return getMessage("01631", args); //no-nls-2
  }

  @Override
  public String mySqlTimeStampOutRange(Object[] args) {
    return getMessage("01632", args); //no-nls-2
  }

  @Override
  public String oraLeReEnableConstraint(Object[] consEnableArgs) {
    return getMessage("01633", consEnableArgs); //no-nls-2
  }

  @Override
  public String oraLeConstraintReEnabled(Object[] consEnableArgs) {
    return getMessage("01634", consEnableArgs); //no-nls-2
  }

  /**
   * After 01634 the numbering restarts at 01700; the ds methods use 01700 through 01709.
   */
  @Override
  public String dsConnectedToStage(Object[] args) {
    return getMessage("01700", args); //no-nls-2
  }

  @Override
  public String dsStartingDsJob(Object[] args) {
    return getMessage("01701", args); //no-nls-2
  }

  @Override
  public String dsConnectingPort(final Object[] objects) {
    return getMessage("01702", objects); //no-nls-2
  }

  @Override
  public String dsStartingDsJobWithParams(Object[] args) {
    return getMessage("01703", args); //no-nls-2
  }

  @Override
  public String dsJobStatusOutput(Object[] args) {
    return getMessage("01704", args); //no-nls-2
  }

  @Override
  public String dsScriptExecutor(final Object[] objects) {
    return getMessage("01705", objects); //no-nls-2
  }

  @Override
  public String dsJobSubmittedOK(Object[] args) {
    return getMessage("01706", args); //no-nls-2
  }

  @Override
  public String dsExecutingCmd(final Object[] objects) {
    return getMessage("01707", objects); //no-nls-2
  }

  @Override
  public String dsJavaExecutor() {
    return getMessage("01708"); //no-nls-2
  }

  @Override
  public String dsStdOut(final Object[] objects) {
    return getMessage("01709", objects); //no-nls-2
  }

  /**
   * The msld methods start at 01800 and run without gaps to 01846.
   */
  @Override
  public String msldLoadInitialization() {
    return getMessage("01800"); //no-nls-2
  }

  @Override
  public String msldLoadTermination() {
    return getMessage("01801"); //no-nls-2
  }

  @Override
  public String msldLoadAbort() {
    return getMessage("01802"); //no-nls-2
  }

  // 1803
  @Override
  public String msldLoadAbortTable(Object[] args) {
    // The marker above writes 1803, but the padded "01803" is what reaches getMessage; the same
    // holds for the other unpadded markers below.
    return getMessage("01803", args); //no-nls-2
  }

  @Override
  public String msldLoadClose() {
    return getMessage("01804"); //no-nls-2
  }

  // 1805
  @Override
  public String msldOpenDataFile(Object[] args) {
    return getMessage("01805", args); //no-nls-2
  }

  // 1806
  @Override
  public String msldNoLoadRows(Object[] args) {
    return getMessage("01806", args); //no-nls-2
  }

  // 1807
  @Override
  public String msldRowsProcessed(Object[] args) {
    return getMessage("01807", args); //no-nls-2
  }

  @Override
  public String msldSummaryFollows() {
    return getMessage("01808"); //no-nls-2
  }

  // 1809
  @Override
  public String msldLoadStatistics(Object[] args) {
    return getMessage("01809", args); //no-nls-2
  }

  @Override
  public String msldCheckingOpenFiles() {
    return getMessage("01810"); //no-nls-2
  }

  // 1811
  @Override
  public String msldCheckingTable(Object[] args) {
    return getMessage("01811", args); //no-nls-2
  }

  // 1812
  @Override
  public String msldCheckingDataFile(Object[] args) {
    return getMessage("01812", args); //no-nls-2
  }

  // 1813
  @Override
  public String msldSavingIndexInfo(Object[] args) {
    return getMessage("01813", args); //no-nls-2
  }

  @Override
  public String msldReCreatingIndexes() {
    return getMessage("01814"); //no-nls-2
  }

  @Override
  public String msldLargeBinaryError() {
    return getMessage("01815"); //no-nls-2
  }

  // 1816
  @Override
  public String msldLargeCharError(Object[] args) {
    return getMessage("01816", args); //no-nls-2
  }

  // 1817
  @Override
  public String msldCreatingControlFile(Object[] args) {
    return getMessage("01817", args); //no-nls-2
  }

  // 1818
  @Override
  public String msldCreatedControlFile(Object[] args) {
    return getMessage("01818", args); //no-nls-2
  }

  // 1819
  @Override
  public String msldCloseDataFile(Object[] args) {
    return getMessage("01819", args); //no-nls-2
  }

  // 1820
  @Override
  public String msldDeleteDataFile(Object[] args) {
    return getMessage("01820", args); //no-nls-2
  }

  // 1821
  @Override
  public String msldDeleteDataFileFailed(Object[] args) {
    return getMessage("01821", args); //no-nls-2
  }

  // 1822
  @Override
  public String msldFileDeleted(Object[] args) {
    return getMessage("01822", args); //no-nls-2
  }

  // 1823
  @Override
  public String msldFileAlreadyDeleted(Object[] args) {
    return getMessage("01823", args); //no-nls-2
  }

  // 1824
  @Override
  public String msldDataBaseConnection(Object[] args) {
    return getMessage("01824", args); //no-nls-2
  }

  @Override
  public String msldDataBaseDisconnected() {
    return getMessage("01825"); //no-nls-2
  }

  @Override
  public String msldResetBulkCopy() {
    return getMessage("01826"); //no-nls-2
  }

  // 1827
  @Override
  public String msldNumberOfDatabases(Object[] args) {
    return getMessage("01827", args); //no-nls-2
  }

  // 1828
  @Override
  public String msldEvaluatingDatabase(Object[] args) {
    return getMessage("01828", args); //no-nls-2
  }

  // 1829
  @Override
  public String msldResettingDatabase(Object[] args) {
    return getMessage("01829", args); //no-nls-2
  }

  @Override
  public String msldBulkCopyNotReset() {
    return getMessage("01830"); //no-nls-2
  }

  @Override
  public String msldBulkCopyNotChanged() {
    return getMessage("01831"); //no-nls-2
  }

  // 1832
  @Override
  public String msldDatabaseProcessed(Object[] args) {
    return getMessage("01832", args); //no-nls-2
  }

  @Override
  public String msldDatabaseNotProcessed() {
    return getMessage("01833"); //no-nls-2
  }

  // 1834
  @Override
  public String msldDatabaseOptionFlags(Object[] args) {
    return getMessage("01834", args); //no-nls-2
  }

  @Override
  public String msldOptionAlreadySet() {
    return getMessage("01835"); //no-nls-2
  }

  // 1836
  @Override
  public String msldExecutingSql(Object[] args) {
    return getMessage("01836", args); //no-nls-2
  }

  // 1837
  @Override
  public String msldWaitingToConnect(Object[] args) {
    return getMessage("01837", args); //no-nls-2
  }

  // 1838
  @Override
  public String msldInterruptedWaiting(Object[] args) {
    return getMessage("01838", args); //no-nls-2
  }

  // 1839
  @Override
  public String msldConnectionError(Object[] args) {
    return getMessage("01839", args); //no-nls-2
  }

  // 1840
  @Override
  public String msldDriverVersion(Object[] args) {
    return getMessage("01840", args); //no-nls-2
  }

  // 1841
  @Override
  public String msldExecutingDdl(Object[] args) {
    return getMessage("01841", args); //no-nls-2
  }

  // 1842
  @Override
  public String msldTruncatingValue(Object[] args) {
    return getMessage("01842", args); //no-nls-2
  }

  // 1843
  @Override
  public String msldSettingUpLoad(Object[] args) {
    return getMessage("01843", args); //no-nls-2
  }

  // 1844
  @Override
  public String msldLoaderField(Object[] args) {
    return getMessage("01844", args); //no-nls-2
  }

  // 1845
  @Override
  public String msldDroppingIndexes(Object[] args) {
    return getMessage("01845", args); //no-nls-2
  }

  @Override
  public String msldLoadContinuing() {
    return getMessage("01846"); //no-nls-2
  }

/*
 * Each method returns the text for one fixed five-digit catalog id. Only the id string selects the
 * message; the method name plays no part in the lookup. No two methods in this class share an id,
 * and a new entry must keep it that way, or both methods return the same text. getMessage is not
 * declared here, and the class extends nothing but Object. It must therefore be a default method
 * of OmniOnPremMessages or LocaleAware, and that method also decides the locale. The class holds
 * no fields, so one instance can serve every caller.
 */

	/**
	 * Every accessor keeps the exact signature declared in OmniOnPremMessages. The class is final,
	 * so none of these lookups can be overridden to return a different id.
	 */
	public String msldCreatingIndexes(final java.lang.Object[] args) 
	{
		// Ids are strings, not numbers, so leading zeros survive. "01847" as an int would become
		// 1847. Keep the five-character form for new entries. The args array is handed on as is,
		// so its element order must suit whatever the text for 01847 expects.
		return getMessage("01847", args);
	}//method

	public String msldLoadContinuing2() 
	{
		// Unlike its neighbours, this accessor takes no arguments and uses the one-argument
		// getMessage. If an args parameter is added later, this call must also switch to the
		// two-argument form. Otherwise the values are silently ignored.
		return getMessage("01848");
	}//method

	public String msldIndexNotDropped(final java.lang.Object[] args) 
	{
		return getMessage("01849", args);
	}//method

	public String msldNumberOfIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01850", args);
	}//method

	public String msldNoDefinedIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01851", args);
	}//method

	public String msldEncounteredIndex(final java.lang.Object[] args) 
	{
		return getMessage("01852", args);
	}//method

	public String msldClusteredIndex(final java.lang.Object[] args) 
	{
		return getMessage("01853", args);
	}//method

	public String msldCommitCycle(final java.lang.Object[] args) 
	{
		return getMessage("01854", args);
	}//method

	public String msldProcessingIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01855", args);
	}//method

	public String msldUniqueIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01856", args);
	}//method

	public String msldAddingIndex(final java.lang.Object[] args) 
	{
		return getMessage("01857", args);
	}//method

	public String msldUpdatingIndexList(final java.lang.Object[] args) 
	{
		return getMessage("01858", args);
	}//method

	public String msldIgnDupIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01859", args);
	}//method

	public String msldReCreateIndexes(final java.lang.Object[] args) 
	{
		return getMessage("01860", args);
	}//method

	public String msldIndexNotDropped2(final java.lang.Object[] args) 
	{
		// msldIndexNotDropped2 reads 01861, a different message from msldIndexNotDropped at 01849,
		// not a second form of it.
		return getMessage("01861", args);
	}//method

	public String msldRecoverableError() 
	{
		return getMessage("01862");
	}//method

	public String msldLoadBatches(final java.lang.Object[] args) 
	{
		return getMessage("01863", args);
	}//method

	public String msldLoadSummary(final java.lang.Object[] args) 
	{
		return getMessage("01864", args);
	}//method

	public String msldRowsNotLoaded(final java.lang.Object[] args) 
	{
		return getMessage("01865", args);
	}//method

	public String msldNoIndexesToReCreate() 
	{
		return getMessage("01866");
	}//method

	/**
	 * The fs accessors use the 020xx range. The msld accessors above fill 01847 to 01866 with no
	 * gaps.
	 */
	public String fsAllFilesOpened(final java.lang.Object[] args) 
	{
		return getMessage("02000", args);
	}//method

	public String fsTimeOfDay() 
	{
		return getMessage("02001");
	}//method

	public String fsInterval() 
	{
		return getMessage("02002");
	}//method

	public String fsDeletingFile(final java.lang.Object[] args) 
	{
		return getMessage("02003", args);
	}//method

	public String fsDeleteTotal(final java.lang.Object[] args) 
	{
		return getMessage("02004", args);
	}//method

	public String fsStartingRollover(final java.lang.Object[] args) 
	{
		// The fs block jumps from 02004 to 02007; 02005 and 02006 have no accessor in this class.
		// Do not take the next free id to be one past the last method.
		return getMessage("02007", args);
	}//method

	public String fsRolloverRowCount(final java.lang.Object[] args) 
	{
		return getMessage("02008", args);
	}//method

	public String fsRolloverFileSize(final java.lang.Object[] args) 
	{
		return getMessage("02009", args);
	}//method

	public String fsRolloverInterval(final java.lang.Object[] args) 
	{
		return getMessage("02010", args);
	}//method

	public String fsRolloverTime(final java.lang.Object[] args) 
	{
		return getMessage("02011", args);
	}//method

	public String fsRenamingFile(final java.lang.Object[] args) 
	{
		return getMessage("02012", args);
	}//method

	public String fsLogFileCloseStats(final java.lang.Object[] args) 
	{
		return getMessage("02013", args);
	}//method

	public String fsDsJobStarted(final java.lang.Object[] args) 
	{
		// 02014 has no accessor here; this method follows 02013 with 02015.
		return getMessage("02015", args);
	}//method

	public String invalidMaxBatchCount(final java.lang.Object[] args) 
	{
		// The apply-side messages run from 06400 to 06574 with a few unused ids inside that run.
		// New entries of this kind belong in that range.
		return getMessage("06400", args);
	}//method

	public String batchingStatementWhenFull(final java.lang.Object[] args) 
	{
		return getMessage("06401", args);
	}//method

	public String batchingStatementWrongBatch(final java.lang.Object[] args) 
	{
		return getMessage("06402", args);
	}//method

	/**
	 * Object[] here is java.lang.Object[], so this signature is identical to the fully qualified
	 * form used elsewhere. Only the parameter name differs, which has no effect on matching the
	 * interface.
	 */
	public String chgTransSeqNoInError(final Object[] objects) 
	{
		return getMessage("06403", objects);
	}//method

	public String misMatchedBatchedCounts(final java.lang.Object[] args) 
	{
		return getMessage("06404", args);
	}//method

	/**
	 * 06405 to 06413 form one unbroken run of applyError texts. applyErrorTooManySqlStatement at
	 * 06456 is a separate id from applyErrorTooManyStatements at 06408.
	 */
	public String applyErrorTypeUnknown(final java.lang.Object[] args) 
	{
		return getMessage("06405", args);
	}//method

	public String applyErrorTooFewRows(final java.lang.Object[] args) 
	{
		return getMessage("06406", args);
	}//method

	public String applyErrorTooManyRows(final java.lang.Object[] args) 
	{
		return getMessage("06407", args);
	}//method

	public String applyErrorTooManyStatements(final java.lang.Object[] args) 
	{
		return getMessage("06408", args);
	}//method

	public String applyErrorLostConnection(final java.lang.Object[] args) 
	{
		return getMessage("06409", args);
	}//method

	public String applyErrorTimeout(final java.lang.Object[] args) 
	{
		return getMessage("06410", args);
	}//method

	public String applyErrorDupKey(final java.lang.Object[] args) 
	{
		return getMessage("06411", args);
	}//method

	public String applyErrorNonRetryable(final java.lang.Object[] args) 
	{
		return getMessage("06412", args);
	}//method

	public String applyErrorSqlException(final java.lang.Object[] args) 
	{
		return getMessage("06413", args);
	}//method

	public String executeUnsupportedStatementType(final java.lang.Object[] args) 
	{
		return getMessage("06414", args);
	}//method

	/**
	 * The fileHwm messages are spread over 06415 to 06418, 06422, 06450, 06461 and 06551 to 06561.
	 * Search by the name prefix, not by id range, before adding another.
	 */
	public String fileHwmIncompleteUnExpectData(final java.lang.Object[] args) 
	{
		return getMessage("06415", args);
	}//method

	public String fileHwmIncompleteLastTranId(final java.lang.Object[] args) 
	{
		return getMessage("06416", args);
	}//method

	public String fileHwmIncompleteEntry(final Object[] objects) 
	{
		return getMessage("06417", objects);
	}//method

	public String fileHwmOpenError(final java.lang.Object[] args) 
	{
		return getMessage("06418", args);
	}//method

	public String noNewValuesInUpdateRow(final java.lang.Object[] args) 
	{
		return getMessage("06419", args);
	}//method

	public String streamBindIoError(final java.lang.Object[] args) 
	{
		return getMessage("06420", args);
	}//method

	public String fileHwmInvalidFormat(final java.lang.Object[] args) 
	{
		// 06421 has no accessor; this method follows 06420 directly with 06422.
		return getMessage("06422", args);
	}//method

	public String applierBatchException(final java.lang.Object[] args) 
	{
		return getMessage("06423", args);
	}//method

	public String applierOpenConnError(final java.lang.Object[] args) 
	{
		return getMessage("06424", args);
	}//method

	public String applierCloseConnError(final java.lang.Object[] args) 
	{
		return getMessage("06425", args);
	}//method

	public String applierCommitError(final java.lang.Object[] args) 
	{
		return getMessage("06426", args);
	}//method

	public String applierRollBackError(final java.lang.Object[] args) 
	{
		return getMessage("06427", args);
	}//method

	public String applierReqNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06428", args);
	}//method

	public String applierBadRowType(final java.lang.Object[] args) 
	{
		return getMessage("06429", args);
	}//method

	public String invalidErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06430", args);
	}//method

	public String invalidCopyErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06431", args);
	}//method

	public String invalidChangeErrorMode(final java.lang.Object[] args) 
	{
		return getMessage("06432", args);
	}//method

	public String invalidCopyApplyMode(final java.lang.Object[] args) 
	{
		return getMessage("06433", args);
	}//method

	/**
	 * Zero-argument accessors pass no array at all. If the text for such an id ever needs inserted
	 * values, the interface method and this call must change together.
	 */
	public String invalidRequestIsolation() 
	{
		return getMessage("06434");
	}//method

	public String invalidSetError() 
	{
		return getMessage("06435");
	}//method

	public String userTableNotFound() 
	{
		return getMessage("06436");
	}//method

	public String applierEndingDueToError() 
	{
		return getMessage("06437");
	}//method

	public String skippingRestOfTable(final Object[] objects) 
	{
		return getMessage("06438", objects);
	}//method

	public String skippingSingleRow(final java.lang.Object[] args) 
	{
		return getMessage("06439", args);
	}//method

	public String applierStoppingErrors() 
	{
		return getMessage("06440");
	}//method

	public String applierNeverInitialized() 
	{
		return getMessage("06441");
	}//method

	public String unableToInitCopyRequest(final Object[] objects) 
	{
		return getMessage("06442", objects);
	}//method

	public String dupKeyCopyDeleteOnTarget(final java.lang.Object[] args) 
	{
		return getMessage("06443", args);
	}//method

	public String copyDeleteStatementFailed(final java.lang.Object[] args) 
	{
		return getMessage("06444", args);
	}//method

	public String superTypeError(final java.lang.Object[] args) 
	{
		return getMessage("06445", args);
	}//method

	public String transChangeNoCommit(final java.lang.Object[] args) 
	{
		return getMessage("06446", args);
	}//method

	public String skippingRestOfTrans(final java.lang.Object[] args) 
	{
		return getMessage("06447", args);
	}//method

	public String skippingSingleTransRow(final java.lang.Object[] args) 
	{
		return getMessage("06448", args);
	}//method

	public String targetTableIdNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06449", args);
	}//method

	public String fileHwmUsingBackup(final java.lang.Object[] args) 
	{
		return getMessage("06450", args);
	}//method

	public String errorShadColumnDataType() 
	{
		return getMessage("06451");
	}//method

	public String tooManyShadRows() 
	{
		return getMessage("06452");
	}//method

	public String errorShadResultSet() 
	{
		return getMessage("06453");
	}//method

	public String illegalRowOpDupKey(final java.lang.Object[] args) 
	{
		return getMessage("06454", args);
	}//method

	public String illegalRowOpTooFew(final java.lang.Object[] args) 
	{
		return getMessage("06455", args);
	}//method

	public String applyErrorTooManySqlStatement(final java.lang.Object[] args) 
	{
		return getMessage("06456", args);
	}//method

	public String shuttingDownErrorMode() 
	{
		return getMessage("06457");
	}//method

	public String keyColumnNotFound() 
	{
		return getMessage("06458");
	}//method

	public String intErrorDupKeyProthndl(final java.lang.Object[] args) 
	{
		return getMessage("06459", args);
	}//method

	public String settingWinnerNoCollision(final java.lang.Object[] args) 
	{
		return getMessage("06460", args);
	}//method

	public String fileHwmFlushError(final java.lang.Object[] args) 
	{
		return getMessage("06461", args);
	}//method

	public String odbcConnectionError() 
	{
		return getMessage("06462");
	}//method

	public String targetTableNotInMappings(final java.lang.Object[] args) 
	{
		return getMessage("06463", args);
	}//method

	public String badLastErrorRef(final java.lang.Object[] args) 
	{
		return getMessage("06464", args);
	}//method

	public String badLastAppliedRef(final java.lang.Object[] args) 
	{
		return getMessage("06465", args);
	}//method

	public String maxStatementCount(final java.lang.Object[] args) 
	{
		return getMessage("06466", args);
	}//method

	public String tooFewSqlShadStatements() 
	{
		return getMessage("06467");
	}//method

	public String invalidCommitCycle(final java.lang.Object[] args) 
	{
		return getMessage("06468", args);
	}//method

	public String noRequestMappings(final java.lang.Object[] args) 
	{
		return getMessage("06469", args);
	}//method

	public String sqlUnknownApplierTasks(final java.lang.Object[] args) 
	{
		return getMessage("06470", args);
	}//method

	public String truncatingCharValue() 
	{
		return getMessage("06471");
	}//method

	public String missingApplyError(final java.lang.Object[] args) 
	{
		return getMessage("06472", args);
	}//method

	public String applyErrorBuildStatement(final java.lang.Object[] args) 
	{
		return getMessage("06473", args);
	}//method

	public String streamValueTooLong(final java.lang.Object[] args) 
	{
		return getMessage("06474", args);
	}//method

	public String errorCreateCnflLog() 
	{
		return getMessage("06475");
	}//method

	public String rowsExecutedOfo(final java.lang.Object[] args) 
	{
		return getMessage("06476", args);
	}//method

	public String invalidResolveType(final java.lang.Object[] args) 
	{
		return getMessage("06477", args);
	}//method

	public String unknownApplierTasks(final java.lang.Object[] args) 
	{
		return getMessage("06478", args);
	}//method

	public String targetRowNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06479", args);
	}//method

	public String tooManyTargetRows(final java.lang.Object[] args) 
	{
		return getMessage("06480", args);
	}//method

	public String errorRetrievingTargetValues(final java.lang.Object[] args) 
	{
		return getMessage("06481", args);
	}//method

	public String applierCreateConnError(final java.lang.Object[] args) 
	{
		return getMessage("06482", args);
	}//method

	public String rdrIsArrayFull(final java.lang.Object[] args) 
	{
		return getMessage("06483", args);
	}//method

	public String errorClosingRdrIs(final java.lang.Object[] args) 
	{
		return getMessage("06484", args);
	}//method

	/**
	 * The "2" in deleted2ManyAppliedTrans2 is part of the interface name and must match it
	 * exactly. Renaming it here alone breaks the implements clause.
	 */
	public String deleted2ManyAppliedTrans2(final java.lang.Object[] args) 
	{
		return getMessage("06485", args);
	}//method

	public String initApplyMeterError(final java.lang.Object[] args) 
	{
		return getMessage("06486", args);
	}//method

	/**
	 * badTranHwmRowUpdate2 uses 06487, a lower id than badTranHwmRowUpdate at 06493. The "2"
	 * suffix does not follow id order and does not mark a variant of the same text.
	 */
	public String badTranHwmRowUpdate2(final java.lang.Object[] args) 
	{
		return getMessage("06487", args);
	}//method

	public String tooManyHwmTrans(final java.lang.Object[] args) 
	{
		return getMessage("06488", args);
	}//method

	public String unsupportedTransSqlRow() 
	{
		return getMessage("06489");
	}//method

	public String noSpecialHndArgs(final java.lang.Object[] args) 
	{
		return getMessage("06490", args);
	}//method

	public String unknownSpecialHndArgs(final java.lang.Object[] args) 
	{
		return getMessage("06491", args);
	}//method

	public String badTranHwmRowDelete(final java.lang.Object[] args) 
	{
		return getMessage("06492", args);
	}//method

	public String badTranHwmRowUpdate(final java.lang.Object[] args) 
	{
		return getMessage("06493", args);
	}//method

	public String badAddTranRef(final java.lang.Object[] args) 
	{
		return getMessage("06494", args);
	}//method

	public String badUpdateTranRef() 
	{
		return getMessage("06495");
	}//method

	public String badAddErrorTranRef(final java.lang.Object[] args) 
	{
		return getMessage("06496", args);
	}//method

	public String commitNonMatchTrans(final java.lang.Object[] args) 
	{
		return getMessage("06497", args);
	}//method

	public String tranHwmMiddleTrans() 
	{
		return getMessage("06498");
	}//method

	public String amSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06499", args);
	}//method

	public String bindIllegalTimeStampValue() 
	{
		return getMessage("06500");
	}//method

	public String commitEmptyTransaction(final java.lang.Object[] args) 
	{
		return getMessage("06501", args);
	}//method

	public String errorInitSynMeter() 
	{
		return getMessage("06502");
	}//method

	public String errorSyncCopyCplt() 
	{
		return getMessage("06503");
	}//method

	public String initApplySyncMeterError() 
	{
		return getMessage("06504");
	}//method

	public String noSyncCopyTableMappings(final java.lang.Object[] args) 
	{
		return getMessage("06505", args);
	}//method

	public String errorChgRowInCopy(final java.lang.Object[] args) 
	{
		return getMessage("06506", args);
	}//method

	public String errorCopyRowInChg(final java.lang.Object[] args) 
	{
		return getMessage("06507", args);
	}//method

	public String detectCsUpdateLag(final java.lang.Object[] args) 
	{
		return getMessage("06508", args);
	}//method

	public String applierPreSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06509", args);
	}//method

	public String errorSetQuoteId(final java.lang.Object[] args) 
	{
		return getMessage("06510", args);
	}//method

	public String winnerCsLagged(final java.lang.Object[] args) 
	{
		return getMessage("06511", args);
	}//method

	public String applierPostSqlError(final java.lang.Object[] args) 
	{
		return getMessage("06512", args);
	}//method

	public String noGdbcBlobValue() 
	{
		return getMessage("06513");
	}//method

	public String noGdbcClobValue() 
	{
		return getMessage("06514");
	}//method

	public String expectedLobRs(final java.lang.Object[] args) 
	{
		return getMessage("06515", args);
	}//method

	public String expectedLobUpdateCount() 
	{
		return getMessage("06516");
	}//method

	public String expectedLobUpdateCountOne() 
	{
		return getMessage("06517");
	}//method

	public String tooManyLobRows(final java.lang.Object[] args) 
	{
		return getMessage("06518", args);
	}//method

	public String tooFewLobRowsUpdated(final java.lang.Object[] args) 
	{
		return getMessage("06519", args);
	}//method

	public String errorRetrieveLob(final java.lang.Object[] args) 
	{
		return getMessage("06520", args);
	}//method

	public String queryHasNoLobValue(final java.lang.Object[] args) 
	{
		return getMessage("06521", args);
	}//method

	public String queryClobNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06522", args);
	}//method

	public String queryBlobNotFound(final java.lang.Object[] args) 
	{
		return getMessage("06523", args);
	}//method

	public String storeUsingNullClob(final java.lang.Object[] args) 
	{
		return getMessage("06524", args);
	}//method

	public String storeUsingNullBlob(final java.lang.Object[] args) 
	{
		return getMessage("06525", args);
	}//method

	public String copyCacheOverflow(final java.lang.Object[] args) 
	{
		return getMessage("06526", args);
	}//method

	public String changeCacheOverflow(final java.lang.Object[] args) 
	{
		return getMessage("06527", args);
	}//method

	public String boundValuesErrorStatement(final java.lang.Object[] args) 
	{
		return getMessage("06528", args);
	}//method

	public String redoProtCollisionDetect() 
	{
		return getMessage("06529");
	}//method

	public String copyTableNotCompleted(final java.lang.Object[] args) 
	{
		return getMessage("06530", args);
	}//method

	public String eorBeforeCopyCompleted() 
	{
		return getMessage("06531");
	}//method

	public String unresolvedCollision(final java.lang.Object[] args) 
	{
		return getMessage("06532", args);
	}//method

	public String applySqlError(final java.lang.Object[] args) 
	{
		// 06533 has no accessor; applySqlError follows 06532 with 06534.
		return getMessage("06534", args);
	}//method

	public String unknownSqlContextName(final java.lang.Object[] args) 
	{
		return getMessage("06535", args);
	}//method

	public String sqlContextNameExists(final java.lang.Object[] args) 
	{
		return getMessage("06536", args);
	}//method

	public String cbExistingChgTrans(final java.lang.Object[] args) 
	{
		return getMessage("06537", args);
	}//method

	public String cbErrorWrongChTrans(final java.lang.Object[] args) 
	{
		return getMessage("06538", args);
	}//method

	public String cbExistingCopyTable(final java.lang.Object[] args) 
	{
		return getMessage("06539", args);
	}//method

	public String cbErrorInactiveTable(final java.lang.Object[] args) 
	{
		return getMessage("06540", args);
	}//method

	public String errorTruncatingTables(final java.lang.Object[] args) 
	{
		return getMessage("06541", args);
	}//method

	public String tableNotInRequest(final java.lang.Object[] args) 
	{
		return getMessage("06542", args);
	}//method

	public String noTransFinalStats(final java.lang.Object[] args) 
	{
		return getMessage("06543", args);
	}//method

	public String wrongTransFinalStats(final java.lang.Object[] args) 
	{
		return getMessage("06544", args);
	}//method

	public String tooManyErrorsInErrors() 
	{
		return getMessage("06545");
	}//method

	public String truncationFailed(final java.lang.Object[] args) 
	{
		return getMessage("06546", args);
	}//method

	public String usingDeleteStatement(final java.lang.Object[] args) 
	{
		return getMessage("06547", args);
	}//method

	public String applierHwmCommitError(final java.lang.Object[] args) 
	{
		return getMessage("06548", args);
	}//method

	public String otherSqlApplyError(final java.lang.Object[] args) 
	{
		return getMessage("06549", args);
	}//method

	public String applierStopFatalError(final java.lang.Object[] args) 
	{
		return getMessage("06550", args);
	}//method

	public String fileHwmIncompleteLostTransId(final java.lang.Object[] args) 
	{
		return getMessage("06551", args);
	}//method

	public String fileHwmIncompleteLost(final java.lang.Object[] args) 
	{
		return getMessage("06552", args);
	}//method

	public String fileHwmOpenOutError(final java.lang.Object[] args) 
	{
		return getMessage("06553", args);
	}//method

	public String fileHwmErrorRecover(final java.lang.Object[] args) 
	{
		return getMessage("06554", args);
	}//method

	public String fileHwmErrorRead(final java.lang.Object[] args) 
	{
		return getMessage("06555", args);
	}//method

	public String fileHwmErrorClosingFile(final java.lang.Object[] args) 
	{
		return getMessage("06556", args);
	}//method

	public String fileHwmTransNotInList(final java.lang.Object[] args) 
	{
		// 06557 has no accessor; fileHwmTransNotInList follows 06556 with 06558.
		return getMessage("06558", args);
	}//method

	public String fileHwmErrorTransInList(final java.lang.Object[] args) 
	{
		return getMessage("06559", args);
	}//method

	public String fileHwmErrorReWriteTrans(final java.lang.Object[] args) 
	{
		return getMessage("06560", args);
	}//method

	public String fileHwmErrorFlushTrans(final Object[] objects) 
	{
		return getMessage("06561", objects);
	}//method

	public String chgTransInError(final Object[] objects) 
	{
		return getMessage("06562", objects);
	}//method

	public String timedOutWillRetryStatement() 
	{
		return getMessage("06563");
	}//method

	public String intErrorCnvDupKeyProthndl(final java.lang.Object[] args) 
	{
		return getMessage("06564", args);
	}//method

	public String detectDuplicateKey(final java.lang.Object[] args) 
	{
		return getMessage("06565", args);
	}//method

	public String hwmDupPartialTrans(final java.lang.Object[] args) 
	{
		return getMessage("06566", args);
	}//method

	public String hwmInsSeqNoErrorTrans(final java.lang.Object[] args) 
	{
		return getMessage("06567", args);
	}//method

	public String badTranRefSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06568", args);
	}//method

	public String alreadyAppliedSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06569", args);
	}//method

	public String badTranRefAddSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06570", args);
	}//method

	public String amNonPositiveSeqNo(final java.lang.Object[] args) 
	{
		return getMessage("06571", args);
	}//method

	public String commitSuccessPartialTrans(final java.lang.Object[] args) 
	{
		return getMessage("06572", args);
	}//method

	public String errorCommitPartialTrans(final Object[] objects) 
	{
		return getMessage("06573", objects);
	}//method

	public String commitThresholdCount(final java.lang.Object[] args) 
	{
		return getMessage("06574", args);
	}//method

	public String cbLaLoadFailedFor(final java.lang.Object[] args) 
	{
		// The last group starts a new range at 06600. Ids 06575 to 06599 are not used anywhere in
		// this class.
		return getMessage("06600", args);
	}//method

	public String ldZeroRows(final java.lang.Object[] args) 
	{
		return getMessage("06601", args);
	}//method

	public String ldAllJobsAborted() 
	{
		return getMessage("06602");
	}//method

	public String ldTableJobAborted(final java.lang.Object[] args) 
	{
		return getMessage("06603", args);
	}//method

	public String leProcessStartError() 
	{
		return getMessage("06604");
	}//method

	public String leJobSubmitError(final java.lang.Object[] args) 
	{
		return getMessage("06605", args);
	}//method

	public String leJobForcedToAbort(final java.lang.Object[] args) 
	{
		return getMessage("06606", args);
	}//method

	public String leNoOutput(final java.lang.Object[] args) 
	{
		return getMessage("06607", args);
	}//method

	public String oraLeLogTruncated() 
	{
		return getMessage("06608");
	}//method

	public String oraLeRejectedRecords() 
	{
		return getMessage("06609");
	}//method

	public String oraLeIndexStateError(final java.lang.Object[] args) 
	{
		// 06610 is the highest id in the class. A new entry for this group would take the next
		// value only if it is not already used elsewhere in the catalog.
		return getMessage("06610", args);
	}//method

/*
 * Each method looks up one message by its code and returns the formatted text.
 */
   @Override
   public String oraLeNoIndexState(Object[] args) {
      // The code must stay a String literal. As an int, "06611" would lose its leading zero and no
      // longer be the same key. The caller's array goes straight to getMessage with no null or
      // length check here.
      return this.getMessage("06611", args);
   }

   @Override
   public String ldDataFileCreateError(Object[] args) {
      return this.getMessage("06612", args);
   }

   @Override
   public String ldDataFileWriteError(Object[] args) {
      return this.getMessage("06613", args);
   }

   @Override
   public String oraLeIndexReBuildError(Object[] args) {
      return this.getMessage("06614", args);
   }

   @Override
   public String ldInitFailure(Object[] args) {
      return this.getMessage("06615", args);
   }

   @Override
   public String oraLeTnsNamesError(Object[] args) {
      return this.getMessage("06616", args);
   }

   /**
    * This method takes no arguments, so it uses the one-argument getMessage overload and passes no
    * substitution values. Adding placeholders to this text would also mean adding an Object[]
    * parameter here and in the interface.
    */
   @Override
   public String mySqlLeOutOutMissing() {
      return this.getMessage("06617");
   }

   @Override
   public String mySqlSFileDeleted(Object[] args) {
      return this.getMessage("06618", args);
   }

   @Override
   public String mySqlSFileAlreadyDeleted(Object[] args) {
      return this.getMessage("06619", args);
   }

   /**
    * Codes 06700 through 06729 form one unbroken run for the ds methods. A new ds message takes
    * 06730 unless that code is already used elsewhere.
    */
   @Override
   public String dsIoErrorExecutingDsCmd(Object[] args) {
      return this.getMessage("06700", args);
   }

   @Override
   public String dsCloseStdOutIoError(Object[] objects) {
      return this.getMessage("06701", objects);
   }

   @Override
   public String dsUnknownApplierTasks(Object[] args) {
      return this.getMessage("06702", args);
   }

   @Override
   public String dsErrorConnectStage(Object[] args) {
      return this.getMessage("06703", args);
   }

   @Override
   public String dsIoErrorSendingEor(Object[] args) {
      return this.getMessage("06704", args);
   }

   @Override
   public String dsIoErrorClosingIs(Object[] args) {
      return this.getMessage("06705", args);
   }

   @Override
   public String dsIoErrorClosingOs(Object[] args) {
      return this.getMessage("06706", args);
   }

   @Override
   public String dsErrorClosingSocket(Object[] args) {
      return this.getMessage("06707", args);
   }

   @Override
   public String dsIoErrorCreatingIs(Object[] args) {
      return this.getMessage("06708", args);
   }

   @Override
   public String dsIoErrorCreatingOs(Object[] args) {
      return this.getMessage("06709", args);
   }

   @Override
   public String dsBadCommitReply(Object[] args) {
      return this.getMessage("06710", args);
   }

   @Override
   public String dsCommitFailed(Object[] args) {
      return this.getMessage("06711", args);
   }

   @Override
   public String dsIoErrorSendingRow(Object[] args) {
      return this.getMessage("06712", args);
   }

   @Override
   public String dsLocalHostError(Object[] args) {
      return this.getMessage("06713", args);
   }

   @Override
   public String dsIoErrorNewSocket(Object[] args) {
      return this.getMessage("06714", args);
   }

   @Override
   public String dsBadConnectReply(Object[] args) {
      return this.getMessage("06715", args);
   }

   @Override
   public String dsIoErrorSendingMsg(Object[] args) {
      return this.getMessage("06716", args);
   }

   @Override
   public String dsIoErrorReadingIs(Object[] args) {
      return this.getMessage("06717", args);
   }

   @Override
   public String dsClassNotFound(Object[] args) {
      return this.getMessage("06718", args);
   }

   @Override
   public String dsNullInitialConn(Object[] args) {
      return this.getMessage("06719", args);
   }

   @Override
   public String dsUnexpectedMsgType(Object[] args) {
      return this.getMessage("06720", args);
   }

   @Override
   public String dsIoErrorFlushingOs(Object[] args) {
      return this.getMessage("06721", args);
   }

   @Override
   public String dsInterruptedStartingJob(Object[] args) {
      return this.getMessage("06722", args);
   }

   @Override
   public String dsIoErrorReadingStdOut(Object[] args) {
      return this.getMessage("06723", args);
   }

   @Override
   public String dsIoErrorReadingStdError(Object[] args) {
      return this.getMessage("06724", args);
   }

   @Override
   public String dsErrorExecutingCmd(Object[] args) {
      return this.getMessage("06725", args);
   }

   @Override
   public String dsErrorParseJobStatus(Object[] args) {
      return this.getMessage("06726", args);
   }

   @Override
   public String dsUnexpectedJobStatus(Object[] args) {
      return this.getMessage("06727", args);
   }

   @Override
   public String dsJobSubmitFailure(Object[] args) {
      return this.getMessage("06728", args);
   }

   @Override
   public String dsJobReadFileStdOut(Object[] args) {
      return this.getMessage("06729", args);
   }

   /**
    * The msld messages use 06800 through 06808. The count-mismatch message, like the other
    * no-argument methods, is looked up without substitution values.
    */
   @Override
   public String msldCountMisMatch() {
      return this.getMessage("06800");
   }

   @Override
   public String msldDataFileError(Object[] args) {
      return this.getMessage("06801", args);
   }

   @Override
   public String msldControlFileError(Object[] args) {
      return this.getMessage("06802", args);
   }

   @Override
   public String msldOpenFileError(Object[] args) {
      return this.getMessage("06803", args);
   }

   @Override
   public String msldCloseFileError(Object[] args) {
      return this.getMessage("06804", args);
   }

   @Override
   public String msldOpenDataError(Object[] args) {
      return this.getMessage("06805", args);
   }

   @Override
   public String msldCloseDataError(Object[] args) {
      return this.getMessage("06806", args);
   }

   @Override
   public String msldDisconnectError(Object[] args) {
      return this.getMessage("06807", args);
   }

   @Override
   public String msldClusteredIndexError(Object[] args) {
      return this.getMessage("06808", args);
   }

   /**
    * The st messages use 06850 through 06861. The last code in this run goes to
    * unsupportedSchemaType, which has no st prefix, so the prefix alone does not show every member
    * of a code range.
    */
   @Override
   public String stConfigReadFailed() {
      return this.getMessage("06850");
   }

   @Override
   public String stWriteMsgFailed(Object[] objects) {
      return this.getMessage("06851", objects);
   }

   @Override
   public String stSchemaNotFound() {
      return this.getMessage("06852");
   }

   @Override
   public String stInvalidColValue(Object[] args) {
      return this.getMessage("06853", args);
   }

   @Override
   public String stCallBackTimeout(Object[] args) {
      return this.getMessage("06854", args);
   }

   @Override
   public String stBatchError(Object[] objects) {
      return this.getMessage("06855", objects);
   }

   @Override
   public String stTokenExceeded(Object[] args) {
      return this.getMessage("06856", args);
   }

   @Override
   public String stAckWriteError() {
      return this.getMessage("06857");
   }

   @Override
   public String stCommitWriteError() {
      return this.getMessage("06858");
   }

   @Override
   public String stAckReadError() {
      return this.getMessage("06859");
   }

   @Override
   public String stEndOfRequestStop() {
      return this.getMessage("06860");
   }

   @Override
   public String unsupportedSchemaType(Object[] args) {
      return this.getMessage("06861", args);
   }

   /**
    * The fs error messages use 06900 through 06930 with no gaps. Other fs methods further down use
    * codes from the 514xx range instead.
    */
   @Override
   public String fsAllFilesNotOpen(Object[] args) {
      return this.getMessage("06900", args);
   }

   @Override
   public String fsTargetFileNotInMappings(Object[] args) {
      return this.getMessage("06901", args);
   }

   @Override
   public String fsErrorOpeningFile(Object[] args) {
      return this.getMessage("06902", args);
   }

   @Override
   public String fsErrorGettingFD(Object[] args) {
      return this.getMessage("06903", args);
   }

   @Override
   public String fsErrorFlushing(Object[] args) {
      return this.getMessage("06904", args);
   }

   @Override
   public String fsErrorSystemFlushing(Object[] args) {
      return this.getMessage("06905", args);
   }

   @Override
   public String fsErrorClosingFile(Object[] args) {
      return this.getMessage("06906", args);
   }

   @Override
   public String fsNotAllFilesClosed(Object[] args) {
      return this.getMessage("06907", args);
   }

   @Override
   public String fsNoTimer(Object[] args) {
      return this.getMessage("06908", args);
   }

   @Override
   public String fsNoFileObserver(Object[] args) {
      return this.getMessage("06909", args);
   }

   @Override
   public String fsFileAlreadyOpen(Object[] args) {
      return this.getMessage("06910", args);
   }

   @Override
   public String fsInterruptedForEndCmd(Object[] args) {
      return this.getMessage("06911", args);
   }

   @Override
   public String fsRollOverFileNotOpen(Object[] args) {
      return this.getMessage("06912", args);
   }

   @Override
   public String fsTargetDirNotExist() {
      return this.getMessage("06913");
   }

   @Override
   public String fsTargetDirNotDir(Object[] args) {
      return this.getMessage("06914", args);
   }

   @Override
   public String fsOsFileExists(Object[] args) {
      return this.getMessage("06915", args);
   }

   @Override
   public String fsWrongFileNamePattern(Object[] args) {
      return this.getMessage("06916", args);
   }

   @Override
   public String fsFileNameAlreadyExists(Object[] args) {
      return this.getMessage("06917", args);
   }

   @Override
   public String fsRenameFileOpen(Object[] args) {
      return this.getMessage("06918", args);
   }

   @Override
   public String fsRenameFileFailed(Object[] args) {
      return this.getMessage("06919", args);
   }

   @Override
   public String fsHeaderIoError(Object[] args) {
      return this.getMessage("06920", args);
   }

   @Override
   public String fsWrongsValueType(Object[] args) {
      return this.getMessage("06921", args);
   }

   @Override
   public String fsValuesIoError(Object[] args) {
      return this.getMessage("06922", args);
   }

   @Override
   public String fsErrorClosingEorFile() {
      return this.getMessage("06923");
   }

   @Override
   public String fsDsJobFailedToStart(Object[] args) {
      return this.getMessage("06924", args);
   }

   @Override
   public String fsDsJobStateUnknown(Object[] args) {
      return this.getMessage("06925", args);
   }

   @Override
   public String fsDsJobRunningPriorReq(Object[] args) {
      return this.getMessage("06926", args);
   }

   @Override
   public String fsDsJobRequiresReset(Object[] args) {
      return this.getMessage("06927", args);
   }

   @Override
   public String fsDsJobUnexpectedRC(Object[] args) {
      return this.getMessage("06928", args);
   }

   @Override
   public String fsDsJobNeverStarted(Object[] args) {
      return this.getMessage("06929", args);
   }

   @Override
   public String fsInterruptedForEndStartCmd(Object[] args) {
      return this.getMessage("06930", args);
   }

   /**
    * The frs messages use 06950 through 06986 with no gaps. This run includes both progress text,
    * such as running or submitting, and error text. A name's prefix therefore does not say whether
    * a message reports a failure.
    */
   @Override
   public String frsRunning(Object[] args) {
      return this.getMessage("06950", args);
   }

   @Override
   public String frsTerminatingJob(Object[] args) {
      return this.getMessage("06951", args);
   }

   @Override
   public String frsSubmittingJob() {
      return this.getMessage("06952");
   }

   @Override
   public String frsOutput() {
      return this.getMessage("06953");
   }

   @Override
   public String frsNoOutput(Object[] args) {
      return this.getMessage("06954", args);
   }

   @Override
   public String frsJobEnded(Object[] args) {
      return this.getMessage("06955", args);
   }

   @Override
   public String frsJobRC(Object[] args) {
      return this.getMessage("06956", args);
   }

   @Override
   public String frsJobSubmitError(Object[] args) {
      return this.getMessage("06957", args);
   }

   @Override
   public String frsJobForcesToAbort(Object[] args) {
      return this.getMessage("06958", args);
   }

   @Override
   public String frsJobInterrupted() {
      return this.getMessage("06959");
   }

   @Override
   public String frsFileEmpty(Object[] args) {
      return this.getMessage("06960", args);
   }

   @Override
   public String frsFilesProcessed(Object[] args) {
      return this.getMessage("06961", args);
   }

   @Override
   public String frsCreatingScript(Object[] args) {
      return this.getMessage("06962", args);
   }

   @Override
   public String frsTextTooLong(Object[] args) {
      return this.getMessage("06963", args);
   }

   @Override
   public String frsScriptFailedToOpen(Object[] args) {
      return this.getMessage("06964", args);
   }

   @Override
   public String frsScriptFailedToClose(Object[] args) {
      return this.getMessage("06965", args);
   }

   @Override
   public String frsScriptNotCreated(Object[] args) {
      return this.getMessage("06966", args);
   }

   @Override
   public String frsScriptHeaderFailed(Object[] args) {
      return this.getMessage("06967", args);
   }

   @Override
   public String frsScriptProducerFailed(Object[] args) {
      return this.getMessage("06968", args);
   }

   @Override
   public String frsScriptUpdateDefFailed(Object[] args) {
      return this.getMessage("06969", args);
   }

   @Override
   public String frsScriptInsertStatementFailed(Object[] args) {
      return this.getMessage("06970", args);
   }

   @Override
   public String frsScriptDeleteStatementFailed(Object[] args) {
      return this.getMessage("06971", args);
   }

   @Override
   public String frsScriptUpdateStatementFailed(Object[] args) {
      return this.getMessage("06972", args);
   }

   @Override
   public String frsScriptUpdateEndFailed(Object[] args) {
      return this.getMessage("06973", args);
   }

   @Override
   public String frsScriptSelectStatementFailed(Object[] args) {
      return this.getMessage("06974", args);
   }

   @Override
   public String frsScriptInputSchFailed(Object[] args) {
      return this.getMessage("06975", args);
   }

   @Override
   public String frsScriptRowsProcessed(Object[] args) {
      return this.getMessage("06976", args);
   }

   @Override
   public String frsCreatedDirectory(Object[] args) {
      return this.getMessage("06977", args);
   }

   @Override
   public String frsDirectoryNotCreated(Object[] args) {
      return this.getMessage("06978", args);
   }

   @Override
   public String frsScriptApplyFailed(Object[] args) {
      return this.getMessage("06979", args);
   }

   @Override
   public String frsContinueWithNextFile(Object[] args) {
      return this.getMessage("06980", args);
   }

   @Override
   public String frsErrorInJobLog(Object[] args) {
      return this.getMessage("06981", args);
   }

   @Override
   public String frsJobReExecution(Object[] args) {
      return this.getMessage("06982", args);
   }

   @Override
   public String frsCancelTimer(Object[] args) {
      return this.getMessage("06983", args);
   }

   @Override
   public String frsRecoverableErrorMessage(Object[] args) {
      return this.getMessage("06984", args);
   }

   @Override
   public String frsNoTptLog() {
      return this.getMessage("06985");
   }

   @Override
   public String frsNonRecoverableErrorMessage(Object[] args) {
      return this.getMessage("06986", args);
   }

   /**
    * This run starts at 08200 rather than following on from 06986. Codes 08200 through 08203 are
    * used here. Two of these methods share the st prefix with the 0685x group but sit in a
    * separate numeric range.
    */
   @Override
   public String stWriteRecToCloudDwFailed(Object[] objects) {
      return this.getMessage("08200", objects);
   }

   @Override
   public String stCompletionStatusTimeout(Object[] args) {
      return this.getMessage("08201", args);
   }

   @Override
   public String stCloudDwBatchError(Object[] objects) {
      return this.getMessage("08202", objects);
   }

   @Override
   public String stDmxApplierLogPath(Object[] objects) {
      return this.getMessage("08203", objects);
   }

   /**
    * Codes from 51400 up cover the applier, conflict resolution, ds and file trace messages in one
    * run. The number alone does not mark a subsystem here, so look for free codes across the whole
    * 514xx range.
    */
   @Override
   public String applierInterrupted(Object[] args) {
      return this.getMessage("51400", args);
   }

   @Override
   public String applierStartTimer(Object[] args) {
      return this.getMessage("51401", args);
   }

   @Override
   public String caughtApplyInterruption(Object[] args) {
      return this.getMessage("51402", args);
   }

   @Override
   public String clearingCacheCopyRows(Object[] args) {
      return this.getMessage("51403", args);
   }

   @Override
   public String caughtHandleError(Object[] args) {
      return this.getMessage("51404", args);
   }

   @Override
   public String changeCommitCounts(Object[] args) {
      return this.getMessage("51405", args);
   }

   @Override
   public String clearingTransCachedRows(Object[] args) {
      return this.getMessage("51406", args);
   }

   @Override
   public String committingCacheCopyRows() {
      return this.getMessage("51407");
   }

   @Override
   public String committingTransCachedRows() {
      return this.getMessage("51408");
   }

   @Override
   public String handleOtherError() {
      return this.getMessage("51409");
   }

   @Override
   public String handleBatchRollReApply() {
      return this.getMessage("51410");
   }

   @Override
   public String handleNoRetry() {
      return this.getMessage("51411");
   }

   @Override
   public String handleRecoveryLostConn() {
      return this.getMessage("51412");
   }

   @Override
   public String handleLostConn() {
      return this.getMessage("51413");
   }

   @Override
   public String handleTimeout() {
      return this.getMessage("51414");
   }

   @Override
   public String reApplyingUnCommittedRows(Object[] args) {
      return this.getMessage("51415", args);
   }

   @Override
   public String reApplyingComplete(Object[] args) {
      return this.getMessage("51416", args);
   }

   @Override
   public String readCommitFromPipe(Object[] args) {
      return this.getMessage("51417", args);
   }

   @Override
   public String readRollbackFromPipe(Object[] args) {
      return this.getMessage("51418", args);
   }

   @Override
   public String continueWithApply(Object[] args) {
      return this.getMessage("51419", args);
   }

   @Override
   public String displaySourceShadowRow(Object[] args) {
      return this.getMessage("51420", args);
   }

   /**
    * The resolution methods take codes 51421 through 51435, one per outcome. Each name fixes which
    * side wins and which operation is used, so two outcomes never share a code.
    */
   @Override
   public String resolutionConvertInsToUpload(Object[] args) {
      return this.getMessage("51421", args);
   }

   @Override
   public String resolutionUseInsert(Object[] args) {
      return this.getMessage("51422", args);
   }

   @Override
   public String resolutionUseDelete(Object[] args) {
      return this.getMessage("51423", args);
   }

   @Override
   public String resolutionSkipDelete(Object[] args) {
      return this.getMessage("51424", args);
   }

   @Override
   public String resolutionConvUpdToUpdAll(Object[] args) {
      return this.getMessage("51425", args);
   }

   @Override
   public String resolutionConvertUpdToIns(Object[] args) {
      return this.getMessage("51426", args);
   }

   @Override
   public String resolutionBothWinDeleteNewUseUpdate(Object[] args) {
      return this.getMessage("51427", args);
   }

   @Override
   public String resolutionBothWinUpdateAll(Object[] args) {
      return this.getMessage("51428", args);
   }

   @Override
   public String resolutionBothWinUseUpdate(Object[] args) {
      return this.getMessage("51429", args);
   }

   @Override
   public String resolutionBothWinUpdToInsert(Object[] args) {
      return this.getMessage("51430", args);
   }

   @Override
   public String resolutionNewWinUpdateAll(Object[] args) {
      return this.getMessage("51431", args);
   }

   @Override
   public String resolutionNewWinInsert(Object[] args) {
      return this.getMessage("51432", args);
   }

   @Override
   public String resolutionOldWinDelete(Object[] args) {
      return this.getMessage("51433", args);
   }

   @Override
   public String resolutionOldWinSkip(Object[] args) {
      return this.getMessage("51434", args);
   }

   @Override
   public String resolutionBothLoseSkip(Object[] args) {
      return this.getMessage("51435", args);
   }

   @Override
   public String initApplyMeter(Object[] args) {
      return this.getMessage("51436", args);
   }

   @Override
   public String commitNoChgTrans(Object[] args) {
      return this.getMessage("51437", args);
   }

   @Override
   public String pipePercentFull(Object[] args) {
      return this.getMessage("51438", args);
   }

   @Override
   public String batchRecommendation(Object[] args) {
      return this.getMessage("51439", args);
   }

   /**
    * No method in this class uses 51440 or 51441. The run resumes at 51442 after
    * batchRecommendation at 51439.
    */
   @Override
   public String addingTargetShadTableToCache() {
      return this.getMessage("51442");
   }

   @Override
   public String applierTableStartTimer(Object[] args) {
      return this.getMessage("51443", args);
   }

   @Override
   public String batchZeroLengthRcArray(Object[] args) {
      return this.getMessage("51444", args);
   }

   @Override
   public String rollbackTransCachedRows(Object[] args) {
      return this.getMessage("51445", args);
   }

   @Override
   public String reSyncSessReSyncIds(Object[] args) {
      return this.getMessage("51446", args);
   }

   @Override
   public String reSettingCacheCopyRows(Object[] args) {
      return this.getMessage("51447", args);
   }

   @Override
   public String enteringHandleApplyError(Object[] args) {
      return this.getMessage("51448", args);
   }

   @Override
   public String gotHwmRow(Object[] args) {
      return this.getMessage("51449", args);
   }

   @Override
   public String fbMessageSent(Object[] args) {
      return this.getMessage("51450", args);
   }

   /**
    * This fs method takes its code from the 514xx run, not from the 069xx fs range above. It
    * passes no substitution values.
    */
   @Override
   public String fsRolloverEvent() {
      return this.getMessage("51451");
   }

   /**
    * The ds trace messages use 51452 through 51461, separate from the ds error messages at 06700
    * through 06729.
    */
   @Override
   public String dsSendingMessage(Object[] args) {
      return this.getMessage("51452", args);
   }

   @Override
   public String dsReadReply(Object[] args) {
      return this.getMessage("51453", args);
   }

   @Override
   public String dsSendingRow(Object[] args) {
      return this.getMessage("51454", args);
   }

   @Override
   public String dsClosingSocket(Object[] args) {
      return this.getMessage("51455", args);
   }

   @Override
   public String dsAcquiringInputStream() {
      return this.getMessage("51456");
   }

   @Override
   public String dsAcquiringOutputStream(Object[] args) {
      return this.getMessage("51457", args);
   }

   @Override
   public String dsSendingMsg2(Object[] args) {
      return this.getMessage("51458", args);
   }

   @Override
   public String dsMsgSent() {
      return this.getMessage("51459");
   }

   @Override
   public String dsReadingMsg(Object[] args) {
      return this.getMessage("51460", args);
   }

   @Override
   public String dsReceivedMsg(Object[] args) {
      return this.getMessage("51461", args);
   }

   @Override
   public String fileClosingPhysFile(Object[] objects) {
      return this.getMessage("51462", objects);
   }

   @Override
   public String fileFlushingPhysFile(Object[] objects) {
      return this.getMessage("51463", objects);
   }

   @Override
   public String fileOpeningPhysFile(Object[] objects) {
      return this.getMessage("51464", objects);
   }

   @Override
   public String fileOpeningLogicalFile(Object[] objects) {
      return this.getMessage("51465", objects);
   }

   @Override
   public String fsTimeIntervalPops(Object[] args) {
      return this.getMessage("51466", args);
   }

   @Override
   public String fsTimeTodPops(Object[] args) {
      return this.getMessage("51467", args);
   }

   @Override
   public String fsFilenamePatternMatch(Object[] args) {
      return this.getMessage("51468", args);
   }

   @Override
   public String fsFilenamePatternNoMatch(Object[] args) {
      return this.getMessage("51469", args);
   }

   @Override
   public String fileHwmOpeningOutFile(Object[] objects) {
      return this.getMessage("51470", objects);
   }

   @Override
   public String fileHwmReadEndFlushAll(Object[] args) {
      return this.getMessage("51471", args);
   }

   @Override
   public String fileHwmReadEntry(Object[] args) {
      return this.getMessage("51472", args);
   }

   @Override
   public String fileHwmWriteEndFlushAll(Object[] args) {
      return this.getMessage("51473", args);
   }

   @Override
   public String fileHwmWriteEntry(Object[] args) {
      return this.getMessage("51474", args);
   }

   @Override
   public String fileHwmFlushEntries(Object[] objects) {
      return this.getMessage("51475", objects);
   }

   @Override
   public String fileHwmClosingFile(Object[] objects) {
      return this.getMessage("51476", objects);
   }

   @Override
   public String fileHwmRemApplied(Object[] objects) {
      return this.getMessage("51477", objects);
   }

   @Override
   public String fileHwmOpeningFile(Object[] args) {
      return this.getMessage("51478", args);
   }

   /**
    * No method in this class uses 51479. fileHwmOpeningFile at 51478 is followed directly by 51480
    * here.
    */
   @Override
   public String fileHwmReadBytes(Object[] objects) {
      return this.getMessage("51480", objects);
   }

   @Override
   public String fileHwmRemovedEntries(Object[] args) {
      return this.getMessage("51481", args);
   }

  @Override
  public String AS_ABORTING() {
    return getMessage("70602");
  }

  @Override
  public String AS_ACQUIRING_IS() {
    return getMessage("70615");
  }

  @Override
  public String AS_ACQUIRING_OS() {
    return getMessage("70614");
  }

  @Override
  public String AS_ACQUIRING_SERVER_SOCKET(Object[] args) {
    return getMessage("70612", args);
  }

  @Override
  public String AS_APPLYING_DELETE(Object[] args) {
    return getMessage("70609", args);
  }

  @Override
  public String AS_APPLYING_INSERT(Object[] args) {
    return getMessage("70607", args);
  }

  @Override
  public String AS_APPLYING_TRUNCATE(Object[] args) {
    return getMessage("70606", args);
  }

  @Override
  public String AS_APPLYING_UPDATE(Object[] args) {
    return getMessage("70608", args);
  }

  @Override
  public String AS_BAD_INPUT_PARM(Object[] args) {
    return getMessage("70308", args);
  }

  @Override
  public String AS_CLASSNOTFOUND_IS(Object[] args) {
    return getMessage("70312", args);
  }

  @Override
  public String AS_CLASSNOTFOUND_READ_OBJ(Object[] args) {
    return getMessage("70322", args);
  }

  @Override
  public String AS_CLOSED_KERNEL_CONN() {
    return getMessage("70002");
  }

  @Override
  public String AS_COLUMNS_HDR_INFO() {
    return getMessage("70621");
  }

  @Override
  public String AS_COLUMN_INFO(Object[] args) {
    return getMessage("70620", args);
  }

  @Override
  public String AS_COMMIT_LAST_TRANS(Object[] args) {
    return getMessage("70619", args);
  }

  @Override
  public String AS_CREATING_KERNEL_CONN() {
    return getMessage("70610");
  }

  @Override
  public String AS_DISPLAY_STATS_EVERY(Object[] args) {
    return getMessage("70003", args);
  }

  @Override
  public String AS_ENTERING_PROCESS() {
    return getMessage("70603");
  }

  @Override
  public String AS_ERROR_APPLYING() {
    return getMessage("70302");
  }

  @Override
  public String AS_ERROR_CLOSE_KERNEL_CONN(Object[] args) {
    return getMessage("70314", args);
  }

  @Override
  public String AS_ERROR_INITIALIZING() {
    return getMessage("70300");
  }

  @Override
  public String AS_ERROR_SEND_KERNEL_MSG(Object[] args) {
    return getMessage("70313", args);
  }

  @Override
  public String AS_EXPECTED_TOKEN_CNT(Object[] args) {
    return getMessage("70306", args);
  }

  @Override
  public String AS_INTERRUPTED_READING_KERNEL() {
    return getMessage("70604");
  }

  @Override
  public String AS_INVALID_PORT_NO(Object[] args) {
    return getMessage("70309", args);
  }

  @Override
  public String AS_INVALID_STAT_MINS(Object[] args) {
    return getMessage("70307", args);
  }

  @Override
  public String AS_IOERROR_ACCEPT_CLIENT(Object[] args) {
    return getMessage("70317", args);
  }

  @Override
  public String AS_IOERROR_CLOSE_OIS(Object[] args) {
    return getMessage("70326", args);
  }

  @Override
  public String AS_IOERROR_CLOSE_OOS(Object[] args) {
    return getMessage("70327", args);
  }

  @Override
  public String AS_IOERROR_CLOSE_SERVER_SOCKET(Object[] args) {
    return getMessage("70329", args);
  }

  @Override
  public String AS_IOERROR_CLOSE_SOCKET(Object[] args) {
    return getMessage("70328", args);
  }

  @Override
  public String AS_IOERROR_CREATE_OIS(Object[] args) {
    return getMessage("70320", args);
  }

  @Override
  public String AS_IOERROR_FLUSH_OS(Object[] args) {
    return getMessage("70319", args);
  }

  @Override
  public String AS_IOERROR_OS(Object[] args) {
    return getMessage("70318", args);
  }

  @Override
  public String AS_IOERROR_READ_OBJ(Object[] args) {
    return getMessage("70321", args);
  }

  @Override
  public String AS_IOERROR_SOCKET_IS(Object[] args) {
    return getMessage("70311", args);
  }

  @Override
  public String AS_KERNEL_OPEN_CONN_ERROR() {
    return getMessage("70305");
  }

  @Override
  public String AS_KERNEL_REPLY(Object[] args) {
    return getMessage("70617", args);
  }

  @Override
  public String AS_LINK_ERROR_EXCEP() {
    return getMessage("70301");
  }

  @Override
  public String AS_OPENED_KERNEL_CONN() {
    return getMessage("70008");
  }

  @Override
  public String AS_READING_OBJ_FROM_KERNEL() {
    return getMessage("70616");
  }

  @Override
  public String AS_READ_NULL_OBJ() {
    return getMessage("70323");
  }

  @Override
  public String AS_READ_STRING_FROM_KERNEL(Object[] args) {
    return getMessage("70605", args);
  }

  @Override
  public String AS_RESENT_DSROW() {
    return getMessage("70618");
  }

  @Override
  public String AS_ROW_TRACING_OFF() {
    return getMessage("70007");
  }

  @Override
  public String AS_ROW_TRACING_ON() {
    return getMessage("70006");
  }

  @Override
  public String AS_SEND_KERNEL_MSG(Object[] args) {
    return getMessage("70611", args);
  }

  @Override
  public String AS_SERVER_SOCKET_OPEN_ERROR(Object[] args) {
    return getMessage("70315", args);
  }

  @Override
  public String AS_SETTING_TIMEOUT_ERROR(Object[] args) {
    return getMessage("70316", args);
  }

  @Override
  public String AS_SHUTTING_DOWN() {
    return getMessage("70001");
  }

  @Override
  public String AS_SOCKET_TIMEOUT(Object[] args) {
    return getMessage("70310", args);
  }

  @Override
  public String AS_STATISTICS_MSG(Object[] args) {
    return getMessage("70004", args);
  }

  @Override
  public String AS_TERMINATING() {
    return getMessage("70601");
  }

  @Override
  public String AS_UNEXPECTED_CONNECT_REPLY2(Object[] args) {
    return getMessage("70325", args);
  }

  @Override
  public String AS_UNEXPECTED_CONNECT_REPLY(Object[] args) {
    return getMessage("70324", args);
  }

  @Override
  public String AS_UNKNOW_OPERATION(Object[] args) {
    return getMessage("70304", args);
  }

  @Override
  public String AS_UNRECOGNIZED_KERNEL_MSG(Object[] args) {
    return getMessage("70303", args);
  }

  @Override
  public String AS_USING_SERVER_PORT(Object[] args) {
    return getMessage("70005", args);
  }

  @Override
  public String AS_WAIT_CLIENT_CONN() {
    return getMessage("70613");
  }

  @Override
  public String addedKernelToPersistor(Object[] args) {
    return getMessage("50005", args);
  }

  @Override
  public String addingShadTableToCache(Object[] args) {
    return getMessage("53501", args);
  }

  @Override
  public String alreadyInPersistorFile(Object[] args) {
    return getMessage("50007", args);
  }

  @Override
  public String as400CmdLib() {
    return getMessage("61003");
  }

  @Override
  public String as400CmdLibHelp() {
    return getMessage("61050");
  }

  @Override
  public String as400DelReceiveExit() {
    return getMessage("61005");
  }

  @Override
  public String as400DelReceiveExitHelp() {
    return getMessage("61052");
  }

  @Override
  public String as400ForBit() {
    return getMessage("61004");
  }

  @Override
  public String as400ForBitHelp() {
    return getMessage("61051");
  }

  @Override
  public String as400InstallDelReceiveExit() {
    return getMessage("61006");
  }

  @Override
  public String as400OffBoxForBit() {
    return getMessage("61103");
  }

  @Override
  public String as400OffBoxForBitHelp() {
    return getMessage("61150");
  }

  @Override
  public String as400OffBoxSubHeader() {
    return getMessage("61102");
  }

  @Override
  public String as400OffBoxTitle() {
    return getMessage("61101");
  }

  @Override
  public String as400SubHeader() {
    return getMessage("61002");
  }

  @Override
  public String as400Title() {
    return getMessage("61001");
  }

  @Override
  public String asAborting() {
    return getMessage("00602");
  }

  @Override
  public String asAcquiringIs() {
    return getMessage("00615");
  }

  @Override
  public String asAcquiringOs() {
    return getMessage("00614");
  }

  @Override
  public String asAcquiringServerSocket(Object[] args) {
    return getMessage("00612", args);
  }

  @Override
  public String asApplyingDelete(Object[] args) {
    return getMessage("00609", args);
  }

  @Override
  public String asApplyingInsert(Object[] args) {
    return getMessage("00607", args);
  }

  @Override
  public String asApplyingTruncate(Object[] args) {
    return getMessage("00606", args);
  }

  @Override
  public String asApplyingUpdate(Object[] args) {
    return getMessage("00608", args);
  }

  @Override
  public String asBadInputParm(Object[] args) {
    return getMessage("00308", args);
  }

  @Override
  public String asClassNotFoundIs(Object[] args) {
    return getMessage("00312", args);
  }

  @Override
  public String asClassNotFoundReadObj(Object[] args) {
    return getMessage("00322", args);
  }

  @Override
  public String asClosedKernelConn() {
    return getMessage("00002");
  }

  @Override
  public String asColumnHdrInfo() {
    return getMessage("00621");
  }

  @Override
  public String asColumnInfo(Object[] args) {
    return getMessage("00620", args);
  }

  @Override
  public String asCommitLastTrans(Object[] args) {
    return getMessage("00619", args);
  }

  @Override
  public String asCreatingKernelConn() {
    return getMessage("00610");
  }

  @Override
  public String asDisplayStatsEvery(Object[] args) {
    return getMessage("00003", args);
  }

  @Override
  public String asEnteringProcess() {
    return getMessage("00603");
  }

  @Override
  public String asErrorApplying() {
    return getMessage("00302");
  }

  @Override
  public String asErrorCloseKernelConn(Object[] args) {
    return getMessage("00314", args);
  }

  @Override
  public String asErrorInitializing() {
    return getMessage("00300");
  }

  @Override
  public String asErrorSendKernelMsg(Object[] args) {
    return getMessage("00313", args);
  }

  @Override
  public String asExpectedTokenCount(Object[] args) {
    return getMessage("00306", args);
  }

  @Override
  public String asInterruptedReadingKernel() {
    return getMessage("00604");
  }

  @Override
  public String asInvalidPortNo(Object[] args) {
    return getMessage("00309", args);
  }

  @Override
  public String asInvalidStatMins(Object[] args) {
    return getMessage("00307", args);
  }

  @Override
  public String asIoErrorAcceptClient(Object[] args) {
    return getMessage("00317", args);
  }

  @Override
  public String asIoErrorCloseOIs(Object[] args) {
    return getMessage("00326", args);
  }

  @Override
  public String asIoErrorCloseOOs(Object[] args) {
    return getMessage("00327", args);
  }

  @Override
  public String asIoErrorCloseServerSocket(Object[] args) {
    return getMessage("00329", args);
  }

  @Override
  public String asIoErrorCloseSocket(Object[] args) {
    return getMessage("00328", args);
  }

  @Override
  public String asIoErrorCreateOIs(Object[] args) {
    return getMessage("00320", args);
  }

  @Override
  public String asIoErrorFlushOs(Object[] args) {
    return getMessage("00319", args);
  }

  @Override
  public String asIoErrorOs(Object[] args) {
    return getMessage("00318", args);
  }

  @Override
  public String asIoErrorReadObj(Object[] args) {
    return getMessage("00321", args);
  }

  @Override
  public String asIoErrorSocketIs(Object[] args) {
    return getMessage("00311", args);
  }

  @Override
  public String asKernelOpenConnError() {
    return getMessage("00305");
  }

  @Override
  public String asKernelReply(Object[] args) {
    return getMessage("00617", args);
  }

  @Override
  public String asLinkErrorExcep() {
    return getMessage("00301");
  }

  @Override
  public String asOpenedKernelConn() {
    return getMessage("00008");
  }

  @Override
  public String asReadNullObj() {
    return getMessage("00323");
  }

  @Override
  public String asReadStringFromKernel(Object[] args) {
    return getMessage("00605", args);
  }

  @Override
  public String asReadingObjFromKernel() {
    return getMessage("00616");
  }

  @Override
  public String asResentDsRow() {
    return getMessage("00618");
  }

  @Override
  public String asRowTracingOff() {
    return getMessage("00007");
  }

  @Override
  public String asRowTracingOn() {
    return getMessage("00006");
  }

  @Override
  public String asSendKernelMsg(Object[] args) {
    return getMessage("00611", args);
  }

  @Override
  public String asServerSocketOpenError(Object[] args) {
    return getMessage("00315", args);
  }

  @Override
  public String asSettingTimeoutError(Object[] args) {
    return getMessage("00316", args);
  }

  @Override
  public String asShuttingDown() {
    return getMessage("00001");
  }

  @Override
  public String asSocketTimeout(Object[] args) {
    return getMessage("00310", args);
  }

  @Override
  public String asStatisticsMsg(Object[] args) {
    return getMessage("00004", args);
  }

  @Override
  public String asTerminating() {
    return getMessage("00601");
  }

  @Override
  public String asUnExpectedConnectReply2(Object[] args) {
    return getMessage("00325", args);
  }

  @Override
  public String asUnExpectedConnectReply(Object[] args) {
    return getMessage("00324", args);
  }

  @Override
  public String asUnRecognizedKernelMsg(Object[] args) {
    return getMessage("00303", args);
  }

  @Override
  public String asUnknownOperation(Object[] args) {
    return getMessage("00304", args);
  }

  @Override
  public String asUsingServerPort(Object[] args) {
    return getMessage("00005", args);
  }

  @Override
  public String asWaitClientConn() {
    return getMessage("00613");
  }

  @Override
  public String autoReStartingKernel(Object[] args) {
    return getMessage("50008", args);
  }

  @Override
  public String autoRestartingRequest(Object[] args) {
    return getMessage("50106", args);
  }

  @Override
  public String backBtnMnem() {
    return getMessage("BACK_BTN_MNEMONIC");
  }

  @Override
  public String brandAdditionalInfo() {
    return getMessage("ADDITIONALINFO");
  }

  @Override
  public String brandAppConsole() {
    return getMessage("APP_CONSOLE");
  }

  @Override
  public String brandAppDirector() {
    return getMessage("APP_DIRECTOR");
  }

  @Override
  public String brandAppKernel() {
    return getMessage("APP_KERNEL");
  }

  @Override
  public String brandAppListener() {
    return getMessage("APP_LISTENER");
  }

  @Override
  public String brandAppMonCon() {
    return getMessage("APP_MONCON");
  }

  @Override
  public String brandAppWebMonCon() {
    return getMessage("APP_WEBMONCON");
  }

  @Override
  public String brandCompany() {
    return getMessage("COMPANY");
  }

  @Override
  public String brandCompanyAlias() {
    return getMessage("COMPANY_ALIAS");
  }

  @Override
  public String brandCopyRight(Object[] args) {
    return getMessage("COPYRIGHT", args);
  }

  @Override
  public String brandIcon() {
    return getMessage("PRODUCT_ICON");
  }

  @Override
  public String brandProduct() {
    return getMessage("PRODUCT");
  }

  @Override
  public String brandShortName() {
    return getMessage("SHORT_NAME");
  }

  @Override
  public String brandSplashscrIcon() {
    return getMessage("PRODUCT_SPLASHSCR_ICON");
  }

  @Override
  public String brandYears() {
    return getMessage("COPYRIGHT_YEARS");
  }

  @Override
  public String btnTextBack() {
    return getMessage("60002");
  }

  @Override
  public String btnTextCancel() {
    return getMessage("60004");
  }

  @Override
  public String btnTextFinish() {
    return getMessage("60005");
  }

  @Override
  public String btnTextInstall() {
    return getMessage("60006");
  }

  @Override
  public String btnTextNext() {
    return getMessage("60003");
  }

  @Override
  public String btnTextReConfig() {
    return getMessage("60007");
  }

  @Override
  public String cancelBtnMnem() {
    return getMessage("CANCEL_BTN_MNEMONIC");
  }

  @Override
  public String capEnabledOrQueNonEmp() {
    return getMessage("32011");
  }

  @Override
  public String caughtException(Object[] parm1) {
    return getMessage("05020", parm1);
  }

  @Override
  public String classNotFound(Object[] parm1) {
    return getMessage("05017", parm1);
  }

  @Override
  public String cliRequestNewModel(Object[] objects) {
    return getMessage("04200", objects);
  }

  @Override
  public String cmdLibNoPath() {
    return getMessage("66001");
  }

  @Override
  public String compConsole() {
    return getMessage("60505");
  }

  @Override
  public String compConsoleHelp() {
    return getMessage("60551");
  }

  @Override
  public String compGuiMonCon() {
    return getMessage("60506");
  }

  @Override
  public String compGuiMonConHelp() {
    return getMessage("60552");
  }

  @Override
  public String compHelpIcon() {
    return getMessage("COMP_HELP_ICON");
  }

  @Override
  public String compKernel() {
    return getMessage("60503");
  }

  @Override
  public String compKernelHelp() {
    return getMessage("60550");
  }

  @Override
  public String compMonConTools() {
    return getMessage("60504");
  }

  @Override
  public String compNoCompsSelected() {
    return getMessage("65501");
  }

  @Override
  public String compSubHeader() {
    return getMessage("60502");
  }

  @Override
  public String compWebMonCon() {
    return getMessage("60507");
  }

  @Override
  public String compWebMonConHelp() {
    return getMessage("60553");
  }

  @Override
  public String componentActiveChannelRestart(Object[] objects) {
    return getMessage("02921", objects);
  }

  @Override
  public String componentCancelRestart() {
    return getMessage("02923");
  }

  @Override
  public String componentCancelStatement(Object[] objects) {
    return getMessage("02922", objects);
  }

  @Override
  public String componentCaughtThrowable(Object[] objects) {
    return getMessage("02924", objects);
  }

  @Override
  public String componentConfigError(Object[] objects) {
    return getMessage("02927", objects);
  }

  @Override
  public String componentConfigNotFound(Object[] objects) {
    return getMessage("02926", objects);
  }

  @Override
  public String componentConfigReadParm(Object[] objects) {
    return getMessage("02928", objects);
  }

  @Override
  public String componentDescription(Object[] objects) {
    return getMessage("02905", objects);
  }

  @Override
  public String componentDisablingInputChannel(Object[] objects) {
    return getMessage("02915", objects);
  }

  @Override
  public String componentDiscard(Object[] objects) {
    return getMessage("04902", objects);
  }

  @Override
  public String componentEnablingInputChannel(Object[] objects) {
    return getMessage("02914", objects);
  }

  @Override
  public String componentError(Object[] objects) {
    return getMessage("02907", objects);
  }

  @Override
  public String componentExecutingSql(Object[] objects) {
    return getMessage("02909", objects);
  }

  @Override
  public String componentGotShutdown(Object[] objects) {
    return getMessage("02910", objects);
  }

  @Override
  public String componentLoadConfig(Object[] objects) {
    return getMessage("02925", objects);
  }

  @Override
  public String componentName(Object[] objects) {
    return getMessage("02904", objects);
  }

  @Override
  public String componentNotifiedBrokenChannel(Object[] objects) {
    return getMessage("02913", objects);
  }

  @Override
  public String componentNotifiedRestoredChannel(Object[] objects) {
    return getMessage("02912", objects);
  }

  @Override
  public String componentNotifiedTerminatedChannel(Object[] objects) {
    return getMessage("02919", objects);
  }

  @Override
  public String componentRestartInterval(Object[] objects) {
    return getMessage("02902", objects);
  }

  @Override
  public String componentRestartReady(Object[] objects) {
    return getMessage("04903", objects);
  }

  @Override
  public String componentRetrySuccessful() {
    return getMessage("02918");
  }

  @Override
  public String componentRowCount(Object[] objects) {
    return getMessage("02908", objects);
  }

  @Override
  public String componentRunning(Object[] objects) {
    return getMessage("02900", objects);
  }

  @Override
  public String componentSendDataViaPath(Object[] objects) {
    return getMessage("02916", objects);
  }

  @Override
  public String componentShutdownDone() {
    return getMessage("04906");
  }

  @Override
  public String componentShutdownRequest() {
    return getMessage("04901");
  }

  @Override
  public String componentShutdownStart() {
    return getMessage("04905");
  }

  @Override
  public String componentStarting(Object[] objects) {
    return getMessage("02903", objects);
  }

  @Override
  public String componentState(Object[] objects) {
    return getMessage("02906", objects);
  }

  @Override
  public String componentStopped(Object[] objects) {
    return getMessage("02911", objects);
  }

  @Override
  public String componentStuck(Object[] objects) {
    return getMessage("04904", objects);
  }

  @Override
  public String componentTerminatingInputChannel(Object[] objects) {
    return getMessage("02920", objects);
  }

  @Override
  public String componentTimeoutInsRowInPipe() {
    return getMessage("02917");
  }

  @Override
  public String componentsTitle() {
    return getMessage("60501");
  }

  @Override
  public String couldNotRemoveFromPersistor() {
    return getMessage("05025");
  }

  @Override
  public String couldNotWriteToPersistor(Object[] parm1) {
    return getMessage("05026", parm1);
  }

  @Override
  public String countKafkaProperties(int count) {
    return getMessage("32078", count);
  }

  @Override
  public String cpCompPropsFile() {
    return getMessage("03402");
  }

  @Override
  public String cslCdcConnectingToServer(Object[] objects) {
    return getMessage("02554", objects);
  }

  @Override
  public String cslCdcDisconnectingFromServer(Object[] objects) {
    return getMessage("02555", objects);
  }

  @Override
  public String cslLoadedCaptureInfo(Object[] objects) {
    return getMessage("02552", objects);
  }

  @Override
  public String cslLostConnection(Object[] objects) {
    return getMessage("02553", objects);
  }

  @Override
  public String dataRowPayloadSplit(int old, int newCode) {
    return getMessage("32082", old, newCode);
  }

  @Override
  public String dataStageTitle() {
    return getMessage("61201");
  }

  @Override
  public String db2ZOSBtnBrowse() {
    return getMessage("61610");
  }

  @Override
  public String db2ZOSDb2SqlProperties() {
    return getMessage("61608");
  }

  @Override
  public String db2ZOSDb2SqlPropertiesHelp() {
    return getMessage("61654");
  }

  @Override
  public String db2ZOSDrvDir() {
    return getMessage("61604");
  }

  @Override
  public String db2ZOSDrvDirHelp() {
    return getMessage("61651");
  }

  @Override
  public String db2ZOSDrvType() {
    return getMessage("61603");
  }

  @Override
  public String db2ZOSDrvTypeHelp() {
    return getMessage("61650");
  }

  @Override
  public String db2ZOSEnvVar() {
    return getMessage("61605");
  }

  @Override
  public String db2ZOSLibPath() {
    return getMessage("61606");
  }

  @Override
  public String db2ZOSLibPathHelp() {
    return getMessage("61652");
  }

  @Override
  public String db2ZOSProcLib() {
    return getMessage("61609");
  }

  @Override
  public String db2ZOSProcLibHelp() {
    return getMessage("61655");
  }

  @Override
  public String db2ZOSStepLib() {
    return getMessage("61607");
  }

  @Override
  public String db2ZOSStepLibHelp() {
    return getMessage("61653");
  }

  @Override
  public String db2ZOSSubHeader() {
    return getMessage("61602");
  }

  @Override
  public String db2ZOSTitle() {
    return getMessage("61601");
  }

  @Override
  public String dbmsAs400() {
    return getMessage("60905");
  }

  @Override
  public String dbmsAs400OffBox() {
    return getMessage("60906");
  }

  @Override
  public String dbmsAs400OffBoxHelp() {
    return getMessage("60952");
  }

  @Override
  public String dbmsDataStage() {
    return getMessage("60904");
  }

  @Override
  public String dbmsGeneralHelp() {
    return getMessage("60951");
  }

  @Override
  public String dbmsInformix() {
    return getMessage("60908");
  }

  @Override
  public String dbmsMvs() {
    return getMessage("60907");
  }

  @Override
  public String dbmsNone() {
    return getMessage("60903");
  }

  @Override
  public String dbmsNoneHelp() {
    return getMessage("60950");
  }

  @Override
  public String dbmsOracle8I() {
    return getMessage("60909");
  }

  @Override
  public String dbmsOracle9I() {
    return getMessage("60910");
  }

  @Override
  public String dbmsServerAdd() {
    return getMessage("61803");
  }

  @Override
  public String dbmsServerAddHelp() {
    return getMessage("61850");
  }

  @Override
  public String dbmsServerDelete() {
    return getMessage("61805");
  }

  @Override
  public String dbmsServerDeleteHelp() {
    return getMessage("61852");
  }

  @Override
  public String dbmsServerEdit() {
    return getMessage("61804");
  }

  @Override
  public String dbmsServerEditHelp() {
    return getMessage("61851");
  }

  @Override
  public String dbmsServerListHelp() {
    return getMessage("61853");
  }

  @Override
  public String dbmsServerSubHeader() {
    return getMessage("61802");
  }

  @Override
  public String dbmsServerTitle() {
    return getMessage("61801");
  }

  @Override
  public String dbmsSubHeader() {
    return getMessage("60902");
  }

  @Override
  public String dbmsSyBase() {
    return getMessage("60911");
  }

  @Override
  public String dbmsTitle() {
    return getMessage("60901");
  }

  @Override
  public String dbmsUdb() {
    return getMessage("60912");
  }

  @Override
  public String defaultTeraVersion() {
    return getMessage("TeraDefault");
  }

  @Override
  public String defaultUDBVersion() {
    return getMessage("UDBDefault");
  }

  @Override
  public String descGroup() {
    return getMessage("60008");
  }

  @Override
  public String displayNoShadowSqlRow(Object[] objects) {
    return getMessage("04301", objects);
  }

  @Override
  public String displayShadowSqlRow(Object[] objects) {
    return getMessage("04300", objects);
  }

  @Override
  public String displayTargetRowLocked(Object[] args) {
    return getMessage("53503", args);
  }

  @Override
  public String displayTargetRowNotLocked(Object[] args) {
    return getMessage("53504", args);
  }

  @Override
  public String djRepNoPath() {
    return getMessage("66002");
  }

  @Override
  public String dsServerPath() {
    return getMessage("61203");
  }

  @Override
  public String dsServerPathHelp() {
    return getMessage("61250");
  }

  @Override
  public String dsSubHeader() {
    return getMessage("61202");
  }

  @Override
  public String dtaStgSvrDirNoPath() {
    return getMessage("65901");
  }

  @Override
  public String duplicateComponent(Object[] objects) {
    return getMessage("04907", objects);
  }

  @Override
  public String duplicateInPersistorFile(Object[] parm1) {
    return getMessage("05024", parm1);
  }

  @Override
  public String errorFromListener(Object[] parm1) {
    return getMessage("05014", parm1);
  }

  @Override
  public String executingSqlStatement(Object[] objects) {
    return getMessage("04302", objects);
  }

  @Override
  public String exitConfirmText() {
    return getMessage("60010");
  }

  @Override
  public String exitConfirmTitle() {
    return getMessage("60009");
  }

  @Override
  public String failedIo(Object[] objects) {
    return getMessage("05012", objects);
  }

  @Override
  public String feedbackSenderMsgIgnShutdown(Object[] args) {
    return getMessage("51300", args);
  }

  @Override
  public String fileHwmFileSize(Object[] args) {
    return getMessage("51483", args);
  }

  @Override
  public String fileHwmFlushAll(Object[] args) {
    return getMessage("51482", args);
  }

  @Override
  public String fileNotFound(Object[] objects) {
    return getMessage("05003", objects);
  }

  @Override
  public String finishBtnMnem() {
    return getMessage("FINISH_BTN_MNEMONIC");
  }

  @Override
  public String genExprDetailedError(Object[] objects) {
    return getMessage("05007", objects);
  }

  @Override
  public String handshakeProtocolError() {
    return getMessage("05018");
  }

  @Override
  public String helpHostName() {
    return getMessage("60250");
  }

  @Override
  public String helpOsType() {
    return getMessage("60251");
  }

  @Override
  public String helpPassword() {
    return getMessage("60253");
  }

  @Override
  public String helpRootPassword() {
    return getMessage("60254");
  }

  @Override
  public String helpUserId() {
    return getMessage("60252");
  }

  @Override
  public String hostGroup() {
    return getMessage("60202");
  }

  @Override
  public String hostInfoTitle() {
    return getMessage("60201");
  }

  @Override
  public String hostName() {
    return getMessage("60203");
  }

  @Override
  public String hostNoHostName() {
    return getMessage("65201");
  }

  @Override
  public String hostNoRemoteUser() {
    return getMessage("65202");
  }

  @Override
  public String hostNotInModel(Object[] parm1) {
    return getMessage("05027", parm1);
  }

  @Override
  public String ikUnknownLocalHost() {
    return getMessage("69001");
  }

  @Override
  public String informixBtnBrowse() {
    return getMessage("61304");
  }

  @Override
  public String informixJdbcDir() {
    return getMessage("61303");
  }

  @Override
  public String informixJdbcDirHelp() {
    return getMessage("61350");
  }

  @Override
  public String informixJdbcDirNoPath() {
    return getMessage("66201");
  }

  @Override
  public String informixSubHeader() {
    return getMessage("61302");
  }

  @Override
  public String informixTitle() {
    return getMessage("61301");
  }

  @Override
  public String instDirBinBrowse() {
    return getMessage("60304");
  }

  @Override
  public String instDirDir() {
    return getMessage("60303");
  }

  @Override
  public String instDirDirHelp() {
    return getMessage("60350");
  }

  @Override
  public String instDirNoPath() {
    return getMessage("65301");
  }

  @Override
  public String instDirSubHeader() {
    return getMessage("60302");
  }

  @Override
  public String installBtnMnem() {
    return getMessage("INSTALL_BTN_MNEMONIC");
  }

  @Override
  public String installDirTitle() {
    return getMessage("60301");
  }

  @Override
  public String installResultSubHeader() {
    return getMessage("62102");
  }

  @Override
  public String installResultTitle() {
    return getMessage("62101");
  }

  @Override
  public String interruptWaitMemoryLock(Object[] args) {
    return getMessage("53509", args);
  }

  @Override
  public String invalidPortNumber(Object[] objects) {
    return getMessage("05002", objects);
  }

  @Override
  public String javaBinDirTitle() {
    return getMessage("60401");
  }

  @Override
  public String javaDirBtnBrowse() {
    return getMessage("60404");
  }

  @Override
  public String javaDirDir() {
    return getMessage("60403");
  }

  @Override
  public String javaDirDirHelp() {
    return getMessage("60450");
  }

  @Override
  public String javaDirNoPath() {
    return getMessage("65401");
  }

  @Override
  public String javaDirSubHeaderNew(Object[] args) {
    return getMessage("60405", args);
  }

  @Override
  public String javaDirSubHeader(Object[] args) {
    return getMessage("60402", args);
  }

  @Override
  public String kafkaStagingAllTopicCreated() {
    return getMessage("32076");
  }

  @Override
  public String kafkaStagingEnabled(String topicName) {
    return getMessage("32079", topicName);
  }

  @Override
  public String kafkaStagingPropertyFileNotFound(String fileName) {
    return getMessage("32080", fileName);
  }

  @Override
  public String kafkaStagingRequested() {
    return getMessage("32081");
  }

  @Override
  public String kafkaStagingTopicAlreadyPresent() {
    return getMessage("32077");
  }

  @Override
  public String kafkaStagingTopicCreated(String topicName) {
    return getMessage("32075", topicName);
  }

  @Override
  public String kafkaStagingWriterDestroyed() {
    return getMessage("32072");
  }

  @Override
  public String kakfaProducerDestroyed() {
    return getMessage("32074");
  }

  @Override
  public String kakfaProducerInitialised() {
    return getMessage("32073");
  }

  @Override
  public String kakfkaStagingWriterCreated() {
    return getMessage("32071");
  }

  @Override
  public String kernelAutoReStarted(Object[] args) {
    return getMessage("50009", args);
  }

  @Override
  public String licAgree() {
    return getMessage("60127");
  }

  @Override
  public String licDontAgree() {
    return getMessage("60128");
  }

  @Override
  public String licNotAgreed() {
    return getMessage("65101");
  }

  @Override
  public String licSubHeader() {
    return getMessage("60126");
  }

  @Override
  public String licText() {
    return getMessage("60129");
  }

  @Override
  public String licenseTitle() {
    return getMessage("60125");
  }

  @Override
  public String listenerNoPort() {
    return getMessage("65701");
  }

  @Override
  public String listenerPortMismatch(Object[] objects) {
    return getMessage("05008", objects);
  }

  @Override
  public String listenerPortNo() {
    return getMessage("60703");
  }

  @Override
  public String listenerPortNoHelp() {
    return getMessage("60750");
  }

  @Override
  public String listenerSslAuth() {
    return getMessage("60706");
  }

  @Override
  public String listenerSslAuthEncr() {
    return getMessage("60707");
  }

  @Override
  public String listenerSslAuthEncrHelp() {
    return getMessage("60753");
  }

  @Override
  public String listenerSslAuthHelp() {
    return getMessage("60752");
  }

  @Override
  public String listenerSslNone() {
    return getMessage("60705");
  }

  @Override
  public String listenerSslNoneHelp() {
    return getMessage("60751");
  }

  @Override
  public String listenerSslOptions() {
    return getMessage("60704");
  }

  @Override
  public String listenerSubHeader() {
    return getMessage("60702");
  }

  @Override
  public String listenerTitle() {
    return getMessage("60701");
  }

  @Override
  public String lockingMemoryKey(Object[] args) {
    return getMessage("53507", args);
  }

  @Override
  public String lruShadowTable(Object[] args) {
    return getMessage("53502", args);
  }

  @Override
  public String mainTitle(Object[] args) {
    return getMessage("60001", args);
  }

  @Override
  public String maxCachedShadowTableStatements(Object[] args) {
    return getMessage("53500", args);
  }

  @Override
  public String memCushionLow(Object[] objects) {
    return getMessage("05000", objects);
  }

  @Override
  public String memInitialSize() {
    return getMessage("60803");
  }

  @Override
  public String memInitialSizeHelp() {
    return getMessage("60850");
  }

  @Override
  public String memInitialSizeHelpAs400() {
    return getMessage("60852");
  }

  @Override
  public String memMaxSize() {
    return getMessage("60804");
  }

  @Override
  public String memMaxSizeHelp() {
    return getMessage("60851");
  }

  @Override
  public String memMaxSizeHelpAs400() {
    return getMessage("60853");
  }

  @Override
  public String memMinGrtMemAs400() {
    return getMessage("65804");
  }

  @Override
  public String memNoMaxMem() {
    return getMessage("65802");
  }

  @Override
  public String memNoMaxMemAs400() {
    return getMessage("65803");
  }

  @Override
  public String memNoMinMem() {
    return getMessage("65801");
  }

  @Override
  public String memSubHeader() {
    return getMessage("60802");
  }

  @Override
  public String memTitle() {
    return getMessage("60801");
  }

  @Override
  public String memoryLockAlreadyLocked(Object[] args) {
    return getMessage("53508", args);
  }

  @Override
  public String memoryLockRemoved(Object[] args) {
    return getMessage("53506", args);
  }

  @Override
  public String memoryLockedNotExist(Object[] args) {
    return getMessage("53505", args);
  }

  @Override
  public String misDataBaseOptions() {
    return getMessage("60012");
  }

  @Override
  public String misDecoratedDoubleLineSeparator() {
    return getMessage("60011");
  }

  @Override
  public String misDecoratedSingleLineSeparator() {
    return getMessage("60013");
  }

  @Override
  public String misJdbcDrvDir() {
    return getMessage("60014");
  }

  @Override
  public String misLibPath() {
    return getMessage("60015");
  }

  @Override
  public String modelLoadError(Object[] parm1) {
    return getMessage("05022", parm1);
  }

  @Override
  public String modelParseError(Object[] objects) {
    return getMessage("05010", objects);
  }

  @Override
  public String mvsJdbcDirNoPath() {
    return getMessage("66501");
  }

  @Override
  public String mvsLibNoPath() {
    return getMessage("66502");
  }

  @Override
  public String mvsStepLibNoPath() {
    return getMessage("66503");
  }

  @Override
  public String nextBtnMnem() {
    return getMessage("NEXT_BTN_MNEMONIC");
  }

  @Override
  public String noOracleSid() {
    return getMessage("66102");
  }

  @Override
  public String noPrefixSpecified() {
    return getMessage("66103");
  }

  @Override
  public String notImplemented() {
    return getMessage("05016");
  }

  @Override
  public String note() {
    return getMessage("60209");
  }

  @Override
  public String optional() {
    return getMessage("60210");
  }

  @Override
  public String oracle9IArchivedLog() {
    return getMessage("61904");
  }

  @Override
  public String oracle9IBackup() {
    return getMessage("61910");
  }

  @Override
  public String oracle9IBackupHelp() {
    return getMessage("61955");
  }

  @Override
  public String oracle9IDeleteAllFiles() {
    return getMessage("61909");
  }

  @Override
  public String oracle9IDeleteAllFilesHelp() {
    return getMessage("61954");
  }

  @Override
  public String oracle9IDeleteFilesPrimary() {
    return getMessage("61908");
  }

  @Override
  public String oracle9IDeleteFilesPrimaryHelp() {
    return getMessage("61953");
  }

  @Override
  public String oracle9IIgnoreLogCorruption() {
    return getMessage("61905");
  }

  @Override
  public String oracle9IIgnoreLogCorruptionHelp() {
    return getMessage("61951");
  }

  @Override
  public String oracle9IRetainFiles() {
    return getMessage("61907");
  }

  @Override
  public String oracle9IRetainFilesHelp() {
    return getMessage("61952");
  }

  @Override
  public String oracle9ISid() {
    return getMessage("61903");
  }

  @Override
  public String oracle9ISidHelp() {
    return getMessage("61950");
  }

  @Override
  public String oracle9ISubHeader() {
    return getMessage("61902");
  }

  @Override
  public String oracle9ITitle() {
    return getMessage("61901");
  }

  @Override
  public String oracle9ITreatArchiveLog() {
    return getMessage("61906");
  }

  @Override
  public String oracleBtnBrowse() {
    return getMessage("61404");
  }

  @Override
  public String oracleJdbcDir() {
    return getMessage("61403");
  }

  @Override
  public String oracleJdbcDirHelp() {
    return getMessage("61450");
  }

  @Override
  public String oracleJdbcDirNoPath() {
    return getMessage("66101");
  }

  @Override
  public String oracleSubHeader() {
    return getMessage("61402");
  }

  @Override
  public String oracleTitle() {
    return getMessage("61401");
  }

  @Override
  public String osAix() {
    return getMessage("60212");
  }

  @Override
  public String osHpux() {
    return getMessage("60213");
  }

  @Override
  public String osLinux() {
    return getMessage("60214");
  }

  @Override
  public String osOs400() {
    return getMessage("60215");
  }

  @Override
  public String osSolaris() {
    return getMessage("60216");
  }

  @Override
  public String osType() {
    return getMessage("60211");
  }

  @Override
  public String osZos() {
    return getMessage("60217");
  }

  @Override
  public String outOfMemory() {
    return getMessage("05001");
  }

  @Override
  public String password() {
    return getMessage("60206");
  }

  @Override
  public String persistorFileIoException(Object[] parm1) {
    return getMessage("05023", parm1);
  }

  @Override
  public String pmCreatedPm(Object[] args) {
    return getMessage("53401", args);
  }

  @Override
  public String pmDestroyedPm(Object[] args) {
    return getMessage("53400", args);
  }

  @Override
  public String pmRetrievedPm(Object[] args) {
    return getMessage("53402", args);
  }

  @Override
  public String prepActivateOutChannels(Object[] args) {
    return getMessage("50802", args);
  }

  @Override
  public String prepChannelTtmDisabled(Object[] args) {
    return getMessage("50805", args);
  }

  @Override
  public String prepControlRowSent(Object[] args) {
    return getMessage("50801", args);
  }

  @Override
  public String prepCreatedBcRow() {
    return getMessage("50809");
  }

  @Override
  public String prepCreatedEofRow(Object[] args) {
    return getMessage("50806", args);
  }

  @Override
  public String prepCreatedEorRow(Object[] args) {
    return getMessage("50807", args);
  }

  @Override
  public String prepCreatedEscRow(Object[] args) {
    return getMessage("50816", args);
  }

  @Override
  public String prepCreatedHwmRow(Object[] args) {
    return getMessage("50812", args);
  }

  @Override
  public String prepCreatedReSyncRow(Object[] args) {
    return getMessage("50808", args);
  }

  @Override
  public String prepCreatedSyncReSyncRow(Object[] args) {
    return getMessage("50817", args);
  }

  @Override
  public String prepCreatedTranSeqRow() {
    return getMessage("50813");
  }

  @Override
  public String prepDataRowSent(Object[] args) {
    return getMessage("50800", args);
  }

  @Override
  public String prepEndTranTargets(Object[] args) {
    return getMessage("50811", args);
  }

  @Override
  public String prepRequestAdded(Object[] args) {
    return getMessage("50803", args);
  }

  @Override
  public String prepRequestRemoved(Object[] args) {
    return getMessage("50804", args);
  }

  @Override
  public String prepResetTgtTransStatus(Object[] args) {
    return getMessage("50810", args);
  }

  @Override
  public String prepTgtParticipatesInTran(Object[] args) {
    return getMessage("50815", args);
  }

  @Override
  public String prepUnsentTransAsApplied(Object[] args) {
    return getMessage("50814", args);
  }

  @Override
  public String productCopyRight() {
    return getMessage("60103");
  }

  @Override
  public String productVersion(Object[] args) {
    return getMessage("60102", args);
  }

  @Override
  public String qtcMirrorLockWait(Object[] objects) {
    return getMessage("03801", objects);
  }

  @Override
  public String qtcRetrieverWait() {
    return getMessage("03800");
  }

  @Override
  public String reConfigBtnMnem() {
    return getMessage("RECONFIG_BTN_MNEMONIC");
  }

  @Override
  public String reConfigModify() {
    return getMessage("62404");
  }

  @Override
  public String reConfigModifyHelp() {
    return getMessage("62450");
  }

  @Override
  public String reConfigModifyOptions() {
    return getMessage("62403");
  }

  @Override
  public String reConfigRemove() {
    return getMessage("62406");
  }

  @Override
  public String reConfigRemoveHelp() {
    return getMessage("62452");
  }

  @Override
  public String reConfigRepair() {
    return getMessage("62405");
  }

  @Override
  public String reConfigRepairHelp() {
    return getMessage("62451");
  }

  @Override
  public String reConfigSubHeader(Object[] args) {
    return getMessage("62402", args);
  }

  @Override
  public String reConfigTitle() {
    return getMessage("62401");
  }

  @Override
  public String readBundledCommitFromPipe(Object[] args) {
    return getMessage("51486", args);
  }

  @Override
  public String receiverOutputPipe(Object[] args) {
    return getMessage("51202", args);
  }

  @Override
  public String receiverStatisticsStart() {
    return getMessage("51200");
  }

  @Override
  public String receiverStatisticsStop() {
    return getMessage("51201");
  }

  @Override
  public String registrationNotSupported(Object[] parm1) {
    return getMessage("05019", parm1);
  }

  @Override
  public String remKernelFromPersistor(Object[] args) {
    return getMessage("50006", args);
  }

  @Override
  public String remoteUserGroup() {
    return getMessage("60204");
  }

  @Override
  public String removeInstallAllFiles() {
    return getMessage("62304");
  }

  @Override
  public String removeInstallAllFilesHelp() {
    return getMessage("62350");
  }

  @Override
  public String removeInstallInstalledFiles() {
    return getMessage("62305");
  }

  @Override
  public String removeInstallInstalledFilesHelp() {
    return getMessage("62351");
  }

  @Override
  public String removeInstallOptions() {
    return getMessage("62303");
  }

  @Override
  public String removeInstallSubHeader() {
    return getMessage("62302");
  }

  @Override
  public String removeInstallTitle() {
    return getMessage("62301");
  }

  @Override
  public String resolutionResolvedInsertCnvUpdate(Object[] args) {
    return getMessage("51485", args);
  }

  @Override
  public String retChangeInitFailure(Object[] parm1) {
    return getMessage("05635", parm1);
  }

  @Override
  public String retChgRowFetchFail() {
    return getMessage("05618");
  }

  @Override
  public String retConnectionError(Object[] parm1) {
    return getMessage("05627", parm1);
  }

  @Override
  public String retCopyErrorCommit(Object[] parm1) {
    return getMessage("05616", parm1);
  }

  @Override
  public String retCopyRetrieveFailed(Object[] parm1) {
    return getMessage("05600", parm1);
  }

  @Override
  public String retCreateConnectionError(Object[] parm1) {
    return getMessage("05623", parm1);
  }

  @Override
  public String retCrqDt2Mismatch(Object[] parm1) {
    return getMessage("05631", parm1);
  }

  @Override
  public String retCrqReaderInvalidQuery() {
    return getMessage("05633");
  }

  @Override
  public String retCrqReaderNotInit() {
    return getMessage("05632");
  }

  @Override
  public String retDbmsConnectionFailed(Object[] parm1) {
    return getMessage("05613", parm1);
  }

  @Override
  public String retDbmsNotConnected() {
    return getMessage("05601");
  }

  @Override
  public String retDt2RowNull(Object[] parm1) {
    return getMessage("05615", parm1);
  }

  @Override
  public String retEndData(Object[] args) {
    return getMessage("50603", args);
  }

  @Override
  public String retEndRequestRow() {
    return getMessage("50601");
  }

  @Override
  public String retEndResultSet() {
    return getMessage("50607");
  }

  @Override
  public String retFetchValueError(Object[] parm1) {
    return getMessage("05617", parm1);
  }

  @Override
  public String retGetIsoError(Object[] parm1) {
    return getMessage("05628", parm1);
  }

  @Override
  public String retIncompleteStatus() {
    return getMessage("05607");
  }

  @Override
  public String retIncompleteValues() {
    return getMessage("05609");
  }

  @Override
  public String retInitError() {
    return getMessage("05642");
  }

  @Override
  public String retInitFailNoQueue() {
    return getMessage("05612");
  }

  @Override
  public String retInitFailNullReader() {
    return getMessage("05614");
  }

  @Override
  public String retInternalBadLongType(Object[] parm1) {
    return getMessage("05621", parm1);
  }

  @Override
  public String retInternalBadNonLongType(Object[] parm1) {
    return getMessage("05622", parm1);
  }

  @Override
  public String retInternalInvalidJdbcType(Object[] parm1) {
    return getMessage("05619", parm1);
  }

  @Override
  public String retInternalLongColInBefore() {
    return getMessage("05620");
  }

  @Override
  public String retInternalTimestampFormatError(Object[] parm1) {
    return getMessage("05624", parm1);
  }

  @Override
  public String retInvalidDelimitedValue() {
    return getMessage("05610");
  }

  @Override
  public String retInvalidLengthField() {
    return getMessage("05611");
  }

  @Override
  public String retInvalidMirrorRow(Object[] parm1) {
    return getMessage("05640", parm1);
  }

  @Override
  public String retInvalidState(Object[] parm1) {
    return getMessage("05608", parm1);
  }

  @Override
  public String retLockerReaderNotInit() {
    return getMessage("05637");
  }

  @Override
  public String retLongColFetchError(Object[] parm1) {
    return getMessage("05626", parm1);
  }

  @Override
  public String retLongQueryBuildError(Object[] parm1) {
    return getMessage("05630", parm1);
  }

  @Override
  public String retLongQueryNoRows(Object[] parm1) {
    return getMessage("05629", parm1);
  }

  @Override
  public String retMirrorReaderNotInit() {
    return getMessage("05638");
  }

  @Override
  public String retNullCharacter() {
    return getMessage("05606");
  }

  @Override
  public String retParseErrorNewValues(Object[] parm1) {
    return getMessage("05603", parm1);
  }

  @Override
  public String retParseErrorOldValues(Object[] parm1) {
    return getMessage("05602", parm1);
  }

  @Override
  public String retReadRpDataRow(Object[] args) {
    return getMessage("50611", args);
  }

  @Override
  public String retReadRplogRow(Object[] args) {
    return getMessage("50610", args);
  }

  @Override
  public String retResultSetCloseError(Object[] parm1) {
    return getMessage("05625", parm1);
  }

  @Override
  public String retSetIsoError(Object[] parm1) {
    return getMessage("05639", parm1);
  }

  @Override
  public String retSqlOtherError(Object[] parm1) {
    return getMessage("05641", parm1);
  }

  @Override
  public String retStateParseError(Object[] parm1) {
    return getMessage("05604", parm1);
  }

  @Override
  public String retTransReaderNotInit() {
    return getMessage("05634");
  }

  @Override
  public String retTsCopyCmpltMsg(Object[] args) {
    return getMessage("50609", args);
  }

  @Override
  public String retUnhandledDbmsError() {
    return getMessage("05636");
  }

  @Override
  public String retValueParseError(Object[] parm1) {
    return getMessage("05605", parm1);
  }

  @Override
  public String retWriteReSync() {
    return getMessage("50602");
  }

  @Override
  public String retWroteEndRequest() {
    return getMessage("50608");
  }

  @Override
  public String rmAddedRequestToPersistor(Object[] args) {
    return getMessage("50104", args);
  }

  @Override
  public String rmBadCommandCombination(Object[] parm1) {
    return getMessage("05107", parm1);
  }

  @Override
  public String rmCDCPendingData() {
    return getMessage("05155");
  }

  @Override
  public String rmCDCPendingDataTable(Object[] parm1) {
    return getMessage("05156", parm1);
  }

  @Override
  public String rmCaptureDisabledList(Object[] parm1) {
    return getMessage("05113", parm1);
  }

  @Override
  public String rmCaptureEnabledCount(Object[] parm1) {
    return getMessage("05114", parm1);
  }

  @Override
  public String rmCaptureNotEnabled(Object[] parm1) {
    return getMessage("05112", parm1);
  }

  @Override
  public String rmCaptureStateQueryError(Object[] parm1) {
    return getMessage("05153", parm1);
  }

  @Override
  public String rmCommandsRestricted() {
    return getMessage("05144");
  }

  @Override
  public String rmCompMatchedSessionId(Object[] args) {
    return getMessage("50107", args);
  }

  @Override
  public String rmComponentNotRecognized() {
    return getMessage("05111");
  }

  @Override
  public String rmConflictingCapture(Object[] parm1) {
    return getMessage("05119", parm1);
  }

  @Override
  public String rmConflictingCaptureTable(Object[] parm1) {
    return getMessage("05120", parm1);
  }

  @Override
  public String rmConflictingRequest(Object[] parm1) {
    return getMessage("05109", parm1);
  }

  @Override
  public String rmDeregisterRunningRequest(Object[] parm1) {
    return getMessage("05129", parm1);
  }

  @Override
  public String rmDisableCaptureFailed(Object[] parm1) {
    return getMessage("05142", parm1);
  }

  @Override
  public String rmDisableCaptureNoTabs(Object[] parm1) {
    return getMessage("05140", parm1);
  }

  @Override
  public String rmDisableCaptureNotYetDone(Object[] parm1) {
    return getMessage("05131", parm1);
  }

  @Override
  public String rmDisableTableOtherRequest(Object[] parm1) {
    return getMessage("05141", parm1);
  }

  @Override
  public String rmDmxCdcCaptureAgentStatusForRequest(Object[] parm1) {
    return getMessage("05161", parm1);
  }

  @Override
  public String rmDmxCdcNoMatchingCaptureAgentForRequest(Object[] parm1) {
    return getMessage("05160", parm1);
  }

  @Override
  public String rmDmxCdcPublisherTableNotInRequest(Object[] parm1) {
    return getMessage("05163", parm1);
  }

  @Override
  public String rmDmxCdcRequestForPublisherTable(Object[] parm1) {
    return getMessage("05165", parm1);
  }

  @Override
  public String rmDmxCdcRequestTableNotInPublisher(Object[] parm1) {
    return getMessage("05164", parm1);
  }

  @Override
  public String rmDmxCdcServerMetabaseUpdateError(Object[] parm1) {
    return getMessage("05168", parm1);
  }

  @Override
  public String rmDmxCdcServerNotAvailableRequestError(Object[] parm1) {
    return getMessage("05167", parm1);
  }

  @Override
  public String rmDmxCdcServerNotAvailableRequestManualError() {
    return getMessage("05169");
  }

  @Override
  public String rmDmxCdcSyncRequestError() {
    return getMessage("05166");
  }

  @Override
  public String rmDmxCdcTableStatusInPublisher(Object[] parm1) {
    return getMessage("05162", parm1);
  }

  @Override
  public String rmEnableCaptureFailed(Object[] parm1) {
    return getMessage("05143", parm1);
  }

  @Override
  public String rmEnableCaptureNotYetDone(Object[] parm1) {
    return getMessage("05130", parm1);
  }

  @Override
  public String rmEnableDisableCaptureNotYetDone(Object[] parm1) {
    return getMessage("05159", parm1);
  }

  @Override
  public String rmEnableTableCaptureNotYetDone(Object[] parm1) {
    return getMessage("05158", parm1);
  }

  @Override
  public String rmErrorUpdatingGmtOffset(Object[] parm1) {
    return getMessage("05126", parm1);
  }

  @Override
  public String rmIncorrectArgCount(Object[] parm1) {
    return getMessage("05101", parm1);
  }

  @Override
  public String rmIncorrectOptArgCount(Object[] parm1) {
    return getMessage("05152", parm1);
  }

  @Override
  public String rmIncorrectSubcommand(Object[] parm1) {
    return getMessage("05148", parm1);
  }

  @Override
  public String rmInsufficientArgs(Object[] parm1) {
    return getMessage("05100", parm1);
  }

  @Override
  public String rmInvParmAfterContinue() {
    return getMessage("05147");
  }

  @Override
  public String rmInvServerLabel(Object[] parm1) {
    return getMessage("05145", parm1);
  }

  @Override
  public String rmInvTableList(Object[] parm1) {
    return getMessage("05146", parm1);
  }

  @Override
  public String rmInvalidDisplayOption() {
    return getMessage("05102");
  }

  @Override
  public String rmInvalidGmtOffset(Object[] parm1) {
    return getMessage("05124", parm1);
  }

  @Override
  public String rmJmNotSupported(Object[] parm1) {
    return getMessage("05151", parm1);
  }

  @Override
  public String rmLocalHostNotInModel() {
    return getMessage("05122");
  }

  @Override
  public String rmLockAcquireFailure(Object[] parm1) {
    return getMessage("05108", parm1);
  }

  @Override
  public String rmNoCsName() {
    return getMessage("05150");
  }

  @Override
  public String rmNoJmDefined(Object[] parm1) {
    return getMessage("05154", parm1);
  }

  @Override
  public String rmNoOutQueue() {
    return getMessage("05110");
  }

  @Override
  public String rmNoServerLabelArg() {
    return getMessage("05149");
  }

  @Override
  public String rmNoSourceServersForCapture(Object[] parm1) {
    return getMessage("05105", parm1);
  }

  @Override
  public String rmNoSourceServersForGmtOffset() {
    return getMessage("05125");
  }

  @Override
  public String rmNoSourceServersForRequest(Object[] parm1) {
    return getMessage("05104", parm1);
  }

  @Override
  public String rmNoSourceTablesForRequest() {
    return getMessage("05106");
  }

  @Override
  public String rmNonExistSelectedTable(Object[] parm1) {
    return getMessage("05127", parm1);
  }

  @Override
  public String rmQueueingShutdownResponse() {
    return getMessage("50102");
  }

  @Override
  public String rmRemRequestFromPersistor(Object[] args) {
    return getMessage("50105", args);
  }

  @Override
  public String rmRequestNotForServer(Object[] parm1) {
    return getMessage("05116", parm1);
  }

  @Override
  public String rmRequestNotFound(Object[] parm1) {
    return getMessage("05117", parm1);
  }

  @Override
  public String rmRequestNotOnHost(Object[] parm1) {
    return getMessage("05103", parm1);
  }

  @Override
  public String rmRequestNotReplSyncRequest(Object[] parm1) {
    return getMessage("05118", parm1);
  }

  @Override
  public String rmRequestSchDoesNotAllowStart() {
    return getMessage("05123");
  }

  @Override
  public String rmSendingErrorResponse() {
    return getMessage("50100");
  }

  @Override
  public String rmSendingResponseTo(Object[] args) {
    return getMessage("50101", args);
  }

  @Override
  public String rmSentShutdownResponse() {
    return getMessage("50103");
  }

  @Override
  public String rmStartRequestIncompleteCapture(Object[] parm1) {
    return getMessage("05115", parm1);
  }

  @Override
  public String rmTimeoutCsRegister(Object[] parm1) {
    return getMessage("05139", parm1);
  }

  @Override
  public String rmTimeoutDisablingRequestCapture() {
    return getMessage("05133");
  }

  @Override
  public String rmTimeoutDisablingTabCapture() {
    return getMessage("05135");
  }

  @Override
  public String rmTimeoutEnablingRequestCapture() {
    return getMessage("05132");
  }

  @Override
  public String rmTimeoutEnablingTabCapture() {
    return getMessage("05134");
  }

  @Override
  public String rmTimeoutStartRequest(Object[] parm1) {
    return getMessage("05136", parm1);
  }

  @Override
  public String rmUnableToShutdownComponent(Object[] parm1) {
    return getMessage("05128", parm1);
  }

  @Override
  public String rootPassword() {
    return getMessage("60208");
  }

  @Override
  public String rootPasswordGroup() {
    return getMessage("60207");
  }

  @Override
  public String senderReceivedString(Object[] args) {
    return getMessage("51001", args);
  }

  @Override
  public String senderSendingString(Object[] args) {
    return getMessage("51002", args);
  }

  @Override
  public String senderSocketBuffers(Object[] args) {
    return getMessage("51005", args);
  }

  @Override
  public String senderStatisticsStart() {
    return getMessage("51003");
  }

  @Override
  public String senderStatisticsStop() {
    return getMessage("51004");
  }

  @Override
  public String serverNotInModel(Object[] parm1) {
    return getMessage("05013", parm1);
  }

  @Override
  public String shadRowAlreadyUpdated(Object[] args) {
    return getMessage("51484", args);
  }

  @Override
  public String smLastCopyEndTs(Object[] objects) {
    return getMessage("03400", objects);
  }

  @Override
  public String smSettingCopyTs(Object[] objects) {
    return getMessage("03401", objects);
  }

  @Override
  public String smcBeginMetabaseUpdate(Object[] objects) {
    return getMessage("03305", objects);
  }

  @Override
  public String smcCommitSuccess() {
    return getMessage("03304");
  }

  @Override
  public String smcConnectUsingUrl(Object[] objects) {
    return getMessage("03300", objects);
  }

  @Override
  public String smcConnectingAs(Object[] objects) {
    return getMessage("03301", objects);
  }

  @Override
  public String smcExecutingSqlStatement(Object[] objects) {
    return getMessage("03303", objects);
  }

  @Override
  public String smcIntermedCommitSuccess() {
    return getMessage("03306");
  }

  @Override
  public String smcJdbcDriverVersion(Object[] objects) {
    return getMessage("03302", objects);
  }

  @Override
  public String smcQueryRpTranError() {
    return getMessage("03307");
  }

  @Override
  public String smcQueuesNotEmpty(Object[] objects) {
    return getMessage("03308", objects);
  }

  @Override
  public String smcRetry(Object[] objects) {
    return getMessage("03310", objects);
  }

  @Override
  public String smcSuccess(Object[] objects) {
    return getMessage("03309", objects);
  }

  @Override
  public String smcUpToDate(Object[] objects) {
    return getMessage("03311", objects);
  }

  @Override
  public String sqlBoundValues(Object[] objects) {
    return getMessage("04303", objects);
  }

  @Override
  public String sqlShadRowAlreadyLocked(Object[] args) {
    return getMessage("53510", args);
  }

  @Override
  public String startRequestFailed() {
    return getMessage("05157");
  }

  @Override
  public String summarySubHeader() {
    return getMessage("62002");
  }

  @Override
  public String summaryTitle() {
    return getMessage("62001");
  }

  @Override
  public String syBaseBtnBrowse() {
    return getMessage("61504");
  }

  @Override
  public String syBaseJdbcDir() {
    return getMessage("61503");
  }

  @Override
  public String syBaseJdbcDirHelp() {
    return getMessage("61550");
  }

  @Override
  public String syBaseJdbcDirNoPath() {
    return getMessage("66301");
  }

  @Override
  public String syBaseSubHeader() {
    return getMessage("61502");
  }

  @Override
  public String syBaseTitle() {
    return getMessage("61501");
  }

  @Override
  public String systemResourceBusy(Object[] objects) {
    return getMessage("04304", objects);
  }

  @Override
  public String teraDataVersions() {
    return getMessage("TeradataVersions");
  }

  @Override
  public String threadManagerRunning() {
    return getMessage("04900");
  }

  @Override
  public String tmCompListShutdownDone() {
    return getMessage("04910");
  }

  @Override
  public String tmCompListShutdownStart() {
    return getMessage("04909");
  }

  @Override
  public String tmShutdownComponentList() {
    return getMessage("04908");
  }

  @Override
  public String tmStateNew() {
    return getMessage("04912");
  }

  @Override
  public String tmStateRunning() {
    return getMessage("04914");
  }

  @Override
  public String tmStateStarting() {
    return getMessage("04913");
  }

  @Override
  public String tmStateStoppedError() {
    return getMessage("04917");
  }

  @Override
  public String tmStateStoppedNormal() {
    return getMessage("04916");
  }

  @Override
  public String tmStateStopping() {
    return getMessage("04915");
  }

  @Override
  public String tmStateSuspended() {
    return getMessage("04925");
  }

  @Override
  public String tmStateWaitDbms() {
    return getMessage("04921");
  }

  @Override
  public String tmStateWaitDbmsConnection() {
    return getMessage("04920");
  }

  @Override
  public String tmStateWaitMessage() {
    return getMessage("04926");
  }

  @Override
  public String tmStateWaitNetwork() {
    return getMessage("04918");
  }

  @Override
  public String tmStateWaitNetworkConnection() {
    return getMessage("04919");
  }

  @Override
  public String tmStateWaitPipeRead() {
    return getMessage("04922");
  }

  @Override
  public String tmStateWaitPipeWrite() {
    return getMessage("04923");
  }

  @Override
  public String tmStateWaitWork() {
    return getMessage("04924");
  }

  @Override
  public String tmTempFilesDeleted(Object[] objects) {
    return getMessage("04911", objects);
  }

  @Override
  public String udbBtnBrowse() {
    return getMessage("61706");
  }

  @Override
  public String udbDrvDir() {
    return getMessage("61703");
  }

  @Override
  public String udbDrvDirHelp() {
    return getMessage("61750");
  }

  @Override
  public String udbInstReqD() {
    return getMessage("66403");
  }

  @Override
  public String udbInstance() {
    return getMessage("61705");
  }

  @Override
  public String udbInstanceHelp() {
    return getMessage("61752");
  }

  @Override
  public String udbJdbcDirNoPath() {
    return getMessage("66401");
  }

  @Override
  public String udbLibPath() {
    return getMessage("61704");
  }

  @Override
  public String udbLibPathHelp() {
    return getMessage("61751");
  }

  @Override
  public String udbLibraryDirNoPath() {
    return getMessage("66402");
  }

  @Override
  public String udbSubHeader() {
    return getMessage("61702");
  }

  @Override
  public String udbTitle() {
    return getMessage("61701");
  }

  @Override
  public String udbVersions() {
    return getMessage("UDBVersions");
  }

  @Override
  public String unableToConnect(Object[] objects) {
    return getMessage("05004", objects);
  }

  @Override
  public String unableToFindPort(Object[] objects) {
    return getMessage("05005", objects);
  }

  @Override
  public String unableToGenerateKey(Object[] objects) {
    return getMessage("02929", objects);
  }

  @Override
  public String unhandledException(Object[] parm1) {
    return getMessage("05021", parm1);
  }

  @Override
  public String unknownCommand() {
    return getMessage("05015");
  }

  @Override
  public String unlockedMemoryTableRow(Object[] args) {
    return getMessage("53511", args);
  }

  @Override
  public String unlockedSqlTableRow(Object[] args) {
    return getMessage("53512", args);
  }

  @Override
  public String unsupportedEncoding(Object[] objects) {
    return getMessage("05011", objects);
  }

  @Override
  public String upgradeModeRemove() {
    return getMessage("62206");
  }

  @Override
  public String upgradeModeRemoveHelp() {
    return getMessage("62251");
  }

  @Override
  public String upgradeModeUpgradeHelp() {
    return getMessage("62250");
  }

  @Override
  public String upgradeModeUpgrade(Object[] args) {
    return getMessage("62205", args);
  }

  @Override
  public String upgradeModes() {
    return getMessage("62204");
  }

  @Override
  public String upgradeSubHeaderNover(Object[] args) {
    return getMessage("62203", args);
  }

  @Override
  public String upgradeSubHeaderVer(Object[] args) {
    return getMessage("62202", args);
  }

  @Override
  public String upgradeTitle() {
    return getMessage("62201");
  }

  @Override
  public String userId() {
    return getMessage("60205");
  }

  @Override
  public String warnStatusIcon() {
    return getMessage("WARN_STATUS_ICON");
  }

  @Override
  public String welcomeSubHeader() {
    return getMessage("60104");
  }

  @Override
  public String welcomeTitle() {
    return getMessage("60101");
  }

  @Override
  public String wrongJreVersion(Object[] objects) {
    return getMessage("05006", objects);
  }
}
