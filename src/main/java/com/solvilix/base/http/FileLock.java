/*
 * Static helpers that make temp-file names and rename files, each serialized on the class lock.
 */
package com.solvilix.base.http;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件操作锁
 */
public class FileLock{
	
	/**
	 * 计数器
	 */
	private static AtomicInteger mSequenceGenerator=new AtomicInteger();
	
	/**
	 * 获取临时文件名
	 */
	public static synchronized String getTmpFileName(){
		// Millisecond time plus a process-wide counter, so two names made in the same millisecond
		// still differ, e.g. "T_1.tmp" then "T_2.tmp".
		return System.currentTimeMillis() + "_" + mSequenceGenerator.incrementAndGet() + ".tmp";
	}
	
	/**
	 * 重命名文件
	 */
	public static synchronized boolean rename(File src, File dst){
		// Returns File.renameTo's result; false means the file was not renamed.
		return src.renameTo(dst);
	}
}
