/*
 * Builds a two-button alert dialog from the double_btn_dialog layout. The Builder inflates the
 * layout up front and collects the title, message, button texts and click listeners. build()
 * writes them into the views and wraps the layout in a non-cancelable DoubleBtnDialog, which it
 * returns for the caller to show.
 */
package com.draranix.volvo.Custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.draranix.volvo.Global.T;
import com.draranix.volvo.R;

public class DoubleBtnDialog extends AlertDialog {
    private AlertDialog.Builder builder = null;
    private TextView confirm = null;
    public DoubleBtnDialog(@NonNull Context context) {
        super(context);
    }

    public static class Builder{
        private Activity activity = null;
        private LinearLayout layout = null;
        private TextView title = null;
        private TextView content = null;
        private Button confirm = null;
        private Button cancel = null;

        private String titleStr = null;
        private String message = null;
        private String confirmStr = null;
        private String cancelStr = null;
        private View.OnClickListener confirmListener = null;
        private View.OnClickListener cancelListener = null;
        /**
         * The layout is inflated once per Builder, so one Builder backs one dialog; the Activity
         * also serves as the dialog's context.
         */
        public Builder(Activity activity){
            this.activity = activity;
            layout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.double_btn_dialog, null);
            title = (TextView) layout.findViewById(R.id.title);
            content = (TextView) layout.findViewById(R.id.content);
            confirm = (Button) layout.findViewById(R.id.confirm);
            cancel = (Button) layout.findViewById(R.id.cancel);
        }

        public Builder title(String title){
            titleStr = title;
            return this;
        }

        public Builder message(String message){
            this.message = message;
            return this;
        }

        public Builder confirmStr(String confirmStr){
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder cancelStr(String cancelStr){
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder confirmListener(View.OnClickListener onClickListener){
            this.confirmListener = onClickListener;
            return this;
        }

        public Builder cancelListener(View.OnClickListener onClickListener){
            this.cancelListener = onClickListener;
            return this;
        }

        public DoubleBtnDialog build(){
            DoubleBtnDialog doubleBtnDialog = new DoubleBtnDialog(activity);
            doubleBtnDialog.setView(layout);
            // Not cancelable: the back key and taps outside do not close it, so closing is left to
            // the caller, for example from a button listener.
            doubleBtnDialog.setCancelable(false);
            title.setText(titleStr);
            // title.length() is the length of the text just set, so a null or empty title hides
            // the title view.
            title.setVisibility(title.length() > 0 ? View.VISIBLE : View.GONE);
            content.setText(message);
            // The listeners are attached as given, and build adds no dismiss call of its own.
            confirm.setOnClickListener(confirmListener);
            cancel.setOnClickListener(cancelListener);
            // A button keeps its label from the layout unless T.isNullOrEmpty is false for the
            // supplied string.
            if(!T.isNullOrEmpty(confirmStr)){
                confirm.setText(confirmStr);
            }
            if(!T.isNullOrEmpty(cancelStr)){
                cancel.setText(cancelStr);
            }
            return doubleBtnDialog;
        }
    }
}
