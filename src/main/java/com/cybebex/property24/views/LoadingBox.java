/*
 * A compound control whose layout holds a text view showing a loading message, taken from the
 * android:text attribute in XML when it is given and "Loading..." otherwise.
 */
package com.cybebex.property24.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cybebex.property24.Constants;
import com.cybebex.property24.R;

public class LoadingBox extends CompoundControl {

	TextView textView;
	
	@Override
	protected void init(Context context, AttributeSet attrs) {
		
		textView = (TextView)findViewById(R.id.text);
		
		if (textView != null) {
			String initialText = "Loading...";
			if (attrs != null) {
				// Read from the Android resources namespace, so layouts can set it with the usual
				// android:text.
				String textAttribute = attrs.getAttributeValue(Constants.ANDROID_RESOURCES_NAMESPACE, "text");
				if (textAttribute != null) {
					initialText = textAttribute;
				}
			}
			
			setText(initialText);
		}
		
	}
	
	@Override
	protected int getViewId() {
		return R.layout.view_loadingbox;
	}

	/**
	 * @return the text
	 */
	public CharSequence getText() {
		return textView.getText();
	}

	/**
	 * @param text the text to set
	 */
	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public LoadingBox(Context context) {
		super(context);
	}

	public LoadingBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
