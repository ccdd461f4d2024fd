/*
 * Stand-in for mPaaS's share content (no registry serves it): what is shared.
 */
package com.alipay.mobile.common.share;

public class ShareContent {
    public String contentType;
    public String imgUrl;
    public byte[] image;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
