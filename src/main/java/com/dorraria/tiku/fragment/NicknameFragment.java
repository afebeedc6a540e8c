/*
 * Screen for changing the user's nickname. The input is prefilled with the stored nickname. The
 * text watcher caps it at 10 characters, enables the title-bar menu only while text is present and
 * shows the clear icon. Pressing the keyboard's done action or the menu runs validateAndSubmit,
 * which sends a changed name through ProfileEditPresenter. On success, showEditSuccess closes the
 * page after a delay; onDestroy removes that pending callback and detaches the presenter.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.util.ClickThrottle;
import com.dorraria.comm.util.ContextUtils;
import com.dorraria.comm.util.KeyboardUtils;
import com.dorraria.comm.util.StringUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.R;
import com.dorraria.tiku.binding.SearchBarBinding;
import com.dorraria.tiku.mvp.profile.ProfileEditPresenter;
import com.dorraria.tiku.mvp.profile.ProfileEditView;

import java.util.HashMap;

/**
 * 昵称编辑界面
 */
public class NicknameFragment extends BaseFragment implements View.OnClickListener,
        TextWatcher , ProfileEditView{

    private SearchBarBinding binding;


    private ProfileEditPresenter nicknamePresenter;

    private Handler handler;

    /**
     * Elapsed-realtime stamp of the last length warning, used so that toast appears at most once
     * every 3000 ms.
     */
    private long lastToastTime;


    private void initViews(){
        binding.titleBar.getBackView().setOnClickListener(this);
        binding.titleBar.getMenuView().setOnClickListener(this);
        binding.searchIcon.setOnClickListener(this);
        final EditText searchInput = binding.searchInput;
        searchInput.addTextChangedListener(this);
        // With a stored nickname the caret goes to its end and the menu starts enabled; with none
        // the menu starts disabled until text is typed.
        String  nickName = UserManager.getInstance().getNickName();
        if (!TextUtils.isEmpty(nickName)){
            searchInput.setText(nickName);
            searchInput.setSelection(nickName.length());
            binding.titleBar.getMenuView().setEnabled(true);
        }else{
            binding.titleBar.getMenuView().setEnabled(false);
        }
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAndSubmit();
                    return true;
                }
                return false;
            }
        });
        // Shows the soft keyboard for the input 100 ms after setup instead of synchronously.
        searchInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(ContextUtils.getAppContext(),searchInput);
            }
        }, 100L);
    }

    private void submitNickname(HashMap<String, String> nickNameParams) {
        // Created on the first submission and reused; onDestroy detaches it only if it exists.
        if (nicknamePresenter == null) {
            nicknamePresenter = new ProfileEditPresenter(this);
        }
        nicknamePresenter.editProfile(nickNameParams);
    }

    private void validateAndSubmit(){
        String nickName = binding.searchInput.getText().toString().trim();
        // Checks run on the trimmed text in this order: empty text or text rejected by
        // StringUtils.isAlphanumericOrChinese shows a toast; text equal to the stored nickname
        // just closes the page with no request; anything else is sent under the key nick_name.
        if(TextUtils.isEmpty(nickName) || !StringUtils.isAlphanumericOrChinese(nickName)){
            ToastUtils.showToast("请输入正确的昵称");
        }else if(TextUtils.equals(nickName,UserManager.getInstance().getNickName())){
            popBack();
        }else{
            HashMap<String, String> nickNameParams = new HashMap<>();
            nickNameParams.put("nick_name", nickName);
            submitNickname(nickNameParams);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Over-long input, for example 13 pasted characters, is cut back to the first 10 with the
        // caret at position 10. The edits made here fire this watcher again with length 10, which
        // takes the last branch and keeps the menu enabled.
        if(s.length()>10){
            if(SystemClock.elapsedRealtime() - lastToastTime >3000) {
                ToastUtils.showToast("最多输入10字哦~");
                lastToastTime = SystemClock.elapsedRealtime();
            }
            s.delete(10,s.length());
            binding.searchInput.setText(s);
            binding.searchInput.setSelection(10);
            binding.titleBar.getMenuView().setEnabled(true);
        }else if(s.length() ==0){
            binding.titleBar.getMenuView().setEnabled(false);
        }else{
            binding.titleBar.getMenuView().setEnabled(true);

        }
        // The clear icon becomes INVISIBLE rather than GONE when the input is empty, so it keeps
        // its space in the layout.
        binding.searchIcon.setVisibility(s.length()>0?View.VISIBLE:View.INVISIBLE);
    }


    @Override
    public void showEditSuccess() {
        ToastUtils.showToastWithIcon("修改成功",2131558464);
        if (handler == null) {
            handler = new Handler();
        }
        // Closes 2000 ms after the success toast; onDestroy removes this callback if the view is torn
        // down first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                popBack();
            }
        }, 2000);
    }

    @Override
    public void showEditFailure() {

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchBarBinding.inflate(inflater, container, false);
        initViews();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (nicknamePresenter != null) {
            nicknamePresenter.detach();
        }
    }

    @Override
    public void onClick(View v) {
        if (ClickThrottle.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        // The clear icon empties the input, which through afterTextChanged disables the menu and
        // hides the icon.
        if (id == R.id.iv_clear){
            binding.searchInput.setText("");
        }else if (id == R.id.tv_back) {
            popBack();
        } else if (id == R.id.tv_menu) {
            validateAndSubmit();
        }
    }


}
