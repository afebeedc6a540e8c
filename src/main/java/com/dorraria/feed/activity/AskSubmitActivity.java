/*
 * Shows the photo of a question passed in the launching intent, lets the user choose a grade and a
 * subject, and sends the question through AskSubmitPresenter. The chooser dialog opens by itself
 * shortly after creation and can be reopened later. Its listener writes the chosen ids into
 * gradeId and subjectId, and submitAsk reads them. Once the presenter reports back through
 * showSubmitResult, the screen moves to the question list and closes.
 */
package com.dorraria.feed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import app.ids.IdRes;
import app.binding2.RoundedAvatarBinding;
import ask.submit.AskSubmitPresenter;
import ask.submit.AskSubmitView;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.bean.PairInfo;
import com.dorraria.comm.config.UrlConfig;
import com.dorraria.comm.config.WebLauncher;
import com.dorraria.comm.image.ImageLoader;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.Logger;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.bean.AskCheckInfo;
import com.dorraria.feed.dialog.AskSubjectDialog;

public class AskSubmitActivity extends BaseActivity implements View.OnClickListener, AskSubmitView {
	private static final String TAG = AskSubmitActivity.class.getSimpleName();

	private RoundedAvatarBinding binding;
	private AskSubmitPresenter presenter;
	private String forumId;
	private String imagePath;
	/**
	 * gradeId and subjectId stay 0 until the dialog listener sets them, and submitAsk treats 0 as
	 * not yet chosen.
	 */
	private long gradeId;
	private long subjectId;
	private Handler handler = new Handler();

	private void initImage() {

		Intent intent = getIntent();

		// imagePath is used twice: to load the preview here and, cut down to its file name, in
		// submitAsk.
		imagePath = intent.getStringExtra("img");
		forumId = intent.getStringExtra("fid");
		binding.descText.setText("请选择");
		ImageLoader.displayImage(this, imagePath, binding.avatar);
	}

	private void initViews() {
		binding.titleBar.getBackView().setOnClickListener(this);
		binding.titleBar.getMenuView().setOnClickListener(this);
		binding.titleBar.getMenuView().setTextColor(Color.parseColor("#FF333333"));
		binding.contentLayout.setOnClickListener(this);
		binding.nameText.setOnClickListener(this);
	}

	private void submitAsk() {
		// Both ids must be non-zero. If either is missing, nothing is sent and a toast asks for
		// the grade and subject instead.
		if (gradeId != 0 && subjectId != 0) {
			// The presenter is created on the first valid submit and reused for later taps.
			if (presenter == null) {
				presenter = new AskSubmitPresenter(AskSubmitActivity.this);
			}
			// Only the part after the last '/' is sent, so "/a/b/q.jpg" becomes "q.jpg". If there
			// is no '/', lastIndexOf gives -1 and the whole string is kept.
			presenter.submitQuestion2(gradeId, subjectId, imagePath.substring(imagePath.lastIndexOf('/') + 1), forumId);
		} else {
			ToastUtils.showToast("请选择年级和学科");
		}
	}

	private void showSubjectDialog() {
		final AskSubjectDialog askSubjectDialog = new AskSubjectDialog();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(askSubjectDialog, "subject");
		// The dialog can be added from the delayed runnable in onCreate, and
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		transaction.commitAllowingStateLoss();
		// The current ids are passed in so the dialog can show the earlier choice; on the first
		// opening both are 0.
		askSubjectDialog.setPresetIds(gradeId, subjectId);
		askSubjectDialog.setSubjectListener(new AskSubjectDialog.SubjectSelectListener() {
			@Override
			public void onSubjectSelected(PairInfo gradeInfo, PairInfo subjectInfo) {
				Logger.debug(TAG, "onSelected() called with: gradeInfo = [" + gradeInfo.getName() + "], subjectInfo = [" + subjectInfo.getName() + "]");
				gradeId = gradeInfo.getId();
				subjectId = subjectInfo.getId();
				// The label joins both names with a slash, for example "Grade 3/Math".
				binding.descText.setText(gradeInfo.getName() + "/" + subjectInfo.getName());
			}
		});

	}

	@Override
	public void onClick(View view) {
		// Taps that come too soon after the previous one, as judged by ClickThrottle, are ignored.
		// This stops a double tap from submitting twice.
		if (ClickThrottle.isDoubleClick()) {
			return;
		}
		int id = view.getId();
		if (id == IdRes.backButton) {
			finish();
		} else if (id == IdRes.rulesButton) {
			WebLauncher.openWebPage(this, UrlConfig.buildUrl("fe/hybrid/index.html#/question-rules"));
		} else if (id == IdRes.name_text) {
			submitAsk();
		} else if (id == IdRes.subjectButton) {
			showSubjectDialog();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The binding must exist before initViews and initImage run, because both use it.
		binding = RoundedAvatarBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());

		initViews();
		initImage();
		// The subject dialog opens automatically 100 ms after creation, through the same handler
		// that onDestroy clears.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				showSubjectDialog();
			}
		}, 100L);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//销毁回调监听
		if (handler != null) {
			// Drops the pending dialog runnable so it cannot run after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	public void showSubmitResult(final AskCheckInfo response) {
		// The question now waits for a teacher in the user's list of questions.
		ToastUtils.showToast("提交成功，老师会尽快解答");
		// The list is opened and this screen is finished, so Back does not return to the submitted
		// form.
		startActivity(new Intent(this, AskListActivity.class));
		finish();
	}

}
