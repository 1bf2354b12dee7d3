/*
 * Parses the output of an environment-listing command into Properties by splitting each line at
 * its first '=' and skipping lines without one; on OS/400 the bytes are first converted from
 * EBCDIC text.
 */
package norrabex.util.env;

import com.ibm.as400.access.AS400Text;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import norrabex.msg.OmniLogger;

class StreamReader
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(StreamReader.class);
    
    
    // ------------------------------------------------------------------------
    static Properties readPropertiesFromStream(InputStream inEnvProp) throws IOException
    {
    	String key, value, line;
    	int idx;
    	BufferedReader br = null;
    	Properties envProp = new Properties();
    	boolean isAS400 = System.getProperty("os.name").equals("OS/400");
    	
		if ( isAS400 ) {
			
			// output on OS/400 is EBCDIC encoded and has to be converted first
			InputStream fis = inEnvProp;
			byte ba[] = fis.readAllBytes();
			int len = ba.length;
	 		// The converter is sized to the full byte count so the whole output becomes one
	 		// string; getBytes then re-encodes it in the platform default charset.
	 		AS400Text textEBCDIC = new AS400Text(len);
	 		String sText = (String)textEBCDIC.toObject(ba);   
			br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(sText.getBytes())));
		
		}
		else {
												
			br = new BufferedReader(new InputStreamReader(inEnvProp));
		}
			
		while ((line = br.readLine()) != null)
		{
			idx = line.indexOf('=');
			if (idx < 0)
				continue;
			
			// A later duplicate key overwrites an earlier one; "A=" gives an empty value, and
			// "A=b=c" gives key A with value "b=c".
			key = line.substring(0, idx);
			value = "";
			if ((idx+1) < line.length())
				value = line.substring(idx+1);
			envProp.setProperty(key, value);
		}
		
		return envProp;
    }
    
}
