package norrabex.replicationqueue;

public class QueueQueryException extends Exception {

	static final long serialVersionUID = 5482551460573644341L;
    public QueueQueryException(String queueDeleteError) {
	super(queueDeleteError);
	
}
  /**
   * Return a message to describe the exception
   * @return String - a description of the error based
   *                  on the parameters to the constructor.
   */
   public String getMessage() {
   	return super.getMessage();
   }
   
	public String toString() {
	    // The class name is a fixed literal rather than getClass(), so a subclass would print this
	    // name too.
	    return "norrabex.replicationqueue.QueueQueryException: " + getMessage();
	}
}
