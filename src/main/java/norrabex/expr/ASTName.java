/*
 * A parse-tree node for a dotted name whose children are all ASTIdentifier nodes, one per part.
 * The string methods join those parts in different forms: as written, with quotes stripped, the
 * last part alone, or every part but the last. Fields set from outside record what the name
 * resolved to. The type predicates first trust a node type that is set. Failing that, they need a
 * default table, then ask table metadata if the name is marked a column, or the symbol's declared
 * kind otherwise. So setDefaultTable and setIfColumn must come before the predicates can resolve a
 * type.
 */
package norrabex.expr;

import norrabex.metadata.Column;
import norrabex.metadata.UserTable;

public class ASTName extends SimpleNode
{
 /**
  * Stored by setIdx and read back by getIdx; it stays 0 until set.
  */
 private int 				    col_idx;
 private boolean 	   m_bMethod = false;
 private boolean 	   m_bColumn = false;
 private boolean 	m_bJoinResultColumn = false;
 /**
  * Stays -1 until setJoinTableIdx is called.
  */
 private int 	          m_nJoinTableIdx = -1;
 private Column                m_Column = null;
 /**
  * Table whose metadata resolves column types; while null, the type predicates return false
  * whenever the node type gives no answer.
  */
 private UserTable 	          m_pTable = null;

 public
 ASTName(int id)
 {
  super(id);
 }

 public
 ASTName(ExprParser p, int id)
 {
  super(p, id);
 }

 public Object
 jjtAccept(ExprParserVisitor visitor, Object data)
 {
  return visitor.visit(this, data);
 }

 public String
 getToken() {

  // Joins every identifier child with '.', keeping quotes, so children a, "B", c give a."B".c; at
  // least one child is expected.
  StringBuffer fullName = new StringBuffer();

  int num = this.jjtGetNumChildren();

  int ii = 0;
  ASTIdentifier id;
  do
  {
   id = (ASTIdentifier)this.jjtGetChild(ii);
   fullName.append(id.getToken());
   ii++;
   // A dot goes only between parts, so none trails the last one; the inner test repeats the outer
   // one and always continues.
   if (ii < num) {
    fullName.append('.');

    if (ii < num)
     continue;

    break;
   }
   break;
  } while (true);

  return fullName.toString();
 }

 public String
 getUnquotedToken() {

  StringBuffer fullName = new StringBuffer();

  int num = this.jjtGetNumChildren();

  int ii = 0;
  ASTIdentifier id;
  String tok;
  do
  {
   id = (ASTIdentifier)this.jjtGetChild(ii);
   tok = id.getToken();

   // Only parts that begin with a quote are stripped, so a."B".c becomes a.B.c.
   if (tok.charAt(0) == '"')
    tok = unquotedName(tok);

   fullName.append(tok);
   ii++;
   if (ii < num) {
    fullName.append('.');

    if (ii < num)
     continue;

    break;
   }
   break;
  } while (true);

  return fullName.toString();
 }

 public String
 getName() {

  int num = this.jjtGetNumChildren();

  // The last child is the bare name, so s."Qty" gives Qty; the type predicates look up columns and
  // symbols by this.
  ASTIdentifier id = (ASTIdentifier)this.jjtGetChild(num-1);
  String name = id.getToken();

  if (name.charAt(0) == '"')
   return unquotedName(name);

  return name;
 }

 public String
 unquotedName(String quotedName) {

  StringBuffer name = new StringBuffer(quotedName);

  // Always drops the first character and drops the last only if it is a quote, so "Qty" and "Qty
  // both give Qty; callers pass strings that start with a quote.
  int len = name.length()-1;

  if (name.charAt(len) == '"')
   name.deleteCharAt(len);

  name.deleteCharAt(0);

  return name.toString();
 }

 public String
 getQualifiers() {

  int num = this.jjtGetNumChildren();

  // A single part has no qualifiers.
  if (num == 1)
   return "";

  StringBuffer qualifiers = new StringBuffer();

  int ii = 0;
  while (true) {
   ASTIdentifier id = (ASTIdentifier) this.jjtGetChild(ii);

   String name = id.getToken();

   if (name.charAt(0) == '"')
    name = unquotedName(name);

   qualifiers.append(name);

   ii++;
   // Stops before the last child: for a.b.c the loop appends a, a dot and b, then returns a.b.
   if (ii < num-1) {
    qualifiers.append('.');
    continue;
   }

   break;
  }

  return qualifiers.toString();
 }

 public boolean
 isQualified() {

  if (this.jjtGetNumChildren() > 1)
   return true;

  return false;
 }

 public String
 toString(String prefix) { return prefix + toString() + " = " + getToken(); }

 public void
 setIdx(int i) {

  col_idx = i;
 }

 public int
 getIdx() {

  return col_idx;
 }

 public void
 setIfColumn() {

  m_bColumn = true;
 }

 public boolean
 isColumn() { return m_bColumn; }

