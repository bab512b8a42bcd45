package com.zalrolix.xmlrpc.doclet.html;

/**
 * Represents a contiguous region of whitespace as collapsed by HTML.
 */
public class WhitespaceElement extends AbstractElement
{
    /**
     * Always renders as one space, whatever the length of the original run.
     */
    protected WhitespaceElement()
    {
        super("whitespace");
    }

    public void render(WikiWriter writer)
    {
        writer.text(" ");
    }
}
