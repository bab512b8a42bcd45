/*
 * Base for document-model elements, storing the type name and the parent link that
 * CompoundElement.addChild sets; the parent stays null for a root.
 */
package com.zalrolix.xmlrpc.doclet.html;

public abstract class AbstractElement implements Element
{
    private CompoundElement parent = null;
    private String type;

    protected AbstractElement(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    public CompoundElement getParent()
    {
        return parent;
    }

    public void setParent(CompoundElement parent)
    {
        this.parent = parent;
    }

    /**
     * Inline by default; CompoundElement overrides this to return true.
     */
    public boolean isBlock()
    {
        return false;
    }

    public String toString()
    {
        return "[" + type + "]";
    }
}
