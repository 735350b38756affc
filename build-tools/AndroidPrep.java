/*
 * Pins the resource ids of an Android build to the values written in hand-kept R.java sources,
 * then has aapt build resources that agree with them. main runs every step in a fixed order and
 * first sets the static paths base, target and android, which all helpers resolve files against.
 * Source ids flow from readRSources and parseR, are matched against resources found by scanRes,
 * and become public, id and placeholder XML. aapt's regenerated R is parsed with the same parseR
 * and compared back. Every error goes through fail, which ends the process, so no step runs on
 * partial results.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Android step of the Maven build (run by exec-maven-plugin in generate-sources):
 * <ol>
 * <li>unpacks classes.jar and libs/*.jar of the AARs copied to target/aar/main into target/classes and of
 *     the test-only AARs (target/aar/test) into target/test-classes, and res/ of the main AARs to
 *     target/android/aar-res/NAME/res (skipped while a stamp says the AARs are unchanged);</li>
 * <li>reads every R.java under the java folder and writes public.xml, ids.xml and placeholders.xml to
 *     target/android/public-res/values, so that aapt gives each resource the id of the R sources;</li>
 * <li>runs aapt into target/android/resources.apk, checks that aapt's R of the app package equals the
 *     sources, and copies the R classes of the library packages to target/generated-sources/android-r;</li>
 * <li>writes target/test-classes/com/android/tools/test_config.properties for Robolectric.</li>
 * </ol>
 * Arguments are key=value: basedir, target, aapt, framework, strict (fail instead of writing placeholders),
 * manifest, res, assets, java (the last four relative to basedir).
 */
public class AndroidPrep {

