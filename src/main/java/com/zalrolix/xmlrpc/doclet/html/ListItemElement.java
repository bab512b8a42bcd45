/*
 * Renders an li as a line that starts with the markers of every open list level and ends with a
 * line break.
 */
package com.zalrolix.xmlrpc.doclet.html;

public class ListItemElement extends CompoundElement
{
    protected ListItemElement()
    {
        super("li");
    }

    protected void renderStart(WikiWriter writer)
    {
        writer.enterListItem();
    }

    protected void renderEnd(WikiWriter writer)
    {
        writer.exitListItem();
    }
}
