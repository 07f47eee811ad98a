/*
 * Carries an account's page data: two image lists, two single image strings and two counts kept as
 * text. It is filled by the seven-argument constructor or by setters and read through getters,
 * with no checks or conversions.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

/*
    普通用户首页的广告图片
 */
public class FirstPage implements Serializable {

    private String account;
    private List<String> adImages;
    private List<String> adImageUrls;
    private String bottomImage;
    /**
     * dmCount and monthlyCount are strings, so counts come in and go out as text with no numeric
     * check.
     */
    private String dmCount;
    private String monthlyCount;
    private String middleImage;

    public FirstPage() {
    }

    /**
     * The argument order puts adImageUrls before adImages, the reverse of the field order; both
     * are List<String>, so a call that passes them in field order swaps them with no error.
     */
    public FirstPage(String account, List<String> adImageUrls, List<String> adImages, String bottomImage, String dmCount, String monthlyCount, String middleImage) {
        this.account = account;
        // Both lists are stored by reference, not copied, so changes the caller makes afterwards
        // are visible here.
        this.adImageUrls = adImageUrls;
        this.adImages = adImages;
        this.bottomImage = bottomImage;
        this.dmCount = dmCount;
        this.monthlyCount = monthlyCount;
        this.middleImage = middleImage;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public List<String> getAdImageUrls() {
        return adImageUrls;
    }

    public void setAdImageUrls(List<String> adImageUrls) {
        this.adImageUrls = adImageUrls;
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

    public String getMonthlyCount() {
        return monthlyCount;
    }

    public void setMonthlyCount(String monthlyCount) {
        this.monthlyCount = monthlyCount;
    }

    public String getMiddleImage() {
        return middleImage;
    }

    public void setMiddleImage(String middleImage) {
        this.middleImage = middleImage;
    }

    @Override
    public String toString() {
        // Prints every field, using each list's own toString for the two list fields.
        return "FirstPage{" +
                "account='" + account + '\'' +
                ", adImages=" + adImages +
                ", adImageUrls=" + adImageUrls +
                ", bottomImage='" + bottomImage + '\'' +
                ", dmCount='" + dmCount + '\'' +
                ", middleImage='" + middleImage + '\'' +
                ", monthlyCount='" + monthlyCount + '\'' +
                '}';
    }
}
