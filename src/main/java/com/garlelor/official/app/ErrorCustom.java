/*
 * Builds and shows an error dialog from lyt_custom_error as soon as it is constructed, so callers
 * just create it with new and keep no reference. The exit button either dismisses the dialog or,
 * when goBack is true, finishes the calling activity.
 */
package com.garlelor.official.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garlelor.official.R;

public class ErrorCustom extends AlertDialog {
    public ErrorCustom(final Context context, final boolean valCancelable, final boolean goBack, final String msg){
        super(context);
        // The dialog the user sees comes from this builder; the ErrorCustom instance itself only
        // supplies the inflater.
        AlertDialog.Builder builderDialog = new AlertDialog.Builder(context);
        // setting
        builderDialog.setCancelable(valCancelable);
        // set xml
        View view = getLayoutInflater().inflate(R.layout.lyt_custom_error, null);
        builderDialog.setView(view);
        final AlertDialog errorDialog = builderDialog.create();
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        errorDialog.show();

        TextView tvErrorText = view.findViewById(R.id.tvErrorText);
        tvErrorText.setText(msg);
        Button errorExit = view.findViewById(R.id.error_exit);
        errorExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // goBack needs context to be an Activity; finishing it closes the screen behind
                // the dialog instead of dismissing the dialog.
                if (goBack){
                    ((Activity)context).finish();
                }else {
                    errorDialog.dismiss();
                }
            }
        });
        Log.d("ErrorAndroidMan","Context"+context+":::"+"Msg"+msg);
    }
}
