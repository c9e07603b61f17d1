/*
 * Declares the home-screen model contract: eight fetch streams, two callbacks that post an id and
 * return raw JSON, and a cache reset. HomeData and ContentInfo are plain public-field holders for
 * assembled results.
 */
package speak.home;

import com.google.gson.JsonElement;
import com.solvilix.speak.common.model.ContentPopAd;
import com.solvilix.speak.common.model.HomeMemberLittleTiBigBean;
import com.solvilix.speak.common.model.ListenPopAd;
import com.solvilix.speak.common.model.ListenUrlConfig;
import com.solvilix.speak.common.model.SectionIdProvider;
import com.solvilix.speak.common.model.UserProfile;
import com.solvilix.speak.common.model.UserSummary;
import com.solvilix.speak.common.model.VipRemindResp;
import com.solvilix.tools.mvp.model.IMvpModel;

import java.util.List;

import rx.Observable;

/**
 * Data source for the home screen; each fetch returns an rx Observable stream of one result type.
 */
public interface HomeDataModel extends IMvpModel {

  Observable<UserSummary> fetchUserSummary();
  Observable<List<? extends SectionIdProvider>> fetchSpeakItems();
  Observable<ListenUrlConfig> fetchListenUrlConfig();
  Observable<ContentPopAd> fetchContentPopAd();
  Observable<ListenPopAd> fetchListenPopAd();
  Observable<VipRemindResp> fetchVipReminder();
  Observable<UserProfile> fetchUserProfile();
  Observable<HomeMemberLittleTiBigBean> fetchHomeMember();

  /**
   * Sends the given ad id back for the content pop-up ad and emits the untyped JSON reply; the
   * listen variant below follows the same shape.
   */
  Observable<JsonElement> postContentPopAdCallback(String id);

  Observable<JsonElement> postListenPopAdCallback(String id);

  void clearCache();

  class HomeData {
    public UserProfile   profile;
    public UserSummary   summary;
    /**
     * Typed as List<SectionIdProvider>, while fetchSpeakItems emits List<? extends
     * SectionIdProvider>, so storing that result here needs a copy or an unchecked cast.
     */
    public List<SectionIdProvider>     courses;
    public HomeMemberLittleTiBigBean   homeMember;
    public VipRemindResp vipReminder;
  }

  class ContentInfo {
    public String title;
    public String description;
    public String url;
    public int duration;
    public String buttonText;
    public String buttonUrl;
  }
}
