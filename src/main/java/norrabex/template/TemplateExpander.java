package norrabex.template;

import java.util.StringTokenizer;

/**
 * This class expands a template, a text containing keywords that are
 * automatically replaced with values.
 * There are four types of occurrence of keywords in the template: 
 * <dl>
 *    <dt>Straight text replacement</dt>
 *    <dd>
 *        Occurences in this form are replaced with the value of the key in
 *        the SingleValueMap. The key name is delimited by '`' characters.
 *        A missing value is an error.
 *        </dd>
 *        <dd>
 *        Example: `ABCDEFGHIJK`
 *        </dd>
 *    <dt>Multiple lines expansion</dt>
 *    <dd>
 *        The text within %%begin ... %%end statements is expanded once for
 *        each level of the MultiValueMap. Leading and trailing newlines of
 *        the text are removed.
 *        </dd>
 *        <dd>
 *        Example: %%begin Some text with `KEYNAME` %%end
 *        </dd>
 *        <dd>
 *        If within a %%begin ... %%end statement, there is a `KEYNAME`
 *        statement where KEYNAME is not in the local map level, then the
 *        global map is looked up instead.
 *        </dd>
 *        <dd>
 *        %%include and %%cinclude statements are not allowed between
 *        %%begin and %%end statements.
 *        </dd>
 *    <dt>Conditional expansion</dt>
 *    <dd>
 *        The value of the key is inserted only if the key has a value in
 *        the SingleValueMap; otherwise nothing is inserted.
 *        </dd>
 *        <dd>
 *        Example: %%cinclude `KEYNAME`
 *        </dd>
 *    <dt>Template inclusion</dt>
 *    <dd>
 *        Embeds a template within a template. The included template is
 *        expanded first with the same maps, and the expanded text is merged
 *        into the including template. Included templates may include other
 *        templates.
 *        </dd>
 *        <dd>
 *        Example: %%include `KEYNAME`
 *        </dd> 
 *        <dd>
 *        or &nbsp;&nbsp;&nbsp;%%include 'TEMPLATE_NAME'
 *        </dd>
 *        <dd>
 *        With the `KEYNAME` form, the template name is the value of the key
 *        in the SingleValueMap.
 *        </dd>
 * </dl>
 * A backslash causes the following token to be taken literally.
 */
public class TemplateExpander
{	   
	   // Parser state values.
	   private static final int STATE_START                        = 0;
	   /**
	    * STATE_END stops the loop in expandTemplate, and STATE_ESCAPED is handled there right
	    * after step, so step never dispatches either.
	    */
	   private static final int STATE_END                          = 1;
	   private static final int STATE_END_EOF                      = 2;
	   private static final int STATE_END_BADSYNTAX                = 3;
	   private static final int STATE_COPY_TEXT                    = 4;
	   private static final int STATE_KEY_START                    = 5;
	   private static final int STATE_AFTER_FIRST_PERCENT          = 6;
	   private static final int STATE_AFTER_SECOND_PERCENT         = 7;
	   private static final int STATE_AFTER_INCLUDE                = 8;
	   private static final int STATE_AFTER_INCLUDE_KEY_START      = 9;
	   private static final int STATE_AFTER_INCLUDE_QUOTE_START    = 10;
	   private static final int STATE_AFTER_CINCLUDE               = 11;
	   private static final int STATE_AFTER_CINCLUDE_KEY_START     = 12;
	   private static final int STATE_AFTER_BEGIN                  = 13;
	   private static final int STATE_AFTER_BEGIN_FIRST_PERCENT    = 14;
	   private static final int STATE_AFTER_BEGIN_SECOND_PERCENT   = 15;
	   private static final int STATE_ESCAPED                      = 16;
	   
	   // Tokens.
	   private static final String TOKEN_BACKSLASH  = "\\";
	   private static final String TOKEN_TICK       = "`";
	   private static final String TOKEN_QUOTE      = "'";
	   private static final String TOKEN_PERCENT    = "%";
	   /**
	    * Directive words are matched with equalsIgnoreCase and must be a whole token, so %%INCLUDE
	    * works but %%includeX is an unrecognized directive.
	    */
	   private static final String TOKEN_INCLUDE    = "include";
	   private static final String TOKEN_CINCLUDE    = "cinclude";
	   private static final String TOKEN_BEGIN      = "begin";
	   private static final String TOKEN_END        = "end";
	          
