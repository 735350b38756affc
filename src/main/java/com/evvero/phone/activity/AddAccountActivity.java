/*
 * Adds a user to the account by phone number. The confirm button checks that the input has at
 * least 11 characters, then sends AddUser. The callback registered under "AddUser" finishes the
 * screen on success or shows a toast with the reason on failure.
 */
package com.evvero.phone.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.messages.BleProtocol;
import com.evvero.phone.AbsActivityLogin;
import com.evvero.phone.R;
import com.evvero.phone.ctoc.CenterMsg;
import com.evvero.phone.ctoc.ToCenterMsg;
import com.evvero.phone.ctoc.handler.CenterResultDispatcher;
import com.evvero.phone.ctoc.handler.CenterResultListener;
import com.evvero.phone.sync.PhoneCommands;
import com.evvero.phone.util.DelEditText;

@Deprecated
public class AddAccountActivity extends AbsActivityLogin {

    private DelEditText phoneEdit;

    @Override
    protected int getLeftTitleMode() {
        return 2;
    }

    @Override
    protected String getTitleText() {
        return "添加账号";
    }

    @Override
    protected void onAccountReady(Bundle savedInstanceState) {
        super.onAccountReady(savedInstanceState);
        setContentView(R.layout.add_account);

        phoneEdit = (DelEditText) findViewById(R.id.phone_num_el);
        phoneEdit.setHint("输入账号");
        // Sets the input type to numbers; the confirm click below checks only the length.
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        TextView confirm = (TextView)findViewById(R.id.confirm_tv);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable editable = phoneEdit.getText();
                // Only the length is checked: 11 or more characters pass, so a 12-character entry
                // is sent as typed.
                if(editable == null || editable.length() < 11){
                    Toast.makeText(AddAccountActivity.this, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                String phone = editable.toString();
                PhoneCommands.sendAddUser(account.getAccount(), phone);
            }
        });

        CenterResultDispatcher.getInstance().addListener("AddUser", accountCallback);
    }

    @Override
    protected void releaseListeners() {
        super.releaseListeners();
        CenterResultDispatcher.getInstance().removeListener("AddUser", accountCallback);
    }

    private CenterResultListener accountCallback = new CenterResultListener(){
        @Override
        public void onCenterResult(ToCenterMsg request, CenterMsg response, boolean success, Object result) {
            if(success){
                Toast.makeText(AddAccountActivity.this, "添加用户成功", Toast.LENGTH_SHORT).show();
                // Closes the screen once the add succeeds.
                finish();
            }else{
                // -1 marks a failure that carried no result object, so it falls through to the
                // generic failure text.
                int reason = -1;
                if(result != null){
                    BleProtocol.AddUserResponse addRst = (BleProtocol.AddUserResponse)result;
                    reason = addRst.getResult();
                }
                String reasonStr = "添加用户失败";
                // Only result 1 gets its own message (the user already exists); any other code,
                // including -1, shows the generic failure text.
                if(reason == 1){
                    reasonStr = "用户已存在";
                }
                Toast.makeText(AddAccountActivity.this, reasonStr, Toast.LENGTH_SHORT).show();
            }
        }
    };

}
