/*
 * Builds a non-cancelable dialog from the single_btn_dialog layout with a title, a message and one
 * confirm button. The Builder inflates the layout and looks up its three text views on
 * construction; title, message and listener only store values, and build() copies them into those
 * views and returns the dialog.
 */
package com.draranix.volvo.Custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draranix.volvo.R;

public class SingleBtnDialog extends AlertDialog {
  private AlertDialog.Builder builder = null;
  private TextView  confirm = null;

  public SingleBtnDialog( Context context) {
    super( context);
  }

  public static class Builder {
    private Activity  activity = null;

    private LinearLayout layout   = null;
    private TextView     title    = null;
    private TextView     content  = null;
    private TextView     confirm  = null;

    private String   titleStr = null;
    private String   message  = null;
    private View.OnClickListener listener = null;

    public Builder( Activity activity) {
      this.activity = activity;
      // Inflated once per Builder, so the same layout instance is what build() hands to the
      // dialog.
      layout = ( LinearLayout) activity.getLayoutInflater().inflate( R.layout.single_btn_dialog, null);
      title   = ( TextView) layout.findViewById( R.id.title);
      content = ( TextView) layout.findViewById( R.id.content);
      confirm = ( TextView) layout.findViewById( R.id.confirm);
    }

    public Builder title( String title) {
      titleStr = title;

      return this;
    }

    public Builder message( String message) {
      this.message = message;

      return this;
    }

    public Builder listener( View.OnClickListener listener) {
      this.listener = listener;

      return this;
    }

    /**
     * Call after the setters; values set after build() are not applied to the returned dialog.
     */
    public SingleBtnDialog build() {
      SingleBtnDialog dialog = new SingleBtnDialog( activity);
      dialog.setView( layout);
      // Back and outside taps cannot close it, and this code does not dismiss it on confirm, so
      // the listener must close the dialog itself.
      dialog.setCancelable( false);

      title.setText( titleStr);
      // The length is read from the text just set: with no title or an empty one it is 0 and the
      // title row is removed (GONE); with "Notice" it is 6 and stays visible.
      title.setVisibility( ( title.length() <= 0) ? View.GONE : View.VISIBLE);
      content.setText( message);
      // The listener goes on the confirm view only; with no listener set, clicking confirm does
      // nothing.
      confirm.setOnClickListener( listener);

      return dialog;
    }
  }
}
