package com.zalrolix.xmlrpc.doclet;

import com.sun.javadoc.ClassDoc;
import com.sun.javadoc.DocErrorReporter;
import com.sun.javadoc.Doclet;
import com.sun.javadoc.LanguageVersion;
import com.sun.javadoc.MethodDoc;
import com.sun.javadoc.ParamTag;
import com.sun.javadoc.Parameter;
import com.sun.javadoc.ParameterizedType;
import com.sun.javadoc.RootDoc;
import com.sun.javadoc.Tag;
import com.sun.javadoc.Type;
import com.zalrolix.xmlrpc.doclet.docmodel.AccessModel;
import com.zalrolix.xmlrpc.doclet.docmodel.CommentInfo;
import com.zalrolix.xmlrpc.doclet.docmodel.FaultModel;
import com.zalrolix.xmlrpc.doclet.docmodel.MethodModel;
import com.zalrolix.xmlrpc.doclet.docmodel.ParameterModel;
import com.zalrolix.xmlrpc.doclet.docmodel.ReturnModel;
import com.zalrolix.xmlrpc.doclet.docmodel.SeeAlsoModel;
import com.zalrolix.xmlrpc.doclet.html.HtmlToWikiConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A doclet that generates wiki style documentation for XmlRpc interfaces.
 * Following is a list of javadoc tags that are handled specially:
 * <ul>
 *   <li>@param: used to get description details about parameters</li>
 *   <li>@return: used to get return value details for a method</li>
 *   <li>@throws: used to get fault details for a method</li>
 *   <li>@internal: used to suppress methods not designed for general use</li>
 *   <li>@see: used to get "See also" link information</li>
 *   <li>@access: extension tag used to get authentication details</li>
 * </ul>
 *
 * The "-s" command-line switch can be used in strict mode - then
 * documentation is enforced strictly.  In particular:
 * <ul>
 *   <li>Every method argument must be described with a @param tag</li>
 *   <li>There must be a return value description tag</li>
 * </ul>
 */
public class XmlRpcDoclet extends Doclet
{
    private static final String OPTION_DESTINATION_DIRECTORY = "-d";
    private static final String OPTION_STRICT = "-s";

    /**
     * This map is static and shared by every doclet instance. It is keyed by tag name, and a later
     * registration of the same name replaces the earlier one.
     */
    public static final Map<String, TagHandler> tagHandlers = new HashMap<String, TagHandler>();

    private String destinationName;

    public static void register(TagHandler handler)
    {
        for (String name : handler.getTagNames())
        {
            tagHandlers.put(name, handler);
        }
    }

    private boolean strict = false;

    /**
     * Registration order matters only if handlers share a tag name: the last one registered wins.
     */
    static
    {
        register(new TextTagHandler());
        register(new LinkHandler());
        register(new XTypeTagHandler());
    }

