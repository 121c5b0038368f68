/*
 * Builds input-to-output file mappings from the arguments and transforms them all in one pass with
 * a processor built from Jetifier's default configuration.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Jetify.java IN.aar OUT.aar [IN2 OUT2 ...]: rewrites support-library references to AndroidX (Gradle's Jetifier). */
public class Jetify {
    public static void main(String[] a) {
        Set<FileMapping> m = new HashSet<>();
        // Reads arguments in pairs; an odd last argument has no partner and is ignored.
        for (int i = 0; i + 1 < a.length; i += 2) m.add(new FileMapping(new File(a[i]), new File(a[i + 1])));
        Processor p = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        p.transform2(m, false, false);
    }
}
