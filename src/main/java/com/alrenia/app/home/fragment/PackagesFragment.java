/*
 * Shows three package descriptions taken from Global in three text views. Nothing is fetched, and
 * the texts are set each time the view is created.
 */
package com.alrenia.app.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrenia.app.R;
import com.alrenia.app.util.Global;

public class PackagesFragment extends Fragment {

	/**
	 * The layout must contain all three ids, or findViewById returns null and setText throws.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_packages, container, false);
		TextView textView1 = (TextView) v.findViewById(R.id.text_package1);
		TextView textView2 = (TextView) v.findViewById(R.id.text_package2);
		TextView textView3 = (TextView) v.findViewById(R.id.text_package3);
		textView1.setText(Global.PACKAGE_1);
		textView2.setText(Global.PACKAGE_2);
		textView3.setText(Global.PACKAGE_3);
		return v;
	}

}
