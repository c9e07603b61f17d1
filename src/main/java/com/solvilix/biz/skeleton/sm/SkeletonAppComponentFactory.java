/*
 * Decides how the app's activities, content providers, broadcast receivers and services get
 * created: each request passes through this AppComponentFactory subclass before the superclass
 * does the real work. When the white-list flag is off, every component is created normally. When
 * it is on, a class name that matches no entry in PASSES is replaced by a no-op component of the
 * same kind, and only matched names are created and reported to the static listener. The
 * constructor, the setters and check() share static state, so check() can show a toast when no
 * instance had been constructed by the time it runs.
 */
package com.solvilix.biz.skeleton.sm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AppComponentFactory;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

@SuppressLint({"RestrictedApi", "NewApi"})
public class SkeletonAppComponentFactory extends AppComponentFactory {
    // Entries are tried in order and the first match wins and logs its reason; prefixes use
    // startsWith, so "android" also admits names such as "androidx.core.X".
    private static final Pass[] PASSES = new Pass[]{
            new PrefixPass("android", "android component"),
            new PrefixPass("com.tencent.tinker", "tinker component"),
            new PrefixPass("com.solvilix.biz.ralrevio", "hot load component"),
            new FullNamePass("com.solvilix.biz.skeleton.splash.SplashActivity", "splash page"),
            new PrefixPass("com.solvilix.biz.skeleton.debug", "skeleton debug component"),
            new FullNamePass(
                    "com.solvilix.biz.skeleton.splash.sm.reinstall.SafeModeApkFileProvider",
                    "sm apk file provider"
            )
    };

    // Set only by the constructor and read only by check().
    private static boolean sHasInstance = false;

    // Defaults to false, which makes isBlackListComponent report nothing and lets every component
    // through.
    private static boolean sEnableWhiteListComponentCheck = false;

    // Static and unsynchronized; it is notified only for components the superclass actually
    // created, never for no-op replacements.
    private static Listener sListener;

    // Throws RuntimeException if any pass is malformed or this class cannot be loaded, and
    // otherwise only warns through a toast when no factory instance exists yet.
    public static void check(final Application application) {
        for (Pass pass : PASSES) {
            pass.check();
        }
        // fails if this class has been renamed or removed
        try {
            // initialize is false, so the lookup only proves the class is present and does not run
            // its static initializers.
            Class.forName(
                    "com.solvilix.biz.skeleton.sm.SkeletonAppComponentFactory",
                    false,
                    SkeletonAppComponentFactory.class.getClassLoader()
            );
        } catch (Throwable e) {
            throw new RuntimeException("SkeletonAppComponentFactory has been modified");
        }
        if (!sHasInstance) {
            Toast.makeText(application, "ComponentFactory没有实例化", Toast.LENGTH_SHORT).show();
        }
    }

    // Unlike isBlackListComponent, this ignores the enable flag and answers purely from the pass
    // table.
    static boolean checkPass(String componentName) {
        for (Pass pass : PASSES) {
            if (pass.pass(componentName)) {
                return true;
            }
        }
        return false;
    }

    // Returns true only when checking is enabled and no pass matches; for example, with the flag
    // on, "com.example.Foo" matches no prefix or full name and yields true.
    private static boolean isBlackListComponent(String cn) {
        if (!sEnableWhiteListComponentCheck) {
            return false;
        }

        for (Pass pass : PASSES) {
            if (pass.pass(cn)) {
                return false;
            }
        }
        return true;
    }

    public SkeletonAppComponentFactory() {
        sHasInstance = true;
    }

    @Override
    public Activity instantiateActivity(
            ClassLoader cl,
            String className,
            Intent intent
    ) throws
            InstantiationException,
            IllegalAccessException,
            ClassNotFoundException {
        // A rejected activity is swapped for NoOpActivity without calling the superclass or the
        // listener.
        if (isBlackListComponent(className)) {
            // noop
            return new NoOpActivity();
        }
        Activity activity = super.instantiateActivity(cl, className, intent);
        // The listener is re-read on each call, so a later setListener takes effect for subsequent
        // components.
        if (sListener != null) {
            sListener.onComponentCreate(className);
        }
        return activity;
    }

