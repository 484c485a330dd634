/*
 * Calls a class's public static configFor(RouteContext, Object, Bundle) method by reflection so
 * router code can have a class write its route parameters into a result Bundle. The Method found
 * for each class is cached in configMethods. configFor only makes the reflective call for classes
 * that have no entry in configIds; classes listed there get false at once.
 */
package com.kw13.lib.decorators;

import android.os.Bundle;

import com.obvitro.router.AbstractRouter;

import java.lang.reflect.Method;
import java.util.HashMap;

public final class RouterConstants {

  public static final HashMap<Class, Integer> configIds = new HashMap<>();
  public static final HashMap<Class, Method> configMethods = new HashMap<>();

  public static boolean invokeConfigFor(Class clazz,
                                        AbstractRouter<Bundle, Bundle>.RouteContext routeContext,
                                        Object params, Bundle result) {
    try {
      Method method = configMethods.get(clazz);
      if (method == null) {
        method = clazz.getMethod("configFor",
            AbstractRouter.RouteContext.class, Object.class, Bundle.class);
        configMethods.put(clazz, method);
      }
      // A null instance is passed, so the target method must be static. A missing method, an
      // exception, a non-Boolean return or a null return all land in the catch, and the call then
      // reports true.
      return (Boolean) method.invoke(null, routeContext, params, result);
    } catch (Throwable e) {
      // any failure counts as a successful config
    }
    return true;
  }

  public static boolean configFor(Class clazz, AbstractRouter<Bundle, Bundle>.RouteContext routeContext,
                                  Object params, Bundle result) {
    if (!configIds.containsKey(clazz)) {
      return invokeConfigFor(clazz, routeContext, params, result);
    }
    configIds.get(clazz).intValue();
    return false;
  }
}
