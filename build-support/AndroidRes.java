import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build helper (run as a single-file Java program: java AndroidRes.java ...).
 * 1. puts the classes.jar (and libs/*.jar) of each AAR into the main or test class output folder,
 * 2. copies each AAR's res/ and rewrites the aapt2-only syntax that Debian's aapt (v1) rejects
 *    (<id>, <macro>, inline <aapt:attr>, duplicate attrs in a declare-styleable),
 * 3. builds a small "android" shim package with the framework attributes/colours newer than the
 *    framework-res.apk given to aapt (ids taken from android-all's android.R),
 * 4. runs aapt over the app's res and all AAR res (app first = highest priority),
 * 5. writes R.java for every AAR package (its own R.txt symbols, with the final ids),
 *    and never for the app's packages whose R.java are committed; the others listed in
 *    --app-r-packages get aapt's own R,
 * 6. checks the committed R.java ids against the built table,
 * 7. writes com/android/tools/test_config.properties for Robolectric.
 */
public class AndroidRes {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";
    static final String RES_AUTO_NS = "http://schemas.android.com/apk/res-auto";

    static Map<String, String> opt = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (!args[i].startsWith("--")) throw new IllegalArgumentException("bad option " + args[i]);
            opt.put(args[i].substring(2), args[i + 1]);
        }
        Path work = Paths.get(req("work"));
        Path classesOut = Paths.get(req("classes"));
        Path testClassesOut = Paths.get(req("test-classes"));
        Path rOut = Paths.get(req("r-out"));
        Path manifest = Paths.get(req("manifest"));
        Path appRes = Paths.get(req("res"));
        Path assets = opt.containsKey("assets") ? Paths.get(opt.get("assets")) : null;
        Path apk = work.resolve("resources.ap_");
        Path testConfig = Paths.get(req("test-config"));

        List<Path> mainAars = readList(Paths.get(req("aars")));
        List<Path> allAars = opt.containsKey("all-aars") ? readList(Paths.get(opt.get("all-aars"))) : mainAars;
        List<Path> testAars = new ArrayList<>(allAars);
        testAars.removeAll(mainAars);

        // ---- up-to-date check
        String stamp = stamp(mainAars, testAars, manifest, appRes, assets);
        Path stampFile = work.resolve("stamp.txt");
        if (Files.exists(stampFile) && Files.exists(apk) && Files.exists(testConfig)
                && Files.exists(classesOut.resolve(".aar-classes-stamp"))
                && Files.readString(stampFile).equals(stamp)) {
            log("android resources up to date");
            return;
        }
        deleteTree(work);
        deleteTree(rOut);
        Files.createDirectories(work);

        // ---- 1. classes
        long t0 = System.currentTimeMillis();
        for (Path aar : mainAars) extractClasses(aar, classesOut);
        for (Path aar : testAars) extractClasses(aar, testClassesOut);
        Files.writeString(classesOut.resolve(".aar-classes-stamp"), stamp);
        log("classes of " + mainAars.size() + " main and " + testAars.size() + " test AARs extracted in "
                + (System.currentTimeMillis() - t0) + " ms");

        // ---- 2. res
        List<Lib> libs = new ArrayList<>();
        int n = 0;
        for (Path aar : mainAars) {
            Lib lib = extractRes(aar, work.resolve("aar-res").resolve(String.format("%03d-%s", n++, stripExt(aar.getFileName().toString()))));
            if (lib != null) libs.add(lib);
        }
        Map<String, String> macros = new HashMap<>();
        for (Lib lib : libs) if (lib.res != null) collectMacros(lib.res, macros);
        int rewritten = 0;
        for (Lib lib : libs) if (lib.res != null) rewritten += rewriteRes(lib.res, macros);
        // the app's own res may use the same aapt2-only syntax: rewrite a copy
        Path appCopy = work.resolve("app-res");
        if (Files.isDirectory(appRes)) {
            copyTree(appRes, appCopy);
            collectMacros(appCopy, macros);
            rewritten += rewriteRes(appCopy, macros);
        }
        appRes = appCopy;
        // aapt v1 resolves @id/x in document order and checks public.xml before it reads layouts:
        // declare every @+id of every res folder up front (aapt2 needs no such thing)
        Set<String> ids = new TreeSet<>();
        List<Path> roots = new ArrayList<>();
        if (Files.isDirectory(appCopy)) roots.add(appCopy);
        for (Lib lib : libs) if (lib.res != null) roots.add(lib.res);
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        for (Path r : roots) for (Path p : xmlFiles(r)) { Matcher m = plusId.matcher(Files.readString(p)); while (m.find()) ids.add(m.group(1)); }
        StringBuilder idXml = new StringBuilder("<resources>\n");
        for (String id : ids) idXml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(appCopy.resolve("values"));
        Files.writeString(appCopy.resolve("values/zz_all_plus_ids.xml"), idXml.append("</resources>\n"));
        log("res of " + libs.size() + " AARs prepared, " + macros.size() + " macros expanded, " + rewritten + " files rewritten");

        // ---- 3. shim
        String aapt = opt.getOrDefault("aapt", "aapt");
        Path framework = Paths.get(req("framework"));
        Path shim = buildShim(aapt, framework, Paths.get(req("android-all")), work.resolve("android-shim"));

        // ---- 4. aapt
        String appPackage = manifestPackage(manifest);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", shim.toString(), "-I", framework.toString()));
        cmd.add("-S"); cmd.add(appRes.toString());
        for (Lib lib : libs) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        if (assets != null && Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Path tmpR = work.resolve("aapt-r");
        Path symbols = work.resolve("aapt-symbols");
        Files.createDirectories(tmpR);
        Files.createDirectories(symbols);
        cmd.addAll(List.of("-J", tmpR.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        // project packages that have no committed R.java get aapt's R (layouts and ids added for them)
        String appRPackages = opt.getOrDefault("app-r-packages", "").trim();
        if (!appRPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", appRPackages.replaceAll("\\s+", ":")));
        Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        t0 = System.currentTimeMillis();
        run(cmd, work.resolve("aapt.log"));
        log("aapt built " + apk + " in " + (System.currentTimeMillis() - t0) + " ms");

        for (String pkg : appRPackages.isEmpty() ? new String[0] : appRPackages.split("\\s+")) {
            Path rel = Paths.get(pkg.replace('.', '/'), "R.java");
            Files.createDirectories(rOut.resolve(rel).getParent());
            Files.copy(tmpR.resolve(rel), rOut.resolve(rel), StandardCopyOption.REPLACE_EXISTING);
        }

        // ---- 5. R.java for AAR packages
        Symbols table = Symbols.parse(symbols.resolve("R.txt"));
        Set<String> projectRPackages = new HashSet<>();
        Path verifyDir = opt.containsKey("verify-r") ? Paths.get(opt.get("verify-r")) : null;
        List<Path> committedR = new ArrayList<>();
        if (verifyDir != null && Files.isDirectory(verifyDir)) {
            try (Stream<Path> s = Files.walk(verifyDir)) {
                s.filter(p -> p.getFileName().toString().equals("R.java")).forEach(committedR::add);
            }
            for (Path p : committedR) projectRPackages.add(javaPackage(p));
        }
        Map<String, Symbols> perPackage = new TreeMap<>();
        for (Lib lib : libs) {
            if (lib.pkg == null || lib.rtxt == null) continue;
            if (projectRPackages.contains(lib.pkg) || lib.pkg.equals(appPackage)) {
                log("WARNING: not writing R for " + lib.pkg + " (an app package)");
                continue;
            }
            perPackage.computeIfAbsent(lib.pkg, k -> new Symbols()).addNames(Symbols.parse(lib.rtxt));
        }
        int missing = 0;
        for (Map.Entry<String, Symbols> e : perPackage.entrySet()) missing += writeR(e.getKey(), e.getValue(), table, rOut);
        log("R.java written for " + perPackage.size() + " library packages" + (missing > 0 ? ", " + missing + " symbols absent from the table (given 0)" : ""));

        // ---- 6. committed R.java check
        if (!committedR.isEmpty()) {
            int ok = 0, absent = 0;
            List<String> bad = new ArrayList<>();
            for (Path p : committedR) {
                for (String[] f : committedFields(p)) {
                    Integer v = table.ints.get(f[0] + " " + f[1]);
                    int want = (int) Long.parseLong(f[2].substring(2), 16);
                    if (v == null) absent++;
                    else if (v == want) ok++;
                    else bad.add(p + ": " + f[0] + "/" + f[1] + " is " + f[2] + " in R.java but 0x" + Integer.toHexString(v) + " in the table");
                }
            }
            Files.write(work.resolve("committed-r-check.txt"), bad);
            log("committed R.java check: " + ok + " ids match, " + bad.size() + " differ, " + absent + " have no resource yet");
            if (!bad.isEmpty()) {
                bad.stream().limit(20).forEach(AndroidRes::log);
                if (!"false".equals(opt.get("fail-on-id-mismatch"))) throw new IllegalStateException("committed R.java ids differ from the resource table: add or fix res/values/public.xml");
            }
        }

        // ---- 7. Robolectric build-system API
        Files.createDirectories(testConfig.getParent());
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        if (assets != null) props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        try (Writer w = Files.newBufferedWriter(testConfig)) { props.store(w, "written by AndroidRes.java"); }
        Files.writeString(stampFile, stamp);
    }

    // ------------------------------------------------------------------ helpers

    static String req(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k);
        return v;
    }

    static void log(String s) { System.out.println("[android-res] " + s); }

    static List<Path> readList(Path f) throws IOException {
        String s = Files.exists(f) ? Files.readString(f).trim() : "";
        if (s.isEmpty()) return new ArrayList<>();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator))).map(String::trim).filter(x -> !x.isEmpty()).map(Paths::get).collect(Collectors.toList());
    }

    static String stamp(List<Path> main, List<Path> test, Path manifest, Path res, Path assets) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : main) sb.append("M ").append(p).append(' ').append(Files.size(p)).append('\n');
        for (Path p : test) sb.append("T ").append(p).append(' ').append(Files.size(p)).append('\n');
        for (Path root : Arrays.asList(manifest, res, assets)) {
            if (root == null || !Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList()))
                    sb.append("F ").append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
            }
        }
        sb.append(opt.toString());
        return sb.toString();
    }

    static String stripExt(String n) { int i = n.lastIndexOf('.'); return i > 0 ? n.substring(0, i) : n; }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.collect(Collectors.toList())) {
                Path d = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(d);
                else Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path aar, Path out) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            String cn = c.getName();
                            if (c.isDirectory() || cn.equals("META-INF/MANIFEST.MF") || cn.endsWith("module-info.class")
                                    || cn.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) continue;
                            Path d = out.resolve(cn).normalize();
                            if (!d.startsWith(out)) continue;
                            Files.createDirectories(d.getParent());
                            Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static class Lib { Path res; String pkg; Path rtxt; }

    static Lib extractRes(Path aar, Path dir) throws IOException {
        Lib lib = new Lib();
        try (ZipFile z = new ZipFile(aar.toFile())) {
            boolean any = false;
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.startsWith("res/")) {
                    Path d = dir.resolve(n).normalize();
                    if (!d.startsWith(dir)) continue;
                    Files.createDirectories(d.getParent());
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, d, StandardCopyOption.REPLACE_EXISTING); }
                    any = true;
                } else if (n.equals("AndroidManifest.xml")) {
                    try (InputStream in = z.getInputStream(e)) {
                        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) lib.pkg = m.group(1);
                    }
                } else if (n.equals("R.txt") && e.getSize() != 0) {
                    Files.createDirectories(dir);
                    lib.rtxt = dir.resolve("R.txt");
                    try (InputStream in = z.getInputStream(e)) { Files.copy(in, lib.rtxt, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
            if (any) lib.res = dir.resolve("res");
        }
        if (lib.rtxt != null && Files.size(lib.rtxt) == 0) lib.rtxt = null;
        return (lib.res == null && lib.rtxt == null) ? null : lib;
    }

    // ---- XML
    static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setExpandEntityReferences(false);
        return f.newDocumentBuilder();
    }

    static void save(Document doc, Path p) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "no");
        try (OutputStream os = Files.newOutputStream(p)) { t.transform(new DOMSource(doc), new StreamResult(os)); }
    }

    static List<Path> xmlFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> Files.isRegularFile(p) && p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
        }
    }

    static void collectMacros(Path res, Map<String, String> macros) throws Exception {
        for (Path p : xmlFiles(res)) {
            if (!p.getParent().getFileName().toString().startsWith("values")) continue;
            String s = Files.readString(p);
            if (!s.contains("<macro")) continue;
            Document d = builder().parse(p.toFile());
            for (Element m : children(d.getDocumentElement(), "macro")) macros.put(m.getAttribute("name"), m.getTextContent().trim());
        }
    }

    static String expandMacros(String s, Map<String, String> macros) {
        for (int i = 0; i < 10 && s.contains("@macro/"); i++) {
            Matcher m = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(s);
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                String v = macros.get(m.group(1));
                if (v == null) throw new IllegalStateException("unknown macro " + m.group());
                m.appendReplacement(sb, Matcher.quoteReplacement(v));
            }
            m.appendTail(sb);
            s = sb.toString();
        }
        return s;
    }

    static List<Element> children(Element e, String name) {
        List<Element> r = new ArrayList<>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element && (name == null || name.equals(((Element) c).getTagName()))) r.add((Element) c);
        return r;
    }

    /** rewrites the aapt2-only constructs of one res folder in place; returns the number of files changed */
    static int rewriteRes(Path res, Map<String, String> macros) throws Exception {
        int changed = 0;
        for (Path p : xmlFiles(res)) {
            String dirName = p.getParent().getFileName().toString();
            String s = Files.readString(p);
            boolean values = dirName.startsWith("values");
            boolean need = s.contains("@macro/") || s.contains(AAPT_NS)
                    || (values && (s.contains("<id ") || s.contains("<macro") || s.contains("declare-styleable") || s.contains("%</dimen>")));
            if (!need) continue;
            Document d = builder().parse(p.toFile());
            boolean mod = false;
            if (values) {
                Element root = d.getDocumentElement();
                for (Element m : children(root, "macro")) { root.removeChild(m); mod = true; }
                for (Element id : children(root, "id")) {
                    Element item = d.createElement("item");
                    item.setAttribute("type", "id");
                    item.setAttribute("name", id.getAttribute("name"));
                    root.replaceChild(item, id);
                    mod = true;
                }
                for (Element dm : children(root, "dimen")) {
                    // aapt v1 takes a fraction only in <item type="dimen">
                    if (!dm.getTextContent().trim().endsWith("%")) continue;
                    Element item = d.createElement("item");
                    item.setAttribute("type", "dimen");
                    item.setAttribute("name", dm.getAttribute("name"));
                    item.setTextContent(dm.getTextContent());
                    root.replaceChild(item, dm);
                    mod = true;
                }
                for (Element ds : children(root, "declare-styleable")) {
                    Set<String> seen = new HashSet<>();
                    for (Element a : children(ds, "attr")) {
                        if (!seen.add(a.getAttribute("name"))) { ds.removeChild(a); mod = true; }
                        else if (a.getAttribute("name").startsWith("android:") && a.hasAttribute("format")) { a.removeAttribute("format"); mod = true; }
                    }
                }
            }
            if (s.contains("@macro/")) mod |= replaceMacros(d.getDocumentElement(), macros);
            if (s.contains(AAPT_NS)) mod |= extractInline(d, p, new int[]{0});
            if (mod) { save(d, p); changed++; }
        }
        return changed;
    }

    static boolean replaceMacros(Node n, Map<String, String> macros) {
        boolean mod = false;
        if (n instanceof Element) {
            NamedNodeMap at = n.getAttributes();
            for (int i = 0; i < at.getLength(); i++) {
                Attr a = (Attr) at.item(i);
                if (a.getValue().contains("@macro/")) { a.setValue(expandMacros(a.getValue(), macros)); mod = true; }
            }
        } else if (n instanceof Text && n.getNodeValue().contains("@macro/")) {
            n.setNodeValue(expandMacros(n.getNodeValue(), macros));
            mod = true;
        }
        for (Node c = n.getFirstChild(); c != null; c = c.getNextSibling()) mod |= replaceMacros(c, macros);
        return mod;
    }

    /** aapt2's inline XML: <aapt:attr name="android:drawable"><vector .../></aapt:attr> becomes a file of its own */
    static boolean extractInline(Document d, Path file, int[] counter) throws Exception {
        List<Element> inl = new ArrayList<>();
        NodeList all = d.getElementsByTagNameNS(AAPT_NS, "attr");
        for (int i = 0; i < all.getLength(); i++) inl.add((Element) all.item(i));
        // outermost first; nested ones are handled when their new file is processed
        inl.removeIf(e -> { for (Node p = e.getParentNode(); p != null; p = p.getParentNode()) if (inl.contains(p)) return true; return false; });
        if (inl.isEmpty()) return false;
        String type = file.getParent().getFileName().toString().split("-")[0];
        String base = stripExt(file.getFileName().toString());
        for (Element e : inl) {
            Element parent = (Element) e.getParentNode();
            String attrName = e.getAttribute("name");
            List<Element> kids = children(e, null);
            if (kids.size() != 1) throw new IllegalStateException(file + ": aapt:attr " + attrName + " must hold one element");
            String newName = base + "__" + counter[0]++;
            Document nd = builder().newDocument();
            Element root = (Element) nd.importNode(kids.get(0), true);
            nd.appendChild(root);
            NamedNodeMap rat = d.getDocumentElement().getAttributes();
            for (int i = 0; i < rat.getLength(); i++) {
                Attr a = (Attr) rat.item(i);
                if ("http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI()) && !root.hasAttributeNS(a.getNamespaceURI(), a.getLocalName()))
                    root.setAttributeNS(a.getNamespaceURI(), a.getName(), a.getValue());
            }
            Path nf = file.resolveSibling(newName + ".xml");
            extractInline(nd, nf, counter);
            save(nd, nf);
            parent.removeChild(e);
            String prefix = attrName.contains(":") ? attrName.substring(0, attrName.indexOf(':')) : "";
            String ns = prefix.isEmpty() ? null : parent.lookupNamespaceURI(prefix);
            if (ns == null && prefix.equals("android")) ns = ANDROID_NS;
            if (ns == null && !prefix.isEmpty()) ns = RES_AUTO_NS;
            if (ns == null) parent.setAttribute(attrName, "@" + type + "/" + newName);
            else parent.setAttributeNS(ns, attrName, "@" + type + "/" + newName);
        }
        return true;
    }

    // ---- shim package "android" with what framework-res.apk lacks
    static Path buildShim(String aapt, Path framework, Path androidAll, Path dir) throws Exception {
        Set<String> have = new HashSet<>();
        Process pr = new ProcessBuilder(aapt, "dump", "resources", framework.toString()).redirectErrorStream(true).start();
        Pattern sp = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([^:]+):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream(), StandardCharsets.UTF_8))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = sp.matcher(l);
                if (m.find()) have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
            }
        }
        pr.waitFor();
        if (have.isEmpty()) throw new IllegalStateException("could not list " + framework);
        Map<String, String> formats = Map.of("lStar", "float");
        StringBuilder values = new StringBuilder("<resources>\n"), pub = new StringBuilder("<resources>\n");
        int count = 0;
        try (URLClassLoader cl = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null)) {
            for (String type : List.of("attr", "color", "dimen")) { // only types whose new public ids lie above all public ones of the old framework
                Class<?> c;
                try { c = Class.forName("android.R$" + type, false, cl); } catch (ClassNotFoundException e) { continue; }
                // staged (flagged) APIs carry ids of a temporary type: keep the type's usual type id only
                Map<Integer, Integer> typeIds = new HashMap<>();
                for (java.lang.reflect.Field f : c.getFields()) if (f.getType() == int.class) typeIds.merge((f.getInt(null) >> 16) & 0xff, 1, Integer::sum);
                int usualType = Collections.max(typeIds.entrySet(), Map.Entry.comparingByValue()).getKey();
                for (java.lang.reflect.Field f : c.getFields()) {
                    if (f.getType() != int.class || have.contains(type + "/" + f.getName())) continue;
                    int id = f.getInt(null);
                    if (((id >> 16) & 0xff) != usualType || (id >>> 24) != 0x01) continue;
                    String name = f.getName();
                    switch (type) {
                        case "attr": values.append("  <attr name=\"").append(name).append("\" format=\"")
                                .append(formats.getOrDefault(name, "reference|string|integer|boolean|color|float|dimension|fraction")).append("\"/>\n"); break;
                        case "color": values.append("  <color name=\"").append(name).append("\">#ff000000</color>\n"); break;
                        case "dimen": values.append("  <dimen name=\"").append(name).append("\">0dp</dimen>\n"); break;
                        case "integer": values.append("  <integer name=\"").append(name).append("\">0</integer>\n"); break;
                        case "bool": values.append("  <bool name=\"").append(name).append("\">false</bool>\n"); break;
                        case "string": values.append("  <string name=\"").append(name).append("\">").append(name).append("</string>\n"); break;
                        case "id": values.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n"); break;
                    }
                    pub.append("  <public type=\"").append(type).append("\" name=\"").append(name).append("\" id=\"0x").append(String.format("%08x", id)).append("\"/>\n");
                    count++;
                }
            }
        }
        values.append("</resources>\n");
        pub.append("</resources>\n");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/values.xml"), values);
        Files.writeString(dir.resolve("res/values/public.xml"), pub);
        Path apk = dir.resolve("android-shim.apk");
        run(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString()), dir.resolve("aapt.log"));
        log("android shim: " + count + " framework resources newer than " + framework.getFileName());
        return apk;
    }

    static void run(List<String> cmd, Path logFile) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile.toFile()).start();
        int rc = p.waitFor();
        if (rc != 0) {
            List<String> lines = Files.readAllLines(logFile);
            lines.stream().filter(l -> !l.contains("ResourceType W")).limit(60).forEach(l -> System.out.println("  " + l));
            throw new IllegalStateException(cmd.get(0) + " failed (" + rc + "), see " + logFile);
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IllegalStateException(manifest + " has no package attribute");
        return m.group(1);
    }

    static String javaPackage(Path java) throws IOException {
        Matcher m = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE).matcher(Files.readString(java));
        return m.find() ? m.group(1) : "";
    }

    static List<String[]> committedFields(Path rJava) throws IOException {
        List<String[]> r = new ArrayList<>();
        String type = null;
        // hex or decimal ids, one or several fields to a line
        Pattern cls = Pattern.compile("class\\s+(\\w+)\\s*\\{"), fld = Pattern.compile("(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*[;,]");
        for (String l : Files.readAllLines(rJava)) {
            Matcher m = cls.matcher(l);
            if (m.find() && !m.group(1).equals("R")) type = m.group(1);
            if (type == null || !l.matches("\\s*(public\\s+)?static\\s+(final\\s+)?int\\s.*")) continue;
            for (m = fld.matcher(l); m.find(); ) {
                String v = m.group(2);
                r.add(new String[]{type, m.group(1), v.startsWith("0x") ? v : "0x" + Integer.toHexString(Integer.parseInt(v))});
            }
        }
        return r;
    }

    // ---- symbols (R.txt format: "int TYPE NAME VALUE" / "int[] styleable NAME { a, b }")
    static class Symbols {
        final Map<String, Integer> ints = new LinkedHashMap<>();
        final Map<String, String> arrays = new LinkedHashMap<>();
        final Set<String> names = new TreeSet<>(); // "TYPE NAME" and "[] NAME"

        static Symbols parse(Path f) throws IOException {
            Symbols s = new Symbols();
            for (String l : Files.readAllLines(f)) {
                l = l.trim();
                if (l.isEmpty()) continue;
                String[] p = l.split("\\s+", 4);
                if (p[0].equals("int[]")) { s.arrays.put(p[2], p.length > 3 ? p[3] : "{ }"); s.names.add("[] " + p[2]); }
                else if (p[0].equals("int")) {
                    String v = p[3];
                    s.ints.put(p[1] + " " + p[2], v.startsWith("0x") ? (int) Long.parseLong(v.substring(2), 16) : Integer.parseInt(v));
                    s.names.add(p[1] + " " + p[2]);
                }
            }
            return s;
        }

        void addNames(Symbols o) { names.addAll(o.names); }
    }

    static int writeR(String pkg, Symbols lib, Symbols table, Path out) throws IOException {
        Map<String, List<String>> byType = new TreeMap<>();
        int missing = 0;
        for (String n : lib.names) {
            String type, name, line;
            if (n.startsWith("[] ")) {
                type = "styleable"; name = n.substring(3);
                String v = table.arrays.get(name);
                if (v == null) { v = "{ }"; missing++; }
                line = "    public static final int[] " + name + " = " + v + ";";
            } else {
                String[] tn = n.split(" ");
                type = tn[0]; name = tn[1];
                Integer v = table.ints.get(n);
                if (v == null) { v = 0; missing++; }
                line = "    public static final int " + name + " = " + (type.equals("styleable") ? String.valueOf(v) : "0x" + Integer.toHexString(v)) + ";";
            }
            byType.computeIfAbsent(type, k -> new ArrayList<>()).add(line);
        }
        StringBuilder sb = new StringBuilder("/* generated by AndroidRes.java from the AAR's R.txt and aapt's table; do not edit */\n");
        sb.append("package ").append(pkg).append(";\n\npublic final class R {\n  private R() {}\n");
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            sb.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey()).append("() {}\n");
            for (String l : e.getValue()) sb.append(l).append('\n');
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, sb);
        return missing;
    }
}
