/*
 * Lists two rows, personal info and log out, in a plain list fragment. Row 0 opens MyInfoActivity.
 * Any other row logs out: it sends a logout request, clears the stored login and restarts at the
 * login page in a fresh task.
 */
package com.bignerdranch.android.hangzhoupublicoption.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bignerdranch.android.hangzhoupublicoption.data.https.OkHttpRequest;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.LogInActivity;
import com.bignerdranch.android.hangzhoupublicoption.ui.activity.MyInfoActivity;
import com.bignerdranch.android.hangzhoupublicoption.utils.SharedPreferencesUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * “我”页面：个人信息、退出登录
 */
public class MineFragment extends ListFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"个人信息", "退出登录"}));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only two rows exist, so every position other than 0 is the log-out row.
        if (position == 0) {
            startActivity(new Intent(getActivity(), MyInfoActivity.class));
        } else {
            logOut();
        }
    }

    private void logOut() {
        // The request's outcome never affects the logout. onFailure does nothing and onResponse
        // only closes the response, while the clearing and navigation below run right after the
        // call rather than inside a callback.
        OkHttpRequest.getInstance(getActivity()).get("http://app.example/netInspect/admin/user/logout",
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                    }
                });
        SharedPreferencesUtils.clear(getActivity());
        Intent intent = new Intent(getActivity(), LogInActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity of the old task, so Back from the login
        // page cannot return to the logged-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
