/*
 * Talks to a Confluent-style schema registry over HTTP through the inherited mSRHttpCon and turns
 * its replies into strings, lists and typed exceptions. Each request method fills a path template,
 * sends GET, POST or PUT, and then branches on the completion code. SUCCESS parses the JSON
 * payload, ERROR maps the registry error code to a specific exception, and EXCEPTION wraps the
 * transport message in SRHandlerProcessException. Compatibility lookups try the subject's own
 * setting first and fall back to the registry-wide one. getSubjectTopicInfo reverses the "-key"
 * and "-value" suffixes set in the constructor.
 */
package norrabex.oe.applier.kafka;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import norrabex.oe.applier.kafka.SRHandlerResponse.CompletionCodes;
import norrabex.oe.applier.kafka.error.SRHandlerCompatibilityException;
import norrabex.oe.applier.kafka.error.SRHandlerCompatibilityNotSet;
import norrabex.oe.applier.kafka.error.SRHandlerCreateSchemaException;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;

import org.apache.commons.text.StringEscapeUtils;

public class SRSchemaHandlerConfluent extends SRSchemaHandlerCommon {

    // Confluent: compare schema
    // $CURL --silent -X POST \
    // -H "Content-Type: application/vnd.schemaregistry.v1+json" \
    // --data "$BODY" "$ORGKEY" \
    // $SRURL/compatibility/subjects/$KAFKA_TOPIC/versions/latest
    protected static String SRH_CONFLUENT_SCHEMA_COMPATIBILITY_CHECK = "/compatibility/subjects/%s%s/versions/latest";
    /**
     * Used only by getVersionAndSubjectById; the other methods parse with a new ObjectMapper on
     * each call.
     */
    protected ObjectMapper objectMapper; // this instance is thread safe after configuration

    public SRSchemaHandlerConfluent() {
        // Set suffixes for confluent implementation.
        SCHEMAREGISTRY_KEY_SUFFIX = "-key";
        SCHEMAREGISTRY_VALUE_SUFFIX = "-value";

        objectMapper = new ObjectMapper();

    }

    /**
     * 
     * @param schemaid
     * @return
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     */
    @Override
    public List<String> getSchemaRelatedVersions( Long schemaid ) throws SRHandlerNotFoundException, SRHandlerProcessException {

        String _exception_msg_ctx = "Failed to retrieve related Subjects for schema id: ";
        ArrayList<String> subjectRelatedList = null;

        // Formats only the numeric id into the related-versions template; a completion code
        // outside the three handled branches leaves the list unset.
        SRHandlerResponse response = mSRHttpCon.executeGET( String.format( SRH_GET_SCHEMA_RELATED_VERSIONS_BYID, schemaid ) );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {
            //Creates a list of subject strings from a payload such as "["subjectA","subjectB"]"
            String sList = response.getResponsePayload().replace("\"", "").replace("[", "").replace("]", "").replace(" ", "");
            String[] subjects = sList.split(",");
            subjectRelatedList = new ArrayList<String>(Arrays.asList(subjects));

            // The list is built before this check, and for "[]" the split yields one empty string;
            // the throw discards it, so an empty reply ends as a NotFound exception rather than a
            // returned list.
            if ( response.getResponsePayload().startsWith("[]") ) {
                throw new SRHandlerNotFoundException("Related subjects list is empty for schema id: "+schemaid);
            }

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // Any ERROR reply becomes NotFound here, whatever its error code, unlike the
            // compatibility methods that inspect the code.
            throw new SRHandlerNotFoundException(_exception_msg_ctx + schemaid);
        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException(_exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage());
        }

        // Null when the completion code matches none of the three branches, because
        // only SUCCESS assigns the list.
        return subjectRelatedList;
    }

    /**
     * 
     * @param SubjectName
     * @return
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     */
    @Override
    public String getSchemaCompatibilityMode( String SubjectName, boolean isKey ) throws SRHandlerNotFoundException, SRHandlerProcessException {
        String compatibilityMode = null;

        try {
            // A NotFound or CompatibilityNotSet from the subject lookup redirects to the
            // registry-wide setting, while an SRHandlerProcessException from either call reaches
            // the caller unchanged.
            compatibilityMode = getSchemaCompatibilityModeSubject( SubjectName, isKey );
        } catch ( SRHandlerCompatibilityNotSet | SRHandlerNotFoundException e ) {
            // The compatibility mode of the subject is not set. Use the global one.
            compatibilityMode = getSchemaCompatibilityModeGlobal( SubjectName );
        }

        return compatibilityMode;
    }

