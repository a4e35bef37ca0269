/*
 * Turns the base file writer into a gzip writer by wrapping each opened file stream in a
 * GZIPOutputStream.
 */
package app.callerid;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Writes gzip files
 */
public final class GzipFileWriter extends BaseFileWriter {

	public GzipFileWriter(final Context context, final File dir,
			final String namePrefix, final String nameSuffix)
			throws IOException {
		super(context, dir, namePrefix, nameSuffix);
	}
	
	@Override
	public OutputStream open(final File file) throws IOException {
		// The gzip trailer is written only when this stream is finished or closed, so an unclosed
		// file is left incomplete.
		return new GZIPOutputStream(new FileOutputStream(file));
	}
}
