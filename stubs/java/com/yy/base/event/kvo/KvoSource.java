/*
 * setValue compares and sets under the source's lock but calls targets only after releasing it, so
 * a target may read or set the source again. An equal value by Objects.equals notifies no one. A
 * target's exception leaves setValue or addBinding unwrapped from the reflection wrapper and stops
 * the calls to later targets.
 */
package com.yy.base.event.kvo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's KVO source (outside code, not served): setValue sets the field annotated
 * with @KvoFieldAnnotation(name) and, when it changed, calls the bound targets' matching
 * @KvoMethodAnnotation methods, by reflection, on the calling thread.
 */
public class KvoSource {
    private final transient List<Object> mTargets = new CopyOnWriteArrayList<>();

    public void setValue(String name, Object value) {
        Field field = findField(name);
        if (field == null) {
            throw new IllegalArgumentException("no kvo field " + name + " in " + getClass().getName());
        }
        Object old;
        try {
            synchronized (this) {
                old = field.get(this);
                if (Objects.equals(old, value)) {
                    return;
                }
                field.set(this, value);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        for (Object target : mTargets) {
            notifyTarget(target, name, new KvoEventIntent(this, false));
        }
    }

    /** Binds target and gives its matching methods one sticky intent with the current value. */
    public void addBinding(Object target) {
        mTargets.add(target);
        for (Method m : methodsOf(target)) {
            String name = m.getAnnotation(KvoMethodAnnotation.class).name();
            if (findField(name) == null) {
                continue;
            }
            invoke(target, m, new KvoEventIntent(this, true));
        }
    }

    public void removeBinding(Object target) {
        mTargets.remove(target);
    }

    private Field findField(String name) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                KvoFieldAnnotation a = f.getAnnotation(KvoFieldAnnotation.class);
                if (a != null && a.name().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** The target's methods annotated for this source's class (or a superclass of it). */
    private List<Method> methodsOf(Object target) {
        List<Method> result = new ArrayList<>();
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                KvoMethodAnnotation a = m.getAnnotation(KvoMethodAnnotation.class);
                if (a != null && a.sourceClass().isInstance(this)) {
                    result.add(m);
                }
            }
        }
        return result;
    }

    private void notifyTarget(Object target, String name, KvoEventIntent intent) {
        for (Method m : methodsOf(target)) {
            if (m.getAnnotation(KvoMethodAnnotation.class).name().equals(name)) {
                invoke(target, m, intent);
            }
        }
    }

    private static void invoke(Object target, Method m, KvoEventIntent intent) {
        try {
            m.setAccessible(true);
            m.invoke(target, intent);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
