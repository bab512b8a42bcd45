/*
 * Holds one parameter's name and XML-RPC type, both fixed by the constructor, and a description
 * that stays null until setDescription is called.
 */
package com.zalrolix.xmlrpc.doclet.docmodel;

/**
 * Model of a method parameter: its name, XML-RPC type and description.
 */
public class ParameterModel
{
    private String name;
    private String type;
    private String description;

    public ParameterModel(String name, String type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
