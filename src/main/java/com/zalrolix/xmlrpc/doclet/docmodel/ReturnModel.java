package com.zalrolix.xmlrpc.doclet.docmodel;

/**
 * Model of a method's return value: its XML-RPC type and description.
 */
public class ReturnModel
{
    private String type;
    private String description;

    public ReturnModel(String type)
    {
        this.type = type;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Null until setDescription is called; the type never changes after construction.
     */
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
