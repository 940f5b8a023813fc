package com.cybebex.java;

import com.cybebex.utilities.NameValuePair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Stack;

/**
 * A utility for creating Java source files.
 * 
 */
public class CodeFileWriter {
	/**
	 * The lowercased constant name is emitted as the Java keyword, e.g. Protected becomes
	 * "protected".
	 */
	public enum AccessModifier {
		Public, Private, Protected,
	}

	/**
	 * A method parameter, written as "Type name". The Class constructor keeps only the simple
	 * name, so the generated file needs a matching import outside java.lang.
	 */
	public class Argument {
		String name;
		String type;
		Boolean header;

		public Argument(Boolean header, Class<?> type, String name) {
			this.name = name;
			this.type = type.getSimpleName();
			this.header = header;
		}

		public Argument(Boolean header, String type, String name) {
			this.name = name;
			this.type = type;
			this.header = header;
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		/**
		 * header is a Boolean, so a null value throws NullPointerException when it is unboxed
		 * here.
		 */
		public boolean getHeader() {
			return header;
		}
	}

	/**
	 * "UTF8" is the Java charset alias for UTF-8. It is used for every file this writer creates.
	 */
	public static final String DefaultEncoding = "UTF8";
	Writer writer;
	OutputStream outputStream;
	/**
	 * Writers saved by startRecording. The bottom entry is always the file-backed writer.
	 */
	Stack<Writer> writers = new Stack<Writer>();
	/**
	 * Number of tabs prefixed by writeTabs. beginScope raises it and endScope lowers it.
	 */
	int nestingLevel = 0;

	/**
	 * Creates a new class file.
	 * 
	 * @param className
	 *            The path of the class file to be created.
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriter(String className) throws CodeFileWriterException {
		this(new File(className));
	}

	/**
	 * Creates a new class file.
	 * 
	 * @param file
	 *            The class file to be created.
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriter(File file) throws CodeFileWriterException {
		System.out.println(String.format("Creating %1s class file.",
				file.getName()));
		try {
			// Creates or truncates the file. Any failure, such as a missing directory, is wrapped
			// in CodeFileWriterException.
			this.outputStream = new FileOutputStream(file);
			this.writer = new BufferedWriter(new OutputStreamWriter(
					outputStream, DefaultEncoding));
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
	}

	/**
	 * Everything written will be recorded in a StringWriter until you call end.
	 * This is useful if you need to play back whatever is recorded, multiple
	 * times.
	 */
	public CodeFileWriterRecording startRecording()
			throws CodeFileWriterException {
		// Saves the current writer so endRecording can restore it. Recordings may nest, and each
		// push is undone by one pop.
		writers.push(writer);
		// Output now goes only into this StringWriter. Nothing reaches the file unless the
		// recording is played into it.
		writer = new StringWriter();
		return new CodeFileWriterRecording(this, writer);
	}

	/**
	 * Ends the current recording and redirects output back to the base/outer
	 * writer level.
	 */
	public void endRecording() throws CodeFileWriterException {
		// An empty stack means the file writer is current, so there is nothing to end.
		if (writers.size() == 0)
			throw new CodeFileWriterException("No recording is in progress.");
		writer = writers.pop();
	}

	/**
	 * @return A string containing all the tabs need for the current nesting
	 *         level.
	 */
	String getTabs() {
		return getTabs(null, null);
	}

	/**
	 * @return A string containing the prefix, all the tabs need for the
	 *         current nesting level and the suffix.
	 */
	String getTabs(String linePrefix, String lineSuffix) {
		StringBuilder sb = new StringBuilder();
		if (linePrefix != null)
			sb.append(linePrefix);
		for (int i = 0; i < this.nestingLevel; i++)
			sb.append("\t");
		if (lineSuffix != null)
			sb.append(lineSuffix);
		return sb.toString();
	}

	/**
	 * Writes tabs.
	 * 
	 * @throws IOException
	 */
	void writeTabs() throws IOException {
		for (int i = 0; i < this.nestingLevel; i++)
			writer.append("\t");
	}

	/**
	 * Ends the current line.
	 * 
	 * @throws IOException
	 */
	public void writeEndLine() throws IOException {
		// Always "\n", whatever the platform line separator is.
		writer.append("\n");
	}

	public void writeEndLine(String value) throws IOException {
		writer.append(value);
		writeEndLine();
	}

