/*
 * Inflates the text_f layout as this fragment's view, keeps it in contentView and logs each
 * creation.
 */
package com.dalbelia.moodbar.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.chat.xb2023.R;

public class textFragment extends Fragment {

    public View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.v("show debug", "FragmentFirst onCreateView");
        // Each call inflates a new view, replacing the one held before.
        contentView = inflater.inflate(R.layout.text_f, container, false);
        return contentView;
    }
}
