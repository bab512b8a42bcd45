package com.zalrolix.xmlrpc.doclet.html;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents inline (spanning) elements that can likely translate directly
 * from HTML to wiki notation, such as b, em etc
 */
public class SpanningElement extends CompoundElement
{
    private static final Map<String, String> mapping = new HashMap<String, String>();

    /**
     * Each tag maps to a single wiki marker that is written on both sides, so "b" renders as
     * *text*.
     */
    static
    {
        mapping.put("b", "*");
        mapping.put("strong", "*");
        mapping.put("i", "_");
        mapping.put("em", "_");
    }
    
    private String tag;

    public SpanningElement(String type)
    {
        super(type);
        tag = mapping.get(type);
        if(tag == null)
        {
            throw new RuntimeException("Unsupported element '" + type + "'");
        }
    }

    protected void renderStart(WikiWriter writer)
    {
        writer.text(tag);
    }

    protected void renderEnd(WikiWriter writer)
    {
        writer.text(tag);
    }

    /**
     * Overrides the block default from CompoundElement, so whitespace around bold or italic text
     * is kept.
     */
    public boolean isBlock()
    {
        return false;
    }
}
