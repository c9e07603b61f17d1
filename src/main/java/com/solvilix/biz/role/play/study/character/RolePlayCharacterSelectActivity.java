/*
 * Lets the learner pick one role from a learning package and registers that choice with the server
 * before opening the learning screen. onCreate decodes the package from the "package" extra, shows
 * its cover and builds one list item per role in the order of learningPackage.roles, so a list
 * position is also an index into the roles. Row taps go through selectRole, which records
 * selectedIndex and updates the item flags; the adapter's confirm callback and the failure
 * indicator's retry both call confirmRole, which sends the selected role's id. A successful
 * response wraps the package and role in a LearningRecord, starts the learning activity and
 * finishes this one.
 */
package com.solvilix.biz.role.play.study.character;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.biz.common.glide.GlideImageLoader;
import com.solvilix.biz.role.play.R;
import com.solvilix.biz.role.play.common.model.LearningPackage;
import com.solvilix.biz.role.play.common.model.LearningRecord;
import com.solvilix.biz.role.play.common.model.Role;
import com.solvilix.biz.role.play.study.learning.RolePlayLearningActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.trello.rxlifecycle.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

import api.RolePlayApi;
import com.solvilix.biz.common.cview.IndicatorWrapper.FailureListener;
import rx.schedulers.Schedulers;
import schedulers.UiSchedulers;

public class RolePlayCharacterSelectActivity extends BizActivity {

  private LearningPackage learningPackage;
  private RoleAdapter adapter;
  private IndicatorWrapper indicatorWrapper;
  /**
   * One item per role, index-aligned with learningPackage.roles; selectRole changes these items
   * and hands the same list back to the adapter.
   */
  private List<RoleAdapter.RoleItem> roleItems = new ArrayList<>();

  /**
   * Tapping a role replaces any earlier choice in selectedIndex; -1 means nothing chosen yet.
   */
  private boolean selectionPending = false;
  private int selectedIndex = -1;

  public RolePlayCharacterSelectActivity() {
    MethodTrace.enter(16554);
    MethodTrace.exit(16554);
  }

