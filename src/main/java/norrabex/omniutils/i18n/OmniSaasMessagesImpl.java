package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.lang3.ObjectUtils;

/**
 * Serves localized messages from a resource bundle that is reloaded whenever the locale changes.
 */
public final class OmniSaasMessagesImpl
  implements OmniSaasMessages, LocaleAware
{
  /**
   * Stays null until the first successful setLocale, so every message method throws
   * NullPointerException if it is called before a locale has been set.
   */
  private ResourceBundle delegate = null;
  /**
   * The locale the current bundle was loaded for. It is assigned only after getBundle returns, so
   * it stays null until a load succeeds.
   */
  private Locale locale = null;

  /**
   * Loads the bundle for the given locale, or keeps the current one when the locale is unchanged.
   * Calling it again with an equal locale does no lookup. A null locale makes getBundle throw
   * NullPointerException, and a missing bundle makes it throw MissingResourceException; in both
   * cases the previous bundle and locale are kept.
   */
  public void setLocale(Locale locale) {
    // The null check on delegate forces the first load even when this.locale and the argument are
    // both null. ObjectUtils.equals treats two nulls as equal and does not throw on null, so the
    // comparison itself is null-safe.
    if (this.delegate == null || !ObjectUtils.equals(this.locale, locale)) {
      // getBundle falls back from the requested locale to the default locale and then to the base
      // bundle. A locale without its own file therefore still gets text, just not in that
      // language.
      this.delegate = ResourceBundle.getBundle("omnienterprise/omniutils/i18n/OmniSaasMessages", locale);
      // This assignment comes after getBundle on purpose. If the lookup throws, the two fields
      // still describe the same, older bundle.
      this.locale = locale;
    } 
  }

  /**
   * Every public method funnels through here, so the rules below apply to all of them. A key
   * absent from the bundle throws MissingResourceException rather than returning a default. The
   * text is parsed as a MessageFormat pattern. A single quote starts quoted text and must be
   * written as two quotes to appear, and an unbalanced brace throws IllegalArgumentException. A
   * placeholder with no matching argument, including when params is null, is left in the output as
   * written. For example, "{1}" with one argument stays "{1}". Arguments beyond the highest
   * placeholder are ignored.
   */
  private String getMessage(String code, Object... params) {
    return MessageFormat.format(this.delegate.getString(code), params);
  }
  
  public String infoLevel() {
      // Messages without arguments still go through MessageFormat, so their bundle text must obey
      // the same quote and brace rules as parameterized ones.
      return getMessage("InfoLevel", new Object[0]);
    }

  public String errorLevel() {
      return getMessage("ErrorLevel", new Object[0]);
    }

  public String warnLevel() {
      return getMessage("WarnLevel", new Object[0]);
    }

  public String debugLevel() {
      return getMessage("DebugLevel", new Object[0]);
    }

  public String sqlDebugLevel() {
      return getMessage("SqlDebugLevel", new Object[0]);
    }

  public String general(String logData) {
      // The single string is wrapped in a one-element array, so it fills {0}. Passing logData
      // straight to the varargs parameter would work too, but the explicit array makes the slot
      // position plain.
      return getMessage("50001", new Object[] { logData });
    }

  public String parsingDone() {
      return getMessage("50002", new Object[0]);
    }

  public String createObjectStream() {
      return getMessage("50003", new Object[0]);
    }

  public String readObjectMessage() {
      return getMessage("50004", new Object[0]);
    }
  
  public String timeStampConversion(Object[] args) {
      // The caller's array is handed to MessageFormat as the argument list itself, not as one
      // element. args[0] fills {0}, args[1] fills {1}, and so on. The array's length and order
      // must therefore match the placeholders in the 50600 text.
      return getMessage("50600", args);
    }

  public String dateConversion(Object[] args) {
      return getMessage("50604", args);
    }

  public String receiverPacketRead(Object[] argMsg) {
      return getMessage("51200", argMsg);
    }

  public String cyberarkSuccessHttpGet(Object[] successArg) {
      return getMessage("56000", successArg);
    }

  public String cyberarkFailHttpGet(Object[] failArg) {
      return getMessage("56001", failArg);
    }

  public String loadedKeyStore(Object[] argMsg) {
      return getMessage("56002", argMsg);
    }

  public String loadedTrustStore(Object[] argMsg) {
      return getMessage("56003", argMsg);
    }

  public String processingEXPR(Object[] argMsg) {
      return getMessage("57000", argMsg);
    }

  public String dumpingParseTree() {
      return getMessage("57001", new Object[0]);
    }

  public String exprValidationStart() {
      return getMessage("57002", new Object[0]);
    }

  public String exprValidationEnd(Object[] argsMsg) {
      return getMessage("57003", argsMsg);
    }

  public String generatingEXPRCode() {
      return getMessage("57004", new Object[0]);
    }

  public String deletingEXPRSymbols() {
      return getMessage("57005", new Object[0]);
    }

  public String exprSymbol(Object[] argMsg) {
      return getMessage("57006", argMsg);
    }

  public String constructEXPRTable(Object[] argMsg) {
      return getMessage("57007", argMsg);
    }

  public String referencedColumns(Object[] argMsg) {
      return getMessage("57008", argMsg);
    }

  public String begunModelParse(Object[] args) {
      // Keys are matched as exact strings, so the leading zero is significant: "04000" and "4000"
      // are different bundle entries.
      return getMessage("04000", args);
    }

  public String doneModelParse(Object[] args) {
      return getMessage("04001", args);
    }

  public String loadLocal() {
      return getMessage("04002", new Object[0]);
    }

  public String loadXML() {
      return getMessage("04003", new Object[0]);
    }

  public String modelInfoMismatch() {
      return getMessage("04004", new Object[0]);
    }

  public String modelInfoInLocal(Object[] args) {
      return getMessage("04005", args);
    }

  public String modelInfoInXML(Object[] args) {
      return getMessage("04006", args);
    }

  public String networkModelFile(Object[] args) {
      return getMessage("04007", args);
    }

  public String dataflowModelFile(Object[] args) {
      return getMessage("04008", args);
    }

  public String fileDeleted(Object[] args) {
      return getMessage("04009", args);
    }

  public String fileNotDeleted(Object[] args) {
      return getMessage("04010", args);
    }

  public String begunMDOWrite() {
      return getMessage("04011", new Object[0]);
    }

  public String doneMDOWrite() {
      return getMessage("04012", new Object[0]);
    }

  public String validationError(Object[] args) {
      // The 09000 range is looked up the same way as the others. Each method's key must exist in
      // every locale file, or that method throws for users of that locale, unless the fallback
      // chain supplies it.
      return getMessage("09000", args);
    }

  public String invalidJobcType(Object[] args) {
      return getMessage("09001", args);
    }

  public String invalidNumericValue(Object[] args) {
      return getMessage("09002", args);
    }

  public String urlCreationError(Object[] args) {
      return getMessage("09003", args);
    }

  public String missingATTR(Object[] args) {
      return getMessage("09004", args);
    }

  public String malformedXML(Object[] args) {
      return getMessage("09005", args);
    }

  public String incorrectKey(Object[] args) {
      return getMessage("09006", args);
    }

  public String coreVerMismatch(Object[] args) {
      return getMessage("09007", args);
    }

  public String ioReadError(Object[] args) {
      return getMessage("09008", args);
    }

  public String hostNotFound(Object[] args) {
      return getMessage("09009", args);
    }

  public String unusableHostFound(Object[] args) {
      return getMessage("09010", args);
    }

  public String xmlKernelUnusable(Object[] args) {
      return getMessage("09011", args);
    }

  public String malformedElement(Object[] args) {
      return getMessage("09012", args);
    }

  public String caseMismatch(Object[] args) {
      return getMessage("09013", args);
    }

  public String invalidDigest(Object[] args) {
      return getMessage("09014", args);
    }

  public String modelFileNotFound(Object[] args) {
      return getMessage("09015", args);
    }

  public String modelUnknownHostExc(Object[] args) {
      return getMessage("09016", args);
    }

  public String hostLabelNotFound(Object[] args) {
      return getMessage("09017", args);
    }

  public String hostExpected() {
      return getMessage("59000", new Object[0]);
    }

  public String dbmsNotSupported(Object[] args) {
      return getMessage("32051", args);
    }

  public String serverNotSource(Object[] args) {
      return getMessage("32052", args);
    }

  public String processNotFound(Object[] args) {
      return getMessage("32053", args);
    }

  public String serverNotFound(Object[] args) {
      return getMessage("32054", args);
    }

  public String queueDeleteErrorOnServer(Object[] args) {
      return getMessage("32000", args);
    }

  public String copyRequestError() {
      return getMessage("32001", new Object[0]);
    }

  public String requestNotFound(Object[] args) {
      return getMessage("32002", args);
    }

  public String statQueryError(Object[] args) {
      return getMessage("32003", args);
    }

  public String queueServerNotFound(Object[] args) {
      return getMessage("32004", args);
    }

  public String queueDeletionBegun(Object[] args) {
      return getMessage("32005", args);
    }

  public String queueDeletionEnd(Object[] args) {
      return getMessage("32006", args);
    }

  public String queueDeletionBegunOnServer(Object[] args) {
      return getMessage("32007", args);
    }

  public String queueDeletionEndOnServer(Object[] args) {
      return getMessage("32008", args);
    }

  public String queueDeleteError(Object[] args) {
      return getMessage("32009", args);
    }

  public String queueDeletionErrorRequestActive(Object[] args) {
      return getMessage("32010", args);
    }

  public String errorWriteMessageFile() {
      return getMessage("30000", new Object[0]);
    }

  public String errorWriteMessageStream() {
      return getMessage("30001", new Object[0]);
    }

  public String errorMissingSubcommand() {
      return getMessage("30002", new Object[0]);
    }

  public String errorEmailNotActive() {
      return getMessage("30003", new Object[0]);
    }

  public String errorUnrecognizedSubcommand(Object[] args) {
      return getMessage("30004", args);
    }

  public String errorNoEmailInfo() {
      return getMessage("30005", new Object[0]);
    }

  public String errorEmptyBuffer() {
      // The key is 30012 even though this method sits between 30005 and 30006. Keys are fixed per
      // message and do not follow method order, so new entries must not reuse the next number in
      // sequence here.
      return getMessage("30012", new Object[0]);
    }

  public String statusStartingEmail() {
      return getMessage("30006", new Object[0]);
    }

  public String statusStartingEmailForRefresh() {
      return getMessage("30007", new Object[0]);
    }

  public String statusStoppingEmail() {
      return getMessage("30008", new Object[0]);
    }

  public String statusStoppingEmailForRefresh() {
      return getMessage("30009", new Object[0]);
    }

  public String descTimeoutThread() {
      return getMessage("30010", new Object[0]);
    }

  public String descAlertReceiver() {
      return getMessage("30011", new Object[0]);
    }

  public String keyNotFound() {
      return getMessage("KeyNotFound", new Object[0]);
    }

  public String sevInfoLevel() {
      // Uses the same key as infoLevel. Editing the InfoLevel text changes both methods, and the
      // same pairing holds for the other sev methods below.
      return getMessage("InfoLevel", new Object[0]);
    }

  public String sevErrorLevel() {
      // Shares the ErrorLevel key with errorLevel.
      return getMessage("ErrorLevel", new Object[0]);
    }

  public String sevWarnLevel() {
      // Shares the WarnLevel key with warnLevel.
      return getMessage("WarnLevel", new Object[0]);
    }

  public String sevDebugLevel() {
      // Shares the DebugLevel key with debugLevel.
      return getMessage("DebugLevel", new Object[0]);
    }

  public String sevSqlDebugLevel() {
      // Shares the SqlDebugLevel key with sqlDebugLevel.
      return getMessage("SqlDebugLevel", new Object[0]);
    }

  public String parsedCredentialConfig(Object[] args) {
      return getMessage("03100", args);
    }

  public String savedCredentialConfig(Object[] args) {
      return getMessage("03101", args);
    }

  public String passwordRotationInProgress(Object[] args) {
      return getMessage("03102", args);
    }

  public String receivedPasswordFromCyberArk() {
      return getMessage("03103", new Object[0]);
    }

  public String loadExpressionHandler(Object[] args) {
      return getMessage("07000", args);
    }

  public String loadExpressionClass(Object[] args) {
      return getMessage("07001", args);
    }

  public String invalidExpressionMethod(Object[] args) {
      return getMessage("07002", args);
    }

  public String invalidExpressionTypes(Object[] args) {
      return getMessage("07003", args);
    }

  public String invalidLeftBoolean() {
      return getMessage("07004", new Object[0]);
    }

  public String invalidRightBoolean() {
      return getMessage("07005", new Object[0]);
    }

  public String invalidLeftNull() {
      return getMessage("07006", new Object[0]);
    }

  public String invalidRightNull() {
      return getMessage("07007", new Object[0]);
    }

  public String invalidNullUse(Object[] args) {
      return getMessage("07008", args);
    }

  public String invalidExpressionLengths(Object[] args) {
      return getMessage("07009", args);
    }

  public String expressionMustBeBoolean() {
      return getMessage("07010", new Object[0]);
    }

  public String unsupportedNullResults(Object[] args) {
      // This overload and the no-argument one below read the same 07011 text.
      return getMessage("07011", args);
    }

  public String unsupportedNullResults() {
      // If the 07011 text contains placeholders, this variant leaves them in the output unfilled,
      // because the argument array is empty.
      return getMessage("07011", new Object[0]);
    }

  public String invalidValNode(Object[] args) {
      return getMessage("07012", args);
    }

  public String invalidAddOperation(Object[] args) {
      return getMessage("07013", args);
    }

  public String invalidSubOperation(Object[] args) {
      return getMessage("07014", args);
    }

  public String invalidMulOperation(Object[] args) {
      return getMessage("07015", args);
    }

  public String invalidDivOperation(Object[] args) {
      return getMessage("07016", args);
    }

  public String invalidModOperation(Object[] args) {
      return getMessage("07017", args);
    }

  public String divideByZero() {
      return getMessage("07018", new Object[0]);
    }

  public String expressionColumnNotFound(Object[] args) {
      return getMessage("07019", args);
    }

  public String unsupportedDataType(Object[] args) {
      return getMessage("07020", args);
    }

  public String invalidBooleanOrLeft() {
      return getMessage("07021", new Object[0]);
    }

  public String invalidBooleanOrRight() {
      return getMessage("07022", new Object[0]);
    }

  public String invalidBooleanAndLeft() {
      return getMessage("07023", new Object[0]);
    }

  public String invalidBooleanAndRight() {
      return getMessage("07024", new Object[0]);
    }

  public String invalidBooleanNot() {
      return getMessage("07025", new Object[0]);
    }

  public String booleanNotAllowed() {
      return getMessage("07026", new Object[0]);
    }
  
  public String invalidMethodParam(Object[] args) {
      return getMessage("07027", args);
    }

  public String compilingClassNode(Object[] args) {
      return getMessage("07028", args);
    }

  public String codeGenerationOk(Object[] args) {
      return getMessage("07029", args);
    }

  public String parsingGrammarError() {
      return getMessage("07030", new Object[0]);
    }

  public String parsingTokenError() {
      return getMessage("07031", new Object[0]);
    }

  public String deleteDeMethods() {
      return getMessage("07032", new Object[0]);
    }

  public String deletingMethod(Object[] args) {
      return getMessage("07033", args);
    }

  public String expressionError() {
      return getMessage("07034", new Object[0]);
    }

  public String beginProcessingClass(Object[] args) {
      return getMessage("07035", args);
    }

  public String tableParsingError(Object[] args) {
      return getMessage("07036", args);
    }

  public String columnParsingError(Object[] args) {
      return getMessage("07037", args);
    }

  public String expressionMessageDetail(Object[] args) {
      return getMessage("07038", args);
    }

  public String invalidColumnLength(Object[] args) {
      return getMessage("07039", args);
    }

  public String unrecognizedDatatype(Object[] args) {
      return getMessage("07040", args);
    }

  public String expressionFileWriteError(Object[] args) {
      return getMessage("07041", args);
    }

  public String expressionCompileError(Object[] args) {
      return getMessage("07042", args);
    }

  public String expressionOutputReadError() {
      return getMessage("07043", new Object[0]);
    }

  public String javacInterrupted(Object[] args) {
      return getMessage("07044", args);
    }
  
  public String javacExecError(Object[] args) {
      return getMessage("07045", args);
    }

  public String exprReferencedClassNotFound(Object[] args) {
      return getMessage("07046", args);
    }

  public String duplicateMethod() {
      return getMessage("07047", new Object[0]);
    }
  
  public String expressionMetadataImplementationError() {
      return getMessage("07048", new Object[0]);
    }

  public String expressionIsEmpty() {
      return getMessage("07049", new Object[0]);
    }
  
  public String badExpressionType(Object[] args) {
      return getMessage("07050", args);
    }

  public String expressionUnexpectedError(Object[] args) {
      return getMessage("07051", args);
    }

  public String literalMustBeInteger(Object[] args) {
      return getMessage("07052", args);
    }

  public String operandOutOfRange(Object[] args) {
      return getMessage("07053", args);
    }

  public String expressionHandlerInitializing() {
      return getMessage("07054", new Object[0]);
    }
  
  public String compileErrorAdvice() {
      return getMessage("07055", new Object[0]);
    }

  public String targetTypeIncompatible(Object[] args) {
      return getMessage("07056", args);
    }

  public String parameterNotRightType(Object[] args) {
      return getMessage("07057", args);
    }

  public String expressionClassNotFoundAtLoading(Object[] args) {
      return getMessage("07058", args);
    }

  public String expressionMethodNotFound(Object[] args) {
      return getMessage("07059", args);
    }

  public String expressionMethodSecurity(Object[] args) {
      return getMessage("07060", args);
    }

  public String conditionExpression() {
      return getMessage("07061", new Object[0]);
    }

  public String resultExpression() {
      return getMessage("07062", new Object[0]);
    }

  public String procedureExpression() {
      return getMessage("07063", new Object[0]);
    }

  public String listProcedureExpressions(Object[] args) {
      return getMessage("07064", args);
    }

  public String availableProcedures() {
      return getMessage("07065", new Object[0]);
    }

  public String expressionIdentifierUndefined(Object[] args) {
      return getMessage("07066", args);
    }

  public String expressionInError(Object[] argMsg) {
      return getMessage("07067", argMsg);
    }

  public String returnStatementError(Object[] args) {
      return getMessage("07068", args);
    }

  public String variableAlreadyDefined(Object[] args) {
      return getMessage("07069", args);
    }

  public String missingReturnStatement() {
      return getMessage("07070", new Object[0]);
    }

  public String ifStatementMustBeBoolean(Object[] args) {
      return getMessage("07071", args);
    }

  public String whileMustBeBoolean(Object[] args) {
      return getMessage("07072", args);
    }

  public String lastStatementNotAReturn() {
      return getMessage("07073", new Object[0]);
    }

  public String variableInitError(Object[] args) {
      return getMessage("07074", args);
    }

  public String invalidDateFormat(Object[] args) {
      return getMessage("07075", args);
    }

  public String doWhileMustBeBoolean(Object[] args) {
      return getMessage("07076", args);
    }

  public String forConditionMustBeBoolean(Object[] args) {
      return getMessage("07077", args);
    }

  public String forInitMustBeAssign(Object[] args) {
      return getMessage("07078", args);
    }

  public String forUpdateMustBeAssign(Object[] args) {
      return getMessage("07079", args);
    }

  public String assignMustBeVariable(Object[] args) {
      return getMessage("07080", args);
    }

  public String variableIsColumn(Object[] args) {
      return getMessage("07081", args);
    }

  public String switchMustBeInt(Object[] args) {
      return getMessage("07082", args);
    }

  public String returnMustHaveValue() {
      return getMessage("07083", new Object[0]);
    }

  public String statementIsUnreachable(Object[] args) {
      return getMessage("07084", args);
    }

  public String caseMustBeInt(Object[] args) {
      return getMessage("07085", args);
    }

  public String usingNullsAllowedColumn(Object[] args) {
      return getMessage("07086", args);
    }

  public String nullConvertRequiredColumn(Object[] args) {
      return getMessage("07087", args);
    }

  public String nullConvertBadType(Object[] args) {
      return getMessage("07088", args);
    }

  public String nullConvertInputsNotNull(Object[] args) {
      return getMessage("07089", args);
    }

  public String dateFormatRuntimeError(Object[] args) {
      return getMessage("07090", args);
    }

  public String substringRuntimeError(Object[] args) {
      return getMessage("07091", args);
    }

  /**
   * Reads 07092, a separate entry from substringRuntimeError's 07091. The two methods share a name
   * stem but not their text or their argument lists.
   */
  public String substringRuntimeError2(Object[] args) {
      return getMessage("07092", args);
    }

  public String conditionRuntimeError(Object[] args) {
      return getMessage("07093", args);
    }

  public String resultRuntimeError(Object[] args) {
      return getMessage("07094", args);
    }

  public String numericRuntimeError() {
      return getMessage("07095", new Object[0]);
    }

  public String characterRuntimeError() {
      return getMessage("07096", new Object[0]);
    }

  public String nanRuntimeError() {
      return getMessage("07097", new Object[0]);
    }

  public String assignNotCompatible(Object[] args) {
      return getMessage("07098", args);
    }

  public String notNullsInProcedure(Object[] args) {
      return getMessage("07099", args);
    }

  public String errorGeneratingProcedure(Object[] args) {
      return getMessage("07100", args);
    }

  public String inputArgCanNotBeSet(Object[] args) {
      return getMessage("07101", args);
    }

  public String substringStartIsZero() {
      return getMessage("07102", new Object[0]);
    }

  public String invalidNullResult() {
      return getMessage("07103", new Object[0]);
    }

  public String invalidColumnReference(Object[] args) {
      return getMessage("07104", args);
    }

  public String invalidTrimType(Object[] args) {
      return getMessage("07105", args);
    }

  public String invalidTrimChar(Object[] args) {
      return getMessage("07106", args);
    }

  public String assignmentNotAllowed() {
      return getMessage("07107", new Object[0]);
    }

  public String postfixNotUsedWithName(Object[] args) {
      return getMessage("07108", args);
    }

  public String postfixColumnIllegal(Object[] args) {
      return getMessage("07109", args);
    }

  public String invalidConversionTable(Object[] args) {
      return getMessage("07110", args);
    }

  public String externalMethodNotFound(Object[] args) {
      return getMessage("07111", args);
    }

  public String incompatibleModelName(Object[] args) {
      return getMessage("07112", args);
    }

  public String systemMethodNotFound(Object[] args) {
      return getMessage("07113", args);
    }

  public String invalidColumnScale(Object[] args) {
      return getMessage("07114", args);
    }

  public String invalidUpdateBeforeValue(Object[] args) {
      return getMessage("07115", args);
    }

  public String invalidLikeDatatype(Object[] args) {
      return getMessage("07116", args);
    }

  public String nullNotAllowedInAList(Object[] args) {
      return getMessage("07117", args);
    }

  public String noBooleanReturn() {
      return getMessage("07118", new Object[0]);
    }

  public String valueMustBeInteger(Object[] args) {
      return getMessage("07119", args);
    }

  public String malformedClassURL() {
      return getMessage("07120", new Object[0]);
    }

  public String sessionClassPath(Object[] args) {
      return getMessage("07121", args);
    }

  public String invalidEscapeUse(Object[] args) {
      return getMessage("07122", args);
    }

  public String datetimeRuntimeError() {
      return getMessage("07123", new Object[0]);
    }

  public String datetimeInvalidError(Object[] args) {
      return getMessage("07124", args);
    }

  public String originalException(Object[] args) {
      // The array is passed through unchanged like the others. What each slot holds is decided by
      // the caller and by the 07125 pattern, not here.
      return getMessage("07125", args);
    }

  public String valueNullTgtNotNull(Object[] args) {
      return getMessage("07126", args);
    }

  public String substituteNullValue() {
      return getMessage("07127", new Object[0]);
    }
}
