/*
 * Stand-in for the javadoc tool of JDK 8 to 12, which Java 17 lacks. It runs a doclet written for
 * the com.sun.javadoc API the way that tool did, over Java sources that it reads with the JDK's
 * own compiler API, and does no more of the tool's work than the doclet calls for.
 *
 * Usage: java javadoc.Javadoc -doclet CLASS [doclet options] FILE.java...
 */
package javadoc;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;
import com.sun.source.util.JavacTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.lang.model.element.Element;
import javax.lang.model.element.ExecutableElement;
import javax.lang.model.element.Modifier;
import javax.lang.model.element.TypeElement;
import javax.lang.model.element.VariableElement;
import javax.lang.model.type.ArrayType;
import javax.lang.model.type.DeclaredType;
import javax.lang.model.type.TypeKind;
import javax.lang.model.type.TypeMirror;
import javax.lang.model.util.ElementFilter;
import javax.lang.model.util.Elements;
import javax.tools.Diagnostic;
import javax.tools.JavaCompiler;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

public class Javadoc
{
    private static final Pattern INLINE_TAG = Pattern.compile("\\{(@[^\\s}]+)([^}]*)\\}");

    public static void main(String[] args) throws Exception
    {
        System.exit(run(args));
    }

    /**
     * Runs the doclet named by -doclet over the files, and returns 0 when its start method
     * returned true, else 1.
     */
    public static int run(String... args) throws Exception
    {
        if (args.length < 2 || !args[0].equals("-doclet"))
        {
            System.err.println("usage: javadoc.Javadoc -doclet CLASS [doclet options] FILE.java...");
            return 1;
        }

        Class<?> doclet = Class.forName(args[1]);
        List<String[]> options = new ArrayList<String[]>();
        List<String> files = new ArrayList<String>();
        for (int i = 2; i < args.length; i++)
        {
            // Every argument that does not start with '-' is taken as a source file; the javadoc
            // tool also accepted package names here.
            if (!args[i].startsWith("-"))
            {
                files.add(args[i]);
                continue;
            }

            // As javadoc did, the doclet says how many arguments an option takes, itself included.
            int length = (Integer) doclet.getMethod("optionLength", String.class).invoke(null, args[i]);
            if (length == 0)
            {
                System.err.println("error: invalid flag: " + args[i]);
                return 1;
            }

            options.add(Arrays.copyOfRange(args, i, i + length));
            i += length - 1;
        }

        ClassDoc[] classes = read(files);
        if (classes == null)
        {
            return 1;
        }

        Root root = new Root(classes, options.toArray(new String[0][]));
        if (!(Boolean) doclet.getMethod("validOptions", String[][].class, DocErrorReporter.class).invoke(null, root.options(), root))
        {
            return 1;
        }

        // Unlike the javadoc tool, which calls the doclet's languageVersion and hides generic type
        // arguments unless it gets JAVA_1_5, this run never calls it, so type arguments always
        // reach the doclet.
        return (Boolean) doclet.getMethod("start", RootDoc.class).invoke(null, root) ? 0 : 1;
    }

    /**
     * Compiles the files as far as analysis and returns the classes and interfaces declared in
     * them, or null when they do not compile.
     */
    private static ClassDoc[] read(List<String> files) throws IOException
    {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null);
        final int[] errors = { 0 };
        JavacTask task = (JavacTask) compiler.getTask(null, fileManager, diagnostic ->
        {
            System.err.println(diagnostic);
            if (diagnostic.getKind() == Diagnostic.Kind.ERROR)
            {
                errors[0]++;
            }
        }, Arrays.asList("-proc:none"), null, fileManager.getJavaFileObjectsFromStrings(files));

        List<ClassDoc> classes = new ArrayList<ClassDoc>();
        for (Element element : task.analyze())
        {
            if (element.getKind().isClass() || element.getKind().isInterface())
            {
                classes.add(new ClassItem(task.getElements(), (TypeElement) element));
            }
        }

