/*
 * Syntax-tree node for a method call. Child 0 is an ASTName whose own children are ASTIdentifier
 * parts, and every later child is one argument expression. The accessors read that layout to build
 * the dotted name, the argument count, and the argument type codes. getSignature joins these into
 * one string, and getParameterDataType instead asks DEMethod for the declared type of the
 * argument's position.
 */
package norrabex.expr;

public class ASTMethod extends SimpleNode {

    public ASTMethod(int id) {
        super(id);
    }

    public ASTMethod(ExprParser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ExprParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /**
     * Joins the identifier tokens of the name child with dots, so identifiers a, b and c give
     * a.b.c.
     */
    public String getToken() 
    {

	ASTName name;
	ASTIdentifier id;
	StringBuffer fullName = new StringBuffer();

	// Get name of method
	name = (ASTName)this.jjtGetChild( 0 );

	// The loop reads the first identifier before it tests the count, so the name must have at
	// least one child.
	int num = name.jjtGetNumChildren();
	int ii = 0;

	while ( true )
	{
	    id = (ASTIdentifier)name.jjtGetChild( ii );
	    fullName.append( id.getToken() );

	    ++ii;
	    if ( ii < num )
		fullName.append( '.' );
	    else
		break;
	}

	return( fullName.toString() );
	
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getNumParms()
    //---------------------------------------------------------------------
    public int getNumParms() {
	// Every child after the name is an argument, so three children mean two arguments.
	return( this.jjtGetNumChildren() - 1 );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.isExternal()
    //---------------------------------------------------------------------
    public boolean isExternal() {
	// Whether the call is external depends only on whether its name carries qualifiers.
	ASTName name = (ASTName)this.jjtGetChild( 0 );

	return( name.isQualified() );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getName()
    //---------------------------------------------------------------------
    public String getName() {
	ASTName name = (ASTName)this.jjtGetChild( 0 );

	return( name.getName() );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getClassName()
    //---------------------------------------------------------------------
    public String getClassName() {
	ASTName name = (ASTName)this.jjtGetChild( 0 );

	return( name.getQualifiers() );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getSignature()
    //---------------------------------------------------------------------
    public String getSignature() {

	// The signature is the dotted name, then the argument count, then each argument's type code
	// with no separator; for f with arguments of types 3 and 5 it is f235.
	StringBuffer signature = new StringBuffer( this.getToken() );

	signature.append( getNumParms() );
	signature.append( this.getParameterTypesAsString() );

	return( signature.toString() );

    }


    //---------------------------------------------------------------------
    //   ASTMethod.getParameterDataType()
    //---------------------------------------------------------------------
    public int getParameterDataType(SimpleNode parameter)
    {
	// Stays 0 when the given node is not one of this call's arguments.
	int type = 0;
	int num = this.jjtGetNumChildren();

	for (int ii=1; ii<num; ii++) 
	{	   
	    SimpleNode method_parm = (SimpleNode)this.jjtGetChild(ii);
	    method_parm = SimpleNode.ignoreParens( method_parm );

	    // The argument is compared only after passing through ignoreParens, so callers should pass
	    // the node in that same form.
	    if ( method_parm.equals( parameter ) )
	    {
		// Child index ii maps to argument index ii-1, since child 0 is the name; the type returned
		// is the one DEMethod gives for that position, not the argument's own type.
		DEMethod method = DEMethod.getMethodInstance(this);
		type = method.getParmType(ii-1);
		break;
	    }
	}

	return( type );
	
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getParameterTypes()
    //---------------------------------------------------------------------
    public int[] getParameterTypes()
    {
	int num = getNumParms();
	// With no arguments the array is empty, and the string forms built from it are empty too.
	int[] parms = new int[ num ];
	
	int ii = 1;
	for (int jj=0; jj<num; jj++) 
	{	   
	    SimpleNode parm = (SimpleNode)this.jjtGetChild( ii );
	    parm = SimpleNode.ignoreParens( parm );
	    // Uses the type already stored on each argument node, so this is only meaningful after the
	    // arguments have been typed.
	    parms[jj] = parm.getType();
	    ii++;
	}

	return( parms );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getParameterTypesAsString()
    //---------------------------------------------------------------------
    public String getParameterTypesAsString()
    {
	StringBuffer sParms = new StringBuffer();
	int num = getNumParms();
	int[] parms = getParameterTypes();
	
	for (int ii=0; ii<num; ii++) 
	{	   
	    // Type codes are appended as bare integers, e.g. types 3 and 5 give 35.
	    sParms.append( parms[ii] );
	}

	return( sParms.toString() );
    }


    //---------------------------------------------------------------------
    //   ASTMethod.getParameterTypeStrings()
    //---------------------------------------------------------------------
    public String getParameterTypeStrings()
    {
	StringBuffer types = new StringBuffer();
	int[] parms = getParameterTypes();
	
	int num = parms.length;
	for (int nn=0; nn<num; nn++)
	{
	    types.append( ExprMetadata.getDataTypeString(parms[nn]) );
            // Adds a comma after every name except the last, e.g. two types give name1,name2.
            if(nn < (num-1))
               types.append(',');
        }

	return( types.toString() );
    }


}