    /**
     * 
     * @param SubjectName
     * @return
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     * @throws SRHandlerCompatibilityNotSet
     */
    public String getSchemaCompatibilityModeSubject( String SubjectName, boolean isKey ) throws SRHandlerNotFoundException,
        SRHandlerProcessException, SRHandlerCompatibilityNotSet {

        String _exception_msg_ctx = "Failed to retrieve schema config for subject ";

        ObjectMapper objectMapper = new ObjectMapper();
        String compatibilityMode = null;

        // Only SubjectName goes into the path, with no key or value suffix.
        SRHandlerResponse response = mSRHttpCon.executeGET( String.format( SRH_GET_SCHEMA_COMPATIBILITY_LEVEL, SubjectName ) );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            try {
                // Reads the "compatibilityLevel" field as text, e.g.
                // {"compatibilityLevel":"BACKWARD"} gives "BACKWARD".
                compatibilityMode = objectMapper.readTree( response.getResponsePayload() ).get( "compatibilityLevel" ).asText();

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx + SubjectName + e.getMessage(), e );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // An error code of -1 skips the specific checks and ends in the generic
            // SRHandlerProcessException below.
            if ( response.getErrorCode() != -1 ) {

                // 40401 becomes SRHandlerNotFoundException and 40408 becomes
                // SRHandlerCompatibilityNotSet; getSchemaCompatibilityMode catches both to trigger
                // the global fallback, and other codes fall through.
                if ( response.getErrorCode() == 40401 ) {
                    throw new SRHandlerNotFoundException( _exception_msg_ctx
                        + SubjectName + ", Error: "
                        + response.getErrorCode()
                        + " Message: " + response.getErrorMessage() );

                } else if ( response.getErrorCode() == 40408 ) { // compatibility not set for such subject.
                                                                 // It will retrieve the global config
                    throw new SRHandlerCompatibilityNotSet( _exception_msg_ctx
                        + SubjectName + ", Error: "
                        + response.getErrorCode()
                        + " Message: " + response.getErrorMessage() );
                }
            }

            // Any other error
            throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage() );

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage() );
        }

        return compatibilityMode;
    }

    /**
     * 
     * @param SubjectName
     * @return
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     */
    public String getSchemaCompatibilityModeGlobal( String SubjectName ) throws SRHandlerNotFoundException, SRHandlerProcessException {

        final String _exception_msg_ctx = "Failed to retrieve inherited schema compatibility for subject ";

        ObjectMapper objectMapper = new ObjectMapper();
        String compatibilityMode = null;

        // Fills the subject slot of the same template with an empty string, so no subject name is
        // part of this request; SubjectName appears only in error messages.
        SRHandlerResponse response = mSRHttpCon.executeGET( String.format( SRH_GET_SCHEMA_COMPATIBILITY_LEVEL, "" ) );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            try {
                compatibilityMode = objectMapper.readTree( response.getResponsePayload() ).get( "compatibilityLevel" ).asText();

            } catch ( JsonProcessingException e ) {
                // Should not happen. No subject involved in this request for the global mode!
                throw new SRHandlerProcessException( _exception_msg_ctx
                    + SubjectName + " Reason: "
                    + e.getMessage(), e );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // Only 40401 gets its own exception here; every other ERROR, including code -1, ends
            // as SRHandlerProcessException.
            if ( response.getErrorCode() != -1 ) {
                // Should not happen. No subject involved in this request for the global mode!
                if ( response.getErrorCode() == 40401 ) {
                    throw new SRHandlerNotFoundException( _exception_msg_ctx
                        + SubjectName + ", Error: "
                        + response.getErrorCode()
                        + " Message: " + response.getErrorMessage() );
                }
            }

            // Any other error
            throw new SRHandlerProcessException( _exception_msg_ctx + SubjectName + ", " + response.getErrorMessage() );

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + SubjectName + ", " + response.getExceptionMessage() );
        }

        return compatibilityMode;
    }

    /**
     * 
     * @param SubjectName
     * @param compatibilityMode
     * @return
     * @throws SRHandlerNotFoundException
     * @throws SRHandlerProcessException
     */
    @Override
    public String changeSchemaCompatibilityMode( String SubjectName, String compatibilityMode, boolean iSkey ) throws SRHandlerNotFoundException, SRHandlerProcessException {
        String _exception_msg_ctx = "Failed to set schema compatibility mode for subject: ";

        // For compatibilityMode "FULL" the PUT body is {"compatibility": "FULL"}; the value is
        // inserted as given, with no JSON escaping.
        final String modeFormat = "{\"compatibility\": \"%s\"}";

        ObjectMapper objectMapper = new ObjectMapper();

        // Unlike the compatibility reads, this path puts the suffix from getSuffixTag(iSkey) after
        // the subject.
        SRHandlerResponse response = mSRHttpCon.executePUT( String.format( SRH_PUT_SCHEMA_COMPATIBILITY_LEVEL, SubjectName, getSuffixTag( iSkey ) ),
            String.format( modeFormat, compatibilityMode ) );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            try {
                // Overwrites the parameter with the reply's "compatibility" field, so the caller
                // gets the mode the registry reports rather than the one sent.
                compatibilityMode = objectMapper.readTree( response.getResponsePayload() ).get( "compatibility" ).asText();

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx
                    + SubjectName + " Reason: "
                    + e.getMessage(), e );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // Both 40401 and 40408 map to SRHandlerNotFoundException here; writes have no
            // CompatibilityNotSet case.
            if ( response.getErrorCode() != -1 ) {

                if ( response.getErrorCode() == 40401 ) {
                    throw new SRHandlerNotFoundException( _exception_msg_ctx
                        + SubjectName + ", Error: "
                        + response.getErrorCode()
                        + " Message: " + response.getErrorMessage() );

                } else if ( response.getErrorCode() == 40408 ) {
                    throw new SRHandlerNotFoundException( _exception_msg_ctx
                        + SubjectName + ", Error: "
                        + response.getErrorCode()
                        + " Message: " + response.getErrorMessage() );
                }
            }

            // Any other error
            throw new SRHandlerProcessException( _exception_msg_ctx + SubjectName + ", " + response.getErrorMessage() );

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + SubjectName + ", " + response.getExceptionMessage() );
        }

        return compatibilityMode;
    }

    /**
     * 
     * @param subjectName
     * @param schemaTextJSON
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerCompatibilityException
     */
    @Override
    public String checkSchemaCompatibility( String subjectName, String schemaTextJSON, boolean isKey ) throws SRHandlerProcessException,
            SRHandlerCompatibilityException {

        String _exception_msg_ctx = "Failed to check schema compatibility with latest version for subject: ";
        String isCompatibleString = null;

        // The two %s slots are adjacent, so the suffix from getSuffixTag(isKey) is appended
        // directly to the subject name in the path.
        SRHandlerResponse response = mSRHttpCon.executePOST( String.format( SRH_CONFLUENT_SCHEMA_COMPATIBILITY_CHECK, subjectName, getSuffixTag( isKey ) ),
            schemaTextJSON );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            JsonNode schemaIdNode = null;

            try {
                schemaIdNode = new ObjectMapper().readTree( response.getResponsePayload() );

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx + subjectName + " Reason: " + e.getMessage(), e );
            }

            // Returns the "is_compatible" field as text, so a reply of {"is_compatible":true}
            // yields the string "true", not a boolean.
            isCompatibleString = schemaIdNode.get( "is_compatible" ).asText();

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // Any error code other than -1 is raised as a compatibility failure; -1 becomes a
            // process exception instead.
            if ( response.getErrorCode() != -1 ) {
                throw new SRHandlerCompatibilityException( _exception_msg_ctx + subjectName + ", Error: " + response.getErrorCode() + " Message: " + response
                        .getErrorMessage() );
            } else {
                throw new SRHandlerProcessException( _exception_msg_ctx + subjectName + ", " + response.getErrorMessage() );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + subjectName + ", " + response.getExceptionMessage() );
        }

        return isCompatibleString;
    }

    /**
     * 
     * @param subjectName
     * @return
     */
    @Override
    public String getSubjectTopicInfo( String subjectName ) {

        // Only the key suffix is tested; any name not ending in "-key" is treated as a value
        // subject.
        Boolean isKey = subjectName.endsWith( SCHEMAREGISTRY_KEY_SUFFIX );
        String topicName;

        if ( isKey ) {
            // String.replace removes every occurrence of the suffix, not just the trailing one.
            topicName = subjectName.replace( SCHEMAREGISTRY_KEY_SUFFIX, "" );
        } else {
            topicName = subjectName.replace( SCHEMAREGISTRY_VALUE_SUFFIX, "" );
        }

        // For example, "orders-key" returns "orders,true" and "orders-value" returns
        // "orders,false".
        return topicName + "," + isKey.toString();
    }

    /**
     * 
     * @param subjectName
     * @param schemaTextJSON
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerCreateSchemaException
     */
    @Override
    public String createSchema( String subjectName, String schemaTextJSON, boolean isKey ) throws SRHandlerProcessException,
            SRHandlerCreateSchemaException {

        // Delegates with createIfNotExists set to true.
        return createSchema( subjectName, schemaTextJSON, isKey, true );
    }

    /**
     * 
     * @param subjectName
     * @param schemaTextJSON
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerCreateSchemaException
     */
    @Override
    public String createSchema( String subjectName, String schemaTextJSON, boolean isKey, boolean createIfNotExists ) throws SRHandlerProcessException,
            SRHandlerCreateSchemaException {

        LOG.logInfo( "Creating confluent schema: " + subjectName );

        String _exception_msg_ctx = "Failed to add new schema version for subject ";
        long schemaId = -1;

        // POSTs the schema JSON unchanged as the body, to the create template filled with the
        // subject and the key or value suffix.
        SRHandlerResponse response = mSRHttpCon.executePOST( String.format( SRH_POST_SCHEMA_CREATE, subjectName, getSuffixTag( isKey ) ), schemaTextJSON );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            JsonNode schemaIdNode = null;

            try {
                schemaIdNode = new ObjectMapper().readTree( response.getResponsePayload() );

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx + subjectName + " Reason: " + e.getMessage(), e );
            }

            // The reply's "id" field becomes the result, e.g. {"id":42} returns "42".
            schemaId = schemaIdNode.get( "id" ).asLong();

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {

            // A registry error code is raised as SRHandlerCreateSchemaException; code -1 becomes a
            // process exception that names the registry URL instead of the subject.
            if ( response.getErrorCode() != -1 ) {
                throw new SRHandlerCreateSchemaException( _exception_msg_ctx + subjectName + ", Error: " + response.getErrorCode() + " Message: " + response
                        .getErrorMessage() );
            } else {
                throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage() );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage() );
        }

        // Returns "-1" when the completion code matched none of the three branches.
        return Long.toString( schemaId );
    }

    @Override
    public List<Map<String, String>> getVersionAndSubjectById( Long schemaid ) throws SRHandlerProcessException {

        String _exception_msg_ctx = "Failed to retrieve related Subjects for schema id: ";
        List<Map<String, String>> subjectVersionList = null;

        // Hits the same endpoint as getSchemaRelatedVersions, but decodes the reply into
        // structured entries instead of splitting it by hand.
        SRHandlerResponse response = mSRHttpCon.executeGET( String.format( SRH_GET_SCHEMA_RELATED_VERSIONS_BYID, schemaid ) );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            try {
                // JSON-unescapes the payload before parsing it into one string-to-string map per
                // entry.
                subjectVersionList = objectMapper.readValue( StringEscapeUtils.unescapeJson( response.getResponsePayload() ),
                    new TypeReference<List<Map<String, String>>>() {
                    } );

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx + schemaid + " Reason: " + response.getExceptionMessage() );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.ERROR ) {
            // Every ERROR becomes SRHandlerProcessException here, whatever its code, and no
            // registry error code is examined.
            throw new SRHandlerProcessException( _exception_msg_ctx + schemaid + " Reason: " + response.getErrorMessage() );
        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {

            throw new SRHandlerProcessException( _exception_msg_ctx + schemaid + " Reason: " + response.getExceptionMessage() );
        }

        return subjectVersionList;

    }

    /**
     * 
     * @param subjectName
     * @param schemaTextJSON
     * @return
     * @throws SRHandlerProcessException
     * @throws SRHandlerCreateSchemaException
     */
    @Override
    public String createSchemaSaas( String subjectName, String schemaTextJSON ) throws SRHandlerProcessException, SRHandlerCreateSchemaException {

        LOG.logInfo( "Creating confluent schema: " + subjectName );

        String _exception_msg_ctx = "Failed to add new schema version for subject ";

        long schemaId = -1;

        // The SaaS create template takes only the subject, with no key or value suffix added.
        SRHandlerResponse response = mSRHttpCon.executePOST( String.format( SRH_POST_SCHEMA_CREATE_SAAS, subjectName ), schemaTextJSON );

        if ( response.getCompletionCode() == CompletionCodes.SUCCESS ) {

            JsonNode schemaIdNode = null;

            try {
                schemaIdNode = new ObjectMapper().readTree( response.getResponsePayload() );

            } catch ( JsonProcessingException e ) {
                throw new SRHandlerProcessException( _exception_msg_ctx + subjectName + " Reason: " + e.getMessage(), e );
            }
            
            // As in createSchema, the result is the "id" field as text, or "-1" if no branch
            // matched.
            schemaId = schemaIdNode.get( "id" ).asLong();

        } else if(response.getCompletionCode() == CompletionCodes.ERROR) {

            if ( response.getErrorCode() != -1 ) {
                throw new SRHandlerCreateSchemaException( _exception_msg_ctx + subjectName + ", Error: " + response.getErrorCode() + " Message: " + response
                        .getErrorMessage() );
            } else {
                throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getErrorMessage() );
            }

        } else if ( response.getCompletionCode() == CompletionCodes.EXCEPTION ) {
            throw new SRHandlerProcessException( _exception_msg_ctx + mSRHttpCon.getSRURL() + ", " + response.getExceptionMessage() );
        }

        return Long.toString( schemaId );
    }
}
