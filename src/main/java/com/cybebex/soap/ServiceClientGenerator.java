/*
 * Generates Java source for a SOAP web service client from a WSDL. It writes an enum per
 * enumerated simple type, a class per complex type that does not just wrap one repeated element,
 * and a message class per operation input and output. For each service port with an HTTP or HTTPS
 * address it writes an interface and an implementation that extends ServiceClient. generate drives
 * the run: generateTypes writes the schema types, then generateServices writes the clients and,
 * through generateMessage, the message classes, and finally Java files in the output folder that
 * the run did not write are deleted. Every file body is recorded before it is played back, so
 * imports gathered while writing it land above it. One instance shares a single identifier scope
 * for top-level names, a base-to-derived type map and an enum default map, which generateTypes
 * fills before any complex type class reads them.
 */
package com.cybebex.soap;

import static java.lang.String.format;

import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.java.CodeFileWriter;
import com.cybebex.java.CodeFileWriter.AccessModifier;
import com.cybebex.java.CodeFileWriter.Argument;
import com.cybebex.java.CodeFileWriterException;
import com.cybebex.java.CodeFileWriterIdentifierScope;
import com.cybebex.java.CodeFileWriterRecording;
import com.cybebex.java.CodeFileWriterScope;
import com.cybebex.schema.ComplexType;
import com.cybebex.schema.Element;
import com.cybebex.schema.Enumeration;
import com.cybebex.schema.KnownSimpleType;
import com.cybebex.schema.Restriction;
import com.cybebex.schema.SchemaType;
import com.cybebex.schema.Sequence;
import com.cybebex.schema.SimpleType;
import com.cybebex.soap.wsdl.Binding;
import com.cybebex.soap.wsdl.Operation;
import com.cybebex.soap.wsdl.Port;
import com.cybebex.soap.wsdl.Service;
import com.cybebex.soap.wsdl.ServiceDescription;
import com.cybebex.soap.wsdl.ServiceDescriptionException;
import com.cybebex.utilities.NameValuePair;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;
import com.cybebex.xml.Serializer;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

/**
 * Holds one WSDL source, output folder and package name, fixed by the constructor.
 * serviceDescription, baseTypes and simpleTypeDefaults are never cleared between calls to
 * generate. Only filenames is reset at the start of each run, so a second run reuses the parsed
 * description and adds to the maps from the first run.
 */
public class ServiceClientGenerator
{

    /**
     * Printed by main before the stack trace whenever argument parsing or generation throws. main
     * lower-cases option names that carry a colon, so the spelling shown here is matched
     * regardless of case.
     */
    public static final String     USAGE                   = "Usage: java <AcmeLibrary.jar> WebServiceGenerator.class [-options]\n"
                                                                       + "          (to generate classes for a supplied wsdl)\n\n"
                                                                       + "where options include:\n"
                                                                       + "   -packagename:<package name>\n"
                                                                       + "   -wsdluri:<uri of wsdl>\n"
                                                                       + "   -outputfolder:<uri of wsdl>\n\n";

    /**
     * Parsed on first use by getServiceDescription and kept for the life of the instance; read
     * nowhere else directly.
     */
    ServiceDescription             serviceDescription;
    /**
     * One scope supplies the names of every generated top-level type: enums, complex type classes,
     * message classes and the service client names. Per-class scopes from the CodeFileWriter
     * scopes are used for members.
     */
    CodeFileWriterIdentifierScope  classesScope            = CodeFileWriter.createIdentifierScope();
    /**
     * File names, with the .java suffix, that createCodeFileWriter handed out during the current
     * run; generate deletes every other Java file in the output folder. A name written twice in
     * one run is stored once.
     */
    HashSet<String>                filenames               = new HashSet<String>();
    /**
     * Maps a base complex type's identifier to the identifiers of the complex types that extend
     * it. The first pass of generateTypes fills it, and generateType(ComplexType) reads it to
     * write the knownTypes attribute on the base class.
     */
    HashMap<String, HashSet<String>> baseTypes               = new HashMap<String, HashSet<String>>();
    /**
     * Maps an enum simple type to the identifier of its first constant. generateType(SimpleType)
     * fills it, and generateType(ComplexType) reads it to initialise non-nillable enum fields,
     * which is why simple types are generated first.
     */
    HashMap<SchemaType, String>    simpleTypeDefaults      = new HashMap<SchemaType, String>();
    File                           outputPath;
    URI                            wsdl;
    String                         packageName;

    /**
     * Both strings are converted before any check runs, so a malformed URI fails with
     * URISyntaxException before the output folder is touched.
     */
    public ServiceClientGenerator(String wsdlUri, String outputPath, String packageName) throws ServiceDescriptionException,
                                                                                        URISyntaxException
    {
        this(new URI(wsdlUri), new File(outputPath), packageName);
    }

    /**
     * Checks run in a fixed order: the output folder is checked and possibly created before the
     * package name is validated. A rejected package name can therefore still leave a newly created
     * directory behind. The WSDL itself is not read here; that waits until generate calls
     * getServiceDescription.
     */
    public ServiceClientGenerator(URI wsdl, File outputPath, String packageName) throws ServiceDescriptionException
    {
        if (!outputPath.exists() || !outputPath.isDirectory())
        {
            // An existing non-directory path fails fast instead of letting mkdirs report a vaguer
            // failure.
            if (outputPath.isFile())
            {
                throw new ServiceDescriptionException("Output path specifies a file and not a directory.");
            }
            // mkdirs also creates missing parent folders; a false result means the folder still
            // does not exist at this point.
            if (!outputPath.mkdirs())
            {
                throw new ServiceDescriptionException("Unable to create directory.");
            }
        }

        // Null and empty names are rejected up front; split on an empty string would otherwise
        // yield a single empty term.
        if (packageName == null || "".equals(packageName))
        {
            throw new ServiceDescriptionException("Invalid package name.");
        }
        else
        {
            // Each dot-separated term of the package name must pass isValidIdentifier.
            for (String term : packageName.split("\\."))
            {
                if (!CodeFileWriter.isValidIdentifier(term))
                {
                    throw new ServiceDescriptionException("Invalid package name.");
                }
            }
        }

        // Fields are assigned only after every check has passed, so a constructed generator always
        // has an existing output directory and a package name whose terms all passed
        // isValidIdentifier.
        this.outputPath = outputPath;
        this.wsdl = wsdl;
        this.packageName = packageName;
    }

    /**
     * Loads and parses the WSDL once, on first use, and returns the cached description on every
     * later call in this or a later run.
     */
    ServiceDescription getServiceDescription() throws ServiceDescriptionException
    {
        if (serviceDescription == null)
        {
            serviceDescription = new ServiceDescription(wsdl);
        }
        return serviceDescription;
    }

    /**
     * Every generated file goes through here, so the file name is recorded before the writer opens
     * it. That recording is what protects the file from the cleanup at the end of generate.
     * Example: name "OrderMessage" records "OrderMessage.java" and writes it into outputPath.
     */
    CodeFileWriter createCodeFileWriter(String name) throws CodeFileWriterException
    {
        String filename = name + ".java";
        filenames.add(filename);
        return new CodeFileWriter(new File(outputPath, filename));
    }

    /**
     * Same as generate(true): stale Java files in the output folder are removed after generation.
     */
    public void generate() throws ServiceClientGeneratorException
    {
        generate(true);
    }

