package com.zalrolix.xmlrpc.doclet.html;

import java.io.PrintWriter;
import java.util.BitSet;

/**
 * Writes wiki markup, tracking paragraph breaks and list nesting.
 */
public class WikiWriter
{
    private static class PeekWriter
    {
        private PrintWriter writer;
        /**
         * Counts trailing newlines already written, capped at 2. Starting at 2 stops a paragraph
         * break at the very start of the output.
         */
        private int         newLines = 2;

        public PeekWriter(PrintWriter writer)
        {
            this.writer = writer;
        }

        private void incrementNewLines()
        {
            newLines = Math.min(newLines + 1, 2);
        }

        public void print(String s)
        {
            // Empty strings leave the newline count as it was.
            if(s.length() > 0)
            {
                if(s.endsWith("\n"))
                {
                    if(s.endsWith("\n\n"))
                    {
                        newLines = 2;
                    }
                    else
                    {
                        newLines = 1;
                    }
                }
                else
                {
                    newLines = 0;
                }
                
                writer.print(s);
            }
        }

        private void println()
        {
            incrementNewLines();
            writer.println();
        }

        /**
         * Writes only as many newlines as needed to reach a blank line, so repeated calls add
         * nothing.
         */
        public void newParagraph()
        {
            while(newLines < 2)
            {
                println();
            }
        }

        /**
         * Ends the line unless nothing has been written on it yet.
         */
        public void newLine()
        {
            if(newLines == 0)
            {
                println();
            }
        }
    }

    private PeekWriter writer;
    private int nestingDepth = 0;
    /**
     * Bit i tells whether the list open at depth i is ordered; bits from nestingDepth on are
     * left over from lists already closed.
     */
    private BitSet ordered = new BitSet();

    public WikiWriter(PrintWriter writer)
    {
        this.writer = new PeekWriter(writer);
    }

    public void ensureNewParagraph()
    {
        writer.newParagraph();
    }

    public void enterList(boolean ordered)
    {
        // Only the outermost list is set apart as its own paragraph; nested lists start on the
        // line after their item's text.
        if(nestingDepth == 0)
        {
            writer.newParagraph();
        }
        else
        {
            writer.newLine();
        }

        // Each open list keeps its own flag, so the outer lists' markers stay as they were.
        this.ordered.set(nestingDepth, ordered);
        nestingDepth++;
    }

    public void exitList()
    {
        nestingDepth--;
        if(nestingDepth == 0)
        {
            writer.newParagraph();
        }
    }

    public void enterListItem()
    {
        writer.print(getListMarker() + " ");
    }
    
    /**
     * Gives one marker per nesting level, outermost first: an unordered list inside an ordered
     * one gives "#*", then enterListItem adds a space.
     */
    private String getListMarker()
    {
        String result = "";
        for(int i = 0; i < nestingDepth; i++)
        {
            result += ordered.get(i) ? '#' : '*';
        }
        return result;
    }

    public void exitListItem()
    {
        // An item that ends with a nested list is already on a new line.
        writer.newLine();
    }
    
    public void text(String text)
    {
        writer.print(text);
    }
}
