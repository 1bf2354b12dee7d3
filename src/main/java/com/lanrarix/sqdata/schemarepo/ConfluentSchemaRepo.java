/*
 * Sends a schema to a schema registry over HTTP. get_instance POSTs the escaped schema of a
 * SchemaInstance to the subject's URL under base_url and maps the status to a return code: 201
 * gives 0, other statuses below 500 give E_SCHEMA_NO_FOUND, and 500 or above keep
 * E_REGISTRY_ERROR.
 */
package com.lanrarix.sqdata.schemarepo;

import com.lanrarix.sqdata.ErrorCode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class ConfluentSchemaRepo {
	public static final int E_REGISTRY_ERROR = ErrorCode.makeErrorCode(1441792, 3, 1);
	public static final int E_SUBJECT_NO_FOUND = ErrorCode.makeErrorCode(1441792, 3, 8);
	public static final int E_SCHEMA_NO_FOUND = ErrorCode.makeErrorCode(1441792, 3, 9);
	public static final int E_IMCOMPATIBLE_SCHEMA = ErrorCode.makeErrorCode(1441792, 3, 10);
	
    private String base_url;
    
    public ConfluentSchemaRepo(String url) {
    	base_url = url;
    }
    
	public int get_instance(SchemaInstance instance) throws IOException {
		// Stays the result when the status is 500 or higher.
		int rc = E_REGISTRY_ERROR;
		// The subject is appended as is, with no URL encoding.
		URL					url = new URL(base_url + "/subjects/" + instance.getSubject());
		String escapedSchema = this.escape(instance.getSchema());
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/vnd.schemaregistry.v1+json");
		connection.setRequestProperty("Accept", "application/vnd.schemaregistry.v1+json");
		connection.setRequestProperty("Charsets", "utf-8");
		connection.setRequestProperty("User-Agent", "precisely-jcdc");
		OutputStream os = connection.getOutputStream();
		// getBytes without a charset encodes with the platform default.
		os.write(escapedSchema.getBytes());
	    os.flush();
		if (connection.getResponseCode() == HttpURLConnection.HTTP_CREATED) {
			InputStream response = connection.getInputStream();
			ObjectMapper mapper = new ObjectMapper();
			@SuppressWarnings("unchecked")
			Map<String, Object> jsonMap = mapper.readValue(response, Map.class);
			rc = 0;
		} else if (connection.getResponseCode() < 500) {
			rc = E_SCHEMA_NO_FOUND;
		}
		connection.disconnect();
		return rc;
	}
	
    /**
     * Sizes the builder at twice the input, enough when every character needs escaping; for
     * example a"b becomes a\"b.
     */
    private String escape(String schema) {
        StringBuilder sb = new StringBuilder(schema.length()*2);
        int len = schema.length();
        for (int i=0; i<len; i++) {
          char c = schema.charAt(i);
          // quotes and backslashes get a backslash prefix
          switch(schema.charAt(i)) {
            case '\\':
            case '"':
              // Both cases fall through to default, so the character itself is appended after its
              // backslash.
              sb.append('\\');
            default:
              sb.append(c);
          }
        }
        return sb.toString();
      }
}