    /**
     * Alternatives are tried left to right at each position: group 1 catches "class X {" and so
     * consumes that brace, a bare brace matches alone, and groups 2 and 3 take an int field with a
     * decimal or hex literal. For example "public static final int app=0x7f0b0001;" yields app and
     * 0x7f0b0001. "int[] x = {" does not match the field form, because whitespace must follow int.
     */
    static final Pattern TOKEN = Pattern.compile(
            "\\bclass\\s+(\\w+)\\s*\\{|\\{|\\}|\\bint\\s+(\\w+)\\s*=\\s*(0[xX][0-9a-fA-F]+|\\d+)\\s*;");
    /**
     * Captures names declared with @+id/ in any XML; dots are allowed here and turn into
     * underscores in add.
     */
    static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    /**
     * The lazy [^>]*? cannot cross a '>', so only attributes of the manifest start tag are
     * searched; DOTALL lets that tag span several lines.
     */
    static final Pattern PACKAGE_ATTR = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);

    /**
     * Set once at the start of main; every helper resolves paths against them, so no helper may
     * run before main assigns them.
     */
    static Path base, target, android;
    /**
     * Set to true by each write in writeIfChanged and by each stale R file deleted in step 7.
     */
    static boolean changedSomething;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        // Defaults go in first, so any key=value argument overrides them, and a repeated key keeps
        // its last value.
        Map<String, String> opt = new HashMap<>();
        opt.put("basedir", ".");
        opt.put("aapt", "aapt");
        opt.put("framework", "/usr/share/android-framework-res/framework-res.apk");
        opt.put("strict", "false");
        opt.put("manifest", "src/main/AndroidManifest.xml");
        opt.put("res", "src/main/res");
        opt.put("assets", "src/main/assets");
        opt.put("java", "src/main/java");
        for (String a : args) {
            int eq = a.indexOf('=');
            // Only the first '=' splits, so "a=b=c" gives key a and value b=c.
            if (eq < 0) fail("argument is not key=value: " + a);
            opt.put(a.substring(0, eq), a.substring(eq + 1));
        }
        base = Paths.get(opt.get("basedir")).toAbsolutePath().normalize();
        // Without a target argument, the output folder is basedir/target.
        target = opt.containsKey("target") ? Paths.get(opt.get("target")).toAbsolutePath().normalize()
                : base.resolve("target");
        android = target.resolve("android");
        // Created up front because unpackAars writes its stamp into this folder.
        Files.createDirectories(android);
        Path manifest = base.resolve(opt.get("manifest"));
        Path res = base.resolve(opt.get("res"));
        Path assets = base.resolve(opt.get("assets"));
        Path javaDir = base.resolve(opt.get("java"));
        boolean strict = Boolean.parseBoolean(opt.get("strict"));
        if (!Files.isRegularFile(manifest)) fail("no manifest at " + manifest);
        // The package picks the path of aapt's app R.java in step 6 and is written into the
        // Robolectric config.
        String appPackage = manifestPackage(read(manifest));
        if (appPackage == null) fail("no package attribute in " + manifest);

        // 1. AARs
        List<Path> mainAars = listAars(target.resolve("aar/main"));
        Set<String> mainNames = new TreeSet<>();
        // Test AARs whose file name matches a main AAR are dropped, so their classes land only in
        // target/classes.
        for (Path p : mainAars) mainNames.add(p.getFileName().toString());
        List<Path> testAars = new ArrayList<>();
        for (Path p : listAars(target.resolve("aar/test"))) {
            if (!mainNames.contains(p.getFileName().toString())) testAars.add(p);
        }
        unpackAars(mainAars, testAars);

        List<Path> aarResDirs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        for (Path aar : mainAars) {
            // A main AAR contributes a res folder only if unpacking left one there.
            Path r = android.resolve("aar-res").resolve(stem(aar)).resolve("res");
            if (Files.isDirectory(r)) aarResDirs.add(r);
            try (ZipFile z = new ZipFile(aar.toFile())) {
                ZipEntry rtxt = z.getEntry("R.txt");
                ZipEntry man = z.getEntry("AndroidManifest.xml");
                // A package becomes an aapt extra package only if its AAR has an R.txt of nonzero
                // size and a manifest; getSize returns -1 when the size is unknown, which also
                // counts as nonzero. The app's own package is excluded, since its R classes are
                // the sources.
                if (rtxt != null && rtxt.getSize() != 0 && man != null) {
                    String pkg = manifestPackage(new String(readAll(z.getInputStream(man)), StandardCharsets.UTF_8));
                    if (pkg != null && !pkg.equals(appPackage)) extraPackages.add(pkg);
                }
            }
        }

        // 2. the R sources are the truth for ids
        Map<String, Map<String, Integer>> rIds = readRSources(javaDir);
        // Total of source R entries over all types, printed in the summary.
        int pinned = 0;
        for (Map<String, Integer> m : rIds.values()) pinned += m.size();

        // 3. which of those names have a resource (app res first, then the AARs)
        List<Path> resDirs = new ArrayList<>();
        if (Files.isDirectory(res)) resDirs.add(res);
        resDirs.addAll(aarResDirs);
        Map<String, Map<String, String>> found = new HashMap<>(); // type -> R name -> resource name
        // App res is scanned before the AAR res folders; add keeps the first resource name seen
        // for each R name.
        for (Path d : resDirs) scanRes(d, found);

        // 4. public.xml, ids.xml, placeholders.xml
        StringBuilder pub = new StringBuilder(), ids = new StringBuilder(), ph = new StringBuilder();
        List<String> missing = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> te : rIds.entrySet()) {
            String type = te.getKey();
            // A type with no resources at all looks up as an empty map, so each of its names
            // counts as missing.
            Map<String, String> have = found.getOrDefault(type, new HashMap<>());
            for (Map.Entry<String, Integer> e : te.getValue().entrySet()) {
                String rName = e.getKey();
                String name = have.get(rName);
                // An id needs no other definition, so every id goes into ids.xml. A name found in
                // res keeps its dotted form: @+id/a.b was recorded under R name a_b and is
                // declared as "a.b".
                if (type.equals("id")) {
                    if (name == null) name = rName;
                    ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                } else if (name == null) {
                    name = rName;
                    missing.add(type + "/" + rName);
                    if (type.equals("style")) {
                        ph.append("  <style name=\"").append(name).append("\"/>\n");
                    } else if (type.equals("attr")) {
                        ph.append("  <attr name=\"").append(name)
                          .append("\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>\n");
                    } else {
                        ph.append("  <item type=\"").append(type).append("\" name=\"").append(name)
                          .append("\">@null</item>\n");
                    }
                }
                // Every source entry, including ids and placeholders, gets a public line that
                // fixes its id. For example, the value 2131427329 prints as 0x7f0b0001.
                pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                   .append("\" id=\"").append(String.format("0x%08x", e.getValue())).append("\"/>\n");
            }
        }
        // Strict mode stops before anything is written, listing each missing type/name.
        if (strict && !missing.isEmpty()) {
            System.err.println("AndroidPrep: strict: " + missing.size() + " R entries have no resource in res/:");
            for (String m : missing) System.err.println("  " + m);
            fail(missing.size() + " resources missing (android.res.strict=true)");
        }
        Path values = android.resolve("public-res/values");
        Files.createDirectories(values);
        // Unchanged files keep their modification times, because writeIfChanged skips writing
        // them.
        writeIfChanged(values.resolve("public.xml"), resources(pub));
        writeIfChanged(values.resolve("ids.xml"), resources(ids));
        writeIfChanged(values.resolve("placeholders.xml"), resources(ph));

        // 5. aapt
        Path gen = android.resolve("gen");
        // Emptying gen means the R.java files checked in steps 6 and 7 can only come from this
        // aapt run.
        deleteTree(gen);
        Files.createDirectories(gen);
        // -m puts each R.java under package folders inside -J, which steps 6 and 7 rely on.
        // --auto-add-overlay lets the later -S folders add resources rather than only override
        // them.
        List<String> cmd = new ArrayList<>(Arrays.asList(opt.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", opt.get("framework"),
                "-F", android.resolve("resources.apk").toString(), "-J", gen.toString()));
        if (Files.isDirectory(res)) { cmd.add("-S"); cmd.add(res.toString()); }
        cmd.add("-S"); cmd.add(android.resolve("public-res").toString());
        for (Path d : aarResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // The TreeSet makes the list sorted and stable, e.g. "a.b:c.d".
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }
        // The merged output is read to its end before waitFor, so a full output pipe cannot stall
        // aapt.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(readAll(proc.getInputStream()), StandardCharsets.UTF_8);
        int rc = proc.waitFor();
        if (rc != 0) {
            System.err.println(out);
            System.err.println("command: " + String.join(" ", cmd));
            fail("aapt failed with exit code " + rc);
        }

        // 6. aapt's ids of the app package must be the ids of the sources
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        if (!Files.isRegularFile(appR)) fail("aapt wrote no " + appR);
        Map<String, Map<String, Integer>> aaptIds = new TreeMap<>();
        // A fresh value map keeps the duplicate-value check inside aapt's file separate from the
        // sources' check.
        parseR(read(appR), aaptIds, appR.toString(), new HashMap<>());
        List<String> bad = new ArrayList<>();
        // Collects every source id, so the next pass can spot aapt giving one of them to an entry
        // the sources do not have.
        Set<Integer> sourceValues = new java.util.HashSet<>();
        for (Map.Entry<String, Map<String, Integer>> te : rIds.entrySet()) {
            Map<String, Integer> got = aaptIds.getOrDefault(te.getKey(), new HashMap<>());
            for (Map.Entry<String, Integer> e : te.getValue().entrySet()) {
                sourceValues.add(e.getValue());
                Integer g = got.get(e.getKey());
                // A null g, meaning aapt has no such entry, is a mismatch too and is reported as
                // "none".
                if (!e.getValue().equals(g)) {
                    bad.add(te.getKey() + "/" + e.getKey() + ": R sources " + hex(e.getValue()) + ", aapt "
                            + (g == null ? "none" : hex(g)));
                }
            }
        }
        int others = 0;
        for (Map.Entry<String, Map<String, Integer>> te : aaptIds.entrySet()) {
            Map<String, Integer> src = rIds.getOrDefault(te.getKey(), new HashMap<>());
            for (Map.Entry<String, Integer> e : te.getValue().entrySet()) {
                // Only entries that aapt created beyond the sources are counted here; they may
                // take any id that is not one of the sources' ids.
                if (src.containsKey(e.getKey())) continue;
                others++;
                if (sourceValues.contains(e.getValue())) {
                    bad.add(te.getKey() + "/" + e.getKey() + " got " + hex(e.getValue()) + ", an id of the R sources");
                }
            }
        }
        if (!bad.isEmpty()) {
            System.err.println("AndroidPrep: " + bad.size() + " resource ids differ from the R sources:");
            // At most the first 200 problems are printed; fail still reports them all as one
            // error.
            for (String b : bad.subList(0, Math.min(200, bad.size()))) System.err.println("  " + b);
            fail("resource ids differ from the R sources");
        }

        // 7. R classes of the library packages (the app's own R classes are the sources)
        Path rOut = target.resolve("generated-sources/android-r");
        // Holds the R files written in this run; any other file under rOut is deleted, so the R of
        // a library no longer present does not stay in the compiled sources.
        Set<Path> keep = new java.util.HashSet<>();
        for (String pkg : extraPackages) {
            Path src = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            if (!Files.isRegularFile(src)) fail("aapt wrote no R for " + pkg);
            Path dst = rOut.resolve(pkg.replace('.', '/')).resolve("R.java");
            keep.add(dst);
            writeIfChanged(dst, read(src));
        }
        if (Files.isDirectory(rOut)) {
            try (Stream<Path> s = Files.walk(rOut)) {
                // The method reference to iterator, cast to Iterable, lets the stream be used in a
                // for-each loop while the try block closes it.
                for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    if (!keep.contains(p)) { Files.delete(p); changedSomething = true; }
                }
            }
        }

        // 8. Robolectric's binary-resources configuration
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        // The absolute paths are written as they are, without properties escaping.
        writeIfChanged(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + android.resolve("resources.apk") + "\n"
                + "android_custom_package=" + appPackage + "\n");

        // "0 mismatches" is printed as a literal, because any mismatch has already ended the run
        // in step 6.
        System.out.println("AndroidPrep: " + pinned + " ids pinned, " + missing.size() + " placeholders, "
                + others + " other resources, " + extraPackages.size() + " library R classes, 0 mismatches, "
                + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------------------------------------------------------------- AARs

    static List<Path> listAars(Path dir) throws IOException {
        List<Path> l = new ArrayList<>();
        // A missing folder yields an empty list rather than an error.
        if (!Files.isDirectory(dir)) return l;
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted by path, so the stamp lines come out in the same order on every run.
            s.filter(p -> p.getFileName().toString().endsWith(".aar")).sorted().forEach(l::add);
        }
        return l;
    }

    static String stem(Path aar) {
        String n = aar.getFileName().toString();
        // Drops the last four characters; callers pass only names from listAars, which end in
        // ".aar", so "lib-1.0.aar" gives "lib-1.0".
        return n.substring(0, n.length() - 4);
    }

    /** Unpacks the AARs unless the stamp lists the same AARs and a class of each is still in place. */
    static void unpackAars(List<Path> mainAars, List<Path> testAars) throws IOException {
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // One line per AAR: "main" or "test", file name, size in bytes and modification time in
        // milliseconds; any change to these forces a fresh unpack.
        StringBuilder want = new StringBuilder();
        for (Path p : mainAars) want.append("main ").append(p.getFileName()).append(' ').append(Files.size(p)).append(' ')
                .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        for (Path p : testAars) want.append("test ").append(p.getFileName()).append(' ').append(Files.size(p)).append(' ')
                .append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        Path stamp = android.resolve("aar.stamp");
        if (Files.isRegularFile(stamp)) {
            List<String> lines = Files.readAllLines(stamp, StandardCharsets.UTF_8);
            StringBuilder had = new StringBuilder();
            boolean present = true;
            for (String l : lines) {
                if (l.startsWith("check ")) {
                    // A "check" line names a class file relative to target; if that file is gone,
                    // for instance after the classes folder was cleaned, the AARs are unpacked
                    // again.
                    if (!Files.isRegularFile(target.resolve(l.substring(6)))) present = false;
                } else {
                    had.append(l).append('\n');
                }
            }
            // The non-check lines must equal the wanted lines exactly, including order and the
            // trailing newline.
            if (present && had.toString().equals(want.toString())) return;
        }
        StringBuilder checks = new StringBuilder();
        // Only the res copies are cleared; classes from an earlier unpack stay in the class
        // folders and are overwritten.
        deleteTree(android.resolve("aar-res"));
        for (Path p : mainAars) unpackAar(p, classes, true, checks);
        for (Path p : testAars) unpackAar(p, testClasses, false, checks);
        // The stamp is written only after every AAR has been unpacked without an exception.
        Files.writeString(stamp, want.toString() + checks, StandardCharsets.UTF_8);
        System.out.println("AndroidPrep: unpacked " + mainAars.size() + " main and " + testAars.size() + " test AARs");
    }

    static void unpackAar(Path aar, Path classesDir, boolean withRes, StringBuilder checks) throws IOException {
        Path resOut = android.resolve("aar-res").resolve(stem(aar));
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                // classes.jar and every jar under libs/ go into the class folder; the first class
                // of each jar becomes a check line of the stamp.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    String first = unpackJar(z.getInputStream(e), classesDir);
                    if (first != null) checks.append("check ").append(target.relativize(classesDir.resolve(first))).append('\n');
                } else if (withRes && n.startsWith("res/")) {
                    Path out = resOut.resolve(n).normalize();
                    // An entry whose normalized path falls outside the AAR's res copy, such as
                    // res/../../x, is skipped.
                    if (!out.startsWith(resOut)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /** Extracts a jar into dir; returns the path of its first class file. */
    static String unpackJar(InputStream jar, Path dir) throws IOException {
        String first = null;
        try (ZipInputStream zin = new ZipInputStream(jar)) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String n = e.getName();
                // The jar's manifest is never written into the class folder.
                if (e.isDirectory() || n.equalsIgnoreCase("META-INF/MANIFEST.MF")) continue;
                Path out = dir.resolve(n).normalize();
                // Entries whose normalized path leaves dir are skipped, as with res entries.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                // Copies only the current entry, since the stream reports end at the entry's end;
                // Files.copy leaves zin open for the next getNextEntry.
                Files.copy(zin, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                // Taken in entry order; a jar with no class file returns null and adds no check
                // line.
                if (first == null && n.endsWith(".class")) first = n;
            }
        }
        return first;
    }

    // ---------------------------------------------------------------- R sources

    static Map<String, Map<String, Integer>> readRSources(Path javaDir) throws IOException {
        // A TreeMap, so types come out sorted, and public.xml keeps the same order on every run.
        Map<String, Map<String, Integer>> ids = new TreeMap<>();
        // Shared by all files, so one value under two type/name keys fails even across different
        // R.java files.
        Map<Integer, String> byValue = new HashMap<>();
        List<Path> files = new ArrayList<>();
        if (Files.isDirectory(javaDir)) {
            try (Stream<Path> s = Files.walk(javaDir)) {
                // Takes every file named R.java at any depth, sorted by path.
                s.filter(p -> p.getFileName().toString().equals("R.java")).sorted().forEach(files::add);
            }
        }
        if (files.isEmpty()) fail("no R.java under " + javaDir);
        // Maps byte 2 of an id to the first type seen with it. For 0x7f0b0001 the package byte is
        // 0x7f and the type byte is 0x0b, and a second type using 0x0b fails.
        Map<Integer, String> typeOfByte = new HashMap<>();
        for (Path f : files) parseR(read(f), ids, base.relativize(f).toString(), byValue);
        for (Map.Entry<String, Map<String, Integer>> te : ids.entrySet()) {
            for (Map.Entry<String, Integer> e : te.getValue().entrySet()) {
                int v = e.getValue();
                // The unsigned shift gives the top byte as 0..255, so any id outside package 0x7f,
                // e.g. 0x01010000, stops the build.
                if ((v >>> 24) != 0x7f) fail(te.getKey() + "/" + e.getKey() + " = " + hex(v) + " is not in package 0x7f");
                String other = typeOfByte.putIfAbsent((v >> 16) & 0xff, te.getKey());
                if (other != null && !other.equals(te.getKey())) {
                    fail("type byte " + String.format("0x%02x", (v >> 16) & 0xff) + " is used by " + other + " and by "
                            + te.getKey() + " (" + e.getKey() + ")");
                }
            }
        }
        return ids;
    }

    /** Reads the int fields of the nested classes of an R source (int[] styleables and styleable indexes skipped). */
    static void parseR(String text, Map<String, Map<String, Integer>> ids, String file, Map<Integer, String> byValue) {
        String src = stripComments(text);
        Matcher m = TOKEN.matcher(src);
        // One slot per open brace: the class name for "class X {" and null for any other brace.
        // Size 2 therefore means directly inside a class nested in the top class. In "class R {
        // class string { int a=0x7f0b0001; } }" the stack is [R, string], and the type is string.
        List<String> stack = new ArrayList<>();
        while (m.find()) {
            if (m.group(1) != null) {
                stack.add(m.group(1));
            } else if (m.group(2) != null) {
                // Fields at other depths, inside an anonymous brace, or in styleable are ignored,
                // so styleable index fields such as Foo_bar = 0 never count as ids.
                if (stack.size() != 2 || stack.get(1) == null || stack.get(1).equals("styleable")) continue;
                String type = stack.get(1), name = m.group(2), lit = m.group(3);
                // Parsing through long, then casting, accepts literals up to 0xffffffff;
                // 0x7f0b0001 becomes 2131427329.
                int v = lit.startsWith("0x") || lit.startsWith("0X") ? (int) Long.parseLong(lit.substring(2), 16)
                        : (int) Long.parseLong(lit);
                Map<String, Integer> t = ids.computeIfAbsent(type, k -> new TreeMap<>());
                Integer old = t.put(name, v);
                // v is an int, so old is unboxed and the values are compared, not the objects; one
                // name with two different values fails.
                if (old != null && old != v) fail(file + ": " + type + "/" + name + " = " + hex(v) + ", elsewhere " + hex(old));
                String key = type + "/" + name;
                // The same value under a second type/name fails, even within one file.
                String prev = byValue.put(v, key);
                if (prev != null && !prev.equals(key)) fail(file + ": " + hex(v) + " is both " + prev + " and " + key);
            } else if (m.group().equals("{")) {
                stack.add(null);
            } else if (!stack.isEmpty()) {
                stack.remove(stack.size() - 1);
            }
        }
    }

    /**
     * Drops comments and empties string literals, so braces or the words class and int inside them
     * never reach TOKEN.
     */
    static String stripComments(String s) {
        StringBuilder b = new StringBuilder(s.length());
        int i = 0, n = s.length();
        while (i < n) {
            char c = s.charAt(i);
            if (c == '/' && i + 1 < n && s.charAt(i + 1) == '*') {
                int end = s.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 2;
                // A block comment becomes one space, so the tokens on both sides stay apart; an
                // unclosed block comment drops the rest of the text.
                b.append(' ');
            } else if (c == '/' && i + 1 < n && s.charAt(i + 1) == '/') {
                int end = s.indexOf('\n', i);
                // Stops at the newline without consuming it, so the line break stays in the
                // output.
                i = end < 0 ? n : end;
            } else if (c == '"') {
                int j = i + 1;
                while (j < n && s.charAt(j) != '"') j += s.charAt(j) == '\\' ? 2 : 1;
                i = Math.min(n, j + 1);
                b.append("\"\"");
            } else {
                b.append(c);
                i++;
            }
        }
        return b.toString();
    }

    // ---------------------------------------------------------------- resources

    /** Records every resource a res/ folder defines: type -> R name -> resource name. */
    static void scanRes(Path res, Map<String, Map<String, String>> found) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(false);
        dbf.setValidating(false);
        List<Path> dirs = new ArrayList<>();
        try (Stream<Path> s = Files.list(res)) {
            s.filter(Files::isDirectory).sorted().forEach(dirs::add);
        }
        for (Path dir : dirs) {
            String dn = dir.getFileName().toString();
            // The type is the folder name up to its first '-': drawable-hdpi gives drawable,
            // values-v21 gives values.
            String type = dn.contains("-") ? dn.substring(0, dn.indexOf('-')) : dn;
            List<Path> files = new ArrayList<>();
            try (Stream<Path> s = Files.list(dir)) {
                s.filter(Files::isRegularFile).sorted().forEach(files::add);
            }
            for (Path f : files) {
                String fn = f.getFileName().toString();
                // Hidden files such as .DS_Store are skipped.
                if (fn.startsWith(".")) continue;
                // Every XML outside raw, values included, is searched for @+id/ declarations,
                // since layouts and menus declare ids inline.
                if (fn.endsWith(".xml") && !type.equals("raw")) {
                    Matcher m = PLUS_ID.matcher(read(f));
                    while (m.find()) add(found, "id", m.group(1));
                }
                if (!type.equals("values")) {
                    int dot = fn.indexOf('.');
                    // A file resource is named by its file name up to the first dot: icon.9.png
                    // gives icon.
                    add(found, type, dot < 0 ? fn : fn.substring(0, dot));
                    continue;
                }
                // Non-XML files in a values folder define nothing.
                if (!fn.endsWith(".xml")) continue;
                Document doc;
                try {
                    doc = dbf.newDocumentBuilder().parse(f.toFile());
                } catch (Exception e) {
                    fail("cannot parse " + f + ": " + e.getMessage());
                    // fail has already ended the process; the return only lets the compiler see
                    // that doc is assigned after the try.
                    return;
                }
                // Only direct children of the root element are read; nested elements matter only
                // for declare-styleable.
                for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) continue;
                    Element el = (Element) n;
                    String tag = el.getTagName(), name = el.getAttribute("name");
                    // An element without a name attribute defines nothing and is skipped.
                    if (name.isEmpty()) continue;
                    switch (tag) {
                        case "item":
                            // An item counts only with an explicit type, e.g. <item type="id"
                            // name="x"/> adds id x.
                            if (!el.getAttribute("type").isEmpty()) add(found, el.getAttribute("type"), name);
                            break;
                        // All three array tags share the R type array.
                        case "string-array": case "integer-array": case "array":
                            add(found, "array", name);
                            break;
                        case "declare-styleable":
                            for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) {
                                if (c instanceof Element && ((Element) c).getTagName().equals("attr")) {
                                    String an = ((Element) c).getAttribute("name");
                                    // Names with a ':' such as android:text belong to another
                                    // package and are not added as this app's attrs.
                                    if (!an.isEmpty() && !an.contains(":")) add(found, "attr", an);
                                }
                            }
                            break;
                        case "attr":
                            if (!name.contains(":")) add(found, "attr", name);
                            break;
                        case "string": case "color": case "dimen": case "style": case "integer": case "bool":
                        case "drawable": case "fraction": case "plurals": case "id":
                            add(found, tag, name);
                            break;
                        default:
                            break; // public, eat-comment, skip, ...
                    }
                }
            }
        }
    }

    static void add(Map<String, Map<String, String>> found, String type, String name) {
        // R names use '_' for '.', so "Theme.App" is stored under Theme_App.
        String rName = name.replace('.', '_');
        String old = found.computeIfAbsent(type, k -> new HashMap<>()).putIfAbsent(rName, name);
        // The same name seen again, e.g. under another qualifier, is fine; two different names
        // with one R name, such as "a.b" and "a_b", fail.
        if (old != null && !old.equals(name)) fail(type + " resources " + old + " and " + name + " have the same R name");
    }

    static String resources(StringBuilder body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- written by build-tools/AndroidPrep.java -->\n<resources>\n"
                + body + "</resources>\n";
    }

    // ---------------------------------------------------------------- helpers

    static String manifestPackage(String xml) {
        // Comments are removed first, so a commented-out manifest tag cannot supply the package.
        Matcher m = PACKAGE_ATTR.matcher(xml.replaceAll("(?s)<!--.*?-->", ""));
        return m.find() ? m.group(1) : null;
    }

    static void writeIfChanged(Path p, String content) throws IOException {
        // Only a full-content match skips the write; any difference rewrites the file and sets
        // changedSomething.
        if (Files.isRegularFile(p) && read(p).equals(content)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, content, StandardCharsets.UTF_8);
        changedSomething = true;
    }

    static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        // Closes the stream it is given, including a process's output stream.
        try (InputStream i = in) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            i.transferTo(b);
            return b.toByteArray();
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child before its parent, because a path sorts after its own
            // prefix, so each folder is empty when it is deleted.
            for (Path q : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(q);
        }
    }

    static String hex(int v) {
        return String.format("0x%08x", v);
    }

    /**
     * Prints the message and exits with status 1; callers rely on it never returning.
     */
    static void fail(String msg) {
        System.err.println("AndroidPrep: ERROR: " + msg);
        System.exit(1);
    }
}
