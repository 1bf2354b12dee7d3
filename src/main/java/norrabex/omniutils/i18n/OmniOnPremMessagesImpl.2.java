package norrabex.omniutils.i18n;

import com.syncsort.util.i18n.runtime.LocaleAware;

/**
 * Maps each message method of OmniOnPremMessages to a fixed five-digit key and returns getMessage
 * for that key. getMessage is not declared in this class, and the class extends no class but
 * Object, so it must be a default method of one of the two interfaces it implements. Methods that
 * take an Object[] pass the array on unchanged; methods without arguments call the one-argument
 * getMessage form. The key string alone decides which text comes back, so changing a key changes
 * the message a caller sees.
 */
public final class OmniOnPremMessagesImpl implements OmniOnPremMessages, LocaleAware {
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
}
