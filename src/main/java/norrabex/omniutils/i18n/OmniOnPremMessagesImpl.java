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

}