    /**
     * Runs type generation, then service generation, printing progress to standard output, and
     * only then cleans the folder. If any step throws, control jumps to the catch and no file is
     * deleted, so a failed run leaves earlier output in place.
     */
    public void generate(boolean cleanFolder) throws ServiceClientGeneratorException
    {
        try
        {
            // Clearing first means the cleanup below sees only the names written by this run, not
            // by an earlier call on the same instance.
            filenames.clear();

            System.out.println("Generating types...");
            System.out.println();
            generateTypes();
            System.out.println();
            System.out.println("Generating services...");
            System.out.println();
            generateServices();
            System.out.println();

            // Remove java files that were not produced by this run, unless cleanFolder is false
            File[] files = cleanFolder ? outputPath.listFiles(new JavaFilter()) : new File[0];
            // Example: the folder holds A.java, B.java and notes.txt, and this run wrote only
            // A.java. B.java is deleted, notes.txt is ignored by the filter, and A.java is kept.
            // The boolean result of delete is not checked.
            for (File file : files)
            {
                if (!filenames.contains(file.getName()))
                {
                    file.delete();
                }
            }
        }
        catch (final Throwable e)
        {
            // Every failure, errors and checked exceptions included, is handed to
            // ServiceClientGeneratorException.create and the result is thrown.
            throw ServiceClientGeneratorException.create(e);
        }
    }

    /**
     * Visits every port of every service in the description. Each port whose address uses the http
     * or https scheme, compared case-insensitively, gets an interface and an implementation file;
     * ports with any other scheme produce nothing.
     */
    void generateServices() throws Throwable
    {
        for (Service service : getServiceDescription().getServices())
        {
            for (Port port : service.getPorts())
            {
                URI address = port.getAddress();
                String scheme = address.getScheme();
                if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
                {
                    // The interface is written first, but neither call reads the other's output;
                    // the implementation names the interface through getServiceInterfaceName.
                    generateServiceInterface(service, port);
                    generateService(service, port);
                }
            }
        }
    }

    /**
     * Example: a service whose scope identifier is "Weather" yields the interface name
     * "WeatherClient".
     */
    String getServiceInterfaceName(Service service) throws Throwable
    {
        return classesScope.getIdentifier(service) + "Client";
    }

    /**
     * Builds on the interface name, so the same service yields "WeatherClientImpl".
     */
    String getServiceName(Service service) throws Throwable
    {
        return getServiceInterfaceName(service) + "Impl";
    }

    /**
     * Writes the client interface for one port. It has one method per binding operation, each
     * taking only the input message's body fields, because header values live as fields on the
     * implementation. An operation whose header types clash with those of an earlier operation
     * gets no method here. Writing each operation also writes its input and output message classes
     * through generateMessage.
     */
    void generateServiceInterface(Service service, Port port) throws Throwable
    {
        String serviceInterfaceName = getServiceInterfaceName(service);

        CodeFileWriter fileWriter = createCodeFileWriter(serviceInterfaceName);
        try
        {
            System.out.println();
            fileWriter.writePackage(packageName);
            fileWriter.writeBlankLine();

            HashSet<String> imports = new HashSet<String>();
            // These exception types appear in every method's throws clause, so they are imported
            // even when the interface has no methods.
            imports.add(ServiceClientException.class.getName());
            imports.add(ServiceClientSoapFaultException.class.getName());
            imports.add(HttpClientHttpResponseException.class.getName());

            // The body is recorded so that the imports it collects can be written ahead of it
            CodeFileWriterRecording classRecording = fileWriter.startRecording();
            try
            {
                CodeFileWriterScope classScope = fileWriter.writeInterface(AccessModifier.Public, serviceInterfaceName, null);
                try
                {
                    fileWriter.writeBlankLine();

                    // Header name to argument for every header accepted so far in this interface;
                    // the first type seen for a name is the one later operations must match.
                    HashMap<String, CodeFileWriter.Argument> headerMembers = new HashMap<String, CodeFileWriter.Argument>();
                    Binding binding = port.getBinding();
                    for (Operation operation : binding.getOperations())
                    {
                        fileWriter.writeBlankLine();

                        // Method names come from the interface's own scope, separate from
                        // classesScope.
                        String operationName = classScope.getIdentifier(operation);

                        com.cybebex.soap.wsdl.Message inputMessage = operation.getInputMessage();

                        // Besides returning argument lists, each call writes or rewrites the
                        // message class file for that message.
                        GenerateMessageResult inputMessageResult = generateMessage(inputMessage, operation.getInputHeaders());
                        GenerateMessageResult outputMessageResult = generateMessage(operation.getOutputMessage(), operation.getOutputHeaders());

                        // The return type depends on how many fields the output message has. With
                        // none the method is void. With one it returns that field's type, for
                        // example a single "price" field typed Money gives Money. With two or more
                        // it returns the whole output message class.
                        String resultType;
                        int outputMessageFieldsCount = outputMessageResult.messageArguments.size();
                        if (outputMessageFieldsCount == 0)
                        {
                            resultType = "void";
                        }
                        else
                            if (outputMessageFieldsCount == 1)
                            {
                                resultType = outputMessageResult.messageArguments.get(0).getType();
                                // Field type imports are needed only when the single field's type
                                // is the return type. The message class itself shares the
                                // generated package, so the multi-field case needs no import.
                                for (String typeImport : outputMessageResult.messageArgumentImports)
                                {
                                    imports.add(typeImport);
                                }
                            }
                            else
                            {
                                resultType = outputMessageResult.typeName;
                            }

                        // Input fields become parameters, so their type imports are always
                        // collected.
                        for (String typeImport : inputMessageResult.messageArgumentImports)
                        {
                            imports.add(typeImport);
                        }

                        String methodComment = operation.getDocumentation();
                        String methodReturns = null;
                        ArrayList<NameValuePair> methodBodyArguments = new ArrayList<NameValuePair>();
                        ArrayList<String> methodErrors = new ArrayList<String>();

                        ArrayList<Argument> messageHeaderArguments = inputMessageResult.getMessageHeaderArguments();
                        {
                            // An operation is compatible when no header shares a name with an
                            // accepted header while having a different type. Example: an earlier
                            // operation accepted header "auth" typed AuthHeader; a later one
                            // declaring "auth" typed Token fails this check. A header whose name
                            // is new passes.
                            boolean headerArgumentsCompatible = true;
                            for (Argument headerMessageArgument : messageHeaderArguments)
                            {
                                Argument existingHeaderMember = headerMembers.get(headerMessageArgument.getName());
                                if (existingHeaderMember != null)
                                {
                                    if (!Objects.equals(existingHeaderMember.getType(), headerMessageArgument.getType()))
                                    {
                                        headerArgumentsCompatible = false;
                                        break;
                                    }
                                }
                            }

                            if (headerArgumentsCompatible)
                            {
                                // Accepting the operation registers its header names, so later
                                // operations are checked against them too. Re-putting an existing
                                // name stores an argument of the same type.
                                for (Argument headerMessageArgument : messageHeaderArguments)
                                {
                                    headerMembers.put(headerMessageArgument.getName(), headerMessageArgument);
                                }

                                // The signature is recorded and played after writeDocumentation,
                                // so the method's doc comment sits above it.
                                CodeFileWriterRecording methodRecording = fileWriter.startRecording();
                                try
                                {
                                    // Parameters are the body fields only, in the order
                                    // generateMessage produced them; the three exception types are
                                    // joined into one throws list.
                                    fileWriter.writeInterfaceMethod(operationName, resultType, delimitSimpleTypeNames(
                                            ServiceClientException.class,
                                            HttpClientHttpResponseException.class,
                                            ServiceClientSoapFaultException.class), inputMessageResult.getMessageBodyArguments().toArray(new Argument[inputMessageResult.getMessageBodyArguments().size()]));
                                }
                                finally
                                {
                                    methodRecording.end();
                                }
                                fileWriter.writeDocumentation(methodComment, null, methodReturns, methodBodyArguments, methodErrors);
                                methodRecording.play();
                            }
                        }
                    }
                }
                finally
                {
                    // Closing the interface scope inside the recording keeps the closing brace
                    // part of the replayed body.
                    classScope.end();
                }
            }
            finally
            {
                classRecording.end();
            }
            // By now every import needed by the recorded body is in the set, so they can be
            // written before the body is replayed.
            fileWriter.writeImports(imports);
            fileWriter.writeBlankLine();
            // The service documentation and a fixed generator attribution form the type's doc
            // comment, placed between the imports and the replayed type.
            fileWriter.writeDocumentation(service.getDocumentation(), "Acme Library ServiceClientGenerator", null, null, null);
            classRecording.play();
        }
        finally
        {
            // The writer is closed even when generation of this file throws, and the exception
            // then continues up to generate.
            fileWriter.close();
        }
    }

