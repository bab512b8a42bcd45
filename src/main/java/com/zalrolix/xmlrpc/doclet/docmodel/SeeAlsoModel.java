/*
 * Holds one see-also target as a method string, kept in MethodModel.seeAlsos.
 */
package com.zalrolix.xmlrpc.doclet.docmodel;

public class SeeAlsoModel
{
    private String method;
    
    public SeeAlsoModel(String method)
    {
        this.method = method;
    }
    
    public String getMethod()
    {
        return method;
    }
}
