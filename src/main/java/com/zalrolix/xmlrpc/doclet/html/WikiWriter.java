package com.zalrolix.xmlrpc.doclet.html;

import java.io.PrintWriter;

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
    }

    private PeekWriter writer;
    private int nestingDepth = 0;
    private boolean ordered = false;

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
        // Only the outermost list is set apart as its own paragraph; nested lists follow their
        // item directly.
        if(nestingDepth == 0)
        {
            writer.newParagraph();
        }

        // A single flag taken from the list entered most recently; it decides the marker of each
        // item that follows.
        this.ordered = ordered;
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
        writer.print(getListMarker(ordered ? '#' : '*') + " ");
    }
    
    /**
     * Repeats the marker once per nesting level: depth 2 with an ordered list gives "##", then
     * enterListItem adds a space.
     */
    private String getListMarker(char c)
    {
        String result = "";
        for(int i = 0; i < nestingDepth; i++)
        {
            result += c;
        }
        return result;
    }

    public void exitListItem()
    {
        writer.println();
    }
    
    public void text(String text)
    {
        writer.print(text);
    }
}
