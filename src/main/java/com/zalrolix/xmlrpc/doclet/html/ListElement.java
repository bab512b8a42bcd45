/*
 * Opens a wiki list level when rendering starts and closes it at the end, passing the ordered flag
 * that picks '#' or '*' markers.
 */
package com.zalrolix.xmlrpc.doclet.html;

public abstract class ListElement extends CompoundElement
{
    private boolean ordered;
    
    public ListElement(String type, boolean ordered)
    {
        super(type);
        this.ordered = ordered;
    }

    protected void renderStart(WikiWriter writer)
    {
        writer.enterList(ordered);
    }

    protected void renderEnd(WikiWriter writer)
    {
        writer.exitList();
    }
}
