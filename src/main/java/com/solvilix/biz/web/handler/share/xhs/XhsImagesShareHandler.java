/*
 * Shares a list of images named in the link's comma-separated images parameter, passing them with
 * title and content straight to the share state without capturing anything. A missing parameter is
 * reported to the listener with code 2 instead of sharing. Every matched URL returns true.
 */
package com.solvilix.biz.web.handler.share.xhs;

import android.net.Uri;

import com.solvilix.biz.common.BizActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import share.ShareHost;
import pe.BaseShareHandler;
import logging.Logger;

public class XhsImagesShareHandler extends BaseShareHandler {

    private final String imagesUrl = "solvilix.native.app://share/xiaohongshu/images";
    private final Pattern imagesPattern =
            Pattern.compile(imagesUrl);

    public XhsImagesShareHandler(
            BizActivity activity, ShareHost shareHost, ShareListener listener) {
        super(activity, shareHost, listener);
    }

    @Override
    public boolean matchesUrl(String url) {
        return imagesPattern.matcher(url).find();
    }

    @Override
    public boolean handleUrl(String url) {
        Matcher matcher = imagesPattern.matcher(url);
        if (!matcher.find()) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String images = uri.getQueryParameter("images");
        String title = uri.getQueryParameter("title");
        String content = uri.getQueryParameter("content");
        if (images == null) {
            Logger.error("WebShareHandler", "images is null!!!");
            listener.onFailed(2, "出错了，请再试一次");
        } else {
            List<String> data = new ArrayList<>();
            // getQueryParameter has already decoded the value once, so each piece is decoded
            // again. A comma inside one entry must therefore arrive encoded twice; for example,
            // a%252Cb becomes a%2Cb and then a,b.
            String[] texts = images.split(",");
            for (String text : texts) {
                data.add(Uri.decode(text));
            }

            // The list is empty only when the value is nothing but commas, such as ","; an empty
            // value still yields one empty entry. Either way, the report below still runs.
            if (data.size() <= 0) {
                Logger.error("WebShareHandler", "data is invalidate");
            }

            shareHost.getShareState().report(activity, title, content, data);
        }

        return true;
    }
}
