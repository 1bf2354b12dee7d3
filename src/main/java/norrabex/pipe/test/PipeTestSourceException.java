/*
 * Checked exception raised when a test writer cannot read from its row source.
 */
package norrabex.pipe.test;

class PipeTestSourceException extends Exception
{
    static final long serialVersionUID = -1089492730225492761L;

    PipeTestSourceException()
    {
        super();
    }
    
    PipeTestSourceException(String s)
    {
        super(s);
    }
}
