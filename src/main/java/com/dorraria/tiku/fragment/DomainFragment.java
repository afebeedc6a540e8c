/*
 * Lets the user pick the server base address. An editable field starts with the saved value or a
 * fixed test address, and two preset texts copy their address into it when tapped. Saving stores
 * the field under the "setting"/"domdeve" preference keys and logs the user out. After one second
 * it then finishes all activities and ends the process, so the app has to be started again.
 */
package com.dorraria.tiku.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorraria.comm.base.BaseActivity;
import com.dorraria.comm.base.BaseFragment;
import com.dorraria.comm.util.PreferenceUtils;
import com.dorraria.comm.util.ThreadUtils;
import com.dorraria.comm.util.UserManager;
import com.dorraria.comm.util.toast.ToastUtils;
import com.dorraria.tiku.binding.EditTitleBinding;

public class DomainFragment extends BaseFragment implements View.OnClickListener {

    private EditTitleBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = EditTitleBinding.inflate(inflater, container, false);
        loadDomainSettings();

        return binding.getRoot();
    }

    private void loadDomainSettings() {
        String SETTING = "setting";
        String DOMDEVE = "domdeve";

        // The default is null, so a missing key yields null. TextUtils.isEmpty treats both null
        // and a stored empty string as unset and falls back to the test address.
        String host = PreferenceUtils.getString2(SETTING, DOMDEVE, null);
        if (TextUtils.isEmpty(host)) {
            host = "http://test.app-site.example/";
        }
        binding.editText.setText(host);
        // Only the first two preset texts get addresses here. thirdText keeps its layout text and
        // acts as the save action through the listener below.
        binding.firstText.setText("http://test.app-site.example/");
        binding.secondText.setText("https://api-service.app-site.example/");

        binding.titleBar.getBackView().setOnClickListener(this);
        binding.firstText.setOnClickListener(this);
        binding.secondText.setOnClickListener(this);
        binding.thirdText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 2131297068:
                popBack();
                break;
            case 2131297084:
            case 2131297085:
                // Both preset ids share this branch: the tapped view is cast to TextView and its
                // text is copied into the editor. Only TextViews may be registered for these ids.
                binding.editText.setText(((TextView) v).getText());
                break;
            case 2131297129:
                String SETTING = "setting";
                String DOMDEVE = "domdeve";

                // The editor text is stored exactly as typed, with no trimming or format check.
                PreferenceUtils.putString(SETTING, DOMDEVE, binding.editText.getText().toString());

                // The user is logged out before the process is shut down.
                UserManager.getInstance().logout();

                ToastUtils.showToast("将要退出程序");
                // The one-second delay lets the toast appear before the activities close and the
                // process ends.
                ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((BaseActivity) getActivity()).finishAll();
                        System.exit(0);
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 1000);
                break;
        }

    }


}
