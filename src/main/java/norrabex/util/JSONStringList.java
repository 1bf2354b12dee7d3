/*
 * Wraps a list of strings for Jackson, which reads and writes it under the JSON field
 * "stringList"; the no-argument constructor starts with an empty list.
 */
package norrabex.util;

import java.util.ArrayList;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A list of strings sent as JSON between the client and the listener.
 */
public class JSONStringList
{
    @JsonProperty("stringList")
    private List<String> stringList;

    public JSONStringList()
    {
        stringList = new ArrayList<String>();
    }

    /**
     * The given list is kept as the same object, not copied.
     */
    public JSONStringList(List<String> stringList)
    {
        this.stringList = stringList;
    }

    public List<String> getStringList()
    {
        return stringList;
    }
}
