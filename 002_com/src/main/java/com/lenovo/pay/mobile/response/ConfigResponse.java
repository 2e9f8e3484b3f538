package com.lenovo.pay.mobile.response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** Server settings (reply to command 3): the Body fields under their names with a capital first letter. */
public class ConfigResponse extends BaseResponse {

    public String cfgVersion;
    private final Map map = new HashMap();

    public ConfigResponse() {
        commandId = 32771;
    }

    @Override
    public void parse(String resp) throws JSONException, PayException {
        super.parse(resp);
        if (resultCode == 0 && body != null) {
            cfgVersion = body.optString("CfgVersion", null);
            JSONObject params = body.optJSONObject("Params");
            if (params != null) {
                for (Iterator it = params.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    map.put(key, params.getString(key));
                }
            }
        }
    }

    /** The settings, name to value. */
    public Map getMap() {
        return map;
    }
}
