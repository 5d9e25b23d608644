package com.alvolia.android.passwordsafe;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 금고 등록 - 메모 삭제 버튼 리스너
 */
class MemoRemoveListener implements View.OnClickListener {
    final MemoAddListener owner;

    MemoRemoveListener(MemoAddListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (owner.activity.memoCount > 0) {
            // 삭제 버튼 ID(+3000) 기준으로 메모 내용(+2000)과 메모 레이아웃(+4000)을 찾는다
            EditText contentField = owner.activity.findViewById(view.getId() - 1000);
            LinearLayout mainLayout = owner.activity.findViewById(view.getId() + 1000);

            owner.memoContainer.removeView(contentField);
            owner.memoContainer.removeView(mainLayout);

            // 뒤의 메모 입력칸 ID 를 하나씩 당겨 1..memoCount 가 빈틈없이 이어지게 한다
            for (int i = view.getId() - 3000 + 1; i <= owner.activity.memoCount; i++) {
                for (int base = 1000; base <= 4000; base += 1000) {
                    owner.activity.findViewById(base + i).setId(base + i - 1);
                }
            }
            owner.activity.memoCount--;

            if (owner.activity.memoCount == 0) {
                owner.memoTitleView.setVisibility(View.GONE);
            }
        }
    }
}
