/*
 * Holds the free-text access description that MethodModel.hasAccessDetails checks.
 */
package com.zalrolix.xmlrpc.doclet.docmodel;

public class AccessModel
{
    private String description;

    public AccessModel(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
