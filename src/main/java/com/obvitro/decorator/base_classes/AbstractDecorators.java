package com.obvitro.decorator.base_classes;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * The decorators of one object, made from a {@link Builder} (one new instance per class, in the
 * builder's order). An interface listed by {@link #getNonComposable()} answers through a single
 * decorator: {@link #getInstigator(Class)} gives the first one implementing it.
 */
public abstract class AbstractDecorators<A, D extends AbstractDecorator<A>, B extends AbstractDecorators.Builder> {

    protected List<D> decorators;
    protected int size;

    protected AbstractDecorators(B builder) throws InstantiationException, IllegalAccessException {
        List<Class> classes = builder.decoratorClasses;
        decorators = new ArrayList<>(classes.size());
        for (Class clazz : classes) {
            decorators.add((D) clazz.newInstance());
        }
        size = decorators.size();
    }

    public abstract Class[] getNonComposable();

    /** Sets each decorator's decorated object and its back-reference to this. */
    public void bind(A decorated) {
        for (int i = 0; i < size; i++) {
            D decorator = decorators.get(i);
            decorator.decorated = decorated;
            decorator.decorators = this;
        }
    }

    public void unbind() {
        for (int i = 0; i < size; i++) {
            decorators.get(i).decorated = null;
        }
    }

    /**
     * The first decorator (in list order) implementing the non-composable type, or null when none
     * does or the type is not one of {@link #getNonComposable()}.
     */
    public D getInstigator(Class type) {
        boolean nonComposable = false;
        for (Class c : getNonComposable()) {
            if (c == type) {
                nonComposable = true;
                break;
            }
        }
        if (!nonComposable) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            D decorator = decorators.get(i);
            if (type.isInstance(decorator)) {
                return decorator;
            }
        }
        return null;
    }

    /**
     * The classes of the decorators, kept in order. Serializable so it can travel in an Intent.
     */
    public static class Builder<A, D extends AbstractDecorator<A>, B extends Builder> implements Serializable {

        public final Class<? extends AbstractDecorators> decoratorsClass;
        public final ArrayList<Class> decoratorClasses = new ArrayList<>();

        public Builder(Class<? extends AbstractDecorators> decoratorsClass) {
            this.decoratorsClass = decoratorsClass;
        }

        /** A null class (a name the router could not resolve) is left out. */
        public B addDecorator(Class clazz) {
            if (clazz != null) {
                decoratorClasses.add(clazz);
            }
            return (B) this;
        }

        public AbstractDecorators build() throws InstantiationException, IllegalAccessException {
            try {
                Constructor<? extends AbstractDecorators> constructor = null;
                for (Constructor c : decoratorsClass.getDeclaredConstructors()) {
                    Class[] params = c.getParameterTypes();
                    if (params.length == 1 && params[0].isInstance(this)) {
                        constructor = c;
                        break;
                    }
                }
                if (constructor == null) {
                    throw new InstantiationException(decoratorsClass.getName() + " has no (Builder) constructor");
                }
                constructor.setAccessible(true);
                return constructor.newInstance(this);
            } catch (java.lang.reflect.InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof InstantiationException) throw (InstantiationException) cause;
                if (cause instanceof IllegalAccessException) throw (IllegalAccessException) cause;
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                throw new RuntimeException(cause);
            }
        }
    }
}
