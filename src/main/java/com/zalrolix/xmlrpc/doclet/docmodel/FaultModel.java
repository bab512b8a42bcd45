package com.zalrolix.xmlrpc.doclet.docmodel;

/**
 * Model of a fault a method may raise: its type and the reason for it.
 */
public class FaultModel
{
    private String type;
    private String reason;

    /**
     * Neither value is checked, so either may be null.
     */
    public FaultModel(String type, String reason)
    {
        this.type = type;
        this.reason = reason;
    }

    public String getType()
    {
        return type;
    }

    public String getReason()
    {
        return reason;
    }
}
