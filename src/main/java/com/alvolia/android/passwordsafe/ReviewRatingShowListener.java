/*
 * Shows the activity's reviewRatingDialog when pressed, so that dialog must already be built on
 * the activity before any click.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;

/**
 * 리뷰요청 - "좋아요" 답변: 리뷰 작성 팝업을 띄운다
 */
class ReviewRatingShowListener implements DialogInterface.OnClickListener {
    final SafeGroupListActivity activity;
    ReviewRatingShowListener(SafeGroupListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.reviewRatingDialog.show();
    }
}
