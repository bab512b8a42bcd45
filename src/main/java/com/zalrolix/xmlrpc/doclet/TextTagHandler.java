package com.zalrolix.xmlrpc.doclet;

import com.sun.javadoc.Tag;
import com.zalrolix.xmlrpc.doclet.docmodel.CommentInfo;

/**
 * Handles the plain text between inline tags by adding it to the comment text.
 */
public class TextTagHandler implements TagHandler
{
    public String[] getTagNames()
    {
        // Runs of plain text are named "Text", with no '@'.
        return new String[] { "Text" };
    }

    public void handle(Tag tag, CommentInfo info)
    {
        info.addText(tag.text());
    }
}
