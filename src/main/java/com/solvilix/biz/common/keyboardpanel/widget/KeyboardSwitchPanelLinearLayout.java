/*
 * A LinearLayout used as the panel that trades places with the soft keyboard, handing panel state,
 * visibility checks and measuring to a KeyboardPanelController. Every constructor chains to the
 * three-argument one, which builds the controller and then reads an optional idle height
 * attribute. setVisibility lets the controller veto a change, while showPanel calls the superclass
 * directly and so skips that check. onMeasure runs both specs through the controller before the
 * LinearLayout measures.
 */
package com.solvilix.biz.common.keyboardpanel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.solvilix.R;
import com.solvilix.biz.common.keyboardpanel.KeyboardSwitchPanel;
import com.solvilix.biz.common.keyboardpanel.controller.KeyboardPanelController;

public class KeyboardSwitchPanelLinearLayout extends LinearLayout implements KeyboardSwitchPanel {
	private KeyboardPanelController panelController;

	public KeyboardSwitchPanelLinearLayout(Context context) {
		this(context, null);
	}

	public KeyboardSwitchPanelLinearLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeyboardSwitchPanelLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs, defStyle);
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// The controller is built before the attrs check so every constructor path has one; every
		// overridden method dereferences it.
		panelController = new KeyboardPanelController(this);
		if (attrs == null) {
			return;
		}

		TypedArray a = null;
		try {
			a = context.obtainStyledAttributes(attrs, R.styleable.KeyboardSwitchPanelLinearLayout, defStyle, 0);
			// A missing attribute gives 0, and a fractional dimension is truncated by the int
			// cast.
			int idleHeight = (int) a.getDimension(R.styleable.KeyboardSwitchPanelLinearLayout_idle_height, 0);
			panelController.setIdleHeight(idleHeight);
		} finally {
			if (a != null) {
				// Recycling in finally returns the TypedArray to the system even if reading it
				// throws.
				a.recycle();
			}
		}
	}

	@Override
	public boolean isPanelShowing() {
		return panelController.isPanelShowing();
	}

	@Override
	public void setVisibility(int visibility) {
		// the controller may intercept the change while the keyboard is switching
		if (panelController.interceptVisibility(visibility)) {
			return;
		}

		super.setVisibility(visibility);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int[] measureSpecs = panelController.processMeasureSpecs(widthMeasureSpec, heightMeasureSpec);
		// The returned array is read as the width spec at index 0 and the height spec at index 1.
		super.onMeasure(measureSpecs[0], measureSpecs[1]);
	}

	@Override
	public boolean isKeyboardVisible() {
		return panelController.isKeyboardVisible();
	}

	@Override
	public void showPanel() {
		// Calls the superclass so the controller's interceptVisibility is not consulted.
		super.setVisibility(View.VISIBLE);
	}

	@Override
	public void resetPanel() {
		panelController.resetPanel();
	}
}