	public void writeLine(String value) throws IOException {
		writeBeginningLine(value);
		writeEndLine();
	}

	/**
	 * Indents but does not end the line. Follow it with writeMidLine and writeEndLine.
	 */
	public void writeBeginningLine(String value) throws IOException {
		writeTabs();
		writer.append(value);
	}

	public void writeMidLine(String value) throws IOException {
		writer.append(value);
	}

	/**
	 * Writes a Java package.
	 * 
	 * @param packageDescriptor
	 * @throws IOException
	 */
	public void writePackage(String packageDescriptor) throws IOException {
		writeLine(String.format("package %1s;", packageDescriptor));
	}

	/**
	 * Writes a blank line.
	 * 
	 * @throws IOException
	 */
	public void writeBlankLine() throws IOException {
		writeLine("");
	}

	/**
	 * Writes class definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param className
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeClass(AccessModifier accessModifier,
			String className, Class<?> extendsClass)
			throws CodeFileWriterException {
		// Without a superclass, nulls are passed so no extends clause is written.
		return extendsClass == null ? writeClass(accessModifier, className,
				null, null) : writeClass(accessModifier,
				className, extendsClass.getSimpleName(), null);
	}

	/**
	 * Writes class definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param className
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeClass(AccessModifier accessModifier,
			String className, String extendsClass, String[] implementsClasses)
			throws CodeFileWriterException {
		try {
			// The trailing space leaves room for the optional clauses and the "{" from beginScope,
			// e.g. "public class Foo extends Bar implements A, B {".
			writeBeginningLine(String.format("%1s class %2s ",
					accessModifier.toString().toLowerCase(), className));
			if (extendsClass != null)
				writer.append("extends ").append(extendsClass).append(" ");
			if (implementsClasses != null && implementsClasses.length > 0) {
				writer.append("implements ");
				for (int i = 0; i < implementsClasses.length; i++) {
					writer.append(implementsClasses[i]);
					// The separator goes only between names, never after the last one.
					if (i < implementsClasses.length - 1)
						writer.append(", ");
				}
				writer.append(" ");
			}
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
		// Outside the try, since beginScope wraps its own exceptions.
		return beginScope();
	}

	/**
	 * Writes interface definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param interfaceName
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeInterface(AccessModifier accessModifier,
			String interfaceName, String extendsInterfaces)
			throws CodeFileWriterException {
		try {
			writeBeginningLine(String.format("%1s interface %2s ",
					accessModifier.toString().toLowerCase(), interfaceName));
			if (extendsInterfaces != null)
				writer.append("extends ").append(extendsInterfaces)
						.append(" ");
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
		return beginScope();
	}

	/**
	 * Writes enum definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param enumName
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeEnum(AccessModifier accessModifier,
			String enumName) throws CodeFileWriterException {
		try {
			writeBeginningLine(String.format("%1s enum %2s ",
					accessModifier.toString().toLowerCase(), enumName));
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
		return beginScope();
	}

	/**
	 * Writes method definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param methodName
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeMethod(AccessModifier accessModifier,
			String methodName, Class<?> returnType, Boolean overridesMethod,
			String throwsException) throws CodeFileWriterException {
		String typeName = null;
		if (returnType != null)
			typeName = returnType.getSimpleName();
		return writeMethod(accessModifier, methodName, typeName,
				overridesMethod, throwsException);
	}

	/**
	 * Writes method definition info and opens its scope.
	 * 
	 * @param accessModifier
	 * @param methodName
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope writeMethod(AccessModifier accessModifier,
			String methodName, String returnType, Boolean overridesMethod,
			String throwsException, Argument... arguments)
			throws CodeFileWriterException {
		if (returnType == null)
			returnType = "void";
		try {
			// A null Boolean throws NullPointerException on unboxing, and the catch below wraps
			// it.
			if (overridesMethod)
				writeLine("@Override");
			writeBeginningLine(String.format("%1s %2s %3s(",
					accessModifier.toString().toLowerCase(), returnType,
					methodName));
			// Parameters are joined as "Type a, Type b". An empty array gives "()".
			for (int i = 0; i < arguments.length; i++) {
				Argument argument = arguments[i];
				if (i > 0)
					writer.write(", ");
				writer.write(argument.getType());
				writer.write(" ");
				writer.write(argument.getName());
			}
			writer.write(")");
			if (throwsException != null) {
				writer.write(" throws ");
				writer.write(throwsException);
			}
			writer.write(" ");
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
		return beginScope();
	}

	/**
	 * Writes an interface method declaration.
	 */
	public void writeInterfaceMethod(String methodName, String returnType,
			String throwsException, Argument... arguments)
			throws CodeFileWriterException {
		try {
			// No modifier and no body are written. The line ends with ";" but no newline, so the
			// caller must end the line.
			writeBeginningLine(String.format("%1s %2s(", returnType == null ? "void"
					: returnType, methodName));
			for (int i = 0; i < arguments.length; i++) {
				Argument argument = arguments[i];
				if (i > 0)
					writer.write(", ");
				writer.write(argument.getType());
				writer.write(" ");
				writer.write(argument.getName());
			}
			writer.write(")");
			if (throwsException != null) {
				writer.write(" throws ");
				writer.write(throwsException);
			}
			writer.write(";");
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
	}

	/**
	 * Closes the current class and file.
	 * 
	 * @throws CodeFileWriterException
	 */
	public void close() throws CodeFileWriterException {
		try {
			// Unwinds any open recordings so the file-backed writer is the one closed. Recorded
			// text that was never played is dropped.
			while (writers.size() > 0)
				writer = writers.pop();
			// Closing the BufferedWriter flushes buffered text into the stream before the stream
			// itself is closed.
			writer.close();
			outputStream.close();
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}

	/**
	 * Opens a braces and enters the scope within the braces utilizing
	 * indentation.
	 * 
	 * @throws CodeFileWriterException
	 */
	public CodeFileWriterScope beginScope() throws CodeFileWriterException {
		try {
			// The brace ends the current header line and is followed by a blank line.
			writeEndLine("{");
			writeLine("");
			// The level is raised only after the brace, so the brace line keeps the outer
			// indentation.
			nestingLevel++;
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
		return new CodeFileWriterScope(this);
	}

	/**
	 * Closes a scope with a closing brace.
	 * 
	 * @throws CodeFileWriterException
	 */
	public void endScope() throws CodeFileWriterException {
		try {
			writeLine("");
			// The blank line above keeps the inner indentation. Lowering the level before "}"
			// lines the brace up with its header.
			nestingLevel--;
			writeLine("}");
		} catch (Throwable exception) {
			throw CodeFileWriterException.create(exception);
		}
	}

	/**
	 * Creates a valid identifier from a string by removing all invalid
	 * characters from the identifier.
	 * 
	 * @param identifier
	 *            The identifier to clean up.
	 * @return An identifier void of non-java identifier characters.
	 */
	public static String makeValidIdentifier(String identifier) {
		// Null or empty input gives "$", which is a valid identifier on its own.
		if (identifier == null || identifier.length() == 0)
			return "$";
		boolean first = true;
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < identifier.length(); i++) {
			char c = identifier.charAt(i);
			// After the first start character is taken, later characters need only be identifier
			// parts. Others are dropped, e.g. "my-field name" gives "myfieldname". A leading part
			// such as a digit gets "_" before it, e.g. "3Bedrooms" gives "_3Bedrooms".
			if (first && Character.isJavaIdentifierStart(c)) {
				stringBuilder.append(c);
				first = false;
			} else if (Character.isJavaIdentifierPart(c))
				stringBuilder.append(stringBuilder.length() == 0 ? "_" : "").append(c);
		}
		// If every character was dropped, as with "--", the result falls back to "$".
		return stringBuilder.length() == 0 ? "$" : stringBuilder.toString();
	}

	/**
	 * Creates an identifier scope.
	 * 
	 * @return A new identifier scope object.
	 */
	public static CodeFileWriterIdentifierScope createIdentifierScope() {
		return new CodeFileWriterIdentifierScope();
	}

	/**
	 * Converts an Identifer to a camelCase identifier.
	 * 
	 * @param identifier
	 *            Identifier to change case of.
	 * @return A camelCase identifier.
	 */
	public static String toCamelCase(String identifier) {
		// Null and empty strings come back unchanged. Only the first character is lowercased:
		// "FooBar" gives "fooBar", and "URL" gives "uRL".
		if (identifier == null)
			identifier = null;
		else {
			int length = identifier.length();
			if (length == 1)
				identifier = identifier.substring(0, 1).toLowerCase();
			else if (length != 0)
				identifier = identifier.substring(0, 1).toLowerCase()
						+ identifier.substring(1);
		}
		return identifier;
	}

	/**
	 * Writes a field declaration.
	 * 
	 * @param accessModifier
	 * @param fieldName
	 * @param typeName
	 * @throws IOException
	 */
	public void writeField(AccessModifier accessModifier, String fieldName,
			String typeName) throws IOException {
		writeField(accessModifier, fieldName, typeName, null);
	}

	/**
	 * Writes a field declaration, optionally with an initial value.
	 * 
	 * @param accessModifier
	 * @param fieldName
	 * @param typeName
	 * @throws IOException
	 */
	public void writeField(AccessModifier accessModifier, String fieldName,
			String typeName, String literal) throws IOException {
		// The literal is written verbatim, e.g. "private int count = 0;" for the literal "0".
		writeBeginningLine(accessModifier.toString().toLowerCase());
		writeMidLine(" ");
		writeMidLine(typeName);
		writeMidLine(" ");
		writeMidLine(fieldName);
		if (literal != null) {
			writeMidLine(" = ");
			writeMidLine(literal);
		}
		writeEndLine(";");
	}

	/**
	 * Writes imports.
	 * 
	 * @param importList
	 *            The imports to write.
	 * @throws IOException
	 */
	public void writeImports(HashSet<String> importList) throws IOException {
		// HashSet iteration order is unspecified, so import order may differ between runs.
		for (String name : importList)
			writeImport(name);
	}

	/**
	 * Writes an import.
	 * 
	 * @param importClass
	 * @throws IOException
	 */
	public void writeImport(Class<?> importClass) throws IOException {
		// getName gives the fully qualified name.
		writeImport(importClass.getName());
	}

	/**
	 * Writes an import.
	 * 
	 * @param packageName
	 * @throws IOException
	 */
	public void writeImport(String packageName) throws IOException {
		writeLine(String.format("import %1s;", packageName));
	}

	/**
	 * Write a JavaDoc comment (if applicable).
	 * 
	 * @throws IOException
	 */
	public void writeDocumentation(String methodDescription, String creator,
			String returnLabel, ArrayList<NameValuePair> argumentItems,
			ArrayList<String> throwItems) throws IOException {
		// Nothing is written unless some part is present. Empty lists count as absent.
		if (methodDescription != null || creator != null || returnLabel != null
				|| (argumentItems != null && argumentItems.size() != 0)
				|| (throwItems != null && throwItems.size() != 0)) {
			writeLine("/**");
			if (methodDescription != null)
				writeLine(String.format(" * %1s",
						methodDescription.replace("\n",
								getTabs("\n", " * "))));
			if (creator != null)
				writeLine(String.format(" * @author %1s", creator.replace("\n",
						getTabs("\n", " * "))));
			if (argumentItems != null)
				for (NameValuePair nvp : argumentItems)
					writeLine(String.format(" * @param %1s %2s", nvp.name.replace("\n",
							getTabs("\n", " * ")),
							nvp.value.replace("\n", getTabs("\n", " * "))));
			if (returnLabel != null)
				writeLine(String.format(" * @return %1s",
						returnLabel.replace("\n", getTabs("\n", " * "))));
			if (throwItems != null)
				for (String throwItem : throwItems)
					writeLine(String.format(" * @throws %1s",
							throwItem.replace("\n", getTabs("\n", " * "))));
			writeLine(" */");
		}
	}

	/**
	 * Checks a member name to ensure it starts with a Java identify character,
	 * and contains only Java identifier characters.
	 * 
	 * @param identifier
	 *            Identifier to verify conforms to Java rules.
	 * @return True if the name is valid.
	 */
	public static boolean isValidIdentifier(String identifier) {
		// A null identifier throws NullPointerException. Only character classes are checked, so
		// reserved words such as "class" return true.
		boolean result = false;
		if (identifier.length() == 0
				|| !Character.isJavaIdentifierStart(identifier.charAt(0)))
			return result;
		for (int i = 1; i < identifier.length(); i++)
			if (!Character.isJavaIdentifierPart(identifier.charAt(i)))
				return result;
		return true;
	}

}
