package com.zalrolix.xmlrpc.doclet.html;

/**
 * An HTML entity, named without its '&' and ';'. Renders as its character; a name it does not
 * know is written back as it came.
 */
public class EntityElement extends AbstractElement
{
    private String name;

    public EntityElement(String name)
    {
        super("entity");
        this.name = name;
    }

    public void render(WikiWriter writer)
    {
        writer.text(getCharacter());
    }

    private String getCharacter()
    {
        if(name.equals("lt"))
        {
            return "<";
        }
        else if(name.equals("gt"))
        {
            return ">";
        }
        else if(name.equals("amp"))
        {
            return "&";
        }
        else if(name.equals("quot"))
        {
            return "\"";
        }
        else if(name.equals("nbsp"))
        {
            // Gives a plain space, not U+00A0.
            return " ";
        }
        else if(name.matches("#[0-9]+"))
        {
            // Decimal only: "#64" gives "@", while "#x40" is written back as it came. Past int
            // range this throws NumberFormatException; past U+10FFFF, IllegalArgumentException.
            return new String(Character.toChars(Integer.parseInt(name.substring(1))));
        }

        return "&" + name + ";";
    }
}
