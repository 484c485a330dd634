package com.obvitro.router;

public class RouterUtils {

    /**
     * Resolves a class named in the route table: ".x.Foo" -> defaultPackage + ".x.Foo", "a.b.Foo"
     * as is, "Foo" -> defaultPackage + ".Foo". Null when the name is empty or no such class exists.
     */
    public static Class classForName(String defaultPackage, String name) {
        if (name == null || name.length() == 0) {
            return null;
        }
        String className;
        if (name.startsWith(".")) {
            className = defaultPackage + name;
        } else if (name.contains(".")) {
            className = name;
        } else {
            className = defaultPackage + "." + name;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
