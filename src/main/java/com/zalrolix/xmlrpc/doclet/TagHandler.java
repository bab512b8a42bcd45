package com.zalrolix.xmlrpc.doclet;

import com.sun.javadoc.Tag;
import com.zalrolix.xmlrpc.doclet.docmodel.CommentInfo;

/**
 * Converts the javadoc tags of the names it gives into comment info. Registered with
 * XmlRpcDoclet.register.
 */
public interface TagHandler
{
    /**
     * Block and inline tag names carry the '@'; plain text is "Text".
     */
    String[] getTagNames();
    void handle(Tag tag, CommentInfo info);
}
