package com.zalrolix.xmlrpc.doclet;

import java.io.PrintWriter;

/**
 * Small helpers shared by the doclet and its models.
 */
public class Utils
{
    public interface Predicate<T>
    {
        boolean apply(T thing);
    }

    /**
     * True for a string that is neither null nor empty.
     */
    public static boolean stringSet(String s)
    {
        return s != null && s.length() > 0;
    }

    /**
     * Returns the first item that the predicate accepts, or null if there is none.
     */
    public static <T> T find(T[] items, Predicate<T> predicate)
    {
        for (T item : items)
        {
            // A null item is offered to the predicate too, and a null result cannot be told from a
            // matching null item.
            if (predicate.apply(item))
            {
                return item;
            }
        }

        return null;
    }

    /**
     * Closes the writer if there is one.
     */
    public static void close(PrintWriter writer)
    {
        // Accepts a writer that was never opened, as from a finally block.
        if (writer != null)
        {
            writer.close();
        }
    }
}
