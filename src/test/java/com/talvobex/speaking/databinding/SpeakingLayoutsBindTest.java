/*
 * Inflates each listed view binding through its generated static inflate method, called by
 * reflection, into a throwaway parent. The array is the only place the bindings are named, so
 * covering a new binding means adding its class there. A binding whose layout lacks a view, or has
 * it with the wrong type, fails while it is inflated, before the null check runs.
 */
package com.talvobex.speaking.databinding;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The speaking module's bindings whose layouts carry the ids the bindings give as numbers: each
 * inflates its layout and finds every view it binds, by id and type (a missing or mistyped view
 * throws from bind).
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakingLayoutsBindTest {
    /**
     * Every class here must declare a static inflate(LayoutInflater, ViewGroup, boolean); if one
     * does not, getMethod throws NoSuchMethodException and the test fails.
     */
    private static final Class<?>[] BINDINGS = {
            ActivityChatHistoryBinding.class, ActivityFavoritesBinding.class,
            ActivityPersonalizedScenariosHomeBinding.class, ActivitySelvoDexChapterBinding.class,
            ActivitySelvoDexCongratulateBinding.class, ActivitySelvoDexExplainBinding.class,
            ActivitySelvoDexFollowBinding.class, ActivitySelvoDexSimulationReviewBinding.class,
            ActivitySelvoDexUnitBinding.class, ActivitySelvoDexVideoSceneBinding.class,
            DialogBottomChatOutOfTimeBinding.class, DialogScoreBinding.class,
            DialogSelvoDexBuyVipBinding.class, DialogSelvoDexVideoSceneExitBinding.class,
            ItemChatErrorBinding.class, ItemExamReviewMarketRatingReasonBinding.class,
            ItemFavoritesMsgBinding.class, ItemHomeTabBinding.class, ItemJobDescBinding.class,
            ItemSelvoDexSimulationReviewProgressBinding.class, ItemSelvoDexSimulationReviewTagBinding.class,
            ItemSelvoDexUnitBinding.class, ItemSelvoDexVideoSceneCueBinding.class,
            ViewSpeakSpeedModeBinding.class, ViewTranslateInputBinding.class,
    };

    @Test
    public void eachLayoutHoldsTheViewsItsBindingBinds() throws Exception {
        // The application context is wrapped in an AppCompat theme because AppCompat widgets
        // refuse to inflate without one, and theme attributes used in the layouts need it to
        // resolve.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The parent supplies layout params for each root view; attachToRoot is false, so nothing
        // is ever added to it.
        FrameLayout parent = new FrameLayout(context);
        for (Class<?> type : BINDINGS) {
            // A throw from inside inflate or bind comes out wrapped in InvocationTargetException,
            // and its cause names the view that failed.
            Object binding = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class, boolean.class)
                    .invoke(null, inflater, parent, false);
            // The binding's simple name is the failure message, so a null result points at the
            // right class.
            assertNotNull(type.getSimpleName(), binding);
        }
    }
}
