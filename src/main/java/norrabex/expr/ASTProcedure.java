package norrabex.expr;

public class ASTProcedure extends SimpleNode
{
 public
 ASTProcedure(int id) {

  super(id);
 }

 public ASTProcedure(ExprParser p, int id) {

  super(p, id);
 }

 public Object jjtAccept(ExprParserVisitor visitor, Object data) { return visitor.visit(this, data); }

 /**
  * Returns the parameter types from the header and skips the name child, so name, a, b gives two
  * types.
  */
 public int[]
 getParameters() {

  SimpleNode	prochdr = (SimpleNode)jjtGetChild(0);
  int			num = prochdr.jjtGetNumChildren();
  int[]			parms;
  int			type;
  SimpleNode	parm; // first child is function name, but we just want params

  // A header holding only the name yields an empty array.
  if (num == 1)
   return new int[0];

  parms = new int[num-1];

  int pp = 0;
  for (int ii=0; ii < num; ii++) {
   if (ii != 0) { // avoid the function name identifier node.
    parm = (SimpleNode)prochdr.jjtGetChild(ii);

    type = parm.getType();

    parms[pp] = type;
    pp++;
   }
  }

  return parms;
 }

}
