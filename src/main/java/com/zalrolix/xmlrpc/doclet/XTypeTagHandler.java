package com.zalrolix.xmlrpc.doclet;

import com.sun.javadoc.Tag;
import com.zalrolix.xmlrpc.doclet.docmodel.CommentInfo;

/**
 * Handles {@xtype}, which overrides the XML-RPC type derived from the declaration. It sets the
 * "type" property and adds no text.
 */
public class XTypeTagHandler implements TagHandler
{
    public String[] getTagNames()
    {
        return new String[] { "@xtype" };
    }

    public void handle(Tag tag, CommentInfo info)
    {
        // Trimmed, so "{@xtype struct<Build> }" sets "struct<Build>"; a later @xtype replaces an
        // earlier one.
        info.setProperty("type", tag.text().trim());
    }
}
