/*
 * Second binding step: the user types the center serial number, and the button label switches
 * between "next step" and "bind later" as the field fills or empties. A click with a non-empty
 * field opens the third step, copying this screen's own incoming extras forward.
 */
package com.evvero.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;

/**
 * 绑定中心第二步
 * 
 */
public class BindCenterSecondActivity extends AbsActivityLogin {
    
    private TextView nextStepTv;
    
    private EditText centerSnEt;
    
    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        
        initViews();
    }
    
    private void initViews() {
        setContentView(R.layout.bind_center_second);
        
        nextStepTv = (TextView) this.findViewById(R.id.next_step_tv);
        centerSnEt = (EditText) this.findViewById(R.id.center_sn_et);
        
        centerSnEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing one character flips the label to "next step"
                // and deleting the last character flips it back.
                if (s != null && s.length() != 0) {
                    nextStepTv.setText("下一步");
                }
                else {
                    nextStepTv.setText("以后再绑定");
                }
            }
        });
        
        nextStepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = centerSnEt.getText();
                // An empty field ends the click here, whatever the label says; the typed serial is
                // not added to the intent, which carries only the extras this screen was started
                // with.
                if (editable == null || editable.length() == 0) {
                    return;
                }
                
                Intent intent = new Intent(BindCenterSecondActivity.this, BindCenterThirdActivity.class);
                intent.putExtras(BindCenterSecondActivity.this.getIntent());
                startActivity(intent);
            }
        });
    }
    
    @Override
    protected void releaseListeners() {
        super.releaseListeners();
    }
}
