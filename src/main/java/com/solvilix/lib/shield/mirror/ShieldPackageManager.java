/*
 * Wraps another PackageManager and forwards nearly every call to it unchanged, so code given this
 * object gets the same answers as from the wrapped manager. The two bulk listing calls that take
 * no user argument, getInstalledPackages and getInstalledApplications, are answered locally with a
 * fresh empty list and never reach the wrapped manager. Those two calls, getServiceInfo and the
 * two-argument queryBroadcastReceivers also write a line through Logger under the "ShieldContext"
 * tag, prefixed by the tag given at construction. The wrapped manager and that tag are the only
 * state, and both are fixed once the constructor returns.
 */
package com.solvilix.lib.shield.mirror;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstrumentationInfo;
import android.content.pm.KeySet;
import android.content.pm.ModuleInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.UserHandle;
import android.content.IntentSender;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.InstantAppInfo;
import android.content.pm.IntentFilterVerificationInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.os.Handler;
import android.os.storage.VolumeInfo;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * As a concrete subclass of the abstract PackageManager it must override every abstract method.
 * Each override below either forwards to mBase or, for the two bulk listings, answers by itself.
 */
public class ShieldPackageManager extends PackageManager {
    /**
     * Put at the start of every logged message and used nowhere else. For example, mTag "ads"
     * makes each line begin with "ads ".
     */
    private String mTag;
    /**
     * Target of every forwarded call, with no null check anywhere. A null base makes the first
     * forwarded call throw NullPointerException, while the two empty-list methods still return
     * normally.
     */
    private PackageManager mBase;

    /**
     * Stores both arguments as given, with no validation. The wrapper holds a live reference to
     * base, so whatever base answers later is what callers see.
     */
    public ShieldPackageManager(String tag, PackageManager base) {
        this.mTag = tag;
        this.mBase = base;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) throws NameNotFoundException {
        // A single named lookup still succeeds for any package mBase knows, even though
        // getInstalledPackages hides the full list. NameNotFoundException from mBase reaches the
        // caller unchanged.
        return this.mBase.getPackageInfo(packageName, flags);
    }

    @Override
    public PackageInfo getPackageInfo(VersionedPackage versionedPackage, int flags) throws NameNotFoundException {
        // The VersionedPackage overload goes through the same way, and flags are never altered:
        // flags 0 reaches mBase as 0.
        return this.mBase.getPackageInfo(versionedPackage, flags);
    }

