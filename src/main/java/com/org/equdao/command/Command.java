/*
 * Holds the server endpoint addresses as string constants. Each one is the private base address
 * followed by an action path, so moving the server means editing only BASE_URL. The class sends
 * nothing itself; it only supplies addresses.
 */
package com.org.equdao.command;

/**
 * 服务器接口地址
 */
public class Command {

	/**
	 * Every public constant below is built from this value plus a path. Because both parts are
	 * constants, the Java compiler folds each sum into a compile-time constant and copies it into
	 * each class that uses it, so after the base address changes all those classes must be
	 * recompiled.
	 */
	private static final String BASE_URL = "http://www.shop.example/mobile/";

	/**
	 * The names mirror their paths in upper case: CHECKUPDATE_URL, for example, ends in
	 * checkUpdate. IDENTIFY_CODE, NEW_PWD, PAYMENTURL and SAVE_COMMENTLIST drop the _URL suffix
	 * but are built the same way.
	 */
	public static final String CANCLESIMNUMBEROCCUPY_URL = BASE_URL + "cancleSimNumberOccupy";
	public static final String CHECKUPDATE_URL = BASE_URL + "checkUpdate";
	public static final String FXAPPLYPUSHMONEY_URL = BASE_URL + "fxApplyPushMoney";
	public static final String FXINDEX_URL = BASE_URL + "fxIndex";
	public static final String GETCOMMONPRODUCTCLASS_URL = BASE_URL + "getCommonProductClass";
	public static final String GETCOMMONPRODUCTDETAIL_URL = BASE_URL + "getCommonProductDetail";
	public static final String GETFXPRODUCTDETAILS_URL = BASE_URL + "getFxProductDetails";
	public static final String GETFXPRODUCT_URL = BASE_URL + "getFxProduct";
	public static final String IDENTIFY_CODE = BASE_URL + "identifyCode";
	public static final String MODIFYACCOUNTMOBILE_URL = BASE_URL + "modifyAccountMobile";
	public static final String MODIFYCOMMONORDER_URL = BASE_URL + "modifyCommonOrder";
	public static final String MODIFYGOODNUMBERORDER_URL = BASE_URL + "modifyGoodNumberOrder";
	public static final String MODIFYREADSTATUS_URL = BASE_URL + "modifyReadStatus";
	public static final String NEWFXSTRIBUTION_URL = BASE_URL + "newFxStribution";
	public static final String NEW_PWD = BASE_URL + "newPwd";
	public static final String PAYMENTURL = BASE_URL + "payment";
	public static final String PAYRESULT_URL = BASE_URL + "payResult";
	public static final String QRYPUSHMONEYDETAIL_URL = BASE_URL + "qryPushMoneyDetail";
	public static final String QUERYALLMESQUEEN_URL = BASE_URL + "queryAllMesQueen";
	public static final String QUERYCOMMONORDERDETAIL_URL = BASE_URL + "queryCommonOrderDetail";
	public static final String QUERYFENXIAOUSERACCOUNT_URL = BASE_URL + "queryFenxiaoUserAccount";
	public static final String QUERYFXACCOUNTODMONTH_URL = BASE_URL + "queryFxAccountOdMonth";
	public static final String QUERYFXACCOUNT_URL = BASE_URL + "queryFxAccount";
	public static final String QUERYFXORDERLIST_URL = BASE_URL + "queryFxOrderList";
	public static final String QUERYFXPUSHMONEYDETAILSLIST_URL = BASE_URL + "queryFxPushMoneyDetailsList";
	public static final String QUERYFXPUSHMONEY_URL = BASE_URL + "queryFxPushMoney";
	public static final String QUERYFXUSERLIST_URL = BASE_URL + "queryFxUserList";
	public static final String QUERYGOODNUMBERBYPARAM_URL = BASE_URL + "queryGoodNumberByParam";
	public static final String QUERYGOODNUMBERDETAIL_URL = BASE_URL + "queryGoodNumberDetail";
	public static final String QUERYGOODNUMBER_URL = BASE_URL + "queryGoodNumber";
	public static final String QUERYQDUSERLIST_URL = BASE_URL + "queryQdUserList";
	/**
	 * The path keeps the spelling qyeryInvater; it is part of the address text, so correcting the
	 * spelling here changes the address.
	 */
	public static final String QYERYINVATER_URL = BASE_URL + "qyeryInvater";
	public static final String REGIST_URL = BASE_URL + "regist";
	public static final String SAVECOMMONORDER_URL = BASE_URL + "saveCommonOrder";
	public static final String SAVEGOODNUMBERORDER_URL = BASE_URL + "saveGoodNumberOrder";
	public static final String SAVE_COMMENTLIST = BASE_URL + "saveCommentList";
	public static final String UPLOADIMG_URL = BASE_URL + "uploadImg";
	public static final String GETCOMMONPRODUCTLIST_URL = BASE_URL + "getCommonProductList";
	public static final String MODIFYBROADBANDORDER_URL = BASE_URL + "modifyBroadbandOrder";
	public static final String MODIFYNEWCARDAPPLICATIONORDER_URL = BASE_URL + "modifyNewCardApplicationOrder";
	public static final String QUERYEXPRESS_URL = BASE_URL + "queryExpress";
	public static final String QUERYORDERLIST_URL = BASE_URL + "queryOrderList";
}
