// Stand-in for the Xianwan offer-wall SDK's XWPageFragment: a plain placeholder page (solid colour and a word)
// in place of the SDK's web offer wall; it keeps its config and the results the host activity forwards.
package com.xianwan.sdklibrary.page;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.xianwan.sdklibrary.helper.XWADPageConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XWPageFragment extends Fragment {
    private XWADPageConfig config;
    /** The permission and activity results handed in, in order (the read-back surface). */
    private final List<String> results = new ArrayList<>();

    public static XWPageFragment newInstance(XWADPageConfig config) {
        XWPageFragment fragment = new XWPageFragment();
        fragment.config = config;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        TextView view = new TextView(inflater.getContext());
        view.setText("闲玩");
        view.setTextSize(32);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFFF8F00);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /** The placeholder has no page history to go back through, so back is never consumed. */
    public boolean onKeyDown(int keyCode, KeyEvent event) { return false; }

    @Override
    @SuppressWarnings("deprecation")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        results.add("permissions " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        results.add("activity " + requestCode + " " + resultCode + " " + data);
    }

    public XWADPageConfig getConfig() { return config; }

    public List<String> getResults() { return results; }
}
