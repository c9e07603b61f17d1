/*
 * Debug screen that lets a tester log in, list, add and remove courses, fetch learning status,
 * seed the local Realm and toggle the score formula, with each step reported through appendLog.
 * Each button handler builds its own request and subscribes once. The network work runs on the io
 * scheduler and its results come back on the main thread, so appendLog only touches views on the
 * UI thread. The view fields are filled by ButterKnife.bind in onCreate, so appendLog and every
 * handler depend on onCreate having run first. The files list is created in the constructor and
 * filled in onCreate.
 */
package com.solvilix.speak.misc;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContextHolder;
import com.solvilix.base.android.BaseActivity;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.model.User;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;
import com.solvilix.speak.R2;
import com.solvilix.speak.common.model.BriefCourse;
import com.solvilix.speak.common.model.CoursePage;
import com.solvilix.speak.common.model.LearningResult;
import com.solvilix.speak.common.model.LessonResult;
import com.solvilix.speak.common.model.SentenceResult;

import account.AccountManager;
import api.ApiFactory;
import audio.AudioItem;
import database.RealmFactory;
import login.LoginApi;
import remote.SpeakApi;
import score.ScoreConfig;
import store.RealmStore;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DebugReviewActivity extends BaseActivity {

  @BindView(R2.id.tv_info) TextView mTvInfo;
  @BindView(R2.id.tv_score_mode) TextView mTvScoreMode;
  @BindView(R2.id.scroll) ScrollView mScroll;
  @BindView(R2.id.et_username) EditText mEtUsername;
  @BindView(R2.id.et_password) EditText mEtPassword;
  @BindView(R2.id.seekbar) SeekBar mSeekbar;

  @Override protected void onCreate(Bundle savedInstanceState) {
    MethodTrace.enter(3043);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.sp_activity_debug_review);
    ButterKnife.bind(this);

    appendLog("create debug activity.");

    // ScoreConfig holds an int mode: 1 shows the ordinary-mode label and 2 the weighted-mode
    // label; any other value leaves the label at whatever the layout sets.
    int mode = ScoreConfig.get(this);
    if (mode == 1) {
      mTvScoreMode.setText("当前记分公式设置为：普通模式");
    } else if (mode == 2) {
      mTvScoreMode.setText("当前记分公式设置为：加权模式");
    }

    int max = 0;

    // Five AudioItems are built for /sdcard/Solvilix/0 to /sdcard/Solvilix/4, and the seek bar
    // range is the sum of their sizes; for example, sizes 100, 200, 0, 0 and 0 give a max of 300,
    // with progress starting at 0.
    for (int i = 0; i < 5; i++) {
      files.add(new AudioItem(new File("/sdcard/Solvilix/" + i)));
    }
    for (AudioItem file : files) {
      max += file.getSize();
    }
    mSeekbar.setMax(max);
    mSeekbar.setProgress(0);
    MethodTrace.exit(3043);
  }

  /**
   * Created in the constructor, which runs before onCreate, so the list already exists when
   * onCreate adds to it.
   */
  private List<AudioItem> files;
  private List<Subscription> subscriptions;

  public DebugReviewActivity() {
    MethodTrace.enter(3041);
    files = new ArrayList<>();
    subscriptions = new ArrayList<>();
    MethodTrace.exit(3041);
  }

  /**
   * Shows msg on its own line at the end of the info view, scrolls to the bottom so the newest
   * line stays visible, then hands the same text to writeLog.
   */
  private void appendLog(String msg) {
    MethodTrace.enter(3044);
    mTvInfo.append(msg);
    mTvInfo.append("\n");
    mScroll.fullScroll(ScrollView.FOCUS_DOWN);
    writeLog(msg);
    MethodTrace.exit(3044);
  }

  @OnClick(R2.id.btn_login)
  void onClickLogin() {
    MethodTrace.enter(3045);
    // The fields are read exactly as typed, with no trimming or empty check, and only the username
    // is echoed to the log.
    String username = mEtUsername.getText().toString();
    String password = mEtPassword.getText().toString();

    appendLog("start login. username: " + username);

    final LoginApi loginApi = ApiFactory.getInstance().create(LoginApi.class);
    // Two calls run in sequence: login first, then the user detail request once login emits, and
    // that detail is converted into a User. The whole chain is subscribed on io and observed on
    // the main thread.
    loginApi.login(this, username, password)
        .flatMap(new Func1<UserV3, Observable<User>>() {
          {
            MethodTrace.enter(3112);
            MethodTrace.exit(3112);
          }

          @Override public Observable<User> call(UserV3 userV3) {
            MethodTrace.enter(3113);
            // The UserV3 returned by login is not used; the second request only needs the session
            // that login has set up, and toUser builds the User from the UserDetail.
            Observable<User> observable = loginApi.userDetail(DebugReviewActivity.this).map(
                new Func1<UserDetail, User>() {
                  {
                    MethodTrace.enter(3058);
                    MethodTrace.exit(3058);
                  }

                  @Override public User call(UserDetail userDetail) {
                    MethodTrace.enter(3059);
                    User user = loginApi.toUser(userDetail);
                    MethodTrace.exit(3059);
                    return user;
                  }
                });
            MethodTrace.exit(3113);
            return observable;
          }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<User>() {
          {
            MethodTrace.enter(3080);
            MethodTrace.exit(3080);
          }

          @Override public void onSuccess(User user) {
            MethodTrace.enter(3081);
            // The User is stored through AccountManager before the success line is logged, so a
            // later handler that reads the current user id (such as the Realm seeding below) sees
            // this login.
            AccountManager.saveUser(getApplicationContext(), user);
            appendLog("login success");
            MethodTrace.exit(3081);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3082);
            // Only a fixed message is logged here; the RespException detail is not shown.
            appendLog("test login failed");
            MethodTrace.exit(3082);
          }
        });
    MethodTrace.exit(3045);
  }

  @OnClick(R2.id.btn_view_course)
  void onViewMyCourse() {
    MethodTrace.enter(3046);
    appendLog("查看我的课程");
    // Requests the course list with argument 1; the super calls keep the handler's default success
    // and failure behaviour before the log lines are added.
    SpeakApi.get(this)
        .getCourses(1)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<CoursePage>() {
          {
            MethodTrace.enter(3061);
            MethodTrace.exit(3061);
          }

          @Override public void onSuccess(CoursePage response) {
            MethodTrace.enter(3062);
            super.onSuccess(response);
            // Each course is logged as "#id title" with its summary on the next line, followed by
            // a single success line once the loop is done.
            for (BriefCourse course : response.objects) {
              appendLog("#" + course.id + " " + course.title + "\n" + course.summary);
            }
            appendLog("查看我的课程 success");
            MethodTrace.exit(3062);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3063);
            super.onFailure(error);
            appendLog("查看我的课程 failed");
            MethodTrace.exit(3063);
          }
        });
    MethodTrace.exit(3046);
  }

  @OnClick(R2.id.btn_add)
  void onAddTestCourse() {
    MethodTrace.enter(3047);
    appendLog("添加测试课程");

    // Course "10" and course "12" are two independent requests, so their success or failure lines
    // may appear in either order and one can fail while the other succeeds.
    SpeakApi.get(this)
        .addCourse("10")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<JsonElement>() {
          {
            MethodTrace.enter(3071);
            MethodTrace.exit(3071);
          }

          @Override public void onSuccess(JsonElement response) {
            MethodTrace.enter(3072);
            super.onSuccess(response);
            appendLog("add #10 success");
            MethodTrace.exit(3072);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3073);
            super.onFailure(error);
            appendLog("add #10 failed. " + error.getMessage());
            MethodTrace.exit(3073);
          }
        });

    // Second request, same pattern with id "12".
    SpeakApi.get(this)
        .addCourse("12")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<JsonElement>() {
          {
            MethodTrace.enter(3088);
            MethodTrace.exit(3088);
          }

          @Override public void onSuccess(JsonElement response) {
            MethodTrace.enter(3089);
            super.onSuccess(response);
            appendLog("add #12 success");
            MethodTrace.exit(3089);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3090);
            super.onFailure(error);
            appendLog("add #12 failed. " + error.getMessage());
            MethodTrace.exit(3090);
          }
        });
    MethodTrace.exit(3047);
  }

  @OnClick(R2.id.btn_remove)
  void onRemoveTestCourse() {
    MethodTrace.enter(3048);
    appendLog("删除测试课程");

    // Mirrors the add handler: "10" and "12" are removed by separate requests whose results may
    // arrive in any order.
    SpeakApi.get(this)
        .removeCourse("10")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<JsonElement>() {
          {
            MethodTrace.enter(3117);
            MethodTrace.exit(3117);
          }

          @Override public void onSuccess(JsonElement response) {
            MethodTrace.enter(3118);
            super.onSuccess(response);
            appendLog("remove #10 success");
            MethodTrace.exit(3118);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3119);
            super.onFailure(error);
            appendLog("remove #10 failed. " + error.getMessage());
            MethodTrace.exit(3119);
          }
        });

    SpeakApi.get(this)
        .removeCourse("12")
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SBRespHandler<JsonElement>() {
          {
            MethodTrace.enter(3084);
            MethodTrace.exit(3084);
          }

          @Override public void onSuccess(JsonElement response) {
            MethodTrace.enter(3085);
            super.onSuccess(response);
            appendLog("remove #12 success");
            MethodTrace.exit(3085);
          }

          @Override public void onFailure(RespException error) {
            MethodTrace.enter(3086);
            super.onFailure(error);
            appendLog("remove #12 failed. " + error.getMessage());
            MethodTrace.exit(3086);
          }
        });
    MethodTrace.exit(3048);
  }

  @OnClick(R2.id.btn_status) void onGetLearningStatus() {
    MethodTrace.enter(3050);
    // A plain Subscriber is used here instead of SBRespHandler, so errors arrive as a raw
    // Throwable. The observeOn/subscribeOn order does not change where the request runs; callbacks
    // are still delivered on the main thread.
    SpeakApi.get(AppContextHolder.get())
        .getLearningStatus("bihehc")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Subscriber<List<SentenceResult>>() {
          {
            MethodTrace.enter(3075);
            MethodTrace.exit(3075);
          }

          @Override public void onCompleted() {
            MethodTrace.enter(3076);
            appendLog("fetch learning status complete");
            MethodTrace.exit(3076);
          }

          @Override public void onError(Throwable e) {
            MethodTrace.enter(3077);
            appendLog("fetch learning status error");
            appendLog(e.getMessage());
            MethodTrace.exit(3077);
          }

          // Each emitted list is logged entry by entry, and onCompleted then adds a final line.
          @Override public void onNext(List<SentenceResult> results) {
            MethodTrace.enter(3079);
            handleResults(results);
            MethodTrace.exit(3079);
          }

          private void handleResults(List<SentenceResult> results) {
            MethodTrace.enter(3078);
            // A null list is skipped; for each SentenceResult, three lines are logged: id, review
            // status and scores.
            if (results != null) {
              for (SentenceResult r : results) {
                appendLog("id: " + r.sentenceId);
                appendLog("review status: " + r.reviewStatus);
                appendLog("retention: " + r.scores);
              }
            }
            MethodTrace.exit(3078);
          }
        });
    MethodTrace.exit(3050);
  }

  @OnClick(R2.id.btn_submit) void onPutLearningStatus() {
    MethodTrace.enter(3051);
    LessonResult result = new LessonResult();
    result.usedTime = 45L;
    MethodTrace.exit(3051);
  }

  // Writes five test records into the user's local Realm and logs what is stored.
  @OnClick(R2.id.btn_delete_local_realm) void onDeleteLocalRealm() {
    MethodTrace.enter(3049);
    RealmStore db = RealmStore.getInstance();

    // The Realm is chosen by name from the current user id, so records go into the store of
    // whoever is logged in; it is closed at the end of the method.
    Realm realm = RealmFactory.open(
        RealmStore.realmNameFor(AccountManager.currentUserId(AppContextHolder.get())));

    // Sentence ids run from xxsentence0 to xxsentence4, all under lesson "xxlesson", with fixed
    // scores of 50 (train) and 40 (retell) and uploaded set to false.
    for (int i = 0; i < 5; i++) {
      LearningResult r = new LearningResult();
      r.setLessonId("xxlesson");
      r.setSentenceId("xxsentence" + i);
      r.setReviewStatus(0);
      r.setTrainScore(50);
      r.setRetellScore(40);
      // Adds 10 to the used time that the new object reports, rather than setting it directly.
      r.setUsedTime(r.getUsedTime() + 10L);
      r.setUploaded(false);
      db.save(realm, r);
    }

    // Every stored item goes only to writeLog, as "sentenceId-retellScore"; the on-screen log gets
    // just the count.
    List<LearningResult> items = db.findAll(realm);
    for (LearningResult r : items) {
      writeLog("item: " + r.getSentenceId() + "-" + r.getRetellScore());
    }

    appendLog("find size = " + items.size());

    realm.close();
    MethodTrace.exit(3049);
  }

  @OnClick(R2.id.btn_switch_score) void onSwitchScoreCompute() {
    MethodTrace.enter(3052);
    // Flips between the two modes: 1 becomes 2 and 2 becomes 1, and any other stored value (for
    // example 0) becomes 2, the weighted mode.
    int origin = ScoreConfig.get(this);
    int item;
    if (origin == 1) {
      item = 2;
    } else if (origin == 2) {
      item = 1;
    } else {
      item = 2;
    }
    // The new mode is saved before the label is updated, so the label always matches the stored
    // value.
    ScoreConfig.set(this, item);
    if (item == 1) {
      mTvScoreMode.setText("当前记分公式设置为：普通模式");
    } else if (item == 2) {
      mTvScoreMode.setText("当前记分公式设置为：加权模式");
    }
    MethodTrace.exit(3052);
  }
}
