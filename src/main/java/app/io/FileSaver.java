/*
 * Copies an input stream into a temporary file in the target directory and then renames it to the
 * requested name. The copy moves 8192 bytes per step, passes a running count to the optional
 * progress callback and polls the optional cancel check after each step. The method returns the
 * final File on success and null on cancellation or any exception, and it closes both streams in
 * every case.
 */
package app.io;

import com.tencent.mars.xlog.Log;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import rx.functions.Func0;
import rx.functions.Action1;

public class FileSaver {

    public static File saveStream(String path,
                                  String name,
                                  InputStream in,
                                  Action1<Long> progressCallback,
                                  Func0<Boolean> cancelCheck) {
        // 声明输入输出流
        BufferedSource source = null;
        BufferedSink os = null;

        // 这里使用临时文件
        File file = new File(path, name);
        File tempFile = new File(path, TempFiles.newTempFileName());

        // 存储绝对路径
        String absolutePath = file.getAbsolutePath();

        // 输出保存流的文件路径
        logInfo("saveFileSteam path: " + absolutePath + " " + tempFile.getAbsolutePath());

        try {
            source = Okio.buffer(Okio.source(in));
            os = Okio.buffer(Okio.sink(tempFile));

            // 这里获取流中的字节数组
            long readTotal = 0;
            try {
                while (true) {
                    // okio's write(Source, long) throws EOFException when the source ends before a
                    // full 8192 bytes, and that is how the end of the stream ends this loop.
                    os.write(source, 8192);
                    // 这里存储下载进度
                    readTotal += 8192;
                    if (progressCallback != null) {
                        progressCallback.call(readTotal);
                    }
                    // 这里判断下载是否被取消
                    if (cancelCheck != null) {
                        Boolean ret = cancelCheck.call();
                        if (ret) {
                            // Leaving the loop reaches the Canceled exception, which the outer
                            // catch turns into a null result.
                            break;
                        }
                    }
                }
                // 下载被取消时抛出异常
                throw new RuntimeException("Canceled");
            } catch (EOFException e) {
                // 写入成功移动文件
                TempFiles.renameFile(tempFile, file);
            }
        } catch (Exception e) {
            logInfo("saveFileStream: " + e.getMessage());
            e.printStackTrace();
            return null;
        } finally {
            // After a successful rename the temporary path no longer exists; otherwise this
            // removes the partial file.
            tempFile.delete();
            closeSink(os);
            closeSource(source);
        }
        return file;
    }

    private static void logInfo(String msg) {
        Log.i("BayDownloader", msg);
    }

    private static void closeSink(Sink sink) {
        if (sink != null) {
            try {
                sink.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }

    private static void closeSource(Source source) {
        if (source != null) {
            try {
                source.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
