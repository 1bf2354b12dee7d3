/*
 * Rebuilds a ColorUIResource or FontUIResource from the text its toString produces: a class name,
 * then key=value pairs in brackets. parseValue takes the class from the text before the first
 * bracket. constructColor or constructFont turns the bracketed pairs into an AWT value, and
 * createObject wraps that value through the class's reflected one-argument constructor. Text
 * naming any other class, or a failed reflective lookup, yields null.
 */
package norrabex.client.moncon.config;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.StringTokenizer;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

import norrabex.msg.OmniLogger;

public class ParseDisplayItemProperty 
{

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(ParseDisplayItemProperty.class);

    /**
     * Positions match Font.PLAIN, Font.BOLD and Font.ITALIC (0, 1, 2), so constructFont uses the
     * matching index directly as the style value.
     */
    public static String [] FONT_STYLE ={"plain","bold","italic"};
    /**
     * Creates a ColorUIResource or FontUIResource from its string form.
     * @param strValue
     */
    public static Object parseValue(String strValue)
    {
        try
        {
            // Font value is javax.swing.plaf.FontUIResource[family=Dialog,name=Dialog,style=plain,size=10]
            // Color value is javax.swing.plaf.ColorUIResource[r=255,g=255,b=255]
            String strClass = strValue.substring(0,strValue.indexOf("["));
            if (strClass.equals("javax.swing.plaf.ColorUIResource"))
            {
                // The slice keeps the opening bracket but drops the closing one, for example
                // [r=255,g=255,b=255. Each parser reads only what follows the = in every token, so
                // the bracket has no effect.
                Color clr = constructColor(strValue.substring(strValue.indexOf("["),strValue.indexOf("]")));
                Constructor constructClrUIRes = Class.forName(strClass).getConstructor(new Class[]{java.awt.Color.class});
                return (ColorUIResource) createObject(constructClrUIRes,new Object[]{clr});
            }
            else if (strClass.equals("javax.swing.plaf.FontUIResource"))
            {
                Font fnt = constructFont(strValue.substring(strValue.indexOf("["),strValue.indexOf("]")));
                Constructor constructClrUIRes = Class.forName(strClass).getConstructor(new Class[]{java.awt.Font.class});
                return (FontUIResource) createObject(constructClrUIRes,new Object[]{fnt});
            }
        }
        catch (ClassNotFoundException x) { LOG.error( x.toString(),x); }
        catch (NoSuchMethodException x)  { LOG.error( x.toString(),x); }
        return null;
    }

    /**
     * Logs and returns null when the reflective call fails; a created object is logged at debug
     * level before it is returned.
     */
    private static Object createObject(Constructor diConstructor,Object[] argument)
    {
        Object object = null;
        try 
        {
            object = diConstructor.newInstance(argument);
            LOG.debug("Object: " + object.toString());
            return object;
        }
        catch (InstantiationException e) { LOG.error("" + e.toString(),e); }
        catch (IllegalAccessException e) { LOG.error("" + e.toString(),e); }
        catch (IllegalArgumentException e) { LOG.error("" + e.toString(),e); }
        catch (InvocationTargetException e) { LOG.error("" + e.toString(),e); }
        return object;
    }

    /**
     * Method to form a Color object from string. String is in RGB format
     * @param strValue
     * @return
     */
    private static Color constructColor(String strValue)
    {
        StringTokenizer st = new StringTokenizer(strValue,",");
        String strToken = "";
        int[] arColorParams = new int[3];
        int iCount =0;
        while (st.hasMoreTokens())
        {
            strToken = st.nextToken();
            // Expects at most three comma-separated tokens in r, g, b order; a token such as g=128
            // yields 128 from the text after its equals sign.
            arColorParams[iCount] = Integer.parseInt(strToken.substring(strToken.indexOf("=")+1));
            iCount++;
        }
        return new Color(arColorParams[0],arColorParams[1],arColorParams[2]);
    }
    /**
     *  Method to form a Font object from string. String is in FontFamily,Name,Style, Size format
     * @param strValue
     * @return
     */
    private static Font constructFont(String strValue)
    {
        StringTokenizer st = new StringTokenizer(strValue,",");
        String strToken = "";
        String[] arFontParams = new String[4];
        int iCount =0;
        while (st.hasMoreTokens())
        {
            strToken = st.nextToken();
            // Tokens come in family, name, style, size order, so index 1 holds the name, 2 the
            // style and 3 the size.
            arFontParams[iCount] = strToken.substring(strToken.indexOf("=")+1);
            iCount++;
        }
        int iStyleCnt = 0;
        boolean bFound = false;
        // We have to determine the style 
        for(iStyleCnt=0;iStyleCnt<FONT_STYLE.length;iStyleCnt++)
        {
            if (FONT_STYLE[iStyleCnt].equals(arFontParams[2]))
            {
                bFound = true;
                break;
            }
        }
        // A style not found in FONT_STYLE falls back to BOLD|ITALIC (3). For example, bolditalic
        // finds no match and gets 3, while bold stops the loop at index 1, which equals Font.BOLD.
        return new Font(arFontParams[1], bFound?iStyleCnt:Font.BOLD|Font.ITALIC,Integer.parseInt(arFontParams[3]));
    }
}
