/*
 * Accepts only paths that are existing directories, for example to make File.listFiles skip plain
 * files.
 */
package com.lanrero.androidtools.directoryselector.utils;

import java.io.File;
import java.io.FileFilter;

public class DirectoryFileFilter implements FileFilter {

	@Override
	public boolean accept(File pathname) {
		return pathname.isDirectory();
	}

}
