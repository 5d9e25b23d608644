/*
 * Adds one memo entry to the safe-registration form each time it is pressed, up to ten entries.
 * Each entry is a horizontal row holding a title field and a delete icon, with a content field
 * below it, all appended to memoContainer. The activity's memoCount is the shared counter. It is
 * raised here and numbers the entry's view IDs, so MemoRemoveListener, which is given this
 * listener, can find the entry's views and renumber them.
 */
package com.alvolia.android.passwordsafe;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.billing.AppUtils;

/**
 * 금고 등록 - 메모 추가 버튼 리스너
 */
class MemoAddListener implements View.OnClickListener {
    final MemoActivity activity;
    final TextView memoTitleView;
    final LinearLayout memoContainer;

    MemoAddListener(MemoActivity activity, TextView memoTitleView, LinearLayout memoContainer) {
        this.activity = activity;
        this.memoTitleView = memoTitleView;
        this.memoContainer = memoContainer;
    }

    @Override
    public void onClick(View view) {
        final int MAX_MEMO_COUNT = 10;

        // At ten memos only a toast is shown; nothing is added and the count is unchanged.
        if(activity.memoCount >= MAX_MEMO_COUNT) {
            Toast.makeText(activity, R.string.safe_add_msg_memo_max_count, Toast.LENGTH_LONG).show();
        } else {
            // Counting before building makes the first memo number 1, so its IDs start at 1001.
            activity.memoCount++;

            EditText memoTitleField = new EditText(activity);
            EditText memoContentField = new EditText(activity);
            ImageView deleteMemoImage = new ImageView(activity);
            LinearLayout memoLayout = new LinearLayout(activity);

            LinearLayout.LayoutParams memoTitleParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the title field take whatever row width the delete icon leaves.
            memoTitleParams.weight = 1;

            LinearLayout.LayoutParams memoContentParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams deleteMemoParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams memoLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (activity.memoCount >= 1) {
                memoTitleView.setVisibility(View.VISIBLE);
            }

            // IDs are offset by view kind. The third memo gets title 1003, content 2003, delete
            // icon 3003 and row 4003. The delete listener finds the content as the icon ID minus
            // 1000 and the row as the icon ID plus 1000. The ten-memo cap keeps each kind within
            // its own thousand.
            memoTitleField.setId(activity.memoCount + 1000);
            memoContentField.setId(activity.memoCount + 2000);
            deleteMemoImage.setId(activity.memoCount + 3000);
            memoLayout.setId(activity.memoCount + 4000);

            memoTitleField.setHint(R.string.safe_add_memo_title);
            memoTitleField.setSingleLine(true);

            memoContentField.setHint(R.string.safe_add_memo_content);
            memoContentField.setSingleLine(true);

            int dp10 = AppUtils.dpToPx(activity.getApplicationContext(), 10);

            deleteMemoImage.setImageResource(R.drawable.ic_delete_black_24dp);
            deleteMemoImage.setPadding(0, 0, dp10, 0);

            memoLayout.setOrientation(LinearLayout.HORIZONTAL);
            memoLayout.setLayoutParams(memoLayoutParams);

            memoLayout.addView(memoTitleField, memoTitleParams);
            memoLayout.addView(deleteMemoImage, deleteMemoParams);

            memoContainer.addView(memoLayout, memoLayoutParams);
            memoContainer.addView(memoContentField, memoContentParams);

            // Gravity is set on the params read back from the icon after it was added, which
            // aligns the icon to the bottom of its row.
            deleteMemoParams = (LinearLayout.LayoutParams) deleteMemoImage.getLayoutParams();
            deleteMemoParams.gravity = Gravity.BOTTOM;
            deleteMemoImage.setLayoutParams(deleteMemoParams);
            deleteMemoImage.setOnClickListener(new MemoRemoveListener(this));
        }
    }
}
