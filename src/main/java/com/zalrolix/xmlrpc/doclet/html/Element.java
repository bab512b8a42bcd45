package com.zalrolix.xmlrpc.doclet.html;

/**
 * Interface for an element in the HTML document model.
 */
public interface Element
{
    String getType();
    /**
     * Null for the root element.
     */
    Element getParent();
    void setParent(CompoundElement parent);
    void render(WikiWriter writer);
    boolean isBlock();
}
