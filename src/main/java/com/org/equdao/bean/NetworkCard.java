/*
 * Carries a result envelope: an int code, a msg string and a resultCode string around a DataBean,
 * which holds a list of picture strings and a list of RechargeProductListBean entries. Every
 * member is a plain field with a getter and setter, so no rule links one field to another and
 * nothing is checked. Callers fill the objects through the no-argument constructors and setters
 * and read the same values back.
 */
package com.org.equdao.bean;

import java.io.Serializable;
import java.util.List;

public class NetworkCard implements Serializable {

    /**
     * A primitive int, so an unset code reads as 0 and looks the same as a code that was set to 0.
     */
    private int code;
    /**
     * Null until setData is called. getData returns the stored reference itself, so changes made
     * through it show up in this object.
     */
    private DataBean data;
    private String msg;
    private String resultCode;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * A static nested class, so a DataBean can be created and filled without any enclosing
     * NetworkCard.
     */
    public static class DataBean {
        /**
         * Both lists are stored and returned by reference with no copy. A caller that changes a
         * list after passing it to a setter changes what this object returns.
         */
        private List<String> pic;

        /**
         * Null until set; in that case getRechargeProductList returns null, not an empty list.
         */
        private List<RechargeProductListBean> rechargeProductList;

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public List<RechargeProductListBean> getRechargeProductList() {
            return rechargeProductList;
        }

        public void setRechargeProductList(List<RechargeProductListBean> rechargeProductList) {
            this.rechargeProductList = rechargeProductList;
        }

        /**
         * Holds one recharge product row. Ids and counts are ints, the three prices are doubles
         * and updateTime is a long. Each primitive defaults to 0 when never set, so a 0 id or
         * price reads the same as an absent one.
         */
        public static class RechargeProductListBean {
            /**
             * Here ISP is an int, while the other classes in this package keep their ISP field as
             * a String.
             */
            private int ISP;
            private String ISPName;
            private int ISPProductId;
            private String ISPProductName;
            private String belong;
            private int cityId;
            private String contract;
            private String contractContent;
            private int contractId;
            private String favourContent;
            private int favourId;
            /**
             * months is a String, not a number, so any arithmetic on it needs parsing by the
             * caller first.
             */
            private String months;
            private int newOrOld;
            private String packageContent;
            private int packageId;
            private int productTypeId;
            private String productTypeName;
            /**
             * The prices are doubles, so each value is held as the nearest binary fraction. For
             * example, adding 0.1 and 0.2 gives 0.30000000000000004, not 0.3.
             */
            private double rechargeBuyPrice;
            private double rechargeOriginPrice;
            private int rechargeProductId;
            private double rechargeSalePrice;
            private int status;
            /**
             * A long, so it holds values beyond the int limit of 2147483647. This class does not
             * fix the unit of the number.
             */
            private long updateTime;

            /**
             * Under the JavaBeans naming rule, a property name whose first two letters are
             * capitals keeps its case. So getISP and getISPName expose properties named ISP and
             * ISPName, matching the fields.
             */
            public int getISP() {
                return ISP;
            }

            public void setISP(int ISP) {
                this.ISP = ISP;
            }

            public String getISPName() {
                return ISPName;
            }

            public void setISPName(String ISPName) {
                this.ISPName = ISPName;
            }

            public int getISPProductId() {
                return ISPProductId;
            }

            public void setISPProductId(int ISPProductId) {
                this.ISPProductId = ISPProductId;
            }

            public String getISPProductName() {
                return ISPProductName;
            }

            public void setISPProductName(String ISPProductName) {
                this.ISPProductName = ISPProductName;
            }

            public String getBelong() {
                return belong;
            }

            public void setBelong(String belong) {
                this.belong = belong;
            }

            public int getCityId() {
                return cityId;
            }

            public void setCityId(int cityId) {
                this.cityId = cityId;
            }

            public String getContract() {
                return contract;
            }

            public void setContract(String contract) {
                this.contract = contract;
            }

            public String getContractContent() {
                return contractContent;
            }

            public void setContractContent(String contractContent) {
                this.contractContent = contractContent;
            }

            public int getContractId() {
                return contractId;
            }

            public void setContractId(int contractId) {
                this.contractId = contractId;
            }

            public String getFavourContent() {
                return favourContent;
            }

            public void setFavourContent(String favourContent) {
                this.favourContent = favourContent;
            }

            public int getFavourId() {
                return favourId;
            }

            public void setFavourId(int favourId) {
                this.favourId = favourId;
            }

            public String getMonths() {
                return months;
            }

            public void setMonths(String months) {
                this.months = months;
            }

            public int getNewOrOld() {
                return newOrOld;
            }

            public void setNewOrOld(int newOrOld) {
                this.newOrOld = newOrOld;
            }

            public String getPackageContent() {
                return packageContent;
            }

            public void setPackageContent(String packageContent) {
                this.packageContent = packageContent;
            }

            public int getPackageId() {
                return packageId;
            }

            public void setPackageId(int packageId) {
                this.packageId = packageId;
            }

            public int getProductTypeId() {
                return productTypeId;
            }

            public void setProductTypeId(int productTypeId) {
                this.productTypeId = productTypeId;
            }

            public String getProductTypeName() {
                return productTypeName;
            }

            public void setProductTypeName(String productTypeName) {
                this.productTypeName = productTypeName;
            }

            public double getRechargeBuyPrice() {
                return rechargeBuyPrice;
            }

            public void setRechargeBuyPrice(double rechargeBuyPrice) {
                this.rechargeBuyPrice = rechargeBuyPrice;
            }

            public double getRechargeOriginPrice() {
                return rechargeOriginPrice;
            }

            public void setRechargeOriginPrice(double rechargeOriginPrice) {
                this.rechargeOriginPrice = rechargeOriginPrice;
            }

            public int getRechargeProductId() {
                return rechargeProductId;
            }

            public void setRechargeProductId(int rechargeProductId) {
                this.rechargeProductId = rechargeProductId;
            }

            public double getRechargeSalePrice() {
                return rechargeSalePrice;
            }

            public void setRechargeSalePrice(double rechargeSalePrice) {
                this.rechargeSalePrice = rechargeSalePrice;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public long getUpdateTime() {
                return updateTime;
            }

            /**
             * Stores the value as given; no other setter here refreshes updateTime when it runs.
             */
            public void setUpdateTime(long updateTime) {
                this.updateTime = updateTime;
            }
        }
    }
}
