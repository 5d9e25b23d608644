/*
 * Copies a tapped detail field to the clipboard when "clipartStatus" is "Y" and shows a toast with
 * the field's visible text; otherwise the tap does nothing.
 */
package com.alvolia.android.passwordsafe;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alvolia.android.passwordsafe.billing.AppUtils;

class SafeViewCopyListener implements View.OnClickListener {
    final SafeViewActivity activity;
    SafeViewCopyListener(SafeViewActivity activity) { 
         this.activity = activity; 
    }
    @Override
    public void onClick(View v) { 
        // The view is looked up again by id on the activity, whose list holds the header and
        // footer.
        TextView textView = activity.findViewById(v.getId());
        if (activity.clipartStatus.equals("Y")) {
	        String copyString = null;
	        // For the password field the tag holds the clear value, so that value is copied even
	        // when the text shows the mask.
	        if(v.getId() == R.id.tvw_password) {
		        copyString = textView.getTag().toString();
	        } else {
		        copyString = textView.getText().toString();
	        }
	        
	        AppUtils.copyToClipboard(activity.getApplication(),copyString);
	        // The message repeats what the field shows, so a masked password stays masked.
	    	Toast.makeText(activity.getApplication(), activity.getResources().getString(R.string.common_msg_clip_copy) + " " + textView.getText(), Toast.LENGTH_SHORT).show();
        }
    }
  }
