package norrabex.oe.applier.base;

import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Represents the apply mode.
 * <p>
 * This class contains information about the resolution policy for handling
 * insert/update/delete at the target.
 * 
 */
public class ChangeApplyMode
{
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   
   public static final OmniLogger LOG = OmniLogger.getOmniLogger( ChangeApplyMode.class );
   
   /**
    * Internal codes 1-3 differ from the model codes 0/1 that convertModelApplyMode maps from, so
    * the two must not be mixed.
    */
   public static final int TARGET_CORRECT = 1;
   public static final int SOURCE_CORRECT = 2;
   public static final int NONE = 3;

   protected final int m_insertApplyMode; 
   protected final int m_updateApplyMode;  
   protected final int m_deleteApplyMode;
   
   /**
    * Creates the change apply mode based on the request to be used.
    * @param request to be processed
    * @return the change apply mode to be used
    */
   public static ChangeApplyMode getChangeApplyMode( final Request request )
   {
      if ( request instanceof RepRequest )
      {
         return getChangeApplyMode( (RepRequest) request );
      }
      else if ( request instanceof SyncRequest )
      {
         return getChangeApplyMode( (SyncRequest) request );
      }
      // Any other request type gives null, which callers must handle.
      return null;
   }

   /**
    * Return sync pre copy end apply mode
    * @param request to be processed
    * @return sync pre copy end apply mode
    */
   public static ChangeApplyMode getSyncPreCopyEndApplyMode( final SyncRequest request )
   {
      final int insertMode;
      final int updateMode;
      final int deleteMode;
      
      // Uses the copy-phase resolution settings rather than the regular ones, and builds the
      // SyncChangeApplyMode subclass.
      insertMode = ChangeApplyMode.convertModelApplyMode( request.getResolveInsertCapturedDuringCopyPhase() );
      updateMode = ChangeApplyMode.convertModelApplyMode( request.getResolveUpdateCapturedDuringCopyPhase() );
      deleteMode = ChangeApplyMode.convertModelApplyMode( request.getResolveDeleteCapturedDuringCopyPhase() );
      return new SyncChangeApplyMode( insertMode, updateMode, deleteMode );
   }
   
   /**
    * Is insert target correct.
    * @return true if insert is flagged as target correct.
    */
   public boolean isInsertTargetCorrect()
   {
      return this.m_insertApplyMode == TARGET_CORRECT;
   }
   
   /**
    * Is insert source correct.
    * @return true if insert is flagged as source correct.
    */
   public boolean isInsertSourceCorrect()
   {
      return this.m_insertApplyMode == SOURCE_CORRECT;
   }
   
   /**
    * Is insert resolution none.
    * @return true if insert is not flagged for any source/target correction.
    */
   public boolean isInsertResolutionNone()
   {
      return this.m_insertApplyMode == NONE;
   }
   
   /**
    * Is update target correct.
    * @return true if update is flagged as target correct.
    */
   public boolean isUpdateTargetCorrect()
   {
      return this.m_updateApplyMode == TARGET_CORRECT;
   }
   
   /**
    * Is update source correct.
    * @return true if update is flagged as source correct.
    */
   public boolean isUpdateSourceCorrect()
   {
      return this.m_updateApplyMode == SOURCE_CORRECT;
   }
   
   /**
    * Is update resolution none.
    * @return true if update is not flagged for any source/target correction.
    */
   public boolean isUpdateResolutionNone()
   {
      return this.m_updateApplyMode == NONE;
   }
   
   /**
    * Is delete target correct.
    * @return true if delete is flagged as target correct.
    */
   public boolean isDeleteTargetCorrect()
   {
      return this.m_deleteApplyMode == TARGET_CORRECT;
   }
   
   /**
    * Is delete source correct.
    * @return true if delete is flagged as source correct.
    */
   public boolean isDeleteSourceCorrect()
   {
      return this.m_deleteApplyMode == SOURCE_CORRECT;
   }
   
   /**
    * Is delete resolution none.
    * @return true if delete is not flagged for any source/target correction.
    */
   public boolean isDeleteResolutionNone()
   {
      return this.m_deleteApplyMode == NONE;
   }

   /** {@inheritDoc} */
   @Override
   public String toString()
   {
      // 100 is only the initial capacity; the buffer grows if needed.
      final StringBuffer sb = new StringBuffer( 100 );
      sb.append( "[Start ChangeApplyMode] " );
      sb.append( "Insert=" );
      // Any mode that is neither source nor target correct prints as None.
      sb.append( (isInsertSourceCorrect() ? "SourceCorrect" : (isInsertTargetCorrect() ? "TargetCorrect" : "None")) );
      sb.append( ", Update=" );
      sb.append( (isUpdateSourceCorrect() ? "SourceCorrect" : (isUpdateTargetCorrect() ? "TargetCorrect" : "None")) );
      sb.append( ", Delete=" );
      sb.append( (isDeleteSourceCorrect() ? "SourceCorrect" : (isDeleteTargetCorrect() ? "TargetCorrect" : "None")) );
      sb.append( " [End ChangeApplyMode]" );
      return sb.toString();
   }
   
