package com.cybebex.java;

import javax.xml.xpath.XPathExpressionException;

/**
 * The scope for a {@link CodeFileWriter}.
 * 
 */
public class CodeFileWriterScope {
	/**
	 * Created lazily. Each scope keeps its own names, so identifiers in sibling scopes may repeat.
	 */
	CodeFileWriterIdentifierScope identifierScope;
	CodeFileWriter codeFileWriter;

	public CodeFileWriterScope(CodeFileWriter codeFileWriter) {
		this.codeFileWriter = codeFileWriter;
	}

	/**
	 * Closes a scope with a closing brace.
	 * 
	 * @throws CodeFileWriterException
	 */
	public void end() throws CodeFileWriterException {
		// Call this once per scope, in reverse order of opening, because the writer tracks only a
		// nesting count.
		this.codeFileWriter.endScope();
	}

	/**
	 * Creates the identifier scope if it does not already exist.
	 * 
	 * @return There will always exist an identifier scope.
	 */
	public CodeFileWriterIdentifierScope getIdentifierScope() {
		if (identifierScope == null)
			identifierScope = new CodeFileWriterIdentifierScope();
		return identifierScope;
	}

	public String getIdentifier(Object object) throws XPathExpressionException {
		return this.getIdentifierScope().getIdentifier(object);
	}
}
