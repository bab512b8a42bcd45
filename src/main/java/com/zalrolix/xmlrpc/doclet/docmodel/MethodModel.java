/*
 * Collects what is documented about one method: its description, parameters, return, faults,
 * access and see-also references. Values are filled in through setters and adders and read back
 * through has/get pairs. The has methods let callers skip empty sections. hasReturnsDetails and
 * hasAccessDetails check both that the part is set and that its description passes
 * Utils.stringSet.
 */
package com.zalrolix.xmlrpc.doclet.docmodel;

import com.zalrolix.xmlrpc.doclet.Utils;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Model of a documented method.
 */
public class MethodModel
{
    private String                  name;
    private String                  description;
    /**
     * Keyed by parameter name in insertion order; adding a parameter whose name is already present
     * replaces the earlier one but keeps its original position.
     */
    private Map<String, ParameterModel> parameters = new LinkedHashMap<String, ParameterModel>();
    private ReturnModel             returns;
    private List<FaultModel>        faults = new LinkedList<FaultModel>();
    private AccessModel             access;
    private List<SeeAlsoModel>      seeAlsos = new LinkedList<SeeAlsoModel>();
    
    public MethodModel(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public boolean hasDescription()
    {
        return Utils.stringSet(description);
    }
    
    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public boolean hasParameters()
    {
        return parameters.size() > 0;
    }
    
    public List<ParameterModel> getParameters()
    {
        // Returns a fresh copy, so changes to the returned list do not reach the model.
        return new LinkedList<ParameterModel>(parameters.values());
    }
    
    public void addParameter(ParameterModel parameter)
    {
        parameters.put(parameter.getName(), parameter);
    }

    public boolean hasReturnsDetails()
    {
        return returns != null && Utils.stringSet(returns.getDescription());
    }
    
    public ReturnModel getReturns()
    {
        return returns;
    }

    public void setReturns(ReturnModel returns)
    {
        this.returns = returns;
    }

    public boolean hasFaults()
    {
        return faults.size() > 0;
    }
    
    public List<FaultModel> getFaults()
    {
        // An unmodifiable view: faults added later still show through it, but callers cannot add
        // or remove entries.
        return Collections.unmodifiableList(faults);
    }

    public void addFault(FaultModel fault)
    {
        faults.add(fault);
    }
    
    public boolean hasAccessDetails()
    {
        return access != null && Utils.stringSet(access.getDescription());
    }

    public AccessModel getAccess()
    {
        return access;
    }

    public void setAccess(AccessModel access)
    {
        this.access = access;
    }

    public boolean hasSeeAlsos()
    {
        return seeAlsos.size() > 0;
    }
    
    public List<SeeAlsoModel> getSeeAlsos()
    {
        // Same view behaviour as getFaults.
        return Collections.unmodifiableList(seeAlsos);
    }
    
    public void addSeeAlso(SeeAlsoModel seeAlso)
    {
        seeAlsos.add(seeAlso);
    }
}
