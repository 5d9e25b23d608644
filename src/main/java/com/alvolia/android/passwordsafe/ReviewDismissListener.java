package com.alvolia.android.passwordsafe;

import com.alvolia.android.passwordsafe.billing.PrefUtils;

/**
 * 리뷰요청 - "별로예요" 답변: 팝업을 닫고 종료한다
 */
class ReviewDismissListener extends ReviewConfirmListener {
    /**
     * Seeds the parent with the stored "inCount" (0 when absent), read at construction; a click
     * stores it plus one.
     */
    ReviewDismissListener(SafeGroupListActivity activity) {
         super(activity, PrefUtils.getInt(activity.getBaseContext(), "inCount", 0));
    }
}
