/*
 * Keeps one shared overlay layer of inflated layouts on top of the Rokon interface view, cached by
 * layout resource ID. load must run first, since every other method uses the stored inflater and
 * container. add inflates or reuses a view, and the visibility methods and handleMessage act on
 * whatever add cached.
 */
package com.telrora.Rokon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renrorio.util.CachingFastMap;

public class InterfaceManager {
	
	public static final String TAG = "InterfaceManager: ";
	
	private static LayoutInflater mInflater;
	private static RelativeLayout mRokonInterfaceView;
	private static CachingFastMap<Integer, View> mInterfaceComponents = new CachingFastMap<Integer, View>();
	
	public static final int INTERFACE = 0;
	
	public static final int SHOW = 0;
	public static final int HIDE = 1;
	
	public static final int SHIP_DETAILS = 0;
	
	/**
	 * Only the context and Rokon's interface view are used; the activity and handler are ignored.
	 */
	public static void load(Context context, Activity activity, Handler handler) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRokonInterfaceView = Rokon.getRokon().getRokonInterfaceView();
	}
	
	/**
	 * A state other than SHOW or HIDE does nothing; an ID never added gives a null view and
	 * throws.
	 */
	public static void handleMessage(int layoutID, int state) {
		
		View view = mInterfaceComponents.get(layoutID);
		
		switch(state) {
			case SHOW:
				view.setVisibility(View.VISIBLE);
				break;
			case HIDE:
				view.setVisibility(View.INVISIBLE);
				break;
		}
		
	}
	
	public static View add(int layoutID, boolean hidden) {
		View view = mInterfaceComponents.get(layoutID);
		try {
			if(view != null) {
				// Removing and re-adding moves a cached view to the last child slot, so it is
				// drawn above its siblings.
				mRokonInterfaceView.removeView(view); //Remove the view first
				mRokonInterfaceView.addView(view);
			} else {
				// Inflating with the container as parent but attachToRoot false gives it
				// RelativeLayout params without attaching it.
				view = mInflater.inflate(layoutID, mRokonInterfaceView, false); //Make the layout
				mRokonInterfaceView.removeView(view); //Remove the view first
				mRokonInterfaceView.addView(view);
				mInterfaceComponents.put(layoutID, view);
			}
		} catch (IllegalStateException e) {
			// On failure the view is neither cached anew nor made visible.
			return null;
		}
		
		if(hidden) {
			view.setVisibility(View.INVISIBLE);
		} else {
			view.setVisibility(View.VISIBLE);
		}
		
		return view;
	}
	
	public static void remove(int layoutID) {
		View view = mInterfaceComponents.get(layoutID);
		if(view != null) {
			// The view stays cached, so a later add reuses it instead of inflating again.
			view.setVisibility(View.GONE);
			mRokonInterfaceView.removeView(mInterfaceComponents.get(layoutID));
		}
	}
	
	public static View get(int layoutID) {
		return mInterfaceComponents.get(layoutID);
	}
	
	public static void show(int layoutID) {
		View view = mInterfaceComponents.get(layoutID);
		view.setVisibility(View.VISIBLE);
	}
	
	public static void hide(int layoutID) {
		View view = mInterfaceComponents.get(layoutID);
		view.setVisibility(View.INVISIBLE);
	}
	
	public static void gone(int layoutID) {
		View view = mInterfaceComponents.get(layoutID);
		view.setVisibility(View.GONE);
	}
	
	public static void clear() {
		// The cache is untouched, so add re-attaches earlier views.
		mRokonInterfaceView.removeAllViews();
	}
	
	public static void invalidate() {
		mRokonInterfaceView.requestLayout();
	}
	
}
