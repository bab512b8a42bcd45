/*
 * A leaf holding one lexed text run, written to the wiki output as it is; toString adds the text
 * for debugging.
 */
package com.zalrolix.xmlrpc.doclet.html;

public class TextElement extends AbstractElement
{
    private String text;

    public TextElement(String text)
    {
        super("text");
        this.text = text;
    }

    public void render(WikiWriter writer)
    {
        writer.text(text);
    }

    public String toString()
    {
        return super.toString() + " '" + text + "'";
    }
}
