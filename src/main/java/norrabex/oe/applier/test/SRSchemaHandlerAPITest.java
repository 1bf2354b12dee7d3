/*
 * Console driver that fills a KafkaMDOHolder with a fixed broker, plaintext auth and a properties
 * file path, then builds the Kafka connection properties. It passes those properties to
 * SRSchemaHandlerFactory to get a schema-registry handler and prints the subjects that handler
 * returns. main calls initialize and then getSubjectsTest, which calls initialize again before
 * building the handler. Checked exceptions are printed rather than rethrown. The print helpers
 * frame each result with banner lines and the name of the calling method.
 */
package norrabex.oe.applier.test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.oe.applier.kafka.SRSchemaHandler;
import norrabex.oe.applier.kafka.SRSchemaHandlerFactory;
import norrabex.oe.applier.kafka.error.SRHandlerNotFoundException;
import norrabex.oe.applier.kafka.error.SRHandlerProcessException;
import norrabex.oe.support.KafkaMDOHolder;

public class SRSchemaHandlerAPITest 
{
	/**
	 * Holds the connection settings that initialize fills; getSubjectsTest reads the properties
	 * built from them.
	 */
	private KafkaMDOHolder m_KafkaMDOHolder = new KafkaMDOHolder();
	
	private SRSchemaHandler srh;
	
	

	public static void main (String[] args)
	{
		SRSchemaHandlerAPITest srha = new SRSchemaHandlerAPITest();
		srha.initialize();
		try {
			srha.getSubjectsTest();
		} catch (SRHandlerProcessException e) {
			e.printStackTrace();
		} catch (SRHandlerNotFoundException e) {
			e.printStackTrace();
		}
		
	}
	
	public void initialize()
	{
		System.out.println("\n\n\n\n");
		System.out.println("**************************************************************");
		System.out.println("**************************************************************");
		System.out.println("            SRSchemaHandlerTest execution started");
		System.out.println("**************************************************************");
		System.out.println("**************************************************************");

		String brokerListString = "192.168.1.191:9092";

		String authType = "PLAINTEXT";
		String principal = "";
		String keyTab = "";
		
		String mKafkaConfigPropertiesName = "F:\\_Work\\_Test_Warehouse\\Kafka\\Confluent\\Confluent_docker_SR_SSL_Test.properties";
		
		// split(",") turns the comma-separated broker list into an array; a single entry such as
		// this one gives a one-element array.
		m_KafkaMDOHolder.setBrokers(brokerListString.split(","));
		m_KafkaMDOHolder.setAuthType(authType);
		m_KafkaMDOHolder.setPrincipal(principal);	
		m_KafkaMDOHolder.setKeyTab(keyTab);
		m_KafkaMDOHolder.setKafkaConfig(mKafkaConfigPropertiesName);	
		m_KafkaMDOHolder.setUseSchema(true);
		// Runs after every setter above; getSubjectsTest later hands getKafkaConfigProperties() to
		// the factory.
		m_KafkaMDOHolder.buildKafkaConnectionProperties();
	}
		    

	public void getSubjectsTest() throws SRHandlerProcessException, SRHandlerNotFoundException 
	{
		// Because main has already called initialize, running through main prints the start banner
		// twice and repeats the holder setup.
		initialize();
		try {
			// An IOException from the factory is only printed, and execution continues to the
			// getSubjects call below.
			srh = SRSchemaHandlerFactory.getSchemaHandler(m_KafkaMDOHolder.getKafkaConfigProperties());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// The returned list is cast to ArrayList to match the parameter type of
		// printOUtResultsArray.
		ArrayList<String> subjects = (ArrayList<String>) srh.getSubjects();
		printOUtResultsArray(getCurrentMethodName(), subjects);
		
	}
	
	private String getCurrentMethodName() 
	{
		// Index 2 skips frame 0 (getStackTrace itself) and frame 1 (this method) to reach the
		// caller, so a call from getSubjectsTest yields "getSubjectsTest".
		return Thread.currentThread().getStackTrace()[2].getMethodName();
	}

	private void printOutVendorString(String vendorName)
	{
		System.out.println("\n==============================================================");
		System.out.println("Schema Registry vendor:"+ vendorName);
		System.out.println("");	
	}

	/**
	 * A null result prints "No results found" between the same header and footer used for real
	 * results.
	 */
	private void printOUtResultsString(String currentMethodName, String results) 
	{
		System.out.println("\n==============================================================");
		System.out.println("Method:"+ currentMethodName);
		System.out.println("Results:");
		System.out.println("--------\n");
		if (results != null)
		{	
			System.out.println(results);		
		}
		else {
			System.out.println("No results found");
		}
		
		System.out.println("\n---End of results ---");
		System.out.println("==============================================================");
		
	}

	private void printOUtResultsList(String currentMethodName, List<String> results) 
	{
		System.out.println("\n==============================================================");
		System.out.println("Method:"+ currentMethodName);
		System.out.println("Results:");
		System.out.println("--------\n");
		// Both a null list and an empty list print the same message, so the output does not tell
		// the two apart.
		if (results != null && results.size()>0)
		{	
			for (String result : results)
			{
			System.out.println(result);
			}
		}
		else {
			System.out.println("List is empty or null");
		}
		
		System.out.println("\n---End of results ---");
		System.out.println("==============================================================");
		
	}

	private void printOUtResultsArray(String currentMethodName, ArrayList<String> results) 
	{
		System.out.println("\n==============================================================");
		System.out.println("Method:"+ currentMethodName);
		System.out.println("Results:");
		System.out.println("--------\n");
		// Same layout as printOUtResultsList; only the parameter type and the wording of the
		// empty-or-null message differ.
		if (results != null && results.size()>0)
		{	
			for (String result : results)
			{
			System.out.println(result);
			}
		}
		else {
			System.out.println("Array is empty or null");
		}
		
		System.out.println("\n---End of results ---");
		System.out.println("==============================================================");
		
	}

}
