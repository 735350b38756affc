/*
 * Abstract base for JSON-encoded events. The constructor captures the context, creation time in
 * seconds, session id and several string values from helper calls. A non-null config may override
 * three of those values. b(JSONObject) writes the common keys and then hands the object to the
 * subclass's a(JSONObject) for its own fields. g() wraps b() and returns the JSON text. The static
 * j is shared by every instance and set lazily by the constructor.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import com.tencent.wxop.stat.b.m;
import com.tencent.wxop.stat.b.s;
import com.tencent.wxop.stat.u_2;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d
{
    /**
     * Static, so one value serves all events; the constructor fills it and later events reuse it.
     */
    protected static String j = null;
    protected Context l;
    protected String b = null;
    protected com.tencent.wxop.stat.b.c e_3 = null;
    protected String g = null;
    protected String h_2 = null;
    protected String i = null;
    protected int d;
    protected long c_3;
    protected int f_2;
	protected boolean k = false;
    private com.tencent.wxop.stat.g a = null;

    d(Context context, int sessionId, com.tencent.wxop.stat.g statConfig)
    {
        this.l = context;
        // Stored in seconds, not milliseconds: 12345678 ms becomes 12345.
        this.c_3 = (System.currentTimeMillis() / 1000);
        this.d = sessionId;
        this.h_2 = com.tencent.wxop.stat.c.c(context);
        this.i = m.j(context);
        this.b = com.tencent.wxop.stat.c.b(context);
		
        // With a null config the helper-derived values stay; otherwise each config value replaces
        // its field only when m.c accepts it.
        if (statConfig != null)
        {
            this.a = statConfig;
            if (m.c(statConfig.c()))
                this.b = statConfig.c();
            if (m.c(statConfig.d()))
                this.h_2 = statConfig.d();
            if (m.c(statConfig.b()))
                this.i = statConfig.b();
            // Copied from the config and later written as "impt":1 when true.
            this.k = statConfig.e();
        }
        this.g = com.tencent.wxop.stat.c.e(context);
        this.e_3 = u_2.a(context).b(context);
        // Calls the abstract b() during construction, before subclass fields are initialised, so a
        // subclass's b() must not depend on its own instance state.
        if (this.b() != e.NETWORK_DETECTOR)
            this.f_2 = m.s(context);
        else
            this.f_2 = -e.NETWORK_DETECTOR.a();
			
        // j is reassigned inside the condition, only when h.b(j) is false; if that new value then
        // fails m.c, j falls back to "0".
        if ((!com.tencent.a.a.a.a.h.b(j)) && (m.c(j = com.tencent.wxop.stat.c.f(context)) == false))
        {
            j = "0";
        }
    }

    // Type of this event
    public abstract e b();

    // Writes the event-specific fields
    public abstract boolean a(JSONObject jsonobject) throws JSONException;

    // Writes the common fields followed by the event-specific ones; false on failure
    public boolean b(JSONObject jsonobject)
    {
        // Any Throwable below leaves ret false, and keys already put stay in the object.
        boolean ret = false;
        try
        {
			//key
            s.a(jsonobject, "ky", this.b);
			//etype
            jsonobject.put("et", this.b().a());
            // The user keys "ui", "mc", "ut" and "ia" appear only when e_3 is non-null.
            if (this.e_3 != null)
            {
				//userid
                jsonobject.put("ui", this.e_3.b());
				s.a(jsonobject, "mc", this.e_3.c());
                //userType
				int userType = this.e_3.d();
                jsonobject.put("ut", userType);
                // "ia" is added only for user type 0 when m.w returns 1.
                if ((userType == 0) && (m.w(this.l) == 1))
                {
                    jsonobject.put("ia", 1);
                }
            }
			s.a(jsonobject, "cui", this.g);
			
            // SESSION_ENV events omit "av" and "ch".
            if (this.b() != e.SESSION_ENV)
            {
                s.a(jsonobject, "av", this.i);
                s.a(jsonobject, "ch", this.h_2);
            }
            if (this.k)
                jsonobject.put("impt", 1);
			s.a(jsonobject, "mid", j);
			
            jsonobject.put("idx", this.f_2);
            jsonobject.put("si", this.d);
            jsonobject.put("ts", this.c_3);
            jsonobject.put("dts", m.a(this.l, false));
            // The final result is whatever the subclass's writer returns.
            ret = this.a(jsonobject);
        }
        catch (Throwable ex)
        {
        }
        return ret;
    }

	public long c()
    {
        return this.c_3;
    }
	
    public com.tencent.wxop.stat.g d()
    {
        return this.a;
    }
	
    public Context e()
    {
        return this.l;
    }
	
	public boolean f()
    {
        return this.k;
    }
	
    public String g()
    {
        String jsonString = "";
        try
        {
            JSONObject jsonobject = new JSONObject();
            // b()'s boolean is ignored, so a failed write still yields the partly filled JSON
            // rather than "".
            b(jsonobject);
            jsonString = jsonobject.toString();
        }
        catch (Throwable ex)
        {
        }
        return jsonString;
    }
}
