import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.io.Output;
import com.obvitro.routervalidator.RouterPluginExtension;

import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Pattern;

/**
 * Build step (run by build/assets.sh before aapt packs the assets): reads the route table (plain YAML,
 * RouterPluginExtension.path), checks it and writes it as the asset router.yaml.kryo that
 * com.kw13.lib.router.Assets.loadHashMap reads: a LinkedHashMap written with Kryo's default
 * serializers, maps as LinkedHashMap, lists as ArrayList, every scalar as String.
 *
 * Usage: RouterTableWriter BASEDIR SETTINGS.properties OUTPUT.kryo
 *
 * With classesCheck on, every class the table names must exist as a source file in the tree
 * (src/main/java or stubs/*), and a decorator given a config must declare the static config method
 * (RouterPluginExtension.configFor) that the router calls with it.
 */
public class RouterTableWriter {

    static final Pattern ROUTE_PARAM = Pattern.compile("\\{[A-Za-z_][A-Za-z0-9_]*\\}");

    public static void main(String[] args) throws Exception {
        File base = new File(args[0]);
        RouterPluginExtension settings = new RouterPluginExtension();
        Properties properties = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream(args[1]), "UTF-8")) {
            properties.load(reader);
        }
        for (String name : properties.stringPropertyNames()) {
            String value = properties.getProperty(name).trim();
            // Set through the extension's meta class, as a build script's "router { name value }" would.
            settings.setProperty(name, "classesCheck".equals(name) ? (Object) Boolean.valueOf(value) : value);
        }

        Object loaded;
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(base, settings.getPath())), "UTF-8")) {
            loaded = new Yaml().load(reader);
        }
        if (!(loaded instanceof Map)) {
            throw new IllegalStateException(settings.getPath() + ": the route table must be a map of route -> node");
        }
        LinkedHashMap<String, Object> table = (LinkedHashMap<String, Object>) plain(loaded);

        List<String> errors = new ArrayList<>();
        for (Map.Entry<String, Object> route : table.entrySet()) {
            check(base, settings, route.getKey(), route.getValue(), errors);
        }
        if (!errors.isEmpty()) {
            for (String error : errors) {
                System.err.println(settings.getPath() + ": " + error);
            }
            throw new IllegalStateException(errors.size() + " error(s) in the route table");
        }

        File out = new File(args[2]);
        out.getParentFile().mkdirs();
        try (Output output = new Output(new FileOutputStream(out))) {
            new Kryo().writeObject(output, table);
        }
        System.out.println("router: " + table.size() + " routes -> " + out);
    }

    /** Maps -> LinkedHashMap with String keys, lists -> ArrayList, scalars -> String. */
    static Object plain(Object o) {
        if (o == null) {
            return null;
        }
        if (o instanceof Map) {
            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                map.put(String.valueOf(e.getKey()), plain(e.getValue()));
            }
            return map;
        }
        if (o instanceof List) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object item : (List<?>) o) {
                list.add(plain(item));
            }
            return list;
        }
        return String.valueOf(o);
    }

    static void check(File base, RouterPluginExtension settings, String route, Object node, List<String> errors) {
        if (!(node instanceof Map)) {
            errors.add(route + ": a route holds a map (decorators:, request:)");
            return;
        }
        Object decorators = ((Map) node).get("decorators");
        if (decorators != null && !(decorators instanceof List)) {
            errors.add(route + ": decorators must be a list");
            return;
        }
        Object request = ((Map) node).get("request");
        if (request != null && !(request instanceof Map)) {
            errors.add(route + ": request must be a map of strings");
        }
        if (decorators == null || !settings.getClassesCheck()) {
            return;
        }
        for (Object item : (List) decorators) {
            String name;
            Object config = null;
            if (item instanceof String) {
                name = (String) item;
            } else if (item instanceof Map && ((Map) item).size() == 1) {
                Map.Entry entry = (Map.Entry) ((Map) item).entrySet().iterator().next();
                name = (String) entry.getKey();
                config = entry.getValue();
                if (!(config instanceof Map) && !(config instanceof List)) {
                    errors.add(route + ": the config of " + name + " must be a map or a list");
                }
            } else {
                errors.add(route + ": a decorator is a class name or {ClassName: config}");
                continue;
            }
            String className = decoratorClass(settings, name);
            File source = sourceOf(base, className);
            if (source == null) {
                errors.add(route + ": no class " + className + " (" + name + ") in the tree");
                continue;
            }
            if (config != null && !declares(source, settings.getConfigFor())) {
                errors.add(route + ": " + name + " has a config but declares no static " + settings.getConfigFor() + "()");
            }
            if (config instanceof List && className.endsWith(".FragmentTabDecorator")) {
                // FragmentTabDecorator appends each entry to <holders package>, so they start with "."
                for (Object fragment : (List) config) {
                    String f = String.valueOf(fragment);
                    if (!f.startsWith(".") || sourceOf(base, settings.getHoldersPackageName() + f) == null) {
                        errors.add(route + ": no fragment " + settings.getHoldersPackageName() + f + " in the tree (entries start with \".\")");
                    }
                }
            }
            if (config instanceof Map && ((Map) config).get("pages") instanceof List) {
                // TabViewPagerDecorator pages resolve like decorators, against <holders package>
                for (Object page : (List) ((Map) config).get("pages")) {
                    Object fragment = page instanceof Map ? ((Map) page).get("fragment") : null;
                    String f = resolve(settings.getHoldersPackageName(), String.valueOf(fragment));
                    if (fragment == null || sourceOf(base, f) == null) {
                        errors.add(route + ": no page fragment " + f + " in the tree");
                    }
                }
            }
        }
        if (route.contains("{") && !ROUTE_PARAM.matcher(route).find()) {
            errors.add(route + ": a route parameter is written {name}");
        }
    }

    /** As DecoratorsPlugin.resolveClassName: ".x.Foo" -> <package>.decorators.x.Foo, "a.b.Foo" as is, "Foo" -> <decorators package>.Foo */
    static String decoratorClass(RouterPluginExtension settings, String name) {
        if (name.startsWith(".")) {
            return settings.getPackageName() + ".decorators" + name;
        }
        return resolve(settings.getDecoratorsPackageName(), name);
    }

    /** As RouterUtils.classForName. */
    static String resolve(String defaultPackage, String name) {
        if (name.startsWith(".")) {
            return defaultPackage + name;
        }
        return name.contains(".") ? name : defaultPackage + "." + name;
    }

    static File sourceOf(File base, String className) {
        String path = className.replace('.', '/');
        List<File> roots = new ArrayList<>();
        roots.add(new File(base, "src/main/java"));
        File[] stubs = new File(base, "stubs").listFiles(File::isDirectory);
        if (stubs != null) {
            for (File stub : stubs) {
                roots.add(stub);
            }
        }
        for (File root : roots) {
            for (String ext : new String[]{".java", ".kt"}) {
                File f = new File(root, path + ext);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    static boolean declares(File source, String method) throws RuntimeException {
        try {
            String text = new String(java.nio.file.Files.readAllBytes(source.toPath()), "UTF-8");
            return Pattern.compile("static\\s+(boolean|fun)\\s+" + Pattern.quote(method) + "\\s*\\(|fun\\s+" + Pattern.quote(method) + "\\s*\\(").matcher(text).find();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }
}
