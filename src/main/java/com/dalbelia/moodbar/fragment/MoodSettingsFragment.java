/*
 * Settings tab with a list of five fixed entries, each opening an activity chosen by its position,
 * and a VIP entry that opens one of two purchase screens depending on Counter.count. onCreateView
 * inflates the layout, gets SecurePrefs, hides the host's add button, wires the VIP entry and the
 * list, calls checkMembership for non-members, and then titles the VIP view from
 * helper.isMember().
 */
package com.dalbelia.moodbar.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalbelia.moodbar.activity.AboutActivity;
import com.dalbelia.moodbar.activity.AccountAndSecurityActivity;
import com.dalbelia.moodbar.activity.BackgroundActivity;
import com.dalbelia.moodbar.activity.FontsStyleActivity;
import com.dalbelia.moodbar.activity.LoginActivity;
import com.dalbelia.moodbar.activity.MainActivity;
import com.dalbelia.moodbar.activity.ProVersionActivity;
import com.dalbelia.moodbar.activity.SettingActivity;
import com.dalbelia.moodbar.activity.ZhifubaoVipMembershipActivity;
import com.dalbelia.moodbar.adapter.SettingsItemRVAdapter;
import com.chat.xb2023.R;

import app.db.entity.SettingsModel;
import app.billing.Counter;
import app.billing.SecurePrefs;

import java.util.ArrayList;
import java.util.List;

public class MoodSettingsFragment extends Fragment {
    public SecurePrefs helper;
    public SettingsItemRVAdapter settingsAdapter;
    public RecyclerView settingsRecycler;
    public List<SettingsModel> settingsItems = new ArrayList<>();
    public View rootView;

    /**
     * Builds the entries once and returns the cached list afterwards; their order fixes the
     * positions that initSettingsList's click branches test, so reordering here means updating
     * those branches. getContext() must be non-null, so it runs only while the fragment is
     * attached.
     */
    public final List<SettingsModel> getSettingsItems() {
        if (settingsItems.size() != 0) return settingsItems;
        SettingsModel accountSecurityModel = new SettingsModel();
        accountSecurityModel.setTitleText(getContext().getString(R.string.account_security));
        // Each entry gets an empty subtitle; only the title and icon differ.
        accountSecurityModel.setSubTitleText("");
        accountSecurityModel.setImgId(R.drawable.ic_account);
        settingsItems.add(accountSecurityModel);

        SettingsModel fontsStyleModel = new SettingsModel();
        fontsStyleModel.setTitleText(getContext().getString(R.string.fonts_style));
        fontsStyleModel.setSubTitleText("");
        fontsStyleModel.setImgId(R.drawable.me_textstyle);
        settingsItems.add(fontsStyleModel);

        SettingsModel backgroundModel = new SettingsModel();
        backgroundModel.setTitleText(getContext().getString(R.string.background_style));
        backgroundModel.setSubTitleText("");
        backgroundModel.setImgId(R.drawable.me_background);
        settingsItems.add(backgroundModel);

        SettingsModel settingModel = new SettingsModel();
        settingModel.setTitleText(getContext().getString(R.string.setting));
        settingModel.setSubTitleText("");
        settingModel.setImgId(R.drawable.ic_settings);
        settingsItems.add(settingModel);

        SettingsModel aboutModel = new SettingsModel();
        aboutModel.setTitleText(getContext().getString(R.string.about));
        aboutModel.setSubTitleText("");
        aboutModel.setImgId(R.drawable.ic_about);
        settingsItems.add(aboutModel);


        return settingsItems;
    }

    /**
     * Needs rootView already inflated; onCreateView calls it right after inflating.
     */
    public final void initSettingsList() {
        settingsRecycler = rootView.findViewById(R.id.rvSettings);
        settingsItems = getSettingsItems();
        // set up the RecyclerView
        settingsAdapter = new SettingsItemRVAdapter(getContext(), settingsItems);
        settingsAdapter.setOnItemClickListener(new SettingsItemRVAdapter.ItemClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onItemClick(int position) throws Exception {
                Log.i("SettingsFragment", "position:" + position);
                // Position 0 leads to AccountAndSecurityActivity for a logged-in user and to
                // LoginActivity otherwise, according to helper.isLogin().
                if (position == 0) {
                    //账户与安全
                    if (helper.isLogin()){
                        Intent intent = new Intent(getContext(), AccountAndSecurityActivity.class);
                        startActivity(intent);
                    }
                    else{

                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        startActivity(intent);
                    }



                } else if (position == 1) {
                    //字体样式
                    Intent intent = new Intent(getContext(), FontsStyleActivity.class);
                    startActivity(intent);
                } else if (position == 2) {
                    //背景样式
                    startActivity(new Intent(getContext(), BackgroundActivity.class));

                } else if (position == 3) {
                    //设置
                    Intent intent = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent);
                } else if (position == 4) {
                    //关于
                    Intent intent = new Intent(getContext(), AboutActivity.class);

                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });
        settingsRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        settingsRecycler.setAdapter(settingsAdapter);
    }

    public final void initVipEntry() {
        rootView.findViewById(R.id.vip_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When Counter.count is zero the tap opens ZhifubaoVipMembershipActivity; any
                // other value opens ProVersionActivity.
                if(Counter.count==0)
                {
                    Intent intent = new Intent(getContext(), ZhifubaoVipMembershipActivity.class);
                    startActivity(intent);
                }
                else{

                    Intent intent = new Intent(getContext(), ProVersionActivity.class);
                    startActivity(intent);
                }


            }
        });
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated anew on every call, so each view creation rebuilds the list and listeners.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // helper must be set before the click callbacks and membership checks below use it.
        helper = SecurePrefs.getInstance(getContext());


        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            View fab = mainActivity.findViewById(R.id.add_task);
            fab.setVisibility(View.GONE);
        }

        // Both init methods look views up in rootView, so they must follow the inflate.
        initVipEntry();
        initSettingsList();


        if (!helper.isMember()) {
            helper.checkMembership();
        }

        //显示成pro版本还是VIP
        TextView vip_title = rootView.findViewById(R.id.tv_vip_title);
        // isMember is read again after checkMembership, and its result picks the "you are VIP" or
        // "pro version" title.
        if(helper.isMember())
        {
            vip_title.setText(getActivity().getResources().getString(R.string.you_are_vip));
        }
        else{
            vip_title.setText(getActivity().getResources().getString(R.string.pro_version));
        }



        return rootView;
    }


}
