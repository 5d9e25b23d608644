package com.alvolia.android.passwordsafe;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 금고 수정 - 메모 추가 버튼 리스너 (등록 화면과 같은 동작)
 */
class MemoAddClickListener extends MemoAddListener {
    MemoAddClickListener(SafeEditActivity activity, TextView memoTitleView, LinearLayout memoContainer) {
        super(activity, memoTitleView, memoContainer);
    }
}
