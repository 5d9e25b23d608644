package com.alvolia.android.passwordsafe;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 금고 등록/수정 화면 공통 - 동적 메모 입력칸 수 (MemoAddListener, MemoRemoveListener)
 */
public class MemoActivity extends AppCompatActivity {
    int memoCount = 0;
}
