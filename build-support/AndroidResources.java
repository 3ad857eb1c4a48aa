// Android resource step of the Maven build (what the Android Gradle plugin would do), run by
// exec-maven-plugin in generate-sources as:  java build-support/AndroidResources.java <project dir>
// (a single-file Java program: the JDK compiles it in memory, nothing else is needed).
//
// Inputs : src/main/AndroidManifest.xml, src/main/res, .aars/aars.tsv (from prepare-aars.sh),
//          Debian's aapt and /usr/share/android-framework-res/framework-res.apk (API 29).
// Outputs: target/generated-sources/android-r   R.java of the app (aapt) and of every library
//                                               package that has resources (from its R.txt),
//          target/android/resources.ap_         compiled resources of the app + all AARs,
//          target/android/AndroidManifest.xml   app manifest + the components of the AARs,
//          target/generated-test-resources/android/com/android/tools/test_config.properties
//                                               which points Robolectric at the two files above.
//
// Debian's aapt is aapt1 from Android 10, so library resources are adjusted on the way:
// <id name="x"/> becomes <item type="id" name="x"/>, and android: attributes that API 29's
// framework-res does not define (such as android:lStar) are left out (listed as warnings).
// Library R classes are then generated from each AAR's R.txt with the ids aapt gave, so a
// styleable keeps every index the library code expects (a left-out framework attribute keeps
// its real id in the array; the resources never set it).

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Every step runs once from main in a fixed order. warnings and unresolved are static so the
 * resource copy and the R generation can add to them, and main prints them only after aapt has
 * finished.
 */
public class AndroidResources {
    /**
     * Both namespaces are read with getAttributeNS, which works only because parseXml turns
     * namespace awareness on.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    /**
     * One row of aars.tsv: the coordinates, the scope, the unpacked AAR directory (holding res,
     * R.txt and AndroidManifest.xml when present) and the R package, which can be empty.
     */
    record Aar(String gav, String scope, Path dir, String pkg) {}

    static final List<String> warnings = new ArrayList<>();
    /**
     * Counts library R.txt entries that have no match in the app's R.txt; each of them is written
     * as 0x0.
     */
    static int unresolved;

