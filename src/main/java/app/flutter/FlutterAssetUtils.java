package app.flutter;

import android.text.TextUtils;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/**
 * Flutter 资源 url 处理，url 以 flutter_assets:// 开头
 */
public class FlutterAssetUtils {

    // url规则: flutter_assets://
    private static final String PATTERN = "flutter_assets://";

    /**
     * 将 flutter_assets:// 开头的 url 转换为 assets 中的文件路径
     *
     * @param flutterAssets flutter assets
     * @param url           url
     */
    public static String resolveAssetPath(FlutterPlugin.FlutterAssets flutterAssets, String url) {

        // 去掉 scheme 前缀后为 asset 路径
        String assetPath = url.substring(PATTERN.length());

        return flutterAssets.getAssetFilePathBySubpath(assetPath);
    }

    public static boolean isFlutterAssetUrl(String url) {
        // Null or empty urls return false instead of throwing.
        return !TextUtils.isEmpty(url) && url.startsWith(PATTERN);
    }
}
