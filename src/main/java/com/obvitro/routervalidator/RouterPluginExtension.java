/*
 * Holds settings for routing validation: a path, four package names, a config target and a
 * classes-check flag that starts true, each exposed through a getter and setter. It also
 * implements GroovyObject, so dynamic method calls and property reads and writes go through a
 * MetaClass. That MetaClass is cached per instance and resolved on demand, from a static ClassInfo
 * cache for this exact class. A soft-referenced call-site array, which holds no entries here, is
 * built during construction.
 */
package com.obvitro.routervalidator;

import groovy.lang.GroovyObject;
import groovy.lang.MetaClass;

import java.lang.ref.SoftReference;

import org.codehaus.groovy.reflection.ClassInfo;
import org.codehaus.groovy.runtime.ScriptBytecodeAdapter;
import org.codehaus.groovy.runtime.callsite.CallSite;
import org.codehaus.groovy.runtime.callsite.CallSiteArray;

public class RouterPluginExtension implements GroovyObject {

    public static transient boolean __$stMC;

    /**
     * Shared across instances and filled on the first metaclass lookup; until then it stays null.
     */
    public static ClassInfo staticClassInfo;

    public static SoftReference callSiteArrayRef;

    public String path;
    
    public String packageName;
    
    public String decoratorsPackageName;
    
    public String holdersPackageName;
    
    public String resourcePackageName;
    
    public String configFor;
    
    /**
     * Starts as true because the constructor sets it; the other settings stay null until set.
     */
    public boolean classesCheck;

    public transient MetaClass metaClass;

    public RouterPluginExtension() {
        // Call sites are prepared before the metaclass is resolved, so the cached array exists
        // once construction ends.
        getCallSites();
        classesCheck = true;
        metaClass = $getStaticMetaClass();
    }

    public static CallSiteArray createCallSiteArray() {
        Class type = RouterPluginExtension.class;
        // No names are registered, so the returned array has zero call sites.
        String[] names = new String[0];
        return new CallSiteArray(type, names);
    }

    // Call site array is cached in a soft reference and rebuilt when collected
    public static CallSite[] getCallSites() {
        SoftReference reference = RouterPluginExtension.callSiteArrayRef;
        CallSiteArray array;
        // The referent is read once into a local, so a collection between the null check and the
        // return cannot yield null.
        if (reference == null || (array = (CallSiteArray) reference.get()) == null) {
            array = createCallSiteArray();
            RouterPluginExtension.callSiteArrayRef = new SoftReference<>(array);
        }
        return array.array;
    }

    public boolean getClassesCheck() {
        return this.classesCheck;
    }

    public String getConfigFor() {
        return this.configFor;
    }

    public String getDecoratorsPackageName() {
        return this.decoratorsPackageName;
    }

    public String getHoldersPackageName() {
        return this.holdersPackageName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getPath() {
        return this.path;
    }

    public String getResourcePackageName() {
        return this.resourcePackageName;
    }

    /**
     * Returns the same field as getClassesCheck, so either boolean accessor name reads the flag.
     */
    public boolean isClassesCheck() {
        return this.classesCheck;
    }

    public void setClassesCheck(final boolean classesCheck) {
        this.classesCheck = classesCheck;
    }

    public void setConfigFor(final String configFor) {
        this.configFor = configFor;
    }

    public void setDecoratorsPackageName(final String decoratorsPackageName) {
        this.decoratorsPackageName = decoratorsPackageName;
    }

    public void setHoldersPackageName(final String holdersPackageName) {
        this.holdersPackageName = holdersPackageName;
    }

    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }

    public void setPath(final String path) {
        this.path = path;
    }

    public void setResourcePackageName(final String resourcePackageName) {
        this.resourcePackageName = resourcePackageName;
    }

    @Override
    public Object invokeMethod(final String string, final Object object) {
        // Forwards to the current metaclass, which resolves the default one first if none is set.
        return getMetaClass().invokeMethod(this, string, object);
    }

    @Override
    public MetaClass getMetaClass() {
        MetaClass current = this.metaClass;
        // A null here, for example after setMetaClass(null), makes the next call rebuild and store
        // the default metaclass.
        if (current != null) {
            return current;
        }
        return this.metaClass = $getStaticMetaClass();
    }

    @Override
    public void setMetaClass(final MetaClass metaClass) {
        this.metaClass = metaClass;
    }

    @Override
    public Object getProperty(final String string) {
        return getMetaClass().getProperty(this, string);
    }

    @Override
    public void setProperty(final String string, final Object object) {
        getMetaClass().setProperty(this, string, object);
    }
    
    public MetaClass $getStaticMetaClass() {
        // Subclasses get their metaclass from the runtime, so they never use the ClassInfo cached
        // for this exact class.
        if (getClass() != RouterPluginExtension.class) {
            return ScriptBytecodeAdapter.initMetaClass(this);
        }
        ClassInfo info = RouterPluginExtension.staticClassInfo;
        if (info == null) {
            info = ClassInfo.getClassInfo(RouterPluginExtension.class);
            RouterPluginExtension.staticClassInfo = info;
        }
        return info.getMetaClass();
    }
}
