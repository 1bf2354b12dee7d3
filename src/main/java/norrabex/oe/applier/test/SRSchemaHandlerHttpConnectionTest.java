/*
 * Manual check that builds a schema-registry handler from two properties, the registry URL and a
 * CONFLUENT registry selector, and calls checkServerResponse on it. main runs only test2 and
 * prints the stack trace of any exception. test1 looks at the URL's protocol: for https it obtains
 * an SSLContext, and for http it opens an HttpURLConnection object. It sends no request in either
 * case.
 */
package norrabex.oe.applier.test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;

import javax.net.ssl.SSLContext;

import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.SRSchemaHandlerFactory;

public class SRSchemaHandlerHttpConnectionTest {
	
	private static String mUrl = "http://192.168.1.191:8081";

	private static String mUrls = "https://192.168.1.191:8084";
	
	
	
	public static void main (String[] args)
	{
		SRSchemaHandlerHttpConnectionTest conn = new SRSchemaHandlerHttpConnectionTest();
		try {
			conn.test2();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void test2() throws Exception
	{
		Properties props = new Properties();
		// The plain-http URL is the one placed in the properties here.
		props.put("schema.registry.url", mUrl);
		props.put("connect.schema.registry", "CONFLUENT");
		
		SRSchemaHandler schemaHandler = SRSchemaHandlerFactory.getSchemaHandler(props);
		schemaHandler.checkServerResponse(); 
	}
	
	private void test1() throws IOException, NoSuchAlgorithmException 
	{
		URL console = new URL(mUrl);
		  
		if ( "https".equals(console.getProtocol()) ) 
		{
		   int toto = 0;
		   SSLContext sc = SSLContext.getInstance("SSL");
		}
		else if("http".equals(console.getProtocol()))
		{
			// openConnection only creates the connection object; no network contact happens until
			// the connection is used.
			HttpURLConnection con = (HttpURLConnection)console.openConnection();
			int i = 0;
		}
		

	}
}
