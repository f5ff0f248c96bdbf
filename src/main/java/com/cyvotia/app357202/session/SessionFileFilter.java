/*
 * Accepts only regular files whose names begin with the prefix that Session uses for its default
 * file names.
 */
package com.cyvotia.app357202.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
