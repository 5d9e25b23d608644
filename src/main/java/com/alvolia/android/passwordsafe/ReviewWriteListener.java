/*
 * Sets "isReview" to true and then opens a market: URI built from this app's package name. The
 * flag is written before startActivity, so it stays set even if the launch throws.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * 리뷰요청 - "리뷰 쓰기": 스토어의 앱 페이지를 열고 리뷰 완료를 기록한다
 */
class ReviewWriteListener implements DialogInterface.OnClickListener {
    final SafeGroupListActivity activity;
    ReviewWriteListener(SafeGroupListActivity activity) {
         this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefUtils.putBoolean(activity.getBaseContext(), "isReview", true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