       private String           m_sTemplateName;
       private SingleValueMap   m_globalMap;
       private MultiValueMap    m_localMap;
       private TemplateEnvironmentIF  m_tplEnv;
       private String           m_sTemplateText;
       private int              m_nLineNumber;
       private StringBuffer     m_sbExpandedText;
       private boolean          m_bSuccess;
       private String           m_sReason;
       /**
        * Every token read so far; it becomes the exception context on a syntax error.
        */
       private StringBuffer     m_sbContext;
       private StringTokenizer  m_stInputTokens;
       /**
        * Lookahead token that each state inspects before fetching the next one; null means the
        * input is exhausted.
        */
       private String           m_sNextToken;
       private int              m_nNextState;
       private StringBuffer     m_sbKeyName;
       private StringBuffer     m_sbIncludedTemplateName;
       private StringBuffer     m_sbLocalMapExpandText;
       /**
        * Line of the %%begin directive, the base for line numbers reported while a block is
        * expanded.
        */
       private int              m_nLineNumberOffset;
       /**
        * Points at whichever buffer the current state writes to, so step_escaped can append the
        * escaped token there without the backslash (a block keeps its backslashes until it is
        * expanded).
        */
       private StringBuffer     m_sbEscapedChar;
            
       /**
        * Constructor.
        * 
        * @param sTemplate the template file name
        * @param globalMap the single value map.
        * @param localMap the multi value map.
        * @param tplEnv The template environment to use.
        */
       public TemplateExpander (String sTemplate,
                                 SingleValueMap globalMap,
                                 MultiValueMap localMap,
                                 TemplateEnvironmentIF tplEnv)
       {
    	   // Only the name is stored here; the template text is read by step_start on the first
    	   // step.
    	   m_sTemplateName = sTemplate;
    	   m_globalMap = globalMap;
    	   m_localMap = localMap;
    	   m_tplEnv =tplEnv;
    	   m_nNextState = STATE_START;
       }
       
	   /**
	    * Expand the contents of a template file.
	    * 
	    * @param sTemplate the template file name
	    * @param globalMap the single value map.
	    * @param localMap the multi value map.
	    * @param tplEnv The template environment to use.
	    * @return The expanded template contents.
	    */
	   public static String expandTemplate(String sTemplate,
	                                       SingleValueMap globalMap, MultiValueMap localMap,
	                                       TemplateEnvironmentIF tplEnv)
		       throws TemplateNotFoundException, TemplateExpandException
	   {
	       // Each included template gets its own expander with the same maps and environment, so
	       // nested inclusions recurse through this method.
	       TemplateExpander theExpander = new TemplateExpander (sTemplate, globalMap, localMap, tplEnv);

	       return theExpander.expandTemplate(globalMap, localMap, tplEnv);
	   }
	   
	   /**
	    * Expand the contents of the template given to the constructor.
	    * 
	    * @param globalMap the single value map.
	    * @param localMap the multi value map.
	    * @param tplEnv The template environment to use.
	    * @return The expanded template contents.
	    */
	   public String expandTemplate (SingleValueMap globalMap, MultiValueMap localMap,
	                                         TemplateEnvironmentIF tplEnv)
			   throws TemplateNotFoundException, TemplateExpandException
	   {
	       int nPrevState;
	       
	       // An instance runs once: after STATE_END a further call skips this loop and gives the
	       // same result again.
	       while (m_nNextState != STATE_END)
	       {
	           nPrevState = m_nNextState;
	           step ();
	           // The escape is handled here because the state to resume is the one before the
	           // backslash, and the escaped token is already in m_sNextToken.
	           if (m_nNextState == STATE_ESCAPED)
	           {
	        	   // A single '%' has already been copied; resume with plain text.
	        	   if (nPrevState == STATE_AFTER_FIRST_PERCENT)
	        		   nPrevState = STATE_COPY_TEXT;
	        	   else if (nPrevState == STATE_AFTER_BEGIN_FIRST_PERCENT)
	        		   nPrevState = STATE_AFTER_BEGIN;
	        	   step_escaped (nPrevState);
	           }
	       }

	       // Only step_end_eof sets m_bSuccess, so any syntax error leaves it false with m_sReason
	       // set.
	       if (! m_bSuccess)
	       {
	           throw new TemplateExpandException (m_sTemplateName, m_sReason,
	                                              m_sbContext.toString());
	       }
	       
	       return m_sbExpandedText.toString();
	   }
	   
