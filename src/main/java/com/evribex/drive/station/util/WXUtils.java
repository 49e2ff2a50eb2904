/*
 * Shares a web page link to WeChat through the api WXManager holds.
 */
package com.evribex.drive.station.util;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

public class WXUtils {

    /**
     * Sends url as a web page share with the given title and description (either may be null).
     * scene is SendMessageToWX.Req.WXSceneSession (0, a chat) or WXSceneTimeline (1, moments).
     * The view is not used. WXManager.registerToWx must have run first.
     */
    public static void shareUrl(View view, String title, String description, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        WXManager.getApi().sendReq(req);
    }
}
