/*
 * Provides a full-width search overlay: it inflates a layout holding a top bar, a text input, up
 * and clear buttons, a suggestion list and a transparent backdrop into this FrameLayout. Text
 * changes keep query in step and show or hide the clear button. An editor action with non-blank
 * text, a tap on the up button or a tap on the backdrop closes the overlay. open and close toggle
 * the container's visibility, the keyboard, focus and the searchOpen flag, and both return early
 * if already in the target state. Instance state saves the query and the open flag, so a restored
 * view reopens without animation and refills its text.
 */
package com.solvilix.biz.misc.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.R;
import com.solvilix.biz.common.utils.KeyboardUtils;
import com.solvilix.lib.anr.mt.MethodTrace;

import org.apache.commons.lang.StringUtils;

public class SolvilixSearchView extends FrameLayout {

    private LinearLayout topBar;
    private EditText searchInput;
    private ImageView upButton;
    private ImageView clearButton;
    private ListView suggestionList;
    private View transparentView;
    private View revealAnchor;
    /**
     * query follows the input's current text through the text watcher and setQuery; it is the
     * value written to saved state.
     */
    private CharSequence query;
    private CharSequence searchText;
    private boolean searchOpen;
    /**
     * True only inside clearFocus, so requestFocus can refuse focus that the framework tries to
     * hand back while focus is being cleared.
     */
    private boolean clearingFocus;

    private View searchContainer;
    private SavedState savedState;

    public SolvilixSearchView(Context context) {
        // The shorter constructors chain to the three-argument one, so initViews runs once per
        // instance whichever constructor is used.
        this(context, null);
        MethodTrace.enter(18348);
        MethodTrace.exit(18348);
    }