	   /**
	    * Do the next step on the FSM.
	    */
	   private void step () throws TemplateNotFoundException, TemplateExpandException
	   {
	       switch (m_nNextState)
	       {
	           case STATE_START:
	        	   step_start ();
	               break;

	           case STATE_END_EOF:
	               step_end_eof ();
	               break;

	           case STATE_END_BADSYNTAX:
	               step_end_badsyntax ();
	               break;

	           case STATE_COPY_TEXT:
	               step_copy_text ();
	               break;

	           case STATE_KEY_START:
	               step_key_start ();
	               break;

	           case STATE_AFTER_FIRST_PERCENT:
	               step_after_first_percent ();
	               break;

	           case STATE_AFTER_SECOND_PERCENT:
	               step_after_second_percent ();
	               break;

	           case STATE_AFTER_INCLUDE:
	               step_after_include ();
	               break;

	           case STATE_AFTER_INCLUDE_KEY_START:
	        	   step_after_include_key_start ();
	               break;

	           case STATE_AFTER_INCLUDE_QUOTE_START:
	        	   step_after_include_quote_start ();
	               break;
	               
	           case STATE_AFTER_CINCLUDE:
	        	   step_after_cinclude ();
	               break;

	           case STATE_AFTER_CINCLUDE_KEY_START:
	        	   step_after_cinclude_key_start ();
	               break;
	               
	           case STATE_AFTER_BEGIN:
	        	   step_after_begin ();
	               break;

	           case STATE_AFTER_BEGIN_FIRST_PERCENT:
	        	   step_after_begin_first_percent ();
	               break;
	               
	           case STATE_AFTER_BEGIN_SECOND_PERCENT:
	        	   step_after_begin_second_percent ();
	               break;

	           default:
	               break;
	       }
	   }
	   
	   /**
	    * Take action on a STATE_START
	    */
	   private void step_start () throws TemplateNotFoundException
	   {
	       // A missing template surfaces as TemplateNotFoundException from the very first step.
	       m_sTemplateText = m_tplEnv.getTemplateText (m_sTemplateName);
	       m_stInputTokens = getInputTokenizer (m_sTemplateText);
	       m_nLineNumber = 1;
	       m_sbExpandedText = new StringBuffer (1024);
	       m_bSuccess = false;
	       m_sReason = null;
	       m_sbContext = new StringBuffer (1024);
	       m_sbKeyName = new StringBuffer (32);
	       m_sbIncludedTemplateName = new StringBuffer (32);
	       m_sbLocalMapExpandText = new StringBuffer (512);
	       // Prime the lookahead; every state reads m_sNextToken before fetching the next one.
	       m_sNextToken = getNextToken ();
	       m_nNextState = STATE_COPY_TEXT;
	   }

	   /**
	    * Take action on a STATE_END_EOF. This is when normal end of the template 
	    * was reached.
	    */
	   private void step_end_eof ()
	   {
	       m_bSuccess = true;
	       m_nNextState = STATE_END;
	   }

	   /**
	    * Take action on a STATE_END_BADSYNTAX. This happens when there is a syntax
	    * error in the input.
	    */
	   private void step_end_badsyntax ()
	   {
	       m_bSuccess = false;
	       m_nNextState = STATE_END;
	   }

