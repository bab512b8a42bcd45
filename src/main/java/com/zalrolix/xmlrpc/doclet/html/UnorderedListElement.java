/*
 * A ul element, rendered as a list whose items use '*'.
 */
package com.zalrolix.xmlrpc.doclet.html;

public class UnorderedListElement extends ListElement
{
    public UnorderedListElement()
    {
        super("ul", false);
    }
}