    public static void main(String[] args) throws Exception {
        // With no argument the current directory is the project. The path is made absolute, so
        // every path passed to aapt or written into test_config.properties is absolute too.
        Path project = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        // Both tools can be swapped with -Dandroid.frameworkRes and -Dandroid.aapt; a bare aapt is
        // looked up on the PATH by ProcessBuilder.
        Path frameworkRes = Paths.get(System.getProperty("android.frameworkRes",
                "/usr/share/android-framework-res/framework-res.apk"));
        String aapt = System.getProperty("android.aapt", "aapt");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path appRes = project.resolve("src/main/res");
        Path aarTable = project.resolve(".aars/aars.tsv");
        Path target = project.resolve("target");
        Path work = target.resolve("android");
        Path rDir = target.resolve("generated-sources/android-r");
        Path testRes = target.resolve("generated-test-resources/android");

        // require ends the JVM at the first missing input, so the steps below can assume all three
        // files exist.
        require(Files.isRegularFile(aarTable), aarTable + " is missing: run build-support/prepare-aars.sh (./build.sh does)");
        require(Files.isRegularFile(frameworkRes), frameworkRes + " is missing: apt-get install android-framework-res");
        require(Files.isRegularFile(manifest), manifest + " is missing");

        List<Aar> aars = new ArrayList<>();
        for (String line : Files.readAllLines(aarTable)) {
            // The -1 limit keeps trailing empty columns, so a row ending in a tab still has four
            // fields and yields an empty pkg; shorter rows, such as blank lines, are skipped.
            String[] f = line.split("\t", -1);
            if (f.length >= 4) aars.add(new Aar(f[0], f[1], Paths.get(f[2]), f[3]));
        }
        // Clearing the outputs first stops a previous run's files, such as the R.java of a dropped
        // library, from surviving. It also means copyResources never finds an existing
        // destination.
        for (Path p : List.of(work, rDir, testRes)) deleteTree(p);
        Files.createDirectories(work);
        Files.createDirectories(rDir);

        Document appManifest = parseXml(manifest);
        String appPackage = appManifest.getDocumentElement().getAttribute("package");
        require(!appPackage.isEmpty(), manifest + " needs package=\"...\" (the R class package; there is no Gradle namespace here)");

        // 1. library resources, adjusted for aapt1 + API 29
        Set<String> frameworkAttrs = frameworkAttrs(aapt, frameworkRes);
        List<Path> libResDirs = new ArrayList<>();
        // Each AAR with at least one resource file gets a rewritten copy under work/lib-res, named
        // after the last element of its directory; AARs whose res holds no files are left out of
        // the aapt call.
        for (Aar aar : aars) {
            Path res = aar.dir().resolve("res");
            if (!Files.isDirectory(res) || isEmptyTree(res)) continue;
            Path copy = work.resolve("lib-res").resolve(aar.dir().getFileName().toString());
            copyResources(res, copy, frameworkAttrs, aar.gav());
            libResDirs.add(copy);
        }

        // 2. merged manifest (activities, providers, ... of the AARs too); aapt puts it into the
        //    resources apk, which is where Robolectric reads the components from
        Path merged = work.resolve("AndroidManifest.xml");
        // This appends the library elements into appManifest itself before writing it out, so the
        // in-memory document is changed too.
        mergeManifests(appManifest, aars, merged);

        // 3. aapt: resources apk + the app's R.java + R.txt (every symbol with its final id)
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString(), "-I", frameworkRes.toString(),
                "-J", rDir.toString(), "--output-text-symbols", work.toString(),
                "-F", work.resolve("resources.ap_").toString()));
        // -S paths are added with the app first, then the libraries in aars.tsv order. aapt gives
        // the earlier directory precedence when a resource is defined twice, and
        // --auto-add-overlay lets later directories add resources the earlier ones lack.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        Path appAssets = project.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) { cmd.add("-A"); cmd.add(appAssets.toString()); }
        for (Path d : libResDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        // -m makes aapt create the package directories under -J for R.java, and
        // --output-text-symbols leaves work/R.txt, which step 4 reads back.
        run(cmd);

        // 4. R classes of the library packages, from their R.txt and the ids in the app's R.txt
        SymbolTable app = SymbolTable.parse(work.resolve("R.txt"));
        // A TreeMap keyed by package merges AARs that share a package into one R.java and writes
        // the packages in sorted order.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        for (Aar aar : aars) {
            Path rTxt = aar.dir().resolve("R.txt");
            // An AAR is skipped when its R.txt is missing or empty, when it has no package, or
            // when its package is the app's own. aapt has already written the app's R.java at that
            // same path, and it would otherwise be overwritten.
            if (Files.isRegularFile(rTxt) && Files.size(rTxt) > 0 && !aar.pkg().isEmpty() && !aar.pkg().equals(appPackage)) {
                rTxtByPackage.computeIfAbsent(aar.pkg(), k -> new ArrayList<>()).add(rTxt);
            }
        }
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            writeLibraryR(e.getKey(), e.getValue(), app, rDir);
        }

        // 5. BuildConfig of the app package: a String field for each -Dbuildconfig.NAME=value
        StringBuilder bc = new StringBuilder("package " + appPackage + ";\n\npublic final class BuildConfig {\n");
        // Sorted names keep the field order stable from run to run. substring(12) drops the 12
        // characters of "buildconfig.", so -Dbuildconfig.FLAVOR=free becomes FLAVOR = "free".
        for (String key : new TreeSet<>(System.getProperties().stringPropertyNames())) {
            if (key.startsWith("buildconfig.")) bc.append("    public static final String ").append(key.substring(12))
                    .append(" = \"").append(System.getProperty(key)).append("\";\n");
        }
        // Files.writeString creates no directories, so this relies on the package directory that
        // aapt made for the app's R.java.
        Files.writeString(rDir.resolve(appPackage.replace('.', '/')).resolve("BuildConfig.java"), bc.append("}\n").toString());

        // 6. Robolectric's test_config.properties
        Path cfg = testRes.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + merged + "\n"
                + "android_resource_apk=" + work.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");

        // There is one warning per dropped occurrence, so the same attribute can appear once for
        // each file that used it.
        for (String w : warnings) System.out.println("[android-resources] WARNING: " + w);
        if (unresolved > 0) System.out.println("[android-resources] " + unresolved
                + " R.txt entries of libraries name resources that no AAR defines (old dependency symbols); their fields are 0");
        System.out.println("[android-resources] " + libResDirs.size() + " AAR resource dirs linked, R classes for "
                + appPackage + " and " + rTxtByPackage.size() + " library packages, manifest merged from "
                + aars.size() + " AARs");
    }

    // ---------------------------------------------------------------------------------------
    static Set<String> frameworkAttrs(String aapt, Path frameworkRes) throws Exception {
        // Collects every attribute name the framework apk defines by scanning aapt's resource dump
        // for spec lines; a line containing android:attr/theme adds theme. stderr is discarded.
        Process p = new ProcessBuilder(aapt, "dump", "resources", frameworkRes.toString())
                .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/([A-Za-z0-9_]+)");
        // stdout is read to the end before waitFor, so aapt cannot block on a full pipe while this
        // thread waits for it.
        try (var r = p.inputReader()) {
            String line;
            while ((line = r.readLine()) != null) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        // An empty set also counts as failure, because it would make every android: attribute in
        // the library resources look unknown and be dropped.
        require(p.waitFor() == 0 && !attrs.isEmpty(), "aapt dump resources " + frameworkRes + " failed");
        return attrs;
    }

    /**
     * Matches only an id tag whose sole attribute is name, self-closed or with an empty body: <id
     * name="x"/> becomes <item type="id" name="x"/>, and other forms pass through unchanged.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * Matches a styleable's <attr name="android:..."> reference, self-closed or with a body.
     * DOTALL lets the lazy body span lines up to the first </attr>, and group 1 is the name
     * without the prefix.
     */
    static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr\\b[^>]*\\bname=\"android:(\\w+)\"[^>]*?(/>|>.*?</attr>)", Pattern.DOTALL);
    /**
     * Matches a style item that sets an android: attribute, so it is removed together with its
     * value.
     */
    static final Pattern ANDROID_ITEM = Pattern.compile("<item\\b[^>]*\\bname=\"android:(\\w+)\"[^>]*?(/>|>.*?</item>)", Pattern.DOTALL);
    /**
     * Matches an android: attribute on any element, taken with its leading whitespace so that
     * removing it leaves no gap.
     */
    static final Pattern ANDROID_XML_ATTR = Pattern.compile("\\s+android:(\\w+)=\"[^\"]*\"");

    /**
     * Mirrors the res tree file by file. Non-XML files are copied unchanged. XML in any values
     * folder (values, values-night, values-v21, ...) gets the id rewrite and loses unknown attr
     * references and style items. All other XML loses unknown android: attributes.
     */
    static void copyResources(Path from, Path to, Set<String> known, String gav) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(from)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        for (Path f : files) {
            Path dest = to.resolve(from.relativize(f).toString());
            Files.createDirectories(dest.getParent());
            String name = f.getFileName().toString();
            // Files.copy without options throws if dest exists; main clearing work beforehand
            // prevents that.
            if (!name.endsWith(".xml")) { Files.copy(f, dest); continue; }
            String xml = Files.readString(f, StandardCharsets.UTF_8);
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            if (values) {
                xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = dropUnknown(ANDROID_ATTR_DECL, xml, known, gav, from.relativize(f));
                xml = dropUnknown(ANDROID_ITEM, xml, known, gav, from.relativize(f));
            } else {
                xml = dropUnknown(ANDROID_XML_ATTR, xml, known, gav, from.relativize(f));
            }
            Files.writeString(dest, xml, StandardCharsets.UTF_8);
        }
    }

    /**
     * Rebuilds xml with appendReplacement. Each kept match is re-inserted through
     * quoteReplacement, so a $ or backslash in its text is not read as a group reference, and each
     * dropped match adds one warning.
     */
    static String dropUnknown(Pattern p, String xml, Set<String> known, String gav, Path file) {
        Matcher m = p.matcher(xml);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            boolean drop = !known.contains(m.group(1));
            if (drop) warnings.add("left out android:" + m.group(1) + " (not in API 29) from " + gav + " " + file);
            m.appendReplacement(sb, drop ? "" : Matcher.quoteReplacement(m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------
    /** R.txt: "int TYPE NAME 0x7f010000", "int[] styleable NAME { 0x..., ... }", "int styleable NAME_ATTR 3" */
    static final class SymbolTable {
        final Map<String, String> values = new LinkedHashMap<>();           // "type/name" -> value
        final Map<String, List<String>> arrays = new LinkedHashMap<>();     // styleable -> ids
        final Map<String, List<String[]>> indices = new LinkedHashMap<>();  // styleable -> [field, index]

        /**
         * Each line is split into at most four fields, so the braced id list stays whole in the
         * last one. An int[] line opens a styleable, and the index lines after it attach to it.
         * For example, int[] styleable Chip { 0x0, 0x010100d4 } followed by int styleable
         * Chip_text 0 gives arrays Chip=[0x0, 0x010100d4] and indices Chip=[[Chip_text, 0]].
         */
        static SymbolTable parse(Path rTxt) throws IOException {
            SymbolTable t = new SymbolTable();
            String current = null;
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.trim().split("\\s+", 4);
                if (f.length < 4) continue;
                if (f[0].equals("int[]")) {
                    current = f[2];
                    String body = f[3].replaceAll("[{}\\s]", "");
                    t.arrays.put(current, body.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(body.split(","))));
                    t.indices.put(current, new ArrayList<>());
                } else if (f[1].equals("styleable")) {
                    // The underscore keeps Chip_x from being taken for a styleable named Chi. When
                    // several names fit, the longest wins. Only styleables whose int[] line came
                    // earlier are searched, so an index line with no owner is dropped.
                    String owner = current != null && f[2].startsWith(current + "_") ? current : null;
                    if (owner == null) {  // R.txt not in the usual order: find the longest matching styleable
                        for (String s : t.arrays.keySet())
                            if (f[2].startsWith(s + "_") && (owner == null || s.length() > owner.length())) owner = s;
                    }
                    if (owner != null) t.indices.get(owner).add(new String[] {f[2], f[3]});
                } else {
                    t.values.put(f[1] + "/" + f[2], f[3]);
                }
            }
            return t;
        }
    }

    /**
     * Builds one R class for a package from all of its R.txt files. Every plain value is taken
     * from the app's R.txt by type/name, so the fields carry the ids of this aapt run rather than
     * the values in the library file.
     */
    static void writeLibraryR(String pkg, List<Path> rTxts, SymbolTable app, Path rDir) throws IOException {
        Map<String, Map<String, String>> byType = new TreeMap<>();   // type -> name -> value
        Map<String, List<long[]>> styleables = new TreeMap<>();      // name -> sorted [id]
        Map<String, Map<String, Integer>> styleableIndex = new TreeMap<>();
        for (Path rTxt : rTxts) {
            SymbolTable lib = SymbolTable.parse(rTxt);
            for (Map.Entry<String, String> e : lib.values.entrySet()) {
                String[] tn = e.getKey().split("/", 2);
                String v = app.values.get(e.getKey());
                if (v == null) { unresolved++; v = "0x0"; }  // R.txt names a resource that no AAR defines any more
                byType.computeIfAbsent(tn[0], k -> new TreeMap<>()).put(tn[1], v);
            }
            for (Map.Entry<String, List<String>> e : lib.arrays.entrySet()) {
                String name = e.getKey();
                // When two R.txt files of a package define the same styleable, the first one read
                // is kept.
                if (styleables.containsKey(name)) continue;
                List<String> libIds = e.getValue();
                List<Object[]> entries = new ArrayList<>();  // {id(long), field}
                for (String[] idx : lib.indices.get(name)) {
                    String field = idx[0];
                    // The attr name is the field minus the styleable name and underscore:
                    // Chip_text in Chip gives text, which is looked up below as attr/text.
                    String attr = field.substring(name.length() + 1);
                    int i = Integer.parseInt(idx[1]);
                    long libId = Long.decode(libIds.get(i));
                    long id;
                    if (libId != 0) {
                        id = libId;  // a framework attribute: its id is already final in R.txt
                    } else {
                        String v = app.values.get("attr/" + attr);
                        // 0x7fffffff sorts after every real id, so unknown attrs take the last
                        // slots.
                        if (v == null) { warnings.add(pkg + ".R.styleable." + field + ": no attr " + attr); id = 0x7fffffffL; }
                        else id = Long.decode(v);
                    }
                    entries.add(new Object[] {id, field});
                }
                // The ids are sorted ascending, and each field's index is its position after
                // sorting. For example, Chip_text at 0x7f040010 and Chip_android_text at
                // 0x010100d4 become {0x010100d4, 0x7f040010}, with Chip_android_text = 0 and
                // Chip_text = 1. The array holds only ids that have an index line, and the stable
                // sort keeps equal ids in R.txt order.
                entries.sort(Comparator.comparingLong(o -> (Long) o[0]));
                List<long[]> ids = new ArrayList<>();
                Map<String, Integer> fields = new LinkedHashMap<>();
                for (int k = 0; k < entries.size(); k++) {
                    ids.add(new long[] {(Long) entries.get(k)[0]});
                    fields.put((String) entries.get(k)[1], k);
                }
                styleables.put(name, ids);
                styleableIndex.put(name, fields);
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("/* Generated by build-support/AndroidResources.java from R.txt of the AAR(s). */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n    private R() {}\n");
        // Types and names come out of TreeMaps, so classes and fields are alphabetical; each value
        // is the text from the app's R.txt, or 0x0.
        for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
            sb.append("    public static final class ").append(t.getKey()).append(" {\n        private ").append(t.getKey()).append("() {}\n");
            for (Map.Entry<String, String> v : t.getValue().entrySet())
                sb.append("        public static final int ").append(v.getKey()).append(" = ").append(v.getValue()).append(";\n");
            sb.append("    }\n");
        }
        if (!styleables.isEmpty()) {
            sb.append("    public static final class styleable {\n        private styleable() {}\n");
            for (Map.Entry<String, List<long[]>> s : styleables.entrySet()) {
                sb.append("        public static final int[] ").append(s.getKey()).append(" = {");
                sb.append(s.getValue().stream().map(id -> String.format("0x%08x", id[0])).collect(Collectors.joining(", ")));
                sb.append("};\n");
                for (Map.Entry<String, Integer> f : styleableIndex.get(s.getKey()).entrySet())
                    sb.append("        public static final int ").append(f.getKey()).append(" = ").append(f.getValue()).append(";\n");
            }
            sb.append("    }\n");
        }
        sb.append("}\n");
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    // ---------------------------------------------------------------------------------------
    static final Set<String> TOP_LEVEL = Set.of("uses-permission", "uses-permission-sdk-23", "permission", "uses-feature");
    static final Set<String> IN_APPLICATION = Set.of("activity", "activity-alias", "service", "receiver", "provider", "meta-data", "uses-library", "property");

    /**
     * Walks the AARs in table order and copies matching elements into the app document, so the
     * first declaration of a tag and name wins. An application element is created when the app
     * manifest lacks one.
     */
    static void mergeManifests(Document app, List<Aar> aars, Path out) throws Exception {
        Element root = app.getDocumentElement();
        String appPackage = root.getAttribute("package");
        Element application = firstChild(root, "application");
        if (application == null) { application = app.createElement("application"); root.appendChild(application); }
        for (Aar aar : aars) {
            Path m = aar.dir().resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(m)) continue;
            Element libRoot = parseXml(m).getDocumentElement();
            for (Element e : children(libRoot)) {
                if (TOP_LEVEL.contains(e.getTagName())) importIfNew(app, root, e, appPackage);
                if (e.getTagName().equals("application"))
                    for (Element c : children(e)) if (IN_APPLICATION.contains(c.getTagName())) importIfNew(app, application, c, appPackage);
            }
        }
        // Whitespace-only text is removed before indenting, so the transformer's new line breaks
        // are not added on top of the parsed ones.
        stripWhitespace(root);
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
    }

    /** Adds e under parent unless an element with the same tag and android:name is there; then
     *  merges e's named children into it (e.g. the meta-data of androidx.startup's provider,
     *  which several AARs declare). */
    static void importIfNew(Document doc, Element parent, Element e, String appPackage) {
        // A library element marked tools:node="remove..." is skipped. It does not delete a
        // matching element already in the manifest.
        String node = e.getAttributeNS(TOOLS_NS, "node");
        if (node.startsWith("remove")) return;
        String name = e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", appPackage);
        for (Element existing : children(parent)) {
            // Elements without android:name never match, so each of them is appended.
            if (existing.getTagName().equals(e.getTagName()) && !name.isEmpty()
                    && existing.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", appPackage).equals(name)) {
                // On a match, only named children are merged, recursively. The existing element
                // keeps its own attributes, and e's unnamed children are dropped.
                for (Element c : children(e))
                    if (!c.getAttributeNS(ANDROID_NS, "name").isEmpty()) importIfNew(doc, existing, c, appPackage);
                return;
            }
        }
        // importNode deep-copies into the app document, because DOM refuses to append a node owned
        // by another document.
        Element copy = (Element) doc.importNode(e, true);
        replacePlaceholders(copy, appPackage);
        parent.appendChild(copy);
    }

    static void stripWhitespace(Node n) {
        // next is read before removal because removeChild detaches c and clears its sibling link.
        for (Node c = n.getFirstChild(); c != null; ) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().isBlank()) n.removeChild(c);
            else if (c.getNodeType() == Node.ELEMENT_NODE) stripWhitespace(c);
            c = next;
        }
    }

    /**
     * Replaces the placeholder in every attribute, not just android:name, through the whole
     * subtree: android:authorities="${applicationId}.provider" with package a.b becomes
     * a.b.provider.
     */
    static void replacePlaceholders(Element e, String appPackage) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", appPackage));
        }
        for (Element c : children(e)) replacePlaceholders(c, appPackage);
    }

    // ---------------------------------------------------------------------------------------
    static Document parseXml(Path p) throws Exception {
        var f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(p.toFile());
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element el) out.add(el);
        return out;
    }

    static Element firstChild(Element e, String tag) {
        for (Element c : children(e)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    /**
     * True when no regular file exists below dir, which includes a tree of only empty directories.
     */
    static boolean isEmptyTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.noneMatch(Files::isRegularFile); }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse path order puts a/b/c before a/b before a, so each directory is already
            // empty when it is deleted.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void run(List<String> cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        require(p.waitFor() == 0, "failed: " + String.join(" ", cmd));
    }

    static void require(boolean ok, String message) {
        if (!ok) { System.err.println("[android-resources] ERROR: " + message); System.exit(1); }
    }
}