  public static Intent createIntent(Context context, LearningPackage pack) {
    MethodTrace.enter(16559);
    Intent i = new Intent(context, RolePlayCharacterSelectActivity.class);
    i.putExtra("package", Model.toJson(pack));
    MethodTrace.exit(16559);
    return i;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    MethodTrace.enter(16555);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.biz_role_play_activity_character_select);
    // The key here is "package", matching createIntent below, not the key the preview screen reads
    // for itself.
    learningPackage = Model.fromJson(getIntent().getStringExtra("package"), LearningPackage.class);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowTitleEnabled(false);
    }

    ImageView cover = findViewById(R.id.cover_background);
    GlideImageLoader.with(Glide.with(this)).into(cover).urls(learningPackage.courseCover).start();

    RecyclerView recyclerView = findViewById(R.id.role_container);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    for (Role role : learningPackage.roles) {
      RoleAdapter.RoleItem item = new RoleAdapter.RoleItem();
      // Only the first avatar URL is shown, so each role needs at least one; get(0) on an empty
      // list throws.
      item.avatarUrl = role.avatarUrls.get(0);
      item.selected = false;
      item.nickname = role.nickname;
      roleItems.add(item);
    }
    adapter = new RoleAdapter(this);
    adapter.setData(roleItems);
    adapter.setOnRoleClickListener(new RoleAdapter.OnRoleClickListener() {
      {
        MethodTrace.enter(16544);
        MethodTrace.exit(16544);
      }

      @Override
      public void onRoleClick(int position) {
        MethodTrace.enter(16545);
        selectRole(position);
        MethodTrace.exit(16545);
      }
    });
    adapter.setOnConfirmClickListener(new RoleAdapter.OnConfirmClickListener() {
      {
        MethodTrace.enter(16546);
        MethodTrace.exit(16546);
      }

      @Override
      public void onConfirmClick() {
        MethodTrace.enter(16547);
        confirmRole();
        MethodTrace.exit(16547);
      }
    });
    recyclerView.setAdapter(adapter);

    indicatorWrapper = findViewById(R.id.indicator_wrapper);
    indicatorWrapper.setOnHandleFailureListener(new FailureListener() {
      {
        MethodTrace.enter(16548);
        MethodTrace.exit(16548);
      }

      @Override
      public void onHandleFailure() {
        MethodTrace.enter(16549);
        // Retrying after a failure resends the currently selected role.
        confirmRole();
        MethodTrace.exit(16549);
      }
    });

    MethodTrace.exit(16555);
  }

  private void selectRole(int position) {
    MethodTrace.enter(16556);
    // After the first tap selectionPending stays true, so tapping the chosen row again returns
    // here without a redraw.
    if (selectionPending && position == selectedIndex) {
      MethodTrace.exit(16556);
      return;
    }

    if (position < 0 || position >= roleItems.size()) {
      MethodTrace.exit(16556);
      return;
    }

    // Clears the old choice first; the range check also covers the initial -1, when there is
    // nothing to clear. For example with role 1 chosen, tapping role 3 sets item 1 false, item 3
    // true and selectedIndex to 3.
    if (selectedIndex >= 0 && selectedIndex < roleItems.size()) {
      roleItems.get(selectedIndex).selected = false;
    }
    selectedIndex = position;
    selectionPending = true;
    // Toggles instead of setting true, but re-tapping the chosen role returns above, so only an
    // unselected item reaches here and turns true.
    roleItems.get(position).selected = !roleItems.get(position).selected;
    adapter.setData(roleItems);
    MethodTrace.exit(16556);
  }

  private void confirmRole() {
    MethodTrace.enter(16557);
    // Until a role is tapped selectedIndex is -1, so confirming sends no request and shows no
    // progress dialog.
    if (selectedIndex < 0 || selectedIndex >= learningPackage.roles.size()) {
      MethodTrace.exit(16557);
      return;
    }

    // Both the success and failure handlers dismiss this dialog.
    showProgressDialog();
    final Role chosenRole = learningPackage.roles.get(selectedIndex);
    String roleId = chosenRole.id;
    // The request runs on the io scheduler and its result arrives on the main thread;
    // bindUntilEvent(DESTROY) ends the stream when the activity is destroyed, so the handlers do
    // not run afterwards.
    RolePlayApi.getInstance(this).selectRole(learningPackage.id, roleId)
            .subscribeOn(Schedulers.io()).observeOn(UiSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(new SBRespHandler() {
              {
                MethodTrace.enter(16550);
                MethodTrace.exit(16550);
              }

              // The response body is not read; the record is built only from local data.
              public void handleSuccess(JsonElement jsonObject) {
                MethodTrace.enter(16551);
                RolePlayCharacterSelectActivity.this.dismissProgressDialog();
                LearningRecord record = new LearningRecord();
                record.learningPackage = learningPackage;
                // Uses the role that was sent with the request.
                record.currentRole = chosenRole;
                openLearning(record);
                MethodTrace.exit(16551);
              }

              @Override
              public void onFailure(RespException e) {
                MethodTrace.enter(16552);
                RolePlayCharacterSelectActivity.this.dismissProgressDialog();
                // The failure indicator offers the retry that calls confirmRole again;
                // handleCommonException gets the first chance at the error, and a toast with its
                // message appears only when it returns false.
                indicatorWrapper.showFailure();
                if (!RolePlayCharacterSelectActivity.this.handleCommonException(e)) {
                  RolePlayCharacterSelectActivity.this.showToast(e.getMessage());
                }
                MethodTrace.exit(16552);
              }

              @Override
              public void onSuccess(Object o) {
                MethodTrace.enter(16553);
                // The untyped success callback forwards to handleSuccess after casting the result
                // to JsonElement.
                handleSuccess((JsonElement) o);
                MethodTrace.exit(16553);
              }
            });
    MethodTrace.exit(16557);
  }

  private void openLearning(LearningRecord record) {
    MethodTrace.enter(16558);
    // finish removes the selection screen, so back from learning does not return to it.
    startActivity(RolePlayLearningActivity.createIntent(this, record));
    finish();
    MethodTrace.exit(16558);
  }
}