        return errors[0] == 0 ? classes.toArray(new ClassDoc[0]) : null;
    }

    /**
     * Splits text into Text tags, kept as they stand, and {@name text} tags.
     */
    private static Tag[] inlineTags(String text)
    {
        List<Tag> tags = new ArrayList<Tag>();
        // The pattern ends a tag at its first '}', so a tag whose text holds braces is cut short;
        // the javadoc tool balanced nested braces inside inline tags.
        Matcher matcher = INLINE_TAG.matcher(text);
        int end = 0;
        while (matcher.find())
        {
            addText(tags, text.substring(end, matcher.start()));
            tags.add(new TagItem(matcher.group(1), matcher.group(2).trim()));
            end = matcher.end();
        }

        addText(tags, text.substring(end));
        return tags.toArray(new Tag[0]);
    }

    private static void addText(List<Tag> tags, String text)
    {
        if (!text.isEmpty())
        {
            tags.add(new TagItem("Text", text));
        }
    }

    private static class Root implements RootDoc
    {
        private final ClassDoc[] classes;
        private final String[][] options;

        Root(ClassDoc[] classes, String[][] options)
        {
            this.classes = classes;
            this.options = options;
        }

        public ClassDoc[] classes()
        {
            return classes;
        }

        public String[][] options()
        {
            return options;
        }

        public void printError(String message)
        {
            System.err.println("error: " + message);
        }
    }

    private static class ClassItem implements ClassDoc
    {
        private final MethodDoc[] methods;

        ClassItem(Elements elements, TypeElement type)
        {
            List<MethodDoc> methods = new ArrayList<MethodDoc>();
            // Every declared method is listed whatever its access, whereas the javadoc tool's
            // methods() gave only those its access filter included, public and protected by
            // default.
            for (ExecutableElement method : ElementFilter.methodsIn(type.getEnclosedElements()))
            {
                methods.add(new MethodItem(elements, method));
            }

            this.methods = methods.toArray(new MethodDoc[0]);
        }

        public MethodDoc[] methods()
        {
            return methods;
        }
    }

    private static class MethodItem implements MethodDoc
    {
        private final ExecutableElement method;
        private final String description;
        private final List<TagItem> tags = new ArrayList<TagItem>();

        /**
         * The comment's main description runs up to the first line whose first non-blank
         * character is '@'; each such line starts a block tag.
         */
        MethodItem(Elements elements, ExecutableElement method)
        {
            this.method = method;
            String comment = elements.getDocComment(method);
            String[] parts = ("\n" + (comment == null ? "" : comment)).split("\n(?=[ \t]*@)");
            description = parts[0].trim();
            for (int i = 1; i < parts.length; i++)
            {
                String[] tag = parts[i].trim().split("\\s+", 2);
                tags.add(new TagItem(tag[0], tag.length > 1 ? tag[1] : ""));
            }
        }

        public String name()
        {
            return method.getSimpleName().toString();
        }

        public boolean isPublic()
        {
            return method.getModifiers().contains(Modifier.PUBLIC);
        }

        public Type returnType()
        {
            return new TypeItem(method.getReturnType());
        }

        public Parameter[] parameters()
        {
            List<Parameter> parameters = new ArrayList<Parameter>();
            for (final VariableElement parameter : method.getParameters())
            {
                parameters.add(new Parameter()
                {
                    public String name()
                    {
                        return parameter.getSimpleName().toString();
                    }

                    public Type type()
                    {
                        return new TypeItem(parameter.asType());
                    }
                });
            }

            return parameters.toArray(new Parameter[0]);
        }

        public ParamTag[] paramTags()
        {
            return (ParamTag[]) tags("@param");
        }

        public Tag[] tags(String tagName)
        {
            String name = tagName.startsWith("@") ? tagName : "@" + tagName;
            List<TagItem> result = new ArrayList<TagItem>();
            for (TagItem tag : tags)
            {
                if (tag.name().equals(name))
                {
                    result.add(tag);
                }
            }

            return result.toArray(new TagItem[0]);
        }

        public Tag[] inlineTags()
        {
            return Javadoc.inlineTags(description);
        }
    }

    /**
     * A block tag, an inline tag or a run of plain text (named "Text").
     */
    private static class TagItem implements ParamTag
    {
        private final String name;
        private final String text;

        TagItem(String name, String text)
        {
            this.name = name;
            this.text = text;
        }

        public String name()
        {
            return name;
        }

        public String text()
        {
            return text;
        }

        public String parameterName()
        {
            return text.split("\\s+", 2)[0];
        }

        /**
         * For a @param tag, the text after the parameter name.
         */
        public Tag[] inlineTags()
        {
            return Javadoc.inlineTags(name.equals("@param") ? text.substring(parameterName().length()) : text);
        }
    }

    private static class TypeItem implements ParameterizedType
    {
        private final TypeMirror type;
        private TypeMirror elementType;
        private String dimension = "";

        /**
         * For an array, elementType is its innermost component type and dimension has a "[]" per
         * level; otherwise elementType is the type itself.
         */
        TypeItem(TypeMirror type)
        {
            this.type = type;
            for (elementType = type; elementType.getKind() == TypeKind.ARRAY; elementType = ((ArrayType) elementType).getComponentType())
            {
                dimension += "[]";
            }
        }

        public String simpleTypeName()
        {
            return elementType instanceof DeclaredType ? ((DeclaredType) elementType).asElement().getSimpleName().toString() : elementType.toString();
        }

        public String qualifiedTypeName()
        {
            return elementType instanceof DeclaredType ? ((TypeElement) ((DeclaredType) elementType).asElement()).getQualifiedName().toString() : elementType.toString();
        }

        public String typeName()
        {
            // For a nested class this gives only the simple name, while the javadoc tool's
            // typeName kept the enclosing class names, as in Outer.Inner.
            return simpleTypeName();
        }

        public String dimension()
        {
            return dimension;
        }

        public boolean isPrimitive()
        {
            return type.getKind().isPrimitive() || type.getKind() == TypeKind.VOID;
        }

        public ParameterizedType asParameterizedType()
        {
            return type instanceof DeclaredType && !((DeclaredType) type).getTypeArguments().isEmpty() ? this : null;
        }

        public Type[] typeArguments()
        {
            List<Type> arguments = new ArrayList<Type>();
            for (TypeMirror argument : ((DeclaredType) type).getTypeArguments())
            {
                arguments.add(new TypeItem(argument));
            }

            return arguments.toArray(new Type[0]);
        }

        public String toString()
        {
            return type.toString();
        }
    }
}