    @Override
    public PackageInfo getPackageInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        // The per-user variant is not filtered either, and userId is passed exactly as received.
        return this.mBase.getPackageInfoAsUser(packageName, flags, userId);
    }

    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        // Name arrays go in and come back from mBase with no copying or checks done here.
        return this.mBase.currentToCanonicalPackageNames(names);
    }

    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        return this.mBase.canonicalToCurrentPackageNames(names);
    }

    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        // Returns mBase's Intent as is, which is null when mBase has no launch activity for the
        // package. The wrapper adds no fallback.
        return this.mBase.getLaunchIntentForPackage(packageName);
    }

    @Override
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        // Same pass-through as getLaunchIntentForPackage, including a null result when mBase
        // returns null.
        return this.mBase.getLeanbackLaunchIntentForPackage(packageName);
    }

    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        // Group ids come straight from mBase, and an unknown name throws NameNotFoundException
        // from there.
        return this.mBase.getPackageGids(packageName);
    }

    @Override
    public int[] getPackageGids(String packageName, int flags) throws NameNotFoundException {
        return this.mBase.getPackageGids(packageName, flags);
    }

    @Override
    public int getPackageUid(String packageName, int flags) throws NameNotFoundException {
        // The uid for a named package is mBase's answer, so it is not hidden even though the bulk
        // listing is.
        return this.mBase.getPackageUid(packageName, flags);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int userId) throws NameNotFoundException {
        // Both AsUser uid overloads forward userId and, in the three-argument form, flags in the
        // same order they arrive.
        return this.mBase.getPackageUidAsUser(packageName, userId);
    }

    @Override
    public int getPackageUidAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        return this.mBase.getPackageUidAsUser(packageName, flags, userId);
    }

    @Override
    public PermissionInfo getPermissionInfo(String permName, int flags) throws NameNotFoundException {
        // Permission metadata lookups pass straight through, with any NameNotFoundException raised
        // by mBase.
        return this.mBase.getPermissionInfo(permName, flags);
    }

    @Override
    public List<PermissionInfo> queryPermissionsByGroup(String group, int flags) throws NameNotFoundException {
        // The group query returns mBase's list object itself. This wrapper neither copies nor
        // filters it.
        return this.mBase.queryPermissionsByGroup(group, flags);
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws NameNotFoundException {
        return this.mBase.getPermissionGroupInfo(name, flags);
    }

    @Override
    public List<PermissionGroupInfo> getAllPermissionGroups(int flags) {
        // All permission groups are listed by mBase without any filtering, unlike the two emptied
        // package listings.
        return this.mBase.getAllPermissionGroups(flags);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) throws NameNotFoundException {
        // A known package name still yields its ApplicationInfo here; only the unnamed bulk
        // listing is emptied.
        return this.mBase.getApplicationInfo(packageName, flags);
    }

    @Override
    public ApplicationInfo getApplicationInfoAsUser(String packageName, int flags, int userId) throws NameNotFoundException {
        // Per-user application info also passes through unchanged, with userId forwarded as given.
        return this.mBase.getApplicationInfoAsUser(packageName, flags, userId);
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException {
        // Activity and receiver info for a named component come from mBase and may throw
        // NameNotFoundException from there.
        return this.mBase.getActivityInfo(component, flags);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) throws NameNotFoundException {
        return this.mBase.getReceiverInfo(component, flags);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags) throws NameNotFoundException {
        // Logging happens before delegating, so the call is recorded even when mBase then throws.
        // For example, mTag "ads", a component whose toString is C and flags 0 give "ads
        // getServiceInfo(C,0)"; a null component prints as "null".
        Logger.log("ShieldContext", mTag + " getServiceInfo(" + component + "," + flags + ")");
        return this.mBase.getServiceInfo(component, flags);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException {
        // Provider info is forwarded without the log line that getServiceInfo writes.
        return this.mBase.getProviderInfo(component, flags);
    }

    // Hides the list of installed packages from the caller
    @Override
    public List<PackageInfo> getInstalledPackages(int flags) {
        // Only flags reaches the log and it has no effect on the result: with mTag "ads", flags 0
        // logs "ads getInstalledPackages(0)" and still returns an empty list.
        Logger.log("ShieldContext", mTag + " getInstalledPackages(" + flags + ")");
        // A new mutable ArrayList on every call, so a caller that adds to it does not affect later
        // calls. mBase is never consulted, whatever flags are passed.
        return new ArrayList<>();
    }

    @Override
    public List<PackageInfo> getPackagesHoldingPermissions(String[] permissions, int flags) {
        // Not filtered: mBase's real matches for the given permissions are returned, so this list
        // can name installed packages.
        return this.mBase.getPackagesHoldingPermissions(permissions, flags);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int flags, int userId) {
        // The per-user listing is forwarded and returns mBase's full result, unlike the no-user
        // getInstalledPackages above.
        return this.mBase.getInstalledPackagesAsUser(flags, userId);
    }

    @Override
    public int checkPermission(String permName, String pkgName) {
        // The result code comes from mBase unchanged, for example PERMISSION_GRANTED or
        // PERMISSION_DENIED.
        return this.mBase.checkPermission(permName, pkgName);
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String permName, String pkgName) {
        // The policy-revocation check for a permission and package pair is answered by mBase.
        return this.mBase.isPermissionRevokedByPolicy(permName, pkgName);
    }

    @Override
    public String getPermissionControllerPackageName() {
        return this.mBase.getPermissionControllerPackageName();
    }

    @Override
    public boolean addPermission(PermissionInfo info) {
        // Permission additions, synchronous or async, are applied by mBase. The wrapper keeps no
        // record of what was added.
        return this.mBase.addPermission(info);
    }

    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        return this.mBase.addPermissionAsync(info);
    }

    @Override
    public void removePermission(String permName) {
        // Removal is forwarded by name, and nothing here tracks which permissions this wrapper
        // added.
        this.mBase.removePermission(permName);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // The rationale decision comes from mBase for the given permission string.
        return this.mBase.shouldShowRequestPermissionRationale(permission);
    }

    @Override
    public Intent buildRequestPermissionsIntent(String[] permissions) {
        // The permission-request Intent is built by mBase from the same array reference the caller
        // passed.
        return this.mBase.buildRequestPermissionsIntent(permissions);
    }

    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        // The signature comparison result is mBase's code, whether compared by package names or by
        // uids.
        return this.mBase.checkSignatures(pkg1, pkg2);
    }

    @Override
    public int checkSignatures(int uid1, int uid2) {
        return this.mBase.checkSignatures(uid1, uid2);
    }

    @Override
    public String[] getPackagesForUid(int uid) {
        // Package names sharing a uid come back from mBase unfiltered, so they can name installed
        // packages.
        return this.mBase.getPackagesForUid(uid);
    }

    @Override
    public String getNameForUid(int uid) {
        return this.mBase.getNameForUid(uid);
    }

    @Override
    public String[] getNamesForUids(int[] uids) {
        // The uid array is forwarded as is, and the returned names array is mBase's.
        return this.mBase.getNamesForUids(uids);
    }

    @Override
    public int getUidForSharedUser(String sharedUserName) throws NameNotFoundException {
        // A shared-user name resolves through mBase, which throws NameNotFoundException when it
        // has no match.
        return this.mBase.getUidForSharedUser(sharedUserName);
    }

    // Hides the list of installed applications from the caller
    @Override
    public List<ApplicationInfo> getInstalledApplications(int flags) {
        // Same logging pattern as getInstalledPackages: with mTag "ads" and flags 128 the text is
        // "ads getInstalledApplications(128)".
        Logger.log("ShieldContext", mTag + " getInstalledApplications(" + flags + ")");
        // A fresh empty ArrayList on each call. mBase is not queried, so no flag value can add
        // entries to it.
        return new ArrayList<>();
    }

    @Override
    public boolean isInstantApp() {
        // Both instant-app checks forward to mBase, with or without a package name.
        return this.mBase.isInstantApp();
    }

    @Override
    public boolean isInstantApp(String packageName) {
        return this.mBase.isInstantApp(packageName);
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return this.mBase.getInstantAppCookieMaxBytes();
    }

    @Override
    public byte[] getInstantAppCookie() {
        // The cookie byte array returned by mBase is handed back directly; no copy is made here.
        return this.mBase.getInstantAppCookie();
    }

    @Override
    public void clearInstantAppCookie() {
        this.mBase.clearInstantAppCookie();
    }

    @Override
    public void updateInstantAppCookie(byte[] cookie) {
        // The caller's array reference is passed on unchanged, so any change to it after the call
        // is outside this wrapper's control.
        this.mBase.updateInstantAppCookie(cookie);
    }

    @Override
    public String[] getSystemSharedLibraryNames() {
        // System shared library names come from mBase in full.
        return this.mBase.getSystemSharedLibraryNames();
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int flags) {
        return this.mBase.getSharedLibraries(flags);
    }

    @Override
    public ChangedPackages getChangedPackages(int sequenceNumber) {
        // sequenceNumber is passed through, and this wrapper keeps no sequence state of its own.
        return this.mBase.getChangedPackages(sequenceNumber);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return this.mBase.getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return this.mBase.getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        // Feature queries of every form are answered by mBase, with or without a version number.
        return this.mBase.getSystemAvailableFeatures();
    }

    @Override
    public boolean hasSystemFeature(String name) {
        return this.mBase.hasSystemFeature(name);
    }

    @Override
    public boolean hasSystemFeature(String name, int version) {
        return this.mBase.hasSystemFeature(name, version);
    }

    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        // Intent resolution passes through, so the returned ResolveInfo can name other installed
        // apps.
        return this.mBase.resolveActivity(intent, flags);
    }

    @Override
    public ResolveInfo resolveActivityAsUser(Intent intent, int flags, int userId) {
        return this.mBase.resolveActivityAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        // Activity queries return mBase's full result list, with no filtering of the entries.
        return this.mBase.queryIntentActivities(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
        return this.mBase.queryIntentActivitiesAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) {
        // The specifics array and caller component go to mBase in the same argument order.
        return this.mBase.queryIntentActivityOptions(caller, specifics, intent, flags);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags) {
        Logger.log("ShieldContext", mTag+" queryBroadcastReceivers: "+intent+" "+flags);
        return this.mBase.queryBroadcastReceivers(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent intent, int flags, UserHandle userHandle) {
        // The user-scoped overloads skip the log line that the two-argument form writes.
        return this.mBase.queryBroadcastReceiversAsUser(intent, flags, userHandle);
    }

    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent intent, int flags, int userId) {
        return this.mBase.queryBroadcastReceiversAsUser(intent, flags, userId);
    }

    @Override
    @Deprecated
    public List<ResolveInfo> queryBroadcastReceivers(Intent intent, int flags, int userId) {
        // Declared deprecated to match the overridden method, it forwards to the same overload on
        // mBase without logging.
        return this.mBase.queryBroadcastReceivers(intent, flags, userId);
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        // Service resolution is not logged, unlike getServiceInfo.
        return this.mBase.resolveService(intent, flags);
    }

    @Override
    public ResolveInfo resolveServiceAsUser(Intent intent, int flags, int userId) {
        return this.mBase.resolveServiceAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, int flags) {
        // Service queries, with or without a userId, return mBase's list unfiltered.
        return this.mBase.queryIntentServices(intent, flags);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(Intent intent, int flags, int userId) {
        return this.mBase.queryIntentServicesAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent intent, int flags, int userId) {
        return this.mBase.queryIntentContentProvidersAsUser(intent, flags, userId);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProviders(Intent intent, int flags) {
        // Content provider intent queries go to mBase with flags unchanged.
        return this.mBase.queryIntentContentProviders(intent, flags);
    }

    @Override
    public ProviderInfo resolveContentProvider(String authority, int flags) {
        // An authority string resolves through mBase, which returns its ProviderInfo or null.
        return this.mBase.resolveContentProvider(authority, flags);
    }

    @Override
    public ProviderInfo resolveContentProviderAsUser(String authority, int flags, int userId) {
        return this.mBase.resolveContentProviderAsUser(authority, flags, userId);
    }

    @Override
    public List<ProviderInfo> queryContentProviders(String processName, int uid, int flags) {
        // processName, uid and flags reach mBase in the same order.
        return this.mBase.queryContentProviders(processName, uid, flags);
    }

    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws NameNotFoundException {
        // Instrumentation info may throw NameNotFoundException from mBase.
        return this.mBase.getInstrumentationInfo(className, flags);
    }

    @Override
    public List<InstrumentationInfo> queryInstrumentation(String targetPackage, int flags) {
        return this.mBase.queryInstrumentation(targetPackage, flags);
    }

    @Override
    public Drawable getDrawable(String packageName, int resid, ApplicationInfo appInfo) {
        // Resource drawables are loaded by mBase from the given package, resid and appInfo.
        return this.mBase.getDrawable(packageName, resid, appInfo);
    }

    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        // Icons, banners and logos for a named activity or package are all loaded by mBase, so
        // this visual data is not hidden.
        return this.mBase.getActivityIcon(activityName);
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        return this.mBase.getActivityIcon(intent);
    }

    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        return this.mBase.getActivityBanner(activityName);
    }

    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        return this.mBase.getActivityBanner(intent);
    }

    @Override
    public Drawable getDefaultActivityIcon() {
        return this.mBase.getDefaultActivityIcon();
    }

    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        // The ApplicationInfo overloads pass the caller's info object straight to mBase.
        return this.mBase.getApplicationIcon(info);
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        return this.mBase.getApplicationIcon(packageName);
    }

    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        return this.mBase.getApplicationBanner(info);
    }

    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        return this.mBase.getApplicationBanner(packageName);
    }

    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        return this.mBase.getActivityLogo(activityName);
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        return this.mBase.getActivityLogo(intent);
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        return this.mBase.getApplicationLogo(info);
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        return this.mBase.getApplicationLogo(packageName);
    }

    @Override
    public Drawable getUserBadgedIcon(Drawable icon, UserHandle user) {
        // User badging is done by mBase, with the density and location values forwarded as given.
        return this.mBase.getUserBadgedIcon(icon, user);
    }

    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation, int badgeDensity) {
        return this.mBase.getUserBadgedDrawableForDensity(drawable, user, badgeLocation, badgeDensity);
    }

    @Override
    public Drawable getUserBadgeForDensity(UserHandle user, int density) {
        return this.mBase.getUserBadgeForDensity(user, density);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(UserHandle user, int density) {
        return this.mBase.getUserBadgeForDensityNoBackground(user, density);
    }

    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        // The badged label is mBase's CharSequence for the given label and user.
        return this.mBase.getUserBadgedLabel(label, user);
    }

    @Override
    public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
        // Text and XML resources are read through mBase for the given package and resource id.
        return this.mBase.getText(packageName, resid, appInfo);
    }

    @Override
    public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
        return this.mBase.getXml(packageName, resid, appInfo);
    }

    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        // The application label comes from mBase for whatever ApplicationInfo the caller passes.
        return this.mBase.getApplicationLabel(info);
    }

    @Override
    public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException {
        // Resources objects are returned by mBase, and an unknown name throws
        // NameNotFoundException from there.
        return this.mBase.getResourcesForActivity(activityName);
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
        return this.mBase.getResourcesForApplication(app);
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName) throws NameNotFoundException {
        return this.mBase.getResourcesForApplication(appPackageName);
    }

    @Override
    public Resources getResourcesForApplicationAsUser(String appPackageName, int userId) throws NameNotFoundException {
        return this.mBase.getResourcesForApplicationAsUser(appPackageName, userId);
    }

    @Override
    public PackageInfo getPackageArchiveInfo(String archiveFilePath, int flags) {
        // The archive path is not checked here; mBase reads it and returns its PackageInfo or
        // null.
        return this.mBase.getPackageArchiveInfo(archiveFilePath, flags);
    }

    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        // Verification results and timeout extensions are forwarded with the id and codes
        // unchanged.
        this.mBase.verifyPendingInstall(id, verificationCode);
    }

    @Override
    public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
        this.mBase.extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
    }

    @Override
    public List<IntentFilter> getAllIntentFilters(String packageName) {
        // The intent filters declared by a named package come from mBase.
        return this.mBase.getAllIntentFilters(packageName);
    }

    @Override
    public void setInstallerPackageName(String targetPackage, String installerPackageName) {
        // The installer name is written and read through mBase, and the wrapper stores neither
        // value.
        this.mBase.setInstallerPackageName(targetPackage, installerPackageName);
    }

    @Override
    public String getInstallerPackageName(String packageName) {
        return this.mBase.getInstallerPackageName(packageName);
    }

    @Override
    public void getPackageSizeInfoAsUser(String packageName, int userHandle, IPackageStatsObserver observer) {
        // The stats observer goes to mBase unchanged, so any result it gets does not pass through
        // this wrapper.
        this.mBase.getPackageSizeInfoAsUser(packageName, userHandle, observer);
    }

    @Override
    public void getPackageSizeInfo(String packageName, IPackageStatsObserver observer) {
        this.mBase.getPackageSizeInfo(packageName, observer);
    }

    @Override
    public void addPackageToPreferred(String packageName) {
        // Preferred-package edits are applied by mBase.
        this.mBase.addPackageToPreferred(packageName);
    }

    @Override
    public void removePackageFromPreferred(String packageName) {
        this.mBase.removePackageFromPreferred(packageName);
    }

    @Override
    public List<PackageInfo> getPreferredPackages(int flags) {
        // Preferred packages are listed by mBase without the emptying applied to
        // getInstalledPackages.
        return this.mBase.getPreferredPackages(flags);
    }

    @Override
    public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
        // The filter, match value, component set and activity are forwarded in order.
        this.mBase.addPreferredActivity(filter, match, set, activity);
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        this.mBase.clearPackagePreferredActivities(packageName);
    }

    @Override
    public int getPreferredActivities(List<IntentFilter> outFilters, List<ComponentName> outActivities, String packageName) {
        // mBase fills outFilters and outActivities in place, so the caller's lists receive the
        // entries, and the returned count is mBase's.
        return this.mBase.getPreferredActivities(outFilters, outActivities, packageName);
    }

    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> outActivities) {
        // outActivities is filled by mBase, and the returned default component is mBase's.
        return this.mBase.getHomeActivities(outActivities);
    }

    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
        // State changes go to mBase immediately. No enabled state is cached here, so
        // getComponentEnabledSetting always reads back from mBase.
        this.mBase.setComponentEnabledSetting(componentName, newState, flags);
    }

    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        return this.mBase.getComponentEnabledSetting(componentName);
    }

    @Override
    public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        // Application enabled state is set and read through mBase in the same way as component
        // state.
        this.mBase.setApplicationEnabledSetting(packageName, newState, flags);
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        return this.mBase.getApplicationEnabledSetting(packageName);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int userId) {
        // Only the userId is forwarded; nothing is flushed inside this wrapper.
        this.mBase.flushPackageRestrictionsAsUser(userId);
    }

    @Override
    public boolean isSafeMode() {
        // The safe-mode flag is mBase's answer.
        return this.mBase.isSafeMode();
    }

    @Override
    public void setApplicationCategoryHint(String packageName, int categoryHint) {
        this.mBase.setApplicationCategoryHint(packageName, categoryHint);
    }

    @Override
    public PackageInstaller getPackageInstaller() {
        // Returns mBase's PackageInstaller itself, not a wrapper, so session calls made on it skip
        // this class and its logging.
        return this.mBase.getPackageInstaller();
    }

    @Override
    public boolean canRequestPackageInstalls() {
        // The install-permission check is answered by mBase.
        return this.mBase.canRequestPackageInstalls();
    }

    @Override
    public KeySet getKeySetByAlias(String packageName, String alias) {
        // Key sets are fetched by mBase, and the signed-by checks compare against whatever KeySet
        // the caller passes.
        return this.mBase.getKeySetByAlias(packageName, alias);
    }

    @Override
    public KeySet getSigningKeySet(String packageName) {
        return this.mBase.getSigningKeySet(packageName);
    }

    @Override
    public boolean isSignedBy(String packageName, KeySet ks) {
        return this.mBase.isSignedBy(packageName, ks);
    }

    @Override
    public boolean isSignedByExactly(String packageName, KeySet ks) {
        return this.mBase.isSignedByExactly(packageName, ks);
    }

    @Override
    public boolean isPackageSuspended() {
        // Suspension state and extras come from mBase for the calling package or for a named
        // package and user.
        return this.mBase.isPackageSuspended();
    }

    @Override
    public Bundle getSuspendedPackageAppExtras() {
        return this.mBase.getSuspendedPackageAppExtras();
    }

    @Override
    public boolean isPackageSuspendedForUser(String packageName, int userId) {
        return this.mBase.isPackageSuspendedForUser(packageName, userId);
    }

    @Override
    public boolean isUpgrade() {
        // The upgrade flag is mBase's.
        return this.mBase.isUpgrade();
    }

    @Override
    public Drawable loadItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) {
        // Item icons, badged or unbadged, are loaded by mBase from the given item and application
        // info.
        return this.mBase.loadItemIcon(itemInfo, appInfo);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(PackageItemInfo itemInfo, ApplicationInfo appInfo) {
        return this.mBase.loadUnbadgedItemIcon(itemInfo, appInfo);
    }

    @Override
    public boolean isPackageAvailable(String packageName) {
        // Answers for a single named package come from mBase unfiltered.
        return this.mBase.isPackageAvailable(packageName);
    }

    @Override
    public boolean hasSigningCertificate(String packageName, byte[] certificate, int type) {
        // The certificate bytes and type go to mBase unchanged.
        return this.mBase.hasSigningCertificate(packageName, certificate, type);
    }

    @Override
    public String getSystemTextClassifierPackageName() {
        return this.mBase.getSystemTextClassifierPackageName();
    }

    @Override
    public boolean isPackageStateProtected(String packageName, int userId) {
        // The protection check forwards the package name and userId as given.
        return this.mBase.isPackageStateProtected(packageName, userId);
    }

    @Override
    public boolean addWhitelistedRestrictedPermission(String packageName, String permission, int whitelistFlags) {
        // Whitelist changes and queries for restricted permissions are all handled by mBase, with
        // the flag values unchanged.
        return this.mBase.addWhitelistedRestrictedPermission(packageName, permission, whitelistFlags);
    }

    @Override
    public Set<String> getWhitelistedRestrictedPermissions(String packageName, int whitelistFlag) {
        return this.mBase.getWhitelistedRestrictedPermissions(packageName, whitelistFlag);
    }

    @Override
    public boolean removeWhitelistedRestrictedPermission(String packageName, String permission, int whitelistFlags) {
        return this.mBase.removeWhitelistedRestrictedPermission(packageName, permission, whitelistFlags);
    }

    @Override
    public List<ModuleInfo> getInstalledModules(int flags) {
        // The installed-module listing is not emptied; mBase's full list is returned.
        return this.mBase.getInstalledModules(flags);
    }

    @Override
    public ModuleInfo getModuleInfo(String packageName, int flags) throws NameNotFoundException {
        // Module info for a named package may throw NameNotFoundException from mBase.
        return this.mBase.getModuleInfo(packageName, flags);
    }

    @Override
    public boolean getSyntheticAppDetailsActivityEnabled(String packageName) {
        // The synthetic app-details setting is read from mBase.
        return this.mBase.getSyntheticAppDetailsActivityEnabled(packageName);
    }

    @Override
    public boolean isPackageSuspended(String packageName) throws NameNotFoundException {
        // This overload can throw NameNotFoundException from mBase, unlike the no-argument
        // isPackageSuspended.
        return this.mBase.isPackageSuspended(packageName);
    }

    @Override
    public boolean isDeviceUpgrading() {
        // The device-upgrade flag is mBase's answer.
        return this.mBase.isDeviceUpgrading();
    }

    /**
     * From here on each override is a one-line forward: a0, a1 and the rest go to mBase's
     * same-named method in the same order, with no logging.
     */
    @Override public Intent getCarLaunchIntentForPackage(String a0) { return mBase.getCarLaunchIntentForPackage(a0); }
    @Override public boolean arePermissionsIndividuallyControlled() { return mBase.arePermissionsIndividuallyControlled(); }
    @Override public boolean isWirelessConsentModeEnabled() { return mBase.isWirelessConsentModeEnabled(); }
    /**
     * The UserHandle is forwarded unchanged, and nothing is checked here before the grant or
     * revoke.
     */
    @Override public void grantRuntimePermission(String a0, String a1, UserHandle a2) { mBase.grantRuntimePermission(a0, a1, a2); }
    @Override public void revokeRuntimePermission(String a0, String a1, UserHandle a2) { mBase.revokeRuntimePermission(a0, a1, a2); }
    @Override public int getPermissionFlags(String a0, String a1, UserHandle a2) { return mBase.getPermissionFlags(a0, a1, a2); }
    /**
     * a2 and a3 reach mBase in the same positions, so their order must match the overridden
     * declaration.
     */
    @Override public void updatePermissionFlags(String a0, String a1, int a2, int a3, UserHandle a4) { mBase.updatePermissionFlags(a0, a1, a2, a3, a4); }
    /**
     * Per-user application listing goes through to mBase and is not emptied like
     * getInstalledApplications.
     */
    @Override public List<ApplicationInfo> getInstalledApplicationsAsUser(int a0, int a1) { return mBase.getInstalledApplicationsAsUser(a0, a1); }
    /**
     * Instant apps are listed by mBase in full.
     */
    @Override public List<InstantAppInfo> getInstantApps() { return mBase.getInstantApps(); }
    @Override public Drawable getInstantAppIcon(String a0) { return mBase.getInstantAppIcon(a0); }
    @Override public int getInstantAppCookieMaxSize() { return mBase.getInstantAppCookieMaxSize(); }
    /**
     * The cookie array reference is forwarded, and mBase's boolean result is returned.
     */
    @Override public boolean setInstantAppCookie(byte[] a0) { return mBase.setInstantAppCookie(a0); }
    @Override public List<SharedLibraryInfo> getSharedLibrariesAsUser(int a0, int a1) { return mBase.getSharedLibrariesAsUser(a0, a1); }
    /**
     * All three installExistingPackage forms let NameNotFoundException from mBase reach the
     * caller.
     */
    @Override public int installExistingPackage(String a0) throws NameNotFoundException { return mBase.installExistingPackage(a0); }
    @Override public int installExistingPackage(String a0, int a1) throws NameNotFoundException { return mBase.installExistingPackage(a0, a1); }
    @Override public int installExistingPackageAsUser(String a0, int a1) throws NameNotFoundException { return mBase.installExistingPackageAsUser(a0, a1); }
    /**
     * The verification id, code and host list go to mBase in order.
     */
    @Override public void verifyIntentFilter(int a0, int a1, List<String> a2) { mBase.verifyIntentFilter(a0, a1, a2); }
    @Override public int getIntentVerificationStatusAsUser(String a0, int a1) { return mBase.getIntentVerificationStatusAsUser(a0, a1); }
    @Override public boolean updateIntentVerificationStatusAsUser(String a0, int a1, int a2) { return mBase.updateIntentVerificationStatusAsUser(a0, a1, a2); }
    @Override public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String a0) { return mBase.getIntentFilterVerifications(a0); }
    /**
     * The default browser is read and set through mBase per user id.
     */
    @Override public String getDefaultBrowserPackageNameAsUser(int a0) { return mBase.getDefaultBrowserPackageNameAsUser(a0); }
    @Override public boolean setDefaultBrowserPackageNameAsUser(String a0, int a1) { return mBase.setDefaultBrowserPackageNameAsUser(a0, a1); }
    @Override public void setUpdateAvailable(String a0, boolean a1) { mBase.setUpdateAvailable(a0, a1); }
    /**
     * The delete observer goes to mBase as is, so completion reports reach the caller's observer
     * without passing through this wrapper.
     */
    @Override public void deletePackage(String a0, IPackageDeleteObserver a1, int a2) { mBase.deletePackage(a0, a1, a2); }
    @Override public void deletePackageAsUser(String a0, IPackageDeleteObserver a1, int a2, int a3) { mBase.deletePackageAsUser(a0, a1, a2, a3); }
    /**
     * Data and cache clearing are done by mBase, and its observer is the caller's own.
     */
    @Override public void clearApplicationUserData(String a0, IPackageDataObserver a1) { mBase.clearApplicationUserData(a0, a1); }
    @Override public void deleteApplicationCacheFiles(String a0, IPackageDataObserver a1) { mBase.deleteApplicationCacheFiles(a0, a1); }
    @Override public void deleteApplicationCacheFilesAsUser(String a0, int a1, IPackageDataObserver a2) { mBase.deleteApplicationCacheFilesAsUser(a0, a1, a2); }
    /**
     * Storage freeing forwards the volume string, byte count and notifier unchanged.
     */
    @Override public void freeStorageAndNotify(String a0, long a1, IPackageDataObserver a2) { mBase.freeStorageAndNotify(a0, a1, a2); }
    @Override public void freeStorage(String a0, long a1, IntentSender a2) { mBase.freeStorage(a0, a1, a2); }
    /**
     * Replacement of a preferred activity takes the same arguments as addPreferredActivity.
     */
    @Override public void replacePreferredActivity(IntentFilter a0, int a1, ComponentName[] a2, ComponentName a3) { mBase.replacePreferredActivity(a0, a1, a2, a3); }
    /**
     * The hidden setting is set and read through mBase for the given user.
     */
    @Override public boolean setApplicationHiddenSettingAsUser(String a0, boolean a1, UserHandle a2) { return mBase.setApplicationHiddenSettingAsUser(a0, a1, a2); }
    @Override public boolean getApplicationHiddenSettingAsUser(String a0, UserHandle a1) { return mBase.getApplicationHiddenSettingAsUser(a0, a1); }
    /**
     * The same listener object reaches mBase for both add and remove, so mBase does the matching;
     * this wrapper keeps no listener list.
     */
    @Override public void addOnPermissionsChangeListener(OnPermissionsChangedListener a0) { mBase.addOnPermissionsChangeListener(a0); }
    @Override public void removeOnPermissionsChangeListener(OnPermissionsChangedListener a0) { mBase.removeOnPermissionsChangeListener(a0); }
    /**
     * The move status is mBase's value for the given id.
     */
    @Override public int getMoveStatus(int a0) { return mBase.getMoveStatus(a0); }
    /**
     * The callback and Handler go to mBase unchanged, and unregister passes the same callback
     * object.
     */
    @Override public void registerMoveCallback(MoveCallback a0, Handler a1) { mBase.registerMoveCallback(a0, a1); }
    @Override public void unregisterMoveCallback(MoveCallback a0) { mBase.unregisterMoveCallback(a0); }
    /**
     * Package and primary-storage moves return mBase's int unchanged.
     */
    @Override public int movePackage(String a0, VolumeInfo a1) { return mBase.movePackage(a0, a1); }
    /**
     * Volume queries for a package or for primary storage return mBase's objects.
     */
    @Override public VolumeInfo getPackageCurrentVolume(ApplicationInfo a0) { return mBase.getPackageCurrentVolume(a0); }
    @Override public List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo a0) { return mBase.getPackageCandidateVolumes(a0); }
    @Override public int movePrimaryStorage(VolumeInfo a0) { return mBase.movePrimaryStorage(a0); }
    @Override public VolumeInfo getPrimaryStorageCurrentVolume() { return mBase.getPrimaryStorageCurrentVolume(); }
    @Override public List<VolumeInfo> getPrimaryStorageCandidateVolumes() { return mBase.getPrimaryStorageCandidateVolumes(); }
    /**
     * The verifier identity is mBase's.
     */
    @Override public VerifierDeviceIdentity getVerifierDeviceIdentity() { return mBase.getVerifierDeviceIdentity(); }
    /**
     * Cross-profile filters are added or cleared by mBase for the given user ids.
     */
    @Override public void addCrossProfileIntentFilter(IntentFilter a0, int a1, int a2, int a3) { mBase.addCrossProfileIntentFilter(a0, a1, a2, a3); }
    @Override public void clearCrossProfileIntentFilters(int a0) { mBase.clearCrossProfileIntentFilters(a0); }
    /**
     * The install reason for a package and user comes from mBase.
     */
    @Override public int getInstallReason(String a0, UserHandle a1) { return mBase.getInstallReason(a0, a1); }
    /**
     * Instant-app resolver and installer components come from mBase.
     */
    @Override public ComponentName getInstantAppResolverSettingsComponent() { return mBase.getInstantAppResolverSettingsComponent(); }
    @Override public ComponentName getInstantAppInstallerComponent() { return mBase.getInstantAppInstallerComponent(); }
    @Override public String getInstantAppAndroidId(String a0, UserHandle a1) { return mBase.getInstantAppAndroidId(a0, a1); }
    /**
     * The dex module path and callback are handed to mBase unchanged.
     */
    @Override public void registerDexModule(String a0, DexModuleRegisterCallback a1) { mBase.registerDexModule(a0, a1); }
}
