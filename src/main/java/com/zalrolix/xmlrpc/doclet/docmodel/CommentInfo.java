package com.zalrolix.xmlrpc.doclet.docmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Information gathered from a comment by the tag handlers: its text, in order, and named
 * properties.
 */
public class CommentInfo
{
    private StringBuilder       text = new StringBuilder();
    private Map<String, String> properties = new HashMap<String, String>();

    /**
     * Never null: empty when no text was added.
     */
    public String getText()
    {
        return text.toString();
    }

    public void addText(String text)
    {
        // Appended with no separator, so spacing comes only from the added text.
        this.text.append(text);
    }

    public boolean hasProperty(String name)
    {
        return properties.containsKey(name);
    }

    public String getProperty(String name)
    {
        return properties.get(name);
    }

    public void setProperty(String name, String value)
    {
        // A repeated name replaces its value; a null value still counts for hasProperty.
        properties.put(name, value);
    }
}
