/*
 * Puts a paragraph break before and after its children; also serves as the root the converter
 * parses into.
 */
package com.zalrolix.xmlrpc.doclet.html;

public class ParagraphElement extends CompoundElement
{
    protected ParagraphElement()
    {
        super("p");
    }

    protected void renderStart(WikiWriter writer)
    {
        writer.ensureNewParagraph();
    }

    protected void renderEnd(WikiWriter writer)
    {
        writer.ensureNewParagraph();
    }
}
