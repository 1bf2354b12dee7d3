/*
 * Declares the contract a schema registry client must meet for the Kafka applier: listing subjects
 * and versions, reading schema text, ids and parsed RecordSchema objects, registering and deleting
 * schemas, and managing compatibility modes. Failures surface through the SRHandler exception
 * family. Methods that also declare SRHandlerNotImplementedException let an implementation refuse
 * an operation, so callers of those need a fallback path. Several operations come in pairs, a full
 * form plus a shorter one that drops a flag.
 */
package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syncsort.dmx.connector.FieldProperties;

import java.util.List;
import java.util.Map;

import norrabex.metadata.model.CDCSRSchemaInfo;
import norrabex.oe.applier.kafka.error.SRHandlerAPICallException;
import norrabex.oe.applier.kafka.error.SRHandlerCompatibilityException;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerNotImplementedException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.applier.kafka.error.SRHandlerUnsupportedSchemaTypeException;

public interface SRSchemaHandler {

	/**
	 * Declares plain Exception, so callers must catch broadly here, unlike the narrower SRHandler
	 * exceptions used elsewhere.
	 */
	public boolean checkServerResponse() throws Exception;

	public List<String> getSubjects() throws SRHandlerNotFoundException, SRHandlerProcessException;

	public List<String> getSubjects(String topicName) throws SRHandlerNotFoundException, SRHandlerProcessException;

	/**
	 * The deleted flag selects whether deleted versions are included; the one-argument overload
	 * below leaves that choice to the implementation.
	 */
	public List<String> getSubjectVersions(String subject, boolean deleted)
			throws SRHandlerNotFoundException, SRHandlerProcessException;

	public List<String> getSubjectVersions(String subject)
			throws SRHandlerNotFoundException, SRHandlerProcessException;

	/**
	 * Lookup by schema id may be unsupported by a given registry, hence
	 * SRHandlerNotImplementedException.
	 */
	public List<String> getSchemaRelatedVersions(Long id) throws SRHandlerNotImplementedException, SRHandlerNotFoundException, SRHandlerProcessException;
	
    public String getSchemaTextById (Long id) throws SRHandlerProcessException, SRHandlerNotFoundException;

    /**
     * Versions are passed as strings in these lookups, not as numbers.
     */
    public SRSubjectVersionInfo getSubjectVersionInfo(String subject, String version, boolean includeDeleted) throws SRHandlerProcessException, SRHandlerNotFoundException;
    public SRSubjectVersionInfo getSubjectVersionInfo(String subject, String version) throws SRHandlerProcessException, SRHandlerNotFoundException;

    public String getSchemaIdByVersion(String subject, String version, boolean includeDeleted) throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerNotImplementedException;
    public String getSchemaIdByVersion(String subject, String version) throws SRHandlerProcessException, SRHandlerNotFoundException, SRHandlerNotImplementedException;

	public List<CDCSRSchemaInfo> getCDCMetaData(String jsonInput) throws SRHandlerProcessException, SRHandlerNotFoundException, JsonProcessingException;

	/**
	 * Two routes to a RecordSchema: parse supplied text for a given SchemaType, or fetch by
	 * subject and version; either may reject the schema type as unsupported.
	 */
	public RecordSchema getSchema(SchemaType schemaType, String textSchema) throws SRHandlerProcessException, SRHandlerNotFoundException, JsonProcessingException, SRHandlerUnsupportedSchemaTypeException;
	public RecordSchema getSchema(String subjectName, String version)      throws SRHandlerProcessException, SRHandlerNotFoundException, JsonProcessingException, SRHandlerUnsupportedSchemaTypeException;

    /**
     * Builds a schema from field properties under a subject prefix rather than from prepared
     * schema text, and returns a String result.
     */
    public String createSchema(String subjectPref, List<FieldProperties> fields, SchemaType schemaType) throws SRHandlerProcessException, SRHandlerCreateSchemaException;
	public String createSchema(String subjectName, String schemaString, boolean verbose) throws SRHandlerProcessException, SRHandlerCreateSchemaException;
	public String createSchema(String subjectName, String version, boolean schemaString, boolean verbose) throws SRHandlerProcessException, SRHandlerCreateSchemaException;

    /**
     * isPermanent chooses between a soft and a permanent delete; the result is a list of strings
     * rather than a single value.
     */
    public List<String> deleteSchema(String subject, String versionNumber, boolean isPermanent) throws SRHandlerAPICallException, SRHandlerProcessException, SRHandlerNotImplementedException, SRHandlerNotFoundException;

    public String getSchemaCompatibilityMode(String subject, boolean isFriendly) throws SRHandlerNotFoundException, SRHandlerProcessException, SRHandlerNotImplementedException;

    public String changeSchemaCompatibilityMode(String subject, String compString, boolean verbose) throws SRHandlerNotFoundException, SRHandlerProcessException, SRHandlerNotImplementedException;

    /**
     * SRHandlerCompatibilityException lets callers tell an incompatible schema apart from a
     * processing failure.
     */
    public String checkSchemaCompatibility(String newSchema, String subject, boolean versionString) throws SRHandlerCreateSchemaException, SRHandlerProcessException, SRHandlerNotImplementedException, SRHandlerCompatibilityException;

	/**
	 * These accessors declare no checked exceptions.
	 */
	public String getSubjectTopicInfo(String topicName);

	public SchemaRegistryVendor getSRVendor();
	
	public String getSuffixTag(boolean isKeyTopic);

	public String getSRURL();

	/**
	 * Returns one map per match, because a single id can belong to several subject and version
	 * pairs.
	 */
	public List<Map<String, String>> getVersionAndSubjectById(Long id) throws SRHandlerProcessException, SRHandlerNotImplementedException;
	
	public String createSchemaSaas(String subject, String body) throws SRHandlerProcessException, SRHandlerCreateSchemaException, SRHandlerNotImplementedException;
    
}
