/*
 * Stand-in for the com.sun.javadoc doclet API of the javadoc tool of JDK 8 to 12, which Java 17
 * lacks: only the members that the doclet calls. javadoc.Javadoc implements it.
 */
package com.sun.javadoc;

public interface Type
{
    String simpleTypeName();
    String qualifiedTypeName();
    String typeName();
    String dimension();
    boolean isPrimitive();
    ParameterizedType asParameterizedType();
}
