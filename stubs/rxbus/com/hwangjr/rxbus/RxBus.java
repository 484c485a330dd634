// Stand-in for RxBus 1.x (com.hwangjr.rx:rxbus) on RxJava 1: an event bus. post(tag, event) delivers the event, on the
// main thread, to every @Subscribe(tags = {@Tag(tag)}) one-argument method of the registered objects whose parameter
// type accepts it; post(event) uses the default tag.
package com.hwangjr.rxbus;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class RxBus {
    public static final String DEFAULT_TAG = "rxbus_default_tag";

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object[], Object[]> bus = new SerializedSubject<>(PublishSubject.<Object[]>create());
    private final Map<Object, List<Subscription>> subscriptions = new IdentityHashMap<>();

    public static RxBus get() {
        return INSTANCE;
    }

    public void register(Object target) {
        if (target == null) return;
        List<Subscription> list = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")) break;
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || m.getParameterTypes().length != 1) continue;
                Tag[] tags = s.tags();
                if (tags.length == 0) {
                    list.add(subscribe(target, m, DEFAULT_TAG));
                } else {
                    for (Tag t : tags) list.add(subscribe(target, m, t.value()));
                }
            }
        }
        synchronized (subscriptions) {
            List<Subscription> old = subscriptions.put(target, list);
            if (old != null) {
                for (Subscription sub : old) sub.unsubscribe();
            }
        }
    }

    public void unregister(Object target) {
        List<Subscription> list;
        synchronized (subscriptions) {
            list = subscriptions.remove(target);
        }
        if (list != null) {
            for (Subscription sub : list) sub.unsubscribe();
        }
    }

    public void post(Object event) {
        post(DEFAULT_TAG, event);
    }

    public void post(String tag, Object event) {
        bus.onNext(new Object[]{tag, event});
    }

    private Subscription subscribe(final Object target, final Method method, final String tag) {
        method.setAccessible(true);
        final Class<?> type = boxed(method.getParameterTypes()[0]);
        return bus.filter(new Func1<Object[], Boolean>() {
            @Override
            public Boolean call(Object[] e) {
                return tag.equals(e[0]) && e[1] != null && type.isInstance(e[1]);
            }
        }).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object[]>() {
            @Override
            public void call(Object[] e) {
                try {
                    method.invoke(target, e[1]);
                } catch (IllegalAccessException ex) {
                    throw new IllegalStateException(ex);
                } catch (InvocationTargetException ex) {
                    Throwable cause = ex.getCause();
                    if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                    if (cause instanceof Error) throw (Error) cause;
                    throw new IllegalStateException(cause);
                }
            }
        });
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == boolean.class) return Boolean.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == char.class) return Character.class;
        return c;
    }
}
