/*
 * Main folder-list screen and the app's exit point. onResume reloads folders from SafeRepository
 * on every return, builds the adapter the first time and afterwards swaps its items, reapplying
 * the current search filter and the optional ascending sort. The back button either shows a review
 * prompt at certain exit counts or needs two presses: the first sets exitPending and schedules a
 * delayed message to ResetFlagHandler, and a second press while the flag is still set counts the
 * exit and leaves. onCreate starts a login-check timer, and onDestroy cancels it and marks the
 * user logged out.
 */
package com.alvolia.android.passwordsafe;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.alvolia.android.passwordsafe.billing.AppUtils;
import com.alvolia.android.passwordsafe.billing.GroupItem;
import com.alvolia.android.passwordsafe.billing.GroupListAdapter;
import com.alvolia.android.passwordsafe.billing.PrefUtils;
import com.alvolia.android.passwordsafe.billing.SafeRepository;

import java.util.ArrayList;
import java.util.Timer;

public class SafeGroupListActivity extends AppCompatActivity {
	
	GroupListAdapter groupAdapter;
    /**
     * Set by the first back press; a second press while it is still true actually exits.
     */
    boolean exitPending = false;
    Handler exitHandler = new ResetFlagHandler(this);

    /**
     * Started in onCreate and cancelled in onDestroy, so its life matches this activity's.
     */
    Timer refreshTimer;

    /////////// 리뷰요청 관련 ///////////
    Dialog dialog = null;
    Dialog reviewRatingDialog = null;
    Dialog reviewPromptDialog = null;
    /////////// 리뷰요청 관련 ///////////

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            AppUtils.updateLastUseTime(this.getApplicationContext());
        }
        return super.dispatchTouchEvent( event );
    }

    @Override
	public void onBackPressed() {

        // "inCount" counts confirmed exits, because it is only incremented on the second back
        // press below.
        int inCount = PrefUtils.getInt(getBaseContext(), "inCount", 0);
        Boolean isReview = PrefUtils.getBoolean(getBaseContext(), "isReview", false);

        ReviewWriteListener reviewWrite = new ReviewWriteListener(this);
        ReviewDismissListener reviewDismiss = new ReviewDismissListener(this);
        ReviewConfirmListener reviewConfirm = new ReviewConfirmListener(this, inCount);
        ReviewRatingShowListener reviewRatingShow = new ReviewRatingShowListener(this);

        // The prompt appears only when "isReview" is false and inCount is exactly 12, 25, 50 or
        // 100; for example, 13 goes to the exit path. In this branch the back press neither exits
        // nor changes inCount.
        if ((!isReview) && ((inCount == 12) || (inCount == 25) || (inCount == 50) || (inCount == 100))) {
            reviewPromptDialog = AppUtils.createThreeButtonDialog(this, "",
                    getString(R.string.review_popup_question), getString(R.string.review_popup_question_bad),
                    getString(R.string.review_popup_question_notbad), getString(R.string.review_popup_question_good), reviewDismiss,
                    reviewConfirm, reviewRatingShow);
            reviewPromptDialog.show();

            // The second dialog is only built here, not shown, and is kept in reviewRatingDialog.
            reviewRatingDialog = AppUtils.createThreeButtonDialog(this, "",
                    getString(R.string.review_popup_review), getString(R.string.review_popup_review_show),
                    getString(R.string.review_popup_review_later), getString(R.string.review_popup_review_write), reviewDismiss,
                    reviewConfirm, reviewWrite);
        } else {

            if (!exitPending) {
                Toast.makeText(this, R.string.msg_backbutton_app_exit, Toast.LENGTH_SHORT).show();

                exitPending = true;
                // Gives the user a 2000 ms window for the second back press.
                exitHandler.sendEmptyMessageDelayed(0, 2000L);
            } else {

                // The exit count is stored just before leaving, so it rises once for each real
                // exit.
                inCount = inCount + 1;
                PrefUtils.putInt( getBaseContext(), "inCount", inCount);

                super.onBackPressed();
            }
        }
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        final Toolbar toolbar = findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        final FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new AddSafeClickListener(this));

        refreshTimer = AppUtils.startLoginCheckTimer(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        // Leaving this screen ends the session: the login-check timer stops and the login state is
        // cleared.
        refreshTimer.cancel();
        AppUtils.markLoggedOut(this);

        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        int id = item.getItemId();

        if( AppUtils.handleMenuItem(this, id) ) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

	@Override
	protected void onResume() {
		super.onResume();

        AppUtils.checkLoginStatus(this, true);

        String orderBy = PrefUtils.getString(getApplicationContext(), "orderBy", "");

        final EditText search = findViewById(R.id.txt_search);
        final ArrayList<GroupItem> groups = SafeRepository.loadFolders(getApplicationContext());
        final ListView lstGroup = findViewById(R.id.lst_group);

        // The adapter is null only on the first resume; later resumes reuse it, which keeps it
        // tied to the search box.
        if( lstGroup.getAdapter() == null ) {
            groupAdapter = new GroupListAdapter (getApplicationContext(),
                    R.layout.safe_group_list_listview_item, groups);

            // Only the value "asc" sorts; the default "" keeps the order SafeRepository returns.
            if( orderBy.equals("asc") ) {
                groupAdapter.sortItems();
            }

            lstGroup.setAdapter(groupAdapter);
        } else {

            groupAdapter.setItems(groups);
            // setItems replaces the whole list, so the current search text has to be applied
            // again.
            groupAdapter.filterItems( search.getText().toString() );

            if( orderBy.equals("asc") ) {
                groupAdapter.sortItems();
            }
            // Runs after both the filter and the sort, so the list redraws once with the final
            // order.
            groupAdapter.notifyDataSetChanged();
        }

        lstGroup.setOnItemClickListener( new GroupItemClickListener(this) );

        search.addTextChangedListener( new SearchTextWatcher(this, search) );
	}

}