   /**
    * Display Info message about the change apply mode usage from the target
    */
   public void displayProperty()
   {
      String[] args;
      
      args = getDisplayStrings();
      // The message receives the arguments in insert, update, delete order.
      LOG.logInfo(  omniMessages.changeApplyModeInfo( args ) );
   }
   
   /**
    * Creates the change apply mode based on replication request to be used.
    * @param chgRequest to be processed
    * @return the change apply mode to be used
    */
   private static ChangeApplyMode getChangeApplyMode( final RepRequest chgRequest )
   {
      return createChangeApplyMode( chgRequest.getResolveInsert(), chgRequest.getResolveUpdate(), chgRequest.getResolveDelete() );
   }
   
   /**
    * Creates the change apply mode based on synchronization request to be used.
    * @param syncRequest to be processed
    * @return the change apply mode to be used
    */
   private static ChangeApplyMode getChangeApplyMode( final SyncRequest syncRequest )
   {
      return createChangeApplyMode( syncRequest.getResolveInsert(), syncRequest.getResolveUpdate(), syncRequest.getResolveDelete() );
   }
   
   /**
    * Creates the change apply mode to be used.
    * @param reqInsertMode insert apply mode.
    * @param reqUpdateMode update apply mode.
    * @param reqDeleteMode delete apply mode.
    * @return the change apply mode to be used.
    */
   private static ChangeApplyMode createChangeApplyMode( final int reqInsertMode, final int reqUpdateMode, final int reqDeleteMode )
   {
      final int insertMode;
      final int updateMode;
      final int deleteMode;
      final ChangeApplyMode mode;
      
      insertMode = convertModelApplyMode( reqInsertMode );
      updateMode = convertModelApplyMode( reqUpdateMode );
      deleteMode = convertModelApplyMode( reqDeleteMode );
      // Always the base class, unlike getSyncPreCopyEndApplyMode.
      mode = new ChangeApplyMode( insertMode, updateMode, deleteMode );
      return mode;
   }
   
   /**
    * Converts apply mode from model representation (0 = target correct,
    * 1 = source correct) to change apply mode.
    * @param modelMode to be converted
    * @return the converted change mode. 
    */
   private static int convertModelApplyMode( final int modelMode )
   {
      final int chgApplyMode;
      
      // Model 0 becomes TARGET_CORRECT (1) and model 1 becomes SOURCE_CORRECT (2); any other
      // value, negatives included, becomes NONE (3).
      if ( modelMode == 0 )
         chgApplyMode = TARGET_CORRECT;
      else if ( modelMode == 1 )
         chgApplyMode = SOURCE_CORRECT;
      else
         chgApplyMode = NONE;
      return chgApplyMode;
   }
   
   /**
    * Constructor (used by factory methods).
    * @param insertApplyMode insert apply mode.
    * @param updateApplyMode update apply mode.
    * @param deleteApplyMode delete apply mode.
    */
   protected ChangeApplyMode( final int insertApplyMode, final int updateApplyMode, final int deleteApplyMode )
   {
      // Values are stored without validation; a value outside 1-3 makes every is* method return
      // false and displays as none.
      m_insertApplyMode = insertApplyMode;
      m_updateApplyMode = updateApplyMode;
      m_deleteApplyMode = deleteApplyMode;
   }
   
   /**
    * Get messages (strings) to display to the user about how the operations will be checked and resolved
    * @return the array of strings to be used for display
    */
   protected String[] getDisplayStrings()
   {
      final String sTgtCorrect;
      final String sSrcCorrect;
      final String sNone;
      final String[] args;
      
      sTgtCorrect = omniMessages.targetCorrectAM();
      sSrcCorrect = omniMessages.sourceCorrectAM();
      sNone = omniMessages.noneAM();
      
      // Defaults to none, so a mode that is neither target nor source correct shows as none.
      args = new String[] { sNone, sNone, sNone  };

      if ( isInsertTargetCorrect() )
      {
         args[0] = sTgtCorrect;
      }
      else if ( isInsertSourceCorrect() )
      {
         args[0] = sSrcCorrect;
      }   
      
      if ( isUpdateTargetCorrect() )
      {
         args[1] = sTgtCorrect;
      }
      else if ( isUpdateSourceCorrect() )
      {
         args[1] = sSrcCorrect;
      }  
      
      if ( isDeleteTargetCorrect() )
      {
         args[2] = sTgtCorrect;
      }
      else if ( isDeleteSourceCorrect() )
      {
         args[2] = sSrcCorrect;
      }  

      return args;
   }
}
