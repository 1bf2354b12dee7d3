package norrabex.util;

import com.sun.xml.bind.marshaller.CharacterEscapeHandler;

import java.io.IOException;
import java.io.Writer;

public class ModelXMLCharacterEscapeHandler
   implements CharacterEscapeHandler
{

   /*
    * (non-Javadoc)
    *
    * @see com.sun.xml.bind.marshaller.CharacterEscapeHandler#escape(char[], int, int, boolean, java.io.Writer)
    */
   @Override
   public void escape(char[] chars, int start, int length, boolean isAttVal, Writer writer) throws IOException
   {
      String translatedStr = new String(chars, start, length);

      // "&" goes first so the entities added by the later replacements are not escaped again.
      translatedStr = translatedStr.replace("&", "&amp;");
      translatedStr = translatedStr.replace("<", "&lt;");
      translatedStr = translatedStr.replace(">", "&gt;");
      translatedStr = translatedStr.replace("\"", "&quot;");
      translatedStr = translatedStr.replace("'", "&apos;");
      // These match the two-character text backslash plus a letter, not control characters. For
      // example, backslash-n becomes "&#xA;". The doubled backslash is collapsed last.
      translatedStr = translatedStr.replace("\\t", "&#x9;");
      translatedStr = translatedStr.replace("\\b", " "); // replace escaped backspace sequence with space
      translatedStr = translatedStr.replace("\\r", "&#xD;");
      translatedStr = translatedStr.replace("\\n", "&#xA;");
      translatedStr = translatedStr.replace("\\\\", "\\");

      writer.write(translatedStr);
   }

}
