/*
 * Shows the about screen by inflating the about layout and filling its version text with the
 * version string resource, formatted with a fixed version label, before returning the view.
 */
package com.utility.app.fastdns.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.utility.app.fastdns.R;

public class Aboutus extends Fragment  {
 TextView versionView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_about, container, false);
         versionView = view.findViewById(R.id.versionText);
         versionView.setText(getString(R.string.version,"1.0.3"));
        return view;
    }
}
