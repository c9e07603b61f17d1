/*
 * Coordinates start-up for the whole process: one shared instance holds an ordered list of
 * Initializer modules and runs them in list order. Each module gets init, then
 * initWhenPrivacyAccepted once the privacy notice is accepted, and last initWhenOAIDReady. That
 * final step waits for both privacy acceptance and the OAID, in either order, and fires at most
 * once. The static init prepares the runtime while the base context attaches, before any module
 * runs.
 */
package com.solvilix.biz.skeleton.boot;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.runtime.SkeletonUtils;

import com.solvilix.lib.hiddenapi.HiddenApiCompat;

import init.api.Initializer;

import privacy.PrivacyPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class BootLoader {
    
    private static final BootLoader INSTANCE = new BootLoader();
    
    private final List<Initializer> modules = new ArrayList<>();
    /**
     * Privacy acceptance and OAID arrival are tracked separately. Whichever is recorded last
     * triggers the OAID notification, and oaidNotified makes sure it is sent only once.
     */
    private final AtomicBoolean privacyAccepted = new AtomicBoolean(false);
    private final AtomicReference<String> oaid = new AtomicReference<>(null);
    private final AtomicBoolean oaidReady = new AtomicBoolean(false);
    private final AtomicBoolean oaidNotified = new AtomicBoolean(false);
    
    @SuppressLint("RestrictedApi")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static void init(Application app, Context base) {
        // These steps run in a fixed order; initDebuggable comes before BootGuard and before later
        // isDebuggable checks such as the one in shouldCheckComponents.
        SkeletonUtils.cleanUp(base);
        
        SkeletonUtils.configureRxSchedulers();
        
        SkeletonUtils.configureCoroutines();
        
        // The hidden API exemption is applied only from API 28, Android P, upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 豁免反射限制
            HiddenApiCompat.exempt(base);
        }
        
        SkeletonUtils.initDebuggable(base);
        
        BootGuard.init(base);
    }
    
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static BootLoader getInstance() {
        return INSTANCE;
    }
    
    private static void notifyOaidReady(Application app, String oaid) {
        for (Initializer m : INSTANCE.modules) {
            m.initWhenOAIDReady(app, oaid);
        }
    }
    
    private void tryNotifyOaid(Application app) {
        // Needs both flags. compareAndSet lets exactly one caller through even if privacy and OAID
        // are recorded at the same moment, and every later call does nothing.
        if (privacyAccepted.get() && this.oaidReady.get() &&
                oaidNotified.compareAndSet(false, true)) {
            // Read once it is known to be ready: onOaidReady sets the OAID before the ready flag.
            String oaid = this.oaid.get();
            // Modules get initWhenOAIDReady in list order on a new thread, so the calling thread
            // does not wait for them.
            Thread thread = new Thread(
                    () -> notifyOaidReady(app, oaid),      // Runnable
                    "OAID-Init-Callback"                   // 线程名
            );
            thread.start();
        }
    }

    @SuppressWarnings("unchecked")
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @Nullable
    public <T extends Initializer> T getModule(Class<T> moduleClass) {
        // Returns the first module that is an instance of the class, subclasses included, or null
        // if none is registered.
        for (Initializer module : modules) {
            if (moduleClass.isInstance(module)) {
                return (T) module;
            }
        }
        return null;
    }

    public BootLoader addModule(Initializer module) {
        // 检查是否已存在同类型的module
        Class<?> moduleClass = module.getClass();

        // The new module replaces the first entry whose class is the new module's class or a
        // subclass of it, and keeps that position. An entry of a superclass type is not replaced,
        // so in that case the new module is appended. Returns this for chaining.
        for (int i = 0; i < modules.size(); i++) {
            Initializer existingModule = modules.get(i);
            if (moduleClass.isInstance(existingModule)) {
                // 替换已存在的module
                modules.set(i, module);
                return this;
            }
        }

        // 如果不存在，则添加新module
        modules.add(module);
        return this;
    }

    
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void initWithPrivacyCheck(Application app) {
        // 检查隐私协议是否同意
        boolean hasAcceptedPrivacy = PrivacyPrefs.isPrivacyNotice(app);
        
        // 逐一初始化 SDK 模块
        for (Initializer m : INSTANCE.modules) {
            // init and initWhenPrivacyAccepted both run for one module before the next starts, so
            // a later module's init sees earlier modules fully initialized.
            m.init(app);
            if (hasAcceptedPrivacy) {
                m.initWhenPrivacyAccepted(app);
            }
        }
        
        if (hasAcceptedPrivacy) {
            privacyAccepted.set(true);
            // 尝试通知 OAID 就绪（如果 OAID 已经准备好）
            tryNotifyOaid(app);
        }
    }
    
    public void onOaidReady(Application app, String oaid) {
        this.oaid.set(oaid);
        this.oaidReady.set(true);
        // OAID 就绪后，异步尝试通知就绪：需保证隐私同意状态已完成
        tryNotifyOaid(app);
    }
    
    /**
     * Loads the modules up to and including last, as initWithPrivacyCheck does for all of them.
     */
    public void loadUntil(Application app, Initializer last) {
        // With modules [A, B, C] and last B, index 1 gives end 2, so A and B load. If last is
        // absent, indexOf gives -1, end becomes 0, and every module loads.
        int end = modules.indexOf(last) + 1;
        load(app, modules.subList(0, end == 0 ? modules.size() : end));
    }

    /**
     * Loads the modules after last, the ones loadUntil left.
     */
    public void loadRemaining(Application app, Initializer last) {
        // With [A, B, C] and last B this loads C. If last is absent, the range starts at 0 and
        // every module loads.
        load(app, modules.subList(modules.indexOf(last) + 1, modules.size()));
    }

    private void load(Application app, List<Initializer> part) {
        boolean hasAcceptedPrivacy = PrivacyPrefs.isPrivacyNotice(app);
        // Iterates a copy, because the sublist is a view and a module changing the list mid-loop
        // would otherwise break iteration.
        for (Initializer m : new ArrayList<>(part)) {
            m.init(app);
            if (hasAcceptedPrivacy) {
                m.initWhenPrivacyAccepted(app);
            }
        }
        if (hasAcceptedPrivacy) {
            privacyAccepted.set(true);
            tryNotifyOaid(app);
        }
    }

    /**
     * Debug builds check that the component factory's allow list still names classes that exist.
     */
    public boolean shouldCheckComponents() {
        return SkeletonUtils.isDebuggable();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void onPrivacyAccepted(Application app) {
        // Runs initWhenPrivacyAccepted for every module, without init and without checking whether
        // privacy was already accepted.
        for (Initializer m : INSTANCE.modules) {
            m.initWhenPrivacyAccepted(app);
        }
        privacyAccepted.set(true);
        // 隐私同意后，尝试通知 OAID 就绪（如果 OAID 已经准备好）
        tryNotifyOaid(app);
    }
    
}
