/*
 * Wraps the check-in HTTP API behind one lazily created shared instance. Most methods turn their
 * arguments into a request body or query values and return the API's Observable unchanged. The
 * token check-in is the exception: it first fetches a one-time token, encrypts and encodes it, and
 * then sends the result. Callers reach everything through getInstance with a Context, and the API
 * object built on the first call serves all later callers. No results are cached; each call builds
 * a fresh request.
 */
package app.checkin;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.bays4.Bays4Handler;
import com.solvilix.biz.checkin.http.v3.CheckinV3Api;
import com.solvilix.biz.checkin.http.v3.model.Token;
import com.solvilix.biz.checkin.sdk.CheckinShareInfo;
import com.solvilix.api.checkin.model.WechatRemindConfig;
import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.biz.checkin.sdk.v3.Checkin;
import com.solvilix.biz.checkin.sdk.v3.CheckinDaysNum;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogPage;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeup;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeupLogs;
import com.solvilix.biz.checkin.sdk.v3.CheckinPageMeta;
import com.solvilix.biz.misc.api.CheckinStatus;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.yasc.SecurityToken;

import rx.functions.Func1;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import response.ResponseHelper;
import rx.Observable;

public class CheckinRepository extends ResponseHelper {
    /**
     * The only state. It is set once in the constructor, and every public method delegates to it.
     */
    private CheckinV3Api api;

    /**
     * Not volatile, but it is read and written only inside the synchronized getInstance, which
     * holds the class lock.
     */
    private static CheckinRepository instance;

    private CheckinRepository(CheckinV3Api api) {
        this.api = api;
    }

    /**
     * The context is used only on the first call, to create the API from the shared V3 client.
     * Later calls return the same instance whatever context they pass.
     */
    public synchronized static CheckinRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (CheckinRepository.class) {
                if (instance == null) {
                    instance = new CheckinRepository(
                            SBClient.getInstanceV3(context).getClient().create(CheckinV3Api.class)
                    );
                }
            }
        }
        return instance;
    }

    /**
     * 补签
     */
    public Observable<CheckinMakeup> requestMakeup(String date) {
        // The body holds a single "date" key, and the date string is sent as given with no format
        // check here.
        Map<String, String> body = new HashMap<>();
        body.put("date", date);
        return api.checkinMakeup(body);
    }

    /**
     * 根据一次性token签到
     */
    public Observable<CheckinLog> checkinWithOneTimeToken(final Context context) {
        // The steps run in order: fetch the token, map it to an encoded string, then flatMap into
        // the check-in call. If the token fetch emits an error, neither later step runs.
        return api.fetchOneTimeToken()
                .map(new Func1<Token, String>() {
                    @Override
                    public String call(Token ct) {
                        // Starts empty. On a null token or any exception below, this empty string
                        // is what the next step passes to api.checkin.
                        String token = "";
                        if (ct == null) {
                            Logger.error("checkin", "ct is null");
                            return token;
                        }
                        String pkg;
                        try {
                            // The package name serves twice: it selects the encryption key, and it
                            // is embedded in the final token.
                            pkg = context.getPackageName();
                            String k = KeyboardUtils.getKey(pkg);
                            SecurityToken st = new SecurityToken(k);
                            String ct1 = st.encrypt(ct.token1.oneTimeToken);
                            // The result has the shape "a:<package>:<iv>:<encoded ciphertext>".
                            // The IV is read from the same SecurityToken instance that did the
                            // encryption.
                            token = String.format("a:%s:%s:%s", pkg, st.getIv(), Bays4Handler.handle(ct1));
                        } catch (Exception e) {
                            // Any failure, including a null token1 field, leaves the token empty;
                            // only the exception message is logged.
                            Logger.error("checkin", e.getMessage());
                        }
                        return token;
                    }
                })
                .flatMap(new Func1<String, Observable<CheckinLog>>() {
                    @Override
                    public Observable<CheckinLog> call(String token) {
                        // flatMap makes the check-in request start only after the token string is
                        // ready, and its CheckinLog becomes the returned stream.
                        return api.checkin(token);
                    }
                });
    }

    /**
     * 签到信息
     */
    public Observable<Checkin> fetchCheckin() {
        return api.fetchCheckin();
    }

    /**
     * 获取已经签到了多少天
     */
    public Observable<CheckinDaysNum> fetchCheckinDaysNum(String checkinType) {
        return api.fetchCheckinDaysNum(checkinType);
    }

    /**
     * 获取签到信息
     */
    public Observable<CheckinLog> fetchCheckinLog() {
        return api.fetchCheckinLog();
    }

    /**
     * 根据日期获取签到信息
     */
    public Observable<CheckinLog> fetchCheckinLogByDate(String date) {
        // Same endpoint as fetchCheckinLog, with a date added to pick one day's entry.
        return api.fetchCheckinLog(date);
    }

    /**
     * 签到列表分页，每页10条
     */
    public Observable<CheckinLogPage> fetchCheckinLogPage(String date, int pageNum) {
        // The page size is fixed at 10; the API takes its arguments in the order size, page
        // number, date.
        return api.fetchCheckinLogs(10, pageNum, date);
    }

    public Observable<CheckinMakeupLogs> fetchCheckinMakeupLogs() {
        return api.fetchCheckinMakeupLogs();
    }

    /**
     * 获取签到周期列表的页码
     */
    public Observable<CheckinPageMeta> fetchCheckinPageMeta(String type, int duration) {
        return api.fetchCheckinPageMeta(type, duration);
    }

    public Observable<CheckinStatus> fetchCheckinStatus() {
        return api.fetchCheckinStatus();
    }

    public Observable<WechatRemindStatus> fetchWechatRemindStatus() {
        return api.fetchWechatRemindStatus();
    }

    public Observable<JsonElement> getShareCoins(CheckinShareInfo info) {
        // Returns the raw JsonElement, so the caller must parse the response itself.
        return api.getCheckinShareCoins(info);
    }

    /**
     * 创建或更新签到日记
     */
    public Observable<CheckinLogUpdateResult> updateCheckinNote(String note) {
        // The body carries only "note", with no date key. updateCheckinLogDateNote sends the same
        // request with an added "date".
        Map<String, String> body = new HashMap<>();
        body.put("note", note);
        return api.updateCheckinLog(body);
    }

    /**
     * 创建或更新指定日期的签到日记
     */
    public Observable<CheckinLogUpdateResult> updateCheckinLogDateNote(String date, String note) {
        Map<String, String> body = new HashMap<>();
        body.put("date", date);
        body.put("note", note);
        return api.updateCheckinLog(body);
    }

    public Observable<WechatRemindStatus> updateWechatRemindStatus(long timePoint, boolean toggle) {
        // The timePoint and toggle values are copied into the config unchanged, with no unit
        // conversion or range check.
        WechatRemindConfig config = new WechatRemindConfig();
        config.timePoint = timePoint;
        config.isEnable = toggle;
        return api.updateWechatRemindStatus(config);
    }
}