	   /**
	    * Take action on a STATE_COPY_TEXT.
	    */
	   private void step_copy_text ()
	   {
	       if (m_sNextToken == null)
	       {
	           m_nNextState = STATE_END_EOF;
	           return;
	       }
	       else if (m_sNextToken.equals (TOKEN_TICK))
	           m_nNextState = STATE_KEY_START;
	       else if (m_sNextToken.equals (TOKEN_PERCENT))
	           m_nNextState = STATE_AFTER_FIRST_PERCENT;
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   // The backslash itself is never copied; the following token goes straight into the
	    	   // expanded text.
	    	   m_sbEscapedChar = m_sbExpandedText;
	       }
	       else
	           m_sbExpandedText.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_KEY_START
	    */
	   private void step_key_start ()
	   {
	       String sKey;

	       // A key ends only at a tick, so spaces, quotes and percent signs become part of the
	       // name; for example `A B` looks up "A B".
	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           // getNextToken has already counted the newline, so the count is stepped back to
	           // report the line holding the key. The other incomplete-statement checks correct it
	           // the same way.
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete key " + m_sbKeyName.toString() +
	                       " at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       if (m_sNextToken.equals (TOKEN_TICK))
	       {
	           sKey = m_sbKeyName.toString ();
	           // Outside %%begin blocks only the global map is consulted.
	           if (! m_globalMap.containsKey (sKey))
	           {
	               m_sReason = "Missing value of key " + sKey + " at line " +
	                           m_nLineNumber;
	               m_nNextState = STATE_END_BADSYNTAX;
	               return;
	           }
	           m_sbExpandedText.append (m_globalMap.getValue (sKey));
	           m_sbKeyName.setLength (0);
	           m_nNextState = STATE_COPY_TEXT;
	       }
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   m_sbEscapedChar = m_sbKeyName;
	       }
	       else
	           m_sbKeyName.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_FIRST_PERCENT
	    */
	   private void step_after_first_percent ()
	   {
	       if (m_sNextToken != null && m_sNextToken.equals (TOKEN_PERCENT))
	           m_nNextState = STATE_AFTER_SECOND_PERCENT;
	       else
	       {
	           // A lone % is literal: it is copied, and the following token is handled as ordinary
	           // template text.
	           m_sbExpandedText.append (TOKEN_PERCENT);
	           if (m_sNextToken == null)
	           {
	               m_nNextState = STATE_END_EOF;
	               return;
	           }
	           else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	           {
	        	   m_nNextState = STATE_ESCAPED;
	        	   m_sbEscapedChar = m_sbExpandedText;
	           }
	           else if (m_sNextToken.equals (TOKEN_TICK))
	        	   m_nNextState = STATE_KEY_START;
	           else
	           {
	        	   m_sbExpandedText.append (m_sNextToken);
	        	   m_nNextState = STATE_COPY_TEXT;
	           }
	       }
		   m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_SECOND_PERCENT
	    */
	   private void step_after_second_percent ()
	   {
	       // %% at the end of input, or before a space, tab or newline, is copied literally as two
	       // percent signs.
	       if (m_sNextToken == null)
	       {
	           m_sbExpandedText.append (TOKEN_PERCENT);
	           m_sbExpandedText.append (TOKEN_PERCENT);
	           m_nNextState = STATE_END_EOF;
	           return;
	       }
	       else if (m_sNextToken.equals (" ") ||
	           m_sNextToken.equals ("\t") ||
	           m_sNextToken.equals ("\n"))
	       {
	           m_sbExpandedText.append (TOKEN_PERCENT);
	           m_sbExpandedText.append (TOKEN_PERCENT);
	           m_sbExpandedText.append (m_sNextToken);
	           m_nNextState = STATE_COPY_TEXT;
	       }
	       else if (m_sNextToken.equalsIgnoreCase (TOKEN_INCLUDE))
	           m_nNextState = STATE_AFTER_INCLUDE;
	       else if (m_sNextToken.equalsIgnoreCase(TOKEN_CINCLUDE))
	           m_nNextState = STATE_AFTER_CINCLUDE;
	       else if (m_sNextToken.equalsIgnoreCase (TOKEN_BEGIN))
	       {
	           m_sbLocalMapExpandText.setLength (0);
	           // The block body is buffered from here and expanded only when %%end is reached.
	           m_nLineNumberOffset = m_nLineNumber;
	           m_nNextState = STATE_AFTER_BEGIN;
	       }
	       else if (m_sNextToken.equalsIgnoreCase (TOKEN_END))
	       {
	           m_sReason = "Found %%end directive before %%begin directive at line " +
	                       m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       else
	       {
	           m_sReason = "Unrecognized directive %%" + m_sNextToken +
	                       " at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
		   m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_INCLUDE
	    */
	   private void step_after_include ()
	   {
	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete %%include statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       // Spaces and tabs between the directive and its argument are skipped; a newline ends
	       // the statement as incomplete.
	       if (m_sNextToken.equals (" ") || m_sNextToken.equals ("\t"))
	       {
	           m_sNextToken = getNextToken ();
	           return;
	       }
	       if (m_sNextToken.equals (TOKEN_TICK))
	       {
	    	   m_sbKeyName.setLength (0);
	    	   m_nNextState = STATE_AFTER_INCLUDE_KEY_START;
	       }
	       else if (m_sNextToken.equals (TOKEN_QUOTE))
	       {
	    	   m_sbIncludedTemplateName.setLength (0);
	           m_nNextState = STATE_AFTER_INCLUDE_QUOTE_START;
	       }
	       else
	       {
	           m_sReason = "Invalid %%include statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_INCLUDE_KEY_START
	    */
	   private void step_after_include_key_start () throws TemplateNotFoundException, TemplateExpandException
	   {
	       String sKey;

	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete %%include statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       if (m_sNextToken.equals (TOKEN_TICK))
	       {
	           sKey = m_sbKeyName.toString ();
	           if (! m_globalMap.containsKey (sKey))
	           {
	               m_sReason = "Missing value of key " + sKey + " at line " +
	                           m_nLineNumber;
	               m_nNextState = STATE_END_BADSYNTAX;
	               return;
	           }
	           // The value of the key names the template to include.
	           String sIncludedTemplateName = m_globalMap.getValue (sKey);
	           try
	           {
	        	   // The included template is fully expanded with the same maps before its text is
	        	   // appended.
	        	   m_sbExpandedText.append (expandTemplate (sIncludedTemplateName,
 	        			   m_globalMap, m_localMap, m_tplEnv));
	           }
	           catch (TemplateNotFoundException e)
	           {
	        	   // The rethrown exception keeps the innermost template's name and context, and
	        	   // this include's location is chained onto the message once per nesting level.
	        	   String sError = e.getError() + " The template " +
	        	       sIncludedTemplateName + " is included in the template " +
	        	       m_sTemplateName + " at line " + m_nLineNumber + ".";
	        	   throw (new TemplateNotFoundException (e.getTemplateName(),
	        			                                 sError));
	           }
	           catch (TemplateExpandException e)
	           {
	        	   String sReason = e.getReason() + ". The template " +
	        	       sIncludedTemplateName + " is included in the template " +
	        	       m_sTemplateName + " at line " + m_nLineNumber + ".";
	        	   throw (new TemplateExpandException (e.getTemplateName(),
	                                                   sReason, e.getContext()));
	           }
	           m_sbKeyName.setLength (0);
	           m_nNextState = STATE_COPY_TEXT;
	       }
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   m_sbEscapedChar = m_sbKeyName;
	       }
	       else
	           m_sbKeyName.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_INCLUDE_QUOTE_START
	    */
	   private void step_after_include_quote_start ()
	   	   throws TemplateNotFoundException, TemplateExpandException
	   {
	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete %%include statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       if (m_sNextToken.equals (TOKEN_QUOTE))
	       {
               // The quoted name is used as written, including any spaces between the quotes.
               String sIncludedTemplateName = m_sbIncludedTemplateName.toString ();
               try
               {
            	   m_sbExpandedText.append (expandTemplate(sIncludedTemplateName,
            			   m_globalMap, m_localMap, m_tplEnv));
               }
               catch (TemplateNotFoundException e)
               {
            	   String sError = e.getError() + " The template " +
            		   sIncludedTemplateName + " is included in the template " +
            		   m_sTemplateName + " at line " + m_nLineNumber + ".";
            	   throw (new TemplateNotFoundException (e.getTemplateName(),
            			                                 sError));
               }
               catch (TemplateExpandException e)
               {
            	   String sReason = e.getReason() + ". The template " +
            		   sIncludedTemplateName + " is included in the " +
            		   "template " + m_sTemplateName + " at line " +
            		   m_nLineNumber + ".";
            	   throw (new TemplateExpandException (e.getTemplateName(),
                                                       sReason, e.getContext()));
               }
               m_sbIncludedTemplateName.setLength (0);
               m_nNextState = STATE_COPY_TEXT;
	       }
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   m_sbEscapedChar = m_sbIncludedTemplateName;
	       }
	       else
	           m_sbIncludedTemplateName.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_CINCLUDE
	    */
	   private void step_after_cinclude ()
	   {
	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete %%cinclude statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       if (m_sNextToken.equals (" ") || m_sNextToken.equals ("\t"))
	       {
	           m_sNextToken = getNextToken ();
	           return;
	       }
	       // Only the tick form is accepted after %%cinclude.
	       if (!m_sNextToken.equals (TOKEN_TICK))
	       {
	           m_sReason = "Missing key name in %%cinclude statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
    	   m_sbKeyName.setLength (0);
    	   m_nNextState = STATE_AFTER_CINCLUDE_KEY_START;
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_CINCLUDE_KEY_START
	    */
	   private void step_after_cinclude_key_start ()
	   {
	       String sKey;

	       if (m_sNextToken == null || m_sNextToken.equals ("\n"))
	       {
	           if (m_sNextToken != null) m_nLineNumber -= 1;
	           m_sReason = "Incomplete %%cinclude statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       if (m_sNextToken.equals (TOKEN_TICK))
	       {
	           sKey = m_sbKeyName.toString ();
	           // A missing key is not an error here; nothing is inserted.
	           if (m_globalMap.containsKey(sKey))
	        	   m_sbExpandedText.append (m_globalMap.getValue (sKey));
	           m_sbKeyName.setLength (0);
	           m_nNextState = STATE_COPY_TEXT;
	       }
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   m_sbEscapedChar = m_sbKeyName;
	       }
	       else
	           m_sbKeyName.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_BEGIN
	    */
	   private void step_after_begin ()
	   {
	       // Inside a block all text up to %%end is buffered unexpanded; ticks and backslashes
	       // are interpreted only when the block is expanded.
	       if (m_sNextToken == null)
	       {
	           m_sReason = "Missing %%end statement at line " + m_nLineNumber +
	                       " for a %%begin statement.";
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       else if (m_sNextToken.equals (TOKEN_PERCENT))
	           m_nNextState = STATE_AFTER_BEGIN_FIRST_PERCENT;
	       else if (m_sNextToken.equals(TOKEN_BACKSLASH))
	       {
	    	   m_nNextState = STATE_ESCAPED;
	    	   m_sbLocalMapExpandText.append (TOKEN_BACKSLASH);
	    	   m_sbEscapedChar = m_sbLocalMapExpandText;
	       }
	       else
	    	   m_sbLocalMapExpandText.append (m_sNextToken);
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_BEGIN_FIRST_PERCENT
	    */
	   private void step_after_begin_first_percent ()
	   {
	       if (m_sNextToken == null)
	       {
	           m_sReason = "Missing %%end statement at line " + m_nLineNumber +
	                       " for a %%begin statement.";
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       else if (m_sNextToken.equals (TOKEN_PERCENT))
	           m_nNextState = STATE_AFTER_BEGIN_SECOND_PERCENT;
	       else
	       {
	    	   // A single % inside a block is kept as literal text.
	    	   m_sbLocalMapExpandText.append (TOKEN_PERCENT);
	    	   if (m_sNextToken.equals(TOKEN_BACKSLASH))
	    	   {
	    		   m_nNextState = STATE_ESCAPED;
	    		   m_sbLocalMapExpandText.append (TOKEN_BACKSLASH);
	    		   m_sbEscapedChar = m_sbLocalMapExpandText;
	    	   }
	    	   else
	    	   {
	    		   m_sbLocalMapExpandText.append (m_sNextToken);
	    		   m_nNextState = STATE_AFTER_BEGIN;
	    	   }
	       }
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Take action on a STATE_AFTER_BEGIN_SECOND_PERCENT
	    */
	   private void step_after_begin_second_percent () throws TemplateExpandException
	   {
	       String sLocalMapExpandText;
	       String sExpandedText;

	       // Inside a block only %%end may follow %%. Include directives get their own message,
	       // and anything else is invalid, including %% followed by whitespace.
	       if (m_sNextToken == null)
	       {
	           m_sReason = "Missing %%end statement at line " + m_nLineNumber +
	                       " for a %%begin statement.";
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       else if (m_sNextToken.equalsIgnoreCase (TOKEN_INCLUDE) ||
		           m_sNextToken.equalsIgnoreCase (TOKEN_CINCLUDE))
	       {
	           m_sReason = "Unexpected %%include or %%cinclude statement at line " +
	        		   m_nLineNumber + " between %%begin and %%end statements";
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       else if (m_sNextToken.equalsIgnoreCase (TOKEN_END))
	       {
	           // The multi-value map is needed only when a block closes, so a template without
	           // blocks may be expanded with a null map.
	           if (m_localMap == null)
	           {
	               m_sReason = "Missing multi-value map required for text at line " +
	                           m_nLineNumberOffset;
	               m_nNextState = STATE_END_BADSYNTAX;
	               return;
	           }
	
	           sLocalMapExpandText = m_sbLocalMapExpandText.toString ();
	           // Line numbers inside the block are counted from the %%begin line.
	           sExpandedText = expandTextWithLocalMap (sLocalMapExpandText, m_nLineNumberOffset);
	           m_sbExpandedText.append (sExpandedText);
	           m_sbLocalMapExpandText.setLength (0);
	           m_nNextState = STATE_COPY_TEXT;
	           // This branch fetches its own lookahead, because the other branches end the run.
	           m_sNextToken = getNextToken ();
	           return;
	       }
	       else
	       {
	           if (m_sNextToken.equals("\n")) m_nLineNumber -= 1;
	           m_sReason = "Invalid statement at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	   }

	   /**
	    * Take action on a STATE_ESCAPED
	    */
	   private void step_escaped (int nPrevState)
	   {
	       // If the last token is a backslash, generate an error.
	       if (m_sNextToken == null)
	       {
	           // A backslash as the last token has nothing to escape, so it is a syntax error.
	           m_sReason = "Missing text after \\ at line " + m_nLineNumber;
	           m_nNextState = STATE_END_BADSYNTAX;
	           return;
	       }
	       
	       // Grab the next token and put it directly in the saved buffer pointer.
	       // This is where the symbol \ will be absent.
	       if (m_sbEscapedChar != null) m_sbEscapedChar.append (m_sNextToken);
	       
	       // We need to go back to the previous state before the ESCAPE.
	       m_nNextState = nPrevState;
	       m_sNextToken = getNextToken ();
	   }

	   /**
	    * Create a StringTokenizer for the template text. The processing directive delimiters
	    * and the newline are returned as tokens.
	    * 
	    * @param sInputText The input text.
	    * @return A StringTokenizer instance.
	    */
	   private StringTokenizer getInputTokenizer (String sInputText)
	   {
	       // Each delimiter comes back as a one-character token, and the text between delimiters
	       // is one token. For example "%%include `K`" gives %, %, include, space, `, K, `.
	       String sDelims = " \\\t\n`%'";
	       return (new StringTokenizer (sInputText, sDelims, true));
	   }

	   /**
	    * Get the next token in the template text string.
	    * 
	    * @return The next token.
	    */
	   private String getNextToken ()
	   {
	       String sNextToken = null;

	       if (m_stInputTokens.hasMoreTokens())
	       {
	           sNextToken = m_stInputTokens.nextToken ();
	           // Tokens are recorded before any state sees them, so the error context runs up to
	           // and including the current lookahead token.
	           m_sbContext.append (sNextToken);
	           // Because counting happens here, m_nLineNumber has already advanced while a newline
	           // token is current.
	           if (sNextToken.equals ("\n"))
	        	   m_nLineNumber++;
	       }
	       return sNextToken;
	   }

	   /**
	    * Expand a text with a local map to form a string.
	    * Throw a TemplateExpandException if there is a parsing error.
	    * 
	    * @param sTextToExpand The string version of the text to expand.
	    * @return The output text.
	    */
	   private String expandTextWithLocalMap (String sTextToExpand,
	                                                 int nLineNumberOffset)
	             throws TemplateExpandException
	   {
	       StringBuffer    sbTextToExpand = new StringBuffer (sTextToExpand);
	       StringBuffer    sbExpandedText;
	       MultiValueMapIterator  iterLocalMap;
	       String          sThisLevelText;
	       int             nLength;
	       int             nLevel;
	       
	       // The local map cannot be null in this function.
	       
	       /* 
	        * Remove the leading and trailing newlines of the text.
	        * (\n is returned as one token)
	        */    
	       while (sbTextToExpand.length() > 0 && sbTextToExpand.charAt(0) == '\n')
	           sbTextToExpand.deleteCharAt (0);
	       // Trailing newlines are removed as well; for example "\nrow `X`\n\n" becomes "row `X`".
	       while (sbTextToExpand.length() > 0)
	       {
	           nLength = sbTextToExpand.length();
	           if (sbTextToExpand.charAt(nLength - 1) != '\n') break;
	           sbTextToExpand.deleteCharAt (nLength - 1);
	       }
	       
	       sbExpandedText = new StringBuffer (1024);
	       iterLocalMap = m_localMap.iterator();
	       nLevel = 0;
	       // Each level of the multi-value map yields one copy of the block; with no levels the
	       // block expands to empty text.
	       while (iterLocalMap.hasNextLevel())
	       {
	           iterLocalMap.nextLevel();
	           nLevel++;
	           sThisLevelText =
	               expandWithThisLocalMapLevel (sbTextToExpand.toString(),
	                                            nLineNumberOffset, iterLocalMap);
	           // Levels are joined by a single newline unless the text so far already ends with
	           // one; for example, levels giving "a" and "b" yield "a\nb".
	           if (nLevel > 0 && sbExpandedText.length() > 0)
	           {
	               nLength = sbExpandedText.length(); 
	               if (sbExpandedText.charAt(nLength - 1) != '\n')
	                   sbExpandedText.append ("\n");
	           }
	           sbExpandedText.append (sThisLevelText);
	       }
	       
	       return sbExpandedText.toString();
	   }

	   /**
	    * Expands one copy of a block for the current level. Keys are looked up in the level first,
	    * then in the global map. A key missing from both, or a newline inside a key, throws an
	    * exception.
	    */
	   private String expandWithThisLocalMapLevel (String sTextToExpand,
	                                                      int nLineNumberOffset,
	                                                      MultiValueMapIterator iterLocalMap)
	   	       throws TemplateExpandException
	   {
	       StringBuffer       sbExpandedText;
	       StringBuffer       sbKeyName;
	       StringTokenizer    stTokens;
	       boolean            bOpenTick;
	       boolean            bEscaped;
	       String             sToken;
	       int                nLocalLineNumber;
	       boolean            bError;
	       String             sReason;
	       String             sKeyName;
	       String             sValue;
	       
	       sbExpandedText = new StringBuffer (1024);
	       sbKeyName = new StringBuffer (32);
	       
	       // Now deal with the key logic
	       stTokens = new StringTokenizer (sTextToExpand, "`\n\\", true);
	       // Only ticks, newlines and backslashes are delimiters here, so percent signs and quotes
	       // pass through as text.
	       bOpenTick = false;
	       nLocalLineNumber = 0;
	       bError = false;
	       sReason = null;
	       while (stTokens.hasMoreTokens())
	       {
	           sToken = stTokens.nextToken();
	           // The block keeps the backslashes of the template, so the token after one is
	           // taken as text here, an escaped tick included. A backslash left last by the
	           // removal of trailing newlines escapes nothing.
	           bEscaped = sToken.equals ("\\");
	           if (bEscaped)
	           {
	               if (! stTokens.hasMoreTokens())
	                   break;
	               sToken = stTokens.nextToken();
	           }
	           if (sToken.equals ("`") && ! bEscaped)
	           {
	               if (! bOpenTick)
	            	   bOpenTick = true;
	               else
	               {
	                   bOpenTick = false;
	                   sKeyName = sbKeyName.toString ();
	                   sValue = null;
	                   if (iterLocalMap.containsKey (sKeyName))
	                	   sValue = iterLocalMap.getValue (sKeyName);
	                   else if (m_globalMap.containsKey (sKeyName))
	                	   sValue = m_globalMap.getValue (sKeyName);
	                   else
	                   {
	                       bError = true;
	                       sReason = "Missing value for key " + sKeyName + " at line " +
	                                 (nLineNumberOffset + nLocalLineNumber);
	                       break;
	                   }
	                   sbExpandedText.append (sValue);
	                   sbKeyName.setLength (0);
	               }
	           }
	           else
	           {
	               if (bOpenTick)
	               {
	                   if (sToken.equals ("\n"))
	                   {
	                       bError = true;
	                       sReason = "Incomplete key " +
	                                 sbKeyName.toString() + " at line " +
	                                (nLineNumberOffset + nLocalLineNumber);
	                       break;
	                   }
	                   sbKeyName.append (sToken);
	               }
	               else
	                   sbExpandedText.append (sToken);
	               if (sToken.equals ("\n"))
	            	   nLocalLineNumber++;
	           }
	       } // Iterate token loop

	       // The context is the outer template text consumed up to the %%end, not the position
	       // within the block.
	       if (bError)
	    	   throw (new TemplateExpandException (m_sTemplateName, sReason,
	    			                               m_sbContext.toString()));

	       return sbExpandedText.toString();
	   }
}
