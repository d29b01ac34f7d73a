/*
 * Checks that PrefixFilter, used as a filename filter for File.list, keeps only names that start
 * with its prefix.
 */
package app.report;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Arrays;

public class PrefixFilterTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void listsOnlyTheNamesWithThePrefix() throws Exception {
        for (String name : new String[] {"crash_1.log", "crash_2.log", "Crash_3.log", "app.log"}) {
            folder.newFile(name);
        }
        String[] names = folder.getRoot().list(new PrefixFilter("crash_"));
        // File.list gives no order, hence the sort; Crash_3.log is left out, so the match is
        // case-sensitive.
        Arrays.sort(names);
        assertArrayEquals(new String[] {"crash_1.log", "crash_2.log"}, names);
    }
}