    public SolvilixSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        MethodTrace.enter(18349);
        MethodTrace.exit(18349);
    }

    public SolvilixSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        MethodTrace.enter(18350);
        searchOpen = false;
        initViews();
        MethodTrace.exit(18350);
    }

    private void initViews() {
        MethodTrace.enter(18351);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false and then added explicitly, so searchContainer is the
        // inflated root and this FrameLayout's only child.
        searchContainer = inflater.inflate(R.layout.biz_layout_solvilix_search_view, this, 
                false);
        addView(searchContainer);
        topBar = (LinearLayout) searchContainer.findViewById(R.id.search_top_bar);
        suggestionList = (ListView) searchContainer.findViewById(R.id.suggestion_list);
        searchInput = (EditText) searchContainer.findViewById(R.id.search_input_text);
        upButton = (ImageView) searchContainer.findViewById(R.id.action_up_btn);
        clearButton = (ImageView) searchContainer.findViewById(R.id.action_empty_btn);
        transparentView = searchContainer.findViewById(R.id.transparent_view);
        searchInput.setOnClickListener(clickListener);
        upButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        transparentView.setOnClickListener(clickListener);
        setupListeners();
        // The suggestion list starts hidden.
        suggestionList.setVisibility(GONE);
        MethodTrace.exit(18351);
    }

    private void setupListeners() {
        MethodTrace.enter(18353);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            {
                MethodTrace.enter(18316);
                MethodTrace.exit(18316);
            }

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                MethodTrace.enter(18317);
                // Returning true marks every editor action as handled, including ones with blank
                // text that submitQuery ignores.
                submitQuery();
                MethodTrace.exit(18317);
                return true;
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            {
                MethodTrace.enter(18318);
                MethodTrace.exit(18318);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                MethodTrace.enter(18319);
                MethodTrace.exit(18319);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MethodTrace.enter(18320);
                query = s;
                updateQuery(s);
                MethodTrace.exit(18320);
            }

            @Override
            public void afterTextChanged(Editable s) {
                MethodTrace.enter(18321);
                MethodTrace.exit(18321);
            }
        });
        MethodTrace.exit(18353);
    }

    private void submitQuery() {
        MethodTrace.enter(18355);
        Editable queryText = searchInput.getText();
        // Whitespace-only text counts as empty, so "   " neither closes nor clears.
        if (null != queryText && TextUtils.getTrimmedLength(queryText) > 0) {
            close();
            // close returns early when the overlay is not open, so this second clear empties the
            // field either way.
            searchInput.setText("");
        }
        MethodTrace.exit(18355);
    }

    public void setQuery(CharSequence query, boolean submit) {
        MethodTrace.enter(18356);
        searchInput.setText(query);
        if (null != query) {
            // Moves the cursor to the end of the new text.
            searchInput.setSelection(searchInput.length());
            this.query = query;
        }
        // The emptiness check here lets whitespace-only text through, but submitQuery then ignores
        // it because it trims before checking.
        if (submit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
        MethodTrace.exit(18356);
    }

    public boolean isSearchOpen() {
        MethodTrace.enter(18357);
        boolean result = searchOpen;
        MethodTrace.exit(18357);
        return result;
    }

    private void updateQuery(CharSequence newQueryText) {
        MethodTrace.enter(18354);
        // Reads the live field rather than the argument, so the clear button follows the field's
        // current contents: visible only when at least one character is present.
        query = searchInput.getText();
        if (!TextUtils.isEmpty(query)) {
            clearButton.setVisibility(VISIBLE);
        } else {
            clearButton.setVisibility(GONE);
        }

        searchText = newQueryText.toString();
        MethodTrace.exit(18354);
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        {
            MethodTrace.enter(18322);
            MethodTrace.exit(18322);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            MethodTrace.enter(18323);
            // The up button and the transparent backdrop both close the overlay; clearing the text
            // re-runs the text watcher, which hides the clear button again; a click on the input
            // itself changes nothing here.
            if (v == upButton) {
                close();
            } else if (v == clearButton) {
                searchInput.setText("");
            } else if (v == searchInput) {

            } else if (v == transparentView) {
                close();
            }
            // Reports the click to the Sensors Data analytics helper, whichever view was tapped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodTrace.exit(18323);
        }
    };

    @TargetApi(21)
    private void revealAnimation(final View v, int x, int y, int radius) {
        MethodTrace.enter(18362);
        // Circular reveal of v, growing from radius 0 at (x, y) in v's own coordinates to the
        // given radius, at a linear pace over 400 ms; ViewAnimationUtils needs API 21 or later.
        final Animator animator = ViewAnimationUtils.createCircularReveal(v, x, y, 0, radius);
        animator.addListener(new AnimatorListenerAdapter() {
            {
                MethodTrace.enter(18328);
                MethodTrace.exit(18328);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(18329);
                MethodTrace.exit(18329);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(18330);
                MethodTrace.exit(18330);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MethodTrace.enter(18331);
                MethodTrace.exit(18331);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MethodTrace.enter(18332);
                MethodTrace.exit(18332);
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(400).start();
        MethodTrace.exit(18362);
    }

    private void setAlphaAnimation(final View v) {
        MethodTrace.enter(18361);
        // Starting from fully transparent, the view fades to opaque over 400 ms; the compat
        // animator starts on its own without an explicit start call.
        v.setAlpha(0);
        ViewPropertyAnimatorListener listener = new ViewPropertyAnimatorListener() {
            {
                MethodTrace.enter(18324);
                MethodTrace.exit(18324);
            }

            @Override
            public void onAnimationCancel(View view) {
                MethodTrace.enter(18327);
                MethodTrace.exit(18327);
            }

            @Override
            public void onAnimationEnd(View view) {
                MethodTrace.enter(18326);
                MethodTrace.exit(18326);
            }

            @Override
            public void onAnimationStart(View view) {
                MethodTrace.enter(18325);
                MethodTrace.exit(18325);
            }
        };
        ViewCompat.animate(v)
                .alpha(1)
                .setDuration(400)
                .setListener(listener);
        MethodTrace.exit(18361);
    }

    private void startRevealAnimation() {
        MethodTrace.enter(18360);
        if (null != revealAnchor) {
            int[] revealSrc = new int[2];
            int[] searchSrc = new int[2];
            revealAnchor.getLocationOnScreen(revealSrc);
            searchContainer.getLocationOnScreen(searchSrc);
            // Converts the anchor's centre into the container's coordinates by subtracting the two
            // screen positions: an anchor at screen (900, 60), 48 px square, over a container at
            // (0, 40) gives x 924 and y 44.
            int x = revealSrc[0] - searchSrc[0] + revealAnchor.getWidth() / 2;
            int y = revealSrc[1] - searchSrc[1] + revealAnchor.getHeight() / 2;
            // The reveal radius comes from the display metrics, so the circle grows well beyond
            // the anchor before the animation ends.
            int displayWidth = getContext().getResources().getDisplayMetrics().heightPixels;
            revealAnimation(searchContainer, x, y , displayWidth);
        } else {
            // Without an anchor view the container fades in instead of being revealed.
            setAlphaAnimation(searchContainer);
        }
        MethodTrace.exit(18360);
    }

    private void open(boolean animate) {
        MethodTrace.enter(18359);
        if (isSearchOpen()) {
            MethodTrace.exit(18359);
            return;
        }
        // The field is emptied on every open, so callers that want text in it must call setQuery
        // afterwards, as onRestoreInstanceState does.
        searchInput.setText("");
        KeyboardUtils.showKeyboard(searchInput);
        searchContainer.setVisibility(VISIBLE);
        if (animate) {
            startRevealAnimation();
        }
        // The flag is set only after the container is visible and the animation has been started.
        searchOpen = true;
        MethodTrace.exit(18359);
    }

    public void close() {
        MethodTrace.enter(18363);
        if (!isSearchOpen()) {
            MethodTrace.exit(18363);
            return;
        }
        searchInput.setText(null);
        // Clearing focus also hides the keyboard before the container is hidden.
        clearFocus();
        searchContainer.setVisibility(GONE);
        searchOpen = false;
        MethodTrace.exit(18363);
    }

    @Override
    public void clearFocus() {
        MethodTrace.enter(18367);
        // The flag brackets the calls that can pull focus back, so requestFocus refuses focus
        // until all of them have finished.
        clearingFocus = true;
        KeyboardUtils.hideKeyboard(this);
        super.clearFocus();
        searchInput.clearFocus();
        clearingFocus = false;
        MethodTrace.exit(18367);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        MethodTrace.enter(18366);
        // Don't accept focus if in the middle of clearing focus
        if (clearingFocus) {
            MethodTrace.exit(18366);
            return false;
        }

        // Check if SearchView is focusable.
        if (!isFocusable()) {
            MethodTrace.exit(18366);
            return false;
        }

        // Focus requests for this view go straight to the text field, so the caret lands in the
        // input.
        boolean result = searchInput.requestFocus(direction, previouslyFocusedRect);
        MethodTrace.exit(18366);
        return result;
    }

    public void setInputHint(String hint) {
        MethodTrace.enter(18371);
        searchInput.setHint(hint);
        MethodTrace.exit(18371);
    }

    public interface OnQueryTextListener {}
    public interface OnSearchViewListener {}

    public void setOnQueryTextListener(OnQueryTextListener listener){
        MethodTrace.enter(18364);
        MethodTrace.exit(18364);
    }

    public void setOnSearchViewListener(OnSearchViewListener listener){
        MethodTrace.enter(18365);
        MethodTrace.exit(18365);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        MethodTrace.enter(18369);
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            MethodTrace.exit(18369);
            return;
        }

        savedState = (SavedState) state;
        // open must run before setQuery: open empties the field, and running it second would wipe
        // the restored text.
        if (savedState.isSearchOpen) {
            open(false);
            setQuery(savedState.query, false);
        }

        // The wrapped parent state is handed to the superclass after this view's own fields have
        // been applied.
        super.onRestoreInstanceState(savedState.getSuperState());
        MethodTrace.exit(18369);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        MethodTrace.enter(18368);
        Parcelable superState = super.onSaveInstanceState();
        savedState = new SavedState(superState);
        // The query is saved as a String, or null when no text has been seen yet.
        savedState.query = null != query ? query.toString() : null;
        savedState.isSearchOpen = searchOpen;
        MethodTrace.exit(18368);
        return savedState;
    }

    /**
     * Carries the query and the open flag across a save and restore. writeToParcel and the Parcel
     * constructor must read and write the same fields in the same order: the superclass state,
     * then the string, then the flag as an int where 1 means open.
     */
    static class SavedState extends BaseSavedState {
        String query;
        boolean isSearchOpen;

        public static final Creator<SavedState> CREATOR;

        static {
            MethodTrace.enter(18345);
            CREATOR = new Creator<SavedState>() {
                {
                    MethodTrace.enter(18336);
                    MethodTrace.exit(18336);
                }

                @Override
                public SavedState createFromParcel(Parcel in) {
                    MethodTrace.enter(18337);
                    SavedState parcelableSavedState = new SavedState(in);
                    MethodTrace.exit(18337);
                    return parcelableSavedState;
                }

                @Override
                public SavedState[] newArray(int size) {
                    MethodTrace.enter(18338);
                    SavedState[] parcelableSavedStates = new SavedState[size];
                    MethodTrace.exit(18338);
                    return parcelableSavedStates;
                }
            };
            MethodTrace.exit(18345);
        }

        SavedState(Parcelable superState) {
            super(superState);
            MethodTrace.enter(18341);
            MethodTrace.exit(18341);
        }

        private SavedState(Parcel in) {
            super(in);
            MethodTrace.enter(18342);
            query = in.readString();
            isSearchOpen = in.readInt() == 1;
            MethodTrace.exit(18342);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            MethodTrace.enter(18343);
            super.writeToParcel(out, flags);
            out.writeString(query);
            out.writeInt(isSearchOpen ? 1 : 0);
            MethodTrace.exit(18343);
        }

    }

    public void setSearchHint(String searchHint) {
        MethodTrace.enter(18352);
        // Null, empty or whitespace-only hints are ignored and the current hint is kept, whereas
        // setInputHint applies any value as given.
        if(StringUtils.isNotBlank(searchHint)){
            searchInput.setHint(searchHint);
        }
        MethodTrace.exit(18352);
    }

}
