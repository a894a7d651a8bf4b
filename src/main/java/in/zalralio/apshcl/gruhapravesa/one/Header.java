/*
 * Fragment that inflates the header layout and, once its host activity has been created, shows
 * that activity's title in the header_title view.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.zalralio.apshcl.gruhapravesa.one.custom.TitalliumTextView;

public class Header extends Fragment {
	private View rootView;	
	TitalliumTextView title;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.header, container, false);	
		title = rootView.findViewById(R.id.header_title);		
		return rootView;
	
	}
	
	/**
	 * Runs after onCreateView, so title is already bound when the activity title is copied into
	 * it.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		title.setText(getActivity().getTitle());
	}
}
