package norrabex.client.generic.config;

/** Severity levels reported for the results of project validation:
 *
 * <ul>
 *   <li>VALID - the rule passed.</li>
 *   <li>S1-FATAL - fatal error.</li>
 *   <li>S2-ERROR - error.</li>
 *   <li>S3-Incomplete - incomplete configuration.</li>
 *   <li>S4-Warning - warning.</li>
 *   <li>INFO - a plain message that is not a warning, e.g. a header.</li>
 * </ul>
 */
public enum ProjectValidationSeverityLevel {
	/**
	 * Declaration order runs VALID, then S4 up to S1, then INFO. ordinal() and compareTo follow
	 * this order, not the S-number. toString gives the label.
	 */
	VALID	("VALID"),
	S4		("S4-Warning"),
    S3		("S3-Incomplete"),
	S2		("S2-ERROR"),
	S1		("S1-FATAL"),
	INFO	("INFO");

	private String name = "";

	ProjectValidationSeverityLevel(String name){
        this.name = name;
    }

    @Override
    public String toString(){
        return name;
    }


}
