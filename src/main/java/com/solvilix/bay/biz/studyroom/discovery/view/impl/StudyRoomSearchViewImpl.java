/*
 * Builds the view side of the search screen: a toolbar holding a spinner that chooses between post
 * search and user search plus a text input, and a container where the posts and users result views
 * lie on top of each other. The spinner position is sent to the presenter as tab 0 or 1, and an
 * editor action sends the typed text to search; the presenter then calls showPostsView or
 * showUsersView to decide which result view is visible. Touching anywhere in the container hides
 * the soft keyboard. addPostsView and addUsersView must both have run before either show method is
 * called, because those fields are only set there.
 */
package com.solvilix.bay.biz.studyroom.discovery.view.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvilix.bay.biz.studyroom.R;
import com.solvilix.bay.biz.studyroom.common.cview.TouchRelativeLayout;
import com.solvilix.bay.biz.studyroom.common.mvp.EmptyState;
import com.solvilix.bay.biz.studyroom.common.utils.KeyboardUtils;
import com.solvilix.bay.biz.studyroom.discovery.presenter.contract.StudyRoomSearchPresenter;
import com.solvilix.bay.biz.studyroom.discovery.view.StudyRoomSearchView;
import com.solvilix.biz.common.mvp3.SBMvpView;
import com.solvilix.biz.misc.adapter.StringSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StudyRoomSearchViewImpl extends SBMvpView<StudyRoomSearchPresenter> implements StudyRoomSearchView {

    private View postsView;
    private View usersView;
    private TouchRelativeLayout container;
    private EditText searchInput;

    public StudyRoomSearchViewImpl(Activity activity) {
        super(activity);
        container = (TouchRelativeLayout) activity.findViewById(R.id.container);
        // Runs on each touch-down in the container and asks the input method manager to hide the
        // keyboard for the focused view; when nothing holds focus it does nothing.
        container.setTouchDownCallback(new TouchRelativeLayout.TouchDownCallback() {
            @Override
            public void onTouchDown() {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View focus = getActivity().getCurrentFocus();
                if (focus != null) {
                    imm. hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
    }


    public boolean onCreateToolbar(Toolbar toolbar) {
        StringSpinnerAdapter spinnerAdapter = new StringSpinnerAdapter(getActivity());
        // Inflated against the toolbar so it gets toolbar layout params, but with attachToRoot
        // false; it is added explicitly on the next line.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.biz_studyroom_toolbar_studyroom_search_spinner, toolbar, false);
        toolbar.addView(layout, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT));
        Spinner spinner = (Spinner) layout.findViewById(R.id.toolbar_spinner);
        spinnerAdapter.setItemLayout(R.layout.biz_studyroom_item_custom_spiner_text_item, R.id.textViewCustom);
        spinner.setAdapter(spinnerAdapter);
        // The order of these two labels sets the spinner positions: index 0 is post search and
        // index 1 is user search, matching the cases in onItemSelected.
        List<String> items = new ArrayList<>();
        items.add(getActivity().getResources().getString(R.string.biz_studyroom_text_studyroom_search_post));
        items.add(getActivity().getResources().getString(R.string.biz_studyroom_text_studyroom_search_user));
        spinnerAdapter.setItems(items);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each case tells the presenter which tab is now active, then posts the keyboard
                // request to the input's queue so it runs after the selection callback instead of
                // during it.
                switch (position) {
                    case 0:
                        getPresenter().setTab(0);
                        searchInput.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(getActivity(), searchInput);
                            }
                        });
                        break;
                    case 1:
                        getPresenter().setTab(1);
                        searchInput.post(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtils.showKeyboard(getActivity(), searchInput);
                            }
                        });                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        searchInput = (EditText) layout.findViewById(R.id.et_studyroom_toobar_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send, next, done and a hardware Enter key all start a search; event is null when
                // a soft keyboard action fires, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        actionId == EditorInfo.IME_ACTION_NEXT ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    getPresenter().search(searchInput.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search has been requested.
                return false;
            }
        });
        // Shows the keyboard once the toolbar is built, so the user can type straight away.
        searchInput.post(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(getActivity(), searchInput);
            }
        });

        return true;
    }

    @Override
    public void addPostsView(View view) {
        postsView = view;
        // Both result views fill the whole container and overlap; only their visibility decides
        // which one is seen.
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addUsersView(View view) {
        usersView = view;
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void showPostsView() {
        // Each show method makes exactly one of the two views visible and sets the other to GONE,
        // so the hidden one takes no space and gets no touches.
        postsView.setVisibility(View.VISIBLE);
        usersView.setVisibility(View.GONE);
    }

    @Override
    public void showUsersView() {
        postsView.setVisibility(View.GONE);
        usersView.setVisibility(View.VISIBLE);
    }

    @Override
    public EmptyState getPostsEmptyState() {
        // Both empty states use the same icon and message with an empty third argument, and a new
        // object is built on each call.
        return new EmptyState(R.drawable.biz_studyroom_icon_studyroom_no_search,
                getActivity().getString(R.string.biz_studyroom_text_studyroom_no_search), "");
    }

    @Override
    public EmptyState getUsersEmptyState() {
        return new EmptyState(R.drawable.biz_studyroom_icon_studyroom_no_search,
                getActivity().getString(R.string.biz_studyroom_text_studyroom_no_search), "");
    }
}
