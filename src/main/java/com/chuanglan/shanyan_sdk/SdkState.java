/*
 * Keeps process-wide SDK state as public static fields: tokens, operator and phone details, app
 * identity, feature flags, counters, event lists and UI listener callbacks. Any class can read or
 * overwrite them directly; RequestParamBuilder, for example, reads clientType and signEnabledFlag
 * when it builds request maps. Only the counters and the ready flag use atomic types, and
 * everything else is plain fields with no locking.
 */
package com.chuanglan.shanyan_sdk;

import com.chuanglan.shanyan_sdk.listener.AuthPageActionListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OnClickPrivacyListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkState {
    public static String authToken;
    public static String sessionId;
    public static String token;
    public static String operatorName;
    public static String operatorCode = "CMCC";
    public static String operatorContractName = "中国移动认证服务条款";
    public static String contractUrl = "https://wap.cmpassport.com/resources/html/contract.html";
    public static String phoneNumber;
    public static String maskedPhoneNumber = "133****5201";
    public static String unknownOperatorLabel = "Unknown_Operator";
    public static int typeLogin = 1;
    public static int typeAuth = 2;

    public static AtomicInteger requestCounter = new AtomicInteger(SdkState.initialCounter);
    public static AtomicInteger retryCounter = new AtomicInteger(SdkState.initialCounter);
    public static AtomicInteger pageCounter = new AtomicInteger(SdkState.initialCounter);
    public static AtomicInteger errorCounter = new AtomicInteger(SdkState.initialCounter);
    public static int initialCounter = 0;

    public static int sdkMode = 1;
    /**
     * Sent as the client field ("i3" or "client") in request parameter maps.
     */
    public static String clientType = "2";
    public static String appPackageName;
    public static String appSign;
    public static String appKey;
    public static String appId;
    public static String operatorType;
    public static String imsiValue;
    public static String clientIp;
    public static int stateCode = -1;

    public static boolean loginEnabled = true;
    public static boolean privacyEnabled = true;
    public static boolean logEnabled = true;
    public static boolean cacheEnabled = true;
    public static boolean debugEnabled = true;
    public static int loginState = 0;

    public static ArrayList<String> pendingEvents = new ArrayList<>();
    public static ArrayList<String> failedEvents = new ArrayList<>();

    /**
     * When this is 0, buildAuthParams adds the "i7" signature; any other value omits it.
     */
    public static int signEnabledFlag = 0;

    public static boolean loading = false;

    public static boolean initialized = true;


    public static int modeFlag = 0;
    public static AtomicBoolean ready = new AtomicBoolean(true);

    public static AuthPageActionListener authPageActionListener;
    public static LoginActivityStatusListener loginActivityStatusListener;
    public static PricacyOnClickListener pricacyOnClickListener;
    public static OnClickPrivacyListener onClickPrivacyListener;
}
