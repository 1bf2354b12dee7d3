/*
 * Wraps the REST interface of a schema registry. Each request method formats a path template with
 * a subject, version or id, sends it through the shared mSRHttpCon, and branches on the response's
 * completion code. On SUCCESS the payload is parsed, either by stripping a JSON array down to
 * comma-separated text or by reading an object with Jackson; on ERROR or EXCEPTION it becomes an
 * SRHandler exception. Overloads that take an isKey flag append the key or value suffix from
 * getSuffixTag before delegating, and several operations only throw
 * SRHandlerNotImplementedException here so subclasses can supply them. initialize must run first,
 * because it is where the HTTP connection gets its settings.
 */
package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.syncsort.dmx.connector.FieldProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import norrabex.metadata.model.CDCSRSchemaInfo;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerNotImplementedException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.applier.kafka.error.SRHandlerUnsupportedSchemaTypeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

import org.apache.avro.Schema;

/*
 * Utility class that is used to abstract access to Schema Registry.
 *
 * There are also API methods that will not be implemented for some Schema Registry vendors
 * */
public abstract class SRSchemaHandlerCommon implements SRSchemaHandler{
	
    /**
     * Public and static, so one logger is shared by every handler instance and can be used from
     * outside the class.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SRSchemaHandlerCommon.class);

    /**
     * Supplies the localized text for the unsupported-schema-type error raised by the private
     * getSchema.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();  

    /**
     * One Jackson mapper per handler, reused by every method that parses a JSON object payload:
     * the schema text lookup and the two version-info lookups.
     */
    private ObjectMapper objectMapper = new ObjectMapper();
    
    /**
     * Prefix handed to RecordSchemaConfluent when the schema being built describes a message key.
     */
    protected static final String KEY_PREFIX = "Key.";
    /**
     * Prefix handed to RecordSchemaConfluent for a message value, which is the default when the
     * schema type is not KEY.
     */
    protected static final String VALUE_PREFIX = "Message.";

    /**
     * Read only when building not-implemented messages and by getSRVendor; it stays null until
     * setSRVendor is called.
     */
    protected SchemaRegistryVendor mSRVendor;
    /**
     * Created with the handler, but it has no registry settings until initialize passes the
     * properties to it; every request in this class goes through this object.
     */
    protected SRHandlerHttpConnection mSRHttpCon=new SRHandlerHttpConnection();

    /**
     * Holds the properties given to initialize; in this class they are only forwarded to the HTTP
     * connection.
     */
    private Properties mSRProps;
	
    /**
     * Appended to a subject name for key schemas by getSuffixTag. This class only reads it and
     * never assigns it.
     */
    protected String SCHEMAREGISTRY_KEY_SUFFIX;
    /**
     * Value counterpart of the key suffix, returned by getSuffixTag when isKey is false.
     */
    protected String SCHEMAREGISTRY_VALUE_SUFFIX;
    //GET
    protected static String SRH_GET_SUBJECTS = "/subjects/";
    /**
     * The %s takes the full subject name, suffix included, since callers append the suffix before
     * formatting.
     */
    protected static String SRH_GET_SUBJECTS_VERSIONS_BYNAME = "/subjects/%s/versions";
    /**
     * %d placeholders take a Long schema id. String.format fails with an
     * IllegalFormatConversionException if given a non-integral value.
     */
    protected static String SRH_GET_SCHEMA_RELATED_VERSIONS_BYID = "/schemas/ids/%d/versions";
    /**
     * Fills in the registry-wide schema id; the response is a JSON object whose "schema" field
     * holds the schema text.
     */
    protected static String SRH_GET_SCHEMA_TEXT_BYID = "/schemas/ids/%d/";
    /**
     * The second %s is a version string such as "3" or "latest", as passed by
     * getSchema(SchemaType, String).
     */
    protected static String SRH_GET_SCHEMA_INFO_BYVERSION = "/subjects/%s/versions/%s";
    //POST
    protected static String SRH_POST_SCHEMA_CREATE = "/subjects/%s%s/versions";
    //DELETE
    protected static String SRH_DELETE_SCHEMA_ALL = "/subjects/%s%s";
    /**
     * Placeholders are subject, suffix and version in that order, so the suffix is added by the
     * format itself rather than by the caller.
     */
    protected static String SRH_DELETE_SCHEMA_VERSION = "/subjects/%s%s/versions/%s";
    //GET-PUT
    protected static String SRH_GET_SCHEMA_COMPATIBILITY_LEVEL = "/config/%s";
    /**
     * Unlike the GET template above it, this takes the subject and suffix as two separate
     * arguments.
     */
    protected static String SRH_PUT_SCHEMA_COMPATIBILITY_LEVEL = "/config/%s%s";
    //POST - SaaS Schema Registry Format.
    protected static String SRH_POST_SCHEMA_CREATE_SAAS = "/subjects/%s/versions";

