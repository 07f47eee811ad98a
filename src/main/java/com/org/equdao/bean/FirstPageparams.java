/*
 * A six-field variant of the page data with a single image list and no URL list, built by the
 * constructor or by setters and read back unchanged.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

/*
    商家首页的广告图片
 */
public class FirstPageparams implements Serializable {

    private String account;
    private List<String> adImages;
    private String dmCount;
    private String bottomImage;
    private String middleImage;
    private String monthlyCount;

    public FirstPageparams() {
        // The explicit super() call only runs Object's constructor, the same as leaving it out.
        super();
    }

    /**
     * The bannerImages argument becomes adImages, so it is read back with getAdImages; there is no
     * accessor under the argument's own name, and the other arguments map one to one in
     * declaration order.
     */
    public FirstPageparams(String account, List<String> bannerImages, String dmCount, String bottomImage, String middleImage, String monthlyCount) {
        this.account = account;
        // The list is stored by reference, so later edits by the caller remain visible through the
        // getter.
        this.adImages = bannerImages;
        this.dmCount = dmCount;
        this.bottomImage = bottomImage;
        this.middleImage = middleImage;
        this.monthlyCount = monthlyCount;
    }


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<String> getAdImages() {
        return adImages;
    }

    public void setAdImages(List<String> adImages) {
        this.adImages = adImages;
    }

    public String getBottomImage() {
        return bottomImage;
    }

    public void setBottomImage(String bottomImage) {
        this.bottomImage = bottomImage;
    }

    public String getDmCount() {
        return dmCount;
    }

    public void setDmCount(String dmCount) {
        this.dmCount = dmCount;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    public String getMonthlyCount() {
        return monthlyCount;
    }

    public void setMonthlyCount(String monthlyCount) {
        this.monthlyCount = monthlyCount;
    }

    @Override
    public String toString() {
        // Prints bottomImage before dmCount, which differs from the declaration order.
        return "FirstPageparams{" +
                "account='" + account + '\'' +
                ", adImages=" + adImages +
                ", bottomImage='" + bottomImage + '\'' +
                ", dmCount='" + dmCount + '\'' +
                ", middleImage='" + middleImage + '\'' +
                ", monthlyCount='" + monthlyCount + '\'' +
                '}';
    }
}
