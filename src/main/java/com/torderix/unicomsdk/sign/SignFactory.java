/*
 * Maps a sign type string to a signer: "AliSign" gives an AlipaySigner, "WechatSign" gives a
 * WechatSigner, and any other value gives null.
 */
package com.torderix.unicomsdk.sign;

import com.torderix.unicomsdk.sign.alipay.AlipaySigner;
import com.torderix.unicomsdk.sign.wechat.WechatSigner;

public class SignFactory {

    public final static SignProvider createSigner(String type) {
        SignProvider signer = null;

        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a non-null type.
        switch (type) {
            case "AliSign"://支付宝签约
                signer = new AlipaySigner();
                break;
            case "WechatSign"://微信签约
                signer = new WechatSigner();
                break;
            default:
                break;
        }

        return signer;
    }
}
