/*
 * Turns message keys into localized, formatted text. It looks each key up in one resource bundle
 * and fills the text's placeholders with MessageFormat. setLocale loads the bundle for a locale
 * into delegate and reloads only when a different locale is asked for. It must run before any
 * accessor, because delegate starts out null and a lookup would then throw NullPointerException.
 * Every public accessor is a one-line wrapper that hands a fixed key to the private getMessage,
 * together with no arguments, the caller's own Object array, or one or two values wrapped by
 * varargs. Keys are exact, case-sensitive strings, so "04000" and "4000" would be different
 * entries.
 */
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
   * Bundle for the current locale. It stays null until the first successful setLocale, and every
   * accessor reads it through getMessage. Any lookup before that call fails with a
   * NullPointerException.
   */
  private ResourceBundle delegate = null;
  /**
   * Locale whose bundle delegate now holds. setLocale compares against it to skip reloading. It is
   * written only after ResourceBundle.getBundle returns, so it never holds a locale whose load
   * failed.
   */
  private Locale locale = null;

  /**
   * Loads the message bundle for the given locale unless that locale's bundle is already loaded.
   * Calling it with FRENCH twice loads once; a later GERMAN call loads again. Because accessors
   * look text up on every call, strings fetched after a switch come from the new bundle, while
   * strings built earlier keep their old wording. The two fields are written without
   * synchronization, so callers that share one instance across threads must order setLocale before
   * their lookups.
   */
  public void setLocale(Locale locale) {
    // The null check on delegate forces a load on the first call even when the argument equals the
    // initial null locale. ObjectUtils.equals treats two nulls as equal and never throws on null,
    // so the comparison itself is null-tolerant. A null locale still reaches getBundle here and
    // makes it throw NullPointerException, so callers must pass a real locale.
    if (this.delegate == null || !ObjectUtils.equals(this.locale, locale)) {
      // The base name uses slashes, so the default properties lookup searches the class path for
      // files named like OmniSaasMessages_fr.properties under that path. It falls back through
      // parent locales, then the JVM default locale, then the base file. If none exists, getBundle
      // throws MissingResourceException and the fields keep their previous values.
      this.delegate = ResourceBundle.getBundle("omnienterprise/omniutils/i18n/OmniSaasMessages", locale);
      // Recording the locale only after the bundle has loaded keeps the pair consistent: if
      // getBundle threw on the line above, the old bundle and the old locale stay together.
      this.locale = locale;
    } 
  }

  /**
   * Shared lookup behind every accessor. It fetches the raw text for code from delegate and
   * formats it with params. getString also searches parent bundles, and a key absent from the
   * whole chain raises MissingResourceException, which no accessor catches. Varargs lets callers
   * write getMessage("X") for an empty list or pass an existing Object array unchanged.
   */
  private String getMessage(String code, Object... params) {
    // The static MessageFormat.format parses the pattern anew on each call and formats numbers and
    // dates with the JVM's default format locale, not with the locale given to setLocale. For
    // example, Integer 1234 becomes "1,234" under an English default. Placeholders with no
    // matching argument, or a null params array, come back as literal text such as {0}. A single
    // quote in the bundle text starts a quoted run, so "can''t" is needed to print can't. An
    // unmatched brace throws IllegalArgumentException.
    return MessageFormat.format(this.delegate.getString(code), params);
  }
  
  /**
   * Reads the letter key InfoLevel with no arguments. sevInfoLevel reads the same key, so both
   * return identical text for any loaded locale.
   */
  public String infoLevel() {
      return getMessage("InfoLevel", new Object[0]);
    }

  /**
   * Key lookup is case-sensitive, so the bundle needs an entry spelled exactly ErrorLevel. An
   * entry spelled errorlevel would not match, and the call would throw MissingResourceException.
   */
  public String errorLevel() {
      return getMessage("ErrorLevel", new Object[0]);
    }

  public String warnLevel() {
      return getMessage("WarnLevel", new Object[0]);
    }

  public String debugLevel() {
      return getMessage("DebugLevel", new Object[0]);
    }

  /**
   * SqlDebugLevel is passed with an empty argument array. The text is still parsed as a pattern,
   * so doubled quotes in the bundle collapse to one.
   */
  public String sqlDebugLevel() {
      return getMessage("SqlDebugLevel", new Object[0]);
    }

  /**
   * Wraps the single logData string in a new one-element array, so it fills {0}. A null logData is
   * rendered as the word null, not as an empty string.
   */
  public String general(String logData) {
      return getMessage("50001", new Object[] { logData });
    }

  /**
   * First of the numeric keys with no inserts. An empty array and a missing argument behave the
   * same, so any {0} in the bundle text for 50002 would show literally.
   */
  public String parsingDone() {
      return getMessage("50002", new Object[0]);
    }

  public String createObjectStream() {
      return getMessage("50003", new Object[0]);
    }

  public String readObjectMessage() {
      return getMessage("50004", new Object[0]);
    }
  
  /**
   * The caller's array is used directly as the argument list, not copied: element 0 fills {0},
   * element 1 fills {1}. Elements beyond the highest placeholder are ignored.
   */
  public String timeStampConversion(Object[] args) {
      return getMessage("50600", args);
    }

  public String dateConversion(Object[] args) {
      return getMessage("50604", args);
    }

  /**
   * Whatever array the caller built is formatted as is. A Long element of 1048576 appears as
   * 1,048,576 under an English default format locale unless the bundle pattern gives its own
   * number style.
   */
  public String receiverPacketRead(Object[] argMsg) {
      return getMessage("51200", argMsg);
    }

  /**
   * The response details come only from the caller's array. A null array produces the bundle text
   * with its placeholders left as {0}, {1} rather than throwing.
   */
  public String cyberarkSuccessHttpGet(Object[] successArg) {
      return getMessage("56000", successArg);
    }

  public String cyberarkFailHttpGet(Object[] failArg) {
      return getMessage("56001", failArg);
    }

  /**
   * String elements such as a file path are inserted verbatim. Braces or quotes inside an argument
   * value are not treated as pattern syntax.
   */
  public String loadedKeyStore(Object[] argMsg) {
      return getMessage("56002", argMsg);
    }

  public String loadedTrustStore(Object[] argMsg) {
      return getMessage("56003", argMsg);
    }

  /**
   * Forwards key 57000 with the caller's array. Formatting happens immediately, so changing the
   * array afterwards does not alter the returned string.
   */
  public String processingEXPR(Object[] argMsg) {
      return getMessage("57000", argMsg);
    }

  /**
   * No inserts are supplied, so the bundle entry for 57001 must be complete text. Its apostrophes
   * must be doubled to survive formatting.
   */
  public String dumpingParseTree() {
      return getMessage("57001", new Object[0]);
    }

  public String exprValidationStart() {
      return getMessage("57002", new Object[0]);
    }

  /**
   * Inserts for 57003 come from the caller. A null element in the array prints as null in the
   * output.
   */
  public String exprValidationEnd(Object[] argsMsg) {
      return getMessage("57003", argsMsg);
    }

  public String generatingEXPRCode() {
      return getMessage("57004", new Object[0]);
    }

  public String deletingEXPRSymbols() {
      return getMessage("57005", new Object[0]);
    }

  /**
   * Each call does a fresh bundle lookup and pattern parse, with nothing cached between calls for
   * this key.
   */
  public String exprSymbol(Object[] argMsg) {
      return getMessage("57006", argMsg);
    }

  public String constructEXPRTable(Object[] argMsg) {
      return getMessage("57007", argMsg);
    }

  public String referencedColumns(Object[] argMsg) {
      return getMessage("57008", argMsg);
    }

  /**
   * The key keeps its leading zero. Bundle entries are matched as strings, so the properties file
   * must also spell it 04000.
   */
  public String begunModelParse(Object[] args) {
      return getMessage("04000", args);
    }

  public String doneModelParse(Object[] args) {
      return getMessage("04001", args);
    }

  /**
   * No inserts; if the bundle text for 04002 contains a placeholder, the returned string shows it
   * unfilled.
   */
  public String loadLocal() {
      return getMessage("04002", new Object[0]);
    }

  public String loadXML() {
      return getMessage("04003", new Object[0]);
    }

  /**
   * Empty argument list; the entry must not contain an unmatched brace, or MessageFormat throws
   * IllegalArgumentException at call time rather than at load time.
   */
  public String modelInfoMismatch() {
      return getMessage("04004", new Object[0]);
    }

  /**
   * The caller's array is forwarded unchanged. Supplying fewer elements than the pattern uses
   * leaves the missing positions as literal {n}.
   */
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

  /**
   * Formats key 04009 with the given array. A File or Path element is rendered through its
   * toString, which is the path text.
   */
  public String fileDeleted(Object[] args) {
      return getMessage("04009", args);
    }

  /**
   * The same array-forwarding shape as fileDeleted, but it reads the separate key 04010, so the
   * two messages can differ per locale.
   */
  public String fileNotDeleted(Object[] args) {
      return getMessage("04010", args);
    }

  public String begunMDOWrite() {
      return getMessage("04011", new Object[0]);
    }

  public String doneMDOWrite() {
      return getMessage("04012", new Object[0]);
    }

  /**
   * Inserts are positional: swapping two elements in the caller's array swaps where they appear in
   * the message.
   */
  public String validationError(Object[] args) {
      return getMessage("09000", args);
    }

  public String invalidJobcType(Object[] args) {
      return getMessage("09001", args);
    }

  /**
   * A Number element is formatted with grouping and at most three fraction digits by default. For
   * example, Double 2.0/3 prints as 0.667 unless the pattern gives a number style.
   */
  public String invalidNumericValue(Object[] args) {
      return getMessage("09002", args);
    }

  public String urlCreationError(Object[] args) {
      return getMessage("09003", args);
    }

  public String missingATTR(Object[] args) {
      return getMessage("09004", args);
    }

  /**
   * If an element holds XML text, its angle brackets and braces are inserted literally, because
   * only the bundle pattern is parsed, not the arguments.
   */
  public String malformedXML(Object[] args) {
      return getMessage("09005", args);
    }

  public String incorrectKey(Object[] args) {
      return getMessage("09006", args);
    }

  /**
   * Array elements fill the entry for 09007 in order. Any element type is accepted, and
   * non-string, non-number, non-date values print through toString.
   */
  public String coreVerMismatch(Object[] args) {
      return getMessage("09007", args);
    }

  public String ioReadError(Object[] args) {
      return getMessage("09008", args);
    }

  /**
   * A missing host argument shows up as the literal {0} in the output, because MessageFormat does
   * not fail on short arrays.
   */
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

  /**
   * The entry for 09014 is resolved through the bundle's parent chain, so a locale-specific file
   * may omit it and inherit the base text.
   */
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

  /**
   * No arguments are supplied for 59000. The text is returned after quote and brace processing
   * only.
   */
  public String hostExpected() {
      return getMessage("59000", new Object[0]);
    }

  /**
   * Forwards the array for 32051. If the array holds a nested array as an element, that element
   * prints through its default toString rather than being expanded.
   */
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

  /**
   * Positional inserts for 32000; an element used twice in the pattern, such as {0} appearing two
   * times, is printed at both places from the single array slot.
   */
  public String queueDeleteErrorOnServer(Object[] args) {
      return getMessage("32000", args);
    }

  /**
   * Empty argument list; the bundle entry for 32001 is returned as parsed text.
   */
  public String copyRequestError() {
      return getMessage("32001", new Object[0]);
    }

  public String requestNotFound(Object[] args) {
      return getMessage("32002", args);
    }

  /**
   * Exceptions passed as elements print through Throwable.toString, that is, the class name
   * followed by the message if one is present.
   */
  public String statQueryError(Object[] args) {
      return getMessage("32003", args);
    }

  public String queueServerNotFound(Object[] args) {
      return getMessage("32004", args);
    }

  /**
   * The array goes straight to MessageFormat, and mutating it during the call is not guarded
   * against. Callers pass a fresh array per message.
   */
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

  /**
   * Inserts for 32010 are taken as given. A zero-length array behaves like the no-argument
   * accessors.
   */
  public String queueDeletionErrorRequestActive(Object[] args) {
      return getMessage("32010", args);
    }

  /**
   * No arguments. MissingResourceException from an absent 30000 entry propagates to the caller
   * unchanged.
   */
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

  /**
   * The unrecognized text, if passed as an element, is printed literally even when it contains
   * pattern characters.
   */
  public String errorUnrecognizedSubcommand(Object[] args) {
      return getMessage("30004", args);
    }

  public String errorNoEmailInfo() {
      return getMessage("30005", new Object[0]);
    }

  /**
   * Key 30012 is read with an empty argument list like its neighbors; key order in this class has
   * no effect on lookup.
   */
  public String errorEmptyBuffer() {
      return getMessage("30012", new Object[0]);
    }

  /**
   * No inserts; apostrophes in the bundle entry for 30006 must be doubled to appear in the output.
   */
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

  /**
   * Fixed text for 30010 with no placeholders expected; any that exist stay literal.
   */
  public String descTimeoutThread() {
      return getMessage("30010", new Object[0]);
    }

  public String descAlertReceiver() {
      return getMessage("30011", new Object[0]);
    }

  /**
   * Reads the letter key KeyNotFound. If the bundle itself lacks this entry, the call throws
   * MissingResourceException like any other missing key.
   */
  public String keyNotFound() {
      return getMessage("KeyNotFound", new Object[0]);
    }

  /**
   * Shares the key InfoLevel with infoLevel at the top of the class, so the two accessors cannot
   * return different text.
   */
  public String sevInfoLevel() {
      return getMessage("InfoLevel", new Object[0]);
    }

  public String sevErrorLevel() {
      return getMessage("ErrorLevel", new Object[0]);
    }

  public String sevWarnLevel() {
      return getMessage("WarnLevel", new Object[0]);
    }

  public String sevDebugLevel() {
      return getMessage("DebugLevel", new Object[0]);
    }

  /**
   * Reads the same SqlDebugLevel key as sqlDebugLevel, so changing that single bundle entry
   * changes both results.
   */
  public String sevSqlDebugLevel() {
      return getMessage("SqlDebugLevel", new Object[0]);
    }

  /**
   * Forwards the caller's array for 03100. A config file path given as a String element appears
   * verbatim.
   */
  public String parsedCredentialConfig(Object[] args) {
      return getMessage("03100", args);
    }

  public String savedCredentialConfig(Object[] args) {
      return getMessage("03101", args);
    }

  public String passwordRotationInProgress(Object[] args) {
      return getMessage("03102", args);
    }

  /**
   * Key 03103 is formatted with no arguments. The result depends only on the loaded locale's
   * bundle.
   */
  public String receivedPasswordFromCyberArk() {
      return getMessage("03103", new Object[0]);
    }

  /**
   * The array for 07000 is positional. A Class element prints as "class" followed by the fully
   * qualified name through toString.
   */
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

  /**
   * No arguments for 07004; the text must be self-contained.
   */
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

  /**
   * Caller-supplied inserts for 07008. Null elements print as the word null.
   */
  public String invalidNullUse(Object[] args) {
      return getMessage("07008", args);
    }

  public String invalidExpressionLengths(Object[] args) {
      return getMessage("07009", args);
    }

  /**
   * Empty argument list for 07010. Placeholder syntax in the entry would appear unfilled.
   */
  public String expressionMustBeBoolean() {
      return getMessage("07010", new Object[0]);
    }

  /**
   * This overload and the no-argument one below read the same key 07011. Only this one can fill
   * the placeholders, so the wording matches and the inserts differ.
   */
  public String unsupportedNullResults(Object[] args) {
      return getMessage("07011", args);
    }

  /**
   * No-argument form of the 07011 lookup. Any {0} in that entry comes back literally, so this form
   * suits only callers that have nothing to insert.
   */
  public String unsupportedNullResults() {
      return getMessage("07011", new Object[0]);
    }

  public String invalidValNode(Object[] args) {
      return getMessage("07012", args);
    }

  /**
   * Operand descriptions in the array fill 07013 in order. Numbers in the array are grouped, so
   * 10000 prints as 10,000.
   */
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

  /**
   * No inserts for 07018; the bundle text is returned after pattern parsing.
   */
  public String divideByZero() {
      return getMessage("07018", new Object[0]);
    }

  /**
   * Column names given as String elements are inserted without quoting or escaping.
   */
  public String expressionColumnNotFound(Object[] args) {
      return getMessage("07019", args);
    }

  /**
   * Reads 07020 with the caller's array, while the no-argument unsupportedDataType further down
   * reads 16016. Which text is produced therefore depends on whether arguments are passed.
   */
  public String unsupportedDataType(Object[] args) {
      return getMessage("07020", args);
    }

  /**
   * Empty argument list for 07021; apostrophes in the entry must be doubled.
   */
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
  
  /**
   * The array fills 07027 positionally. Extra trailing elements are silently ignored.
   */
  public String invalidMethodParam(Object[] args) {
      return getMessage("07027", args);
    }

  public String compilingClassNode(Object[] args) {
      return getMessage("07028", args);
    }

  public String codeGenerationOk(Object[] args) {
      return getMessage("07029", args);
    }

  /**
   * No arguments for 07030; a placeholder in its entry would print as {0}.
   */
  public String parsingGrammarError() {
      return getMessage("07030", new Object[0]);
    }

  public String parsingTokenError() {
      return getMessage("07031", new Object[0]);
    }

  public String deleteDeMethods() {
      return getMessage("07032", new Object[0]);
    }

  /**
   * A method name passed as an element is inserted as is. Dollar signs or braces in it are not
   * interpreted.
   */
  public String deletingMethod(Object[] args) {
      return getMessage("07033", args);
    }

  public String expressionError() {
      return getMessage("07034", new Object[0]);
    }

  public String beginProcessingClass(Object[] args) {
      return getMessage("07035", args);
    }

  /**
   * Inserts for 07036 come straight from the caller; a null array leaves every placeholder
   * literal.
   */
  public String tableParsingError(Object[] args) {
      return getMessage("07036", args);
    }

  public String columnParsingError(Object[] args) {
      return getMessage("07037", args);
    }

  public String expressionMessageDetail(Object[] args) {
      return getMessage("07038", args);
    }

  /**
   * A length value of Integer 4000 prints as 4,000 under an English default format locale unless
   * the pattern specifies {0,number,#}.
   */
  public String invalidColumnLength(Object[] args) {
      return getMessage("07039", args);
    }

  public String unrecognizedDatatype(Object[] args) {
      return getMessage("07040", args);
    }

  public String expressionFileWriteError(Object[] args) {
      return getMessage("07041", args);
    }

  /**
   * The array for 07042 may carry compiler output text; line breaks inside it are kept in the
   * returned string.
   */
  public String expressionCompileError(Object[] args) {
      return getMessage("07042", args);
    }

  public String expressionOutputReadError() {
      return getMessage("07043", new Object[0]);
    }

  /**
   * Forwards the array for 07044. Formatting does not depend on the current thread's interrupt
   * state.
   */
  public String javacInterrupted(Object[] args) {
      return getMessage("07044", args);
    }
  
  public String javacExecError(Object[] args) {
      return getMessage("07045", args);
    }

  public String exprReferencedClassNotFound(Object[] args) {
      return getMessage("07046", args);
    }

  /**
   * No inserts for 07047; the text is looked up again on every call.
   */
  public String duplicateMethod() {
      return getMessage("07047", new Object[0]);
    }
  
  public String expressionMetadataImplementationError() {
      return getMessage("07048", new Object[0]);
    }

  public String expressionIsEmpty() {
      return getMessage("07049", new Object[0]);
    }
  
  /**
   * Positional inserts for 07050; passing the expression text twice requires two array slots
   * unless the pattern reuses {0}.
   */
  public String badExpressionType(Object[] args) {
      return getMessage("07050", args);
    }

  public String expressionUnexpectedError(Object[] args) {
      return getMessage("07051", args);
    }

  public String literalMustBeInteger(Object[] args) {
      return getMessage("07052", args);
    }

  /**
   * Numeric bounds in the array are formatted by MessageFormat: Integer -5 prints as -5 and Long
   * 100000 as 100,000 under an English default format locale.
   */
  public String operandOutOfRange(Object[] args) {
      return getMessage("07053", args);
    }

  public String expressionHandlerInitializing() {
      return getMessage("07054", new Object[0]);
    }
  
  public String compileErrorAdvice() {
      return getMessage("07055", new Object[0]);
    }

  /**
   * Type names supplied as elements fill 07056 in order.
   */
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

  /**
   * The array for 07060 is formatted, not validated. Its contents reach the message verbatim.
   */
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

  /**
   * A list element, if passed, prints through its toString, such as [a, b], rather than one line
   * per item.
   */
  public String listProcedureExpressions(Object[] args) {
      return getMessage("07064", args);
    }

  public String availableProcedures() {
      return getMessage("07065", new Object[0]);
    }

  public String expressionIdentifierUndefined(Object[] args) {
      return getMessage("07066", args);
    }

  /**
   * Forwards its array for 07067 exactly like the args-named accessors; the parameter name has no
   * effect.
   */
  public String expressionInError(Object[] argMsg) {
      return getMessage("07067", argMsg);
    }

  public String returnStatementError(Object[] args) {
      return getMessage("07068", args);
    }

  public String variableAlreadyDefined(Object[] args) {
      return getMessage("07069", args);
    }

  /**
   * Empty argument list for 07070.
   */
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

  /**
   * Inserts for 07074 are positional; a shorter array leaves trailing placeholders unfilled.
   */
  public String variableInitError(Object[] args) {
      return getMessage("07074", args);
    }

  public String invalidDateFormat(Object[] args) {
      return getMessage("07075", args);
    }

  public String doWhileMustBeBoolean(Object[] args) {
      return getMessage("07076", args);
    }

  /**
   * The array for 07077 is formatted once per call; the result is a new String each time.
   */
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

  /**
   * Caller-supplied values fill 07082. A Character element prints as that single character.
   */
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

  /**
   * Column names in the array are inserted as plain text.
   */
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

  /**
   * A java.util.Date element in the array is formatted in the short date-time style of the JVM
   * default format locale unless the pattern names its own date style.
   */
  public String dateFormatRuntimeError(Object[] args) {
      return getMessage("07090", args);
    }

  public String substringRuntimeError(Object[] args) {
      return getMessage("07091", args);
    }

  /**
   * Uses key 07092, distinct from substringRuntimeError's 07091, so the two can carry different
   * wording.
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

  /**
   * No inserts for 07095; the entry must be complete text.
   */
  public String numericRuntimeError() {
      return getMessage("07095", new Object[0]);
    }

  public String characterRuntimeError() {
      return getMessage("07096", new Object[0]);
    }

  public String nanRuntimeError() {
      return getMessage("07097", new Object[0]);
    }

  /**
   * Type descriptions in the array fill 07098 positionally.
   */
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

  /**
   * No arguments for 07102; any zero that should appear in the text must be written literally in
   * the bundle.
   */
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

  /**
   * A Character element, such as a trim character, prints as that character; a null element prints
   * null.
   */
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

  /**
   * Forwards the array for 07110 unchanged.
   */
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

  /**
   * A scale value of Integer 2 prints as 2; a Long 1000000 would print as 1,000,000 under
   * grouping.
   */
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

  /**
   * Empty argument list for 07118.
   */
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

  /**
   * Escape text in an element, backslashes included, is inserted literally; MessageFormat does not
   * treat backslash as special.
   */
  public String invalidEscapeUse(Object[] args) {
      return getMessage("07122", args);
    }

  public String datetimeRuntimeError() {
      return getMessage("07123", new Object[0]);
    }

  public String datetimeInvalidError(Object[] args) {
      return getMessage("07124", args);
    }

  /**
   * A Throwable element prints through toString, for example java.io.IOException: disk full, not a
   * stack trace.
   */
  public String originalException(Object[] args) {
      return getMessage("07125", args);
    }

  public String valueNullTgtNotNull(Object[] args) {
      return getMessage("07126", args);
    }

  public String substituteNullValue() {
      return getMessage("07127", new Object[0]);
    }

    /**
     * Calling this.getMessage behaves the same as the unqualified getMessage used earlier in the
     * class; only the spelling differs.
     */
    @Override
    public String illegalCopyMethod(Object[] args) {
        return this.getMessage("07128", args);
    }

    @Override
    public String invalidScaleType(Object[] args) {
        return this.getMessage("07129", args);
    }

    @Override
    public String invalidRoundingScale(Object[] args) {
        return this.getMessage("07130", args);
    }

    @Override
    public String invalidJustifyFlag(Object[] args) {
        return this.getMessage("07131", args);
    }

    /**
     * The array for 07132 may carry a command line; spaces and quotes inside it are kept.
     */
    @Override
    public String javacCommandUse(Object[] args) {
        return this.getMessage("07132", args);
    }

    @Override
    public String illegalUseOfProcedure() {
        return this.getMessage("07133", new Object[0]);
    }

    @Override
    public String expressionHasNullValue(Object[] args) {
        return this.getMessage("07134", args);
    }

    /**
     * No inserts for 07135; the bundle text is returned after parsing.
     */
    @Override
    public String conditionReturnsFalse() {
        return this.getMessage("07135", new Object[0]);
    }

    @Override
    public String expressionPrintDataRow(Object[] args) {
        return this.getMessage("07136", args);
    }

    @Override
    public String expressionBeingProcessed(Object[] args) {
        return this.getMessage("07137", args);
    }

    @Override
    public String expressionHasNoColumn() {
        return this.getMessage("07138", new Object[0]);
    }

    @Override
    public String expressionHasColumns() {
        return this.getMessage("07139", new Object[0]);
    }

    /**
     * A Boolean element prints as true or false through toString, in English regardless of locale.
     */
    @Override
    public String expressionColumnValue(Object[] args) {
        return this.getMessage("07140", args);
    }

    @Override
    public String expressionOldValues() {
        return this.getMessage("07141", new Object[0]);
    }

    @Override
    public String expressionNewValues() {
        return this.getMessage("07142", new Object[0]);
    }

    @Override
    public String invalidTrimName(Object[] args) {
        return this.getMessage("07143", args);
    }

    @Override
    public String trimTypeWarn(Object[] args) {
        return this.getMessage("07144", args);
    }

    /**
     * Inserts for 07145 come from the caller; a separate key 07146 backs invalidGmtTime2.
     */
    @Override
    public String invalidGmtTime1(Object[] args) {
        return this.getMessage("07145", args);
    }

    @Override
    public String invalidGmtTime2(Object[] args) {
        return this.getMessage("07146", args);
    }

    /**
     * Empty argument list for 07147; if the entry shows a format such as +hh:mm, the plus sign and
     * colon need no escaping.
     */
    @Override
    public String gmtOffsetFormat() {
        return this.getMessage("07147", new Object[0]);
    }

    @Override
    public String offsetMustBeLiteral(Object[] args) {
        return this.getMessage("07148", args);
    }

    @Override
    public String offsetBadFormat(Object[] args) {
        return this.getMessage("07149", args);
    }

    @Override
    public String offsetMustBeNumeric(Object[] args) {
        return this.getMessage("07150", args);
    }

    /**
     * An hour value of Integer 24 prints as 24; larger values pick up grouping only from 1000
     * upward.
     */
    @Override
    public String offsetHoursError(Object[] args) {
        return this.getMessage("07151", args);
    }

    @Override
    public String offsetMinutesError(Object[] args) {
        return this.getMessage("07152", args);
    }

    @Override
    public String invalidDelimPosition(Object[] args) {
        return this.getMessage("07153", args);
    }

    /**
     * No inserts for 07154.
     */
    @Override
    public String notEnoughMemory() {
        return this.getMessage("07154", new Object[0]);
    }

    /**
     * Version strings passed as elements print verbatim. A Number element like 2.5 prints as 2.5,
     * but 1.10 as a Double would print as 1.1.
     */
    @Override
    public String versionMismatch(Object[] args) {
        return this.getMessage("07155", args);
    }

    @Override
    public String versionMatch(Object[] args) {
        return this.getMessage("07156", args);
    }

    @Override
    public String malformedURL() {
        return this.getMessage("07157", new Object[0]);
    }

    /**
     * A column name element fills 07158; a null element prints null.
     */
    @Override
    public String ambiguousColumn(Object[] args) {
        return this.getMessage("07158", args);
    }

    @Override
    public String classFileWriteProblem(Object[] args) {
        return this.getMessage("07159", args);
    }

    @Override
    public String expressionSummaryParseError() {
        return this.getMessage("07160", new Object[0]);
    }

    /**
     * Forwards the array for 07161; a list of table names as one element prints through toString.
     */
    @Override
    public String constructJoin(Object[] args) {
        return this.getMessage("07161", args);
    }

    @Override
    public String joinSqlStatement(Object[] args) {
        return this.getMessage("07162", args);
    }

    @Override
    public String methodNotAllowedInProcedure(Object[] args) {
        return this.getMessage("07163", args);
    }

    /**
     * A code point of Integer 65536 prints as 65,536 under an English default format locale, which
     * a pattern like {0,number,#} would avoid.
     */
    @Override
    public String codePointNotValid(Object[] args) {
        return this.getMessage("07164", args);
    }

    @Override
    public String codePointIsNegative(Object[] args) {
        return this.getMessage("07165", args);
    }

    @Override
    public String invalidCodepointRange(Object[] args) {
        return this.getMessage("07166", args);
    }

    @Override
    public String invalidNegativeValue(Object[] args) {
        return this.getMessage("07167", args);
    }

    /**
     * Two code points in the array fill their placeholders in order.
     */
    @Override
    public String newCodepointSameAsOld(Object[] args) {
        return this.getMessage("07168", args);
    }

    @Override
    public String unicodeLiteralNotAllowed(Object[] args) {
        return this.getMessage("07169", args);
    }

    @Override
    public String unicodeBackslashInvalid(Object[] args) {
        return this.getMessage("07170", args);
    }

    @Override
    public String copyJustifyPadChar(Object[] args) {
        return this.getMessage("07171", args);
    }

    /**
     * Key 07910 is read with no arguments.
     */
    @Override
    public String logOnFailedEncryption() {
        return this.getMessage("07910", new Object[0]);
    }

    /**
     * Config path and cause elements fill 08100 positionally.
     */
    @Override
    public String credentialConfigReadError(Object[] args) {
        return this.getMessage("08100", args);
    }

    @Override
    public String credentialConfigParseError(Object[] args) {
        return this.getMessage("08101", args);
    }

    @Override
    public String credentialConfigWriteError(Object[] args) {
        return this.getMessage("08102", args);
    }

    @Override
    public String unknownCredentialConfigType(Object[] args) {
        return this.getMessage("08103", args);
    }

    /**
     * Host names given as elements are inserted literally.
     */
    @Override
    public String unknownHostCyberArkCall(Object[] args) {
        return this.getMessage("08104", args);
    }

    @Override
    public String failedCyberArkCall(Object[] args) {
        return this.getMessage("08105", args);
    }

    /**
     * Empty argument list for 08106.
     */
    @Override
    public String unableToCloseHttpClient() {
        return this.getMessage("08106", new Object[0]);
    }

    @Override
    public String timedOutPasswordRotation() {
        return this.getMessage("08107", new Object[0]);
    }

    @Override
    public String cyberArkErrorResponse(Object[] args) {
        return this.getMessage("08108", args);
    }

    @Override
    public String cyberArkParseResponseFailure() {
        return this.getMessage("08109", new Object[0]);
    }

    /**
     * A Throwable element prints through toString; nested causes are not listed.
     */
    @Override
    public String httpTlsInitFailure(Object[] args) {
        return this.getMessage("08110", args);
    }

    @Override
    public String trustSelfSignedCertWarn() {
        return this.getMessage("08111", new Object[0]);
    }

    @Override
    public String logOnFailedCyberArk() {
        return this.getMessage("08112", new Object[0]);
    }

    /**
     * No inserts for 08117; the bundle supplies the full text.
     */
    @Override
    public String decryptionFailed() {
        return this.getMessage("08117", new Object[0]);
    }

    @Override
    public String badCyberArkURL(Object[] args) {
        return this.getMessage("08113", args);
    }

    @Override
    public String missingConfigFile(Object[] args) {
        return this.getMessage("08114", args);
    }

    @Override
    public String cannotGetCredentialService() {
        return this.getMessage("08115", new Object[0]);
    }

    @Override
    public String cyberArkUnknownResponse(Object[] args) {
        return this.getMessage("08116", args);
    }

    /**
     * Reads 02600 with no arguments, the same key installationBegin formats with arguments.
     * Placeholders in that entry therefore show as {0} here.
     */
    @Override
    public String installationStarted() {
        return this.getMessage("02600", new Object[0]);
    }

    /**
     * Reads 07600 with no arguments; installationFail reads the same key with the caller's array,
     * so only that form fills inserts.
     */
    @Override
    public String installationFailed() {
        return this.getMessage("07600", new Object[0]);
    }

    /**
     * Fills the 02600 entry with the caller's array, unlike installationStarted, which reads the
     * same key empty.
     */
    @Override
    public String installationBegin(Object[] args) {
        return this.getMessage("02600", args);
    }

    @Override
    public String installationEnded(Object[] args) {
        return this.getMessage("02601", args);
    }

    @Override
    public String installationReadingProperties(Object[] args) {
        return this.getMessage("02602", args);
    }

    /**
     * No inserts for 02603.
     */
    @Override
    public String installationInitialing() {
        return this.getMessage("02603", new Object[0]);
    }

    @Override
    public String installationCreatingDir(Object[] args) {
        return this.getMessage("02604", args);
    }

    /**
     * Source and destination paths in the array fill 02605 in order.
     */
    @Override
    public String installationCopyFile(Object[] args) {
        return this.getMessage("02605", args);
    }

    @Override
    public String installationSaveFile(Object[] args) {
        return this.getMessage("02606", args);
    }

    @Override
    public String installationArchive1() {
        return this.getMessage("02607", new Object[0]);
    }

    @Override
    public String installationMetabase() {
        return this.getMessage("02608", new Object[0]);
    }

    @Override
    public String installationCreateConfigFile() {
        return this.getMessage("02609", new Object[0]);
    }

    @Override
    public String installationPopulateMetabase() {
        return this.getMessage("02610", new Object[0]);
    }

    /**
     * SQL text in an element is inserted unchanged, including its single quotes, since only the
     * pattern treats quotes specially.
     */
    @Override
    public String installationExecutingSQL(Object[] args) {
        return this.getMessage("02611", args);
    }

    @Override
    public String installationRemoving() {
        return this.getMessage("02612", new Object[0]);
    }

    @Override
    public String installationReadVerificationLog(Object[] args) {
        return this.getMessage("02613", args);
    }

    @Override
    public String installationVerificationDone() {
        return this.getMessage("02614", new Object[0]);
    }

    @Override
    public String installationVerificationBegin() {
        return this.getMessage("02615", new Object[0]);
    }

    /**
     * Caller's array applied to the 07600 entry also read, without arguments, by
     * installationFailed.
     */
    @Override
    public String installationFail(Object[] args) {
        return this.getMessage("07600", args);
    }

    @Override
    public String installationCreateDirFailed(Object[] args) {
        return this.getMessage("07601", args);
    }

    /**
     * Empty argument list for 07602.
     */
    @Override
    public String installationKernelInstallPropertiesNotFound() {
        return this.getMessage("07602", new Object[0]);
    }

    @Override
    public String connectFail() {
        return this.getMessage("07603", new Object[0]);
    }

    @Override
    public String installFileNotFoundVerificationNotStart(Object[] args) {
        return this.getMessage("07604", args);
    }

    @Override
    public String installationVerificationIncomplete() {
        return this.getMessage("07605", new Object[0]);
    }

    /**
     * A missing file name leaves {0} in the output rather than failing.
     */
    @Override
    public String installationFileNotFoundError(Object[] args) {
        return this.getMessage("07606", args);
    }

    @Override
    public String installationVerificationFailed(Object[] args) {
        return this.getMessage("07607", args);
    }

    @Override
    public String installationErrorResponseInProcessing() {
        return this.getMessage("07608", new Object[0]);
    }

    /**
     * The array for 10000 fills placeholders positionally.
     */
    @Override
    public String mainStarted(Object[] args) {
        return this.getMessage("10000", args);
    }

    @Override
    public String mainKernelActive(Object[] args) {
        return this.getMessage("10001", args);
    }

    @Override
    public String mainExecutingCommand(Object[] args) {
        return this.getMessage("10002", args);
    }

    /**
     * No inserts for 10003.
     */
    @Override
    public String descOmniListenerMain() {
        return this.getMessage("10003", new Object[0]);
    }

    @Override
    public String mainListeningOn(Object[] args) {
        return this.getMessage("10004", args);
    }

    @Override
    public String mainGotConnection(Object[] args) {
        return this.getMessage("10005", args);
    }

    @Override
    public String noKernelRunning() {
        return this.getMessage("10006", new Object[0]);
    }

    /**
     * Forwards the array for 10007; a host name and port given as Integer 8080 would print as
     * 8,080 without a number pattern.
     */
    @Override
    public String startingKernel(Object[] args) {
        return this.getMessage("10007", args);
    }

    @Override
    public String listenerHostnameMatch(Object[] args) {
        return this.getMessage("10008", args);
    }

    /**
     * Queue size values in the array are grouped, so 5000 prints as 5,000.
     */
    @Override
    public String msgQueueFull(Object[] args) {
        return this.getMessage("10009", args);
    }

    /**
     * Empty argument list for 15000. Multi-line usage text works if the bundle encodes the line
     * breaks.
     */
    @Override
    public String mainUsage() {
        return this.getMessage("15000", new Object[0]);
    }

    @Override
    public String mainSecondArgErr() {
        return this.getMessage("15001", new Object[0]);
    }

    @Override
    public String mainThirdArgErr() {
        return this.getMessage("15002", new Object[0]);
    }

    /**
     * Inserts for 15003 come from the caller.
     */
    @Override
    public String mainListenFail(Object[] args) {
        return this.getMessage("15003", args);
    }

    @Override
    public String mainCannotStart(Object[] args) {
        return this.getMessage("15004", args);
    }

    @Override
    public String mainInterruptedStart(Object[] args) {
        return this.getMessage("15005", args);
    }

    /**
     * A timeout value of Long 30000 prints as 30,000 under an English default format locale.
     */
    @Override
    public String mainTimedOutStart(Object[] args) {
        return this.getMessage("15006", args);
    }

    @Override
    public String mainStartCMDError(Object[] args) {
        return this.getMessage("15007", args);
    }

    @Override
    public String couldNotAutoStartKernel(Object[] args) {
        return this.getMessage("15008", args);
    }

    @Override
    public String mainConflictingNames(Object[] args) {
        return this.getMessage("15009", args);
    }

    /**
     * No arguments for 15010.
     */
    @Override
    public String mainShitKMissingModelName() {
        return this.getMessage("15010", new Object[0]);
    }

    @Override
    public String mainGetHostFail() {
        return this.getMessage("15011", new Object[0]);
    }

    /**
     * Version text as an element prints verbatim.
     */
    @Override
    public String mainUnsupportedJavaVersion(Object[] args) {
        return this.getMessage("15012", args);
    }

    @Override
    public String noMachineHostname(Object[] args) {
        return this.getMessage("15013", args);
    }

    @Override
    public String listenerHostNameNoMatch(Object[] args) {
        return this.getMessage("15014", args);
    }

    /**
     * Key 00400 is matched with its leading zeros as a string; the caller's array fills it.
     */
    @Override
    public String csStartScan(Object[] args) {
        return this.getMessage("00400", args);
    }

    @Override
    public String csConnectingToDBMS(Object[] args) {
        return this.getMessage("00401", args);
    }

    @Override
    public String csConnectedToDBMS(Object[] args) {
        return this.getMessage("00402", args);
    }

    /**
     * Empty argument list for 00403.
     */
    @Override
    public String csDedServerConnection() {
        return this.getMessage("00403", new Object[0]);
    }

    @Override
    public String csWriterInterrupt() {
        return this.getMessage("00404", new Object[0]);
    }

    @Override
    public String csClearTran(Object[] args) {
        return this.getMessage("00405", args);
    }

    @Override
    public String csPipeInterrupt(Object[] args) {
        return this.getMessage("00406", args);
    }

    /**
     * SQL in an element keeps its quotes and braces, because arguments are not reparsed as
     * patterns.
     */
    @Override
    public String csSQL(Object[] args) {
        return this.getMessage("00407", args);
    }

    @Override
    public String csDelArchiveLog() {
        return this.getMessage("00408", new Object[0]);
    }

    /**
     * No inserts for 00409.
     */
    @Override
    public String csCleanerInterrupt() {
        return this.getMessage("00409", new Object[0]);
    }

    @Override
    public String csArchivedLogDeleted(Object[] args) {
        return this.getMessage("00410", args);
    }

    @Override
    public String csArchivedLogDeleteFailed(Object[] args) {
        return this.getMessage("00411", args);
    }

    /**
     * Thread identifiers in the array fill 00412 positionally.
     */
    @Override
    public String csStartCSThread(Object[] args) {
        return this.getMessage("00412", args);
    }

    @Override
    public String csShutdownCSThread(Object[] args) {
        return this.getMessage("00413", args);
    }

    @Override
    public String csStartCSProcess(Object[] args) {
        return this.getMessage("00414", args);
    }

    @Override
    public String csCsProcessStarted(Object[] args) {
        return this.getMessage("00415", args);
    }

    /**
     * Forwards the array for 00416.
     */
    @Override
    public String csCsProcessAlreadyActive(Object[] args) {
        return this.getMessage("00416", args);
    }

    @Override
    public String csNoCsStartupRequired(Object[] args) {
        return this.getMessage("00417", args);
    }

    @Override
    public String csDescCsMonitor(Object[] args) {
        return this.getMessage("00418", args);
    }

    /**
     * Empty argument list for 00419; apostrophes must be doubled in the entry.
     */
    @Override
    public String csStartJMProcess() {
        return this.getMessage("00419", new Object[0]);
    }

    @Override
    public String csJMProcessStarted() {
        return this.getMessage("00420", new Object[0]);
    }

    @Override
    public String csStopJMProcess() {
        return this.getMessage("00421", new Object[0]);
    }

    @Override
    public String csJMProcessStopped() {
        return this.getMessage("00422", new Object[0]);
    }

    @Override
    public String csDescJMMonitor(Object[] args) {
        return this.getMessage("00423", args);
    }

    /**
     * No inserts for 00424.
     */
    @Override
    public String csSkipOpenTrans() {
        return this.getMessage("00424", new Object[0]);
    }

    @Override
    public String csStopCsProcess(Object[] args) {
        return this.getMessage("00425", args);
    }

    @Override
    public String csCurrentLog(Object[] args) {
        return this.getMessage("00426", args);
    }

    @Override
    public String csNotDeleted() {
        return this.getMessage("00427", new Object[0]);
    }

    /**
     * A file name element fills 00428; a null array leaves the placeholder literal.
     */
    @Override
    public String csFileNotFound(Object[] args) {
        return this.getMessage("00428", args);
    }

    @Override
    public String csReadOpenTran(Object[] args) {
        return this.getMessage("00429", args);
    }

    @Override
    public String csTranExpired(Object[] args) {
        return this.getMessage("00430", args);
    }

    @Override
    public String csCantExpireTran(Object[] args) {
        return this.getMessage("00431", args);
    }

    /**
     * A row count of Long 250000 prints as 250,000 under grouping.
     */
    @Override
    public String csSkipRowMinimumScan(Object[] args) {
        return this.getMessage("00432", args);
    }

    @Override
    public String csParm(Object[] args) {
        return this.getMessage("00433", args);
    }

    @Override
    public String csAckShutdownServer(Object[] args) {
        return this.getMessage("00434", args);
    }

    @Override
    public String csRequestActive(Object[] args) {
        return this.getMessage("00435", args);
    }

    /**
     * Cache size values in the array are formatted as grouped numbers unless the pattern says
     * otherwise.
     */
    @Override
    public String csExceededTranCacheSize(Object[] args) {
        return this.getMessage("00436", args);
    }

    @Override
    public String csLoggroupAdded(Object[] args) {
        return this.getMessage("00437", args);
    }

    @Override
    public String csMaxTablesInFilter(Object[] args) {
        return this.getMessage("00438", args);
    }

    @Override
    public String csLoggroupDropped(Object[] args) {
        return this.getMessage("00439", args);
    }

    /**
     * Forwards the array for 00440 unchanged.
     */
    @Override
    public String csRelDisable(Object[] args) {
        return this.getMessage("00440", args);
    }

    @Override
    public String csRelEnable(Object[] args) {
        return this.getMessage("00441", args);
    }

    /**
     * Empty argument list for 00442.
     */
    @Override
    public String csInitWait() {
        return this.getMessage("00442", new Object[0]);
    }

    /**
     * Connection details and cause fill 05400 in array order.
     */
    @Override
    public String csDBMSConnectionFailed(Object[] args) {
        return this.getMessage("05400", args);
    }

    @Override
    public String csInitializationFailed(Object[] args) {
        return this.getMessage("05401", args);
    }

    @Override
    public String csStopTableCaptureFailed() {
        return this.getMessage("05402", new Object[0]);
    }

    @Override
    public String csStartTableCaptureFailed() {
        return this.getMessage("05403", new Object[0]);
    }

    /**
     * No inserts for 05404.
     */
    @Override
    public String csOracleCSNotStarted() {
        return this.getMessage("05404", new Object[0]);
    }

    @Override
    public String csDBIsNotArchived() {
        return this.getMessage("05405", new Object[0]);
    }

    /**
     * Log descriptions in the array fill 05406.
     */
    @Override
    public String csMissingLogInfo(Object[] args) {
        return this.getMessage("05406", args);
    }

    @Override
    public String csNotEnableAllTables() {
        return this.getMessage("05407", new Object[0]);
    }

    @Override
    public String csNotDisableAllTables() {
        return this.getMessage("05408", new Object[0]);
    }

    @Override
    public String csInvalidCsName(Object[] args) {
        return this.getMessage("05409", args);
    }

    /**
     * A Throwable element prints as class name and message.
     */
    @Override
    public String csShutdownFailed(Object[] args) {
        return this.getMessage("05410", args);
    }

    @Override
    public String csStatusQueryFailed(Object[] args) {
        return this.getMessage("05411", args);
    }

    @Override
    public String csStartFailed(Object[] args) {
        return this.getMessage("05412", args);
    }

    /**
     * Sequence values as Long elements print with grouping, so 1234567 becomes 1,234,567.
     */
    @Override
    public String csInvalidSequence(Object[] args) {
        return this.getMessage("05413", args);
    }

    @Override
    public String csCaptureEnableNotPermitted() {
        return this.getMessage("05414", new Object[0]);
    }

    @Override
    public String csAllTablesNotEnables() {
        return this.getMessage("05415", new Object[0]);
    }

    /**
     * Empty argument list for 05416.
     */
    @Override
    public String csQueryReturnedNoRedoLogs() {
        return this.getMessage("05416", new Object[0]);
    }

    @Override
    public String csNoRedoLogForScan(Object[] args) {
        return this.getMessage("05417", args);
    }

    @Override
    public String csJMStatusQueryFailed(Object[] args) {
        return this.getMessage("05418", args);
    }

    @Override
    public String csJMStartFailed(Object[] args) {
        return this.getMessage("05419", args);
    }

    @Override
    public String csJMStopFailed(Object[] args) {
        return this.getMessage("05420", args);
    }

    /**
     * No inserts for 05421.
     */
    @Override
    public String csMaxFatalErrors() {
        return this.getMessage("05421", new Object[0]);
    }

    @Override
    public String csCsMonitorStopped() {
        return this.getMessage("05422", new Object[0]);
    }

    @Override
    public String csJMMonitorStopped(Object[] args) {
        return this.getMessage("05423", args);
    }

    @Override
    public String csInternalCSStopped(Object[] args) {
        return this.getMessage("05424", args);
    }

    /**
     * The array for 05425 is forwarded without copying.
     */
    @Override
    public String csInvalidCoupler(Object[] args) {
        return this.getMessage("05425", args);
    }

    @Override
    public String csDoesNotExist(Object[] args) {
        return this.getMessage("05426", args);
    }

    @Override
    public String csCsMonitorSuspended(Object[] args) {
        return this.getMessage("05427", args);
    }

    @Override
    public String csCsStartTimeout(Object[] args) {
        return this.getMessage("05428", args);
    }

    /**
     * A log file path element is inserted verbatim.
     */
    @Override
    public String csOpenLogFailed(Object[] args) {
        return this.getMessage("05429", args);
    }

    @Override
    public String csLogNotFound(Object[] args) {
        return this.getMessage("05430", args);
    }

    @Override
    public String csResourceBusy(Object[] args) {
        return this.getMessage("05431", args);
    }

    @Override
    public String csInvalidLogId(Object[] args) {
        return this.getMessage("05432", args);
    }

    /**
     * Empty argument list for 05433.
     */
    @Override
    public String csInvalidScanRange() {
        return this.getMessage("05433", new Object[0]);
    }

    @Override
    public String csRedoCorruption(Object[] args) {
        return this.getMessage("05434", args);
    }

    @Override
    public String csInvalidRowType(Object[] args) {
        return this.getMessage("05435", args);
    }

    @Override
    public String csTableDropped(Object[] args) {
        return this.getMessage("05436", args);
    }

    @Override
    public String csInvalidLogGroupName(Object[] args) {
        return this.getMessage("05437", args);
    }

    @Override
    public String csInvalidLogName(Object[] args) {
        return this.getMessage("05438", args);
    }

    @Override
    public String csInvalidCommitRowType(Object[] args) {
        return this.getMessage("05439", args);
    }

    /**
     * Two positions passed as Long elements print grouped, so a gap from 1000 to 1005 appears as
     * 1,000 and 1,005.
     */
    @Override
    public String csLogGapFound(Object[] args) {
        return this.getMessage("05440", args);
    }

    @Override
    public String csLogSkipped() {
        return this.getMessage("05441", new Object[0]);
    }

    @Override
    public String csMissingRestartRow() {
        return this.getMessage("05442", new Object[0]);
    }

    @Override
    public String errorCloneLogRow(Object[] args) {
        return this.getMessage("05443", args);
    }

    /**
     * No inserts for 05445.
     */
    @Override
    public String csStaleCaptureInfo() {
        return this.getMessage("05445", new Object[0]);
    }

    @Override
    public String csNotInCaptureList(Object[] args) {
        return this.getMessage("05446", args);
    }

    @Override
    public String csInvalidRequestId(Object[] args) {
        return this.getMessage("05447", args);
    }

    @Override
    public String csInvalidDate(Object[] args) {
        return this.getMessage("05448", args);
    }

    /**
     * Column and table names fill 05449 positionally.
     */
    @Override
    public String csColumnAltered(Object[] args) {
        return this.getMessage("05449", args);
    }

    @Override
    public String csColumnAdded(Object[] args) {
        return this.getMessage("05450", args);
    }

    @Override
    public String csColumnModified(Object[] args) {
        return this.getMessage("05451", args);
    }

    @Override
    public String csNonRepColumnDropped(Object[] args) {
        return this.getMessage("05452", args);
    }

    @Override
    public String csSQLServerCsNotStarted() {
        return this.getMessage("05453", new Object[0]);
    }

    /**
     * Forwards the array for 05454.
     */
    @Override
    public String csMetadataOutOfSync(Object[] args) {
        return this.getMessage("05454", args);
    }

    /**
     * Request identifiers in the array fill 00803.
     */
    @Override
    public String prepEndRequest(Object[] args) {
        return this.getMessage("00803", args);
    }

    @Override
    public String prepActivateRequest(Object[] args) {
        return this.getMessage("00806", args);
    }

    @Override
    public String prepAlertEndRequest(Object[] args) {
        return this.getMessage("00808", args);
    }

    @Override
    public String prepUsingDefaultPath(Object[] args) {
        return this.getMessage("00809", args);
    }

    @Override
    public String prepSendDataViaPath(Object[] args) {
        return this.getMessage("00810", args);
    }

    @Override
    public String prepRecreatePM(Object[] args) {
        return this.getMessage("00813", args);
    }

    @Override
    public String prepDisableOutChan(Object[] args) {
        return this.getMessage("00814", args);
    }

    /**
     * Empty argument list for 05800.
     */
    @Override
    public String prepPipeInvalid() {
        return this.getMessage("05800", new Object[0]);
    }

    @Override
    public String prepUnknownDataRow(Object[] args) {
        return this.getMessage("05801", args);
    }

    @Override
    public String prepUnknownControlRow(Object[] args) {
        return this.getMessage("05802", args);
    }

    @Override
    public String prepBrokenChannel(Object[] args) {
        return this.getMessage("05803", args);
    }

    @Override
    public String prepNoNextHostInPath(Object[] args) {
        return this.getMessage("05804", args);
    }

    @Override
    public String prepUnknownRequestId(Object[] args) {
        return this.getMessage("05805", args);
    }

    @Override
    public String prepTargetServerIdInvalid(Object[] args) {
        return this.getMessage("05806", args);
    }

    /**
     * Server identifiers as Integer elements print grouped, so 12000 becomes 12,000, unless the
     * entry uses {0,number,#}.
     */
    @Override
    public String prepTargetServerIdInvalidEndTransaction(Object[] args) {
        return this.getMessage("05807", args);
    }


    /**
     * From here the calls omit "this." and pass msgArgs; the lookup path through getMessage is
     * identical.
     */
    @Override
    public String drainCaptureFailed(Object[] msgArgs) {
        return getMessage("08576", msgArgs);
    }

    @Override
    public String queueNotEmpty(Object[] msgArgs) {
        return getMessage("08577", msgArgs);
    }

    @Override
    public String drainInterrupted(Object[] msgArgs) {
        return getMessage("08578", msgArgs);
    }

    /**
     * Calling getMessage("08579") with no second argument makes varargs supply an empty array,
     * equivalent to the explicit new Object[0] used earlier.
     */
    @Override
    public String drainRequestInterrupted() {
        return getMessage("08579");
    }

    @Override
    public String mirrorTableMissingInModel(Object[] msgArgs) {
        return getMessage("08580", msgArgs);
    }

    @Override
    public String mirrorTableNotDrained(Object[] msgArgs) {
        return getMessage("08581", msgArgs);
    }

    /**
     * Forwards its array for 08582.
     */
    @Override
    public String deregCleaupComplete(Object[] msgArgs) {
        return getMessage("08582", msgArgs);
    }

    @Override
    public String deregCleanupFailed(Object[] msgArgs) {
        return getMessage("08583", msgArgs);
    }

    // core status
    @Override
    public String freeMemory(Object[] msgArgs) {
        // Memory figures passed as Long elements are grouped, so 268435456 prints as 268,435,456
        // under an English default format locale.
        return getMessage("00001", msgArgs);
    }

    @Override
    public String lakeViewPresents(Object[] msgArgs) {
        return getMessage("00002", msgArgs);
    }

    @Override
    public String coreTitle(Object[] msgArgs) {
        return getMessage("00003", msgArgs);
    }

    @Override
    public String executingOn(Object[] msgArgs) {
        return getMessage("00004", msgArgs);
    }

    @Override
    public String connectAttempt(Object[] msgArgs) {
        return getMessage("00005", msgArgs);
    }

    @Override
    public String coreStarted(Object[] msgArgs) {
        return getMessage("00006", msgArgs);
    }

    @Override
    public String validatingModel(Object[] msgArgs) {
        return getMessage("00007", msgArgs);
    }

    @Override
    public String validationDone(Object[] msgArgs) {
        return getMessage("00008", msgArgs);
    }

    /**
     * No inserts for 00009.
     */
    @Override
    public String exprProcessingDone() {
        return getMessage("00009");
    }

    @Override
    public String currentMemory(Object[] msgArgs) {
        return getMessage("00010", msgArgs);
    }

    @Override
    public String stringSent(Object[] msgArgs) {
        return getMessage("00012", msgArgs);
    }

    @Override
    public String stringReceived(Object[] msgArgs) {
        return getMessage("00013", msgArgs);
    }

    @Override
    public String messagingSocketClosedExit() {
        return getMessage("00014");
    }

    @Override
    public String connectionAccepted(Object[] msgArgs) {
        return getMessage("00015", msgArgs);
    }

    /**
     * Fixed separator text for 00016. Asterisks pass through MessageFormat unchanged; only quotes
     * and braces are special.
     */
    @Override
    public String lineOfStars() {
        return getMessage("00016");
    }

    @Override
    public String emptyPersistorFile(Object[] msgArgs) {
        return getMessage("00017", msgArgs);
    }

    @Override
    public String persistorFileNotFound(Object[] msgArgs) {
        return getMessage("00018", msgArgs);
    }

    @Override
    public String oldTempFilesDeleted(Object[] msgArgs) {
        return getMessage("00019", msgArgs);
    }

    /**
     * A version string element prints verbatim.
     */
    @Override
    public String kernelJVMVersion(Object[] msgArgs) {
        return getMessage("00020", msgArgs);
    }

    /**
     * Empty argument list for 00026; usage text spanning lines needs encoded line breaks in the
     * bundle.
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
    public String kernelModelName(Object[] msgArgs) {
        return getMessage("00029", msgArgs);
    }

    /**
     * Forwards the array for 00030.
     */
    @Override
    public String kernel(Object[] msgArgs) {
        return getMessage("00030", msgArgs);
    }

    @Override
    public String listener(Object[] msgArgs) {
        return getMessage("00031", msgArgs);
    }

    @Override
    public String definedParameter(Object[] msgArgs) {
        return getMessage("00032", msgArgs);
    }

    /**
     * Command-line arguments in the array are inserted literally, braces included.
     */
    @Override
    public String clArgument(Object[] msgArgs) {
        return getMessage("00033", msgArgs);
    }

    @Override
    public String interruptWaitingServerRequestMonitor(Object[] msgArgs) {
        return getMessage("00034", msgArgs);
    }

    // Request Manager
    @Override
    public String rmDebugLoggingOn() {
        // No inserts for 00100.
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

    /**
     * Empty argument list for 00107.
     */
    @Override
    public String rmSqlDebugLoggingOff() {
        return getMessage("00107");
    }

    @Override
    public String rmNeedEnableCapture(Object[] msgArgs) {
        return getMessage("00108", msgArgs);
    }

    @Override
    public String rmCaptureStateOk(Object[] msgArgs) {
        return getMessage("00109", msgArgs);
    }

    /**
     * Request details in the array fill 00110 in order.
     */
    @Override
    public String rmReceivedRequest(Object[] msgArgs) {
        return getMessage("00110", msgArgs);
    }

    @Override
    public String rmAlertSchedReqResponse(Object[] msgArgs) {
        return getMessage("00111", msgArgs);
    }

    @Override
    public String rmAlertRequestActive(Object[] msgArgs) {
        return getMessage("00112", msgArgs);
    }

    @Override
    public String rmAlertRequestInactive(Object[] msgArgs) {
        return getMessage("00113", msgArgs);
    }

    @Override
    public String rmRequestSchedulerStart(Object[] msgArgs) {
        return getMessage("00114", msgArgs);
    }

    @Override
    public String rmRequestSchedulerStop(Object[] msgArgs) {
        return getMessage("00115", msgArgs);
    }

    /**
     * No inserts for 00116.
     */
    @Override
    public String rmTermModelRefreshSession() {
        return getMessage("00116");
    }

    @Override
    public String rmIgnoreSchStopManualReq(Object[] msgArgs) {
        return getMessage("00117", msgArgs);
    }

    @Override
    public String rmCompNoMatchSessionId(Object[] msgArgs) {
        return getMessage("00118", msgArgs);
    }

    @Override
    public String rmExistingComShutDown(Object[] msgArgs) {
        return getMessage("00119", msgArgs);
    }

    /**
     * Empty argument list for 00120.
     */
    @Override
    public String rmReqAlreadyActive() {
        return getMessage("00120");
    }

    @Override
    public String rmStartRequiredCs(Object[] msgArgs) {
        return getMessage("00121", msgArgs);
    }

    @Override
    public String rmCompletedCsRegister(Object[] msgArgs) {
        return getMessage("00122", msgArgs);
    }

    @Override
    public String rmDeferredTableRegister(Object[] msgArgs) {
        return getMessage("00123", msgArgs);
    }

    @Override
    public String rmQueueDelSubmitted(Object[] msgArgs) {
        return getMessage("00124", msgArgs);
    }

    /**
     * A timeout as Integer 60 prints as 60; 1500 would print as 1,500.
     */
    @Override
    public String rmQueueStatsTimeout(Object[] msgArgs) {
        return getMessage("00125", msgArgs);
    }

    @Override
    public String rmStartingRequestForDrain() {
        return getMessage("00126");
    }

    @Override
    public String rmAlertRequestCompleted(Object[] msgArgs) {
        return getMessage("00127", msgArgs);
    }

    // TaskScheduler
    @Override
    public String tsExecutingTask(Object[] msgArgs) {
        // Task descriptions in the array fill 00300.
        return getMessage("00300", msgArgs);
    }

    @Override
    public String tsCancelingTask(Object[] msgArgs) {
        return getMessage("00301", msgArgs);
    }

    @Override
    public String tsSchedulingTaskNoRepeat(Object[] msgArgs) {
        return getMessage("00302", msgArgs);
    }

    /**
     * No inserts for 00303; any repeat interval must be written into the bundle text itself.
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
    public String tsAdjustingTaskSchedule(Object[] msgArgs) {
        return getMessage("00305", msgArgs);
    }

    /**
     * Offset values in the array fill 00306; an Integer -300 prints as -300.
     */
    @Override
    public String tsGmtOffsetNotChanged(Object[] msgArgs) {
        return getMessage("00306", msgArgs);
    }

    // Component descriptions
    @Override
    public String descKernelListener() {
        // Empty argument list for 00500.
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

    /**
     * Forwards the array for 00503.
     */
    @Override
    public String descMessagePumpListener(Object[] msgArgs) {
        return getMessage("00503", msgArgs);
    }

    @Override
    public String descPreparer(Object[] msgArgs) {
        return getMessage("00504", msgArgs);
    }

    @Override
    public String descSender(Object[] msgArgs) {
        return getMessage("00505", msgArgs);
    }

    @Override
    public String descFeedbackReceiver(Object[] msgArgs) {
        return getMessage("00506", msgArgs);
    }

    @Override
    public String descFeedbackSender(Object[] msgArgs) {
        return getMessage("00507", msgArgs);
    }

    @Override
    public String descCopyRetriever(Object[] msgArgs) {
        return getMessage("00508", msgArgs);
    }

    @Override
    public String descChangeRetriever(Object[] msgArgs) {
        return getMessage("00509", msgArgs);
    }

    @Override
    public String descQueueCleaner() {
        return getMessage("00510");
    }

    @Override
    public String descCopyApplier(Object[] msgArgs) {
        return getMessage("00511", msgArgs);
    }

    @Override
    public String descChangeApplier(Object[] msgArgs) {
        return getMessage("00512", msgArgs);
    }

    @Override
    public String descReceiver(Object[] msgArgs) {
        return getMessage("00513", msgArgs);
    }

    @Override
    public String descRegistrationComponent(Object[] msgArgs) {
        return getMessage("00514", msgArgs);
    }

    @Override
    public String descRowRouter(Object[] msgArgs) {
        return getMessage("00515", msgArgs);
    }

    @Override
    public String descApplyDispatcher(Object[] msgArgs) {
        return getMessage("00516", msgArgs);
    }

    /**
     * No inserts for 00517.
     */
    @Override
    public String descRequestManager() {
        return getMessage("00517");
    }

    @Override
    public String descCaptureStateLoader(Object[] msgArgs) {
        return getMessage("00518", msgArgs);
    }

    @Override
    public String descModelRefresher() {
        return getMessage("00519");
    }

    @Override
    public String descSyncRetriever(Object[] msgArgs) {
        return getMessage("00520", msgArgs);
    }

    @Override
    public String descSyncApplier(Object[] msgArgs) {
        return getMessage("00521", msgArgs);
    }

    @Override
    public String descQueueClip() {
        return getMessage("00522");
    }

    @Override
    public String descConnCache() {
        return getMessage("00523");
    }

    /**
     * Empty argument list for 00524.
     */
    @Override
    public String descServerRequestMonitor() {
        return getMessage("00524");
    }

    // Data Retriever
    @Override
    public String retIntStopReq(Object[] msgArgs) {
        // Request identifiers fill 00600 positionally.
        return getMessage("00600", msgArgs);
    }

    @Override
    public String retSqlToExecute(Object[] msgArgs) {
        return getMessage("00601", msgArgs);
    }

    @Override
    public String retCopyRetrieveSuccess(Object[] msgArgs) {
        return getMessage("00602", msgArgs);
    }

    @Override
    public String retSendCopyEof(Object[] msgArgs) {
        return getMessage("00603", msgArgs);
    }

    /**
     * No inserts for 00604.
     */
    @Override
    public String retFetchingDt2Row() {
        return getMessage("00604");
    }

    @Override
    public String retFetchedDt2Details(Object[] msgArgs) {
        return getMessage("00605", msgArgs);
    }

    @Override
    public String retFetchedDt2Old(Object[] msgArgs) {
        return getMessage("00606", msgArgs);
    }

    @Override
    public String retFetchedDt2New(Object[] msgArgs) {
        return getMessage("00607", msgArgs);
    }

    /**
     * Connection details in the array fill 00608.
     */
    @Override
    public String retConnectingToDbms(Object[] msgArgs) {
        return getMessage("00608", msgArgs);
    }

    @Override
    public String retConnectedToDbms(Object[] msgArgs) {
        return getMessage("00609", msgArgs);
    }

    @Override
    public String retPipeFullPartialTran(Object[] msgArgs) {
        return getMessage("00610", msgArgs);
    }

    @Override
    public String retSendingCopyCommit(Object[] msgArgs) {
        return getMessage("00611", msgArgs);
    }

    @Override
    public String retCancelledCopyCompleteMessage(Object[] msgArgs) {
        return getMessage("00612", msgArgs);
    }

    @Override
    public String retExecutingStatement(Object[] msgArgs) {
        return getMessage("00613", msgArgs);
    }

    /**
     * A read count of Long 0 prints as 0, and 1000000 as 1,000,000 under grouping.
     */
    @Override
    public String retCrqReadCount(Object[] msgArgs) {
        return getMessage("00614", msgArgs);
    }

    @Override
    public String retFetchedCrqDetails(Object[] msgArgs) {
        return getMessage("00615", msgArgs);
    }

    @Override
    public String retRpTransReadCount(Object[] msgArgs) {
        return getMessage("00616", msgArgs);
    }

    @Override
    public String retFetchedRpTranDetails(Object[] msgArgs) {
        return getMessage("00617", msgArgs);
    }

    @Override
    public String retRpLockerReadCount(Object[] msgArgs) {
        return getMessage("00618", msgArgs);
    }

    @Override
    public String retMirrorReadCount(Object[] msgArgs) {
        return getMessage("00619", msgArgs);
    }

    @Override
    public String retCopyNoTable(Object[] msgArgs) {
        return getMessage("00620", msgArgs);
    }

    @Override
    public String retCopyingTable(Object[] msgArgs) {
        return getMessage("00621", msgArgs);
    }

    /**
     * An isolation value as Integer prints through number formatting; a text label from the
     * neighboring no-argument accessors could be passed instead.
     */
    @Override
    public String retDefaultIsolation(Object[] msgArgs) {
        return getMessage("00622", msgArgs);
    }

    @Override
    public String retNewIsolation(Object[] msgArgs) {
        return getMessage("00623", msgArgs);
    }

    /**
     * No inserts for 00624.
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

    /**
     * Empty argument list for 00629.
     */
    @Override
    public String retIsoSerializable() {
        return getMessage("00629");
    }

    @Override
    public String retDt2ReadCount(Object[] msgArgs) {
        return getMessage("00630", msgArgs);
    }

    /**
     * Progress numbers such as Double 0.25 print as 0.25 unless the pattern uses the percent
     * style, which would show 25%.
     */
    @Override
    public String retCopyProgress(Object[] msgArgs) {
        return getMessage("00631", msgArgs);
    }

    @Override
    public String retCopyTableDone(Object[] msgArgs) {
        return getMessage("00632", msgArgs);
    }

    @Override
    public String retContSyncRepPhase(Object[] msgArgs) {
        return getMessage("00633", msgArgs);
    }

    @Override
    public String retTranSkipped(Object[] msgArgs) {
        return getMessage("00634", msgArgs);
    }

    /**
     * No inserts for 00635.
     */
    @Override
    public String retCrqSkipped() {
        return getMessage("00635");
    }

    @Override
    public String retMirrorSkipped() {
        return getMessage("00636");
    }

    /**
     * Reads 00637 with the caller's array; the no-argument retEndResultSet further down reads
     * 50607, so the overload chosen decides which entry is used.
     */
    @Override
    public String retEndResultSet(Object[] msgArgs) {
        return getMessage("00637", msgArgs);
    }

    @Override
    public String retRplogRowInError(Object[] msgArgs) {
        return getMessage("00638", msgArgs);
    }

    @Override
    public String retIgnoringBrokenChannel(Object[] msgArgs) {
        return getMessage("00639", msgArgs);
    }

    @Override
    public String retIgnoringRestoredChannel(Object[] msgArgs) {
        return getMessage("00640", msgArgs);
    }

    @Override
    public String retIgnoringTerminatedChannel(Object[] msgArgs) {
        return getMessage("00641", msgArgs);
    }

    /**
     * Empty argument list for 00642.
     */
    @Override
    public String retSyncNoTables() {
        return getMessage("00642");
    }

    @Override
    public String retSyncEndingSuccess(Object[] msgArgs) {
        return getMessage("00643", msgArgs);
    }

    @Override
    public String retSyncWillContinue(Object[] msgArgs) {
        return getMessage("00644", msgArgs);
    }

    @Override
    public String retBeginSyncCopy(Object[] msgArgs) {
        return getMessage("00645", msgArgs);
    }

    @Override
    public String retCopyWaitCompleteMessage(Object[] msgArgs) {
        return getMessage("00646", msgArgs);
    }

    @Override
    public String retCopyMessageSuccess(Object[] msgArgs) {
        return getMessage("00647", msgArgs);
    }

    @Override
    public String retIntGotCopyMessage(Object[] msgArgs) {
        return getMessage("00648", msgArgs);
    }

    /**
     * Forwards the array for 00649.
     */
    @Override
    public String retAckShutdownRequest(Object[] msgArgs) {
        return getMessage("00649", msgArgs);
    }

    @Override
    public String retIntWaitCopyComplete(Object[] msgArgs) {
        return getMessage("00650", msgArgs);
    }

    @Override
    public String retCopySuccess(Object[] msgArgs) {
        return getMessage("00651", msgArgs);
    }

    @Override
    public String retSettingSyncSuccess(Object[] msgArgs) {
        return getMessage("00652", msgArgs);
    }

    @Override
    public String retSchedCopyCompleteMessage(Object[] msgArgs) {
        return getMessage("00653", msgArgs);
    }

    @Override
    public String retRestoreChan(Object[] msgArgs) {
        return getMessage("00654", msgArgs);
    }

    /**
     * No inserts for 00655.
     */
    @Override
    public String retAlreadySentCopyCompleteMessage() {
        return getMessage("00655");
    }

    @Override
    public String retSendingEndSyncCopy(Object[] msgArgs) {
        return getMessage("00656", msgArgs);
    }

    @Override
    public String retIntSendingEndSyncCopy(Object[] msgArgs) {
        return getMessage("00657", msgArgs);
    }

    @Override
    public String retTerminatedChan(Object[] msgArgs) {
        return getMessage("00658", msgArgs);
    }

    @Override
    public String retFiniCopyRetrieve(Object[] msgArgs) {
        return getMessage("00659", msgArgs);
    }

    /**
     * A skip count of Long 12 prints as 12.
     */
    @Override
    public String retSkipCount(Object[] msgArgs) {
        return getMessage("00660", msgArgs);
    }

    @Override
    public String retAckStopRequest(Object[] msgArgs) {
        return getMessage("00661", msgArgs);
    }

    @Override
    public String retSendingEor(Object[] msgArgs) {
        return getMessage("00662", msgArgs);
    }

    @Override
    public String retSkipGroup(Object[] msgArgs) {
        return getMessage("00663", msgArgs);
    }

    @Override
    public String retIgnoringBrokChannelSessionId(Object[] msgArgs) {
        return getMessage("00664", msgArgs);
    }

    @Override
    public String retIgnoringRstrChannelSessionId(Object[] msgArgs) {
        return getMessage("00665", msgArgs);
    }

    @Override
    public String retIgnoringTermChannelSessionId(Object[] msgArgs) {
        return getMessage("00666", msgArgs);
    }

    @Override
    public String retSkipCrqs(Object[] msgArgs) {
        return getMessage("00667", msgArgs);
    }

    /**
     * Forwards the array for 00669.
     */
    @Override
    public String retSendResync(Object[] msgArgs) {
        return getMessage("00669", msgArgs);
    }

    @Override
    public String retTermDbmsConn(Object[] msgArgs) {
        return getMessage("00670", msgArgs);
    }

    @Override
    public String retSignalPipeDestroyed(Object[] msgArgs) {
        return getMessage("00671", msgArgs);
    }

    @Override
    public String retSignalBrokenChannel(Object[] msgArgs) {
        return getMessage("00672", msgArgs);
    }

    @Override
    public String retSignalRestoredChannel(Object[] msgArgs) {
        return getMessage("00673", msgArgs);
    }

    @Override
    public String retSignalTerminatedChannel(Object[] msgArgs) {
        return getMessage("00674", msgArgs);
    }

    @Override
    public String retSendingTermRequest(Object[] msgArgs) {
        return getMessage("00675", msgArgs);
    }

    @Override
    public String retFetchedMirrorDetails(Object[] msgArgs) {
        return getMessage("00676", msgArgs);
    }

    /**
     * Empty argument list for 00677.
     */
    @Override
    public String retMirrorCountError() {
        return getMessage("00677");
    }

    @Override
    public String retMirrorLockWait(Object[] msgArgs) {
        return getMessage("00678", msgArgs);
    }

    @Override
    public String retMirrorLockFailed(Object[] msgArgs) {
        return getMessage("00679", msgArgs);
    }

    @Override
    public String retRpLogReadCount(Object[] msgArgs) {
        return getMessage("00680", msgArgs);
    }

    @Override
    public String retTableQueryRetryNeeded(Object[] msgArgs) {
        return getMessage("00681", msgArgs);
    }

    /**
     * A timeout value in the array is grouped when at least 1000.
     */
    @Override
    public String retTimeoutError(Object[] msgArgs) {
        return getMessage("00682", msgArgs);
    }

    @Override
    public String retWhereClause(Object[] msgArgs) {
        return getMessage("00683", msgArgs);
    }

    @Override
    public String retConnectedSuccess(Object[] msgArgs) {
        return getMessage("00684", msgArgs);
    }

    @Override
    public String retFetchedLogDb2Details(Object[] msgArgs) {
        return getMessage("00685", msgArgs);
    }

    /**
     * No inserts for 00686.
     */
    @Override
    public String retWaitForSave() {
        return getMessage("00686");
    }

    @Override
    public String retRpDataReadCount(Object[] msgArgs) {
        return getMessage("00687", msgArgs);
    }

    @Override
    public String retRpDataRowInError(Object[] msgArgs) {
        return getMessage("00688", msgArgs);
    }

    // Sender Keys
    @Override
    public String sendingToHost() {
        // Reads 01001 with no arguments; any host name must be part of the bundle text.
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
    public String senderEnteringReadLoop(Object[] msgArgs) {
        return getMessage("01007", msgArgs);
    }

    @Override
    public String senderContactingServer(Object[] msgArgs) {
        return getMessage("01008", msgArgs);
    }

    /**
     * Server details fill 01009 positionally.
     */
    @Override
    public String senderContactingServerSsl(Object[] msgArgs) {
        return getMessage("01009", msgArgs);
    }

    @Override
    public String targetConnectionOk(Object[] msgArgs) {
        return getMessage("01010", msgArgs);
    }

    @Override
    public String senderReconnectSuccess(Object[] msgArgs) {
        return getMessage("01013", msgArgs);
    }

    @Override
    public String senderReconnectAttempt(Object[] msgArgs) {
        return getMessage("01014", msgArgs);
    }

    /**
     * Empty argument list for 01015.
     */
    @Override
    public String senderSleepInterrupted() {
        return getMessage("01015");
    }

    @Override
    public String senderReconnectFailed(Object[] msgArgs) {
        return getMessage("01016", msgArgs);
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
    public String senderInputPipe(Object[] msgArgs) {
        return getMessage("01022", msgArgs);
    }

    @Override
    public String senderConnectionLostNotice() {
        return getMessage("01023");
    }

    /**
     * No inserts for 01024.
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

    // Feedback Receiver
    @Override
    public String feedbackReceiverIoError(Object[] msgArgs) {
        // A Throwable element prints through toString.
        return getMessage("01100", msgArgs);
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
    public String feedbackReceiverMessageError(Object[] msgArgs) {
        return getMessage("01103", msgArgs);
    }

    /**
     * Empty argument list for 01104.
     */
    @Override
    public String feedbackReceiverEndStream() {
        return getMessage("01104");
    }

    // Feedback Sender
    @Override
    public String feedbackSenderExit() {
        // No inserts for 01300.
        return getMessage("01300");
    }

    @Override
    public String feedbackSenderIoError(Object[] msgArgs) {
        return getMessage("01301", msgArgs);
    }

    @Override
    public String feedbackSenderShutdown() {
        return getMessage("01303");
    }

    @Override
    public String feedbackSenderInterested(Object[] msgArgs) {
        return getMessage("01304", msgArgs);
    }

    @Override
    public String feedbackSenderNotInterested(Object[] msgArgs) {
        return getMessage("01305", msgArgs);
    }

    /**
     * Empty argument list for 01306.
     */
    @Override
    public String feedbackSenderUnknownMessage() {
        return getMessage("01306");
    }

    // Receiver
    @Override
    public String receiverIsInitialized(Object[] msgArgs) {
        // Forwards the array for 01202.
        return getMessage("01202", msgArgs);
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

    /**
     * A pipe size as Integer 10000 prints as 10,000.
     */
    @Override
    public String receiverPipeFull(Object[] msgArgs) {
        return getMessage("01212", msgArgs);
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

    // Apply Dispatcher
    @Override
    public String adNullChannel() {
        // No inserts for 02400.
        return getMessage("02400");
    }

    @Override
    public String adRequestState() {
        return getMessage("02401");
    }

    // Row Router
    @Override
    public String rowRouterNullChannel() {
        // Empty argument list for 02500.
        return getMessage("02500");
    }

    /**
     * Server names fill 02550 in order.
     */
    @Override
    public String cslConnectingToServer(Object[] msgArgs) {
        return getMessage("02550", msgArgs);
    }

    @Override
    public String cslDisConnectingFromServer(Object[] msgArgs) {
        return getMessage("02551", msgArgs);
    }


	/**
	 * Tab-indented accessors below follow the same shape: the single array parameter is passed
	 * straight to getMessage as the insert list.
	 */
	@Override
	public String retIntSendCopyRows(Object[] p) {
		return getMessage("05643", p);
	}

	@Override
	public String retExecQueryError(Object[] p) {
		return getMessage("05644", p);
	}

	@Override
	public String retIntSendEof(Object[] p) {
		return getMessage("05645", p);
	}

	@Override
	public String retUnsupportedDbms(Object[] p) {
		return getMessage("05646", p);
	}

	/**
	 * No inserts for 05647.
	 */
	@Override
	public String retNoPrepInPipe() {
		return getMessage("05647");
	}

	@Override
	public String retNoSrcDbms() {
		return getMessage("05648");
	}

	@Override
	public String retIntSendCommit(Object[] p) {
		return getMessage("05649", p);
	}

	@Override
	public String retIncorrectMirrorCount(Object[] p) {
		return getMessage("05650", p);
	}

	@Override
	public String retLostConnectionDbms(Object[] p) {
		return getMessage("05651", p);
	}

	/**
	 * An isolation level element prints as its value or toString.
	 */
	@Override
	public String retIsoNotSupported(Object[] p) {
		return getMessage("05652", p);
	}

	@Override
	public String retLogReaderNotInit() {
		return getMessage("05653");
	}

	@Override
	public String retCantFetchRow() {
		return getMessage("05654");
	}

	/**
	 * A Class element prints as "class" followed by its qualified name.
	 */
	@Override
	public String retUnsupportedJavaType(Object[] p) {
		return getMessage("05655", p);
	}

	@Override
	public String retTableSkipped(Object[] p) {
		return getMessage("05656", p);
	}

	@Override
	public String retSrcTableAbsent(Object[] p) {
		return getMessage("05657", p);
	}

	@Override
	public String retInvalidLogRow(Object[] p) {
		return getMessage("05658", p);
	}

	@Override
	public String retInvalidSrcTableInQueue(Object[] p) {
		return getMessage("05659", p);
	}

	@Override
	public String retInvalidTableIdInQueue(Object[] p) {
		return getMessage("05660", p);
	}

	/**
	 * Forwards the array for 05661.
	 */
	@Override
	public String retErrorSyncCopyCplt(Object[] p) {
		return getMessage("05661", p);
	}

	@Override
	public String retErrorInitialSyncMeter(Object[] p) {
		return getMessage("05662", p);
	}

	@Override
	public String retSyncNoUnprotTables(Object[] p) {
		return getMessage("05663", p);
	}

	@Override
	public String retBrokenChan(Object[] p) {
		return getMessage("05664", p);
	}

	@Override
	public String retCopyFailure(Object[] p) {
		return getMessage("05665", p);
	}

	@Override
	public String retCopyResultsUnknown(Object[] p) {
		return getMessage("05666", p);
	}

	@Override
	public String retSyncEndingFailed(Object[] p) {
		return getMessage("05667", p);
	}

	@Override
	public String retCopyMessageFailure(Object[] p) {
		return getMessage("05668", p);
	}

	/**
	 * Reads 05669, distinct from retBrokenChan's 05664.
	 */
	@Override
	public String retBrokenChan2(Object[] p) {
		return getMessage("05669", p);
	}

	@Override
	public String retErrorSyncContinue() {
		return getMessage("05670");
	}

	@Override
	public String retEncodingException(Object[] p) {
		return getMessage("05671", p);
	}

	@Override
	public String retNoChgProcessor() {
		return getMessage("05672");
	}

	@Override
	public String retIgnoreSyncContinue(Object[] p) {
		return getMessage("05673", p);
	}

	/**
	 * Empty argument list for 05674.
	 */
	@Override
	public String retInitTransFailed() {
		return getMessage("05674");
	}

	@Override
	public String retMaxFatalError(Object[] p) {
		return getMessage("05675", p);
	}

	@Override
	public String retMissingContinuedRow(Object[] p) {
		return getMessage("05676", p);
	}

	@Override
	public String retUnknownRowConstError(Object[] p) {
		return getMessage("05677", p);
	}

	@Override
	public String retErrorInitialCopyMeter(Object[] p) {
		return getMessage("05678", p);
	}

	@Override
	public String retErrorRequestCopyCplt(Object[] p) {
		return getMessage("05679", p);
	}

	@Override
	public String retInvalidDataRow(Object[] p) {
		return getMessage("05680", p);
	}

	/**
	 * No inserts for 05681.
	 */
	@Override
	public String retDataRowFetchFail() {
		return getMessage("05681");
	}

	@Override
	public String retDataReaderNotInit() {
		return getMessage("05682");
	}

	/**
	 * An attempt count of Integer 3 prints as 3.
	 */
	@Override
	public String senderReconnectAttempts(Object[] p) {
		return getMessage("06000", p);
	}

	@Override
	public String senderWriteFailed(Object[] p) {
		return getMessage("06001", p);
	}

	@Override
	public String senderBadHostname(Object[] p) {
		return getMessage("06002", p);
	}

	@Override
	public String listenerSocketIoError(Object[] p) {
		return getMessage("06003", p);
	}

	@Override
	public String listenerResponseError(Object[] p) {
		return getMessage("06004", p);
	}

	/**
	 * The response value in the array is inserted verbatim if it is a String.
	 */
	@Override
	public String unknownTargetResponse(Object[] p) {
		return getMessage("06005", p);
	}

	@Override
	public String targetCoreConnectFailed(Object[] p) {
		return getMessage("06006", p);
	}

	@Override
	public String dataOutputStreamFailure() {
		return getMessage("06007");
	}

	@Override
	public String objectOutputStreamFailure(Object[] p) {
		return getMessage("06008", p);
	}

	/**
	 * Forwards the array for 06010.
	 */
	@Override
	public String kernelContactFailed(Object[] p) {
		return getMessage("06010", p);
	}

	@Override
	public String targetConnectFailure(Object[] p) {
		return getMessage("06011", p);
	}

	@Override
	public String listenerContactFailed(Object[] p) {
		return getMessage("06012", p);
	}

	@Override
	public String senderStoppingConnectError(Object[] p) {
		return getMessage("06013", p);
	}

	/**
	 * Stream error details fill 06201 positionally.
	 */
	@Override
	public String receiverObjInputError(Object[] p) {
		return getMessage("06201", p);
	}

	@Override
	public String receiverErrorIo(Object[] p) {
		return getMessage("06203", p);
	}

	@Override
	public String receiverErrorClass(Object[] p) {
		return getMessage("06204", p);
	}

	@Override
	public String receiverErrorLogged(Object[] p) {
		return getMessage("06205", p);
	}

	/**
	 * No inserts for 06211.
	 */
	@Override
	public String receiverBadPipe() {
		return getMessage("06211");
	}

	@Override
	public String receiverStreamOpenError() {
		return getMessage("06212");
	}

	@Override
	public String receiverWritePacketError() {
		return getMessage("06213");
	}

	@Override
	public String receiverUnidentifiedHost(Object[] p) {
		return getMessage("06214", p);
	}

	/**
	 * Empty argument list for 07400.
	 */
	@Override
	public String adBadRouteInfo() {
		return getMessage("07400");
	}

	@Override
	public String adChannelBroken(Object[] p) {
		return getMessage("07401", p);
	}

	@Override
	public String adPipeDestroyed(Object[] p) {
		return getMessage("07402", p);
	}

	@Override
	public String rrNoOutPipe(Object[] p) {
		return getMessage("07500", p);
	}

	/**
	 * No inserts for 07501.
	 */
	@Override
	public String rrNoImplUnpreparedRow() {
		return getMessage("07501");
	}

	@Override
	public String cslLoadFailure(Object[] p) {
		return getMessage("07550", p);
	}

	@Override
	public String cslUnidentifiedRequest(Object[] p) {
		return getMessage("07551", p);
	}

	/**
	 * Empty argument list for 07901.
	 */
	@Override
	public String unexpectedInternalError() {
		return getMessage("07901");
	}

	@Override
	public String componentOutOfMemory() {
		return getMessage("07902");
	}

	@Override
	public String componentCancelNotAllowed(Object[] p) {
		return getMessage("07903", p);
	}

	@Override
	public String componentCancelStatementFail(Object[] p) {
		return getMessage("07904", p);
	}

	@Override
	public String componentBrokenChannel(Object[] p) {
		return getMessage("07905", p);
	}

	@Override
	public String componentOutputPipeDestroyed(Object[] p) {
		return getMessage("07906", p);
	}

	@Override
	public String componentNoNextHostInPath(Object[] p) {
		return getMessage("07907", p);
	}

	/**
	 * No inserts for 07908.
	 */
	@Override
	public String componentRetryFailed() {
		return getMessage("07908");
	}

	@Override
	public String illegalUnspecifiedRowType() {
		return getMessage("07909");
	}

	/**
	 * Connection details and cause fill 08300.
	 */
	@Override
	public String smcConnectError(Object[] p) {
		return getMessage("08300", p);
	}

	@Override
	public String smcDisconnectError(Object[] p) {
		return getMessage("08301", p);
	}

	@Override
	public String smcNorepUserId(Object[] p) {
		return getMessage("08302", p);
	}

	@Override
	public String smcNoSourceTables(Object[] p) {
		return getMessage("08303", p);
	}

	@Override
	public String smcDeleteSqlError(Object[] p) {
		return getMessage("08304", p);
	}

	@Override
	public String smcInsertRpLocalError(Object[] p) {
		return getMessage("08305", p);
	}

	@Override
	public String smcInsertRpDbError(Object[] p) {
		return getMessage("08306", p);
	}

	@Override
	public String smcInsertRpRelError(Object[] p) {
		return getMessage("08307", p);
	}

	@Override
	public String smcQueryError(Object[] p) {
		return getMessage("08308", p);
	}

	@Override
	public String smcRpRelResultsError(Object[] p) {
		return getMessage("08309", p);
	}

	@Override
	public String smcInsertRpAttError(Object[] p) {
		return getMessage("08310", p);
	}

	@Override
	public String smcUnsupportedDbms(Object[] p) {
		return getMessage("08311", p);
	}

	@Override
	public String smcGenericGdbcError(Object[] p) {
		return getMessage("08312", p);
	}

	@Override
	public String smcParseTimestampWarn(Object[] p) {
		return getMessage("08313", p);
	}

	@Override
	public String smcDropTableError(Object[] p) {
		return getMessage("08314", p);
	}

	/**
	 * Empty argument list for 08315.
	 */
	@Override
	public String smcOS390MissingDbTsp() {
		return getMessage("08315");
	}

	@Override
	public String smcInvalidConstraintType(Object[] p) {
		return getMessage("08316", p);
	}

	@Override
	public String smcRemoveObsoleteRestart(Object[] p) {
		return getMessage("08317", p);
	}

	/**
	 * No inserts for 08318.
	 */
	@Override
	public String smcIntermedCommitError() {
		return getMessage("08318");
	}

	@Override
	public String smcCommitError() {
		return getMessage("08319");
	}

	@Override
	public String smcCreateTableError(Object[] p) {
		return getMessage("08320", p);
	}

	@Override
	public String smcCreateIndexError(Object[] p) {
		return getMessage("08321", p);
	}

	@Override
	public String smcUpdateRpProcessError(Object[] p) {
		return getMessage("08322", p);
	}

	@Override
	public String smcShadDistKeyColsError(Object[] p) {
		return getMessage("08323", p);
	}

	@Override
	public String smcGrantPrivError(Object[] p) {
		return getMessage("08324", p);
	}

	@Override
	public String smcMirrorTableColsError(Object[] p) {
		return getMessage("08325", p);
	}

	/**
	 * Empty argument list for 08326.
	 */
	@Override
	public String smcOracleSeqNextValError() {
		return getMessage("08326");
	}

	@Override
	public String smcOracleSeqRetrieveError() {
		return getMessage("08327");
	}

	@Override
	public String smcVersionIncompatible(Object[] p) {
		return getMessage("08328", p);
	}

	@Override
	public String smcExeStatement(Object[] p) {
		return getMessage("08329", p);
	}

	@Override
	public String smcDropTableSpecificError(Object[] p) {
		return getMessage("08330", p);
	}

	@Override
	public String smcCreateTableSpecificError(Object[] p) {
		return getMessage("08331", p);
	}

	@Override
	public String smcInsertRpMessageError() {
		return getMessage("08332");
	}

	/**
	 * Forwards the array for 08333.
	 */
	@Override
	public String smcFailed(Object[] p) {
		return getMessage("08333", p);
	}

	/**
	 * A row count in the array is grouped above 999.
	 */
	@Override
	public String smTooManyRows(Object[] p) {
		return getMessage("08800", p);
	}

	@Override
	public String pmInvalid(Object[] p) {
		return getMessage("08801", p);
	}

	@Override
	public String pmInvalidSessionId(Object[] p) {
		return getMessage("08802", p);
	}

	@Override
	public String pmUnableDestroyNonExist(Object[] p) {
		return getMessage("08803", p);
	}

	@Override
	public String pmAlreadyExists(Object[] p) {
		return getMessage("08804", p);
	}

	/**
	 * A threshold value of Integer 0 prints as 0, and a negative value with its minus sign.
	 */
	@Override
	public String cpInvalidTransCommitThresh(Object[] p) {
		return getMessage("08805", p);
	}

	@Override
	public String cpInvalidUserCleanupWait(Object[] p) {
		return getMessage("08806", p);
	}

	@Override
	public String cpInvalidParameter(Object[] p) {
		return getMessage("08807", p);
	}

	@Override
	public String delQueueInvalidPm(Object[] p) {
		return getMessage("09200", p);
	}

	/**
	 * Retry details fill 09300 positionally.
	 */
	@Override
	public String svrReqMonServerNotAvailableWithinRetryError(Object[] p) {
		return getMessage("09300", p);
	}

	@Override
	public String svrReqMonKernelShutdownError(Object[] p) {
		return getMessage("09301", p);
	}

	/**
	 * Key type values in the array fill 16000.
	 */
	@Override
	public String invalidTableKeyType(Object[] p) {
		return getMessage("16000", p);
	}

	@Override
	public String invalidInputKeyColumn() {
		return getMessage("16001");
	}

	@Override
	public String unsupportedTypeKeyColumn(Object[] p) {
		return getMessage("16002", p);
	}

	@Override
	public String bindIllegalTimestampValue(Object[] p) {
		return getMessage("16003", p);
	}

	@Override
	public String invalidBindColumnType(Object[] p) {
		return getMessage("16004", p);
	}

	/**
	 * Reads 16005 with the caller's array; the no-argument truncatingCharValue reads 06471
	 * instead.
	 */
	@Override
	public String truncatingCharValue(Object[] p) {
		return getMessage("16005", p);
	}

	@Override
	public String binaryValueTooLong(Object[] p) {
		return getMessage("16006", p);
	}

	/**
	 * Reads 16007; the no-argument overload of the same name reads 06467.
	 */
	@Override
	public String tooFewSqlShadStatements(Object[] p) {
		return getMessage("16007", p);
	}

	/**
	 * Reads 16008; the no-argument tooManyShadRows reads 06452.
	 */
	@Override
	public String tooManyShadRows(Object[] p) {
		return getMessage("16008", p);
	}

	@Override
	public String binaryStreamInUnprepStatements(Object[] p) {
		return getMessage("16009", p);
	}

	@Override
	public String charStreamInUnprepStatements(Object[] p) {
		return getMessage("16010", p);
	}

	@Override
	public String invalidSuperTypeFormatting(Object[] p) {
		return getMessage("16011", p);
	}

	@Override
	public String gdbcErrorFormattingValue(Object[] p) {
		return getMessage("16012", p);
	}

	@Override
	public String charValueTooLong(Object[] p) {
		return getMessage("16013", p);
	}

	@Override
	public String shadTooFewRows(Object[] p) {
		return getMessage("16014", p);
	}

	@Override
	public String shadTooManyRows(Object[] p) {
		return getMessage("16015", p);
	}

	/**
	 * No-argument counterpart of unsupportedDataType reading 16016, not the 07020 used by the
	 * array form.
	 */
	@Override
	public String unsupportedDataType() {
		return getMessage("16016");
	}

	@Override
	public String errorTruncatingValue(Object[] p) {
		return getMessage("16017", p);
	}

	@Override
	public String sqlBindStreamUnsupported(Object[] p) {
		return getMessage("16018", p);
	}

	@Override
	public String errorTruncatingBinaryValue(Object[] p) {
		return getMessage("16019", p);
	}

	@Override
	public String closingLockedRowWarn(Object[] p) {
		return getMessage("16020", p);
	}

	@Override
	public String closingStatementLockedRowWarn(Object[] p) {
		return getMessage("16021", p);
	}

	@Override
	public String waitingShadRowLock(Object[] p) {
		return getMessage("16022", p);
	}

	@Override
	public String errorFetchingLob(Object[] p) {
		return getMessage("16023", p);
	}

	/**
	 * A wait time of Long 5000 prints as 5,000 under grouping.
	 */
	@Override
	public String timeoutMemoryLock(Object[] p) {
		return getMessage("16024", p);
	}

	@Override
	public String tooFewCachedStatements(Object[] p) {
		return getMessage("16025", p);
	}

	@Override
	public String truncatingLobValue(Object[] p) {
		return getMessage("16026", p);
	}

	/**
	 * Statement text in the array is inserted without quote processing.
	 */
	@Override
	public String applierExecutingStatement(Object[] p) {
		return getMessage("01400", p);
	}

	@Override
	public String applierBatchingStatement(Object[] p) {
		return getMessage("01401", p);
	}

	@Override
	public String applierExecutingBatch(Object[] p) {
		return getMessage("01402", p);
	}

	/**
	 * Empty argument list for 01403.
	 */
	@Override
	public String applierBatchException0() {
		return getMessage("01403");
	}

	@Override
	public String applierStatementUpdateCount(Object[] p) {
		return getMessage("01404", p);
	}

	@Override
	public String applierBoundValues(Object[] p) {
		return getMessage("01405", p);
	}

	/**
	 * A URL element is inserted verbatim, including any braces or quotes it contains.
	 */
	@Override
	public String applierURL(Object[] p) {
		return getMessage("01406", p);
	}

	@Override
	public String applierConnecting(Object[] p) {
		return getMessage("01407", p);
	}

	@Override
	public String applierConnectedSuccess(Object[] p) {
		return getMessage("01408", p);
	}

	@Override
	public String applierThreadStarting(Object[] p) {
		return getMessage("01409", p);
	}

	@Override
	public String applierChannelsEnabled(Object[] p) {
		return getMessage("01410", p);
	}

	/**
	 * No inserts for 01411.
	 */
	@Override
	public String applierThreadExiting() {
		return getMessage("01411");
	}

	@Override
	public String applierEndedWithError(Object[] p) {
		return getMessage("01412", p);
	}

	@Override
	public String applierReSyncWait(Object[] p) {
		return getMessage("01413", p);
	}

	@Override
	public String applierHonoringShutdown() {
		return getMessage("01414");
	}

	@Override
	public String applierReSyncReInitCopy(Object[] p) {
		return getMessage("01415", p);
	}

	@Override
	public String applierBrokenChannel(Object[] p) {
		return getMessage("01416", p);
	}

	/**
	 * Forwards the array for 01417.
	 */
	@Override
	public String applierEor(Object[] p) {
		return getMessage("01417", p);
	}

	@Override
	public String applierChangeTimingLabel(Object[] p) {
		return getMessage("01418", p);
	}

	@Override
	public String applierStartTable(Object[] p) {
		return getMessage("01423", p);
	}

	@Override
	public String applierErrorChannelDisabled() {
		return getMessage("01424");
	}

	@Override
	public String applierAlertAndRequest(Object[] p) {
		return getMessage("01425", p);
	}

	/**
	 * Table name and row count fill the entry positionally; a count of Integer 1500 prints as
	 * 1,500.
	 */
	@Override
	public String reApplyingRowsToTable(Object[] p) {
		return getMessage("01426", p);
	}

	@Override
	public String commitSuccess(Object[] p) {
		return getMessage("01426", p);
	}

	/**
	 * Empty argument list for 01428.
	 */
	@Override
	public String rollbackSuccess() {
		return getMessage("01428");
	}

	@Override
	public String deletedRowsTable(Object[] p) {
		return getMessage("01429", p);
	}

	@Override
	public String copyAppendOnlySkipping(Object[] p) {
		return getMessage("01431", p);
	}

	@Override
	public String reApplyingRowsToTrans(Object[] p) {
		return getMessage("01431", p);
	}

	@Override
	public String copyErrorModeSkipRow(Object[] p) {
		return getMessage("01433", p);
	}

	@Override
	public String copyErrorModeNextTable(Object[] p) {
		return getMessage("01434", p);
	}

	@Override
	public String copyErrorModeShutDown(Object[] p) {
		return getMessage("01435", p);
	}

	@Override
	public String changeErrorModeSkipRow(Object[] p) {
		return getMessage("01436", p);
	}

	@Override
	public String changeErrorModeNextTrans(Object[] p) {
		return getMessage("01437", p);
	}

	@Override
	public String changeErrorModeShutDown(Object[] p) {
		return getMessage("01438", p);
	}

	/**
	 * No inserts; the entry is fixed text.
	 */
	@Override
	public String copyApplyModeDeleteTarget() {
		return getMessage("01449");
	}

	@Override
	public String copyApplyModeAppend() {
		return getMessage("01440");
	}

	@Override
	public String copyApplyModeSourceRefresh() {
		return getMessage("01441");
	}

	@Override
	public String copyApplyModeTargetMerge() {
		return getMessage("01442");
	}

	@Override
	public String targetCorrectAM() {
		return getMessage("01443");
	}

	@Override
	public String sourceCorrectAM() {
		return getMessage("01444");
	}

	/**
	 * Empty argument list for 01445.
	 */
	@Override
	public String noneAM() {
		return getMessage("01445");
	}

	@Override
	public String changeApplyModeInfo(Object[] p) {
		return getMessage("01446", p);
	}

	@Override
	public String deleteOldKeyScChangeApplyMode(Object[] p) {
		return getMessage("01447", p);
	}

	/**
	 * A commit interval of Integer 1000 prints as 1,000 unless the pattern uses {0,number,#}.
	 */
	@Override
	public String copyCommitEvery(Object[] p) {
		return getMessage("01448", p);
	}

	@Override
	public String stoppingDueToError() {
		return getMessage("01449");
	}

	@Override
	public String applierStopping() {
		return getMessage("01450");
	}

	/**
	 * Row counts as Long elements are grouped, so 2500000 becomes 2,500,000.
	 */
	@Override
	public String copyTableRowsApplied(Object[] p) {
		return getMessage("01451", p);
	}

	@Override
	public String copySourceCorrectApplied(Object[] p) {
		return getMessage("01452", p);
	}

	@Override
	public String copyTargetMergeApplied(Object[] p) {
		return getMessage("01453", p);
	}

	@Override
	public String insertTcChangeApplyMode(Object[] p) {
		return getMessage("01454", p);
	}

	@Override
	public String insertScChangeApplyMode(Object[] p) {
		return getMessage("01455", p);
	}

	@Override
	public String updateDupKeyTcChangeApplyMode(Object[] p) {
		return getMessage("01456", p);
	}

	@Override
	public String updateDupKeyScChangeApplyMode(Object[] p) {
		return getMessage("01457", p);
	}

	@Override
	public String deleteTcChangeApplyMode(Object[] p) {
		return getMessage("01458", p);
	}

	@Override
	public String deleteScChangeApplyMode(Object[] p) {
		return getMessage("01459", p);
	}

	@Override
	public String updateTcChangeApplyMode(Object[] p) {
		return getMessage("01460", p);
	}

	@Override
	public String updateScChangeApplyMode(Object[] p) {
		return getMessage("01461", p);
	}

	/**
	 * No inserts for 01462.
	 */
	@Override
	public String displayTargetShadowRow() {
		return getMessage("01462");
	}

	@Override
	public String displayNoTargetShadowRow() {
		return getMessage("01463");
	}

	@Override
	public String lockedShadRowInMemory(Object[] p) {
		return getMessage("01464", p);
	}

	@Override
	public String unlockedShadRowInMemory(Object[] p) {
		return getMessage("01465", p);
	}

	@Override
	public String detectUnExpectedTargetShadRow(Object[] p) {
		return getMessage("01466", p);
	}

	@Override
	public String detectExpectedTargetShadRow(Object[] p) {
		return getMessage("01467", p);
	}

	/**
	 * Key values in the array fill 01468 in order.
	 */
	@Override
	public String detectInsertKeyExists(Object[] p) {
		return getMessage("01468", p);
	}

	@Override
	public String detectKeyNotExists(Object[] p) {
		return getMessage("01469", p);
	}

	@Override
	public String detectTargetShadRowDiffers(Object[] p) {
		return getMessage("01470", p);
	}

	@Override
	public String detectNewKeyExists(Object[] p) {
		return getMessage("01471", p);
	}

	@Override
	public String winnerNoTargetShadRow(Object[] p) {
		return getMessage("01472", p);
	}

    /**
     * The four-space region below names its parameters after the values callers send, but any
     * Object array is accepted and forwarded unchanged.
     */
    @Override
    public String msldCreatingIndexes(Object[] stm) {
        return getMessage("01847", stm);
    }

    /**
     * Empty argument list for 01848.
     */
    @Override
    public String msldLoadContinuing2() {
        return getMessage("01848");
    }

    @Override
    public String msldIndexNotDropped(Object[] ex) {
        return getMessage("01849", ex);
    }

    @Override
    public String msldNumberOfIndexes(Object[] els) {
        return getMessage("01850", els);
    }

    @Override
    public String msldNoDefinedIndexes(Object[] table) {
        return getMessage("01851", table);
    }

    @Override
    public String msldEncounteredIndex(Object[] els) {
        return getMessage("01852", els);
    }

    @Override
    public String msldClusteredIndex(Object[] mset) {
        return getMessage("01853", mset);
    }

    @Override
    public String msldCommitCycle(Object[] mset) {
        return getMessage("01854", mset);
    }

    @Override
    public String msldProcessingIndexes(Object[] pos) {
        return getMessage("01855", pos);
    }

    @Override
    public String msldUniqueIndexes(Object[] stm) {
        return getMessage("01856", stm);
    }

    @Override
    public String msldAddingIndex(Object[] sel) {
        return getMessage("01857", sel);
    }

    @Override
    public String msldUpdatingIndexList(Object[] table) {
        return getMessage("01858", table);
    }

    @Override
    public String msldIgnDupIndexes(Object[] stm) {
        return getMessage("01859", stm);
    }

    @Override
    public String msldReCreateIndexes(Object[] stm) {
        return getMessage("01860", stm);
    }

    @Override
    public String msldIndexNotDropped2(Object[] indx) {
        return getMessage("01861", indx);
    }

    /**
     * No inserts for 01862.
     */
    @Override
    public String msldRecoverableError() {
        return getMessage("01862");
    }

    @Override
    public String msldLoadBatches(Object[] ret) {
        return getMessage("01863", ret);
    }

    /**
     * Summary counts in the array are grouped numbers, so 1000 and 25 print as 1,000 and 25.
     */
    @Override
    public String msldLoadSummary(Object[] insert) {
        return getMessage("01864", insert);
    }

    @Override
    public String msldRowsNotLoaded(Object[] ret) {
        return getMessage("01865", ret);
    }

    @Override
    public String msldNoIndexesToReCreate() {
        return getMessage("01866");
    }

    // File system messages
    @Override
    public String fsAllFilesOpened(Object[] ccount) {
        // A file count fills 02000.
        return getMessage("02000", ccount);
    }

    /**
     * No inserts for 02001.
     */
    @Override
    public String fsTimeOfDay() {
        return getMessage("02001");
    }

    @Override
    public String fsInterval() {
        return getMessage("02002");
    }

    /**
     * The array is forwarded for 02003; a file name element prints verbatim.
     */
    @Override
    public String fsDeletingFile(Object[] oo) {
        return getMessage("02003", oo);
    }

    @Override
    public String fsDeleteTotal(Object[] total) {
        return getMessage("02004", total);
    }

    @Override
    public String fsStartingRollover(Object[] ccs) {
        return getMessage("02007", ccs);
    }

    /**
     * A row count of Long 100000 prints as 100,000.
     */
    @Override
    public String fsRolloverRowCount(Object[] rowCount) {
        return getMessage("02008", rowCount);
    }

    @Override
    public String fsRolloverFileSize(Object[] str) {
        return getMessage("02009", str);
    }

    @Override
    public String fsRolloverInterval(Object[] npos) {
        return getMessage("02010", npos);
    }

    @Override
    public String fsRolloverTime(Object[] dff) {
        return getMessage("02011", dff);
    }

    @Override
    public String fsRenamingFile(Object[] sql) {
        return getMessage("02012", sql);
    }

    @Override
    public String fsLogFileCloseStats(Object[] number) {
        return getMessage("02013", number);
    }

    /**
     * Job details fill 02015 positionally.
     */
    @Override
    public String fsDsJobStarted(Object[] job) {
        return getMessage("02015", job);
    }

    // Target SQL messages
    @Override
    public String invalidMaxBatchCount(Object[] stm) {
        // The invalid count in the array is formatted as a number if passed as one.
        return getMessage("06400", stm);
    }

    @Override
    public String batchingStatementWhenFull(Object[] stm) {
        return getMessage("06401", stm);
    }

    @Override
    public String batchingStatementWrongBatch(Object[] stm) {
        return getMessage("06402", stm);
    }

    /**
     * Sequence numbers as Long elements are grouped.
     */
    @Override
    public String chgTransSeqNoInError(Object[] objects) {
        return getMessage("06403", objects);
    }

    @Override
    public String misMatchedBatchedCounts(Object[] stm) {
        return getMessage("06404", stm);
    }

    @Override
    public String applyErrorTypeUnknown(Object[] type) {
        return getMessage("06405", type);
    }

    @Override
    public String applyErrorTooFewRows(Object[] type) {
        return getMessage("06406", type);
    }

    @Override
    public String applyErrorTooManyRows(Object[] type) {
        return getMessage("06407", type);
    }

    @Override
    public String applyErrorTooManyStatements(Object[] inStr) {
        return getMessage("06408", inStr);
    }

    /**
     * Statement text in the array is inserted literally.
     */
    @Override
    public String applyErrorLostConnection(Object[] statement) {
        return getMessage("06409", statement);
    }

    @Override
    public String applyErrorTimeout(Object[] statement) {
        return getMessage("06410", statement);
    }

    @Override
    public String applyErrorDupKey(Object[] statement) {
        return getMessage("06411", statement);
    }

    @Override
    public String applyErrorNonRetryable(Object[] statement) {
        return getMessage("06412", statement);
    }

    @Override
    public String applyErrorSqlException(Object[] statement) {
        return getMessage("06413", statement);
    }

    @Override
    public String executeUnsupportedStatementType(Object[] statement) {
        return getMessage("06414", statement);
    }

    /**
     * Forwards the array for 06415.
     */
    @Override
    public String fileHwmIncompleteUnExpectData(Object[] data) {
        return getMessage("06415", data);
    }

    @Override
    public String fileHwmIncompleteLastTranId(Object[] ex) {
        return getMessage("06416", ex);
    }

    @Override
    public String fileHwmIncompleteEntry(Object[] objects) {
        return getMessage("06417", objects);
    }

    @Override
    public String fileHwmOpenError(Object[] file) {
        return getMessage("06418", file);
    }

    @Override
    public String noNewValuesInUpdateRow(Object[] stm) {
        return getMessage("06419", stm);
    }

    @Override
    public String streamBindIoError(Object[] columnName) {
        return getMessage("06420", columnName);
    }

    /**
     * A format value in the array is inserted verbatim.
     */
    @Override
    public String fileHwmInvalidFormat(Object[] format) {
        return getMessage("06422", format);
    }

    @Override
    public String applierBatchException(Object[] error) {
        return getMessage("06423", error);
    }

    @Override
    public String applierOpenConnError(Object[] error) {
        return getMessage("06424", error);
    }

    @Override
    public String applierCloseConnError(Object[] connection) {
        return getMessage("06425", connection);
    }

    @Override
    public String applierCommitError(Object[] error) {
        return getMessage("06426", error);
    }

    @Override
    public String applierRollBackError(Object[] error) {
        return getMessage("06427", error);
    }

    @Override
    public String applierReqNotFound(Object[] file) {
        return getMessage("06428", file);
    }

    @Override
    public String applierBadRowType(Object[] error) {
        return getMessage("06429", error);
    }

    @Override
    public String invalidErrorMode(Object[] error) {
        return getMessage("06430", error);
    }

    @Override
    public String invalidCopyErrorMode(Object[] file) {
        return getMessage("06431", file);
    }

    @Override
    public String invalidChangeErrorMode(Object[] error) {
        return getMessage("06432", error);
    }

    @Override
    public String invalidCopyApplyMode(Object[] error) {
        return getMessage("06433", error);
    }

    /**
     * No inserts for 06434.
     */
    @Override
    public String invalidRequestIsolation() {
        return getMessage("06434");
    }

    @Override
    public String invalidSetError() {
        return getMessage("06435");
    }

    @Override
    public String userTableNotFound() {
        return getMessage("06436");
    }

    /**
     * Empty argument list for 06437.
     */
    @Override
    public String applierEndingDueToError() {
        return getMessage("06437");
    }

    @Override
    public String skippingRestOfTable(Object[] objects) {
        return getMessage("06438", objects);
    }

    @Override
    public String skippingSingleRow(Object[] param) {
        return getMessage("06439", param);
    }

    @Override
    public String applierStoppingErrors() {
        return getMessage("06440");
    }

    @Override
    public String applierNeverInitialized() {
        return getMessage("06441");
    }

    /**
     * A request identifier element fills 06442.
     */
    @Override
    public String unableToInitCopyRequest(Object[] reqId) {
        return getMessage("06442", reqId);
    }

    @Override
    public String dupKeyCopyDeleteOnTarget(Object[] stm) {
        return getMessage("06443", stm);
    }

    @Override
    public String copyDeleteStatementFailed(Object[] stm) {
        return getMessage("06444", stm);
    }

    @Override
    public String superTypeError(Object[] stm) {
        return getMessage("06445", stm);
    }

    @Override
    public String transChangeNoCommit(Object[] stm) {
        return getMessage("06446", stm);
    }

    @Override
    public String skippingRestOfTrans(Object[] stm) {
        return getMessage("06447", stm);
    }

    @Override
    public String skippingSingleTransRow(Object[] stm) {
        return getMessage("06448", stm);
    }

    @Override
    public String targetTableIdNotFound(Object[] number) {
        return getMessage("06449", number);
    }

    @Override
    public String fileHwmUsingBackup(Object[] file) {
        return getMessage("06450", file);
    }

    /**
     * No inserts for 06451.
     */
    @Override
    public String errorShadColumnDataType() {
        return getMessage("06451");
    }

    /**
     * No-argument reader of 06452; the array form of the same name reads 16008.
     */
    @Override
    public String tooManyShadRows() {
        return getMessage("06452");
    }

    @Override
    public String errorShadResultSet() {
        return getMessage("06453");
    }

    @Override
    public String illegalRowOpDupKey(Object[] stm) {
        return getMessage("06454", stm);
    }

    @Override
    public String illegalRowOpTooFew(Object[] stm) {
        return getMessage("06455", stm);
    }

    @Override
    public String applyErrorTooManySqlStatement(Object[] stm) {
        return getMessage("06456", stm);
    }

    @Override
    public String shuttingDownErrorMode() {
        return getMessage("06457");
    }

    /**
     * Empty argument list for 06458.
     */
    @Override
    public String keyColumnNotFound() {
        return getMessage("06458");
    }

    @Override
    public String intErrorDupKeyProthndl(Object[] stm) {
        return getMessage("06459", stm);
    }

    @Override
    public String settingWinnerNoCollision(Object[] num) {
        return getMessage("06460", num);
    }

    @Override
    public String fileHwmFlushError(Object[] stm) {
        return getMessage("06461", stm);
    }

    /**
     * No inserts for 06462.
     */
    @Override
    public String odbcConnectionError() {
        return getMessage("06462");
    }

    @Override
    public String targetTableNotInMappings(Object[] stm) {
        return getMessage("06463", stm);
    }

    @Override
    public String badLastErrorRef(Object[] stm) {
        return getMessage("06464", stm);
    }

    @Override
    public String badLastAppliedRef(Object[] stm) {
        return getMessage("06465", stm);
    }

    @Override
    public String maxStatementCount(Object[] stmt) {
        return getMessage("06466", stmt);
    }

    /**
     * No-argument reader of 06467; the array form reads 16007.
     */
    @Override
    public String tooFewSqlShadStatements() {
        return getMessage("06467");
    }

    @Override
    public String invalidCommitCycle(Object[] row) {
        return getMessage("06468", row);
    }

    @Override
    public String noRequestMappings(Object[] req) {
        return getMessage("06469", req);
    }

    @Override
    public String sqlUnknownApplierTasks(Object[] tasks) {
        return getMessage("06470", tasks);
    }

    /**
     * No-argument reader of 06471; the array form reads 16005.
     */
    @Override
    public String truncatingCharValue() {
        return getMessage("06471");
    }

    @Override
    public String missingApplyError(Object[] findApplyError) {
        return getMessage("06472", findApplyError);
    }

    @Override
    public String applyErrorBuildStatement(Object[] tableName) {
        return getMessage("06473", tableName);
    }

    @Override
    public String streamValueTooLong(Object[] name) {
        return getMessage("06474", name);
    }

    /**
     * Empty argument list for 06475.
     */
    @Override
    public String errorCreateCnflLog() {
        return getMessage("06475");
    }

    @Override
    public String rowsExecutedOfo(Object[] pstatement) {
        return getMessage("06476", pstatement);
    }

    @Override
    public String invalidResolveType(Object[] odbcType) {
        return getMessage("06477", odbcType);
    }

    @Override
    public String unknownApplierTasks(Object[] task) {
        return getMessage("06478", task);
    }

    @Override
    public String targetRowNotFound(Object[] resultSet) {
        return getMessage("06479", resultSet);
    }

    @Override
    public String tooManyTargetRows(Object[] resultSet) {
        return getMessage("06480", resultSet);
    }

    @Override
    public String errorRetrievingTargetValues(Object[] resultSet) {
        return getMessage("06481", resultSet);
    }

    @Override
    public String applierCreateConnError(Object[] error) {
        return getMessage("06482", error);
    }

    @Override
    public String rdrIsArrayFull(Object[] line) {
        return getMessage("06483", line);
    }

    @Override
    public String errorClosingRdrIs(Object[] file) {
        return getMessage("06484", file);
    }

    /**
     * Forwards the array for 06485.
     */
    @Override
    public String deleted2ManyAppliedTrans2(Object[] object) {
        return getMessage("06485", object);
    }

    @Override
    public String initApplyMeterError(Object[] object) {
        return getMessage("06486", object);
    }

    @Override
    public String badTranHwmRowUpdate2(Object[] rows) {
        return getMessage("06487", rows);
    }

    @Override
    public String tooManyHwmTrans(Object[] trans) {
        return getMessage("06488", trans);
    }

    /**
     * No inserts for 06489.
     */
    @Override
    public String unsupportedTransSqlRow() {
        return getMessage("06489");
    }

    @Override
    public String noSpecialHndArgs(Object[] hndType) {
        return getMessage("06490", hndType);
    }

    @Override
    public String unknownSpecialHndArgs(Object[] hndType) {
        return getMessage("06491", hndType);
    }

    @Override
    public String badTranHwmRowDelete(Object[] id) {
        return getMessage("06492", id);
    }

    @Override
    public String badTranHwmRowUpdate(Object[] deleteRows) {
        return getMessage("06493", deleteRows);
    }

    @Override
    public String badAddTranRef(Object[] updateRows) {
        return getMessage("06494", updateRows);
    }

    /**
     * Empty argument list for 06495.
     */
    @Override
    public String badUpdateTranRef() {
        return getMessage("06495");
    }

    @Override
    public String badAddErrorTranRef(Object[] serverName) {
        return getMessage("06496", serverName);
    }

    @Override
    public String commitNonMatchTrans(Object[] inputId) {
        return getMessage("06497", inputId);
    }

    @Override
    public String tranHwmMiddleTrans() {
        return getMessage("06498");
    }

    @Override
    public String amSqlError(Object[] command) {
        return getMessage("06499", command);
    }

    /**
     * Reads 06500 with no arguments. Its name differs in letter case from
     * bindIllegalTimestampValue, which reads 16003 with an array, so the two are separate methods.
     */
    @Override
    public String bindIllegalTimeStampValue() {
        return getMessage("06500");
    }

    @Override
    public String commitEmptyTransaction(Object[] stm) {
        return getMessage("06501", stm);
    }

    /**
     * No inserts for 06502.
     */
    @Override
    public String errorInitSynMeter() {
        return getMessage("06502");
    }

    @Override
    public String errorSyncCopyCplt() {
        return getMessage("06503");
    }

    @Override
    public String initApplySyncMeterError() {
        return getMessage("06504");
    }

    @Override
    public String noSyncCopyTableMappings(Object[] cnt) {
        return getMessage("06505", cnt);
    }

    @Override
    public String errorChgRowInCopy(Object[] pos) {
        return getMessage("06506", pos);
    }

    @Override
    public String errorCopyRowInChg(Object[] pos) {
        return getMessage("06507", pos);
    }

    /**
     * Lag values in the array fill 06508.
     */
    @Override
    public String detectCsUpdateLag(Object[] pos) {
        return getMessage("06508", pos);
    }

    @Override
    public String applierPreSqlError(Object[] connUrl) {
        return getMessage("06509", connUrl);
    }

    @Override
    public String errorSetQuoteId(Object[] connUrl) {
        return getMessage("06510", connUrl);
    }

    @Override
    public String winnerCsLagged(Object[] pos) {
        return getMessage("06511", pos);
    }

    @Override
    public String applierPostSqlError(Object[] connUrl) {
        return getMessage("06512", connUrl);
    }

    /**
     * Empty argument list for 06513.
     */
    @Override
    public String noGdbcBlobValue() {
        return getMessage("06513");
    }

    @Override
    public String noGdbcClobValue() {
        return getMessage("06514");
    }

    @Override
    public String expectedLobRs(Object[] args) {
        return getMessage("06515", args);
    }

    /**
     * No inserts for 06516.
     */
    @Override
    public String expectedLobUpdateCount() {
        return getMessage("06516");
    }

    @Override
    public String expectedLobUpdateCountOne() {
        return getMessage("06517");
    }

    @Override
    public String tooManyLobRows(Object[] args) {
        return getMessage("06518", args);
    }

    @Override
    public String tooFewLobRowsUpdated(Object[] args) {
        return getMessage("06519", args);
    }

    @Override
    public String errorRetrieveLob(Object[] args) {
        return getMessage("06520", args);
    }

    @Override
    public String queryHasNoLobValue(Object[] args) {
        return getMessage("06521", args);
    }

    @Override
    public String queryClobNotFound(Object[] args) {
        return getMessage("06522", args);
    }

    @Override
    public String queryBlobNotFound(Object[] args) {
        return getMessage("06523", args);
    }

    @Override
    public String storeUsingNullClob(Object[] args) {
        return getMessage("06524", args);
    }

    @Override
    public String storeUsingNullBlob(Object[] args) {
        return getMessage("06525", args);
    }

    /**
     * A cache size of Long 1048576 prints as 1,048,576.
     */
    @Override
    public String copyCacheOverflow(Object[] args) {
        return getMessage("06526", args);
    }

    @Override
    public String changeCacheOverflow(Object[] args) {
        return getMessage("06527", args);
    }

    @Override
    public String boundValuesErrorStatement(Object[] args) {
        return getMessage("06528", args);
    }

    /**
     * Empty argument list for 06529.
     */
    @Override
    public String redoProtCollisionDetect() {
        return getMessage("06529");
    }

    @Override
    public String copyTableNotCompleted(Object[] args) {
        return getMessage("06530", args);
    }

    @Override
    public String eorBeforeCopyCompleted() {
        return getMessage("06531");
    }

    @Override
    public String unresolvedCollision(Object[] args) {
        return getMessage("06532", args);
    }

    /**
     * Forwards the array for 06534.
     */
    @Override
    public String applySqlError(Object[] args) {
        return getMessage("06534", args);
    }

    @Override
    public String unknownSqlContextName(Object[] args) {
        return getMessage("06535", args);
    }

    @Override
    public String sqlContextNameExists(Object[] args) {
        return getMessage("06536", args);
    }

    @Override
    public String cbExistingChgTrans(Object[] args) {
        return getMessage("06537", args);
    }

    @Override
    public String cbErrorWrongChTrans(Object[] args) {
        return getMessage("06538", args);
    }

    @Override
    public String cbExistingCopyTable(Object[] args) {
        return getMessage("06539", args);
    }

    @Override
    public String cbErrorInactiveTable(Object[] args) {
        return getMessage("06540", args);
    }

    @Override
    public String errorTruncatingTables(Object[] args) {
        return getMessage("06541", args);
    }

    @Override
    public String tableNotInRequest(Object[] args) {
        return getMessage("06542", args);
    }

    @Override
    public String noTransFinalStats(Object[] args) {
        return getMessage("06543", args);
    }

    @Override
    public String wrongTransFinalStats(Object[] args) {
        return getMessage("06544", args);
    }

    /**
     * No inserts for 06545.
     */
    @Override
    public String tooManyErrorsInErrors() {
        return getMessage("06545");
    }

    @Override
    public String truncationFailed(Object[] args) {
        return getMessage("06546", args);
    }

    @Override
    public String usingDeleteStatement(Object[] args) {
        return getMessage("06547", args);
    }

    @Override
    public String applierHwmCommitError(Object[] args) {
        return getMessage("06548", args);
    }

    @Override
    public String otherSqlApplyError(Object[] args) {
        return getMessage("06549", args);
    }

    @Override
    public String applierStopFatalError(Object[] args) {
        return getMessage("06550", args);
    }

    /**
     * A transaction identifier element fills 06551.
     */
    @Override
    public String fileHwmIncompleteLostTransId(Object[] args) {
        return getMessage("06551", args);
    }

    @Override
    public String fileHwmIncompleteLost(Object[] args) {
        return getMessage("06552", args);
    }

    @Override
    public String fileHwmOpenOutError(Object[] args) {
        return getMessage("06553", args);
    }

    @Override
    public String fileHwmErrorRecover(Object[] args) {
        return getMessage("06554", args);
    }

    @Override
    public String fileHwmErrorRead(Object[] args) {
        return getMessage("06555", args);
    }

    @Override
    public String fileHwmErrorClosingFile(Object[] args) {
        return getMessage("06556", args);
    }

    /**
     * Forwards the array for 06558.
     */
    @Override
    public String fileHwmTransNotInList(Object[] args) {
        return getMessage("06558", args);
    }

    @Override
    public String fileHwmErrorTransInList(Object[] args) {
        return getMessage("06559", args);
    }

    @Override
    public String fileHwmErrorReWriteTrans(Object[] args) {
        return getMessage("06560", args);
    }

    @Override
    public String fileHwmErrorFlushTrans(Object[] objects) {
        return getMessage("06561", objects);
    }

    @Override
    public String chgTransInError(Object[] objects) {
        return getMessage("06562", objects);
    }

    /**
     * Empty argument list for 06563.
     */
    @Override
    public String timedOutWillRetryStatement() {
        return getMessage("06563");
    }

    @Override
    public String intErrorCnvDupKeyProthndl(Object[] args) {
        return getMessage("06564", args);
    }

    @Override
    public String detectDuplicateKey(Object[] args) {
        return getMessage("06565", args);
    }

    @Override
    public String hwmDupPartialTrans(Object[] args) {
        return getMessage("06566", args);
    }

    @Override
    public String hwmInsSeqNoErrorTrans(Object[] args) {
        return getMessage("06567", args);
    }

    @Override
    public String badTranRefSeqNo(Object[] args) {
        return getMessage("06568", args);
    }

    @Override
    public String alreadyAppliedSeqNo(Object[] args) {
        return getMessage("06569", args);
    }

    @Override
    public String badTranRefAddSeqNo(Object[] args) {
        return getMessage("06570", args);
    }

    /**
     * A sequence number of Long -1 prints as -1 and 0 as 0.
     */
    @Override
    public String amNonPositiveSeqNo(Object[] args) {
        return getMessage("06571", args);
    }

    @Override
    public String commitSuccessPartialTrans(Object[] args) {
        return getMessage("06572", args);
    }

    @Override
    public String errorCommitPartialTrans(Object[] objects) {
        return getMessage("06573", objects);
    }

    /**
     * A threshold count in the array is grouped above 999.
     */
    @Override
    public String commitThresholdCount(Object[] args) {
        return getMessage("06574", args);
    }

    /**
     * Table names in the array fill 06600.
     */
    @Override
    public String cbLaLoadFailedFor(Object[] args) {
        return getMessage("06600", args);
    }

    @Override
    public String ldZeroRows(Object[] args) {
        return getMessage("06601", args);
    }

    /**
     * No inserts for 06602.
     */
    @Override
    public String ldAllJobsAborted() {
        return getMessage("06602");
    }

    @Override
    public String ldTableJobAborted(Object[] args) {
        return getMessage("06603", args);
    }

    /**
     * Empty argument list for 06604.
     */
    @Override
    public String leProcessStartError() {
        return getMessage("06604");
    }

    @Override
    public String leJobSubmitError(Object[] args) {
        return getMessage("06605", args);
    }

    @Override
    public String leJobForcedToAbort(Object[] args) {
        return getMessage("06606", args);
    }

    @Override
    public String leNoOutput(Object[] args) {
        return getMessage("06607", args);
    }

    /**
     * No inserts for 06608.
     */
    @Override
    public String oraLeLogTruncated() {
        return getMessage("06608");
    }

    @Override
    public String oraLeRejectedRecords() {
        return getMessage("06609");
    }

    @Override
    public String oraLeIndexStateError(Object[] args) {
        return getMessage("06610", args);
    }

/*
 * Message accessor methods, each of which forwards a message code to a shared lookup.
 */

    @Override
    public String oraLeNoIndexState( Object[] arguments ) {
        // The spaced-parenthesis style below changes only layout; each method still forwards its
        // array.
        return getMessage( "06611", arguments );
    }

    @Override
    public String ldDataFileCreateError( Object[] arguments ) {
        return getMessage( "06612", arguments );
    }

    @Override
    public String ldDataFileWriteError( Object[] arguments ) {
        return getMessage( "06613", arguments );
    }

    @Override
    public String oraLeIndexReBuildError( Object[] arguments ) {
        return getMessage( "06614", arguments );
    }

    @Override
    public String ldInitFailure( Object[] arguments ) {
        return getMessage( "06615", arguments );
    }

    @Override
    public String oraLeTnsNamesError( Object[] arguments ) {
        return getMessage( "06616", arguments );
    }

    /**
     * getMessage("06617") relies on varargs to pass an empty argument list.
     */
    @Override
    public String mySqlLeOutOutMissing( ) {
        return getMessage( "06617" );
    }
    @Override
    public String mySqlSFileDeleted( Object[] arguments ) {
        return getMessage( "06618", arguments );
    }
    @Override
    public String mySqlSFileAlreadyDeleted( Object[] arguments ) {
        return getMessage( "06619", arguments );
    }
    /**
     * A command string element is inserted verbatim.
     */
    @Override
    public String dsIoErrorExecutingDsCmd( Object[] arguments ) {
        return getMessage( "06700", arguments );
    }
    @Override
    public String dsCloseStdOutIoError( Object[] arguments ) {
        return getMessage( "06701", arguments );
    }
    @Override
    public String dsUnknownApplierTasks( Object[] arguments ) {
    	return getMessage( "06702", arguments );
    }
    /**
     * Forwards the array for 06703.
     */
    @Override
	public String dsErrorConnectStage( Object[] arguments ){
    	return getMessage( "06703", arguments );
    }
    @Override
    public String dsIoErrorSendingEor( Object[] arguments ){
    	return getMessage( "06704", arguments );
    }
    @Override
    public String dsIoErrorClosingIs( Object[] arguments ){
    	return getMessage( "06705", arguments );
    }
    @Override
    public String dsIoErrorClosingOs( Object[] arguments ){
    	return getMessage( "06706", arguments );
    }
    @Override
    public String dsErrorClosingSocket( Object[] arguments ){
    	return getMessage( "06707", arguments );
    }
    @Override
    public String dsIoErrorCreatingIs( Object[] arguments ){
    	return getMessage( "06708", arguments );
    }
    @Override
    public String dsIoErrorCreatingOs( Object[] arguments ){
    	return getMessage( "06709", arguments );
    }
    /**
     * The reply value in the array fills 06710.
     */
    @Override
    public String dsBadCommitReply( Object[] arguments ){
    	return getMessage( "06710", arguments );
    }
    @Override
    public String dsCommitFailed( Object[] arguments ){
    	return getMessage( "06711", arguments );
    }
    @Override
    public String dsIoErrorSendingRow( Object[] arguments ){
    	return getMessage( "06712", arguments );
    }
    @Override
    public String dsLocalHostError( Object[] arguments ){
    	return getMessage( "06713", arguments );
    }
    @Override
    public String dsIoErrorNewSocket( Object[] arguments ){
    	return getMessage( "06714", arguments );
    }
    @Override
    public String dsBadConnectReply( Object[] arguments ){
    	return getMessage( "06715", arguments );
    }
    @Override
    public String dsIoErrorSendingMsg( Object[] arguments ){
    	return getMessage( "06716", arguments );
    }
    @Override
    public String dsIoErrorReadingIs( Object[] arguments ){
    	return getMessage( "06717", arguments );
    }
    @Override
    public String dsClassNotFound( Object[] arguments ){
    	return getMessage( "06718", arguments );
    }
    /**
     * Connection details fill 06719.
     */
    @Override
    public String dsNullInitialConn( Object[] arguments ){
    	return getMessage( "06719", arguments );
    }
    @Override
    public String dsUnexpectedMsgType( Object[] arguments ){
    	return getMessage( "06720", arguments );
    }
    @Override
    public String dsIoErrorFlushingOs( Object[] arguments ){
    	return getMessage( "06721", arguments );
    }
    @Override
    public String dsInterruptedStartingJob( Object[] arguments ){
    	return getMessage( "06722", arguments );
    }
    @Override
    public String dsIoErrorReadingStdOut( Object[] arguments ){
    	return getMessage( "06723", arguments );
    }
    @Override
    public String dsIoErrorReadingStdError( Object[] arguments ){
    	return getMessage( "06724", arguments );
    }
    @Override
    public String dsErrorExecutingCmd( Object[] arguments ){
    	return getMessage( "06725", arguments );
    }
    /**
     * Job status text in the array is inserted literally.
     */
    @Override
    public String dsErrorParseJobStatus( Object[] arguments ){
    	return getMessage( "06726", arguments );
    }
    @Override
    public String dsUnexpectedJobStatus( Object[] arguments ){
    	return getMessage( "06727", arguments );
    }
    @Override
    public String dsJobSubmitFailure( Object[] arguments ){
    	return getMessage( "06728", arguments );
    }
    @Override
    public String dsJobReadFileStdOut( Object[] arguments ){
    	return getMessage( "06729", arguments );
    }
    /**
     * One-line bodies from here on behave exactly like the multi-line ones: a fixed key plus
     * optional inserts.
     */
    @Override
    public String msldCountMisMatch( ){ return  getMessage( "06800" ); }
    @Override
    public String msldDataFileError( Object[] arguments ){ return  getMessage( "06801", arguments ); }
    @Override
    public String msldControlFileError( Object[] arguments ){ return  getMessage( "06802", arguments ); }
    @Override
    public String msldOpenFileError( Object[] arguments ){ return  getMessage( "06803", arguments ); }
    @Override
    public String msldCloseFileError( Object[] arguments ){ return  getMessage( "06804", arguments ); }
    @Override
    public String msldOpenDataError( Object[] arguments ){ return  getMessage( "06805", arguments ); }
    @Override
    public String msldCloseDataError( Object[] arguments ){ return  getMessage( "06806", arguments ); }
    @Override
    public String msldDisconnectError( Object[] arguments ){ return  getMessage( "06807", arguments ); }
    @Override
    public String msldClusteredIndexError( Object[] arguments ){ return  getMessage( "06808", arguments ); }
    /**
     * Empty argument list for 06850.
     */
    @Override
    public String stConfigReadFailed( ){ return  getMessage( "06850" ); }
    @Override
    public String stWriteMsgFailed( Object[] arguments ){ return  getMessage( "06851", arguments ); }
    @Override
    public String stSchemaNotFound( ){ return  getMessage( "06852" ); }
    @Override
    public String stInvalidColValue( Object[] arguments ){ return  getMessage( "06853", arguments ); }
    @Override
    public String stCallBackTimeout( Object[] arguments ){ return  getMessage( "06854", arguments ); }
    @Override
    public String stBatchError( Object[] arguments ){ return  getMessage( "06855", arguments ); }
    /**
     * A token count in the array is grouped above 999.
     */
    @Override
    public String stTokenExceeded( Object[] arguments ){ return  getMessage( "06856", arguments ); }
    @Override
    public String stAckWriteError( ){ return  getMessage( "06857" ); }
    @Override
    public String stCommitWriteError( ){ return  getMessage( "06858" ); }
    @Override
    public String stAckReadError( ){ return  getMessage( "06859" ); }
    /**
     * No inserts for 06860.
     */
    @Override
    public String stEndOfRequestStop( ){ return  getMessage( "06860" ); }
    @Override
    public String unsupportedSchemaType( Object[] arguments ){ return  getMessage( "06861", arguments ); }
    /**
     * A file count fills 06900.
     */
    @Override
    public String fsAllFilesNotOpen( Object[] arguments ){ return  getMessage( "06900", arguments ); }
    @Override
    public String fsTargetFileNotInMappings( Object[] arguments ){ return  getMessage( "06901", arguments ); }
    @Override
    public String fsErrorOpeningFile( Object[] arguments ){ return  getMessage( "06902", arguments ); }
    @Override
    public String fsErrorGettingFD( Object[] arguments ){ return  getMessage( "06903", arguments ); }
    @Override
    public String fsErrorFlushing( Object[] arguments ){ return  getMessage( "06904", arguments ); }
    @Override
    public String fsErrorSystemFlushing( Object[] arguments ){ return  getMessage( "06905", arguments ); }
    @Override
    public String fsErrorClosingFile( Object[] arguments ){ return  getMessage( "06906", arguments ); }
    @Override
    public String fsNotAllFilesClosed( Object[] arguments ){ return  getMessage( "06907", arguments ); }
    /**
     * Forwards the array for 06908.
     */
    @Override
    public String fsNoTimer( Object[] arguments ){ return  getMessage( "06908", arguments ); }
    @Override
    public String fsNoFileObserver( Object[] arguments ){ return  getMessage( "06909", arguments ); }
    @Override
    public String fsFileAlreadyOpen( Object[] arguments ){ return  getMessage( "06910", arguments ); }
    @Override
    public String fsInterruptedForEndCmd( Object[] arguments ){ return  getMessage( "06911", arguments ); }
    @Override
    public String fsRollOverFileNotOpen( Object[] arguments ){ return  getMessage( "06912", arguments ); }
    /**
     * Empty argument list for 06913; any directory name must come from the bundle text.
     */
    @Override
    public String fsTargetDirNotExist( ){ return  getMessage( "06913"); }
    @Override
    public String fsTargetDirNotDir( Object[] arguments ){ return  getMessage( "06914", arguments ); }
    @Override
    public String fsOsFileExists( Object[] arguments ){ return  getMessage( "06915", arguments ); }
    @Override
    public String fsWrongFileNamePattern( Object[] arguments ){ return  getMessage( "06916", arguments ); }
    @Override
    public String fsFileNameAlreadyExists( Object[] arguments ){ return  getMessage( "06917", arguments ); }
    @Override
    public String fsRenameFileOpen( Object[] arguments ){ return  getMessage( "06918", arguments ); }
    @Override
    public String fsRenameFileFailed( Object[] arguments ){ return  getMessage( "06919", arguments ); }
    @Override
    public String fsHeaderIoError( Object[] arguments ){ return  getMessage( "06920", arguments ); }
    @Override
    public String fsWrongsValueType( Object[] arguments ){ return  getMessage( "06921", arguments ); }
    @Override
    public String fsValuesIoError( Object[] arguments ){ return  getMessage( "06922", arguments ); }
    /**
     * No inserts for 06923.
     */
    @Override
    public String fsErrorClosingEorFile( ){ return  getMessage( "06923"); }
    @Override
    public String fsDsJobFailedToStart( Object[] arguments ){ return  getMessage( "06924", arguments ); }
    @Override
    public String fsDsJobStateUnknown( Object[] arguments ){ return  getMessage( "06925", arguments ); }
    @Override
    public String fsDsJobRunningPriorReq( Object[] arguments ){ return  getMessage( "06926", arguments ); }
    @Override
    public String fsDsJobRequiresReset( Object[] arguments ){ return  getMessage( "06927", arguments ); }
    @Override
    public String fsDsJobUnexpectedRC( Object[] arguments ){ return  getMessage( "06928", arguments ); }
    @Override
    public String fsDsJobNeverStarted( Object[] arguments ){ return  getMessage( "06929", arguments ); }
    @Override
    public String fsInterruptedForEndStartCmd( Object[] arguments ){ return  getMessage( "06930", arguments ); }
    /**
     * Forwards the array for 06950.
     */
    @Override
    public String frsRunning( Object[] arguments ){ return  getMessage( "06950", arguments ); }
    @Override
    public String frsTerminatingJob( Object[] arguments ){ return  getMessage( "06951", arguments ); }
    /**
     * Empty argument list for 06952.
     */
    @Override
    public String frsSubmittingJob( ){ return  getMessage( "06952"); }
    @Override
    public String frsOutput( ){ return  getMessage( "06953"); }
    @Override
    public String frsNoOutput( Object[] arguments ){ return  getMessage( "06954", arguments ); }
    @Override
    public String frsJobEnded( Object[] arguments ){ return  getMessage( "06955", arguments ); }
    @Override
    public String frsJobRC( Object[] arguments ){ return  getMessage( "06956", arguments ); }
    @Override
    public String frsJobSubmitError( Object[] arguments ){ return  getMessage( "06957", arguments ); }
    @Override
    public String frsJobForcesToAbort( Object[] arguments ){ return  getMessage( "06958", arguments ); }
    /**
     * No inserts for 06959.
     */
    @Override
    public String frsJobInterrupted( ){ return  getMessage( "06959"); }
    @Override
    public String frsFileEmpty( Object[] arguments ){ return  getMessage( "06960", arguments ); }
    @Override
    public String frsFilesProcessed( Object[] arguments ){ return  getMessage( "06961", arguments ); }
    @Override
    public String frsCreatingScript( Object[] arguments ){ return  getMessage( "06962", arguments ); }
    /**
     * A text length of Integer 32768 prints as 32,768.
     */
    @Override
    public String frsTextTooLong( Object[] arguments ){ return  getMessage( "06963", arguments ); }
    @Override
    public String frsScriptFailedToOpen( Object[] arguments ){ return  getMessage( "06964", arguments ); }
    @Override
    public String frsScriptFailedToClose( Object[] arguments ){ return  getMessage( "06965", arguments ); }
    @Override
    public String frsScriptNotCreated( Object[] arguments ){ return  getMessage( "06966", arguments ); }
    @Override
    public String frsScriptHeaderFailed( Object[] arguments ){ return  getMessage( "06967", arguments ); }
    @Override
    public String frsScriptProducerFailed( Object[] arguments ){ return  getMessage( "06968", arguments ); }
    @Override
    public String frsScriptUpdateDefFailed( Object[] arguments ){ return  getMessage( "06969", arguments ); }
    @Override
    public String frsScriptInsertStatementFailed( Object[] arguments ){ return  getMessage( "06970", arguments ); }
    @Override
    public String frsScriptDeleteStatementFailed( Object[] arguments ){ return  getMessage( "06971", arguments ); }
    @Override
    public String frsScriptUpdateStatementFailed( Object[] arguments ){ return  getMessage( "06972", arguments ); }
    @Override
    public String frsScriptUpdateEndFailed( Object[] arguments ){ return  getMessage( "06973", arguments ); }
    @Override
    public String frsScriptSelectStatementFailed( Object[] arguments ){ return  getMessage( "06974", arguments ); }
    @Override
    public String frsScriptInputSchFailed( Object[] arguments ){ return  getMessage( "06975", arguments ); }
    @Override
    public String frsScriptRowsProcessed( Object[] arguments ){ return  getMessage( "06976", arguments ); }
    @Override
    public String frsCreatedDirectory( Object[] arguments ){ return  getMessage( "06977", arguments ); }
    @Override
    public String frsDirectoryNotCreated( Object[] arguments ){ return  getMessage( "06978", arguments ); }
    @Override
    public String frsScriptApplyFailed( Object[] arguments ){ return  getMessage( "06979", arguments ); }
    @Override
    public String frsContinueWithNextFile( Object[] arguments ){ return  getMessage( "06980", arguments ); }
    @Override
    public String frsErrorInJobLog( Object[] arguments ){ return  getMessage( "06981", arguments ); }
    @Override
    public String frsJobReExecution( Object[] arguments ){ return  getMessage( "06982", arguments ); }
    @Override
    public String frsCancelTimer( Object[] arguments ){ return  getMessage( "06983", arguments ); }
    @Override
    public String frsRecoverableErrorMessage( Object[] arguments ){ return  getMessage( "06984", arguments ); }
    /**
     * Empty argument list for 06985.
     */
    @Override
    public String frsNoTptLog( ){ return  getMessage( "06985"); }
    @Override
    public String frsNonRecoverableErrorMessage( Object[] arguments ){ return  getMessage( "06986", arguments ); }
    /**
     * Forwards the array for 08200.
     */
    @Override
    public String stWriteRecToCloudDwFailed( Object[] arguments ){ return  getMessage( "08200", arguments ); }
    @Override
    public String stCompletionStatusTimeout( Object[] arguments ){ return  getMessage( "08201", arguments ); }
    @Override
    public String stCloudDwBatchError( Object[] arguments ){ return  getMessage( "08202", arguments ); }
    @Override
    public String stDmxApplierLogPath( Object[] arguments ){ return  getMessage( "08203", arguments ); }
    /**
     * Interruption details fill 51400.
     */
    @Override
    public String applierInterrupted( Object[] arguments ){ return  getMessage( "51400", arguments ); }
    @Override
    public String applierStartTimer( Object[] arguments ){ return  getMessage( "51401", arguments ); }
    @Override
    public String caughtApplyInterruption( Object[] arguments ){ return  getMessage( "51402", arguments ); }
    @Override
    public String clearingCacheCopyRows( Object[] arguments ){ return  getMessage( "51403", arguments ); }
    @Override
    public String caughtHandleError( Object[] arguments ){ return  getMessage( "51404", arguments ); }
    @Override
    public String changeCommitCounts( Object[] arguments ){ return  getMessage( "51405", arguments ); }
    @Override
    public String clearingTransCachedRows( Object[] arguments ){ return  getMessage( "51406", arguments ); }
    /**
     * No inserts for 51407.
     */
    @Override
    public String committingCacheCopyRows( ){ return  getMessage( "51407"); }
    @Override
    public String committingTransCachedRows( ){ return  getMessage( "51408"); }
    @Override
    public String handleOtherError( ){ return  getMessage( "51409"); }
    @Override
    public String handleBatchRollReApply( ){ return  getMessage( "51410"); }
    @Override
    public String handleNoRetry( ){ return  getMessage( "51411"); }
    @Override
    public String handleRecoveryLostConn( ){ return  getMessage( "51412"); }
    @Override
    public String handleLostConn( ){ return  getMessage( "51413"); }
    @Override
    public String handleTimeout( ){ return  getMessage( "51414"); }
    /**
     * A row count in the array is grouped.
     */
    @Override
    public String reApplyingUnCommittedRows( Object[] arguments ){ return  getMessage( "51415", arguments ); }
    @Override
    public String reApplyingComplete( Object[] arguments ){ return  getMessage( "51416", arguments ); }
    @Override
    public String readCommitFromPipe( Object[] arguments ){ return  getMessage( "51417", arguments ); }
    @Override
    public String readRollbackFromPipe( Object[] arguments ){ return  getMessage( "51418", arguments ); }
    @Override
    public String continueWithApply( Object[] arguments ){ return  getMessage( "51419", arguments ); }
    @Override
    public String displaySourceShadowRow( Object[] arguments ){ return  getMessage( "51420", arguments ); }
    /**
     * Forwards the array for 51421.
     */
    @Override
    public String resolutionConvertInsToUpload( Object[] arguments ){ return  getMessage( "51421", arguments ); }
    @Override
    public String resolutionUseInsert( Object[] arguments ){ return  getMessage( "51422", arguments ); }
    @Override
    public String resolutionUseDelete( Object[] arguments ){ return  getMessage( "51423", arguments ); }
    @Override
    public String resolutionSkipDelete( Object[] arguments ){ return  getMessage( "51424", arguments ); }
    @Override
    public String resolutionConvUpdToUpdAll( Object[] arguments ){ return  getMessage( "51425", arguments ); }
    @Override
    public String resolutionConvertUpdToIns( Object[] arguments ){ return  getMessage( "51426", arguments ); }
    @Override
    public String resolutionBothWinDeleteNewUseUpdate( Object[] arguments ){ return  getMessage( "51427", arguments ); }
    @Override
    public String resolutionBothWinUpdateAll( Object[] arguments ){ return  getMessage( "51428", arguments ); }
    @Override
    public String resolutionBothWinUseUpdate( Object[] arguments ){ return  getMessage( "51429", arguments ); }
    @Override
    public String resolutionBothWinUpdToInsert( Object[] arguments ){ return  getMessage( "51430", arguments ); }
    @Override
    public String resolutionNewWinUpdateAll( Object[] arguments ){ return  getMessage( "51431", arguments ); }
    @Override
    public String resolutionNewWinInsert( Object[] arguments ){ return  getMessage( "51432", arguments ); }
    @Override
    public String resolutionOldWinDelete( Object[] arguments ){ return  getMessage( "51433", arguments ); }
    @Override
    public String resolutionOldWinSkip( Object[] arguments ){ return  getMessage( "51434", arguments ); }
    @Override
    public String resolutionBothLoseSkip( Object[] arguments ){ return  getMessage( "51435", arguments ); }
    @Override
    public String initApplyMeter( Object[] arguments ){ return  getMessage( "51436", arguments ); }
    @Override
    public String commitNoChgTrans( Object[] arguments ){ return  getMessage( "51437", arguments ); }
    /**
     * A percentage of Integer 85 prints as 85 unless the pattern applies the percent style, which
     * would print 8,500%.
     */
    @Override
    public String pipePercentFull( Object[] arguments ){ return  getMessage( "51438", arguments ); }
    @Override
    public String batchRecommendation( Object[] arguments ){ return  getMessage( "51439", arguments ); }
    /**
     * Empty argument list for 51442.
     */
    @Override
    public String addingTargetShadTableToCache( ){ return  getMessage( "51442"); }
    @Override
    public String applierTableStartTimer( Object[] arguments ){ return  getMessage( "51443", arguments ); }
    @Override
    public String batchZeroLengthRcArray( Object[] arguments ){ return  getMessage( "51444", arguments ); }
    @Override
    public String rollbackTransCachedRows( Object[] arguments ){ return  getMessage( "51445", arguments ); }
    @Override
    public String reSyncSessReSyncIds( Object[] arguments ){ return  getMessage( "51446", arguments ); }
    @Override
    public String reSettingCacheCopyRows( Object[] arguments ){ return  getMessage( "51447", arguments ); }
    @Override
    public String enteringHandleApplyError( Object[] arguments ){ return  getMessage( "51448", arguments ); }
    @Override
    public String gotHwmRow( Object[] arguments ){ return  getMessage( "51449", arguments ); }
    @Override
    public String fbMessageSent( Object[] arguments ){ return  getMessage( "51450", arguments ); }
    /**
     * No inserts for 51451.
     */
    @Override
    public String fsRolloverEvent( ){ return  getMessage( "51451"); }
    @Override
    public String dsSendingMessage( Object[] arguments ){ return  getMessage( "51452", arguments ); }
    @Override
    public String dsReadReply( Object[] arguments ){ return  getMessage( "51453", arguments ); }
    @Override
    public String dsSendingRow( Object[] arguments ){ return  getMessage( "51454", arguments ); }
    @Override
    public String dsClosingSocket( Object[] arguments ){ return  getMessage( "51455", arguments ); }
    /**
     * Empty argument list for 51456.
     */
    @Override
    public String dsAcquiringInputStream( ){ return  getMessage( "51456"); }
    @Override
    public String dsAcquiringOutputStream( Object[] arguments ){ return  getMessage( "51457", arguments ); }
    @Override
    public String dsSendingMsg2( Object[] arguments ){ return  getMessage( "51458", arguments ); }
    @Override
    public String dsMsgSent( ){ return  getMessage( "51459"); }
    @Override
    public String dsReadingMsg( Object[] arguments ){ return  getMessage( "51460", arguments ); }
    @Override
    public String dsReceivedMsg( Object[] arguments ){ return  getMessage( "51461", arguments ); }
    @Override
    public String fileClosingPhysFile( Object[] arguments ){ return  getMessage( "51462", arguments ); }
    @Override
    public String fileFlushingPhysFile( Object[] arguments ){ return  getMessage( "51463", arguments ); }
    @Override
    public String fileOpeningPhysFile( Object[] arguments ){ return  getMessage( "51464", arguments ); }
    @Override
    public String fileOpeningLogicalFile( Object[] arguments ){ return  getMessage( "51465", arguments ); }
    /**
     * Interval values in the array fill 51466.
     */
    @Override
    public String fsTimeIntervalPops( Object[] arguments ){ return  getMessage( "51466", arguments ); }
    @Override
    public String fsTimeTodPops( Object[] arguments ){ return  getMessage( "51467", arguments ); }
    @Override
    public String fsFilenamePatternMatch( Object[] arguments ){ return  getMessage( "51468", arguments ); }
    @Override
    public String fsFilenamePatternNoMatch( Object[] arguments ){ return  getMessage( "51469", arguments ); }
    @Override
    public String fileHwmOpeningOutFile( Object[] arguments ){ return  getMessage( "51470", arguments ); }
    @Override
    public String fileHwmReadEndFlushAll( Object[] arguments ){ return  getMessage( "51471", arguments ); }
    @Override
    public String fileHwmReadEntry( Object[] arguments ){ return  getMessage( "51472", arguments ); }
    @Override
    public String fileHwmWriteEndFlushAll( Object[] arguments ){ return  getMessage( "51473", arguments ); }
    @Override
    public String fileHwmWriteEntry( Object[] arguments ){ return  getMessage( "51474", arguments ); }
    @Override
    public String fileHwmFlushEntries( Object[] arguments ){ return  getMessage( "51475", arguments ); }
    @Override
    public String fileHwmClosingFile( Object[] arguments ){ return  getMessage( "51476", arguments ); }
    @Override
    public String fileHwmRemApplied( Object[] arguments ){ return  getMessage( "51477", arguments ); }
    @Override
    public String fileHwmOpeningFile( Object[] arguments ){ return  getMessage( "51478", arguments ); }
    /**
     * A byte count of Long 4096 prints as 4,096.
     */
    @Override
    public String fileHwmReadBytes( Object[] arguments ){ return  getMessage( "51480", arguments ); }
    @Override
    public String fileHwmRemovedEntries( Object[] arguments ){ return  getMessage( "51481", arguments ); }

/*
 * I18n Accessor Implementation for "omniutils" component.
 */
    public String fileHwmFlushAll(final Object[] objects)
    {
        // The methods below carry no override annotation and take a final array. They still
        // forward it unchanged, and final only stops reassignment inside the method.
        return getMessage("51482", objects);
    }

    /**
     * A file size of Long 10485760 prints as 10,485,760.
     */
    public String fileHwmFileSize(final Object[] objects)
    {
        return getMessage("51483", objects);
    }

    public String shadRowAlreadyUpdated(final Object[] args)
    {
        return getMessage("51484", args);
    }

    public String resolutionResolvedInsertCnvUpdate(final Object[] args)
    {
        return getMessage("51485", args);
    }

    public String readBundledCommitFromPipe(final Object[] args)
    {
        return getMessage("51486", args);
    }

    /**
     * Forwards the array for 50005.
     */
    public String addedKernelToPersistor(final Object[] args)
    {
        return getMessage("50005", args);
    }

    public String remKernelFromPersistor(final Object[] args)
    {
        return getMessage("50006", args);
    }

    public String alreadyInPersistorFile(final Object[] args)
    {
        return getMessage("50007", args);
    }

    public String autoReStartingKernel(final Object[] args)
    {
        return getMessage("50008", args);
    }

    public String kernelAutoReStarted(final Object[] args)
    {
        return getMessage("50009", args);
    }

    /**
     * No inserts for 50100.
     */
    public String rmSendingErrorResponse()
    {
        return getMessage("50100");
    }

    public String rmSendingResponseTo(final Object[] args)
    {
        return getMessage("50101", args);
    }

    public String rmQueueingShutdownResponse()
    {
        return getMessage("50102");
    }

    public String rmSentShutdownResponse()
    {
        return getMessage("50103");
    }

    public String rmAddedRequestToPersistor(final Object[] args)
    {
        return getMessage("50104", args);
    }

    public String rmRemRequestFromPersistor(final Object[] args)
    {
        return getMessage("50105", args);
    }

    public String autoRestartingRequest(final Object[] args)
    {
        return getMessage("50106", args);
    }

    /**
     * The single-element array is forwarded as is; a session identifier fills {0}.
     */
    public String rmCompMatchedSessionId(final Object[] oneArg)
    {
        return getMessage("50107", oneArg);
    }

    public String senderReceivedString(final Object[] args)
    {
        return getMessage("51001", args);
    }

    public String senderSendingString(final Object[] args)
    {
        return getMessage("51002", args);
    }

    /**
     * Empty argument list for 51003.
     */
    public String senderStatisticsStart()
    {
        return getMessage("51003");
    }

    public String senderStatisticsStop()
    {
        return getMessage("51004");
    }

    public String senderSocketBuffers(final Object[] args)
    {
        return getMessage("51005", args);
    }

    /**
     * No inserts for this statistics message.
     */
    public String receiverStatisticsStart()
    {
        return getMessage("51200");
    }

    public String receiverStatisticsStop()
    {
        return getMessage("51201");
    }

    public String receiverOutputPipe(final Object[] args)
    {
        return getMessage("51202", args);
    }

    public String feedbackSenderMsgIgnShutdown(final Object[] args)
    {
        return getMessage("51300", args);
    }

    /**
     * Empty argument list for 50601.
     */
    public String retEndRequestRow()
    {
        return getMessage("50601");
    }

    public String retWriteReSync()
    {
        return getMessage("50602");
    }

    public String retEndData(final Object[] args)
    {
        return getMessage("50603", args);
    }

    /**
     * No-argument reader of 50607; the array overload of the same name reads 00637.
     */
    public String retEndResultSet()
    {
        return getMessage("50607");
    }

    public String retWroteEndRequest()
    {
        return getMessage("50608");
    }

    /**
     * Forwards the array for 50609.
     */
    public String retTsCopyCmpltMsg(final Object[] objects)
    {
        return getMessage("50609", objects);
    }

    public String retReadRplogRow(final Object[] args)
    {
        return getMessage("50610", args);
    }

    public String retReadRpDataRow(final Object[] args)
    {
        return getMessage("50611", args);
    }

    /**
     * An identifier element fills 53400.
     */
    public String pmDestroyedPm(final Object[] args)
    {
        return getMessage("53400", args);
    }

    public String pmCreatedPm(final Object[] args)
    {
        return getMessage("53401", args);
    }

    public String pmRetrievedPm(final Object[] args)
    {
        return getMessage("53402", args);
    }

    /**
     * A statement limit of Integer 200 prints as 200.
     */
    public String maxCachedShadowTableStatements(final Object[] args)
    {
        return getMessage("53500", args);
    }

    public String addingShadTableToCache(final Object[] args)
    {
        return getMessage("53501", args);
    }

    public String lruShadowTable(final Object[] args)
    {
        return getMessage("53502", args);
    }

    /**
     * Row details in the array fill 53503.
     */
    public String displayTargetRowLocked(final Object[] args)
    {
        return getMessage("53503", args);
    }

    public String displayTargetRowNotLocked(final Object[] args)
    {
        return getMessage("53504", args);
    }

    public String memoryLockedNotExist(final Object[] args)
    {
        return getMessage("53505", args);
    }

    public String memoryLockRemoved(final Object[] args)
    {
        return getMessage("53506", args);
    }

    /**
     * A key value element is inserted through toString.
     */
    public String lockingMemoryKey(final Object[] args)
    {
        return getMessage("53507", args);
    }

    public String memoryLockAlreadyLocked(final Object[] args)
    {
        return getMessage("53508", args);
    }

    public String interruptWaitMemoryLock(final Object[] objects)
    {
        return getMessage("53509", objects);
    }

    public String sqlShadRowAlreadyLocked(final Object[] objects)
    {
        return getMessage("53510", objects);
    }

    public String unlockedMemoryTableRow(final Object[] objects)
    {
        return getMessage("53511", objects);
    }

    public String unlockedSqlTableRow(final Object[] objects)
    {
        return getMessage("53512", objects);
    }

    /**
     * Forwards the array for 50800.
     */
    public String prepDataRowSent(final Object[] args)
    {
        return getMessage("50800", args);
    }

    public String prepControlRowSent(final Object[] args)
    {
        return getMessage("50801", args);
    }

    public String prepActivateOutChannels(final Object[] args)
    {
        return getMessage("50802", args);
    }

    public String prepRequestAdded(final Object[] args)
    {
        return getMessage("50803", args);
    }

    public String prepRequestRemoved(final Object[] args)
    {
        return getMessage("50804", args);
    }

    public String prepChannelTtmDisabled(final Object[] args)
    {
        return getMessage("50805", args);
    }

    public String prepCreatedEofRow(final Object[] args)
    {
        return getMessage("50806", args);
    }

    public String prepCreatedEorRow(final Object[] args)
    {
        return getMessage("50807", args);
    }

    public String prepCreatedReSyncRow(final Object[] args)
    {
        return getMessage("50808", args);
    }

    /**
     * Empty argument list for 50809.
     */
    public String prepCreatedBcRow()
    {
        return getMessage("50809");
    }

    public String prepResetTgtTransStatus(final Object[] args)
    {
        return getMessage("50810", args);
    }

    public String prepEndTranTargets(final Object[] args)
    {
        return getMessage("50811", args);
    }

    public String prepCreatedHwmRow(final Object[] args)
    {
        return getMessage("50812", args);
    }

    /**
     * No inserts for 50813.
     */
    public String prepCreatedTranSeqRow()
    {
        return getMessage("50813");
    }

    public String prepUnsentTransAsApplied(final Object[] args)
    {
        return getMessage("50814", args);
    }

    public String prepTgtParticipatesInTran(final Object[] args)
    {
        return getMessage("50815", args);
    }

    public String prepCreatedEscRow(final Object[] args)
    {
        return getMessage("50816", args);
    }

    public String prepCreatedSyncReSyncRow(final Object[] args)
    {
        return getMessage("50817", args);
    }

    /**
     * No inserts; the entry is fixed text.
     */
    public String asShuttingDown()
    {
        return getMessage("00001");
    }

    public String asClosedKernelConn()
    {
        return getMessage("00002");
    }

    /**
     * A minute interval of Integer 15 prints as 15.
     */
    public String asDisplayStatsEvery(final Object[] objects)
    {
        return getMessage("00003", objects);
    }

    public String asStatisticsMsg(final Object[] args)
    {
        return getMessage("00004", args);
    }

    public String asUsingServerPort(final Object[] objects)
    {
        return getMessage("00005", objects);
    }

    public String asRowTracingOn()
    {
        return getMessage("00006");
    }

    public String asRowTracingOff()
    {
        return getMessage("00007");
    }

    public String asOpenedKernelConn()
    {
        return getMessage("00008");
    }

    /**
     * Empty argument list for 00300.
     */
    public String asErrorInitializing()
    {
        return getMessage("00300");
    }

    public String asLinkErrorExcep()
    {
        return getMessage("00301");
    }

    public String asErrorApplying()
    {
        return getMessage("00302");
    }

    public String asUnRecognizedKernelMsg(final Object[] objects)
    {
        return getMessage("00303", objects);
    }

    public String asUnknownOperation(final Object[] objects)
    {
        return getMessage("00304", objects);
    }

    public String asKernelOpenConnError()
    {
        return getMessage("00305");
    }

    /**
     * Token counts in the array fill 00306 positionally.
     */
    public String asExpectedTokenCount(final Object[] args)
    {
        return getMessage("00306", args);
    }

    public String asInvalidStatMins(final Object[] args)
    {
        return getMessage("00307", args);
    }

    public String asBadInputParm(final Object[] objects)
    {
        return getMessage("00308", objects);
    }

    /**
     * A port of Integer 70000 prints as 70,000 under grouping, which a {0,number,#} pattern would
     * show as 70000.
     */
    public String asInvalidPortNo(final Object[] args)
    {
        return getMessage("00309", args);
    }

    public String asSocketTimeout(final Object[] objects)
    {
        return getMessage("00310", objects);
    }

    public String asIoErrorSocketIs(final Object[] objects)
    {
        return getMessage("00311", objects);
    }

    public String asClassNotFoundIs(final Object[] objects)
    {
        return getMessage("00312", objects);
    }

    public String asErrorSendKernelMsg(final Object[] args)
    {
        return getMessage("00313", args);
    }

    public String asErrorCloseKernelConn(final Object[] objects)
    {
        return getMessage("00314", objects);
    }

    public String asServerSocketOpenError(final Object[] args)
    {
        return getMessage("00315", args);
    }

    public String asSettingTimeoutError(final Object[] args)
    {
        return getMessage("00316", args);
    }

    public String asIoErrorAcceptClient(final Object[] objects)
    {
        return getMessage("00317", objects);
    }

    public String asIoErrorOs(final Object[] objects)
    {
        return getMessage("00318", objects);
    }

    public String asIoErrorFlushOs(final Object[] objects)
    {
        return getMessage("00319", objects);
    }

    public String asIoErrorCreateOIs(final Object[] objects)
    {
        return getMessage("00320", objects);
    }

    public String asIoErrorReadObj(final Object[] objects)
    {
        return getMessage("00321", objects);
    }

    public String asClassNotFoundReadObj(final Object[] objects)
    {
        return getMessage("00322", objects);
    }

    /**
     * No inserts for 00323.
     */
    public String asReadNullObj()
    {
        return getMessage("00323");
    }

    public String asUnExpectedConnectReply(final Object[] objects)
    {
        return getMessage("00324", objects);
    }

    public String asUnExpectedConnectReply2(final Object[] objects)
    {
        return getMessage("00325", objects);
    }

    public String asIoErrorCloseOIs(final Object[] objects)
    {
        return getMessage("00326", objects);
    }

    public String asIoErrorCloseOOs(final Object[] objects)
    {
        return getMessage("00327", objects);
    }

    public String asIoErrorCloseSocket(final Object[] objects)
    {
        return getMessage("00328", objects);
    }

    public String asIoErrorCloseServerSocket(final Object[] objects)
    {
        return getMessage("00329", objects);
    }

    /**
     * Empty argument list for 00601.
     */
    public String asTerminating()
    {
        return getMessage("00601");
    }

    public String asAborting()
    {
        return getMessage("00602");
    }

    public String asEnteringProcess()
    {
        return getMessage("00603");
    }

    public String asInterruptedReadingKernel()
    {
        return getMessage("00604");
    }

    public String asReadStringFromKernel(final Object[] objects)
    {
        return getMessage("00605", objects);
    }

    /**
     * Table details in the array fill 00606.
     */
    public String asApplyingTruncate(final Object[] objects)
    {
        return getMessage("00606", objects);
    }

    public String asApplyingInsert(final Object[] objects)
    {
        return getMessage("00607", objects);
    }

    public String asApplyingUpdate(final Object[] objects)
    {
        return getMessage("00608", objects);
    }

    public String asApplyingDelete(final Object[] objects)
    {
        return getMessage("00609", objects);
    }

    public String asCreatingKernelConn()
    {
        return getMessage("00610");
    }

    public String asSendKernelMsg(final Object[] objects)
    {
        return getMessage("00611", objects);
    }

    public String asAcquiringServerSocket(final Object[] objects)
    {
        return getMessage("00612", objects);
    }

    public String asWaitClientConn()
    {
        return getMessage("00613");
    }

    public String asAcquiringOs()
    {
        return getMessage("00614");
    }

    public String asAcquiringIs()
    {
        return getMessage("00615");
    }

    public String asReadingObjFromKernel()
    {
        return getMessage("00616");
    }

    public String asKernelReply(final Object[] objects)
    {
        return getMessage("00617", objects);
    }

    public String asResentDsRow()
    {
        return getMessage("00618");
    }

    public String asCommitLastTrans(final Object[] objects)
    {
        return getMessage("00619", objects);
    }

    public String asColumnInfo(final Object[] args)
    {
        return getMessage("00620", args);
    }

    /**
     * No inserts for 00621.
     */
    public String asColumnHdrInfo()
    {
        return getMessage("00621");
    }

    /**
     * Reads the letter key PRODUCT with no arguments.
     */
    public String brandProduct()
    {
        return getMessage("PRODUCT");
    }

    public String brandShortName()
    {
        return getMessage("SHORT_NAME");
    }

    public String brandCompany()
    {
        return getMessage("COMPANY");
    }

    public String brandYears()
    {
        return getMessage("COPYRIGHT_YEARS");
    }

    public String brandCopyRight(final Object[] copyrightArgs)
    {
        return getMessage("COPYRIGHT", copyrightArgs);
    }

    /**
     * Returns whatever text the bundle holds under PRODUCT_ICON; the value still passes through
     * MessageFormat, so quotes in it are processed.
     */
    public String brandIcon()
    {
        return getMessage("PRODUCT_ICON");
    }

    public String brandSplashscrIcon()
    {
        return getMessage("PRODUCT_SPLASHSCR_ICON");
    }

    public String brandAppDirector()
    {
        return getMessage("APP_DIRECTOR");
    }

    public String brandAppMonCon()
    {
        return getMessage("APP_MONCON");
    }

    public String brandAppWebMonCon()
    {
        return getMessage("APP_WEBMONCON");
    }

    public String brandAppConsole()
    {
        return getMessage("APP_CONSOLE");
    }

    public String brandAppListener()
    {
        return getMessage("APP_LISTENER");
    }

    public String brandAppKernel()
    {
        return getMessage("APP_KERNEL");
    }

    public String brandCompanyAlias()
    {
        return getMessage("COMPANY_ALIAS");
    }

    public String brandAdditionalInfo()
    {
        return getMessage("ADDITIONALINFO");
    }

    public String teraDataVersions()
    {
        return getMessage("TeradataVersions");
    }

    public String defaultTeraVersion()
    {
        return getMessage("TeraDefault");
    }

    public String udbVersions()
    {
        return getMessage("UDBVersions");
    }

    public String defaultUDBVersion()
    {
        return getMessage("UDBDefault");
    }

    /**
     * Reads 70001, distinct from the 00001 read by asShuttingDown, so the camel-case and
     * upper-case accessors can carry different text.
     */
    public String AS_SHUTTING_DOWN()
    {
        return getMessage("70001");
    }

    public String AS_CLOSED_KERNEL_CONN()
    {
        return getMessage("70002");
    }

    /**
     * Forwards the array for 70003.
     */
    public String AS_DISPLAY_STATS_EVERY(final Object[] objects)
    {
        return getMessage("70003", objects);
    }

    public String AS_STATISTICS_MSG(final Object[] args)
    {
        return getMessage("70004", args);
    }

    public String AS_USING_SERVER_PORT(final Object[] objects)
    {
        return getMessage("70005", objects);
    }

    public String AS_ROW_TRACING_ON()
    {
        return getMessage("70006");
    }

    public String AS_ROW_TRACING_OFF()
    {
        return getMessage("70007");
    }

    public String AS_OPENED_KERNEL_CONN()
    {
        return getMessage("70008");
    }

    public String AS_ERROR_INITIALIZING()
    {
        return getMessage("70300");
    }

    public String AS_LINK_ERROR_EXCEP()
    {
        return getMessage("70301");
    }

    public String AS_ERROR_APPLYING()
    {
        return getMessage("70302");
    }

    public String AS_UNRECOGNIZED_KERNEL_MSG(final Object[] objects)
    {
        return getMessage("70303", objects);
    }

    public String AS_UNKNOW_OPERATION(final Object[] objects)
    {
        return getMessage("70304", objects);
    }

    public String AS_KERNEL_OPEN_CONN_ERROR()
    {
        return getMessage("70305");
    }

    public String AS_EXPECTED_TOKEN_CNT(final Object[] args)
    {
        return getMessage("70306", args);
    }

    public String AS_INVALID_STAT_MINS(final Object[] args)
    {
        return getMessage("70307", args);
    }

    public String AS_BAD_INPUT_PARM(final Object[] objects)
    {
        return getMessage("70308", objects);
    }

    /**
     * A port value in the array formats as a grouped number if passed as Integer.
     */
    public String AS_INVALID_PORT_NO(final Object[] args)
    {
        return getMessage("70309", args);
    }

    public String AS_SOCKET_TIMEOUT(final Object[] objects)
    {
        return getMessage("70310", objects);
    }

    public String AS_IOERROR_SOCKET_IS(final Object[] objects)
    {
        return getMessage("70311", objects);
    }

    public String AS_CLASSNOTFOUND_IS(final Object[] objects)
    {
        return getMessage("70312", objects);
    }

    public String AS_ERROR_SEND_KERNEL_MSG(final Object[] args)
    {
        return getMessage("70313", args);
    }

    public String AS_ERROR_CLOSE_KERNEL_CONN(final Object[] objects)
    {
        return getMessage("70314", objects);
    }

    public String AS_SERVER_SOCKET_OPEN_ERROR(final Object[] args)
    {
        return getMessage("70315", args);
    }

    public String AS_SETTING_TIMEOUT_ERROR(final Object[] args)
    {
        return getMessage("70316", args);
    }

    public String AS_IOERROR_ACCEPT_CLIENT(final Object[] objects)
    {
        return getMessage("70317", objects);
    }

    public String AS_IOERROR_OS(final Object[] objects)
    {
        return getMessage("70318", objects);
    }

    public String AS_IOERROR_FLUSH_OS(final Object[] objects)
    {
        return getMessage("70319", objects);
    }

    public String AS_IOERROR_CREATE_OIS(final Object[] objects)
    {
        return getMessage("70320", objects);
    }

    public String AS_IOERROR_READ_OBJ(final Object[] objects)
    {
        return getMessage("70321", objects);
    }

    public String AS_CLASSNOTFOUND_READ_OBJ(final Object[] objects)
    {
        return getMessage("70322", objects);
    }

    /**
     * Empty argument list for 70323.
     */
    public String AS_READ_NULL_OBJ()
    {
        return getMessage("70323");
    }

    public String AS_UNEXPECTED_CONNECT_REPLY(final Object[] objects)
    {
        return getMessage("70324", objects);
    }

    public String AS_UNEXPECTED_CONNECT_REPLY2(final Object[] objects)
    {
        return getMessage("70325", objects);
    }

    public String AS_IOERROR_CLOSE_OIS(final Object[] objects)
    {
        return getMessage("70326", objects);
    }

    public String AS_IOERROR_CLOSE_OOS(final Object[] objects)
    {
        return getMessage("70327", objects);
    }

    public String AS_IOERROR_CLOSE_SOCKET(final Object[] objects)
    {
        return getMessage("70328", objects);
    }

    public String AS_IOERROR_CLOSE_SERVER_SOCKET(final Object[] objects)
    {
        return getMessage("70329", objects);
    }

    /**
     * No inserts for 70601.
     */
    public String AS_TERMINATING()
    {
        return getMessage("70601");
    }

    public String AS_ABORTING()
    {
        return getMessage("70602");
    }

    public String AS_ENTERING_PROCESS()
    {
        return getMessage("70603");
    }

    public String AS_INTERRUPTED_READING_KERNEL()
    {
        return getMessage("70604");
    }

    public String AS_READ_STRING_FROM_KERNEL(final Object[] objects)
    {
        return getMessage("70605", objects);
    }

    public String AS_APPLYING_TRUNCATE(final Object[] objects)
    {
        return getMessage("70606", objects);
    }

    public String AS_APPLYING_INSERT(final Object[] objects)
    {
        return getMessage("70607", objects);
    }

    public String AS_APPLYING_UPDATE(final Object[] objects)
    {
        return getMessage("70608", objects);
    }

    public String AS_APPLYING_DELETE(final Object[] objects)
    {
        return getMessage("70609", objects);
    }

    public String AS_CREATING_KERNEL_CONN()
    {
        return getMessage("70610");
    }

    public String AS_SEND_KERNEL_MSG(final Object[] objects)
    {
        return getMessage("70611", objects);
    }

    public String AS_ACQUIRING_SERVER_SOCKET(final Object[] objects)
    {
        return getMessage("70612", objects);
    }

    public String AS_WAIT_CLIENT_CONN()
    {
        return getMessage("70613");
    }

    public String AS_ACQUIRING_OS()
    {
        return getMessage("70614");
    }

    public String AS_ACQUIRING_IS()
    {
        return getMessage("70615");
    }

    public String AS_READING_OBJ_FROM_KERNEL()
    {
        return getMessage("70616");
    }

    public String AS_KERNEL_REPLY(final Object[] objects)
    {
        return getMessage("70617", objects);
    }

    public String AS_RESENT_DSROW()
    {
        return getMessage("70618");
    }

    public String AS_COMMIT_LAST_TRANS(final Object[] objects)
    {
        return getMessage("70619", objects);
    }

    public String AS_COLUMN_INFO(final Object[] args)
    {
        return getMessage("70620", args);
    }

    /**
     * Reads 70621, while asColumnHdrInfo reads 00621.
     */
    public String AS_COLUMNS_HDR_INFO()
    {
        return getMessage("70621");
    }

    /**
     * Returns the text under COMP_HELP_ICON after pattern parsing.
     */
    public String compHelpIcon()
    {
        return getMessage("COMP_HELP_ICON");
    }

    public String warnStatusIcon()
    {
        return getMessage("WARN_STATUS_ICON");
    }

	/**
	 * The caller's array fills 60001; a product name and version given as Strings print verbatim.
	 */
	@Override
    public String mainTitle(Object[] argsMainTitle){
		return this.getMessage("60001", argsMainTitle);
	}
	
	/**
	 * Empty argument list for 60002.
	 */
	@Override
	public String btnTextBack(){
		return this.getMessage("60002");
	}
	
	@Override
	public String btnTextNext(){
		return this.getMessage("60003");
	}
	
	@Override
	public String btnTextCancel(){
		return this.getMessage("60004");
	}

	@Override
	public String btnTextFinish(){
		return this.getMessage("60005");
	}
	
	@Override
	public String btnTextInstall(){
		return this.getMessage("60006");
	}
			
	@Override
	public String btnTextReConfig(){
		return this.getMessage("60007");
	}
	
	@Override
	public String descGroup(){
		return this.getMessage("60008");
	}
	
	@Override
	public String exitConfirmTitle(){
		return this.getMessage("60009");
	}
	
	@Override
	public String exitConfirmText(){
		return this.getMessage("60010");
	}
	
	/**
	 * Reads BACK_BTN_MNEMONIC and returns the whole string, so callers needing one character must
	 * pick it out themselves.
	 */
	@Override
	public String backBtnMnem(){
		return this.getMessage("BACK_BTN_MNEMONIC");
	}
	
	@Override
	public String nextBtnMnem(){
		return this.getMessage("NEXT_BTN_MNEMONIC");
	}
	
	@Override
	public String cancelBtnMnem(){
		return this.getMessage("CANCEL_BTN_MNEMONIC");
	}

	@Override
	public String finishBtnMnem(){
		return this.getMessage("FINISH_BTN_MNEMONIC");
	}
	
	@Override
	public String installBtnMnem(){
		return this.getMessage("INSTALL_BTN_MNEMONIC");
	}
	
	@Override
	public String reConfigBtnMnem(){
		return this.getMessage("RECONFIG_BTN_MNEMONIC");
	}
	
	/**
	 * No inserts for 60101.
	 */
	@Override
	public String welcomeTitle(){
		return this.getMessage("60101");
	}
	
	/**
	 * A version passed as a String keeps forms like 1.10, which a Double would print as 1.1.
	 */
	@Override
	public String productVersion(Object[] argsProductVer){
		return this.getMessage("60102", argsProductVer);
	}

	@Override
	public String productCopyRight(){
		return this.getMessage("60103");
	}
	
	@Override
	public String welcomeSubHeader(){
		return this.getMessage("60104");
	}
	
	@Override
	public String licenseTitle(){
		return this.getMessage("60125");
	}
	
	@Override
	public String licSubHeader(){
		return this.getMessage("60126");
	}
	
	@Override
	public String licAgree(){
		return this.getMessage("60127");
	}
	
	@Override
	public String licDontAgree(){
		return this.getMessage("60128");
	}
	
	/**
	 * Empty argument list for 60129; long text must keep its apostrophes doubled.
	 */
	@Override
	public String licText(){
		return this.getMessage("60129");
	}
	
	@Override
	public String hostInfoTitle(){
		return this.getMessage("60201");
	}
	
	@Override
	public String hostGroup(){
		return this.getMessage("60202");
	}
	
	@Override
	public String hostName(){
		return this.getMessage("60203");
	}
	
	@Override
	public String remoteUserGroup(){
		return this.getMessage("60204");
	}
	
	/**
	 * No inserts for 60205.
	 */
	@Override
	public String userId(){
		return this.getMessage("60205");
	}
	
	@Override
	public String password(){
		return this.getMessage("60206");
	}
	
	@Override
	public String rootPasswordGroup(){
		return this.getMessage("60207");
	}
	
	@Override
	public String rootPassword(){
		return this.getMessage("60208");
	}
	
	@Override
	public String note(){
		return this.getMessage("60209");
	}

	@Override
	public String optional(){
		return this.getMessage("60210");
	}
	
	@Override
	public String osType(){
		return this.getMessage("60211");
	}
	
	/**
	 * Empty argument list for 60212.
	 */
	@Override
	public String osAix(){
		return this.getMessage("60212");
	}
	
	@Override
	public String osHpux(){
		return this.getMessage("60213");
	}
	
	@Override
	public String osLinux(){
		return this.getMessage("60214");
	}
	
	@Override
	public String osOs400(){
		return this.getMessage("60215");
	}
	
	@Override
	public String osSolaris(){
		return this.getMessage("60216");
	}
	
	@Override
	public String osZos(){
		return this.getMessage("60217");
	}
			
	/**
	 * No inserts for 60250.
	 */
	@Override
	public String helpHostName(){
		return this.getMessage("60250");
	}
	
	@Override
	public String helpOsType(){
		return this.getMessage("60251");
	}
	
	@Override
	public String helpUserId(){
		return this.getMessage("60252");
	}
	
	@Override
	public String helpPassword(){
		return this.getMessage("60253");
	}
	
	@Override
	public String helpRootPassword(){
		return this.getMessage("60254");
	}
	
	/**
	 * Empty argument list for 60301.
	 */
	@Override
	public String installDirTitle(){
		return this.getMessage("60301");
	}
	
	@Override
	public String instDirSubHeader(){
		return this.getMessage("60302");
	}
	
	@Override
	public String instDirDir(){
		return this.getMessage("60303");
	}
	
	@Override
	public String instDirBinBrowse(){
		return this.getMessage("60304");
	}
	
	@Override
	public String instDirDirHelp(){
		return this.getMessage("60350");
	}
	
	@Override
	public String javaBinDirTitle(){
		return this.getMessage("60401");
	}
	
	/**
	 * Forwards the array for 60402.
	 */
	@Override
	public String javaDirSubHeader(Object[] argsJavaDir){
		return this.getMessage("60402", argsJavaDir);
	}
	
	@Override
	public String javaDirDir(){
		return this.getMessage("60403");
	}
	
	@Override
	public String javaDirBtnBrowse(){
		return this.getMessage("60404");
	}
		
	/**
	 * Reads 60405, a different entry from javaDirSubHeader's 60402.
	 */
	@Override
	public String javaDirSubHeaderNew(Object[] argsJavaDirNew){
		return this.getMessage("60405", argsJavaDirNew);
	}
	
	@Override
	public String javaDirDirHelp(){
		return this.getMessage("60450");
	}
	
	@Override
	public String componentsTitle(){
		return this.getMessage("60501");
	}
	
	@Override
	public String compSubHeader(){
		return this.getMessage("60502");
	}
	
	/**
	 * No inserts for 60503.
	 */
	@Override
	public String compKernel(){
		return this.getMessage("60503");
	}
	
	@Override
	public String compMonConTools(){
		return this.getMessage("60504");
	}
	
	@Override
	public String compConsole(){
		return this.getMessage("60505");
	}
	
	@Override
	public String compGuiMonCon(){
		return this.getMessage("60506");
	}
	
	@Override
	public String compWebMonCon(){
		return this.getMessage("60507");
	}
	
	@Override
	public String compKernelHelp(){
		return this.getMessage("60550");
	}
	
	@Override
	public String compConsoleHelp(){
		return this.getMessage("60551");
	}
	
	@Override
	public String compGuiMonConHelp(){
		return this.getMessage("60552");
	}
	
	@Override
	public String compWebMonConHelp(){
		return this.getMessage("60553");
	}
	
	/**
	 * Empty argument list for 60701.
	 */
	@Override
	public String listenerTitle(){
		return this.getMessage("60701");
	}
	
	@Override
	public String listenerSubHeader(){
		return this.getMessage("60702");
	}
	
	@Override
	public String listenerPortNo(){
		return this.getMessage("60703");
	}
	
	/**
	 * No inserts for 60704.
	 */
	@Override
	public String listenerSslOptions(){
		return this.getMessage("60704");
	}
	
	@Override
	public String listenerSslNone(){
		return this.getMessage("60705");
	}
	
	@Override
	public String listenerSslAuth(){
		return this.getMessage("60706");
	}
	
	@Override
	public String listenerSslAuthEncr(){
		return this.getMessage("60707");
	}
	
	@Override
	public String listenerPortNoHelp(){
		return this.getMessage("60750");
	}
	
	@Override
	public String listenerSslNoneHelp(){
		return this.getMessage("60751");
	}
	
	@Override
	public String listenerSslAuthHelp(){
		return this.getMessage("60752");
	}
	
	@Override
	public String listenerSslAuthEncrHelp(){
		return this.getMessage("60753");
	}
	
	/**
	 * Empty argument list for 60801.
	 */
	@Override
	public String memTitle(){
		return this.getMessage("60801");
	}
	
	@Override
	public String memSubHeader(){
		return this.getMessage("60802");
	}
	
	@Override
	public String memInitialSize(){
		return this.getMessage("60803");
	}
	
	@Override
	public String memMaxSize(){
		return this.getMessage("60804");
	}
	
	@Override
	public String memInitialSizeHelp(){
		return this.getMessage("60850");
	}
	
	@Override
	public String memMaxSizeHelp(){
		return this.getMessage("60851");
	}
	
	/**
	 * No inserts for 60852, a separate entry from memInitialSizeHelp's 60850.
	 */
	@Override
	public String memInitialSizeHelpAs400(){
		return this.getMessage("60852");
	}
	
	@Override
	public String memMaxSizeHelpAs400(){
		return this.getMessage("60853");
	}
		
	/**
	 * Empty argument list for 60901.
	 */
	@Override
	public String dbmsTitle(){
		return this.getMessage("60901");
	}
	
	@Override
	public String dbmsSubHeader(){
		return this.getMessage("60902");
	}
	
	@Override
	public String dbmsNone(){
		return this.getMessage("60903");
	}
	
	@Override
	public String dbmsDataStage(){
		return this.getMessage("60904");
	}
	
	@Override
	public String dbmsAs400(){
		return this.getMessage("60905");
	}
		
	@Override
	public String dbmsAs400OffBox(){
		return this.getMessage("60906");
	}
	
	@Override
	public String dbmsMvs(){
		return this.getMessage("60907");
	}
	
	@Override
	public String dbmsInformix(){
		return this.getMessage("60908");
	}
	
	/**
	 * No inserts for 60909.
	 */
	@Override
	public String dbmsOracle8I(){
		return this.getMessage("60909");
	}
	
	@Override
	public String dbmsOracle9I(){
		return this.getMessage("60910");
	}
	
	@Override
	public String dbmsSyBase(){
		return this.getMessage("60911");
	}
	
	@Override
	public String dbmsUdb(){
		return this.getMessage("60912");
	}
	
	@Override
	public String dbmsNoneHelp(){
		return this.getMessage("60950");
	}
	
	@Override
	public String dbmsGeneralHelp(){
		return this.getMessage("60951");
	}
	
	@Override
	public String dbmsAs400OffBoxHelp(){
		return this.getMessage("60952");
	}
	
	/**
	 * Empty argument list for 61001.
	 */
	@Override
	public String as400Title(){
		return this.getMessage("61001");
	}
	
	@Override
	public String as400SubHeader(){
		return this.getMessage("61002");
	}
	
	@Override
	public String as400CmdLib(){
		return this.getMessage("61003");
	}
	
	@Override
	public String as400ForBit(){
		return this.getMessage("61004");
	}
	
	@Override
	public String as400DelReceiveExit(){
		return this.getMessage("61005");
	}
	
	@Override
	public String as400InstallDelReceiveExit(){
		return this.getMessage("61006");
	}
	
	@Override
	public String as400CmdLibHelp(){
		return this.getMessage("61050");
	}
	
	@Override
	public String as400ForBitHelp(){
		return this.getMessage("61051");
	}
	
	@Override
	public String as400DelReceiveExitHelp(){
		return this.getMessage("61052");
	}
	
	@Override
	public String as400OffBoxTitle(){
		return this.getMessage("61101");
	}
	
	@Override
	public String as400OffBoxSubHeader(){
		return this.getMessage("61102");
	}
	
	@Override
	public String as400OffBoxForBit(){
		return this.getMessage("61103");
	}
	
	@Override
	public String as400OffBoxForBitHelp(){
		return this.getMessage("61150");
	}
	
	/**
	 * No inserts for 61201.
	 */
	@Override
	public String dataStageTitle(){
		return this.getMessage("61201");
	}
	
	@Override
	public String dsSubHeader(){
		return this.getMessage("61202");
	}
	
	@Override
	public String dsServerPath(){
		return this.getMessage("61203");
	}
	
	@Override
	public String dsServerPathHelp(){
		return this.getMessage("61250");
	}
	
	/**
	 * Empty argument list for 61301.
	 */
	@Override
	public String informixTitle(){
		return this.getMessage("61301");
	}
	
	@Override
	public String informixSubHeader(){
		return this.getMessage("61302");
	}
	
	@Override
	public String informixJdbcDir(){
		return this.getMessage("61303");
	}
	
	@Override
	public String informixBtnBrowse(){
		return this.getMessage("61304");
	}
	
	@Override
	public String informixJdbcDirHelp(){
		return this.getMessage("61350");
	}
	
	/**
	 * No inserts for 61401.
	 */
	@Override
	public String oracleTitle(){
		return this.getMessage("61401");
	}
	
	@Override
	public String oracleSubHeader(){
		return this.getMessage("61402");
	}
	
	@Override
	public String oracleJdbcDir(){
		return this.getMessage("61403");
	}
	
	@Override
	public String oracleBtnBrowse(){
		return this.getMessage("61404");
	}
	
	@Override
	public String oracleJdbcDirHelp(){
		return this.getMessage("61450");
	}
	
	@Override
	public String syBaseTitle(){
		return this.getMessage("61501");
	}
	
	@Override
	public String syBaseSubHeader(){
		return this.getMessage("61502");
	}
	
	@Override
	public String syBaseJdbcDir(){
		return this.getMessage("61503");
	}
	
	@Override
	public String syBaseBtnBrowse(){
		return this.getMessage("61504");
	}
	
	@Override
	public String syBaseJdbcDirHelp(){
		return this.getMessage("61550");
	}
		
	/**
	 * Empty argument list for 61601.
	 */
	@Override
	public String db2ZOSTitle(){
		return this.getMessage("61601");
	}
	
	@Override
	public String db2ZOSSubHeader(){
		return this.getMessage("61602");
	}
	
	@Override
	public String db2ZOSDrvType(){
		return this.getMessage("61603");
	}
	
	@Override
	public String db2ZOSDrvDir(){
		return this.getMessage("61604");
	}
	
	@Override
	public String db2ZOSEnvVar(){
		return this.getMessage("61605");
	}
	
	@Override
	public String db2ZOSLibPath(){
		return this.getMessage("61606");
	}
	
	@Override
	public String db2ZOSStepLib(){
		return this.getMessage("61607");
	}
	
	@Override
	public String db2ZOSDb2SqlProperties(){
		return this.getMessage("61608");
	}
	
	@Override
	public String db2ZOSProcLib(){
		return this.getMessage("61609");
	}
	
	@Override
	public String db2ZOSBtnBrowse(){
		return this.getMessage("61610");
	}
	
	@Override
	public String db2ZOSDrvTypeHelp(){
		return this.getMessage("61650");
	}
	
	@Override
	public String db2ZOSDrvDirHelp(){
		return this.getMessage("61651");
	}
	
	@Override
	public String db2ZOSLibPathHelp(){
		return this.getMessage("61652");
	}
	
	@Override
	public String db2ZOSStepLibHelp(){
		return this.getMessage("61653");
	}
	
	@Override
	public String db2ZOSDb2SqlPropertiesHelp(){
		return this.getMessage("61654");
	}
	
	@Override
	public String db2ZOSProcLibHelp(){
		return this.getMessage("61655");
	}
	
	/**
	 * No inserts for 61701.
	 */
	@Override
	public String udbTitle(){
		return this.getMessage("61701");
	}
	
	@Override
	public String udbSubHeader(){
		return this.getMessage("61702");
	}
	
	@Override
	public String udbDrvDir(){
		return this.getMessage("61703");
	}
		
	@Override
	public String udbLibPath(){
		return this.getMessage("61704");
	}
	
	@Override
	public String udbInstance(){
		return this.getMessage("61705");
	}
	
	@Override
	public String udbBtnBrowse(){
		return this.getMessage("61706");
	}
		
	@Override
	public String udbDrvDirHelp(){
		return this.getMessage("61750");
	}
	
	@Override
	public String udbLibPathHelp(){
		return this.getMessage("61751");
	}
	
	@Override
	public String udbInstanceHelp(){
		return this.getMessage("61752");
	}
	
	/**
	 * Empty argument list for 61801.
	 */
	@Override
	public String dbmsServerTitle(){
		return this.getMessage("61801");
	}
	
	@Override
	public String dbmsServerSubHeader(){
		return this.getMessage("61802");
	}
	
	@Override
	public String dbmsServerAdd(){
		return this.getMessage("61803");
	}
	
	@Override
	public String dbmsServerEdit(){
		return this.getMessage("61804");
	}
	
	@Override
	public String dbmsServerDelete(){
		return this.getMessage("61805");
	}
	
	@Override
	public String dbmsServerAddHelp(){
		return this.getMessage("61850");
	}
	
	@Override
	public String dbmsServerEditHelp(){
		return this.getMessage("61851");
	}
	
	@Override
	public String dbmsServerDeleteHelp(){
		return this.getMessage("61852");
	}
	
	@Override
	public String dbmsServerListHelp(){
		return this.getMessage("61853");
	}

	/**
	 * No inserts for 61901.
	 */
	@Override
	public String oracle9ITitle(){
		return this.getMessage("61901");
	}
	
	@Override
	public String oracle9ISubHeader(){
		return this.getMessage("61902");
	}
	
	@Override
	public String oracle9ISid(){
		return this.getMessage("61903");
	}
	
	@Override
	public String oracle9IArchivedLog(){
		return this.getMessage("61904");
	}
	
	@Override
	public String oracle9IIgnoreLogCorruption(){
		return this.getMessage("61905");
	}
	
	@Override
	public String oracle9ITreatArchiveLog(){
		return this.getMessage("61906");
	}
	
	@Override
	public String oracle9IRetainFiles(){
		return this.getMessage("61907");
	}
	
	@Override
	public String oracle9IDeleteFilesPrimary(){
		return this.getMessage("61908");
	}
	
	@Override
	public String oracle9IDeleteAllFiles(){
		return this.getMessage("61909");
	}
	
	@Override
	public String oracle9IBackup(){
		return this.getMessage("61910");
	}
	
	@Override
	public String oracle9ISidHelp(){
		return this.getMessage("61950");
	}
	
	@Override
	public String oracle9IIgnoreLogCorruptionHelp(){
		return this.getMessage("61951");
	}
	
	@Override
	public String oracle9IRetainFilesHelp(){
		return this.getMessage("61952");
	}

	@Override
	public String oracle9IDeleteFilesPrimaryHelp(){
		return this.getMessage("61953");
	}
	
	@Override
	public String oracle9IDeleteAllFilesHelp(){
		return this.getMessage("61954");
	}
	
	@Override
	public String oracle9IBackupHelp(){
		return this.getMessage("61955");
	}

	/**
	 * Empty argument list for 62001.
	 */
	@Override
	public String summaryTitle(){
		return this.getMessage("62001");
	}
	
	@Override
	public String summarySubHeader(){
		return this.getMessage("62002");
	}
	
	@Override	
	public String installResultTitle(){
		return this.getMessage("62101");
	}

	@Override
	public String installResultSubHeader(){
		return this.getMessage("62102");
	}
	
	@Override
	public String upgradeTitle(){
		return this.getMessage("62201");
	}
	
	/**
	 * Forwards the array for 62202.
	 */
	@Override
	public String upgradeSubHeaderVer(Object[] subheaderArgs){
		return this.getMessage("62202", subheaderArgs);
	}
	
	@Override
	public String upgradeSubHeaderNover(Object[] subheaderArgs){
		return this.getMessage("62203", subheaderArgs);
	}
	
	@Override
	public String upgradeModes(){
		return this.getMessage("62204");
	}
	
	/**
	 * Upgrade details in the array fill 62205.
	 */
	@Override
	public String upgradeModeUpgrade(Object[] upgradeArgs){
		return this.getMessage("62205", upgradeArgs);
	}
	
	@Override
	public String upgradeModeRemove(){
		return this.getMessage("62206");
	}
	
	@Override
	public String upgradeModeUpgradeHelp(){
		return this.getMessage("62250");
	}
	
	@Override
	public String upgradeModeRemoveHelp(){
		return this.getMessage("62251");
	}
	
	/**
	 * No inserts for 62301.
	 */
	@Override
	public String removeInstallTitle(){
		return this.getMessage("62301");
	}
	
	@Override
	public String removeInstallSubHeader(){
		return this.getMessage("62302");
	}
	
	@Override
	public String removeInstallOptions(){
		return this.getMessage("62303");
	}
	
	@Override
	public String removeInstallAllFiles(){
		return this.getMessage("62304");
	}
	
	@Override
	public String removeInstallInstalledFiles(){
		return this.getMessage("62305");
	}
	
	@Override
	public String removeInstallAllFilesHelp(){
		return this.getMessage("62350");
	}
	
	@Override
	public String removeInstallInstalledFilesHelp(){
		return this.getMessage("62351");
	}
	
	@Override
	public String reConfigTitle(){
		return this.getMessage("62401");
	}
	
	/**
	 * Forwards the array for 62402.
	 */
	@Override
	public String reConfigSubHeader(Object[] args){
		return this.getMessage("62402", args);
	}
	
	@Override
	public String reConfigModifyOptions(){
		return this.getMessage("62403");
	}
	
	@Override
	public String reConfigModify(){
		return this.getMessage("62404");
	}
	
	@Override
	public String reConfigRepair(){
		return this.getMessage("62405");
	}
	
	@Override
	public String reConfigRemove(){
		return this.getMessage("62406");
	}
	
	@Override
	public String reConfigModifyHelp(){
		return this.getMessage("62450");
	}
	
	@Override
	public String reConfigRepairHelp(){
		return this.getMessage("62451");
	}
	
	@Override
	public String reConfigRemoveHelp(){
		return this.getMessage("62452");
	}
	
	/*
	 * ErrorMessages
	 * 
	 * msgId >= 65100
	 */
		
	@Override
	public String licNotAgreed(){
		// Empty argument list for 65101.
		return this.getMessage("65101");
	}
	
	@Override	
	public String hostNoHostName(){
		return this.getMessage("65201");
	}
	
	@Override	
	public String hostNoRemoteUser(){
		return this.getMessage("65202");
	}
	
	@Override
	public String instDirNoPath(){
		return this.getMessage("65301");
	}
		
	@Override
	public String javaDirNoPath(){
		return this.getMessage("65401");
	}

	@Override
	public String compNoCompsSelected(){
		return this.getMessage("65501");
	}
	
	/**
	 * No inserts for 65701.
	 */
	@Override
	public String listenerNoPort(){
		return this.getMessage("65701");
	}
	
	@Override
	public String memNoMinMem(){
		return this.getMessage("65801");
	}
	
	@Override
	public String memNoMaxMem(){
		return this.getMessage("65802");
	}
	
	@Override
	public String memNoMaxMemAs400(){
		return this.getMessage("65803");
	}
	
	/**
	 * Empty argument list for 65804.
	 */
	@Override	
	public String memMinGrtMemAs400(){
		return this.getMessage("65804");
	}
	
	@Override	
	public String dtaStgSvrDirNoPath(){
		return this.getMessage("65901");
	}
	
	@Override	
	public String cmdLibNoPath(){
		return this.getMessage("66001");
	}
	
	@Override	
	public String djRepNoPath(){
		return this.getMessage("66002");
	}
	
	@Override	
	public String oracleJdbcDirNoPath(){
		return this.getMessage("66101");
	}
	
	@Override	
	public String noOracleSid(){
		return this.getMessage("66102");
	}
	
	@Override	
	public String noPrefixSpecified(){
		return this.getMessage("66103");
	}
	
	@Override	
	public String informixJdbcDirNoPath(){
		return this.getMessage("66201");
	}
	
	@Override	
	public String syBaseJdbcDirNoPath(){
		return this.getMessage("66301");
	}
	
	@Override	
	public String udbJdbcDirNoPath(){
		return this.getMessage("66401");
	}
	
	@Override	
	public String udbLibraryDirNoPath(){
		return this.getMessage("66402");
	}
	
	/**
	 * No inserts for 66403.
	 */
	@Override	
	public String udbInstReqD(){
		return this.getMessage("66403");
	}
	
	@Override	
	public String mvsJdbcDirNoPath(){
		return this.getMessage("66501");
	}
	
	@Override	
	public String mvsLibNoPath(){
		return this.getMessage("66502");
	}
	
	@Override	
	public String mvsStepLibNoPath(){
		return this.getMessage("66503");
	}
	
	/*
	 * Connection Exception Messages
	 * 
	 * msgId >= 69001
	 */
	
	@Override
	public String ikUnknownLocalHost(){
		// Empty argument list for 69001.
		return this.getMessage("69001");
	}
	
	/*
	 * Misc Info Messages
	 * 
	 * msgId >= 60011
	 */
	
	@Override
	public String misDecoratedDoubleLineSeparator(){
		// Separator text comes back unchanged unless it contains quotes or braces.
		return this.getMessage("60011");
	}
	
	@Override
	public String misDataBaseOptions(){
		return this.getMessage("60012");
	}
	
	@Override
	public String misDecoratedSingleLineSeparator(){
		return this.getMessage("60013");
	}
	
	@Override
	public String misJdbcDrvDir(){
		return this.getMessage("60014");
	}
	
	@Override
	public String misLibPath(){
		return this.getMessage("60015");
	}
	
	/**
	 * No inserts for 32011.
	 */
	@Override
	public String capEnabledOrQueNonEmp(){
		return this.getMessage("32011");
	}
	
	/**
	 * Empty argument list for 32071.
	 */
	@Override
	public String kakfkaStagingWriterCreated(){
		return this.getMessage("32071");
	}
	
	@Override
	public String kafkaStagingWriterDestroyed(){
		return this.getMessage("32072");
	}
	
	@Override
	public String kakfaProducerInitialised(){
		return this.getMessage("32073");
	}
	
	@Override
	public String kakfaProducerDestroyed(){
		return this.getMessage("32074");
	}
	
	/**
	 * The single String is wrapped into a one-element array by varargs, so topicName fills {0}; a
	 * null name prints null.
	 */
	@Override
	public String kafkaStagingTopicCreated(String topicName){
		return this.getMessage("32075", topicName);
	}
	
	@Override
	public String kafkaStagingAllTopicCreated(){
		return this.getMessage("32076");
	}
	
	@Override
	public String kafkaStagingTopicAlreadyPresent(){
		return this.getMessage("32077");
	}
	
	/**
	 * The int is autoboxed to Integer, so 12000 prints as 12,000 under an English default format
	 * locale and 0 prints as 0.
	 */
	@Override
	public String countKafkaProperties(int sizeofProperties){
		return this.getMessage("32078", sizeofProperties);
	}
	
	/**
	 * A single String wrapped by varargs fills {0}.
	 */
	@Override
	public String kafkaStagingEnabled(String kafkaStageProvided){
		return this.getMessage("32079", kafkaStageProvided);
	}
	
	/**
	 * The parameter is a String despite its name; it is wrapped and inserted as text.
	 */
	@Override
	public String kafkaStagingPropertyFileNotFound(String exception){
		return this.getMessage("32080", exception);
	}
	
	@Override
	public String kafkaStagingRequested(){
		return this.getMessage("32081");
	}
	
	/**
	 * Both ints are autoboxed and fill {0} and {1}. For example, 1048576 and 4 print as 1,048,576
	 * and 4.
	 */
	@Override
	public String dataRowPayloadSplit(int totalDataSize, int numberOfSegments){
		return this.getMessage("32082", totalDataSize, numberOfSegments);
	}

  /**
   * Two-space indentation below is layout only; each accessor still passes one fixed key to
   * getMessage.
   */
  @Override
  public String AcquiredLock() {
    return getMessage("03567");
  }

  @Override
  public String RequestLock() {
    return getMessage("03566");
  }

  /**
   * Forwards the array for 03509.
   */
  @Override
  public String alertRegRequestStatus(Object[] inArgList) {
    return getMessage("03509", inArgList);
  }

  @Override
  public String alertRegTableStatus(Object[] inArgList) {
    return getMessage("03507", inArgList);
  }

  @Override
  public String alterDataCapture(Object[] inArgList) {
    return getMessage("03564", inArgList);
  }

  /**
   * Bound values in the array fill 01537 positionally.
   */
  @Override
  public String applierBindingValues(Object[] inserts) {
    return getMessage("01537", inserts);
  }

  @Override
  public String applierCopyTimingLabel(Object[] inserts) {
    return getMessage("01558", inserts);
  }

  @Override
  public String applierDebugRow(Object[] inserts) {
    return getMessage("01505", inserts);
  }

  @Override
  public String applierReSyncReInitChg(Object[] inserts) {
    return getMessage("01545", inserts);
  }

  /**
   * No inserts for 01570.
   */
  @Override
  public String applyContinuing() {
    return getMessage("01570");
  }

  @Override
  public String applySyncContinue(Object[] inserts) {
    return getMessage("01547", inserts);
  }

  @Override
  public String batchingNotSupported() {
    return getMessage("01538");
  }

  @Override
  public String blockCaptureFailed(Object[] inArgList) {
    return getMessage("08575", inArgList);
  }

  /**
   * Empty argument list for 01588.
   */
  @Override
  public String bundleRollBackSuccess() {
    return getMessage("01588");
  }

  @Override
  public String catInvalidObjectType(Object[] inArgList) {
    return getMessage("08547", inArgList);
  }

  @Override
  public String catInvalidOwnerType(Object[] inArgList) {
    return getMessage("08548", inArgList);
  }

  /**
   * No inserts for 08549.
   */
  @Override
  public String catNonUserTrigger() {
    return getMessage("08549");
  }

  @Override
  public String caughtException(Object[] args) {
    return getMessage("05020", args);
  }

  @Override
  public String changeApplyModeSyncInfo(Object[] inserts) {
    return getMessage("01548", inserts);
  }

  @Override
  public String chgTransAlreadyApplied(Object[] inserts) {
    return getMessage("01551", inserts);
  }

  /**
   * A class name String element prints verbatim.
   */
  @Override
  public String classNotFound(Object[] args) {
    return getMessage("05017", args);
  }

  @Override
  public String cleanupFailedRegistration() {
    return getMessage("03506");
  }

  @Override
  public String cliRequestNewModel(Object[] args) {
    return getMessage("04200", args);
  }

  @Override
  public String closeCachedStatement(Object[] inserts) {
    return getMessage("01584", inserts);
  }

  @Override
  public String closeTempApplierConn() {
    return getMessage("01543");
  }

  /**
   * Forwards the array for 01508.
   */
  @Override
  public String cnflDetectCollision(Object[] inserts) {
    return getMessage("01508", inserts);
  }

  @Override
  public String cnflDetectRequest(Object[] inserts) {
    return getMessage("01509", inserts);
  }

  @Override
  public String cnflDistKeys(Object[] inserts) {
    return getMessage("01510", inserts);
  }

  @Override
  public String cnflDistNewKeys(Object[] inserts) {
    return getMessage("01511", inserts);
  }

  @Override
  public String cnflExplanation(Object[] inserts) {
    return getMessage("01518", inserts);
  }

  @Override
  public String cnflNoKeyCollision(Object[] inserts) {
    return getMessage("01513", inserts);
  }

  /**
   * Row details fill 01526 in order.
   */
  @Override
  public String cnflNoTargetRowNew(Object[] inserts) {
    return getMessage("01526", inserts);
  }

  @Override
  public String cnflNoTargetRow(Object[] inserts) {
    return getMessage("01525", inserts);
  }

  @Override
  public String cnflSource1stShadDtls(Object[] inserts) {
    return getMessage("01519", inserts);
  }

  @Override
  public String cnflSourceNewValue(Object[] inserts) {
    return getMessage("01528", inserts);
  }

  @Override
  public String cnflSourceOldValue(Object[] inserts) {
    return getMessage("01527", inserts);
  }

  @Override
  public String cnflSourceShadDtls(Object[] inserts) {
    return getMessage("01520", inserts);
  }

  @Override
  public String cnflSourceWonNew(Object[] inserts) {
    return getMessage("01515", inserts);
  }

  @Override
  public String cnflSourceWon(Object[] inserts) {
    return getMessage("01514", inserts);
  }

  @Override
  public String cnflTargetNewValue(Object[] inserts) {
    return getMessage("01530", inserts);
  }

  @Override
  public String cnflTargetNoShadNew(Object[] inserts) {
    return getMessage("01523", inserts);
  }

  @Override
  public String cnflTargetNoShad(Object[] inserts) {
    return getMessage("01521", inserts);
  }

  @Override
  public String cnflTargetOldValue(Object[] inserts) {
    return getMessage("01529", inserts);
  }

  @Override
  public String cnflTargetRowExistsNew(Object[] inserts) {
    return getMessage("01532", inserts);
  }

  @Override
  public String cnflTargetRowExists(Object[] inserts) {
    return getMessage("01531", inserts);
  }

  @Override
  public String cnflTargetShadNew(Object[] inserts) {
    return getMessage("01524", inserts);
  }

  @Override
  public String cnflTargetShad(Object[] inserts) {
    return getMessage("01522", inserts);
  }

  @Override
  public String cnflTargetWonNew(Object[] inserts) {
    return getMessage("01517", inserts);
  }

  @Override
  public String cnflTargetWon(Object[] inserts) {
    return getMessage("01516", inserts);
  }

  /**
   * A Date element formats in the short date-time style of the JVM default format locale.
   */
  @Override
  public String cnflTimeOfReport(Object[] inserts) {
    return getMessage("01571", inserts);
  }

  @Override
  public String collidedSqlStatement(Object[] inserts) {
    return getMessage("01572", inserts);
  }

  @Override
  public String collisionExplanation(Object[] inserts) {
    return getMessage("01492", inserts);
  }

  @Override
  public String collisionSummary(Object[] inserts) {
    return getMessage("01580", inserts);
  }

  @Override
  public String commitFailTrans(Object[] inserts) {
    return getMessage("01589", inserts);
  }

  @Override
  public String commitSuccessTrans(Object[] inserts) {
    return getMessage("01544", inserts);
  }

  @Override
  public String committingTransaction(Object[] inserts) {
    return getMessage("01501", inserts);
  }

  /**
   * Forwards the array for 02921.
   */
  @Override
  public String componentActiveChannelRestart(Object[] args) {
    return getMessage("02921", args);
  }

  @Override
  public String componentCancelRestart() {
    return getMessage("02923");
  }

  @Override
  public String componentCancelStatement(Object[] args) {
    return getMessage("02922", args);
  }

  @Override
  public String componentCaughtThrowable(Object[] args) {
    return getMessage("02924", args);
  }

  @Override
  public String componentConfigError(Object[] args) {
    return getMessage("02927", args);
  }

  @Override
  public String componentConfigNotFound(Object[] args) {
    return getMessage("02926", args);
  }

  @Override
  public String componentConfigReadParm(Object[] args) {
    return getMessage("02928", args);
  }

  /**
   * A description element is inserted verbatim.
   */
  @Override
  public String componentDescription(Object[] args) {
    return getMessage("02905", args);
  }

  @Override
  public String componentDisablingInputChannel(Object[] args) {
    return getMessage("02915", args);
  }

  @Override
  public String componentDiscard(Object[] args) {
    return getMessage("04902", args);
  }

  @Override
  public String componentEnablingInputChannel(Object[] args) {
    return getMessage("02914", args);
  }

  @Override
  public String componentError(Object[] args) {
    return getMessage("02907", args);
  }

  @Override
  public String componentExecutingSql(Object[] args) {
    return getMessage("02909", args);
  }

  @Override
  public String componentGotShutdown(Object[] args) {
    return getMessage("02910", args);
  }

  @Override
  public String componentLoadConfig(Object[] args) {
    return getMessage("02925", args);
  }

  @Override
  public String componentName(Object[] args) {
    return getMessage("02904", args);
  }

  @Override
  public String componentNotifiedBrokenChannel(Object[] args) {
    return getMessage("02913", args);
  }

  @Override
  public String componentNotifiedRestoredChannel(Object[] args) {
    return getMessage("02912", args);
  }

  @Override
  public String componentNotifiedTerminatedChannel(Object[] args) {
    return getMessage("02919", args);
  }

  /**
   * An interval of Long 30000 prints as 30,000.
   */
  @Override
  public String componentRestartInterval(Object[] args) {
    return getMessage("02902", args);
  }

  @Override
  public String componentRestartReady(Object[] args) {
    return getMessage("04903", args);
  }

  @Override
  public String componentRetrySuccessful() {
    return getMessage("02918");
  }

  @Override
  public String componentRowCount(Object[] args) {
    return getMessage("02908", args);
  }

  @Override
  public String componentRunning(Object[] args) {
    return getMessage("02900", args);
  }

  @Override
  public String componentSendDataViaPath(Object[] args) {
    return getMessage("02916", args);
  }

  /**
   * Empty argument list for 04906.
   */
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
  public String componentStarting(Object[] args) {
    return getMessage("02903", args);
  }

  @Override
  public String componentState(Object[] args) {
    return getMessage("02906", args);
  }

  @Override
  public String componentStopped(Object[] args) {
    return getMessage("02911", args);
  }

  @Override
  public String componentStuck(Object[] args) {
    return getMessage("04904", args);
  }

  @Override
  public String componentTerminatingInputChannel(Object[] args) {
    return getMessage("02920", args);
  }

  /**
   * No inserts for 02917.
   */
  @Override
  public String componentTimeoutInsRowInPipe() {
    return getMessage("02917");
  }

  @Override
  public String connectToDBMSCatalogContext(Object[] inArgList) {
    return getMessage("03520", inArgList);
  }

  @Override
  public String connectToDBMS(Object[] inArgList) {
    return getMessage("03501", inArgList);
  }

  @Override
  public String connectedToDBMS(Object[] inArgList) {
    return getMessage("03521", inArgList);
  }

  /**
   * Empty argument list for 08536.
   */
  @Override
  public String connectionPropertySetupError() {
    return getMessage("08536");
  }

  @Override
  public String copyCommitAllTables() {
    return getMessage("01504");
  }

  @Override
  public String copyCommitEachTable() {
    return getMessage("01503");
  }

  @Override
  public String copyFbMessageSent(Object[] inserts) {
    return getMessage("01553", inserts);
  }

  @Override
  public String copyTableNotParticipate(Object[] inserts) {
    return getMessage("01566", inserts);
  }

  @Override
  public String couldNotRemoveFromPersistor() {
    return getMessage("05025");
  }

  @Override
  public String couldNotWriteToPersistor(Object[] args) {
    return getMessage("05026", args);
  }

  /**
   * No inserts for 03402.
   */
  @Override
  public String cpCompPropsFile() {
    return getMessage("03402");
  }

  @Override
  public String createReplPackage(Object[] inArgList) {
    return getMessage("03562", inArgList);
  }

  @Override
  public String createReplicationLogGroups(Object[] inArgList) {
    return getMessage("03565", inArgList);
  }

  @Override
  public String createReplicationTriggers(Object[] inArgList) {
    return getMessage("03561", inArgList);
  }

  @Override
  public String createShadowTrigger() {
    return getMessage("03563");
  }

  @Override
  public String createShadowUpdateProc(Object[] inArgList) {
    return getMessage("03560", inArgList);
  }

  /**
   * Server details fill 02554.
   */
  @Override
  public String cslCdcConnectingToServer(Object[] args) {
    return getMessage("02554", args);
  }

  @Override
  public String cslCdcDisconnectingFromServer(Object[] args) {
    return getMessage("02555", args);
  }

  @Override
  public String cslLoadedCaptureInfo(Object[] args) {
    return getMessage("02552", args);
  }

  @Override
  public String cslLostConnection(Object[] args) {
    return getMessage("02553", args);
  }

  @Override
  public String currentOperation(Object[] inArgList) {
    return getMessage("03518", inArgList);
  }

  @Override
  public String databaseError(Object[] inArgList) {
    return getMessage("08515", inArgList);
  }

  @Override
  public String dbmsConnectError(Object[] inArgList) {
    return getMessage("08500", inArgList);
  }

  @Override
  public String dbmsDisconnectError() {
    return getMessage("08506");
  }

  /**
   * An ordinary accessor named delete; it forwards the array for 01535.
   */
  @Override
  public String delete(Object[] inserts) {
    return getMessage("01535", inserts);
  }

  @Override
  public String deletedErrorTran(Object[] inserts) {
    return getMessage("01582", inserts);
  }

  @Override
  public String deregisterBeforeRegister(Object[] inArgList) {
    return getMessage("03503", inArgList);
  }

  @Override
  public String deregisterTableWithoutRpRel() {
    return getMessage("03558");
  }

  @Override
  public String deregisterUnregisteredTable(Object[] inArgList) {
    return getMessage("03555", inArgList);
  }

  @Override
  public String deregistrationFailed(Object[] inArgList) {
    return getMessage("08503", inArgList);
  }

  @Override
  public String detectTargetShadRowTsGreater(Object[] inserts) {
    return getMessage("01569", inserts);
  }

  /**
   * Empty argument list for 01577.
   */
  @Override
  public String disableBatching() {
    return getMessage("01577");
  }

  @Override
  public String disableChannelMaxAttempt(Object[] inserts) {
    return getMessage("01557", inserts);
  }

  @Override
  public String disableParseIllegal(Object[] inArgList) {
    return getMessage("08563", inArgList);
  }

  @Override
  public String disablingChannelPipeFilling(Object[] inserts) {
    return getMessage("01500", inserts);
  }

  @Override
  public String disablingChannelUnCachedRows() {
    return getMessage("01499");
  }

  @Override
  public String disconnectInactivity(Object[] inArgList) {
    return getMessage("03500", inArgList);
  }

  /**
   * Forwards the array for 04301.
   */
  @Override
  public String displayNoShadowSqlRow(Object[] args) {
    return getMessage("04301", args);
  }

  @Override
  public String displayShadowSqlRow(Object[] args) {
    return getMessage("04300", args);
  }

  @Override
  public String dropLogGroupError(Object[] inArgList) {
    return getMessage("08572", inArgList);
  }

  @Override
  public String dropObjectError(Object[] inArgList) {
    return getMessage("08527", inArgList);
  }

  @Override
  public String dropTriggerError(Object[] inArgList) {
    return getMessage("08516", inArgList);
  }

  @Override
  public String droppingLogGroup(Object[] inArgList) {
    return getMessage("08571", inArgList);
  }

  @Override
  public String droppingReplicationTriggers(Object[] inArgList) {
    return getMessage("03553", inArgList);
  }

  /**
   * A stage name element fills 01700.
   */
  @Override
  public String dsConnectedToStage(Object[] stageName) {
    return getMessage("01700", stageName);
  }

  @Override
  public String dsConnectingPort(Object[] portName) {
    return getMessage("01702", portName);
  }

  @Override
  public String dsExecutingCmd(Object[] fileToExecute) {
    return getMessage("01707", fileToExecute);
  }

  /**
   * No inserts for 01708.
   */
  @Override
  public String dsJavaExecutor() {
    return getMessage("01708");
  }

  @Override
  public String dsJobStatusOutput(Object[] jobName) {
    return getMessage("01704", jobName);
  }

  @Override
  public String dsJobSubmittedOK(Object[] jobId) {
    return getMessage("01706", jobId);
  }

  @Override
  public String dsScriptExecutor(Object[] cmdToExecute) {
    return getMessage("01705", cmdToExecute);
  }

  @Override
  public String dsStartingDsJob(Object[] jobName) {
    return getMessage("01701", jobName);
  }

  @Override
  public String dsStartingDsJobWithParams(Object[] paramsAndValues) {
    return getMessage("01703", paramsAndValues);
  }

  /**
   * A line of process output passed as a String keeps any braces or quotes, since arguments are
   * not reparsed.
   */
  @Override
  public String dsStdOut(Object[] line) {
    return getMessage("01709", line);
  }

  @Override
  public String dumpOutOpenError(Object[] inArgList) {
    return getMessage("08505", inArgList);
  }

  @Override
  public String duplicateComponent(Object[] args) {
    return getMessage("04907", args);
  }

  @Override
  public String duplicateInPersistorFile(Object[] args) {
    return getMessage("05024", args);
  }

  @Override
  public String enableBatching() {
    return getMessage("01578");
  }

  /**
   * Forwards the array for 08560.
   */
  @Override
  public String errorAtOrNear(Object[] inArgList) {
    return getMessage("08560", inArgList);
  }

  @Override
  public String errorFromListener(Object[] args) {
    return getMessage("05014", args);
  }

  @Override
  public String executingSqlStatement(Object[] args) {
    return getMessage("04302", args);
  }

  @Override
  public String extractEmbedTextError(Object[] inArgList) {
    return getMessage("08554", inArgList);
  }

  @Override
  public String extractErrorNonRepTrigger() {
    return getMessage("08544");
  }

  @Override
  public String extractFromUserTrigger() {
    return getMessage("08552");
  }

  /**
   * Statement text in the array is inserted literally.
   */
  @Override
  public String failedBatchStatement(Object[] inserts) {
    return getMessage("01579", inserts);
  }

  @Override
  public String failedIo(Object[] args) {
    return getMessage("05012", args);
  }

  @Override
  public String fbHwmMessageSent(Object[] inserts) {
    return getMessage("01552", inserts);
  }

  @Override
  public String fileHwmNoHwmFiles(Object[] inserts) {
    return getMessage("01568", inserts);
  }

  @Override
  public String fileHwmViFormat(Object[] inserts) {
    return getMessage("01576", inserts);
  }

  @Override
  public String fileNotFound(Object[] args) {
    return getMessage("05003", args);
  }

  @Override
  public String foundCollision(Object[] inserts) {
    return getMessage("01491", inserts);
  }

  @Override
  public String genEmbedTextError(Object[] inArgList) {
    return getMessage("08553", inArgList);
  }

  @Override
  public String genExprDetailedError(Object[] args) {
    return getMessage("05007", args);
  }

  /**
   * Empty argument list for 05018.
   */
  @Override
  public String handshakeProtocolError() {
    return getMessage("05018");
  }

  @Override
  public String hostNotInModel(Object[] args) {
    return getMessage("05027", args);
  }

  @Override
  public String hwmRowContents(Object[] inserts) {
    return getMessage("01556", inserts);
  }

  @Override
  public String incompleteRegCatalogError(Object[] inArgList) {
    return getMessage("08531", inArgList);
  }

  @Override
  public String insertCatalogEntryFail() {
    return getMessage("08546");
  }

  /**
   * An ordinary accessor named insert; it forwards the array for 01533.
   */
  @Override
  public String insert(Object[] inserts) {
    return getMessage("01533", inserts);
  }

  @Override
  public String invalidObjectTypeForDropError(Object[] inArgList) {
    return getMessage("08526", inArgList);
  }

  @Override
  public String invalidPortNumber(Object[] args) {
    return getMessage("05002", args);
  }

  @Override
  public String invalidRegCatalogDataError(Object[] inArgList) {
    return getMessage("08520", inArgList);
  }

  /**
   * No inserts for 08561.
   */
  @Override
  public String invalidSQL() {
    return getMessage("08561");
  }

  @Override
  public String invalidTableName(Object[] inArgList) {
    return getMessage("08543", inArgList);
  }

  @Override
  public String invalidTaskType(Object[] inArgList) {
    return getMessage("08550", inArgList);
  }

  /**
   * Empty argument list for 01606.
   */
  @Override
  public String ldAbortAllTables() {
    return getMessage("01606");
  }

  @Override
  public String ldAbortTable(Object[] tableAndColumnNames) {
    return getMessage("01605", tableAndColumnNames);
  }

  @Override
  public String ldEndOfRows(Object[] inserts) {
    return getMessage("01603", inserts);
  }

  @Override
  public String ldLoadInterrupted() {
    return getMessage("01607");
  }

  @Override
  public String ldLoadJobsDone() {
    return getMessage("01604");
  }

  @Override
  public String ldSubmitLoadJob(Object[] inserts) {
    return getMessage("01602", inserts);
  }

  @Override
  public String ldSubmitSegmentFileSize(Object[] inserts) {
    return getMessage("01600", inserts);
  }

  @Override
  public String ldSubmitSegmentRowCount(Object[] inserts) {
    return getMessage("01601", inserts);
  }

  /**
   * A return code of Integer -1 prints as -1.
   */
  @Override
  public String leJobEnded(Object[] rc) {
    return getMessage("01623", rc);
  }

  @Override
  public String leOutput(Object[] line) {
    return getMessage("01622", line);
  }

  @Override
  public String leRunning(Object[] className) {
    return getMessage("01619", className);
  }

  @Override
  public String leSubmittingJob(Object[] cmdLine) {
    return getMessage("01621", cmdLine);
  }

  @Override
  public String leTerminatingJob(Object[] killTimeoutSeconds) {
    return getMessage("01620", killTimeoutSeconds);
  }

  /**
   * Forwards the array for 03511.
   */
  @Override
  public String listTablesFailed(Object[] inArgList) {
    return getMessage("03511", inArgList);
  }

  @Override
  public String listTablesPendingCs(Object[] inArgList) {
    return getMessage("03505", inArgList);
  }

  @Override
  public String listTablesSucceeded(Object[] inArgList) {
    return getMessage("03510", inArgList);
  }

  @Override
  public String listenerPortMismatch(Object[] args) {
    return getMessage("05008", args);
  }

  @Override
  public String logBlobUpdate(Object[] inserts) {
    return getMessage("01555", inserts);
  }

  @Override
  public String logClobUpdate(Object[] inserts) {
    return getMessage("01554", inserts);
  }

  @Override
  public String logGroupsOnBaseTable(Object[] inArgList) {
    return getMessage("08570", inArgList);
  }

  /**
   * No inserts for 08574.
   */
  @Override
  public String longColumnTableAlwaysOn() {
    return getMessage("08574");
  }

  @Override
  public String markDeregisteredInSpiteOfErrors() {
    return getMessage("03557");
  }

  @Override
  public String maxCachedStatements(Object[] inserts) {
    return getMessage("01583", inserts);
  }

  /**
   * A memory figure as Long is grouped, so 8388608 becomes 8,388,608.
   */
  @Override
  public String memCushionLow(Object[] args) {
    return getMessage("05000", args);
  }

  @Override
  public String metabaseInconsistency(Object[] inArgList) {
    return getMessage("08507", inArgList);
  }

  @Override
  public String metabaseInfoMissing() {
    return getMessage("08508");
  }

  @Override
  public String missingReplLogGroupsError(Object[] inArgList) {
    return getMessage("08568", inArgList);
  }

  @Override
  public String missingReplTriggersError(Object[] inArgList) {
    return getMessage("08529", inArgList);
  }

  @Override
  public String missingRestoreLineError(Object[] inArgList) {
    return getMessage("08528", inArgList);
  }

  @Override
  public String modelLoadError(Object[] args) {
    return getMessage("05022", args);
  }

  @Override
  public String modelParseError(Object[] args) {
    return getMessage("05010", args);
  }

  @Override
  public String moreThanTwoIndexes(Object[] inserts) {
    return getMessage("01596", inserts);
  }

  /**
   * Empty argument list for 05218.
   */
  @Override
  public String mrActiveOtherClient() {
    return getMessage("05218");
  }

  @Override
  public String mrAllKernelsConnected() {
    return getMessage("00256");
  }

  @Override
  public String mrAllListenersConnected() {
    return getMessage("00255");
  }

  @Override
  public String mrAllRequestsInactive(Object[] inArgList) {
    return getMessage("05223", inArgList);
  }

  @Override
  public String mrBlockCaptureTimeout() {
    return getMessage("05229");
  }

  @Override
  public String mrCDCScanJobTimeout(Object[] inArgList) {
    return getMessage("05236", inArgList);
  }

  /**
   * Forwards the array for 00211.
   */
  @Override
  public String mrCaptureQueueEmpty(Object[] args) {
    return getMessage("00211", args);
  }

  @Override
  public String mrCaptureStateQueryError(Object[] inArgList) {
    return getMessage("05227", inArgList);
  }

  @Override
  public String mrChangeCaptureBlockFail(Object[] inArgList) {
    return getMessage("05206", inArgList);
  }

  @Override
  public String mrChangeCaptureBlocked(Object[] args) {
    return getMessage("00202", args);
  }

  @Override
  public String mrChangeCaptureReEnabled(Object[] args) {
    return getMessage("00203", args);
  }

  @Override
  public String mrClosedConnection(Object[] args) {
    return getMessage("00218", args);
  }

  @Override
  public String mrConnectFailed(Object[] inArgList) {
    return getMessage("05205", inArgList);
  }

  @Override
  public String mrConnected(Object[] args) {
    return getMessage("00217", args);
  }

  @Override
  public String mrConnecting(Object[] args) {
    return getMessage("00216", args);
  }

  @Override
  public String mrConnectingToListeners() {
    return getMessage("00254");
  }

  /**
   * No inserts for 05211.
   */
  @Override
  public String mrCopyStillActive() {
    return getMessage("05211");
  }

  @Override
  public String mrCsStarted(Object[] args) {
    return getMessage("00241", args);
  }

  @Override
  public String mrCsStopped(Object[] args) {
    return getMessage("00243", args);
  }

  @Override
  public String mrCurrentVersion(Object[] args) {
    return getMessage("00233", args);
  }

  @Override
  public String mrDeletingUnusedVersions() {
    return getMessage("00229");
  }

  @Override
  public String mrDeltaXMLParseError(Object[] inArgList) {
    return getMessage("05221", inArgList);
  }

  @Override
  public String mrDisableCaptureSuccess(Object[] args) {
    return getMessage("00221", args);
  }

  @Override
  public String mrDisableCaptureTimeout() {
    return getMessage("05214");
  }

  @Override
  public String mrDisablingCapture(Object[] args) {
    return getMessage("00220", args);
  }

  /**
   * Forwards the array for 05213.
   */
  @Override
  public String mrDisconnectError(Object[] inArgList) {
    return getMessage("05213", inArgList);
  }

  @Override
  public String mrDrainCaptureTimeout() {
    return getMessage("05230");
  }

  @Override
  public String mrDrainInterrupted(Object[] inArgList) {
    return getMessage("05233", inArgList);
  }

  @Override
  public String mrEnableCaptureFailed() {
    return getMessage("05234");
  }

  @Override
  public String mrEnableCaptureSuccess(Object[] args) {
    return getMessage("00224", args);
  }

  @Override
  public String mrEnablingCapture(Object[] args) {
    return getMessage("00223", args);
  }

  /**
   * Empty argument list for 05217.
   */
  @Override
  public String mrFatalError() {
    return getMessage("05217");
  }

  @Override
  public String mrFileCleanupFail(Object[] inArgList) {
    return getMessage("05216", inArgList);
  }

  @Override
  public String mrFullRefreshUsed() {
    return getMessage("00230");
  }

  @Override
  public String mrHostDropped(Object[] args) {
    return getMessage("00226", args);
  }

  @Override
  public String mrIncorrectXMLVersion(Object[] inArgList) {
    return getMessage("05222", inArgList);
  }

  @Override
  public String mrIncrementationRefreshUsed() {
    return getMessage("00231");
  }

  @Override
  public String mrInvalidRefreshArg(Object[] inArgList) {
    return getMessage("05201", inArgList);
  }

  @Override
  public String mrInvalidRefreshTransition(Object[] inArgList) {
    return getMessage("05202", inArgList);
  }

  @Override
  public String mrKernelUptoLatest(Object[] args) {
    return getMessage("00200", args);
  }

  @Override
  public String mrMetabaseCreateFail(Object[] inArgList) {
    return getMessage("05219", inArgList);
  }

  @Override
  public String mrMirrorTableMissingInModel(Object[] inArgList) {
    return getMessage("05232", inArgList);
  }

  @Override
  public String mrModelRefreshHasFailed() {
    return getMessage("00257");
  }

  @Override
  public String mrModelSuccessfullyUpdated() {
    return getMessage("00251");
  }

  @Override
  public String mrModelUpdateAborted() {
    return getMessage("00253");
  }

  /**
   * Takes one String, wrapped by varargs into a single-element array, so inText fills {0}.
   */
  @Override
  public String mrModelUpdateFailed(String inText) {
    return getMessage("00252", inText);
  }

  @Override
  public String mrModelVersionOutOfSync(Object[] inArgList) {
    return getMessage("05235", inArgList);
  }

  @Override
  public String mrMsgFromServer(Object[] inArgList) {
    return getMessage("05207", inArgList);
  }

  @Override
  public String mrNewServer(Object[] args) {
    return getMessage("00232", args);
  }

  @Override
  public String mrNewestVersion(Object[] args) {
    return getMessage("00234", args);
  }

  /**
   * No inserts for 00225.
   */
  @Override
  public String mrNoRequestConflict() {
    return getMessage("00225");
  }

  @Override
  public String mrProcessingStage(Object[] args) {
    return getMessage("00219", args);
  }

  @Override
  public String mrQueueDrained(Object[] args) {
    return getMessage("00239", args);
  }

  @Override
  public String mrQueueNotEmptyOK(Object[] args) {
    return getMessage("00207", args);
  }

  @Override
  public String mrQueueNotEmpty(Object[] inArgList) {
    return getMessage("05209", inArgList);
  }

  @Override
  public String mrQueuesNotDrained(Object[] inArgList) {
    return getMessage("05225", inArgList);
  }

  @Override
  public String mrReactivatingRequests() {
    return getMessage("00206");
  }

  @Override
  public String mrRefreshEnded() {
    return getMessage("00236");
  }

  @Override
  public String mrRefreshFailDetails(Object[] inArgList) {
    return getMessage("05203", inArgList);
  }

  @Override
  public String mrRefreshStageFail(Object[] inArgList) {
    return getMessage("05204", inArgList);
  }

  @Override
  public String mrRefreshStageSuccess(Object[] args) {
    return getMessage("00201", args);
  }

  /**
   * Empty argument list for 00235.
   */
  @Override
  public String mrRefreshStarted() {
    return getMessage("00235");
  }

  @Override
  public String mrReloadCaptureState() {
    return getMessage("00222");
  }

  @Override
  public String mrReplServerCount(Object[] args) {
    return getMessage("00210", args);
  }

  @Override
  public String mrReplStillActive() {
    return getMessage("05212");
  }

  @Override
  public String mrRequestConflict(Object[] inArgList) {
    return getMessage("05215", inArgList);
  }

  @Override
  public String mrRequestEnded(Object[] args) {
    return getMessage("00212", args);
  }

  @Override
  public String mrRequestInactiveOrEnded(Object[] args) {
    return getMessage("00227", args);
  }

  @Override
  public String mrRequestNotInModel(Object[] args) {
    return getMessage("00228", args);
  }

  @Override
  public String mrRequestRestartFail(Object[] inArgList) {
    return getMessage("05208", inArgList);
  }

  @Override
  public String mrRequestSaved(Object[] args) {
    return getMessage("00205", args);
  }

  @Override
  public String mrRequestStarted(Object[] args) {
    return getMessage("00209", args);
  }

  @Override
  public String mrRequestsStillInQueues(Object[] inArgList) {
    return getMessage("00245", inArgList);
  }

  @Override
  public String mrRequestsToDrain(Object[] args) {
    return getMessage("00244", args);
  }

  /**
   * Forwards the array for 05238.
   */
  @Override
  public String mrRollbackAgentShutDownConnectionFailed(Object[] inArgList) {
    return getMessage("05238", inArgList);
  }

  @Override
  public String mrRollbackAgentShutDownFailed(Object[] inArgList) {
    return getMessage("05237", inArgList);
  }

  @Override
  public String mrSQL(Object[] args) {
    return getMessage("00237", args);
  }

  @Override
  public String mrSavingActiveRequests() {
    return getMessage("00204");
  }

  @Override
  public String mrShuttingDownRBA(Object[] inArgList) {
    return getMessage("00258", inArgList);
  }

  @Override
  public String mrSkipRequestWithDelfiles(Object[] inArgList) {
    return getMessage("00246", inArgList);
  }

  @Override
  public String mrSomeRequestsInactive(Object[] inArgList) {
    return getMessage("05224", inArgList);
  }

  @Override
  public String mrStageTimeout(Object[] inArgList) {
    return getMessage("05200", inArgList);
  }

  @Override
  public String mrStartingCS(Object[] args) {
    return getMessage("00240", args);
  }

  @Override
  public String mrStartingRequest(Object[] args) {
    return getMessage("00208", args);
  }

  @Override
  public String mrStillWaitingForDrain(Object[] inArgList) {
    return getMessage("00248", inArgList);
  }

  @Override
  public String mrStillWaitingForScanJob(Object[] inArgList) {
    return getMessage("00250", inArgList);
  }

  @Override
  public String mrStoppingCs(Object[] args) {
    return getMessage("00242", args);
  }

  @Override
  public String mrStoppingRequest(Object[] args) {
    return getMessage("00215", args);
  }

  @Override
  public String mrTableMissingInModel(Object[] inArgList) {
    return getMessage("05231", inArgList);
  }

  /**
   * No inserts for 05226.
   */
  @Override
  public String mrTimeoutCsShutdown() {
    return getMessage("05226");
  }

  @Override
  public String mrTimeoutRequestEndWait(Object[] args) {
    return getMessage("00213", args);
  }

  @Override
  public String mrUnableGetQueueSize(Object[] inArgList) {
    return getMessage("05210", inArgList);
  }

  @Override
  public String mrUnusableDeltaXML(Object[] inArgList) {
    return getMessage("05220", inArgList);
  }

  @Override
  public String mrWaitForDrain(Object[] inArgList) {
    return getMessage("00247", inArgList);
  }

  @Override
  public String mrWaitForScanJob(Object[] inArgList) {
    return getMessage("00249", inArgList);
  }

  @Override
  public String mrWaitQueueDrain(Object[] args) {
    return getMessage("00238", args);
  }

  @Override
  public String mrWaitingRequestEnd(Object[] args) {
    return getMessage("00214", args);
  }

  /**
   * Empty argument list for 01831.
   */
  @Override
  public String msldBulkCopyNotChanged() {
    return getMessage("01831");
  }

  @Override
  public String msldBulkCopyNotReset() {
    return getMessage("01830");
  }

  @Override
  public String msldCheckingDataFile(Object[] fileName) {
    return getMessage("01812", fileName);
  }

  @Override
  public String msldCheckingOpenFiles() {
    return getMessage("01810");
  }

  @Override
  public String msldCheckingTable(Object[] tableName) {
    return getMessage("01811", tableName);
  }

  @Override
  public String msldCloseDataFile(Object[] fileName) {
    return getMessage("01819", fileName);
  }

  @Override
  public String msldConnectionError(Object[] name) {
    return getMessage("01839", name);
  }

  @Override
  public String msldCreatedControlFile(Object[] tableName) {
    return getMessage("01818", tableName);
  }

  @Override
  public String msldCreatingControlFile(Object[] fileName) {
    return getMessage("01817", fileName);
  }

  @Override
  public String msldDataBaseConnection(Object[] url) {
    return getMessage("01824", url);
  }

  /**
   * No inserts for 01825.
   */
  @Override
  public String msldDataBaseDisconnected() {
    return getMessage("01825");
  }

  @Override
  public String msldDatabaseNotProcessed() {
    return getMessage("01833");
  }

  /**
   * Value and database name fill {0} and {1} in that array order.
   */
  @Override
  public String msldDatabaseOptionFlags(Object[] valueAndDatabaseName) {
    return getMessage("01834", valueAndDatabaseName);
  }

  @Override
  public String msldDatabaseProcessed(Object[] countr) {
    return getMessage("01832", countr);
  }

  @Override
  public String msldDeleteDataFileFailed(Object[] fileName) {
    return getMessage("01821", fileName);
  }

  @Override
  public String msldDeleteDataFile(Object[] fileName) {
    return getMessage("01820", fileName);
  }

  @Override
  public String msldDriverVersion(Object[] driverProps) {
    return getMessage("01840", driverProps);
  }

  @Override
  public String msldDroppingIndexes(Object[] nodeName) {
    return getMessage("01845", nodeName);
  }

  @Override
  public String msldEvaluatingDatabase(Object[] nameAndMode) {
    return getMessage("01828", nameAndMode);
  }

  @Override
  public String msldExecutingDdl(Object[] name) {
    return getMessage("01841", name);
  }

  @Override
  public String msldExecutingSql(Object[] name) {
    return getMessage("01836", name);
  }

  @Override
  public String msldFileAlreadyDeleted(Object[] fileName) {
    return getMessage("01823", fileName);
  }

  @Override
  public String msldFileDeleted(Object[] fileName) {
    return getMessage("01822", fileName);
  }

  @Override
  public String msldInterruptedWaiting(Object[] url) {
    return getMessage("01838", url);
  }

  /**
   * Empty argument list for 01815.
   */
  @Override
  public String msldLargeBinaryError() {
    return getMessage("01815");
  }

  @Override
  public String msldLargeCharError(Object[] columnNameArray) {
    return getMessage("01816", columnNameArray);
  }

  @Override
  public String msldLoadAbort() {
    return getMessage("01802");
  }

  @Override
  public String msldLoadAbortTable(Object[] tableName) {
    return getMessage("01803", tableName);
  }

  @Override
  public String msldLoadClose() {
    return getMessage("01804");
  }

  @Override
  public String msldLoadContinuing() {
    return getMessage("01846");
  }

  @Override
  public String msldLoadInitialization() {
    return getMessage("01800");
  }

  /**
   * Table name, loaded rows, rejected rows and time fill consecutive placeholders, so the array
   * order must match the pattern.
   */
  @Override
  public String msldLoadStatistics(Object[] tableNamesLoadedRowsRowsNotLoadedLoadTime) {
    return getMessage("01809", tableNamesLoadedRowsRowsNotLoadedLoadTime);
  }

  @Override
  public String msldLoadTermination() {
    return getMessage("01801");
  }

  @Override
  public String msldLoaderField(Object[] name) {
    return getMessage("01844", name);
  }

  @Override
  public String msldNoLoadRows(Object[] tableNameAndIndex) {
    return getMessage("01806", tableNameAndIndex);
  }

  @Override
  public String msldNumberOfDatabases(Object[] numDb) {
    return getMessage("01827", numDb);
  }

  @Override
  public String msldOpenDataFile(Object[] fileName) {
    return getMessage("01805", fileName);
  }

  @Override
  public String msldOptionAlreadySet() {
    return getMessage("01835");
  }

  /**
   * No inserts for 01814.
   */
  @Override
  public String msldReCreatingIndexes() {
    return getMessage("01814");
  }

  @Override
  public String msldResetBulkCopy() {
    return getMessage("01826");
  }

  @Override
  public String msldResettingDatabase(Object[] name) {
    return getMessage("01829", name);
  }

  @Override
  public String msldRowsProcessed(Object[] tableNameAndCount) {
    return getMessage("01807", tableNameAndCount);
  }

  @Override
  public String msldSavingIndexInfo(Object[] tableName) {
    return getMessage("01813", tableName);
  }

  @Override
  public String msldSettingUpLoad(Object[] url) {
    return getMessage("01843", url);
  }

  @Override
  public String msldSummaryFollows() {
    return getMessage("01808");
  }

  @Override
  public String msldTruncatingValue(Object[] columnName) {
    return getMessage("01842", columnName);
  }

  /**
   * A delay of Integer 5000 prints as 5,000.
   */
  @Override
  public String msldWaitingToConnect(Object[] delay) {
    return getMessage("01837", delay);
  }

  @Override
  public String multiIndexDeleteOldKey(Object[] inserts) {
    return getMessage("01595", inserts);
  }

  @Override
  public String multipleCollisions() {
    return getMessage("01581");
  }

  @Override
  public String multipleRowsDeleted(Object[] inserts) {
    return getMessage("01597", inserts);
  }

  /**
   * Column name and value fill 01632; a Timestamp element formats as a date through
   * MessageFormat's date handling.
   */
  @Override
  public String mySqlTimeStampOutRange(Object[] columnNameAndValue) {
    return getMessage("01632", columnNameAndValue);
  }

  @Override
  public String newMeterHwmTimeStamp(Object[] inserts) {
    return getMessage("01549", inserts);
  }

  /**
   * Empty argument list for 08556.
   */
  @Override
  public String noBeginFence() {
    return getMessage("08556");
  }

  @Override
  public String noCatSep() {
    return getMessage("08558");
  }

  @Override
  public String noEndFence() {
    return getMessage("08555");
  }

  @Override
  public String noLogGroupsOnBaseTable(Object[] inArgList) {
    return getMessage("08569", inArgList);
  }

  @Override
  public String noSourceTablesForRequest() {
    return getMessage("08539");
  }

  @Override
  public String noTriggersOnBaseTable(Object[] inArgList) {
    return getMessage("03551", inArgList);
  }

  /**
   * No inserts for 05016.
   */
  @Override
  public String notImplemented() {
    return getMessage("05016");
  }

  @Override
  public String nullFunction() {
    return getMessage("01536");
  }

  @Override
  public String objectCreateError(Object[] inArgList) {
    return getMessage("08540", inArgList);
  }

  @Override
  public String onceBlockFromUserTrig() {
    return getMessage("08557");
  }

  /**
   * Forwards the array for 01609.
   */
  @Override
  public String oraLdEnableForeignKey(Object[] tableNameAndKey) {
    return getMessage("01609", tableNameAndKey);
  }

  @Override
  public String oraLdUnmappedNonNullCol(Object[] columnName) {
    return getMessage("01624", columnName);
  }

  @Override
  public String oraLdWaitForJobEnd(Object[] jobName) {
    return getMessage("01608", jobName);
  }

  @Override
  public String oraLdXmlCols(Object[] columns) {
    return getMessage("01631", columns);
  }

  @Override
  public String oraLeConstraintReEnabled(Object[] name) {
    return getMessage("01634", name);
  }

  @Override
  public String oraLeIndexError(Object[] indexName) {
    return getMessage("01630", indexName);
  }

  @Override
  public String oraLeIndexReBuildOK(Object[] indexName) {
    return getMessage("01626", indexName);
  }

  @Override
  public String oraLeLoadJobDataErrors() {
    return getMessage("01629");
  }

  @Override
  public String oraLeLoadJobNoErrors() {
    return getMessage("01628");
  }

  @Override
  public String oraLeLoadJobRC(Object[] jobRc) {
    return getMessage("01627", jobRc);
  }

  @Override
  public String oraLeReEnableConstraint(Object[] nameAndState) {
    return getMessage("01633", nameAndState);
  }

  @Override
  public String oraLeRebuildingIndex(Object[] indexName) {
    return getMessage("01625", indexName);
  }

  /**
   * Empty argument list for 01612.
   */
  @Override
  public String oraLepAppendMode() {
    return getMessage("01612");
  }

  @Override
  public String oraLepConvPath() {
    return getMessage("01614");
  }

  @Override
  public String oraLepDirectPath() {
    return getMessage("01613");
  }

  @Override
  public String oraLepErrorsPermitted() {
    return getMessage("01616");
  }

  @Override
  public String oraLepForTable(Object[] tableName) {
    return getMessage("01610", tableName);
  }

  @Override
  public String oraLepInsertMode() {
    return getMessage("01611");
  }

  /**
   * A size of Integer 2048 prints as 2,048.
   */
  @Override
  public String oraLepMaxFileSize(Object[] maxFileSizeInMB) {
    return getMessage("01617", maxFileSizeInMB);
  }

  @Override
  public String oraLepMaxRowCount(Object[] maxRowCount) {
    return getMessage("01618", maxRowCount);
  }

  @Override
  public String oraLepNoErrorsPermitted() {
    return getMessage("01615");
  }

  @Override
  public String oraVersion(Object[] inArgList) {
    return getMessage("03519", inArgList);
  }

  /**
   * No inserts for 05001.
   */
  @Override
  public String outOfMemory() {
    return getMessage("05001");
  }

  @Override
  public String parseUserTrigger(Object[] inArgList) {
    return getMessage("08562", inArgList);
  }

  @Override
  public String persistorFileIoException(Object[] args) {
    return getMessage("05023", args);
  }

  /**
   * Empty argument list for 05811.
   */
  @Override
  public String prepNoDownstreamDataPipe() {
    return getMessage("05811");
  }

  @Override
  public String prepServerNotFoundAP(Object[] args) {
    return getMessage("05808", args);
  }

  @Override
  public String prepTerminatedChannel(Object[] args) {
    return getMessage("05809", args);
  }

  @Override
  public String prepUnknownControlRowType(Object[] args) {
    return getMessage("05810", args);
  }

  @Override
  public String processingRequestTask(Object[] inArgList) {
    return getMessage("03508", inArgList);
  }

  @Override
  public String processingTableTask(Object[] inArgList) {
    return getMessage("03502", inArgList);
  }

  @Override
  public String protectEnclosureChar(Object[] inserts) {
    return getMessage("01593", inserts);
  }

  /**
   * Forwards the array for 03801.
   */
  @Override
  public String qtcMirrorLockWait(Object[] args) {
    return getMessage("03801", args);
  }

  @Override
  public String qtcRetrieverWait() {
    return getMessage("03800");
  }

  @Override
  public String regCatalogDeleteError(Object[] inArgList) {
    return getMessage("08523", inArgList);
  }

  @Override
  public String regCatalogEntryAndError(Object[] inArgList) {
    return getMessage("08522", inArgList);
  }

  @Override
  public String regCatalogLoadError(Object[] inArgList) {
    return getMessage("08501", inArgList);
  }

  @Override
  public String regCatalogMissingError(Object[] inArgList) {
    return getMessage("08502", inArgList);
  }

  @Override
  public String regCatalogReadError(Object[] inArgList) {
    return getMessage("08521", inArgList);
  }

  @Override
  public String registeredStateUpdateError(Object[] inArgList) {
    return getMessage("08510", inArgList);
  }

  @Override
  public String registrationFailed(Object[] inArgList) {
    return getMessage("08504", inArgList);
  }

  @Override
  public String registrationNotSupported(Object[] args) {
    return getMessage("05019", args);
  }

  /**
   * No inserts for 08551.
   */
  @Override
  public String repTrigInRepTrigError() {
    return getMessage("08551");
  }

  @Override
  public String replLogGroupCreateError(Object[] inArgList) {
    return getMessage("08573", inArgList);
  }

  @Override
  public String replPackageCreateError(Object[] inArgList) {
    return getMessage("08532", inArgList);
  }

  @Override
  public String replTriggerCreateError(Object[] inArgList) {
    return getMessage("08534", inArgList);
  }

  @Override
  public String replTriggerParseError() {
    return getMessage("08517");
  }

  /**
   * Forwards the array for 01493.
   */
  @Override
  public String resolutionExplanation(Object[] inserts) {
    return getMessage("01493", inserts);
  }

  @Override
  public String resolveApplyDelete(Object[] inserts) {
    return getMessage("01482", inserts);
  }

  @Override
  public String resolveApplyInsert(Object[] inserts) {
    return getMessage("01481", inserts);
  }

  @Override
  public String resolveApplyKc(Object[] inserts) {
    return getMessage("01487", inserts);
  }

  @Override
  public String resolveApplyUpdateAll(Object[] inserts) {
    return getMessage("01484", inserts);
  }

  @Override
  public String resolveConvertInsToUpd(Object[] inserts) {
    return getMessage("01480", inserts);
  }

  @Override
  public String resolveConvertInsToUpdUsingNewKey(Object[] inserts) {
    return getMessage("01573", inserts);
  }

  @Override
  public String resolveConvertKcToDelete(Object[] inserts) {
    return getMessage("01489", inserts);
  }

  @Override
  public String resolveConvertKcToInsert(Object[] inserts) {
    return getMessage("01488", inserts);
  }

  @Override
  public String resolveConvertKcToUpdateAll(Object[] inserts) {
    return getMessage("01486", inserts);
  }

  @Override
  public String resolveConvertUpdToIns(Object[] inserts) {
    return getMessage("01490", inserts);
  }

  @Override
  public String resolveDeleteNewApplyKc(Object[] inserts) {
    return getMessage("01485", inserts);
  }

  @Override
  public String resolveSkipDeletedAlready(Object[] inserts) {
    return getMessage("01483", inserts);
  }

  /**
   * The single Object is wrapped into a one-element array because its static type is Object, even
   * if it holds an array at runtime; a null value prints null.
   */
  @Override
  public String resolveSkipRow(Object obj) {
    return getMessage("01479", obj);
  }

  @Override
  public String restoringUserTriggers() {
    return getMessage("03554");
  }

  @Override
  public String retChangeInitFailure(Object[] args) {
    return getMessage("05635", args);
  }

  /**
   * Empty argument list for 05618.
   */
  @Override
  public String retChgRowFetchFail() {
    return getMessage("05618");
  }

  @Override
  public String retConnectionError(Object[] args) {
    return getMessage("05627", args);
  }

  @Override
  public String retCopyErrorCommit(Object[] args) {
    return getMessage("05616", args);
  }

  @Override
  public String retCopyRetrieveFailed(Object[] args) {
    return getMessage("05600", args);
  }

  @Override
  public String retCreateConnectionError(Object[] args) {
    return getMessage("05623", args);
  }

  @Override
  public String retCrqDt2Mismatch(Object[] args) {
    return getMessage("05631", args);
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
  public String retDbmsConnectionFailed(Object[] args) {
    return getMessage("05613", args);
  }

  /**
   * No inserts for 05601.
   */
  @Override
  public String retDbmsNotConnected() {
    return getMessage("05601");
  }

  @Override
  public String retDt2RowNull(Object[] args) {
    return getMessage("05615", args);
  }

  @Override
  public String retFetchValueError(Object[] args) {
    return getMessage("05617", args);
  }

  @Override
  public String retGetIsoError(Object[] args) {
    return getMessage("05628", args);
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
  public String retInternalBadLongType(Object[] args) {
    return getMessage("05621", args);
  }

  @Override
  public String retInternalBadNonLongType(Object[] args) {
    return getMessage("05622", args);
  }

  @Override
  public String retInternalInvalidJdbcType(Object[] args) {
    return getMessage("05619", args);
  }

  /**
   * Empty argument list for 05620.
   */
  @Override
  public String retInternalLongColInBefore() {
    return getMessage("05620");
  }

  @Override
  public String retInternalTimestampFormatError(Object[] args) {
    return getMessage("05624", args);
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
  public String retInvalidMirrorRow(Object[] args) {
    return getMessage("05640", args);
  }

  @Override
  public String retInvalidState(Object[] args) {
    return getMessage("05608", args);
  }

  @Override
  public String retLockerReaderNotInit() {
    return getMessage("05637");
  }

  @Override
  public String retLongColFetchError(Object[] args) {
    return getMessage("05626", args);
  }

  @Override
  public String retLongQueryBuildError(Object[] args) {
    return getMessage("05630", args);
  }

  @Override
  public String retLongQueryNoRows(Object[] args) {
    return getMessage("05629", args);
  }

  @Override
  public String retMirrorReaderNotInit() {
    return getMessage("05638");
  }

  /**
   * No inserts for 05606.
   */
  @Override
  public String retNullCharacter() {
    return getMessage("05606");
  }

  @Override
  public String retParseErrorNewValues(Object[] args) {
    return getMessage("05603", args);
  }

  @Override
  public String retParseErrorOldValues(Object[] args) {
    return getMessage("05602", args);
  }

  @Override
  public String retResultSetCloseError(Object[] args) {
    return getMessage("05625", args);
  }

  @Override
  public String retSetIsoError(Object[] args) {
    return getMessage("05639", args);
  }

  @Override
  public String retSqlOtherError(Object[] args) {
    return getMessage("05641", args);
  }

  @Override
  public String retStateParseError(Object[] args) {
    return getMessage("05604", args);
  }

  @Override
  public String retTransReaderNotInit() {
    return getMessage("05634");
  }

  /**
   * Empty argument list for 05636.
   */
  @Override
  public String retUnhandledDbmsError() {
    return getMessage("05636");
  }

  @Override
  public String retValueParseError(Object[] args) {
    return getMessage("05605", args);
  }

  /**
   * Forwards the array for 05107.
   */
  @Override
  public String rmBadCommandCombination(Object[] args) {
    return getMessage("05107", args);
  }

  @Override
  public String rmCDCPendingData() {
    return getMessage("05155");
  }

  @Override
  public String rmCDCPendingDataTable(Object[] args) {
    return getMessage("05156", args);
  }

  @Override
  public String rmCaptureDisabledList(Object[] args) {
    return getMessage("05113", args);
  }

  @Override
  public String rmCaptureEnabledCount(Object[] args) {
    return getMessage("05114", args);
  }

  @Override
  public String rmCaptureNotEnabled(Object[] args) {
    return getMessage("05112", args);
  }

  @Override
  public String rmCaptureStateQueryError(Object[] args) {
    return getMessage("05153", args);
  }

  /**
   * No inserts for 05144.
   */
  @Override
  public String rmCommandsRestricted() {
    return getMessage("05144");
  }

  @Override
  public String rmComponentNotRecognized() {
    return getMessage("05111");
  }

  @Override
  public String rmConflictingCapture(Object[] args) {
    return getMessage("05119", args);
  }

  @Override
  public String rmConflictingCaptureTable(Object[] args) {
    return getMessage("05120", args);
  }

  @Override
  public String rmConflictingRequest(Object[] args) {
    return getMessage("05109", args);
  }

  @Override
  public String rmDeregisterRunningRequest(Object[] args) {
    return getMessage("05129", args);
  }

  @Override
  public String rmDisableCaptureFailed(Object[] args) {
    return getMessage("05142", args);
  }

  @Override
  public String rmDisableCaptureNoTabs(Object[] args) {
    return getMessage("05140", args);
  }

  @Override
  public String rmDisableCaptureNotYetDone(Object[] args) {
    return getMessage("05131", args);
  }

  @Override
  public String rmDisableTableOtherRequest(Object[] args) {
    return getMessage("05141", args);
  }

  @Override
  public String rmDmxCdcCaptureAgentStatusForRequest(Object[] args) {
    return getMessage("05161", args);
  }

  @Override
  public String rmDmxCdcNoMatchingCaptureAgentForRequest(Object[] args) {
    return getMessage("05160", args);
  }

  @Override
  public String rmDmxCdcPublisherTableNotInRequest(Object[] args) {
    return getMessage("05163", args);
  }

  @Override
  public String rmDmxCdcRequestForPublisherTable(Object[] args) {
    return getMessage("05165", args);
  }

  @Override
  public String rmDmxCdcRequestTableNotInPublisher(Object[] args) {
    return getMessage("05164", args);
  }

  @Override
  public String rmDmxCdcServerMetabaseUpdateError(Object[] args) {
    return getMessage("05168", args);
  }

  @Override
  public String rmDmxCdcServerNotAvailableRequestError(Object[] args) {
    return getMessage("05167", args);
  }

  /**
   * Empty argument list for 05169, while the array form rmDmxCdcServerNotAvailableRequestError
   * reads 05167.
   */
  @Override
  public String rmDmxCdcServerNotAvailableRequestManualError() {
    return getMessage("05169");
  }

  @Override
  public String rmDmxCdcSyncRequestError() {
    return getMessage("05166");
  }

  @Override
  public String rmDmxCdcTableStatusInPublisher(Object[] args) {
    return getMessage("05162", args);
  }

  @Override
  public String rmEnableCaptureFailed(Object[] args) {
    return getMessage("05143", args);
  }

  @Override
  public String rmEnableCaptureNotYetDone(Object[] args) {
    return getMessage("05130", args);
  }

  @Override
  public String rmEnableDisableCaptureNotYetDone(Object[] args) {
    return getMessage("05159", args);
  }

  @Override
  public String rmEnableTableCaptureNotYetDone(Object[] args) {
    return getMessage("05158", args);
  }

  @Override
  public String rmErrorUpdatingGmtOffset(Object[] args) {
    return getMessage("05126", args);
  }

  /**
   * Argument counts as Integer elements print plainly below 1000.
   */
  @Override
  public String rmIncorrectArgCount(Object[] args) {
    return getMessage("05101", args);
  }

  @Override
  public String rmIncorrectOptArgCount(Object[] args) {
    return getMessage("05152", args);
  }

  @Override
  public String rmIncorrectSubcommand(Object[] args) {
    return getMessage("05148", args);
  }

  @Override
  public String rmInsufficientArgs(Object[] args) {
    return getMessage("05100", args);
  }

  @Override
  public String rmInvParmAfterContinue() {
    return getMessage("05147");
  }

  @Override
  public String rmInvServerLabel(Object[] args) {
    return getMessage("05145", args);
  }

  @Override
  public String rmInvTableList(Object[] args) {
    return getMessage("05146", args);
  }

  /**
   * No inserts for 05102.
   */
  @Override
  public String rmInvalidDisplayOption() {
    return getMessage("05102");
  }

  @Override
  public String rmInvalidGmtOffset(Object[] args) {
    return getMessage("05124", args);
  }

  @Override
  public String rmJmNotSupported(Object[] args) {
    return getMessage("05151", args);
  }

  @Override
  public String rmLocalHostNotInModel() {
    return getMessage("05122");
  }

  @Override
  public String rmLockAcquireFailure(Object[] args) {
    return getMessage("05108", args);
  }

  @Override
  public String rmNoCsName() {
    return getMessage("05150");
  }

  @Override
  public String rmNoJmDefined(Object[] args) {
    return getMessage("05154", args);
  }

  /**
   * Empty argument list for 05110.
   */
  @Override
  public String rmNoOutQueue() {
    return getMessage("05110");
  }

  @Override
  public String rmNoServerLabelArg() {
    return getMessage("05149");
  }

  @Override
  public String rmNoSourceServersForCapture(Object[] args) {
    return getMessage("05105", args);
  }

  @Override
  public String rmNoSourceServersForGmtOffset() {
    return getMessage("05125");
  }

  @Override
  public String rmNoSourceServersForRequest(Object[] args) {
    return getMessage("05104", args);
  }

  @Override
  public String rmNoSourceTablesForRequest() {
    return getMessage("05106");
  }

  @Override
  public String rmNonExistSelectedTable(Object[] args) {
    return getMessage("05127", args);
  }

  @Override
  public String rmRequestNotForServer(Object[] args) {
    return getMessage("05116", args);
  }

  @Override
  public String rmRequestNotFound(Object[] args) {
    return getMessage("05117", args);
  }

  @Override
  public String rmRequestNotOnHost(Object[] args) {
    return getMessage("05103", args);
  }

  @Override
  public String rmRequestNotReplSyncRequest(Object[] args) {
    return getMessage("05118", args);
  }

  /**
   * No inserts for 05123.
   */
  @Override
  public String rmRequestSchDoesNotAllowStart() {
    return getMessage("05123");
  }

  @Override
  public String rmStartRequestIncompleteCapture(Object[] args) {
    return getMessage("05115", args);
  }

  @Override
  public String rmTimeoutCsRegister(Object[] args) {
    return getMessage("05139", args);
  }

  /**
   * Empty argument list for 05133.
   */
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
  public String rmTimeoutStartRequest(Object[] args) {
    return getMessage("05136", args);
  }

  @Override
  public String rmUnableToShutdownComponent(Object[] args) {
    return getMessage("05128", args);
  }

  /**
   * Forwards the array for 01502.
   */
  @Override
  public String rollingBackTransaction(Object[] inserts) {
    return getMessage("01502", inserts);
  }

  @Override
  public String saveTrigTextFail() {
    return getMessage("08545");
  }

  @Override
  public String savedUserTriggerMissingError() {
    return getMessage("08524");
  }

  @Override
  public String savedUserTriggerTextReadError(Object[] inArgList) {
    return getMessage("08525", inArgList);
  }

  @Override
  public String serverNotInModel(Object[] args) {
    return getMessage("05013", args);
  }

  @Override
  public String setNewTranAppliedHwm2(Object[] inserts) {
    return getMessage("01586", inserts);
  }

  @Override
  public String setNewTranAppliedHwm(Object[] inserts) {
    return getMessage("01550", inserts);
  }

  @Override
  public String shadProtAutoResolve(Object[] inserts) {
    return getMessage("01507", inserts);
  }

  @Override
  public String shadProtManualResolve(Object[] inserts) {
    return getMessage("01506", inserts);
  }

  /**
   * No inserts for 08533.
   */
  @Override
  public String shadowTriggerCreateError() {
    return getMessage("08533");
  }

  @Override
  public String shadowUpdateProcCatalogError() {
    return getMessage("08511");
  }

  /**
   * This overload and the array form below share key 08512; only the array form can fill
   * placeholders.
   */
  @Override
  public String shadowUpdateProcCreateError() {
    return getMessage("08512");
  }

  /**
   * Fills the 08512 entry with the caller's array, the same key the no-argument overload reads
   * empty.
   */
  @Override
  public String shadowUpdateProcCreateError(Object[] inArgList) {
    return getMessage("08512", inArgList);
  }

  @Override
  public String smLastCopyEndTs(Object[] args) {
    return getMessage("03400", args);
  }

  @Override
  public String smSettingCopyTs(Object[] args) {
    return getMessage("03401", args);
  }

  @Override
  public String smcBeginMetabaseUpdate(Object[] args) {
    return getMessage("03305", args);
  }

  /**
   * Empty argument list for 03304.
   */
  @Override
  public String smcCommitSuccess() {
    return getMessage("03304");
  }

  @Override
  public String smcConnectUsingUrl(Object[] args) {
    return getMessage("03300", args);
  }

  @Override
  public String smcConnectingAs(Object[] args) {
    return getMessage("03301", args);
  }

  @Override
  public String smcExecutingSqlStatement(Object[] args) {
    return getMessage("03303", args);
  }

  @Override
  public String smcIntermedCommitSuccess() {
    return getMessage("03306");
  }

  @Override
  public String smcJdbcDriverVersion(Object[] args) {
    return getMessage("03302", args);
  }

  @Override
  public String smcQueryRpTranError() {
    return getMessage("03307");
  }

  @Override
  public String smcQueuesNotEmpty(Object[] args) {
    return getMessage("03308", args);
  }

  /**
   * A retry count of Integer 3 prints as 3.
   */
  @Override
  public String smcRetry(Object[] args) {
    return getMessage("03310", args);
  }

  @Override
  public String smcSuccess(Object[] args) {
    return getMessage("03309", args);
  }

  @Override
  public String smcUpToDate(Object[] args) {
    return getMessage("03311", args);
  }

  @Override
  public String sqlBoundValues(Object[] args) {
    return getMessage("04303", args);
  }

  /**
   * Forwards the array for 01494.
   */
  @Override
  public String sqlStatementBind1(Object[] inserts) {
    return getMessage("01494", inserts);
  }

  /**
   * No inserts for 01495.
   */
  @Override
  public String sqlStatementBind2() {
    return getMessage("01495");
  }

  @Override
  public String sqlStatementBind3(Object[] inserts) {
    return getMessage("01496", inserts);
  }

  @Override
  public String sqlStatementBind4(Object[] inserts) {
    return getMessage("01497", inserts);
  }

  @Override
  public String sqlStatementBinds(Object[] inserts) {
    return getMessage("01575", inserts);
  }

  @Override
  public String sqlStatementExec(Object[] inserts) {
    return getMessage("01498", inserts);
  }

  /**
   * Empty argument list for 05157.
   */
  @Override
  public String startRequestFailed() {
    return getMessage("05157");
  }

  @Override
  public String startingDeregistration() {
    return getMessage("03556");
  }

  @Override
  public String startingRequest(Object[] inArgList) {
    return getMessage("03527", inArgList);
  }

  @Override
  public String storedProcCreateError(Object[] inArgList) {
    return getMessage("08565", inArgList);
  }

  @Override
  public String strmBundleReApply(Object[] inserts) {
    return getMessage("01592", inserts);
  }

  @Override
  public String strmNoSyncFiles(Object[] inserts) {
    return getMessage("01591", inserts);
  }

  @Override
  public String switchDbContextError(Object[] inArgList) {
    return getMessage("08535", inArgList);
  }

  @Override
  public String syncChange1stTranAfterCopy(Object[] inserts) {
    return getMessage("01541", inserts);
  }

  @Override
  public String syncCopyApplyCplt(Object[] inserts) {
    return getMessage("01540", inserts);
  }

  @Override
  public String syncCopyApplyInCplt(Object[] inserts) {
    return getMessage("01546", inserts);
  }

  @Override
  public String systemResourceBusy(Object[] args) {
    return getMessage("04304", args);
  }

  /**
   * No inserts for 03559.
   */
  @Override
  public String tableAlreadyRegistered() {
    return getMessage("03559");
  }

  @Override
  public String tableAssignedTocs(Object[] inArgList) {
    return getMessage("03517", inArgList);
  }

  @Override
  public String tableCompleted(Object[] inserts) {
    return getMessage("01563", inserts);
  }

  @Override
  public String tableDoesNotExistError(Object[] inArgList) {
    return getMessage("08513", inArgList);
  }

  @Override
  public String tableMissingInModel(Object[] inArgList) {
    return getMessage("08509", inArgList);
  }

  @Override
  public String tableTaskStatus(Object[] inArgList) {
    return getMessage("03504", inArgList);
  }

  /**
   * Empty argument list for 03524.
   */
  @Override
  public String taskBlockCapture() {
    return getMessage("03524");
  }

  @Override
  public String taskDeregistration() {
    return getMessage("03513");
  }

  @Override
  public String taskDrainCapture() {
    return getMessage("03526");
  }

  @Override
  public String taskRegistration() {
    return getMessage("03512");
  }

  @Override
  public String taskRemoveCapture() {
    return getMessage("03525");
  }

  @Override
  public String taskStatusFailure() {
    return getMessage("03514");
  }

  @Override
  public String taskStatusPartialPendingCs() {
    return getMessage("03523");
  }

  @Override
  public String taskStatusPartialSuccess() {
    return getMessage("03516");
  }

  @Override
  public String taskStatusPendingCs() {
    return getMessage("03522");
  }

  @Override
  public String taskStatusSuccess() {
    return getMessage("03515");
  }

  /**
   * No inserts for 01542.
   */
  @Override
  public String tempApplierUrl() {
    return getMessage("01542");
  }

  @Override
  public String templateExpandError(Object[] inArgList) {
    return getMessage("08559", inArgList);
  }

  @Override
  public String templateProcessingError(Object[] inArgList) {
    return getMessage("08514", inArgList);
  }

  @Override
  public String templatesFromCurDir(Object[] inArgList) {
    return getMessage("08538", inArgList);
  }

  @Override
  public String templatesFromJar(Object[] inArgList) {
    return getMessage("08537", inArgList);
  }

  /**
   * Empty argument list for 04900.
   */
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

  /**
   * No inserts for 04912.
   */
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

  /**
   * Empty argument list for 04924.
   */
  @Override
  public String tmStateWaitWork() {
    return getMessage("04924");
  }

  @Override
  public String tmTempFilesDeleted(Object[] args) {
    return getMessage("04911", args);
  }

  @Override
  public String transAlreadyAppliedInBundle(Object[] inserts) {
    return getMessage("01587", inserts);
  }

  @Override
  public String triggerCreateError(Object[] inArgList) {
    return getMessage("08566", inArgList);
  }

  @Override
  public String triggerRestoreFail(Object[] inArgList) {
    return getMessage("08567", inArgList);
  }

  @Override
  public String triggersOnBaseTable(Object[] inArgList) {
    return getMessage("03552", inArgList);
  }

  /**
   * An ordinary accessor named truncate; it reads 01585 with no arguments.
   */
  @Override
  public String truncate() {
    return getMessage("01585");
  }

  @Override
  public String truncatedTable(Object[] inserts) {
    return getMessage("01562", inserts);
  }

  @Override
  public String unableToConnect(Object[] args) {
    return getMessage("05004", args);
  }

  @Override
  public String unableToFindPort(Object[] args) {
    return getMessage("05005", args);
  }

  @Override
  public String unableToGenerateKey(Object[] args) {
    return getMessage("02929", args);
  }

  /**
   * No inserts for 08542.
   */
  @Override
  public String unexpectedError() {
    return getMessage("08542");
  }

  @Override
  public String unexpectedUserTriggersError(Object[] inArgList) {
    return getMessage("08530", inArgList);
  }

  @Override
  public String unhandledException(Object[] args) {
    return getMessage("05021", args);
  }

  /**
   * Empty argument list for 05015.
   */
  @Override
  public String unknownCommand() {
    return getMessage("05015");
  }

  @Override
  public String unknownError() {
    return getMessage("08541");
  }

  @Override
  public String unsupportedEncoding(Object[] args) {
    return getMessage("05011", args);
  }

  /**
   * No inserts for 01565.
   */
  @Override
  public String updateNewValues() {
    return getMessage("01565");
  }

  @Override
  public String update(Object[] inserts) {
    return getMessage("01534", inserts);
  }

  @Override
  public String updateOldValues() {
    return getMessage("01564");
  }

  @Override
  public String useCloudDwAccessMethod(Object[] inserts) {
    return getMessage("01594", inserts);
  }

  @Override
  public String useDataStageAccessMethod(Object[] inserts) {
    return getMessage("01561", inserts);
  }

  @Override
  public String useFileSystemAccessMethod(Object[] inserts) {
    return getMessage("01567", inserts);
  }

  @Override
  public String useLoadAccessMethod(Object[] inserts) {
    return getMessage("01560", inserts);
  }

  @Override
  public String useSqlAccessMethod(Object[] inserts) {
    return getMessage("01559", inserts);
  }

  @Override
  public String useStreamingAccessMethod(Object[] inserts) {
    return getMessage("01590", inserts);
  }

  /**
   * Empty argument list for 08519, a separate entry from userTriggerRestoreError's 08518.
   */
  @Override
  public String userTriggerRestoreError2() {
    return getMessage("08519");
  }

  @Override
  public String userTriggerRestoreError(Object[] inArgList) {
    return getMessage("08518", inArgList);
  }

  /**
   * No inserts for 01539.
   */
  @Override
  public String usingOdbcJniDriver() {
    return getMessage("01539");
  }

  @Override
  public String versionDiscFail(Object[] inArgList) {
    return getMessage("08564", inArgList);
  }

  @Override
  public String winnerDeleteNotSyncShadRow(Object[] inserts) {
    return getMessage("01473", inserts);
  }

  @Override
  public String winnerEqualTsServerIdEqual(Object[] inserts) {
    return getMessage("01512", inserts);
  }

  @Override
  public String winnerEqualTsSourceIdLower(Object[] inserts) {
    return getMessage("01477", inserts);
  }

  @Override
  public String winnerEqualTsTargetIdLower(Object[] inserts) {
    return getMessage("01478", inserts);
  }

  /**
   * Forwards the array for 01574.
   */
  @Override
  public String winnerSourceResolutionFinal(Object[] inserts) {
    return getMessage("01574", inserts);
  }

  @Override
  public String winnerSourceTsGreater(Object[] inserts) {
    return getMessage("01475", inserts);
  }

  @Override
  public String winnerTargetTsGreater(Object[] inserts) {
    return getMessage("01476", inserts);
  }

  @Override
  public String winnerUpdateNotSyncShadRow(Object[] inserts) {
    return getMessage("01474", inserts);
  }

  /**
   * A version String element prints verbatim, as in 1.8.0, where a Double would lose trailing
   * parts.
   */
  @Override
  public String wrongJreVersion(Object[] args) {
    return getMessage("05006", args);
  }
}
