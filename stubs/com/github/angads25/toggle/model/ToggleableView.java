// Stand-in for the toggle library (com.github.angads25:toggle), which is not served here:
// a view with an on/off state; a tap flips it and tells the listener.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public abstract class ToggleableView extends View {
    protected boolean isOn;
    private OnToggledListener onToggledListener;

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    public void setOnToggledListener(OnToggledListener listener) {
        onToggledListener = listener;
    }

    @Override
    public boolean performClick() {
        setOn(!isOn);
        if (onToggledListener != null) onToggledListener.onSwitched(this, isOn);
        return super.performClick();
    }
}
