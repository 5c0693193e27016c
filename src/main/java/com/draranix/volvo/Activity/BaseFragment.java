/*
 * Fragment base class that captures the host activity on creation and shares one static progress
 * dialog across all instances. It shows and dismisses that dialog through Runnables posted to a
 * per-fragment Handler, so callers on any thread can request either.
 */
package com.draranix.volvo.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Fragment;

import com.draranix.volvo.Global.D;
import com.draranix.volvo.Global.L;

public class BaseFragment extends Fragment {

	// 載入資訊
	static public ProgressDialog loading = null;
	// 現在Activity
	protected Activity activity = null;
	// 或許UI Thread會用到
	public Handler handler = new Handler();
	public AlertDialog.Builder networkDialog = null;
	// 強制更新Dialog
	public Dialog forceUpgradeDialog = null;
	String name = this.getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		D.c = getActivity();
		// Each onCreate replaces the static dialog with one bound to this fragment's activity, so
		// the fragment created last owns it.
		loading = new ProgressDialog(getActivity());
	}

	/**
	 * 開啟讀取條
	 *
	 * @param Message
	 *            : String
	 */
	public void openLoading(final String Message) {
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					try {
						// Skipped while the dialog is already showing, so a second call keeps the
						// first message rather than updating it.
						if (loading != null && !loading.isShowing()) {
							loading.setMessage(Message);
							loading.show();
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			});
		}
	}

	/**
	 * 關閉讀取條
	 */
	public void closeLoading() {
		if (handler != null) {
			handler.post(new Runnable() {
				public void run() {
					try {
						if (loading != null && loading.isShowing()) {
							loading.dismiss();
						}
					} catch (Exception e) {
						L.e(e);
					}
				}
			});
		}
	}
}