    /**
     * Writes the implementation class for one port. It extends ServiceClient, implements the
     * interface, and has a constructor fixing the endpoint address. For each operation it has a
     * private call method, a public method taking every field, and, when headers exist and are
     * compatible, an overload taking body fields. Accepted headers end up as public fields that
     * the overloads read.
     */
    void generateService(Service service, Port port) throws Throwable
    {
        String serviceName = getServiceName(service);
        String serviceInterfaceName = getServiceInterfaceName(service);

        CodeFileWriter fileWriter = createCodeFileWriter(serviceName);
        try
        {
            System.out.println();
            fileWriter.writePackage(packageName);
            fileWriter.writeBlankLine();

            HashSet<String> imports = new HashSet<String>();
            // URI and URISyntaxException are imported because the generated constructor builds the
            // endpoint URI and declares the exception.
            imports.add(ServiceClient.class.getName());
            imports.add(ServiceClientException.class.getName());
            imports.add(ServiceClientSoapFaultException.class.getName());
            imports.add(HttpClientHttpResponseException.class.getName());
            imports.add(URI.class.getName());
            imports.add(URISyntaxException.class.getName());

            CodeFileWriterRecording classRecording = fileWriter.startRecording();
            try
            {
                CodeFileWriterScope classScope = fileWriter.writeClass(AccessModifier.Public, serviceName, ServiceClient.class.getSimpleName(), new String[] { serviceInterfaceName });
                try
                {
                    fileWriter.writeBeginningLine("public ");
                    fileWriter.writeMidLine(serviceName);
                    fileWriter.writeMidLine("() throws URISyntaxException");
                    fileWriter.beginScope();
                    try
                    {
                        fileWriter.writeBeginningLine("super(new URI(\"");
                        fileWriter.writeMidLine(port.getAddress().toString());
                        fileWriter.writeEndLine("\"));");
                    }
                    finally
                    {
                        fileWriter.endScope();
                    }
                    fileWriter.writeBlankLine();

                    // A blank line separates consecutive operations but is not written before the
                    // first one.
                    boolean firstMethod = true;
                    // Same rule as in the interface: the first type seen for a header name is the
                    // one every later operation's headers must match.
                    HashMap<String, CodeFileWriter.Argument> headerMembers = new HashMap<String, CodeFileWriter.Argument>();
                    Binding binding = port.getBinding();
                    for (Operation operation : binding.getOperations())
                    {
                        if (firstMethod)
                        {
                            firstMethod = false;
                        }
                        else
                        {
                            fileWriter.writeBlankLine();
                        }

                        String operationName = classScope.getIdentifier(operation);

                        com.cybebex.soap.wsdl.Message inputMessage = operation.getInputMessage();

                        GenerateMessageResult inputMessageResult = generateMessage(inputMessage, operation.getInputHeaders());
                        GenerateMessageResult outputMessageResult = generateMessage(operation.getOutputMessage(), operation.getOutputHeaders());

                        // Private method taking and returning the whole message objects
                        Argument argument = fileWriter.new Argument(false, inputMessageResult.typeName, CodeFileWriter.toCamelCase(CodeFileWriter.makeValidIdentifier(inputMessage.getMessagePart().getName())));
                        // Generated body example: return super.call("getQuote",
                        // GetQuoteMessage.class, parameters, GetQuoteResponseMessage.class); where
                        // the operation name, message classes and part name come from this
                        // operation.
                        CodeFileWriterScope methodScope = fileWriter.writeMethod(AccessModifier.Private, operationName, outputMessageResult.typeName, false, delimitSimpleTypeNames(
                                ServiceClientException.class,
                                HttpClientHttpResponseException.class,
                                ServiceClientSoapFaultException.class), argument);
                        try
                        {
                            fileWriter.writeBeginningLine("return super.call(\"");
                            fileWriter.writeMidLine(operationName);
                            fileWriter.writeMidLine("\", ");
                            fileWriter.writeMidLine(argument.getType());
                            fileWriter.writeMidLine(".class, ");
                            fileWriter.writeMidLine(argument.getName());
                            fileWriter.writeMidLine(", ");
                            fileWriter.writeMidLine(outputMessageResult.typeName);
                            fileWriter.writeEndLine(".class);");
                        }
                        finally
                        {
                            methodScope.end();
                        }

                        // Same derivation as in the interface: zero output fields give void, one
                        // gives that field's type, and more give the output message class.
                        String resultType;
                        int outputMessageFieldsCount = outputMessageResult.messageArguments.size();
                        if (outputMessageFieldsCount == 0)
                        {
                            resultType = "void";
                        }
                        else
                            if (outputMessageFieldsCount == 1)
                            {
                                resultType = outputMessageResult.messageArguments.get(0).getType();
                                for (String typeImport : outputMessageResult.messageArgumentImports)
                                {
                                    imports.add(typeImport);
                                }
                            }
                            else
                            {
                                resultType = outputMessageResult.typeName;
                            }

                        for (String typeImport : inputMessageResult.messageArgumentImports)
                        {
                            imports.add(typeImport);
                        }

                        String methodComment = operation.getDocumentation();
                        String methodReturns = null;
                        // No parameter descriptions are collected, so the documentation is built
                        // from the operation's documentation text alone.
                        ArrayList<NameValuePair> methodArguments = new ArrayList<NameValuePair>();
                        ArrayList<NameValuePair> methodBodyArguments = new ArrayList<NameValuePair>();
                        ArrayList<String> methodErrors = new ArrayList<String>();

                        // Public method taking every message field, headers included
                        CodeFileWriterRecording methodRecording = fileWriter.startRecording();
                        try
                        {
                            // This overload takes every input field, headers included, in the
                            // order generateMessage produced them. It shares the operation name
                            // with the private method but differs in parameters.
                            methodScope = fileWriter.writeMethod(AccessModifier.Public, operationName, resultType, false, delimitSimpleTypeNames(
                                    ServiceClientException.class,
                                    HttpClientHttpResponseException.class,
                                    ServiceClientSoapFaultException.class), inputMessageResult.messageArguments.toArray(new Argument[inputMessageResult.messageArguments.size()]));
                            try
                            {
                                // Generated body example for fields auth and symbol:
                                // GetQuoteMessage parameters = new GetQuoteMessage();
                                // parameters.auth = auth; parameters.symbol = symbol; followed by
                                // the call to the private method.
                                fileWriter.writeBeginningLine(inputMessageResult.typeName);
                                fileWriter.writeMidLine(" ");
                                fileWriter.writeMidLine(argument.getName());
                                fileWriter.writeMidLine(" = new ");
                                fileWriter.writeMidLine(inputMessageResult.typeName);
                                fileWriter.writeEndLine("();");
                                for (Argument arg : inputMessageResult.messageArguments)
                                {
                                    fileWriter.writeBeginningLine(argument.getName());
                                    fileWriter.writeMidLine(".");
                                    fileWriter.writeMidLine(arg.getName());
                                    fileWriter.writeMidLine(" = ");
                                    fileWriter.writeMidLine(arg.getName());
                                    fileWriter.writeEndLine(";");
                                }
                                // With one output field the call is unwrapped to that field, for
                                // example return getQuote(parameters).price;. With several the
                                // whole response message is returned.
                                if (outputMessageFieldsCount > 0)
                                {
                                    fileWriter.writeBeginningLine("return ");
                                    fileWriter.writeMidLine(operationName);
                                    fileWriter.writeMidLine("(");
                                    fileWriter.writeMidLine(argument.getName());
                                    fileWriter.writeMidLine(")");
                                    if (outputMessageFieldsCount == 1)
                                    {
                                        fileWriter.writeMidLine(".");
                                        fileWriter.writeMidLine(outputMessageResult.messageArguments.get(0).getName());
                                    }
                                    fileWriter.writeEndLine(";");
                                }
                                else
                                {
                                    // When the output message has no fields, the private method is
                                    // called for its side effect and its result is discarded.
                                    fileWriter.writeBeginningLine(operationName);
                                    fileWriter.writeMidLine("(");
                                    fileWriter.writeMidLine(argument.getName());
                                    fileWriter.writeMidLine(")");
                                    fileWriter.writeEndLine(";");
                                }
                            }
                            finally
                            {
                                methodScope.end();
                            }
                        }
                        finally
                        {
                            methodRecording.end();
                        }
                        fileWriter.writeDocumentation(methodComment, null, methodReturns, methodArguments, methodErrors);
                        methodRecording.play();

                        // Overload taking only the body fields, headers come from the client's fields
                        ArrayList<Argument> messageHeaderArguments = inputMessageResult.getMessageHeaderArguments();
                        // Operations without headers skip this overload, because it would have the
                        // same parameters as the method above.
                        if (messageHeaderArguments.size() > 0)
                        {
                            boolean headerArgumentsCompatible = true;
                            for (Argument headerMessageArgument : messageHeaderArguments)
                            {
                                Argument existingHeaderMember = headerMembers.get(headerMessageArgument.getName());
                                if (existingHeaderMember != null)
                                {
                                    if (!Objects.equals(existingHeaderMember.getType(), headerMessageArgument.getType()))
                                    {
                                        headerArgumentsCompatible = false;
                                        break;
                                    }
                                }
                            }

                            // An operation whose header types clash is left with only the
                            // all-fields method. Its headers are not added to headerMembers, so no
                            // field is created for them.
                            if (headerArgumentsCompatible)
                            {
                                for (Argument headerMessageArgument : messageHeaderArguments)
                                {
                                    headerMembers.put(headerMessageArgument.getName(), headerMessageArgument);
                                }

                                methodRecording = fileWriter.startRecording();
                                try
                                {
                                    methodScope = fileWriter.writeMethod(AccessModifier.Public, operationName, resultType, false, delimitSimpleTypeNames(
                                            ServiceClientException.class,
                                            HttpClientHttpResponseException.class,
                                            ServiceClientSoapFaultException.class), inputMessageResult.getMessageBodyArguments().toArray(new Argument[inputMessageResult.getMessageBodyArguments().size()]));
                                    try
                                    {
                                        // The line starts empty so that "return " can be added
                                        // only when the method returns a value.
                                        fileWriter.writeBeginningLine("");
                                        if (outputMessageFieldsCount > 0)
                                        {
                                            fileWriter.writeMidLine("return ");
                                        }
                                        fileWriter.writeMidLine(operationName);
                                        fileWriter.writeMidLine("(");
                                        boolean first = true;
                                        // The call passes every input field in declaration order,
                                        // so it resolves to the all-fields overload above, not to
                                        // the private method.
                                        for (Argument arg : inputMessageResult.messageArguments)
                                        {
                                            if (first)
                                            {
                                                first = false;
                                            }
                                            else
                                            {
                                                fileWriter.writeMidLine(", ");
                                            }
                                            // Header values are taken from the client's public
                                            // fields of the same name; body values come from this
                                            // overload's parameters.
                                            if (arg.getHeader())
                                            {
                                                fileWriter.writeMidLine("this.");
                                                fileWriter.writeMidLine(arg.getName());
                                            }
                                            else
                                            {
                                                fileWriter.writeMidLine(arg.getName());
                                            }
                                        }
                                        fileWriter.writeEndLine(");");
                                    }
                                    finally
                                    {
                                        methodScope.end();
                                    }
                                }
                                finally
                                {
                                    methodRecording.end();
                                }
                                fileWriter.writeDocumentation(methodComment, null, methodReturns, methodBodyArguments, methodErrors);
                                methodRecording.play();
                            }
                        }
                    }

                    // Header fields are emitted after all operations, because only then is
                    // headerMembers complete. Their order follows HashMap iteration order.
                    if (headerMembers.size() > 0)
                    {
                        fileWriter.writeBlankLine();
                        for (Argument arg : headerMembers.values())
                        {
                            fileWriter.writeField(AccessModifier.Public, arg.getName(), arg.getType());
                        }
                    }
                }
                finally
                {
                    classScope.end();
                }
            }
            finally
            {
                classRecording.end();
            }
            fileWriter.writeImports(imports);
            fileWriter.writeBlankLine();
            fileWriter.writeDocumentation(service.getDocumentation(), "Acme Library ServiceClientGenerator", null, null, null);
            classRecording.play();
        }
        finally
        {
            fileWriter.close();
        }
    }

