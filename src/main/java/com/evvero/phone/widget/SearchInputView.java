/*
 * Wraps an EditText and an icon at its right, both found in a given root view, turning the icon
 * into either a clear button or a voice action trigger. Focus and text watchers set a state, and
 * updateIcon picks the drawable from that state plus the focus and enabled flags; the icon's click
 * handler acts on the same state. Callers reach the text field through pass-through methods, and
 * their watchers run alongside the one installed here.
 */
package com.evvero.phone.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvero.phone.R;
import com.evvero.phone.util.KeyboardUtils;

public class SearchInputView {
    private String tag = "ui.widget";
    
    private Drawable clearIcon = null;
    private Drawable voiceIcon = null;
    
    /**
     * Only STATE_CLEAR and STATE_VOICE are ever set; any other state shows no icon.
     */
    private final int STATE_NONE = 0;
    private final int STATE_CLEAR = 1;
    private final int STATE_VOICE = 2;
    
    /*
     * init state
     */
    private int state = STATE_VOICE;
    
    /**
     * focus
     */
    private boolean focused = false;
    
    /**
     * enabled
     */
    private boolean enabled = true;
    
    /**
     * input
     */
    private EditText editText = null;
    
    /**
     * right icon
     */
    private ImageView rightIcon = null;
    
    /**
     * Action listener
     */
    public interface ActionListener {
        public void onAction();
    }
    
    public interface TextChangeListener {
    	public void onAfterTextChanged(Editable s);
        public void onTextChanged(CharSequence s, int start, int before, int count);
        public void onBeforeTextChanged(CharSequence s, int start, int count, int after);
    }
    
    public interface FocusChangeCallback {
        public void onFocusChange(View v, boolean hasFocus);
    }
    
    private TextChangeListener textChangeListener = null;
    private FocusChangeCallback focusChangeCallback = null;
    private ActionListener actionListener = null;
    
    /**
     * root must contain views with ids right_icon and edittext; the icon starts in voice state.
     */
    public SearchInputView(Context context, View root) {
        
        this.bindViews(context, root);
        
    }
    
    /**
     * set text
     * 
     * @param text
     */
    public void setText(CharSequence text) {
        // Setting text runs the watchers, so the icon state follows the new text.
        this.editText.setText(text);
    }
    
    public void setSelection(int i) {
        this.editText.setSelection(i);
    }
    public Editable getText() {
        return this.editText.getText();
    }

    public int length() {
        return this.editText.length();
    }

    public EditText getEditText() {
        return this.editText;
    }

    /** Watches the input's text, besides the watcher this view keeps for its icon. */
    public void addTextChangedListener(TextWatcher watcher) {
        this.editText.addTextChangedListener(watcher);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        this.editText.setOnEditorActionListener(listener);
    }
    
    private void bindViews(Context context, View root) {
        
        this.rightIcon = (ImageView) root.findViewById(R.id.right_icon);
        
        /*
         * input box
         */
        this.editText = (EditText) root.findViewById(R.id.edittext);
        
        this.clearIcon = context.getResources().getDrawable(R.drawable.icon_edittext_clean);
        
        this.voiceIcon = context.getResources().getDrawable(R.drawable.discovery_voice_search_button_normal);
        
        this.rightIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clear state empties the text, which switches back to voice through
                // afterTextChanged. Voice state hides the keyboard and calls the action listener,
                // and does nothing when no listener is set.
                if(state == STATE_CLEAR) {
                    
                    editText.setText("");
                } else if (state == STATE_VOICE) {
                    
                    if (actionListener != null) {
                        //hide soft input
                        KeyboardUtils.hideKeyboard(v);
                        actionListener.onAction();
                    }
                }
            }
            
        });
        
        this.editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus with text shows the clear icon, focus on empty text or losing focus shows
                // voice; the callback runs after the icon is updated.
                focused = hasFocus;
                
                if(hasFocus) {
                    if(editText.getText().length() > 0) {
                        updateIcon(STATE_CLEAR);
                    } else {
                        updateIcon(STATE_VOICE);
                    }
                } else {
                    updateIcon(STATE_VOICE);
                }
                
                if(focusChangeCallback != null) {
                    focusChangeCallback.onFocusChange(v, hasFocus);
                }
            }
            
        });
        
        // Forwards each callback to textChangeListener when one is set.
        this.editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            	
            	if (textChangeListener != null) {
            		textChangeListener.onTextChanged(s, start, before, count);
            	}
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            	
            	if (textChangeListener != null) {
            		textChangeListener.onBeforeTextChanged(s, start, count, after);
            	}
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The icon is updated before the outside listener sees the change.
                if(editText.getText().length() <= 0) {
                    updateIcon(STATE_VOICE);
                } else {
                    updateIcon(STATE_CLEAR);
                }
            
            	if (textChangeListener != null) {
            		textChangeListener.onAfterTextChanged(s);
            	}
            }
            
        });
        
        //initialize the state
        this.updateIcon(STATE_VOICE);
    }
    
    /**
     * Stores the requested state even when a different icon results: with STATE_CLEAR but no focus
     * the icon is removed, yet state stays STATE_CLEAR and a tap still clears. Clear needs focus
     * and enabled, voice only enabled.
     */
    private void updateIcon(int state) {
        
        this.state = state;
        if(focused && enabled && state == STATE_CLEAR) {
            this.rightIcon.setImageDrawable(this.clearIcon);
        } else if(enabled && state == STATE_VOICE) {
            this.rightIcon.setImageDrawable(this.voiceIcon);
        } else {
            this.rightIcon.setImageDrawable(null);
        }
    }
}
