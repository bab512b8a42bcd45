package com.zalrolix.xmlrpc.doclet.html;

import java.util.HashMap;
import java.util.Map;

/**
 * Automatically builds an element for a type of tag, based on a static
 * mapping of tag names to element types.  Also handles unrecognised tags by
 * returning a SpanningElement.
 */
public class ElementFactory
{
    /**
     * Shared by every factory; registering a name again replaces its earlier class.
     */
    private static final Map<String, Class<? extends Element>> types = new HashMap<String, Class<? extends Element>>();

    static
    {
        register("p", ParagraphElement.class);
        
        register("ol", OrderedListElement.class);
        register("ul", UnorderedListElement.class);
        register("li", ListItemElement.class);
    }

    public static void register(String name, Class<? extends Element> type)
    {
        types.put(name, type);
    }
    
    /**
     * Unregistered names go to SpanningElement, whose constructor throws for names outside its own
     * mapping.
     */
    public Element createElement(String name)
    {
        Class<? extends Element> type = types.get(name);
        if(type == null)
        {
            return new SpanningElement(name);
        }
        
        try
        {
            // Needs a no-argument constructor accessible from this package; any failure comes back
            // wrapped in a RuntimeException.
            return type.newInstance();
        }
        catch(Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
