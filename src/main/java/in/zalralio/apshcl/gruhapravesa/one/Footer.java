/*
 * Fragment whose whole view is the footer layout, inflated again on each onCreateView call.
 */
package in.zalralio.apshcl.gruhapravesa.one;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Displays the footer below the hosting activity's content.
 */
public class Footer extends Fragment {
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.footer, container, false);
	}
}