 public void
 setIfJoinResultColumn() {

  m_bJoinResultColumn = true;
 }

 public void
 setJoinTableIdx(int idx) {

  m_nJoinTableIdx = idx;
 }

 public int
 getJoinTableIdx() { return m_nJoinTableIdx; }

 public void
 setColumn(Column Col) { m_Column = Col; }

 public Column
 getColumn() { return m_Column; }

 public boolean
 isJoinResultColumn() {return m_bJoinResultColumn;}

 public void
 setIfMethod() {

  m_bMethod = true;
 }

 public boolean
 isMethod() { return m_bMethod; }

 public void
 setDefaultTable(UserTable table) {

  m_pTable = table;
 }

 public UserTable
 getDefaultTable() {

  return m_pTable;
 }

 /*
  * Metadata for arithmetic type checking.
  * A type of 0 means no type is set; the column metadata or the variable's
  * declared kind is consulted instead.
  */

 public boolean
 isNumeric() {
  int				type;
  ASTVariable 			Sym;
  int				TypeSym;
  String			VarName = null;

  type = getType();

  // Unlike the other predicates, a type that is set but not numeric does not end the check here;
  // the table or variable path below still decides.
  if ((type != 0) && (ExprMetadata.isNumeric(getType())))
   return true;
  else if (m_pTable == null)
   return false;

  VarName = getName();

  // Columns are checked against the default table's metadata by the unquoted last part; other
  // names are looked up as declared variables.
  if (m_bColumn)
   return ExprMetadata.isNumeric(m_pTable, VarName);

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  TypeSym = Sym.getKind();

  // integer, double or decimal variable
  if ((TypeSym == ExprParserConstants.INTEGER_TYPE) ||
      (TypeSym == ExprParserConstants.DOUBLE_TYPE)  ||
      (TypeSym == ExprParserConstants.DECIMAL_TYPE))
   return true;

  return false;
 }

 public boolean
 isInteger() {
  int				type;
  ASTVariable 			Sym;
  int				TypeSym;
  String			VarName = null;

  type = getType();

  // A type that is set answers on its own, true or false, before any metadata or symbol lookup.
  if (type != 0) {
   if (ExprMetadata.isInteger(type))
    return true;

   return false;
  } else if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isInteger(m_pTable, VarName);

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  TypeSym = Sym.getKind();

  // integer variable
  if (TypeSym == ExprParserConstants.INTEGER_TYPE)
   return true;

  return false;
 }

 public boolean
 isCharacter() {
  int				type;
  ASTVariable 			Sym;
  int				TypeSym;
  String			VarName = null;

  type = getType();

  if (type != 0) {
   if (ExprMetadata.isCharacter(type))
    return true;

   return false;
  } else if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isCharacter(m_pTable, VarName);

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  TypeSym = Sym.getKind();

  // string variable
  if (TypeSym == ExprParserConstants.CHAR_TYPE)
   return true;

  return false;
 }

 public boolean
 isDouble() {
  int				type;
  ASTVariable 			Sym;
  int				TypeSym;
  String			VarName = null;

  type = getType();

  if (type != 0) {
   if (ExprMetadata.isDouble(type))
    return true;

   return false;
  } else if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isDouble(m_pTable, VarName);

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  TypeSym = Sym.getKind();

  // double variable
  if (TypeSym == ExprParserConstants.DOUBLE_TYPE)
   return true;

  return false;
 }

 public boolean
 isDecimal() {
  int				type;
  ASTVariable 			Sym;
  int				TypeSym;
  String			VarName = null;

  type = getType();

  if (type != 0) {
   if (ExprMetadata.isDecimal(type))
    return true;

   return false;
  } else if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isDecimal(m_pTable, VarName);

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  TypeSym = Sym.getKind();

  // decimal variable
  if (TypeSym == ExprParserConstants.DECIMAL_TYPE)
   return true;

  return false;
 }

 public boolean
 isDate() {
  String		VarName = null;

  // Dates and times come only from column metadata; the node type and variables are not consulted.
  if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isDate(m_pTable, VarName);

  return false;
 }

 public boolean
 isTime() {
  String		VarName = null;

  if (m_pTable == null)
   return false;

  VarName = getName();

  if (m_bColumn)
   return ExprMetadata.isTime(m_pTable, VarName);

  return false;
 }

 public boolean
 isInputArgument() {
  ASTVariable 	Sym;
  String	VarName;

  if (m_bColumn)
   return false;

  // Looks up the full token, with qualifiers and quotes, not the last part the type predicates
  // use, and needs no default table.
  VarName = getToken();

  Sym = (ASTVariable)ASTIdentifier.getSymbol(VarName);

  if (Sym == null)
   return false;

  if (Sym.isInput())
   return true;

  return false;
 }

 public int
 getArithmeticType() {

  // Returns the raw node type, which is 0 when no type is set.
  return getType();
 }
}
