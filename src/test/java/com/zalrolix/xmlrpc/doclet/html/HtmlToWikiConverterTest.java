/*
 * Checks HtmlToWikiConverter through convert, which gathers its output in a StringWriter, and
 * checks its errors through the messages of the RuntimeExceptions it throws.
 */
package com.zalrolix.xmlrpc.doclet.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

public class HtmlToWikiConverterTest
{
    @Test
    public void convertsParagraphsListsEmphasisAndEntities()
    {
        // Paragraphs become blank-line-separated text, <b> becomes *, <em> becomes _, each <li>
        // becomes "* ", and entities are decoded, as the expected string shows.
        assertEquals("Gets the build.\n\nIt is *kept* for _ever_:\n\n* one\n* two\n\na <b> & @c\n\n",
                convert("Gets the build.\n<p>It is <b>kept</b> for <em>ever</em>:</p>\n<ul>\n <li>one</li>\n <li>two</li>\n</ul>\na &lt;b&gt; &amp; &#64;c"));
    }

    @Test
    public void marksEachNestedListLevelByItsOwnList()
    {
        // A nested item's prefix joins the outer list's mark with its own, giving "#*" for an
        // unordered list inside an ordered one.
        assertEquals("Steps:\n\n# one\n#* a\n#* b\n# two\n\n",
                convert("Steps:<ol><li>one<ul><li>a</li><li>b</li></ul></li><li>two</li></ol>"));
    }

    @Test
    public void dropsTrailingWhitespace()
    {
        assertEquals(convert("Gets <b>the</b> build."), convert("Gets <b>the</b> build. \n"));
    }

    @Test
    public void rejectsUnsupportedHtml()
    {
        assertRejected("Unsupported element 'code'", "a <code>b</code>");
        assertRejected("Mismatched tags, end tag is 'p'!", "a</p>");
    }

    private void assertRejected(String message, String html)
    {
        try
        {
            // fail throws an AssertionError, which the RuntimeException catch does not take, so a
            // conversion that succeeds still fails the test.
            convert(html);
            fail("converted " + html);
        }
        catch (RuntimeException e)
        {
            assertEquals(message, e.getMessage());
        }
    }

    private String convert(String html)
    {
        StringWriter writer = new StringWriter();
        new HtmlToWikiConverter().convert(html, new PrintWriter(writer));
        return writer.toString();
    }
}
