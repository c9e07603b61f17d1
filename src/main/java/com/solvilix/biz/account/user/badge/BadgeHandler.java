/*
 * Owned by one activity, which forwards its back presses, new intents and activity results here
 * and calls release in onDestroy. Each card is a BadgeCardView in a plain Dialog, and all cards
 * share the one SharingManager, tagged "badge", and the one ShareImageFetcher made here. At most
 * one card is shown at a time.
 */
package com.solvilix.biz.account.user.badge;

import android.app.Dialog;
import android.content.Intent;

import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.sharing.sdk.image.ShareImageFetcher;
import com.solvilix.biz.sharing.sdk.manager.SharingManager;

/**
 * Shows one badge's card over a badge wall, with the screen's sharing; back closes the card first.
 */
public class BadgeHandler {

    private final BizActivity activity;
    private final SharingManager sharingManager;
    private final ShareImageFetcher shareImageFetcher;
    /**
     * Null while no card is up; dismiss resets it.
     */
    private Dialog cardDialog;

    public BadgeHandler(BizActivity activity) {
        this.activity = activity;
        this.sharingManager = new SharingManager(activity, "badge");
        this.shareImageFetcher = new ShareImageFetcher(activity);
    }

    public void showBadge(UserBadge badge) {
        // Closes any earlier card first, so a new badge replaces it rather than stacking a second
        // dialog.
        dismiss();
        BadgeCardView card = new BadgeCardView(activity, sharingManager, shareImageFetcher);
        card.bindBadge(badge);
        cardDialog = new Dialog(activity);
        cardDialog.setContentView(card);
        cardDialog.show();
    }

    public boolean isShowing() {
        return cardDialog != null && cardDialog.isShowing();
    }

    /** True where back closed a shown card. */
    public boolean handleBackPressed() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    public void handleNewIntent(Intent intent) {
        // Passed through to the shared SharingManager, so it can take replies that come back as a
        // new intent.
        sharingManager.onNewIntent(intent);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        sharingManager.onActivityResult(requestCode, resultCode, data);
    }

    public void release() {
        // Closes the card before the fetcher and manager it uses are released; the handler is not
        // reused afterwards.
        dismiss();
        shareImageFetcher.release();
        sharingManager.release();
    }

    private void dismiss() {
        if (cardDialog != null) {
            cardDialog.dismiss();
            cardDialog = null;
        }
    }
}
