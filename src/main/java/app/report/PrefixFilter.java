/*
 * Accepts only file names that start with the fixed prefix, ignoring the directory, for use when
 * listing files.
 */
package app.report;

import java.io.File;
import java.io.FilenameFilter;

public final class PrefixFilter implements FilenameFilter {

    public final String prefix;

    public PrefixFilter(String prefix) {
        this.prefix = prefix;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File dir, String filename) {
        return filename.startsWith(this.prefix);
    }
}
