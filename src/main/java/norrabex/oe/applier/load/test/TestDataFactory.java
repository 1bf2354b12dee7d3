/*
 * Command-line entry point that turns arguments into a configured row generator and an output
 * target. main normalizes the raw arguments through OptionsResolver, picks a generator class by
 * table name, applies the row count and offset, binds the generator to a TextWriter for System.out
 * or a file, runs it, then closes the writer.
 */
package norrabex.oe.applier.load.test;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  Utility to generate rows of test data for one of the known tables,
 *  written to System.out or to a file.
 *
 */
public class TestDataFactory {

    /**
     * Parallel to TABLE_GENERATOR: a table's index here selects the generator class at the same
     * index, so both arrays must keep the same length and order.
     */
    private static final String[] ALL_TABLES = { "parts", "claims_lite", "claims_master" };
    private static final String[] TABLE_GENERATOR = { "PartsGenerator", "ClaimsLiteGenerator", "ClaimsMasterGenerator" };

    // Main entry point
    public static void main( String [] argv )
    {
	if (argv.length == 0)
	{
	    System.out.println( "Usage: java TestDataFactory " +
		new GeneratorCommandOptions().usage() );
	    return;
	}

	OptionsResolver resolver = new OptionsResolver( new GeneratorCommandOptions() );
	Arguments args = new Arguments( argv );
	try
	{
  	    // An IllegalArgumentException from normalization ends the run after printing its message,
  	    // before any generator or file is created.
  	    args = resolver.normalizeArguments( args );
	}
	catch(IllegalArgumentException e)
	{
	    System.out.println( e.getMessage() );
	    return;
	}


	System.out.println( "Arguments: " + args );
	Generator generator = getGenerator( args );
	TextWriter textWriter = getTextWriter( args );
	generator.setWriter( textWriter );
	generator.execute();
	if (textWriter != null)
	    textWriter.close();
    }

    // Instantiate one of the generators
    private static Generator getGenerator( Arguments args )
    {
	int nIndex = 0;
	String sTablename = args.getValue( "table" );
	// With no table value the index stays 0, so rows are generated for "parts".
	if (sTablename.length() > 0)
	{
	    sTablename = sTablename.toLowerCase(); // Case insensitive
	    nIndex = OptionsResolver.findMatch( sTablename, ALL_TABLES );
	    // An unmatched name falls back to the first table instead of stopping the run.
	    if (nIndex == -1)
		nIndex = 0;
	}
	String sResolvedTable = ALL_TABLES[ nIndex ];
	String sClassName = TABLE_GENERATOR[ nIndex ];
	System.out.println( "Rows are being generated for table (" + sResolvedTable + ")" );

	Generator generator = null;
	try
	{
		// Generator classes are loaded by name from this package and need an accessible
		// no-argument constructor; each of the three reflection failures prints the exception and
		// returns null.
		sClassName = "norrabex.oe.applier.load.test." + sClassName;
		generator = (Generator) Class.forName(sClassName).newInstance();
	} catch (ClassNotFoundException e)
	{
	    System.err.println( e );
	    return null;
	} catch (IllegalAccessException e)
	{
	    System.err.println( e );
	    return null;
	} catch (InstantiationException e)
	{
	    System.err.println( e );
	    return null;
	}

	// Some defaults that apply to all generators
	String sCount = args.getValue( "numrows" );
	// Count and offset are set only when given; Integer.parseInt throws NumberFormatException for
	// non-numeric text.
	if (sCount.length() > 0)
	    generator.setCount( Integer.parseInt( sCount ) );
	String sOffset = args.getValue( "offset" );
	if (sOffset.length() > 0)
	    generator.setOffset( Integer.parseInt( sOffset ) );

	return generator;
    }


    // Determine where to direct output - System.out, File, etc
    private static TextWriter getTextWriter( Arguments args )
    {
	String sFilename = args.getValue( "file" );

	// An empty file value selects System.out; otherwise the file is opened, and an IOException
	// while opening it is printed and null is returned.
	if ("".equals( sFilename ))	// No file specified, write to System.out
	    return new TextWriter();

	try
	{
	    return new TextWriter( new BufferedOutputStream( new FileOutputStream( sFilename ) ) );
	}
	catch(IOException e)
	{
	    System.err.println( e );
	}
	return null;
    }
}
