package com.evvero.phone.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment {
	protected int userVisibleState = 1;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// the pager marks its first page visible before the page is attached: shown now
		if (getUserVisibleHint()) {
			onVisible();
		}
    }
	
	/** 通知消息
	 * @param messageType 消息类型
	 * @param param1 参数1
	 * @param param2 参数2
	 */
	public void onMessage(String messageType, Object param1, Object param2) {}
	
	/**
	 * userVisibleState is reset to 1 on every call, shown or hidden. onVisible runs only when the
	 * fragment becomes visible while attached; before that, onViewCreated runs it.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		userVisibleState = 1;
		if(isVisibleToUser && getActivity() != null){
			onVisible();
		}
	}
	
	/**
	 * Hook for subclasses; empty by default.
	 */
	protected void onVisible() {		
	}
}
