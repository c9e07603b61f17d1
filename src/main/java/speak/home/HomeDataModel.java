package speak.home;

import com.google.renamedgson.JsonElement;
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

import rx.c_2;

/**
 * Data source for the home screen; each fetch returns an rx c_2 stream of one result type.
 */
public interface HomeDataModel extends IMvpModel {

  c_2<UserSummary> fetchUserSummary();
  c_2<List<? extends SectionIdProvider>> fetchSpeakItems();
  c_2<ListenUrlConfig> fetchListenUrlConfig();
  c_2<ContentPopAd> fetchContentPopAd();
  c_2<ListenPopAd> fetchListenPopAd();
  c_2<VipRemindResp> fetchVipReminder();
  c_2<UserProfile> fetchUserProfile();
  c_2<HomeMemberLittleTiBigBean> fetchHomeMember();

  /**
   * Both callbacks take the id of the shown pop ad and return the raw JSON reply.
   */
  c_2<JsonElement> postContentPopAdCallback(String id);

  c_2<JsonElement> postListenPopAdCallback(String id);

  /**
   * Drops any cached results, so later fetches are not served from the cache.
   */
  void clearCache();

  /**
   * Gathers the home screen results into one object; fields are public and may be null until
   * filled.
   */
  class HomeData {
    public UserProfile   profile;
    public UserSummary   summary;
    public List<SectionIdProvider>     courses;
    public HomeMemberLittleTiBigBean   homeMember;
    public VipRemindResp vipReminder;
  }

  /**
   * Plain content fields, including a button label and target URL; duration is a bare int.
   */
  class ContentInfo {
    public String title;
    public String description;
    public String url;
    public int duration;
    public String buttonText;
    public String buttonUrl;
  }
}