    /**
     * Joins simple class names with ", " for a throws clause; for example the three client
     * exceptions become "ServiceClientException, HttpClientHttpResponseException,
     * ServiceClientSoapFaultException". An empty call returns "".
     */
    String delimitSimpleTypeNames(Class<?>... classes)
    {
        StringBuilder stringBuilder = new StringBuilder();
        boolean first = true;
        for (Class<?> cls : classes)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                stringBuilder.append(", ");
            }
            stringBuilder.append(cls.getSimpleName());
        }
        return stringBuilder.toString();
    }

    GenerateMessageResult generateMessage(com.cybebex.soap.wsdl.Message message, ArrayList<com.cybebex.soap.wsdl.Header> headers) throws Throwable
    {
        GenerateMessageResult result = new GenerateMessageResult();

        Element messageElement = message.getMessagePart().getElement();
        result.typeName = classesScope.getIdentifier(messageElement) + "Message";
        // The cast requires the message element to have a complex schema type; any other type
        // throws ClassCastException, which generate rethrows through
        // ServiceClientGeneratorException.create.
        ComplexType complexType = (ComplexType) messageElement.getSchemaType();

        CodeFileWriter fileWriter = createCodeFileWriter(result.typeName);
        try
        {
            fileWriter.writePackage(packageName);
            fileWriter.writeBlankLine();

            HashSet<String> imports = new HashSet<String>();
            imports.add(Message.class.getName());

            CodeFileWriterRecording classRecording = fileWriter.startRecording();
            try
            {
                // The name attribute is written only when the class name differs from the element
                // name. Since the class name always ends in "Message", an element named "GetQuote"
                // keeps name "GetQuote". The namespace and the message's action are passed as
                // well, and no order is given.
                writeMessageAnnotation(fileWriter, imports, result.typeName.equals(messageElement.getName()) ? null : messageElement.getName(), null, messageElement.getNamespace(), message.getAction());

                CodeFileWriterScope classScope = fileWriter.writeClass(AccessModifier.Public, result.typeName, null);
                try
                {
                    boolean wroteHeaders = false;
                    boolean first = true;
                    // Header order counts from 0 across this message's headers only; body fields
                    // keep a separate counter.
                    int headerOrder = 0;
                    for (com.cybebex.soap.wsdl.Header header : headers)
                    {
                        wroteHeaders = true;
                        if (first)
                        {
                            first = false;
                        }
                        else
                        {
                            fileWriter.writeBlankLine();
                        }

                        Element headerMessageElement = header.getMessagePart().getElement();
                        NullStyle nullStyle = getNullStyle(headerMessageElement);

                        // Field names come from this class's own scope, keeping them apart from
                        // classesScope.
                        String fieldName = classScope.getIdentifier(headerMessageElement);
                        // Type imports go both into this file's set and into
                        // messageArgumentImports, so client files can import the same types for
                        // parameters and results.
                        TypeName typeName = getTypeName(headerMessageElement.getSchemaType(), nullStyle, imports, result.messageArgumentImports);

                        // Item type and item name are passed only for collection types. Example: a
                        // header whose type wraps a repeated element "id" resolving to Foo gets
                        // itemType = Foo.class and itemName = "id".
                        writeHeaderAnnotation(fileWriter, imports, fieldName.equals(headerMessageElement.getName()) ? null : headerMessageElement.getName(), headerOrder++, null, typeName.isCollectionType ? typeName.itemType : null, typeName.isCollectionType ? typeName.itemTypeName
                                : null, nullStyle);
                        fileWriter.writeField(AccessModifier.Public, fieldName, typeName.name);

                        // Flagging the argument as header is what getMessageHeaderArguments and
                        // the generated overloads use to split headers from body fields.
                        result.messageArguments.add(fileWriter.new Argument(true, typeName.name, fieldName));

                        imports.add(Header.class.getName());
                    }
                    // A blank line separates the header block from the body block only when at
                    // least one header was written.
                    if (wroteHeaders)
                    {
                        fileWriter.writeBlankLine();
                    }

                    first = true;
                    int bodyOrder = 0;
                    // A complex type without a sequence yields a message class with header fields
                    // only, or none.
                    Sequence sequence = complexType.getSequence();
                    if (sequence != null)
                    {
                        for (Element element : sequence.getElements())
                        {
                            if (first)
                            {
                                first = false;
                            }
                            else
                            {
                                fileWriter.writeBlankLine();
                            }

                            NullStyle nullStyle = getNullStyle(element);

                            String fieldName = classScope.getIdentifier(element);
                            TypeName typeName = getTypeName(element.getSchemaType(), nullStyle, imports, result.messageArgumentImports);

                            // Body fields get @Body with their own order, starting at 0. The same
                            // rule as for headers decides the name and collection item attributes.
                            writeBodyAnnotation(fileWriter, imports, fieldName.equals(element.getName()) ? null : element.getName(), bodyOrder++, null, typeName.isCollectionType ? typeName.itemType : null, typeName.isCollectionType ? typeName.itemTypeName : null, nullStyle);
                            fileWriter.writeField(AccessModifier.Public, fieldName, typeName.name);

                            result.messageArguments.add(fileWriter.new Argument(false, typeName.name, fieldName));

                            imports.add(Body.class.getName());
                        }
                    }
                }
                finally
                {
                    classScope.end();
                }
            }
            finally
            {
                classRecording.end();
            }
            fileWriter.writeImports(imports);
            fileWriter.writeBlankLine();
            classRecording.play();
        }
        finally
        {
            fileWriter.close();
        }

        return result;
    }

    /**
     * Maps the element's schema flags to a null style. A nillable element gives NIL; otherwise
     * minOccurs of 0 or less gives OMIT and anything else gives DISALLOW. Example: not nillable
     * with minOccurs 0 gives OMIT; minOccurs 1 gives DISALLOW.
     */
    static NullStyle getNullStyle(Element element) throws Throwable
    {
        return element.getNillable() ? NullStyle.NIL : (element.getMinOccursInteger().intValue() <= 0 ? NullStyle.OMIT : NullStyle.DISALLOW);
    }

    /**
     * Runs three passes over the schema types. The first records, for each complex type with a
     * base type, its identifier under the base's identifier. The second writes the simple types,
     * which fills simpleTypeDefaults. The third writes the complex types, which read both maps.
     * Reordering the passes would leave knownTypes or enum field defaults missing.
     */
    void generateTypes() throws Throwable
    {
        ArrayList<SchemaType> types = getServiceDescription().getSchemas().getTypes();

        // Collect derived type names per base type for the knownTypes annotation
        for (SchemaType schemaType : types)
        {
            if (schemaType instanceof ComplexType)
            {
                ComplexType complexType = (ComplexType) schemaType;
                String typeName = classesScope.getIdentifier(complexType);

                ComplexType baseType = complexType.getBaseType();
                if (baseType != null)
                {
                    String baseTypeName = classesScope.getIdentifier(baseType);
                    // Example: Car and Truck both extending Vehicle leave baseTypes mapping
                    // "Vehicle" to the set {Car, Truck}.
                    HashSet<String> typeNames = baseTypes.get(baseTypeName);
                    if (typeNames == null)
                    {
                        typeNames = new HashSet<String>();
                        baseTypes.put(baseTypeName, typeNames);
                    }
                    typeNames.add(typeName);
                }
            }
        }

        // Simple types must all run before any complex type, because a complex type's enum field
        // default is looked up in simpleTypeDefaults.
        for (SchemaType schemaType : types)
        {
            if (schemaType instanceof SimpleType)
            {
                generateType((SimpleType) schemaType);
            }
        }

        for (SchemaType schemaType : types)
        {
            if (schemaType instanceof ComplexType)
            {
                generateType((ComplexType) schemaType);
            }
        }
    }

    /**
     * Always throws, with the simple type's text in the message. %1s is a string with minimum
     * width one, so non-empty text prints unchanged.
     */
    void cantGenerateSimpleType(SimpleType simpleType) throws Throwable
    {
        throw new ServiceClientGeneratorException(format("Unable to generate simple type for %1s.", simpleType.toString()));
    }

    /**
     * Returns null when the simple type has no restriction, otherwise the restriction's base type.
     */
    SimpleType getRestrictionType(SimpleType simpleType) throws Throwable
    {
        Restriction restriction = simpleType.getRestriction();
        return restriction == null ? null : restriction.getBaseType();
    }

    /**
     * True only for a restriction of the known string type that lists at least one enumeration.
     * When the restriction is null, the first comparison fails and getRestriction() is not called
     * a second time.
     */
    boolean isEnumType(SimpleType simpleType) throws Throwable
    {
        return getRestrictionType(simpleType) == KnownSimpleType.stringType && simpleType.getRestriction().getEnumerations().size() > 0;
    }

    /**
     * True when the type is a list whose item type is itself an enum type; a non-list type returns
     * false.
     */
    boolean isListEnumType(SimpleType simpleType) throws Throwable
    {
        SimpleType listType = simpleType.getListType();
        return listType == null ? false : isEnumType(listType);
    }

    /**
     * Returns the Java-side name for a simple type and writes an enum file when one is needed. A
     * known type returns its own text, and a restriction of a known type returns that type's text;
     * neither writes a file. An enum, or a list of enum, is written as an enum class. Any other
     * simple type throws through cantGenerateSimpleType.
     */
    String generateType(SimpleType simpleType) throws Throwable
    {
        String schemaTypeName;

        if (SimpleType.isKnownType(simpleType))
        {
            schemaTypeName = simpleType.toString();
        }
        else
        {
            // The name is taken before any unwrapping, so a list of enums is written under the
            // list type's identifier.
            schemaTypeName = classesScope.getIdentifier(simpleType);

            if (isListEnumType(simpleType))
            {
                // From here on the item type supplies the constants and is the key stored in
                // simpleTypeDefaults.
                simpleType = simpleType.getListType();
            }

            if (!isEnumType(simpleType))
            {
                SimpleType restrictionType = getRestrictionType(simpleType);
                if (SimpleType.isKnownType(restrictionType))
                {
                    schemaTypeName = restrictionType.toString();
                    return schemaTypeName;
                }
                else
                {
                    // Never returns, so the enum-writing code below runs only for enum types.
                    cantGenerateSimpleType(simpleType);
                }
            }

            CodeFileWriter fileWriter = createCodeFileWriter(schemaTypeName);

            try
            {
                fileWriter.writePackage(packageName);
                fileWriter.writeBlankLine();

                HashSet<String> imports = new HashSet<String>();
                imports.add(Serialize.class.getName());

                CodeFileWriterRecording classRecording = fileWriter.startRecording();
                try
                {
                    // The name attribute appears only when the enum's identifier differs from the
                    // schema type name; the namespace is always passed.
                    writeSerializeAnnotation(fileWriter, imports, schemaTypeName.equals(simpleType.getName()) ? null : simpleType.getName(), null, simpleType.getNamespace(), null, null, null, null);

                    CodeFileWriterScope enumScope = fileWriter.writeEnum(AccessModifier.Public, schemaTypeName);

                    boolean first = true;
                    try
                    {
                        // Constants come from the enum scope, and each gets its own @Serialize
                        // carrying the original value when the identifier differs from it.
                        // Example: a value that is not a valid identifier is written under its
                        // scope identifier, with name set to the original text.
                        for (Enumeration enumeration : simpleType.getRestriction().getEnumerations())
                        {
                            String enumName = enumScope.getIdentifier(enumeration);
                            if (first)
                            {
                                // The first constant is used as the default value of fields of this type
                                simpleTypeDefaults.put(simpleType, enumName);
                                first = false;
                            }
                            else
                            {
                                fileWriter.writeBlankLine();
                            }

                            writeSerializeAnnotation(fileWriter, imports, enumName.equals(enumeration.getName()) ? null : enumeration.getName(), null, null, null, null, null, null);
                            // Every constant ends with a comma; Java accepts a trailing comma
                            // after the last enum constant.
                            fileWriter.writeBeginningLine(enumName);
                            fileWriter.writeEndLine(",");
                        }
                    }
                    finally
                    {
                        enumScope.end();
                    }
                }
                finally
                {
                    classRecording.end();
                }
                fileWriter.writeImports(imports);
                fileWriter.writeBlankLine();
                classRecording.play();
            }
            finally
            {
                fileWriter.close();
            }
        }

        return schemaTypeName;
    }

    /**
     * Writes a class for one complex type and returns its identifier. A type that only wraps one
     * repeated element returns null and writes no file, because getTypeName represents it as an
     * ArrayList of the item type. A derived type extends its base type's class, and a base type
     * lists its derived classes in knownTypes.
     */
    String generateType(ComplexType complexType) throws Throwable
    {
        String schemaTypeName;

        if (complexType.isSingleReOccurringElement())
        {
            return null;
        }
        else
        {
            schemaTypeName = classesScope.getIdentifier(complexType);

            CodeFileWriter fileWriter = createCodeFileWriter(schemaTypeName);

            try
            {
                fileWriter.writePackage(packageName);
                fileWriter.writeBlankLine();

                HashSet<String> imports = new HashSet<String>();
                imports.add(Serialize.class.getName());

                CodeFileWriterRecording classRecording = fileWriter.startRecording();
                try
                {
                    // baseTypes.get returns null for a type that nothing extends, and the
                    // knownTypes attribute is then left out.
                    writeSerializeAnnotation(fileWriter, imports, schemaTypeName.equals(complexType.getName()) ? null : complexType.getName(), null, complexType.getNamespace(), null, null, null, baseTypes.get(schemaTypeName));

                    String baseTypeName = null;
                    ComplexType baseType = complexType.getBaseType();
                    if (baseType != null)
                    {
                        // The base type's name goes through getTypeName so its imports are
                        // registered. The base is a ComplexType, so this yields its class name, or
                        // an ArrayList form when it wraps a single repeated element.
                        baseTypeName = getTypeName(baseType, NullStyle.DISALLOW, imports).name;
                    }

                    CodeFileWriterScope classScope = fileWriter.writeClass(AccessModifier.Public, schemaTypeName, baseTypeName, null);

                    try
                    {
                        Sequence sequence = complexType.getSequence();

                        if (sequence != null)
                        {
                            boolean first = true;
                            // Field order starts at 0 and follows the sequence's element order; it
                            // is written as the order attribute of each field's @Serialize.
                            int order = 0;

                            for (Element element : sequence.getElements())
                            {
                                if (first)
                                {
                                    first = false;
                                }
                                else
                                {
                                    fileWriter.writeBlankLine();
                                }

                                NullStyle nullStyle = getNullStyle(element);

                                String fieldName = classScope.getIdentifier(element);
                                TypeName typeName = getTypeName(element.getSchemaType(), nullStyle, imports);

                                writeSerializeAnnotation(fileWriter, imports, fieldName.equals(element.getName()) ? null : element.getName(), order++, null, typeName.isCollectionType ? typeName.itemType : null, typeName.isCollectionType ? typeName.itemTypeName : null, nullStyle, null);

                                // Fields start without an initialiser; only enum fields may get
                                // one below.
                                String assignmentLiteral = null;
                                if (typeName.isGeneratedSimpleType)
                                {
                                    // Non-nillable single-valued enum fields are initialised to
                                    // the enum's first constant. Nillable fields and list-of-enum
                                    // fields start without a value.
                                    if (!element.getNillable() && !isListEnumType(typeName.generatedSimpleType))
                                    {
                                        // Example: package com.example.client, field type Color
                                        // and first constant RED give the initialiser
                                        // com.example.client.Color.RED. %1s is a string with
                                        // minimum width one, so each non-empty part prints
                                        // unchanged.
                                        assignmentLiteral = format("%1s.%2s.%3s", packageName, typeName.name, simpleTypeDefaults.get(typeName.generatedSimpleType));
                                    }
                                }
                                fileWriter.writeField(AccessModifier.Public, fieldName, typeName.name, assignmentLiteral);
                            }
                        }
                    }
                    finally
                    {
                        classScope.end();
                    }
                }
                finally
                {
                    classRecording.end();
                }
                fileWriter.writeImports(imports);
                fileWriter.writeBlankLine();
                classRecording.play();
            }
            finally
            {
                fileWriter.close();
            }
        }

        return schemaTypeName;
    }

    void writeSerializeAnnotation(CodeFileWriter fileWriter, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, NullStyle nullStyle, HashSet<String> knownTypes) throws IOException
    {
        writeSerializationAttribute(fileWriter, imports, "Serialize", order, name, namespace, itemType, itemName, nullStyle, null, knownTypes);
    }

    void writeMessageAnnotation(CodeFileWriter fileWriter, HashSet<String> imports, String name, Integer order, String namespace, String action) throws IOException
    {
        writeSerializationAttribute(fileWriter, imports, "Message", order, name, namespace, null, null, null, action, null);
    }

    void writeHeaderAnnotation(CodeFileWriter fileWriter, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, NullStyle nullStyle) throws IOException
    {
        writeSerializationAttribute(fileWriter, imports, "Header", order, name, namespace, itemType, itemName, nullStyle, null, null);
    }

    void writeBodyAnnotation(CodeFileWriter fileWriter, HashSet<String> imports, String name, Integer order, String namespace, String itemType, String itemName, NullStyle nullStyle) throws IOException
    {
        writeSerializationAttribute(fileWriter, imports, "Body", order, name, namespace, itemType, itemName, nullStyle, null, null);
    }

    /**
     * One annotation attribute ready to print. With quote set, the value is wrapped in double
     * quotes as given, so "Foo" prints as "\"Foo\"" in the source; otherwise it prints verbatim.
     */
    class FieldValuePair
    {
        public final String field;
        public final String value;

        public FieldValuePair(String field, String value, boolean quote)
        {
            this.field = field;
            if (quote)
            {
                this.value = "\"" + value + "\"";
            }
            else
            {
                this.value = value;
            }
        }
    }

    void writeSerializationAttribute(CodeFileWriter fileWriter, String annotation, ArrayList<FieldValuePair> fieldValuePairs) throws IOException
    {
        fileWriter.writeBeginningLine("@");
        fileWriter.writeMidLine(annotation);

        if (fieldValuePairs.size() > 0)
        {
            fileWriter.writeMidLine("(");
            boolean firstAttribute = true;
            for (FieldValuePair fieldValuePair : fieldValuePairs)
            {
                if (firstAttribute)
                {
                    firstAttribute = false;
                }
                else
                {
                    fileWriter.writeMidLine(", ");
                }
                fileWriter.writeMidLine(fieldValuePair.field);
                fileWriter.writeMidLine(" = ");
                fileWriter.writeMidLine(fieldValuePair.value);
            }
            fileWriter.writeMidLine(")");
        }

        fileWriter.writeEndLine();
    }

    /**
     * Builds the attribute list in a fixed order: order, name, namespace, itemType, itemName,
     * action, nullStyle, knownTypes. Null arguments are left out, so callers pass null to omit an
     * attribute.
     */
    void writeSerializationAttribute(CodeFileWriter fileWriter, HashSet<String> imports, String annotation, Integer order, String name, String namespace, String itemType, String itemName, NullStyle nullStyle, String action, HashSet<String> knownTypes) throws IOException
    {
        ArrayList<FieldValuePair> fieldValuePairs = new ArrayList<FieldValuePair>();

        if (order != null)
        {
            fieldValuePairs.add(new FieldValuePair("order", order.toString(), false));
        }

        if (name != null)
        {
            fieldValuePairs.add(new FieldValuePair("name", name, true));
        }

        if (namespace != null)
        {
            fieldValuePairs.add(new FieldValuePair("namespace", namespace, true));
        }

        // itemType is the item type's name with ".class" appended, unquoted, so the annotation
        // refers to the class literal.
        if (itemType != null)
        {
            fieldValuePairs.add(new FieldValuePair("itemType", itemType + ".class", false));
        }

        if (itemName != null)
        {
            fieldValuePairs.add(new FieldValuePair("itemName", itemName, true));
        }

        if (action != null)
        {
            fieldValuePairs.add(new FieldValuePair("action", action, true));
        }

        // DISALLOW is never written and adds no import; the other styles print as
        // NullStyle.<value>, which also imports NullStyle.
        if (nullStyle != null)
        {
            if (nullStyle != NullStyle.DISALLOW)
            {
                fieldValuePairs.add(new FieldValuePair("nullStyle", NullStyle.class.getSimpleName() + "." + nullStyle.toString(), false));

                imports.add(NullStyle.class.getName());
            }
        }

        // Example: the set {Car, Truck} prints as { Car.class, Truck.class }, with the order
        // following HashSet iteration. An empty set is treated like null.
        if (knownTypes != null && knownTypes.size() > 0)
        {
            StringBuilder knownTypesBuilder = new StringBuilder();

            Boolean first = true;
            knownTypesBuilder.append("{ ");
            for (String knownType : knownTypes)
            {
                if (first)
                {
                    first = false;
                }
                else
                {
                    knownTypesBuilder.append(", ");
                }
                knownTypesBuilder.append(knownType);
                knownTypesBuilder.append(".class");
            }
            knownTypesBuilder.append(" }");

            fieldValuePairs.add(new FieldValuePair("knownTypes", knownTypesBuilder.toString(), false));
        }

        writeSerializationAttribute(fileWriter, annotation, fieldValuePairs);
    }

    /**
     * The Java type chosen for a schema type, plus extra data read by the generators: collection
     * item details for the annotation, and the enum simple type behind a generated type for its
     * default value.
     */
    class TypeName
    {
        public final String     name;
        public final boolean    isCollectionType;
        public final boolean    isGeneratedSimpleType;
        public final SimpleType generatedSimpleType;
        public final String     itemType;
        public final String     itemTypeName;

        /**
         * Used for plain classes: generated complex types and classes mapped by Serializer.
         */
        public TypeName(String name)
        {
            this.name = name;
            isCollectionType = false;
            isGeneratedSimpleType = false;
            generatedSimpleType = null;
            itemType = null;
            itemTypeName = null;
        }

        /**
         * Used for ArrayList types. collectionItemType is the item's Java type name, and
         * collectionItemTypeName is the repeated element's schema name, written as itemName.
         */
        public TypeName(String name, String collectionItemType, String collectionItemTypeName)
        {
            this.name = name;
            isCollectionType = true;
            itemType = collectionItemType;
            itemTypeName = collectionItemTypeName;
            isGeneratedSimpleType = false;
            generatedSimpleType = null;
        }

        /**
         * Used for single-valued enum types; generatedSimpleType is the key for
         * simpleTypeDefaults.
         */
        public TypeName(String name, SimpleType generatedSimpleType)
        {
            this.name = name;
            isCollectionType = true;
            isGeneratedSimpleType = true;
            this.generatedSimpleType = generatedSimpleType;
            itemType = null;
            itemTypeName = null;
        }

        /**
         * Used for list-of-enum types; enumItemType is the enum name, which is written as the
         * annotation's itemType.
         */
        public TypeName(String name, SimpleType generatedSimpleType, String enumItemType)
        {
            this.name = name;
            isCollectionType = true;
            isGeneratedSimpleType = true;
            this.generatedSimpleType = generatedSimpleType;
            itemType = enumItemType;
            itemTypeName = null;
        }
    }

    /**
     * Resolves a schema type to a Java type name and adds any needed import to every set passed
     * in. A complex type that wraps one repeated element becomes ArrayList of its item type,
     * resolved recursively. Any other complex type becomes its class identifier. A simple type
     * becomes the class Serializer maps it to, or a generated enum, or a HashSet of that enum for
     * a list of enums. Anything else throws.
     */
    TypeName getTypeName(SchemaType schemaType, NullStyle nullStyle, HashSet<String>... packages) throws Throwable
    {
        TypeName name;

        if (schemaType instanceof ComplexType)
        {
            ComplexType complexType = (ComplexType) schemaType;

            Element singleReOccurringElement = complexType.getSingleReOccurringElement();

            if (singleReOccurringElement != null)
            {
                for (HashSet<String> hashSet : packages)
                {
                    hashSet.add(ArrayList.class.getName());
                }

                // The item type is resolved with the same null style and import sets, so nested
                // wrappers nest. Example: an item resolving to Foo with element name "item" gives
                // ArrayList<Foo>, item type Foo and item name "item".
                String collectionItemType = getTypeName(singleReOccurringElement.getSchemaType(), nullStyle, packages).name;
                return new TypeName("ArrayList<" + collectionItemType + ">", collectionItemType, singleReOccurringElement.getName());
            }
            else
            {
                name = new TypeName(classesScope.getIdentifier(complexType));
            }
        }
        else if (schemaType instanceof SimpleType)
        {
            SimpleType simpleType = (SimpleType) schemaType;

            // The null style is passed to Serializer, so the same simple type can map to different
            // classes depending on whether the element may be null.
            Class<?> type = Serializer.getClassType(simpleType, nullStyle);
            if (type != null)
            {
                for (HashSet<String> hashSet : packages)
                {
                    // A class with no package, such as a primitive, adds no import; any other
                    // class adds its fully qualified name.
                    if (type.getPackage() != null)
                    {
                        hashSet.add(type.getName());
                    }
                }
                return new TypeName(type.getSimpleName());
            }
            else
            {
                String simpleTypeName = classesScope.getIdentifier(simpleType);

                // The list check runs before the enum check, so a list of enums gets a HashSet,
                // for example HashSet<Color>.
                if (isListEnumType(simpleType))
                {
                    for (HashSet<String> hashSet : packages)
                    {
                        hashSet.add(HashSet.class.getName());
                    }

                    return new TypeName("HashSet<" + simpleTypeName + ">", simpleType, simpleTypeName);
                }
                else if (isEnumType(simpleType))
                {
                    name = new TypeName(simpleTypeName, simpleType);
                }
                else
                {
                    // Reached for a generated simple type that is neither an enum nor a list of
                    // enums.
                    throw new ServiceClientGeneratorException(format("Unable to serialize simple type %1s.", schemaType.toString()));
                }
            }
        }
        else
        {
            throw new Exception("Unknown schema type.");
        }

        return name;
    }

    /**
     * Accepts names ending in ".java" in any letter case, so "Old.JAVA" is also cleaned up.
     */
    class JavaFilter implements FilenameFilter
    {
        @Override
        public boolean accept(File dir, String name)
        {
            return name.toLowerCase().endsWith(".java");
        }
    }

    /**
     * Output of generateMessage: the message class name, every field as an argument (headers
     * first, then body), and the imports those field types need.
     */
    class GenerateMessageResult
    {
        public ArrayList<Argument>      messageArguments     = new ArrayList<Argument>();
        public HashSet<String>          messageArgumentImports = new HashSet<String>();
        public String                   typeName;

        /**
         * Caches filled on first request; both are built from messageArguments as it stands at
         * that moment.
         */
        ArrayList<Argument>             messageBodyArguments;
        ArrayList<Argument> messageHeaderArguments;

        /**
         * Filters the header-flagged arguments once and caches the list. Later additions to
         * messageArguments are not reflected, so it must be called only after generateMessage
         * returns.
         */
        public ArrayList<Argument> getMessageHeaderArguments()
        {
            if (messageHeaderArguments == null)
            {
                ArrayList<Argument> messageHeaderArguments = new ArrayList<Argument>();
                for (Argument argument : messageArguments)
                {
                    if (argument.getHeader())
                    {
                        messageHeaderArguments.add(argument);
                    }
                }
                this.messageHeaderArguments = messageHeaderArguments;
            }
            return messageHeaderArguments;
        }

        /**
         * Same caching rule as the header list, keeping the non-header arguments in their original
         * order.
         */
        public ArrayList<Argument> getMessageBodyArguments()
        {
            if (messageBodyArguments == null)
            {
                ArrayList<Argument> messageBodyArguments = new ArrayList<Argument>();
                for (Argument argument : messageArguments)
                {
                    if (!argument.getHeader())
                    {
                        messageBodyArguments.add(argument);
                    }
                }
                this.messageBodyArguments = messageBodyArguments;
            }
            return messageBodyArguments;
        }
    }

    /**
     * Command-line entry point. It needs -wsdluri, -outputfolder and -packagename options of the
     * form -name:value, builds a generator from them and runs a cleaning generate. Any failure
     * prints the usage text and the stack trace, and the method returns normally.
     */
    public static void main(String[] args)
    {
        try
        {
            System.out.println("Acme Service Client Generator");
            System.out.println("_________________________________");
            System.out.println();

            if (args.length == 0)
            {
                throw new Exception("No arguments have been supplied.");
            }

            HashMap<String, String> arguments = new HashMap<String, String>();
            for (String arg : args)
            {
                // Arguments are trimmed, and any not starting with a dash are ignored.
                arg = arg.trim();
                if (arg.startsWith("-"))
                {
                    int index = arg.indexOf(":");
                    if (index >= 0)
                    {
                        // Example: "-PackageName: com.example.client" stores key "packagename"
                        // with value "com.example.client". The split happens at the first colon,
                        // so a value containing further colons, such as a URI, keeps them.
                        arguments.put(arg.substring(1, index).trim().toLowerCase(), arg.substring(index + 1).trim());
                    }
                    else
                    {
                        // An option without a colon is stored under its raw text with a null
                        // value, not lower-cased, so it never satisfies the required-option checks
                        // below.
                        arguments.put(arg.substring(1), null);
                    }
                }
            }

            String wsdlUri = arguments.get("wsdluri");
            // Each required option must be present and non-empty; the first missing one stops the
            // run before anything is generated.
            if (wsdlUri == null || wsdlUri.equals(""))
            {
                throw new Exception("Argument \"wsdluri\" is required.");
            }
            System.out.println(format("WSDL URI: %1s", wsdlUri));

            String outputFolder = arguments.get("outputfolder");
            if (outputFolder == null || outputFolder.equals(""))
            {
                throw new Exception("Argument \"outputfolder\" is required.");
            }
            System.out.println(format("Output Folder: %1s", outputFolder));

            String packageName = arguments.get("packagename");
            if (packageName == null || packageName.equals(""))
            {
                throw new Exception("Argument \"packagename\" is required.");
            }
            System.out.println(format("Package Name: %1s", packageName));

            System.out.println();

            System.out.println("Generating service client...");
            System.out.println();
            // The string constructor parses the URI, checks or creates the output folder and
            // validates the package name before generation starts.
            ServiceClientGenerator serviceClientGenerator = new ServiceClientGenerator(wsdlUri, outputFolder, packageName);
            serviceClientGenerator.generate();

            System.out.println("Done!");
            System.out.println();
        }
        catch (Exception e)
        {
            // Usage is printed for every failure, including failures inside generation.
            System.out.print(USAGE);
            e.printStackTrace();
        }
    }

}
