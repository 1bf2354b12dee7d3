package norrabex.client.moncon.ui;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Accepts any non-empty text, including whitespace only. The input is cast to JTextField, so
 * attach it only to text fields.
 */
public class ModelVerifier extends InputVerifier
{
    /**
     * This method returns true if the Model textfield
     * contains some data else it returns false.
     */
    public boolean verify(JComponent input)
    {
        JTextField txtField = (JTextField) input;
        
        String strModel = txtField.getText();
        
        if (strModel.equals(""))
        {
            return false;
        }
        
        return true;
    }
}