    @Override
    public ContentProvider instantiateProvider(
            ClassLoader cl,
            String className
    ) throws
            InstantiationException,
            IllegalAccessException,
            ClassNotFoundException {
        if (isBlackListComponent(className)) {
            return new NoOpProvider();
        }
        ContentProvider contentProvider = super.instantiateProvider(cl, className);
        if (sListener != null) {
            sListener.onComponentCreate(className);
        }
        return contentProvider;
    }

    @Override
    public BroadcastReceiver instantiateReceiver(
            ClassLoader cl,
            String className,
            Intent intent
    ) throws
            InstantiationException,
            IllegalAccessException,
            ClassNotFoundException {
        if (isBlackListComponent(className)) {
            return new NoOpReceiver();
        }
        BroadcastReceiver receiver = super.instantiateReceiver(cl, className, intent);
        if (sListener != null) {
            sListener.onComponentCreate(className);
        }
        return receiver;
    }

    @Override
    public Service instantiateService(
            ClassLoader cl,
            String className,
            Intent intent
    ) throws
            InstantiationException,
            IllegalAccessException,
            ClassNotFoundException {
        if (isBlackListComponent(className)) {
            return new NoOpService();
        }
        Service service = super.instantiateService(cl, className, intent);
        if (sListener != null) {
            sListener.onComponentCreate(className);
        }
        return service;
    }

    // Affects only components instantiated after the call; ones already created are not revisited.
    public static void setEnableWhiteListComponentCheck(boolean enable) {
        sEnableWhiteListComponentCheck = enable;
    }

    public static void setListener(Listener l) {
        sListener = l;
    }

    public interface Listener {
        void onComponentCreate(String className);
    }

    // check() validates an entry's configuration up front, and pass() tests one class name at
    // instantiation time.
    private interface Pass {
        void check();

        boolean pass(String className);
    }

    private static class PrefixPass implements Pass {
        private final String mPrefix;
        private final String mReason;

        public PrefixPass(String prefix, String reason) {
            mPrefix = prefix;
            mReason = reason;
        }

        @Override
        public void check() {
            // Comparing with the trimmed value catches leading or trailing whitespace, e.g. "
            // android" would never match a real class name through startsWith.
            if (!TextUtils.equals(mPrefix, mPrefix.trim())) {
                throw new RuntimeException("prefix has space: ->" + mPrefix + "<-");
            }
        }

        @Override
        public boolean pass(String className) {
            // A null className throws NullPointerException here.
            boolean pass = className.startsWith(mPrefix);
            if (pass) {
                Log.i("SkeletonFactory", "pass, reason:");
                Log.i("SkeletonFactory", "class name with prefix: " + mPrefix + " is");
                Log.i("SkeletonFactory", mReason);
            }
            return pass;
        }
    }

    private static class FullNamePass implements Pass{
        private final String mClassName;
        private final String mReason;

        public FullNamePass(String className, String reason) {
            mClassName = className;
            mReason = reason;
        }

        @Override
        public void check() {
            if (!TextUtils.equals(mClassName, mClassName.trim())) {
                throw new RuntimeException("class name has space: ->" + mClassName + "<-");
            }
            // Full names must resolve to a loadable class, so a renamed or removed target fails at
            // check() time rather than silently never matching.
            try {
                Class.forName(
                        mClassName,
                        false,
                        FullNamePass.class.getClassLoader()
                );
            }catch (Throwable e) {
                throw new RuntimeException("pass check failed", e);
            }
        }

        @Override
        public boolean pass(String className) {
            // Calling equals on the stored name keeps a null className from throwing; it simply
            // does not match.
            boolean pass = mClassName.equals(className);
            if (pass) {
                Log.i("SkeletonFactory", "pass, reason:");
                Log.i("SkeletonFactory", "class: " + mClassName + " is");
                Log.i("SkeletonFactory", mReason);
            }
            return pass;
        }
    }
}
