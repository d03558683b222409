/*
 * Displays one match prediction built entirely from static values in Global: a match line, two
 * team names with their images, and three captions. Images are loaded by URI through the shared
 * Universal Image Loader instance, which must be initialised before this view is created, or
 * displayImage throws.
 */
package com.alrenia.app.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrenia.app.R;
import com.alrenia.app.util.Global;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PredictionFragment extends Fragment {
	TextView teamAText, teamBText, caption1Text, caption2Text, caption3Text, matchText;
	ImageView teamAImage, teamBImage;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_prediction, container, false);
		matchText = (TextView) v.findViewById(R.id.match_textview);
		teamAText = (TextView) v.findViewById(R.id.team_a_textview);
		teamBText = (TextView) v.findViewById(R.id.team_b_textview);
		caption1Text = (TextView) v.findViewById(R.id.caption_1_textview);
		caption2Text = (TextView) v.findViewById(R.id.caption_2_textview);
		caption3Text = (TextView) v.findViewById(R.id.caption_3_textview);
		teamAImage = (ImageView) v.findViewById(R.id.team_a_imageview);
		teamBImage = (ImageView) v.findViewById(R.id.team_b_imageview);

		ImageLoader.getInstance().displayImage(Global.TEAM_A_IMAGE, teamAImage);
		ImageLoader.getInstance().displayImage(Global.TEAM_B_IMAGE, teamBImage);
		// Match name, stadium and date-time are stacked on separate lines in one text view. For
		// example, "Final", "City Stadium" and "Sunday 7pm" show as three rows.
		matchText.setText(String.format("%s\n%s\n%s", Global.MATCH, Global.STADIUM, Global.DATE_TIME));
		teamAText.setText(Global.TEAM_A);
		teamBText.setText(Global.TEAM_B);
		caption1Text.setText(Global.CAPTION_1);
		caption2Text.setText(Global.CAPTION_2);
		caption3Text.setText(Global.CAPTION_3);

		return v;
	}
}
