/*
 * Holds the text captured during a CodeFileWriter recording; play copies it out, as often as
 * needed, and end sends output back to the outer writer.
 */
package com.cybebex.java;

import java.io.IOException;
import java.io.Writer;

/**
 * Contains a recording for {@link CodeFileWriter}.
 * 
 */
public class CodeFileWriterRecording {
	CodeFileWriter codeFileWriter;
	Writer writer;

	public CodeFileWriterRecording(CodeFileWriter codeFileWriter, Writer writer) {
		this.codeFileWriter = codeFileWriter;
		this.writer = writer;
	}

	public void play() throws IOException {
		// Call after end: it writes to the current writer, which before end is this same
		// recording.
		codeFileWriter.writer.write(this.writer.toString());
	}

	public void end() throws CodeFileWriterException {
		this.codeFileWriter.endRecording();
	}
}
