/*
 * Supplies the home screen's data as RxJava Observables by delegating each fetch to
 * ExtensiveService, ListenService or MemberApiService. The section list is built in two stages:
 * getSections yields a Page of section stubs, and each stub is then expanded into either a web tab
 * or a Section that joins the stub with its promotion and its category list. Several fetches
 * replace a failure with a default value instead of an error: a new empty object for listen URL
 * config, profile and summary, and null for the VIP reminder and member info. Subscribers must
 * therefore accept null emissions from those two.
 */
package com.solvilix.speak.home.main.thiz.model;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.speak.common.api.service.ExtensiveService;
import com.solvilix.speak.common.api.service.ListenService;
import com.solvilix.speak.common.api.service.MemberApiService;
import com.solvilix.speak.common.model.ContentPopAd;
import com.solvilix.speak.common.model.ExtensiveSection;
import com.solvilix.speak.common.model.HomeMemberLittleTiBigBean;
import com.solvilix.speak.common.model.HomeWebTab;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.ListenUrlConfig;
import com.solvilix.speak.common.model.Page;
import com.solvilix.speak.common.model.Promotion;
import com.solvilix.speak.common.model.SectionIdProvider;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.VipRemindResp;
import com.solvilix.speak.learning.extensive.model.Section;

import java.util.List;

import rx.functions.Func1;
import speak.home.HomeDataModel;
import rx.Observable;
import tracking.EventTracker;

/**
 * desc: 首页 model
 */
public class HomeModelImpl extends SBMvpModel implements HomeDataModel {
    /**
     * The context handed to the superclass is the one every service lookup below reads, since this
     * class declares no context field of its own.
     */
    public HomeModelImpl(Context context) {
        super(context);
    }

    /**
     * 获取 section 的 category 列表信息
     */
    private Observable<List<? extends SectionIdProvider>> toSections(final Page section) {
        // concatMap loads the sections one after another, so the final list keeps the order of
        // section.objects.
        return Observable.from(section.objects)
                .concatMap(new Func1<ExtensiveSection, Observable<? extends SectionIdProvider>>() {
                    @Override
                    public Observable<? extends SectionIdProvider> call(final ExtensiveSection stub) {
                        return loadSection(stub);
                    }
                })
                .toList();
    }

    private Observable<? extends SectionIdProvider> loadSection(ExtensiveSection stub) {
        // Web page stubs need no network call and become a HomeWebTab right away, with no
        // promotion or category requests.
        if (stub.isWebpage) {
            return Observable.just(HomeWebTab.to(stub));
        } else {
            // zip waits for one item from each source, and just(stub) emits once, so each stub
            // yields at most one Section. A category failure has no fallback, so it fails this
            // section, the toList in toSections and therefore the whole fetchSpeakItems stream. A
            // promotion failure instead continues with null.
            return Observable.zip(
                    Observable.just(stub),
                    ExtensiveService.getInstance(context).getPromotion(stub.id).onErrorResumeNext(new FallbackPromotion(this)),
                    ExtensiveService.getInstance(context).getCategories(stub.id).map(HomeModelImpl::getObjects),
                    HomeModelImpl::combineSection
            );
        }

    }

    /**
     * Unwraps the category Page to its raw objects list, which combineSection receives untyped.
     */
    private static List getObjects(Page toSection) {
        return toSection.objects;
    }

    /**
     * zip passes values in source order (stub, promotion, categories), but Section.to takes
     * categories before promotion, so the order is swapped here.
     */
    private static SectionIdProvider combineSection(ExtensiveSection stub, Promotion promotion, List categories) {
        return Section.to(stub, categories, promotion);
    }


    /*
        promotion 接口出错时回退为 null，首页的 cell 仍然照常生成
     */
    private static class FallbackPromotion implements Func1<Throwable, Observable<Promotion>> {
        final HomeModelImpl homeModel;

        FallbackPromotion(HomeModelImpl homeModel) {
            this.homeModel = homeModel;
        }

        @Override
        public Observable<Promotion> call(Throwable throwable) {
            // Emits null, so Section.to receives a null promotion for that stub.
            return Observable.just(null);
        }
    }

    // ================================
    // Home Data Model
    // ================================

    @Override
    public Observable<List<? extends SectionIdProvider>> fetchSpeakItems() {
        // Each Page emitted by getSections is expanded through toSections into one ordered list of
        // providers.
        return ExtensiveService.getInstance(context).getSections()
                .flatMap(HomeModelImpl.this::toSections);
    }

    @Override
    public Observable<ContentPopAd> fetchContentPopAd() {
        // No error handler is attached, so a failed pop-ad request reaches the subscriber as an
        // error.
        Context c = context;
        return ListenService.getInstance(c).fetchContentPopAd();
    }

    @Override
    public Observable<ListenUrlConfig> fetchListenUrlConfig() {
        Context c = context;
        return ListenService
                .getInstance(c)
                .fetchListenUrlConfig()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends ListenUrlConfig>>() {
                    @Override
                    public Observable<? extends ListenUrlConfig> call(Throwable throwable) {
                        // On any failure subscribers get a default-constructed ListenUrlConfig, so
                        // the stream completes normally.
                        return Observable.just(new ListenUrlConfig());
                    }
                });
    }

    @Override
    public Observable<UserProfile> fetchUserProfile() {
        return ListenService
                .getInstance(context)
                .fetchUserProfile()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserProfile>>() {
                    @Override
                    public Observable<? extends UserProfile> call(Throwable throwable) {
                        // Failure yields an empty UserProfile rather than an error.
                        return Observable.just(new UserProfile());
                    }
                });
    }

    @Override
    public Observable<UserSummary> fetchUserSummary() {
        return ExtensiveService.getInstance(context).getUserSummary()
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends UserSummary>>() {
                    @Override
                    public Observable<? extends UserSummary> call(Throwable throwable) {
                        // Failure yields an empty UserSummary rather than an error.
                        return Observable.just(new UserSummary());
                    }
                });
    }

    @Override
    public Observable<VipRemindResp> fetchVipReminder() {
        return ListenService
                .getInstance(context)
                .fetchVipReminder()
                .onErrorReturn(new Func1<Throwable, VipRemindResp>() {
                    @Override
                    public VipRemindResp call(Throwable throwable) {
                        // onErrorReturn turns a failure into a single null item.
                        return null;
                    }
                });
    }

    @Override
    public Observable<ListenPopAd> fetchListenPopAd() {
        Context c = context;
        // Passes the fixed arguments 1 and null and has no error fallback.
        return ListenService.getInstance(c).fetchListenPopAd(1, null);
    }

    @Override
    public void clearCache() {
        // Its only action is sending the Speak_HomePageView event through EventTracker.
        EventTracker.getInstance().event("Speak_HomePageView").send();
    }

    @Override
    public Observable<JsonElement> postContentPopAdCallback(String id) {
        // Forwards the id unchanged, and errors reach the caller.
        return ListenService.getInstance(context).postContentPopAdCallback(id);
    }

    @Override
    public Observable<JsonElement> postListenPopAdCallback(String id) {
        return ListenService.getInstance(context).postListenPopAdCallback(id);
    }


    @Override
    public Observable<HomeMemberLittleTiBigBean> fetchHomeMember() {
        // The member service is obtained without a context, and any failure becomes a null item.
        return MemberApiService.getInstance().fetchWelroTraUpgradeInfo().onErrorReturn(new Func1<Throwable, HomeMemberLittleTiBigBean>() {
            @Override
            public HomeMemberLittleTiBigBean call(Throwable throwable) {
                return null;
            }
        });
    }
}