    /**
     * Called by javadoc to process the root document.  This constructs
     * doc-model objects for each method, and then outputs each model
     * in Confluence-based wiki format.
     *
     * @param rootDoc the root document to process
     *
     * @return true if everything was ok
     */
    public boolean processDoc(RootDoc rootDoc)
    {
        // validOptions accepts everything, so a missing -d is only caught here, at processing
        // time.
        if (!Utils.stringSet(destinationName))
        {
            rootDoc.printError("Destination directory required (specify with " + OPTION_DESTINATION_DIRECTORY + ")");
            return false;
        }

        File destinationDir = new File(destinationName);
        // Checking isDirectory first avoids treating an existing directory as a failure. mkdirs
        // also creates missing parent directories.
        if (!destinationDir.isDirectory() && !destinationDir.mkdirs())
        {
            rootDoc.printError("Unable to create destination directory '" + destinationName + "'");
            return false;
        }

        for (ClassDoc classDoc: rootDoc.classes())
        {
            for (MethodDoc methodDoc: classDoc.methods())
            {
                if (includeMethod(methodDoc))
                {
                    // Any failure in one method aborts the whole run with false. Files already
                    // written for earlier methods are left in place.
                    try
                    {
                        MethodModel model = processMethod(methodDoc);
                        outputMethod(destinationDir, model);
                    }
                    catch (Exception e)
                    {
                        System.err.println("While processing method '" + methodDoc.name() + "':");
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private boolean includeMethod(MethodDoc methodDoc)
    {
        // A method is kept only if it is public, is not a void "set..." method and has no
        // @internal tag. So a "set..." method that returns a value is still documented.
        return methodDoc.isPublic() &&
                (!methodDoc.name().startsWith("set") || !methodDoc.returnType().simpleTypeName().equals("void")) &&
                methodDoc.tags("@internal").length == 0;
    }

    private MethodModel processMethod(MethodDoc methodDoc)
    {
        MethodModel result = new MethodModel(methodDoc.name());

        for (final Parameter parameter: methodDoc.parameters())
        {
            result.addParameter(processParameter(methodDoc, parameter));
        }

        processReturns(methodDoc, result);
        processFaults(methodDoc, result);
        processDescription(methodDoc, result);
        processAccess(methodDoc, result);
        processSeeAlso(methodDoc, result);

        return result;
    }

    private ParameterModel processParameter(MethodDoc methodDoc, final Parameter parameter)
    {
        // The @param tag is matched to the parameter by name. When there is none, info stays null
        // and the type comes from the declaration only.
        ParamTag tag = Utils.find(methodDoc.paramTags(), new Utils.Predicate<ParamTag>()
        {
            public boolean apply(ParamTag paramTag)
            {
                return paramTag.parameterName().equals(parameter.name());
            }
        });

        CommentInfo info = null;
        String description = null;
        if(tag != null)
        {
            info = convertTags(tag.inlineTags());
            description = sentencify(normaliseWhitespace(info.getText()));
        }
        else if(strict)
        {
            throw new RuntimeException("No @param tag for '" + parameter.name() + "'");
        }

        // We need to use comment info and the parameter type to work out
        // the type string.  We allow a (dubious) override with the @xtype
        // tag.
        ParameterModel paramModel = new ParameterModel(parameter.name(), getType(info, parameter.type()));
        paramModel.setDescription(description);
        return paramModel;
    }

    private void processReturns(MethodDoc methodDoc, MethodModel methodModel)
    {
        Tag[] returnTags = methodDoc.tags("return");
        if(returnTags.length > 0)
        {
            // Only the first @return tag is used; any others are ignored.
            CommentInfo info = convertTags(returnTags[0].inlineTags());
            // Again, description and type string are derived slightly
            // differently.
            ReturnModel returnModel = new ReturnModel(getType(info, methodDoc.returnType()));
            returnModel.setDescription(sentencify(normaliseWhitespace(info.getText())));
            methodModel.setReturns(returnModel);
        }
        else
        {
            if(strict)
            {
                throw new RuntimeException("No @return tag");
            }

            // Without a tag the type is derived from the declared return
            // type alone.
            methodModel.setReturns(new ReturnModel(formatType(methodDoc.returnType())));
        }
    }

    private void processFaults(MethodDoc methodDoc, MethodModel methodModel)
    {
        Tag[] faultTags = methodDoc.tags("throws");
        for(Tag faultTag: faultTags)
        {
            // Faults have to be treated specially, as it is not possible
            // to have inline tags in a throws.  So we expect a format
            // "<type> <free text description>".
            String faultText = normaliseWhitespace(faultTag.text());
            // Whitespace was already collapsed, so one space separates the type from the rest.
            // "NotFound  the build\n is gone" gives ["NotFound", "the build is gone"]. Text with
            // no description yields a single part and is rejected.
            String[] parts = faultText.split(" ", 2);
            if(parts.length != 2)
            {
                throw new RuntimeException("Invalid throws text: '" + faultText + "', must have form <type> <description>");
            }

            methodModel.addFault(new FaultModel(parts[0], sentencify(parts[1])));
        }
    }

    private void processDescription(MethodDoc methodDoc, MethodModel methodModel)
    {
        CommentInfo info = convertTags(methodDoc.inlineTags());
        // Methods whose comment text is empty get no Description section.
        if(Utils.stringSet(info.getText()))
        {
            StringWriter writer = new StringWriter(512);
            HtmlToWikiConverter converter = new HtmlToWikiConverter();
            converter.convert(info.getText(), new PrintWriter(writer));

            methodModel.setDescription(writer.toString());
        }
    }

    private void processAccess(MethodDoc methodDoc, MethodModel methodModel)
    {
        Tag[] accessTags = methodDoc.tags("@access");
        if(accessTags.length > 0)
        {
            // As with @return, only the first @access tag is read.
            CommentInfo info = convertTags(accessTags[0].inlineTags());
            methodModel.setAccess(new AccessModel(sentencify(normaliseWhitespace(info.getText()))));
        }
    }

    private void processSeeAlso(MethodDoc methodDoc, MethodModel methodModel)
    {
        Tag[] tags = methodDoc.tags("@see");
        // Each @see tag adds its own entry, in tag order.
        for (Tag tag : tags)
        {
            CommentInfo info = convertTags(tag.inlineTags());
            methodModel.addSeeAlso(new SeeAlsoModel(LinkHandler.extractMethod(info.getText())));
        }
    }

    /**
     * Gets the type string for a parameter or return type.
     *
     * @param info comment info (may be null if there was no doc comment)
     * @param type javadoc type object
     * @return type string: either derived from info (if it has the right tag) or
     *         by examining the javadoc Type object
     */
    private String getType(CommentInfo info, Type type)
    {
        // A "type" property collected from the comment overrides the type derived from the
        // declaration.
        if(info != null && info.hasProperty("type"))
        {
            return info.getProperty("type");
        }
        else
        {
            return formatType(type);
        }
    }

    private CommentInfo convertTags(Tag[] tags)
    {
        CommentInfo info = new CommentInfo();
        for (Tag tag : tags)
        {
            convertTag(tag, info);
        }

        return info;
    }

    private void convertTag(Tag tag, CommentInfo info)
    {
        // Every inline tag in a comment needs a registered handler. An unknown tag fails the
        // method and so the whole run.
        TagHandler handler = tagHandlers.get(tag.name());
        if (handler == null)
        {
            throw new RuntimeException("Unrecognised tag: " + tag.name());
        }

        handler.handle(tag, info);
    }

    /**
     * Converts a javadoc type information into a string describing the XML-RPC type.
     *
     * @param type the type object from javadoc
     * @return an XML-RPC type string for the type
     * @throws RuntimeException if the type is not supported
     */
    private String formatType(Type type)
    {
        String simpleName = type.simpleTypeName();
        // A non-empty dimension means an array. Only byte[] maps to XML-RPC, as base64. Any other
        // array falls through to the unsupported-type error.
        if(Utils.stringSet(type.dimension()))
        {
            // This is an array type.  Special case for bytes.
            if(simpleName.equals("byte"))
            {
                return "base64";
            }
        }
        else if(type.isPrimitive())
        {
            // These primitives map directly to XML-RPC.
            if(simpleName.equals("int") ||
                    simpleName.equals("boolean") ||
                    simpleName.equals("double"))
            {
                return simpleName;
            }
        }
        else
        {
            // A few specific object types are supported.
            String qualifiedName = type.qualifiedTypeName();
            if(qualifiedName.equals("java.lang.String"))
            {
                return "string";
            }

            if(qualifiedName.equals("java.util.Date"))
            {
                return "dateTime.iso8601";
            }

            if(qualifiedName.equals("java.util.Vector"))
            {
                // A raw Vector, or one with no type arguments, is shown as "array<?>". A single
                // argument is formatted recursively, so Vector<String> gives "array<string>".
                String typeParameter = "?";
                ParameterizedType parameterizedType = type.asParameterizedType();
                if(parameterizedType != null)
                {
                    Type[] arguments = parameterizedType.typeArguments();
                    if(arguments.length == 1)
                    {
                       typeParameter = formatType(arguments[0]);
                    }
                    else if(arguments.length > 1)
                    {
                        throw new RuntimeException("Unexpected number of type arguments to Vector: " + arguments.length + ": " + Arrays.toString(arguments));
                    }
                }

                return "array<" + typeParameter + ">";
            }

            if(qualifiedName.equals("java.util.Hashtable"))
            {
                return "struct";
            }

            if(qualifiedName.equals("java.lang.Object"))
            {
                return "[any]";
            }
        }

        // Reached for every type not matched above, for example long, float, List or an array
        // other than byte[].
        throw new RuntimeException("Unsupported type: " + type.typeName() + "(" + type.qualifiedTypeName() + type.dimension() + ")");
    }

    private String normaliseWhitespace(String s)
    {
        // Collapses every run of spaces, tabs and newlines into one space, then trims the ends.
        return s.replaceAll("\\s+", " ").trim();
    }

    /**
     * Capitalises a leading lower-case letter and adds a final period. "the build id" becomes "The
     * build id.". Null or empty strings come back unchanged.
     */
    private String sentencify(String s)
    {
        if(Utils.stringSet(s))
        {
            if(Character.isLowerCase(s.charAt(0)))
            {
                s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
            }

            if(!s.endsWith("."))
            {
                s += ".";
            }
        }

        return s;
    }

    private void outputMethod(File destinationDir, MethodModel methodModel) throws FileNotFoundException
    {
        // The file is named by the method name alone. Overloads, or methods with the same name in
        // different classes, overwrite each other's output.
        File outFile = new File(destinationDir, methodModel.getName());
        PrintWriter writer = null;
        try
        {
            writer = new PrintWriter(outFile);
            writeHeading(writer, 2, "Synopsis");
            writeSynopsis(writer, methodModel);
            writer.println();
            if(methodModel.hasParameters())
            {
                writeHeading(writer, 3, "Parameters");
                writeParameters(writer, methodModel);
                writer.println();
            }

            if(methodModel.hasReturnsDetails())
            {
                writeHeading(writer, 3, "Returns");
                writeReturns(writer, methodModel.getReturns());
                writer.println();
            }

            if(methodModel.hasFaults())
            {
                writeHeading(writer, 3, "Faults");
                writeFaults(writer, methodModel);
                writer.println();
            }

            if(methodModel.hasDescription())
            {
                writeHeading(writer, 2, "Description");
                // The converted description is written as is, with no blank line added after it.
                writeDescription(writer, methodModel);
            }

            if(methodModel.hasAccessDetails())
            {
                writeHeading(writer, 2, "Access");
                writeAccess(writer, methodModel);
                writer.println();
            }

            if(methodModel.hasSeeAlsos())
            {
                writeHeading(writer, 2, "See Also");
                writeSeeAlsos(writer, methodModel);
                writer.println();
            }
        }
        finally
        {
            Utils.close(writer);
        }
    }

    private void writeHeading(PrintWriter writer, int level, String heading)
    {
        writer.println("h" + level + ". " + heading);
        writer.println();
    }

    private void writeSynopsis(PrintWriter writer, MethodModel methodModel)
    {
        writer.println("{noformat}");
        // The synopsis sits in a noformat block, so link markup is stripped here. The parameter
        // table keeps the raw type so its links still render.
        writer.printf("%s %s(%s)\n", filterLinks(methodModel.getReturns().getType()), methodModel.getName(), formatParameterList(methodModel));
        writer.println("{noformat}");
    }

    private String formatParameterList(MethodModel methodModel)
    {
        StringBuilder result = new StringBuilder();
        for (ParameterModel paramModel : methodModel.getParameters())
        {
            if (result.length() > 0)
            {
                result.append(", ");
            }

            result.append(filterLinks(paramModel.getType()));
            result.append(" ");
            result.append(paramModel.getName());
        }

        return result.toString();
    }

    private String filterLinks(String type)
    {
        // Linked types carry information about how they are linked when
        // in [target|link] form.  We want just the target for the entry.
        type = type.replaceAll("\\[(.+)\\|(.+)\\]", "$1");
        return type.replaceAll("\\[(.+)\\]", "$1");
    }

    private void writeParameters(PrintWriter writer, MethodModel methodModel)
    {
        writer.println("|| Parameter || Type || Description ||");
        for (ParameterModel paramModel : methodModel.getParameters())
        {
            String description = paramModel.getDescription();
            if (!Utils.stringSet(description))
            {
                // Placeholder so the table cell is never empty.
                description = "No details.";
            }

            writer.printf("| %s | %s | %s |\n", paramModel.getName(), paramModel.getType(), description);
        }
    }

    private void writeReturns(PrintWriter writer, ReturnModel returnModel)
    {
        // The description may be null here if the @return tag had no text.
        writer.println(returnModel.getType() + ": " + returnModel.getDescription());
    }

    private void writeFaults(PrintWriter writer, MethodModel methodModel)
    {
        writer.println("|| Fault Type || Fault Reason ||");
        for (FaultModel faultModel : methodModel.getFaults())
        {
            writer.printf("| %s | %s |\n", faultModel.getType(), faultModel.getReason());
        }
    }

    private void writeDescription(PrintWriter writer, MethodModel methodModel)
    {
        writer.print(methodModel.getDescription());
    }

    private void writeAccess(PrintWriter writer, MethodModel methodModel)
    {
        writer.println(methodModel.getAccess().getDescription());
    }

    private void writeSeeAlsos(PrintWriter writer, MethodModel methodModel)
    {
        for (SeeAlsoModel seeAlsoModel : methodModel.getSeeAlsos())
        {
            writer.println("* " + seeAlsoModel.getMethod());
        }
    }

    public void setDestinationName(String destinationName)
    {
        this.destinationName = destinationName;
    }

    public void setStrict(boolean strict)
    {
        this.strict = strict;
    }

    /**
     * Entry point called by javadoc. Options are applied to a fresh instance before processing.
     */
    public static boolean start(RootDoc rootDoc)
    {
        XmlRpcDoclet doclet = new XmlRpcDoclet();
        readOptions(rootDoc.options(), doclet);
        return doclet.processDoc(rootDoc);
    }

    /**
     * Per the doclet contract, the count includes the option itself. -d takes one argument (2), -s
     * is a bare flag (1), and 0 marks an unknown option.
     */
    public static int optionLength(String option)
    {
        if(option.equals(OPTION_DESTINATION_DIRECTORY))
        {
            return 2;
        }
        else if(option.equals(OPTION_STRICT))
        {
            return 1;
        }

        return 0;
    }

    private static void readOptions(String[][] options, XmlRpcDoclet doclet)
    {
        for (String[] opt : options)
        {
            if (opt[0].equals(OPTION_DESTINATION_DIRECTORY))
            {
                doclet.setDestinationName(opt[1]);
            }
            else if(opt[0].equals(OPTION_STRICT))
            {
                doclet.setStrict(true);
            }
        }
    }

    public static boolean validOptions(String[][] options, DocErrorReporter reporter)
    {
        return true;
    }

    public static LanguageVersion languageVersion()
    {
        // Declaring Java 5 makes javadoc expose generic type arguments. Without it,
        // asParameterizedType would give nothing and every Vector would show as "array<?>".
        return LanguageVersion.JAVA_1_5;
    }

    private interface Predicate<T>
    {
        boolean apply(T thing);
    }

}
