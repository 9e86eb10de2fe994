package com.lanrero.androidtools.system;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a text file's lines from the last one back to the first.
 */
public class ReverseLineReader {
	private final RandomAccessFile raf;
	private final String charset;
	private long pos;

	public ReverseLineReader(File file, String charset) throws IOException {
		this.raf = new RandomAccessFile(file, "r");
		this.charset = charset;
		this.pos = raf.length();
	}

	/**
	 * The line before the last one returned, without its line break; null before the file's start.
	 */
	public String readLine() throws IOException {
		if (pos <= 0) {
			raf.close();
			return null;
		}
		long end = pos;
		// skips the line break that ends this line
		if (readAt(end - 1) == '\n') end--;
		if (end > 0 && readAt(end - 1) == '\r') end--;
		long start = end;
		while (start > 0 && readAt(start - 1) != '\n') start--;
		byte[] bytes = new byte[(int) (end - start)];
		raf.seek(start);
		raf.readFully(bytes);
		pos = start;
		return new String(bytes, charset);
	}

	public void close() throws IOException {
		raf.close();
	}

	private int readAt(long p) throws IOException {
		raf.seek(p);
		return raf.read();
	}
}
