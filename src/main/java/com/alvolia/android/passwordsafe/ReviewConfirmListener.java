/*
 * Dialog button handler that stores inCount plus one under "inCount" and finishes the list
 * activity. The count is fixed at construction, so a stored value changed afterwards is
 * overwritten from the old one.
 */
package com.alvolia.android.passwordsafe;

import android.content.DialogInterface;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * 리뷰요청 - 팝업을 닫고 뒤로 버튼 두 번과 같이 종료한다 (종료 횟수 증가)
 */
class ReviewConfirmListener implements DialogInterface.OnClickListener {
    final SafeGroupListActivity activity;
    final int inCount;
    ReviewConfirmListener(SafeGroupListActivity activity, int inCount) {
         this.activity = activity;
         this.inCount = inCount;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        PrefUtils.putInt(activity.getBaseContext(), "inCount", inCount + 1);
        activity.finish();
    }
}
