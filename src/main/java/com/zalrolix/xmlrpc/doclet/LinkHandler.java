package com.zalrolix.xmlrpc.doclet;

import com.sun.javadoc.Tag;
import com.zalrolix.xmlrpc.doclet.docmodel.CommentInfo;

/**
 * Handles {@link} by adding a wiki link to the page of the method it names.
 */
public class LinkHandler implements TagHandler
{
    public String[] getTagNames()
    {
        return new String[] { "@link" };
    }

    public void handle(Tag tag, CommentInfo info)
    {
        // Only the method name goes into the link, so "#getLatestBuild the latest" gives
        // "[getLatestBuild]".
        info.addText("[" + extractMethod(tag.text()) + "]");
    }

    /**
     * Gets the method name from a "Class#method(args) label" reference: the part after the '#'
     * (all of it when there is none), up to the first '(' or whitespace.
     */
    public static String extractMethod(String reference)
    {
        String method = reference.substring(reference.indexOf('#') + 1);
        // A name that starts with '(' or whitespace after the '#' gives an empty string.
        return method.split("[(\\s]", 2)[0];
    }
}