    /* can be extended by derived classes */
    protected SRSchemaHandlerCommon() {
    }

    /**
     * Must be called before any request method, because the HTTP connection only gets its registry
     * settings here.
     */
    public void initialize(Properties pSchemaRegistryProps) throws IOException {
        // Keeps a reference to the caller's Properties object rather than a snapshot of its
        // entries.
        mSRProps = pSchemaRegistryProps;
        // May throw IOException, which propagates to the caller and leaves the handler without a
        // working connection.
        mSRHttpCon.initialize(mSRProps);
    }

    /*
     * A simple method to check for Schema Registry server response
     *
     * @param none
     *
     * @return boolean
     * */
    @Override
    public boolean checkServerResponse() throws SRHandlerProcessException {
		
        // Shared text that starts both exception messages below; the registry URL and the error
        // detail are appended to it.
        final String _exception_msg_ctx = "Failed to reach Schema Registry server ";
        // Stays false unless the call succeeds and the payload is exactly "{}", so a successful
        // call with any other body still returns false.
        boolean isServerResponseOk = false;
        // The no-argument GET sends no path of its own, so the probe goes to whatever base address
        // mSRHttpCon was configured with.
        SRHandlerResponse response = mSRHttpCon.executeGET();
        // A response whose code is none of SUCCESS, ERROR or EXCEPTION falls through every branch
        // and returns false without throwing.
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
            // Exact string comparison, so "{ }" with a space or any extra whitespace does not
            // count as a good response.
            if ("{}".equals(response.getResponsePayload())) {
                isServerResponseOk = true;
			}
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // ERROR responses carry text in getErrorMessage, while EXCEPTION responses further
            // down use getExceptionMessage instead.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
		}
        // True only on a SUCCESS whose body is exactly "{}"; both failure codes have already
        // thrown.
        return isServerResponseOk;
    }

    /*
     * Method returns a list of subjects configured on Schema Registry
     *
     * @param None
     *
     * @return Subjects
     * */
    @Override
    public List<String> getSubjects()
            throws SRHandlerNotFoundException, SRHandlerProcessException {
        // Logged at info level on every call, including each time the pattern overload below
        // delegates here.
        LOG.logInfo("Getting list of Schemas");
        // Prefix for every failure message from this method; the URL and error detail are appended
        // after it.
        final String _exception_msg_ctx = "Failed to retrieve subjects: ";
        // Stays null if the completion code matches none of the branches, so callers can get null
        // back rather than a list.
        List<String> subjectList = null;
        // Lists every subject on the registry; the expected payload is a JSON array of strings.
        SRHandlerResponse response = mSRHttpCon.executeGET(SRH_GET_SUBJECTS);
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
			// An empty array is reported as not-found instead of being returned as an empty list,
			// so callers always get at least one subject on success.
			if (response.getResponsePayload().startsWith("[]")) {
                throw new SRHandlerNotFoundException(
                        _exception_msg_ctx + "Subjects list is empty");
            }
            // The JSON array is parsed by removing quotes, brackets and spaces. For example,
            // ["orders-value", "orders-key"] becomes orders-value,orders-key.
            String responseLine = response.getResponsePayload().replace("\"", "")
                    .replace("[", "").replace("]", "").replace(" ", "");
            // Splitting on commas turns that text into the subject names, one element per name.
            String subjects[] = responseLine.split(",");
            // Copied into an ArrayList so the result can be resized, which the fixed-size list
            // from Arrays.asList does not allow.
            subjectList = new ArrayList<>(Arrays.asList(subjects));

        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // A registry error is reported with the server URL so the failing endpoint can be seen
            // in the message.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            // Used when the HTTP call itself failed; the text comes from the exception rather than
            // from a server error body.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
		}
        // Only reached on SUCCESS with a non-empty array, or with null when the completion code
        // matched no branch.
        return subjectList;
    }

    /*
     * Method returns a list of subject names configured on Schema Registry and corresponding
     * to subjectNamePattern
     *
     * @param subjectNamePattern
     *
     * @return subjectNames
     * */
    @Override
    public List<String> getSubjects(String subjectNamePattern)
            throws SRHandlerNotFoundException, SRHandlerProcessException {
        // The pattern uses % at its start and/or end as a wildcard, in the style of SQL LIKE.
        LOG.logInfo("Getting list of Schemas: " + subjectNamePattern);
        // Fetches all subjects first and filters locally, so an empty registry throws
        // SRHandlerNotFoundException before any filtering.
        List<String> subjectList = getSubjects();
        // A leading % means the subject may have any prefix.
        final boolean start = subjectNamePattern.startsWith("%");
        // A trailing % means the subject may have any suffix.
        final boolean ends = subjectNamePattern.endsWith("%");
        // Every % is removed, including ones in the middle, so "a%b" is matched as the literal
        // text "ab".
        String subjectFilterString = subjectNamePattern.replace("%", "");
        // "%ord%" keeps subjects containing "ord", "%ord" those ending in it, "ord%" those
        // starting with it, "ord" only an exact match, and "" returns the full list. A lone "%"
        // filters on the empty string, which every subject contains. Filtered results may be empty
        // lists, unlike the unfiltered call.
        return start && ends 	? subjectList.stream().filter(subject -> subject.contains(subjectFilterString)).collect(Collectors.toList())
                : start 		? subjectList.stream().filter(subject -> subject.endsWith(subjectFilterString)).collect(Collectors.toList())
                : ends 			? subjectList.stream().filter(subject -> subject.startsWith(subjectFilterString)).collect(Collectors.toList())
                : (subjectNamePattern.length() > 0)
                  ? subjectList.stream().filter(subject -> subject.equals(subjectFilterString)).collect(Collectors.toList())
                  : subjectList;
    }

    /**
     * Returns a list of versions that are configured for provided schema
     *
     * @param subjectName
     * @return list of schema versions (String)
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     */
    @Override
    public List<String> getSubjectVersions(String subjectName, boolean isKey)
            throws SRHandlerNotFoundException, SRHandlerProcessException {
        // Appends the key or value suffix, so "orders" with isKey true is looked up under "orders"
        // plus the key suffix.
        return getSubjectVersions(subjectName + getSuffixTag(isKey));
    }
    /*
     * Retrieve a list all available versions of a subject
     *
     * @param subjectName
     *
     * @return subjectVersions
     * */
    @Override
    public List<String> getSubjectVersions(String subjectName)
            throws SRHandlerNotFoundException, SRHandlerProcessException {
        // Reuses the server-unreachable wording, even for the empty-versions case below.
        final String _exception_msg_ctx = "Failed to reach Schema Registry server ";
        // Stays null if the completion code matches no branch.
        List<String> subjectVersionsList = null;
        // The subject is put into the path as it is, so it must already carry any suffix.
        SRHandlerResponse response = mSRHttpCon.executeGET(
        		String.format(SRH_GET_SUBJECTS_VERSIONS_BYNAME, subjectName));
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
			// A subject with no versions is reported as not found instead of returning an empty
			// list.
			if (response.getResponsePayload().startsWith("[]")) {
                throw new SRHandlerNotFoundException(
                        _exception_msg_ctx + "Schema versions list is empty for subject: " + subjectName);
            }
            // Same array stripping as getSubjects; a payload of [1,2,3] becomes the strings "1",
            // "2" and "3".
            String responseLine = response.getResponsePayload().replace("\"", "")
                    .replace("[", "").replace("]", "").replace(" ", "");
            String subjects[] = responseLine.split(",");
            // Version numbers are kept as strings so they can go straight back into the
            // version-info path template.
            subjectVersionsList = new ArrayList<>(Arrays.asList(subjects));

        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // Failures carry the registry URL but not the subject name, unlike the empty-list case
            // above.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());

        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
		}
        // Non-empty on SUCCESS; null only when the completion code was not recognised.
        return subjectVersionsList;
    }

    /**
     * Retrieve Schema Registry information for provided schema key/value
     *
     * @param subject name
     * @return instance of CDCSRSchemaInfo
     * @throws SRHandlerProcessException, SRHandlerNotFoundException
     */
    @Override
    public List<CDCSRSchemaInfo> getCDCMetaData(String subjectName) throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerProcessException{
        // One entry is added per registry version of the subject, in the order the versions
        // endpoint lists them.
        List<CDCSRSchemaInfo> returnList = new ArrayList<>();
        // Stays empty when the compatibility lookup is not implemented, as it is in this base
        // class, so every entry then has "" as its compatibility.
        String compatibility = "";
        try {
            // It is possible that versions sill be available but compatibility level not set - use '' in such case.
            compatibility = getSchemaCompatibilityMode(subjectName, false);
        } catch (SRHandlerNotImplementedException e) {
            // Only the not-implemented case is caught here; not-found and process errors from the
            // lookup still stop the whole method.
            LOG.warn("Unable to retrieve the compatibility setting for subject " + subjectName + ". Error is: " 
                + e.getMessage());
        }
        // The subject name is used without adding a suffix, so it must be the full registry
        // subject; an empty version list throws here.
        List<String> versions = getSubjectVersions(subjectName);
        // Sends one extra GET per version, so a subject with five versions costs six requests in
        // all.
        for (String version : versions) {
            // Each version's id, schema type and schema text come from this call; a missing
            // version aborts the loop with SRHandlerNotFoundException.
            SRSubjectVersionInfo srVersionInfo = getSubjectVersionInfo(subjectName, version);
            returnList.add(new CDCSRSchemaInfo(subjectName, version, srVersionInfo.getId(), 
                    compatibility, srVersionInfo.getSchemaType(), srVersionInfo.getSchema()));
        }
        // Holds the subject's versions with their ids, schema types and schema text, all sharing
        // one compatibility value.
        return returnList;
    }

    /*
     * Get a list of all subjects using the the schema ID
     *
     * @param schemaId
     *
     * @return subjectList
     * */
    @Override
    public List<String> getSchemaRelatedVersions(Long schemaId)
            throws SRHandlerNotImplementedException, SRHandlerNotFoundException, SRHandlerProcessException {
        // The message names the calling method through getCurrentMethodName and the vendor, which
        // reads "null" if setSRVendor was never called.
        final String err_msg = String.format(
                "Error: Method " + getCurrentMethodName() + " is not implemented yet for this type of Schema Registry: %s", mSRVendor);
        // Always thrown here; subclasses that support the lookup override this method.
        throw new SRHandlerNotImplementedException(err_msg);
    }

    /**
     * Method provide an option to retrieve a schema definition
     *
     * @param schemaId
     * @return Schema as text
     * @throws SRHandlerProcessException
     * @throws SRHandlerNotFoundException
     */
    @Override
    public String getSchemaTextById(Long schemaId)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Prefix for every failure; the not-found case appends the id, the others the URL and
        // error text.
        final String _exception_msg_ctx = "Failed to retrieve schema definition using id: ";
        // Stays null if the completion code matches no branch.
        String schemaText = null;
        // The id is formatted with %d, so the path uses its decimal digits.
        SRHandlerResponse response = mSRHttpCon.executeGET(
                String.format(SRH_GET_SCHEMA_TEXT_BYID, schemaId));
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
            // Only JSON syntax or mapping failures are turned into SRHandlerProcessException here.
            try {
                // Reads the "schema" field of the response object, so
                // {"schema":"{\"type\":\"string\"}"} yields {"type":"string"}. A response without
                // that field makes get return null, and asText then throws NullPointerException.
                schemaText = objectMapper.readTree(response.getResponsePayload()).get("schema").asText();
            } catch (JsonProcessingException e) {
                throw new SRHandlerProcessException(_exception_msg_ctx + e.getMessage(), e);
            }
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // Registry error code 40401 becomes a not-found exception; any other registry error is
            // a process exception.
            if (response.getErrorCode() != -1 && response.getErrorCode() == 40401) {
                throw new SRHandlerNotFoundException(_exception_msg_ctx + schemaId);
            }
            // A registry error other than 40401 is reported with the URL and the server's message.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            // Used when the HTTP call itself failed, with the exception's message appended.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
		}
        // On SUCCESS this is the bare schema definition text, no longer wrapped in the response
        // JSON.
        return schemaText;
    }


    /**
     * Retrieve Schema information for key or value of the provided topic
     *
     * @param schemaType
     * @param topic
     * @return instance of the schema
     * @throws SRHandlerProcessException
     * @throws SRHandlerNotFoundException
     */
    @Override
    public RecordSchema getSchema(SchemaType schemaType, String topic)
            throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerUnsupportedSchemaTypeException {
        // Asks for the version named "latest", which the registry resolves to the subject's newest
        // version.
        return getSchema(schemaType, topic, "latest");
    }

    /**
     * Retrieve specific version of Schema information for key or value of the provided subject
     *
     * @param subjectName Subject
     * @param versionId   string version
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerUnsupportedSchemaTypeException
     */
    @Override
    public RecordSchema getSchema(String subjectName, String versionId)
            throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerUnsupportedSchemaTypeException {
        // Key or value is inferred from the subject name, and anything without a key ending is
        // treated as a value.
        SchemaType schemaType = SchemaType.VALUE;
        // Both "-key" and "-k" endings mark a key subject, so "orders-k" and "orders-key" both
        // resolve to KEY.
        if (subjectName.endsWith("-key") || subjectName.endsWith("-k")) {
            schemaType = SchemaType.KEY;
        }
        // The suffix is taken for the inferred type, so it is removed below only when it matches
        // that type's suffix.
        String suffix = getSuffixTag(schemaType == SchemaType.KEY);
        // The null check covers a suffix field that was never set; without it, endsWith would
        // throw NullPointerException.
        if (suffix != null && subjectName.endsWith(suffix)) {
            // Strips the suffix because the private getSchema adds it back. With a value suffix
            // "-value", "orders-value" becomes "orders" and is later requested as "orders-value".
            subjectName = subjectName.substring(0, subjectName.length() - suffix.length());
        }
        // Passes the bare subject name, the inferred type and the version on to the private
        // method.
        return getSchema(schemaType, subjectName, versionId);
    }

    /**
     * Method is used to retrieve record schema associated with provided subject name and version id
     *
     * @param schemaType
     * @param subject
     * @param versionId
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerUnsupportedSchemaTypeException
     */
    private RecordSchema getSchema(SchemaType schemaType, String subject, String versionId)
            throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerUnsupportedSchemaTypeException {
        // Set to "Key." or "Message." by the branch below and passed into the built record schema.
        String prefix;
        // Selects the suffix used for the registry lookup and is also passed into the record
        // schema.
        boolean isKey;
        // Any type other than KEY is handled as a value.
        if (schemaType.equals(SchemaType.KEY)) {
            prefix = KEY_PREFIX;
            isKey = true;
        } else {
            prefix = VALUE_PREFIX;
            isKey = false;
        }
        // Retrieve complete subject information, including schema itself as a list of fields
        SRSubjectVersionInfo subjectVersionInfo = getSubjectVersionInfo(subject, versionId, isKey);
        // The schema definition as text, exactly as the registry returned it.
        String schemaText = subjectVersionInfo.getSchema();
        // Logs the whole schema text, which can be long for wide records.
        LOG.logDebug("Retrieved Schema: " + schemaText);
        RecordSchema recordSchema;
        // The decision rests on the schema type the registry reports for this version, not on the
        // schema text.
        if (SchemaFormat.isAvroSchema(subjectVersionInfo.getSchemaType())) {
            // A new parser each call, because an Avro parser remembers the named types it has seen
            // and rejects a second definition of the same name.
            Schema.Parser parser = new Schema.Parser();
            // Invalid Avro text makes the parser throw its own runtime exception, which is not
            // converted to an SRHandler exception.
            Schema schema = parser.parse(schemaText);
            // The registry id string is parsed into a long; a non-numeric id throws
            // NumberFormatException.
            recordSchema = new RecordSchemaConfluent(schema, Long.parseLong(subjectVersionInfo.getId()), prefix, isKey);
        } else {                                // Only Avro schema definitions are supported
            // The reported schema type and the subject name fill the localized message.
            Object[] args = new Object[] {subjectVersionInfo.getSchemaType(), subjectVersionInfo.getSubject()};
            // Reached when the registry reports any schema type other than Avro.
            throw new SRHandlerUnsupportedSchemaTypeException(omniMessages.unsupportedSchemaType(args));
        }
        // Wraps the parsed Avro schema with its registry id, prefix and key flag.
        return recordSchema;
    }


    /*
     * Retrieve full information for a specific version of a subject
     *
     * @param subjectName 	Subject Name (schema)
     *
     * @return SRSubjectVersionInfo object
     * */
    @Override
    public SRSubjectVersionInfo getSubjectVersionInfo(String subjectName, String versionId, boolean isKey)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Builds the full subject name by appending the key or value suffix, then queries that
        // exact subject.
        return getSubjectVersionInfo(subjectName + getSuffixTag(isKey), versionId);
    }

    /**
     * Takes the full subject name, suffix included, and one version string such as "2" or
     * "latest".
     */
    @Override
    public SRSubjectVersionInfo getSubjectVersionInfo(String subjectName, String versionId)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Prefix used for process failures; the not-found case uses its own message.
        final String _exception_msg_ctx = "Failed to retrieve schema config for subject ";
        // Stays null if the completion code matches no branch.
        SRSubjectVersionInfo subjectVersionInfo = null;
        // Fills both placeholders of the by-version template: the subject first, then the version.
        SRHandlerResponse response = mSRHttpCon.executeGET(
                String.format(SRH_GET_SCHEMA_INFO_BYVERSION, subjectName, versionId));
        // On SUCCESS the JSON object is mapped onto SRSubjectVersionInfo.
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
            // Only Jackson processing errors are caught, and they are rethrown with the subject
            // context.
            try {
                // Mapping onto SRSubjectVersionInfo supplies the id, schema type, subject and
                // schema text that the other methods read.
                subjectVersionInfo = objectMapper.readValue(response.getResponsePayload(), SRSubjectVersionInfo.class);
            } catch (JsonProcessingException e) {
                throw new SRHandlerProcessException(_exception_msg_ctx + e.getMessage(), e);
            }
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // Error code 40401 means the subject or version does not exist and becomes
            // SRHandlerNotFoundException.
            if (response.getErrorCode() != -1 && response.getErrorCode() == 40401) {
                // The message names both subject and version, for example "orders-value[3]".
                throw new SRHandlerNotFoundException("Not found: Schema definition for subject[version] " + subjectName + "[" + versionId + "]");
            }
            // Any other registry error is reported with the URL and the server's message.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            // Used when the HTTP call itself failed.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
        }
        // Filled on SUCCESS, or null when the completion code was not recognised.
        return subjectVersionInfo;
    }

    /**
     * Appends the key or value suffix and delegates to the two-argument form.
     */
    @Override
    public String getSchemaIdByVersion(String subjectName, String versionId, boolean isKey)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Builds the full subject name with the key or value suffix before looking up the id.
        return getSchemaIdByVersion(subjectName + getSuffixTag(isKey), versionId);
    }

    /*
     * Method will retrieve an Schema information by specific version
     *
     * @param subjectName 	Subject Name (schema)
     * @param versionId 	Version Id
     *
     * @return schemaId
     * */
    @Override
    public String getSchemaIdByVersion(String subjectName, String versionId)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Shared prefix for every failure raised by this method.
        final String _exception_msg_ctx = "Failed to retrieve schema definition for subject[version] ";
        // Stays null if the completion code matches no branch.
        SRSubjectVersionInfo subjectVersionInfo = null;
        // Uses the same endpoint as getSubjectVersionInfo but keeps only the id.
        SRHandlerResponse response = mSRHttpCon.executeGET(
        		String.format(SRH_GET_SCHEMA_INFO_BYVERSION, subjectName, versionId));
        // On SUCCESS the payload is mapped onto SRSubjectVersionInfo, as in getSubjectVersionInfo.
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
            // Jackson failures are caught here and rethrown with context.
            try {
				// Maps the full version record, of which only the id is used below.
				subjectVersionInfo = objectMapper.readValue(response.getResponsePayload(), SRSubjectVersionInfo.class);
            } catch (JsonProcessingException e) {
                // The cause is kept so the original parse error stays visible.
                throw new SRHandlerProcessException(_exception_msg_ctx + e.getMessage(), e);
            }
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // Unlike getSubjectVersionInfo, a 40401 error is not mapped to not-found here; every
            // registry error becomes a process exception.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage());
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            // Used when the HTTP call itself failed.
            throw new SRHandlerProcessException(_exception_msg_ctx
                    + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
        }
        // Returns the registry's id string for that version, which getSchema elsewhere parses as a
        // long.
        return subjectVersionInfo.getId();
    }

    /*
     * Method will create a Schema (SCHEMA REGISTRY API MUST GET a Json request like this:
     *  {"schemaType": "AVRO", "schema": "{\"type\":\"record\",\"name\":\"simple56\",\"fields\":
     *  [{\"name\":\"id\",\"type\":\"int\"}]}"}
     *
     * @param subjectName 	Subject Name (schema)
     * @param fields  array of FieldProperties
     * @param schemaType
     *
     * @return schemaId
     * */
    @Override
    public String createSchema(String subjectName, List<FieldProperties> fields, SchemaType schemaType)
            throws SRHandlerProcessException, SRHandlerCreateSchemaException {
        // Compares enum names, which for these constants gives the same result as comparing the
        // constants themselves.
        boolean isKey = schemaType.name().equals(SchemaType.KEY.name());
        // Every double quote in the generated Avro schema is escaped so the schema can sit inside
        // a JSON string. For example, {"type":"record"} becomes {\"type\":\"record\"}.
        String schemaTextJsonFields = AvroSchemaProcessor.buildSchema(subjectName, fields).replace("\"", "\\\"");
        // Wraps the escaped schema in the request body the registry expects, with the schema type
        // fixed to AVRO.
        String schemaTextJson = String.format("{\"schemaType\": \"AVRO\", \"schema\":\"%s\"}", schemaTextJsonFields);
        // Hands the body to the four-argument createSchema with the key flag and true, and returns
        // its result as the schema id.
        return createSchema(subjectName, schemaTextJson, isKey, true);
    }

    /*
     * A simple method (REST API) to delete a subject or a version of the subject
     * "curl -X DELETE http://localhost:8081/subjects/Kafka-value"
     * or
     * "curl -X DELETE http://localhost:8081/subjects/Kafka-value/versions/2"
     *
     * @param subjectName - Subject name to be deleted
     * @param versionId - version to be deleted
     *
     * @return subjectVersionsList - version of the subject deleted
     *
     * */
    @Override
    public List<String> deleteSchema(String subjectName, String versionId, boolean isKey)
            throws SRHandlerProcessException, SRHandlerNotFoundException {
        // Prefix for every failure from this method, followed by the subject name.
        final String _exception_msg_ctx = "Failed to delete schema definition for subject: ";
        // Stays null if the completion code matches no branch.
        ArrayList<String> subjectVersionsList = null;
        // Chosen below according to whether a single version or the whole subject is deleted.
        String urlString;
        // A null versionId deletes the whole subject; any other value deletes only that version.
        if (versionId == null)
            urlString = String.format(SRH_DELETE_SCHEMA_ALL, subjectName, getSuffixTag(isKey));
        else
            urlString = String.format(SRH_DELETE_SCHEMA_VERSION, subjectName, getSuffixTag(isKey), versionId);

        // Sends the request as an HTTP DELETE to the chosen path.
        SRHandlerResponse response = mSRHttpCon.executeDELETE(urlString);

        // The registry answers with either an array of deleted versions or a single version
        // number.
        if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.SUCCESS) {
            // An array answer, such as deleting the whole subject, is parsed like the other array
            // payloads: [1,2] becomes "1" and "2".
            if (response.getResponsePayload().startsWith("[")) {
                // Removes quotes, brackets and spaces so the version numbers can be split on
                // commas.
                String sList = response.getResponsePayload().replace("\"", "")
                        .replace("[", "").replace("]", "").replace(" ", "");
                // Splitting on commas gives one element per deleted version.
                String versions[] = sList.split(",");
                // Copied into a resizable ArrayList.
                subjectVersionsList = new ArrayList<>(Arrays.asList(versions));
            } else {
                // Otherwise the payload is one value, such as 2 when a single version is deleted.
                subjectVersionsList = new ArrayList<String>();
                // The single payload is stored as it is, so the result is a list of one.
                subjectVersionsList.add(response.getResponsePayload());
            }

        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.ERROR) {
            // This branch checks the HTTP status code, not the registry error code that the lookup
            // methods test.
            if (response.getResponseCode() == 404) {
                // HTTP 404 means the subject or version is absent; the message includes the code
                // and the server's text.
                throw new SRHandlerNotFoundException("Failed to delete schema definition for subject: "
                        + subjectName + " Code: " + response.getResponseCode() + " Message: " + response.getErrorMessage());
            } else {
                // Any other HTTP error is reported as a process failure with the subject name.
                throw new SRHandlerProcessException(_exception_msg_ctx + subjectName + ", " + response.getErrorMessage());
            }
        } else if (response.getCompletionCode() == SRHandlerResponse.CompletionCodes.EXCEPTION) {
            // Used when the request itself failed before the server answered.
            throw new SRHandlerProcessException(_exception_msg_ctx + subjectName + ", " + response.getExceptionMessage());
        }

        // Holds the versions the registry reported as deleted.
        return subjectVersionsList;
    }

    /* Method will return current compatibility mode for the provided subject
     *
     * @param subjectName 	Subject Name
     *
     * @return compatibilityMode
     * */
    @Override
    public String getSchemaCompatibilityMode(String subjectName, boolean isKey)
            throws SRHandlerNotFoundException, SRHandlerProcessException, SRHandlerNotImplementedException {
        // Built the same way as the other not-implemented messages, from the calling method's name
        // and the vendor.
        final String err_msg = String.format(
                "Error: Method " + getCurrentMethodName() + " is not implemented yet for this type of Schema Registry: %s", mSRVendor);
        // Always thrown here, which is why getCDCMetaData catches it and falls back to an empty
        // compatibility.
        throw new SRHandlerNotImplementedException(err_msg);
    }

    /* Method will change compatibility mode for the provided subject
     *
     * @param subjectName 			Subject Name
     * @param compatibilityMode 	New Compatibility mode
     * @param iSkey					true for Key
     *
     * @return compatibilityMode
     * */
    @Override
    public String changeSchemaCompatibilityMode(
            String subjectName, String compatibilityMode, boolean iSkey)
            throws SRHandlerNotFoundException, SRHandlerProcessException, SRHandlerNotImplementedException {
        // Message names this method and the configured vendor.
        final String err_msg = String.format(
                "Error: Method " + getCurrentMethodName() + " is not implemented yet for this type of Schema Registry: %s", mSRVendor);
        // Always thrown here; subclasses that support changing compatibility override this method.
        throw new SRHandlerNotImplementedException(err_msg);
    }

    /*
     * getSRURL method returns Schema Registry URL
     * */
    @Override
	public String getSRURL() {
		// Delegates to the connection, so the URL is available only after initialize has
		// configured it.
		return mSRHttpCon.getSRURL();
    }

    /*
     * getSRVendor method returns Schema Registry specific vendor
     * */
    @Override
	public SchemaRegistryVendor getSRVendor() {
		// Null until setSRVendor is called.
		return mSRVendor;
    }

    /**
     * Sets the vendor shown by getSRVendor and named in every not-implemented message.
     */
    public void setSRVendor(SchemaRegistryVendor srVendor) {
        // Overwrites any earlier vendor on the handler.
        this.mSRVendor = srVendor;
    }

    /**
     * Chooses between the key and value suffix fields, returning null for whichever has not been
     * set.
     */
    @Override
    public String getSuffixTag(boolean isKey) {
        // A true flag selects the key suffix.
        if (isKey)
            return SCHEMAREGISTRY_KEY_SUFFIX;
        // Any other call gets the value suffix.
        return SCHEMAREGISTRY_VALUE_SUFFIX;
    }

    /**
     * Finds the name of the method that called this helper, for error messages.
     */
    private String getCurrentMethodName() {
        // Index 0 of the stack trace is getStackTrace itself and index 1 is this helper, so index
        // 2 is its caller, such as getSchemaCompatibilityMode.
        return Thread.currentThread().getStackTrace()[2].getMethodName();
    }

    /**
     * Subclasses that can list subjects and versions by schema id override this method.
     */
    @Override
    public List<Map<String, String>> getVersionAndSubjectById(Long schemaId)
            throws SRHandlerProcessException, SRHandlerNotImplementedException {
        // Message names this method and the configured vendor.
        final String err_msg = String.format(
                "Error: Method " + getCurrentMethodName() + " is not implemented yet for this type of Schema Registry: %s", mSRVendor);
        // Always thrown here for any schema id.
        throw new SRHandlerNotImplementedException(err_msg);
    }
    /**
     * Subclasses whose registry uses the SaaS create format override this method.
     */
    @Override
    public String createSchemaSaas(String subjectName, String schemaTextJson)
            throws SRHandlerProcessException, SRHandlerCreateSchemaException, SRHandlerNotImplementedException {
        // Message names this method and the configured vendor.
        final String err_msg = String.format(
                "Error: Method " + getCurrentMethodName() + " is not implemented yet for this type of Schema Registry: %s", mSRVendor);
        // Always thrown here, whatever subject or schema text is passed.
        throw new SRHandlerNotImplementedException(err_msg);
    }
}
