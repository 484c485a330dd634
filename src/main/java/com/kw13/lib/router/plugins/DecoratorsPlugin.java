/*
 * Router plugin for the "decorators" node: turns the list found there into a serialized
 * DecoratedActivity.Builder stored in the output Bundle, which getBuilder later reads back.
 * Decorator names are mapped to classes by resolveClassName and loadDecoratorClass.
 */
package com.kw13.lib.router.plugins;

import android.os.Bundle;
import android.text.TextUtils;

import com.obvitro.decorator.base_classes.AbstractDecorators;
import com.obvitro.router.AbstractRouter;
import com.obvitro.router.AbstractRouterLoader;
import com.obvitro.router.Plugin;
import com.kw13.lib.KwApp;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorators.RouterConstants;
import com.kw13.lib.model.AppInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class DecoratorsPlugin extends Plugin<Bundle, Bundle> {

    public static final String BUNDLE_KEY_DECORATORS = "decorators";
    public static final String BUNDLE_KEY_BUILDER = "builder";

    public static final String defaultDecoratorsPackage = KwApp.class.getPackage().getName()+".decorators";
    public static String decoratorsPackage;

    /**
     * Returns null for an empty name or a class that cannot be found; the exception is printed,
     * not rethrown.
     */
    public static Class loadDecoratorClass(String name){
        if(TextUtils.isEmpty(name))
            return null;
        try {
            return Class.forName(resolveClassName(name));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * ".Foo" becomes the app's packageName + ".decorators.Foo"; a dotted name such as "a.b.Foo" is
     * used as written; a plain "Foo" goes under the decorators package beside KwApp. The app
     * package is read from AppInfo once and cached.
     */
    public static String resolveClassName(String name){
        if(decoratorsPackage==null){
            decoratorsPackage = AppInfo.get().packageName+ ".decorators";
        }
        if(name.startsWith(".")){
            return decoratorsPackage+name;
        }else if(name.contains(".")){
            return name;
        } else {
            return defaultDecoratorsPackage+"."+name;
        }
    }

    /**
     * Reads the nested Bundle under "decorators", then the Serializable under "builder"; returns
     * null if either is absent or not a builder.
     */
    public static DecoratedActivity.Builder getBuilder(Bundle bundle){
        if (bundle != null) {
            Bundle decorators = bundle.getBundle(BUNDLE_KEY_DECORATORS);
            if (decorators != null) {
                Serializable o = decorators.getSerializable(BUNDLE_KEY_BUILDER);
                if(o!=null && o instanceof DecoratedActivity.Builder){
                    return (DecoratedActivity.Builder) o;
                }
            }
        }
        return null;
    }

    public DecoratorsPlugin() {
        super(BUNDLE_KEY_DECORATORS);
    }

    @Override
    public void outputFor(AbstractRouter<Bundle, Bundle>.RouteContext parent, Object accumulated, Bundle currentBundle) {
        // Any value other than a list leaves the bundle untouched.
        if (!(accumulated instanceof ArrayList))
            return;
        ArrayList<Object> decoratorsPaths = (ArrayList) accumulated;

        Bundle decorators = new Bundle();
        AbstractDecorators.Builder<BusinessActivity, Decorator, DecoratedActivity.Builder> builder = new DecoratedActivity.Builder();
        for (Object pathItem : decoratorsPaths) {
            // A tuple maps a decorator name to its config; it is added only when that config is a
            // Map or list and RouterConstants.configFor returns true.
            if (pathItem instanceof Map && AbstractRouterLoader.isTuple(pathItem)) {
                Map.Entry<String, Object> tuple = AbstractRouterLoader.tuple(pathItem);
                String node = tuple.getKey();
                Object deepThing = tuple.getValue();
                if (!(deepThing instanceof Map) && !(deepThing instanceof ArrayList)) {
                    continue;
                }
                Class decoratorClass = loadDecoratorClass(node);
                if (RouterConstants.configFor(decoratorClass, parent, deepThing, currentBundle)) {
                    builder.addDecorator(decoratorClass);
                }
            } else if (pathItem instanceof String) {
                String type = (String) pathItem;
                builder.addDecorator(loadDecoratorClass(type));
            }
        }
        decorators.putSerializable(BUNDLE_KEY_BUILDER,builder);
        currentBundle.putBundle(BUNDLE_KEY_DECORATORS, decorators);
    }
}
