/*
 * A text view that acts as a select-all toggle: each click flips a checked flag, switches the
 * label between its two texts, then calls an optional OnCheckClickListener.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evvero.phone.R;

public class CheckTextView extends TextView{

	private OnCheckClickListener clickListener;
	private boolean checked = false;
	
	public CheckTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
    /**
     * This overloads View.setOnClickListener with a different parameter type; passing a
     * View.OnClickListener instead replaces the internal handler and stops the toggling.
     */
    public void setOnClickListener(OnCheckClickListener clicker) {
    	this.clickListener = clicker;
    }
    
	
	private void initView(){
		setText("全选");
		setTextColor(getContext().getResources().getColor(R.color.text_color_black));
		
        setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state flips before the listener runs, so isChecked() inside the listener
				// already returns the new value.
				setChecked(!checked);
				if(clickListener != null)
					clickListener.onCheckClick(v);
			}
		});
	}
	
	
	
	/**
	 * Updates only the flag and the label; it does not call the listener.
	 */
	public void setChecked(boolean checked){
		this.checked = checked;
		if(this.checked){
			setText("取消全选");
		}else{
			setText("全选");
		}
	}
	
	public boolean isChecked(){
		return checked;
	}
	
	public static interface OnCheckClickListener {
		void onCheckClick(View v);
	}

}
