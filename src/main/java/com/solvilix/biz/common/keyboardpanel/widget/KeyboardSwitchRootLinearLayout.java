/*
 * A LinearLayout used as the root of the keyboard-switching layout; before each measure pass it
 * gives a KeyboardRootController the height it is offered, then measures as usual.
 */
package com.solvilix.biz.common.keyboardpanel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.biz.common.keyboardpanel.controller.KeyboardRootController;

public class KeyboardSwitchRootLinearLayout extends LinearLayout {
	private KeyboardRootController rootController;

	public KeyboardSwitchRootLinearLayout(Context context) {
		this(context, null);
	}

	public KeyboardSwitchRootLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardSwitchRootLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initController();
	}

	private void initController() {
		rootController = new KeyboardRootController(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the size part of the spec is passed and its mode is dropped; it runs before
		// super.onMeasure so the controller sees the height before any child is measured.
		rootController.handleBeforeMeasure(View.MeasureSpec.getSize(heightMeasureSpec));
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
