/*
 * A fragment that inflates a layout holding one ListView and keeps it in rootView, so later
 * onCreateView calls return the same view.
 */
package com.fenvelio.gamestrategy.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvelio.gamestrategy.R;

public class GameColumnActivity extends BaseFrament{
	private View rootView;
	private ListView listView;
	
	private void inflateView(LayoutInflater inflater, ViewGroup container){
		// Any exception is swallowed and rootView stays null, so onCreateView returns null and
		// tries again on its next call.
		try{
			rootView = inflater.inflate(R.layout.fragment_circle_wiki_category_two, container, false);
			listView = (ListView) rootView.findViewById(R.id.fragment_circle_wiki_category_two);
		}catch(Exception e){
			
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView == null){
			inflateView(inflater, container);
		}
		return rootView;
	}
}
