/*
 * Coordinates exclusive access by name through a "<name>.lock" file. acquireLock either creates
 * that file or takes it over when canOverride allows. It then has writeSignature stamp the file
 * with the caller's hashed id and an expiry 30 seconds ahead. releaseLock deletes the file under
 * the same canOverride test. Both public methods are synchronized on the class, which serializes
 * callers inside one JVM only; between processes, createNewFile decides who gets a free lock.
 */
package norrabex.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class implements machine local file-based locking. A lock file holds the
 * owner's signature and an expiration time; expired locks may be taken over.
 */
public class FileLock {
	// 30 seconds
	private static long LOCK_DURATION = 30 * 1000;
	
	public static synchronized boolean acquireLock( String sLockName ) {
		String sFileName = sLockName + ".lock";
		File theFile = new File( sFileName );
		String sClient = WhoAmI.getId();
		
		// The hash code of the id is stored as a decimal string, so the same id always yields the
		// same token, and canOverride compares these tokens.
		sClient = Integer.toString( sClient.hashCode() );
	    try {
			// createNewFile returns false when the file already exists; only then is the existing
			// signature checked.
			if ( !theFile.createNewFile() && !canOverride( theFile, sClient ) )
				return false;
		}
		catch ( IOException e ) {
			return false;
		}
	
		// deleteOnExit removes the file on normal JVM exit even if releaseLock is never called.
		theFile.deleteOnExit();
		// Taking over an existing lock rewrites it too, which renews the expiry.
		return writeSignature( theFile, sClient );
	}
	
	public static synchronized void releaseLock( String sLockName ) {
		String sFileName = sLockName + ".lock";
		File theFile = new File( sFileName );
		String sClient = WhoAmI.getId();
		
		sClient = Integer.toString( sClient.hashCode() );
		// Deletes when the file holds this caller's token, and also when it is empty, malformed,
		// unreadable or expired.
		if ( theFile.exists() && canOverride( theFile, sClient ) ) {
			theFile.delete();
		}
	}
		
	
	// can we override an existing lock file
	private static boolean canOverride( File file, String sClient ) {
		// Reads only the first line, expected as "token=expiryMillis". Every unclear case resolves
		// to true: no line, no '=', an I/O error or a non-numeric expiry all allow takeover.
		// Example: the line "12345=31000" gives true at once for token 12345; for any other token
		// it gives true only once currentTimeMillis reaches 31000.
		boolean bCanOverride = false; 
		BufferedReader reader = null;
		
		try {
			reader = new BufferedReader(new FileReader(file));
			String line = reader.readLine();
			reader.close();
			reader = null;

			if ( null == line ) {
				bCanOverride = true;
				return bCanOverride;
			}

			int nDivider = line.indexOf("=");
			if ( nDivider < 0 ) {
				bCanOverride = true;
				return bCanOverride;
			}
	        String sClientInFile = line.substring(0, nDivider);
	        String sExpiration = line.substring(nDivider + 1);
	
	        if ( sClientInFile.equals( sClient ) ) {
	        	bCanOverride = true;
	        	return bCanOverride;
	        }
	
	        long lExpirationTime = Long.parseLong(sExpiration);
	
	        bCanOverride = System.currentTimeMillis() >= lExpirationTime;
		}
		catch ( IOException e ) {
			bCanOverride = true;
		}
		catch ( NumberFormatException e ) {
			bCanOverride = true;
		} finally {
			try {
				if ( null != reader )
					reader.close();
			} catch (IOException e) {
			}
		}

		return bCanOverride;
	}
	
	private static boolean writeSignature( File file, String sClient ) {
		boolean bSuccess = false;
		BufferedWriter writer = null;
	    // Example: writing at time 1000 gives expiry 31000 and the signature "token=31000".
	    long lExpirationTime = System.currentTimeMillis() + LOCK_DURATION;
		String sSignature = sClient + "=" + lExpirationTime;
	    
	    try {
			writer = new BufferedWriter( new FileWriter (file) );
	        writer.write( sSignature );
	        writer.newLine();
        	bSuccess = true;
	    }
	    catch ( IOException e ) {
	    } finally {
	    	try {
	    		if ( null != writer )
	    			writer.close();
	    	} catch ( IOException e ) {
	    	}
	    }

	    return bSuccess;
	}
}
