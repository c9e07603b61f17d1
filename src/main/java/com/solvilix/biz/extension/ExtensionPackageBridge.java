package com.solvilix.biz.extension;

/**
 * The object ExtensionPackageListener lays on the page as onNewExtensionPackageAvailableListener.
 * No file names a method the page calls on it, so it offers none.
 */
public class ExtensionPackageBridge {
}
