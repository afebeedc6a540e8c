/*
 * Text input page for question search, reachable through the "/feed/text_search" route. Input is
 * capped at 300 characters, with a live counter that turns red at the cap. Submitting wraps the
 * trimmed text in a FeedTask with search type 1 and starts FeedSearchActivity under the same
 * "bundle" and "feed_task" keys that activity reads. The keyboard is raised through a delayed
 * handler post, and pending posts are cleared in onDestroy.
 */
package com.dorraria.feed.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.KeyboardUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.feed.bean.FeedTask;
import com.dorraria.feed.dialog.KeyBoardTipDialog;

import app.feed.module.R;
import app.binding2.LinearEditBinding;

/**
 * 文字搜题输入页面。
 */
@Route(path="/feed/text_search")
public class TextSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher{

  private LinearEditBinding binding;
  private Handler handler = new Handler();
  /**
   * elapsedRealtime of the last over-limit toast, so that toast appears at most once per 3000 ms.
   */
  private long lastToastTime;
  private TextView submitView;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = LinearEditBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    initViews();
  }

  private void initViews() {
    binding.titleBar.getMenuView().setTextColor(getResources().getColor(R.color.gray_666));
    binding.titleBar.getMenuView().setOnClickListener(this);
    binding.titleBar.getBackView().setOnClickListener(this);
    binding.editText.setCursorVisible(true);
    submitView = binding.valueText;
    submitView.setOnClickListener(this);
    binding.editText.setOnClickListener(this);
    binding.iconView.setOnClickListener(this);
    binding.editText.addTextChangedListener(this);
    focusInputDelayed();
  }

  /**
   * Posted with a 100 ms delay; onDestroy removes the pending runnable so it cannot run after the
   * page closes.
   */
  private void focusInputDelayed() {
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        KeyboardUtils.showKeyboard(TextSearchActivity.this, binding.editText);
      }
    }, 100);
  }

  /**
   * The tip dialog cannot be cancelled, and closing it raises the keyboard again.
   */
  private void showKeyboardTip() {
    KeyBoardTipDialog dialog = new KeyBoardTipDialog();
    dialog.setCancelable2(false);
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.add(dialog, "keyboard");
    ft.commitAllowingStateLoss();
    dialog.setDismissListener2(new KeyBoardTipDialog.DismissListener() {
      @Override public void onDismiss() {
        focusInputDelayed();
      }
    });
  }

  /**
   * This page stays open, so going back from the results returns to the typed text.
   */
  private void startSearch(String text){
    FeedTask task = new FeedTask();
    task.setSearchType(1);// 文本搜题
    task.setKeywords(text);//题目
    Bundle bundle = new Bundle();
    bundle.putSerializable("feed_task", task);
    Intent intent = new Intent(this, FeedSearchActivity.class);
    intent.putExtra("bundle", bundle);
    startActivity(intent);
  }

  @Override public void onClick(View v) {
    if (ClickThrottle.isDoubleClick()){
      return;
    }
    int id = v.getId();
    if (id == R.id.value_text){
      // Trimmed first, so input made only of whitespace is rejected with a toast.
      String words = binding.editText.getText().toString().trim();
      if (StringUtils.isBlank(words)){
        ToastUtils.showToast("请输入搜索内容");
        return;
      }
      startSearch(words);
    }
    else if (id == R.id.edit_icon){
      // Clearing the text triggers afterTextChanged, which resets the counter to 0 and hides this
      // icon.
      binding.editText.setText("");
    }
    else if (id == R.id.tv_menu){
      showKeyboardTip();
    }
    else if (id == R.id.tv_back){
      KeyboardUtils.hideKeyboard(this, binding.editText);
      finish();
    }

  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  /**
   * Pasting 320 characters cuts the text to 300 and puts the cursor at the end. Because setText
   * fires this watcher again, the nested call then sees exactly 300 and keeps the counter red; the
   * over-limit toast shows only if 3000 ms have passed since the last one.
   */
  @Override public void afterTextChanged(Editable s) {
    int count = s.length();
    if (count > 300){
      long nowTime = SystemClock.elapsedRealtime();
      if ((nowTime - lastToastTime) > 3000){
        ToastUtils.showToast("最多输入300字哦~");
        lastToastTime = SystemClock.elapsedRealtime();
      }
      String newVal = s.subSequence(0, 300).toString();
      binding.editText.setText(newVal);
      binding.editText.setSelection(300);
      binding.labelText.setTextColor(Color.RED);
      count = newVal.length();
    }
    else if (count == 300){
      binding.labelText.setTextColor(Color.RED);
    }
    else {
      binding.labelText.setTextColor(getResources().getColor(R.color.gray_666));
    }
    binding.labelText.setText(String.valueOf(count));
    // INVISIBLE rather than GONE, so the row keeps its layout when the clear icon is hidden.
    binding.iconView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
  }

  @Override
  protected String getHubbleTag() {
    return null;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Passing null removes every pending callback, including the delayed keyboard post.
    if (handler != null){
      handler.removeCallbacksAndMessages(null);
    }
  }
}
