/* Stand-in for ButterKnife 7/8 (merged; no single served version holds both): only the members this app calls. */
package butterknife;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the checked-in binders. For each class from the target's own up through its superclasses it
 * looks for a ButterKnife 8 {@code <Class>_ViewBinding(T, View)} first, then a ButterKnife 7
 * {@code <Class>$$ViewBinder}, and runs the first one found. unbind(target) undoes that binding.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    /** ButterKnife 7 binder, as generated into {@code <Class>$$ViewBinder}. */
    public interface ViewBinder<T> {
        void bind(Finder finder, T target, Object source);

        void unbind(T target);
    }

    /** Where a ButterKnife 7 binder looks views up: in a View or in an Activity. */
    public enum Finder {
        /**
         * ButterKnife 7's Finder also has a DIALOG source, which this stub leaves out, so only
         * views and activities can be searched.
         */
        VIEW {
            @Override
            protected View findView(Object source, int id) {
                return ((View) source).findViewById(id);
            }

            @Override
            protected Context getContext(Object source) {
                return ((View) source).getContext();
            }
        },
        ACTIVITY {
            @Override
            protected View findView(Object source, int id) {
                return ((Activity) source).findViewById(id);
            }

            @Override
            protected Context getContext(Object source) {
                return (Activity) source;
            }
        };

        protected abstract View findView(Object source, int id);

        protected abstract Context getContext(Object source);

        public <T> T findRequiredView(Object source, int id, String who) {
            T view = findOptionalView(source, id, who);
            if (view == null) {
                throw new IllegalStateException("Required view '" + name(source, id) + "' with ID " + id
                        + " for " + who + " was not found. If this view is optional add '@Nullable'"
                        + " annotation.");
            }
            return view;
        }

        @SuppressWarnings("unchecked")
        public <T> T findOptionalView(Object source, int id, String who) {
            return (T) findView(source, id);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            // The cast is checked where the caller stores the result.
            return (T) view;
        }

        private String name(Object source, int id) {
            try {
                return getContext(source).getResources().getResourceEntryName(id);
            } catch (Resources.NotFoundException e) {
                return String.valueOf(id);
            }
        }
    }

    private static final Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };

    // ButterKnife 7 binders hold no state, so keeping them does not keep the target alive.
    private static final Map<Object, ViewBinder<Object>> VIEW_BINDERS = new WeakHashMap<>();
    // A ButterKnife 8 binding holds its target, so it is kept alive by its source view instead.
    private static final Map<Object, WeakReference<Unbinder>> UNBINDERS = new WeakHashMap<>();

    public static Unbinder bind(Activity target) {
        return bind(target, Finder.ACTIVITY, target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(View target) {
        return bind(target, Finder.VIEW, target, target);
    }

    public static Unbinder bind(Object target, View source) {
        return bind(target, Finder.VIEW, source, source);
    }

    /**
     * ButterKnife 8 has no static unbind(target). Here it undoes a ButterKnife 7 binding and also
     * a ButterKnife 8 binding, but the latter only while its source view still holds it through
     * the Keeper.
     */
    public static void unbind(Object target) {
        ViewBinder<Object> viewBinder = VIEW_BINDERS.remove(target);
        if (viewBinder != null) {
            viewBinder.unbind(target);
        }
        WeakReference<Unbinder> ref = UNBINDERS.remove(target);
        Unbinder unbinder = ref == null ? null : ref.get();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @SuppressWarnings("unchecked")
    private static Unbinder bind(final Object target, Finder finder, Object finderSource, View source) {
        // The library caches the binding constructor or binder it finds for each class, while this
        // stub loads the classes by name again on every bind.
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            try {
                Constructor<?> ctor = findBindingConstructor(cls);
                if (ctor != null) {
                    final Unbinder unbinder = (Unbinder) ctor.newInstance(target, source);
                    UNBINDERS.put(target, new WeakReference<>(unbinder));
                    source.addOnAttachStateChangeListener(new Keeper(unbinder));
                    return unbinder;
                }
                Class<?> binderClass = load(cls, name + "$$ViewBinder");
                if (binderClass != null) {
                    final ViewBinder<Object> viewBinder = (ViewBinder<Object>) binderClass.newInstance();
                    viewBinder.bind(finder, target, finderSource);
                    VIEW_BINDERS.put(target, viewBinder);
                    return new Unbinder() {
                        @Override
                        public void unbind() {
                            if (VIEW_BINDERS.remove(target) != null) {
                                viewBinder.unbind(target);
                            }
                        }
                    };
                }
            } catch (InvocationTargetException e) {
                // A checked cause is wrapped in a RuntimeException here, and so is an Error, which
                // ButterKnife 8 rethrows as it is.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                throw new RuntimeException("Unable to bind views for " + name, cause);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new RuntimeException("Unable to bind views for " + name, e);
            }
        }
        return EMPTY;
    }

    private static Constructor<?> findBindingConstructor(Class<?> cls) {
        Class<?> bindingClass = load(cls, cls.getName() + "_ViewBinding");
        if (bindingClass == null) {
            return null;
        }
        for (Constructor<?> ctor : bindingClass.getConstructors()) {
            Class<?>[] params = ctor.getParameterTypes();
            if (params.length == 2 && params[0].isAssignableFrom(cls) && params[1] == View.class) {
                return ctor;
            }
        }
        // ButterKnife 8 reports a binding class without this constructor with a RuntimeException,
        // while this stub throws IllegalStateException.
        throw new IllegalStateException(bindingClass.getName() + " has no (" + cls.getName() + ", View) constructor");
    }

    private static Class<?> load(Class<?> owner, String name) {
        try {
            return Class.forName(name, true, owner.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lives as long as the source view, which keeps a ButterKnife 8 binding reachable for unbind. */
    private static final class Keeper implements View.OnAttachStateChangeListener {
        final Unbinder unbinder;

        Keeper(Unbinder unbinder) {
            this.unbinder = unbinder;
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    }
}
