/*
 * Waiting dialog with an animated image and a close button that dismisses it. The back key cannot
 * cancel it. The view tree is inflated and the animation is started once in the constructor, and
 * show() installs that layout as the content before displaying the dialog.
 */
package com.belvenix.zyborder.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belvenix.zyborder.R;

public class WaitingDialog extends Dialog {

	private RelativeLayout layout = null;
	private LayoutInflater inflater;
	private Button mBtnClose;

	public WaitingDialog(Context context) {
		super(context);
		initView(context);
	}

	public WaitingDialog(Context context, int theme) {
		super(context, theme);
		initView(context);
	}

	private void initView(final Context context) {
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Runs only when the dialog is cancelled programmatically, for example through
				// cancel(), because back-key cancelling is turned off below.
				Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
			}
		});
		setCancelable(false);// 手机的back键不管用
		inflater = LayoutInflater.from(context);
		// Inflated without a parent; the layout found inside it becomes the dialog content only
		// when show() is called.
		View v = inflater.inflate(R.layout.widget_waiting_dialog, null);
		layout = (RelativeLayout) v.findViewById(R.id.rlprogressdialog);
		mBtnClose = (Button) v.findViewById(R.id.btnclose);
		mBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		ImageView spaceshipImage = (ImageView) v.findViewById(R.id.ivprogressdialog);

		// Load the animation like this
		Animation hyperspaceJumpAnimation;
		hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.waiting_progress_anim_frame);
		// Start the animation like this
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void show() {
		// The content view is set again on every show, always from the same layout instance built
		// in the constructor.
		setContentView(layout);
		super.show();
	}
}
