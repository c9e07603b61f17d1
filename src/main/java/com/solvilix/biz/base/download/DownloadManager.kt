/*
 * Declares the download manager type that the download helper holds.
 */
package com.solvilix.biz.base.download

class DownloadManager
