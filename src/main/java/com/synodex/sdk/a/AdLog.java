/*
 * Holds the counters and identifiers for one ad record and turns them into a flat JSONObject, one
 * key per field.
 */
package com.synodex.sdk.a;

import com.synodex.sdk.a.utils.Utils;

import org.json.JSONObject;

public class AdLog {
    public int adPlatform;
    public int adType;
    /**
     * Defaults to -1, so a record whose placement was never set serializes adPlace as -1.
     */
    public int adPlace = -1;

    public int request;
    public int noAd;
    public int fill;
    public int show;
    public int showOver;
    public int click;

    public String localTime;

    public int index;
    public int init;
    public int reInit;

    public String gameId;

    /**
     * Creates a new object on each call. If a put throws, the trace is printed and the object
     * filled so far is returned, so callers can receive a partial record.
     */
    public JSONObject build() {
        JSONObject object = null;
        try{
            object = new JSONObject();

            object.put("adPlatform",adPlatform);
            object.put("adType",adType);
            object.put("adPlace",adPlace);
            object.put("request",request);
            object.put("noAd",noAd);
            object.put("fill",fill);
            object.put("show",show);
            object.put("showOver",showOver);
            object.put("click",click);
            object.put("index",index);

            object.put("localTime",localTime);
            object.put("init",init);
            object.put("reInit",reInit);
            // gameId is kept as a string but sent as the int that Utils.getIntSafe returns for it.
            object.put("gameId", Utils.getIntSafe(gameId));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }
}
