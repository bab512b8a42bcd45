package com.zalrolix.xmlrpc.doclet.html;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract superclass for elements which contain other elements.
 */
public abstract class CompoundElement extends AbstractElement
{
    public enum WhitespacePolicy
    {
        IGNORE,
        TRIM,
        PRESERVE
    }
    
    private List<Element> children = new LinkedList<Element>();

    protected CompoundElement(String type)
    {
        super(type);
    }

    public void render(WikiWriter writer)
    {
        // Works on a copy so the children list is left untouched and render can run more than
        // once.
        List<Element> toPrint = new LinkedList<Element>(children);
        // Forward pass drops leading whitespace and whitespace after blocks; the reversed pass
        // then drops trailing whitespace and whitespace before blocks. For example [ws, p, ws,
        // text, ws] becomes [p, text].
        removeWhitespaceFollowingBlock(toPrint);
        Collections.reverse(toPrint);
        removeWhitespaceFollowingBlock(toPrint);
        Collections.reverse(toPrint);

        renderStart(writer);
        for(Element child: toPrint)
        {
            child.render(writer);
        }
        
        renderEnd(writer);
    }

    /**
     * Removes whitespace after a "block" element.  This is because all blocks
     * already produce leading and trailing whitespace in the wiki output, and we
     * don't want two whitespace elements in a row.  As a special case, we also
     * remove leading whitespace, which is really just redundant whitespace plus
     * a newline.
     *
     * This method is called in reverse to remove trailing whitespace, too.
     *
     * @param toPrint the list to fix up.
     */
    private void removeWhitespaceFollowingBlock(List<Element> toPrint)
    {
        // Starts false so whitespace at the very start of the list counts as following a block.
        boolean previousInline = false;
        for(Iterator<Element> it = toPrint.iterator(); it.hasNext(); )
        {
            Element element = it.next();
            if(element.isBlock())
            {
                previousInline = false;
            }
            else if(element instanceof WhitespaceElement)
            {
                // A whitespace element that is kept leaves previousInline unchanged.
                if(!previousInline)
                {
                    it.remove();
                }
            }
            else
            {
                previousInline = true;
            }
        }
    }

    public boolean isBlock()
    {
        return true;
    }

    public void addChild(Element child)
    {
        // Parent is set before the child is stored; the parser climbs through getParent on each
        // end tag.
        child.setParent(this);
        children.add(child);
    }

    protected abstract void renderStart(WikiWriter writer);
    protected abstract void renderEnd(WikiWriter writer);

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getType());
        builder.append('\n');
        
        for(Element child: children)
        {
            builder.append("  ");
            // Follows every run of newlines with two spaces, so each nested level of the dump is
            // indented two more.
            builder.append(child.toString().replaceAll("\n+", "$0  "));
            builder.append('\n');
        }
        
        return builder.toString();
    }
}
