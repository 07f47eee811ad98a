/*
 * Pair of a share link and an image for sharing, both strings with no checks.
 */
package com.org.equdao.bean;

public class DistributionShare {

	private String shareUrl;//分享链接
	private String image;//分享图片

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
