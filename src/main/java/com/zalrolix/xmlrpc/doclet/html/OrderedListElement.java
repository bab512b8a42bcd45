/*
 * An ol element, rendered as a list whose items use '#'.
 */
package com.zalrolix.xmlrpc.doclet.html;

public class OrderedListElement extends ListElement
{
    public OrderedListElement()
    {
        super("ol", true);
    }
}
