/*
 * A response that carries extMsg through a Bundle under its own key, written by a(Bundle) after
 * the superclass entries and restored by b(Bundle), which the Bundle constructor calls; a()
 * returns 15.
 */
package com.tencent.b.b.e;

import android.os.Bundle;

import com.tencent.b.b.d.b_2;

public class JoinChatroom {
	public static class Resp extends b_2 {
		public String extMsg;

		public Resp() {
		}

		public Resp(Bundle paramBundle) {
			b(paramBundle);
		}

		@Override
		public int a() {
			return 15;
		}

		@Override
		public void a(Bundle paramBundle)
		{
			super.a(paramBundle);
			paramBundle.putString("_wxapi_join_chatroom_ext_msg", this.extMsg);
		}

		@Override
		public void b(Bundle paramBundle)
		{
			super.b(paramBundle);
			this.extMsg = paramBundle.getString("_wxapi_join_chatroom_ext_msg");
		}
	}
}
