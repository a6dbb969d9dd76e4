package fenmebex.com.lad;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

/**
 * The host's part for Sugar: a phone lists the app's classes from its dex file, which the JVM has
 * none of, so the models' classes are listed from the class path instead.
 */
@Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
public class ShadowDexFile {
    private static final String MODELS = "fenmebex.com.lad.Models";

    @Implementation
    protected Enumeration<String> entries() throws URISyntaxException {
        List<String> names = new ArrayList<>();
        File dir = new File(ShadowDexFile.class.getClassLoader().getResource(MODELS.replace('.', '/')).toURI());
        for (String file : dir.list()) {
            if (file.endsWith(".class")) {
                names.add(MODELS + "." + file.substring(0, file.length() - ".class".length()));
            }
        }
        return Collections.enumeration(names);
    }
}
