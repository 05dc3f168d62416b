package com.dorneto.h807sb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view of the scale layout. Nothing in the app draws on it, so it is a plain view.
 */
public class ScaleView extends View 
{
	/**
	 * Only the inflation constructor, so the view can be placed from XML.
	 */
	public ScaleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
