/*
 * Shows a list of orders as rows and sends taps on a row to a detail or payment screen chosen by
 * the order's status and type code. getView builds each row from the OrderDetail at its position
 * and turns the numeric status string into a label. It attaches a row listener whose target
 * activity and "tag" extra depend on both status and type. Each row can also be deleted, either by
 * tapping its delete button or by long press with confirmation; both paths call deleteorder, which
 * posts a cancel request and, on success, removes the entry from the shared list and refreshes. A
 * tracking link passes courier details to an ExpressInterface the host supplies, and a comment
 * link opens the comment editor.
 */
package com.org.equdao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.activity.EditCommentActivity;
import com.org.equdao.activity.OrderToBroadBandPayListActivity;
import com.org.equdao.activity.OrderToDmDetailOrderActivity;
import com.org.equdao.activity.OrderToFlowOrderListActivity;
import com.org.equdao.activity.OrderToNewCardPayListActivity;
import com.org.equdao.activity.OrderToOldUserOrderListActivity;
import com.org.equdao.activity.OrderToUniversalOrderActivity;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.OrderDetail;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.view.PSAlertView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoPayOrderAdapter extends BaseAdapter {
	public static final String TAG = "NoPayOrderAdapter";
	/**
	 * Cache of row views keyed by list position. Because it is static, every adapter instance
	 * shares it. getView builds a new row only when no view is held for the position; otherwise it
	 * returns the held view.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, View> hasMap = new HashMap<Integer, View>(12);
	private long time = 0;

	private Context mContext;
	/**
	 * Orders behind the rows, kept by reference. deleteorder removes entries from this same
	 * object, so the caller's list shrinks too.
	 */
	private List<OrderDetail> list;
	public LayoutInflater layoutInflater;

	
	/**
	 * Cancel endpoint that deleteorder uses for every order type except "24".
	 */
	public static String DELETEORDER_URL  = "http://www.shop.example/mobile/cancleOrder";
	
	/**
	 * Serial and order type of the row clicked most recently. Each row listener overwrites both
	 * before building its intent.
	 */
	String serialNumber = "";
	String orderType = "";
	/**
	 * Receives the courier number and company from the tracking link. It must be set through
	 * setExpressInterface before that link is tapped, because the click handler calls it without a
	 * null check.
	 */
	ExpressInterface expressinterface;
	public interface ExpressInterface{
		public void toExpressView(String expressNum,String expressCompany);
	}
	public void setExpressInterface(ExpressInterface expressinterface){
		this.expressinterface=expressinterface;
	}
	/**
	 * Looks up the inflater once from the context, so getView can inflate rows without asking for
	 * the service each time.
	 */
	public NoPayOrderAdapter(Context context, List<OrderDetail> list) {
		mContext = context;
		this.list = list;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so it shifts when an earlier order is removed.
		return position;
	}

	@SuppressLint({ "SimpleDateFormat", "InflateParams" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is built and wired up only when the cache holds no view for this position; the
		// passed-in convertView is not reused.
		if (hasMap.get(position) == null) {
			convertView = layoutInflater.inflate(
					R.layout.item_allorder_floworder, null);
			final ViewHolder holder = new ViewHolder();
			holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);	
			holder.tv_phonenum = (TextView) convertView.findViewById(R.id.tv_phonenum);
			holder.to_Expressview=(TextView) convertView.findViewById(R.id.to_Expressview);
			holder.to_Comment=(TextView) convertView.findViewById(R.id.to_Comment);
			
			holder.tv_phonenum.setText(list.get(position)
					.getReceiveMobile());
			holder.tv_delete = (TextView) convertView
					.findViewById(R.id.tv_itemorder_delete);

			holder.iv_picture = (ImageView) convertView
					.findViewById(R.id.iv_item_allorderfloworder_pic);
            holder.tv_orderstate = (TextView) convertView.findViewById(R.id.tv_orderstate);
			
			MyApplication.imageLoader.displayImage(
					list.get(position).getPic(), holder.iv_picture,
					MyApplication.getBigOptions());

			holder.tv_createtime = (TextView) convertView
					.findViewById(R.id.tv_item_allorderfloworder_createtime);
			// createTime holds epoch milliseconds as a decimal string. It is parsed to a long and
			// shown as year-month-day; a non-numeric value throws NumberFormatException.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			holder.tv_createtime.setText(sdf.format(Long.parseLong(list.get(
					position).getCreateTime())));

			holder.tv_orderId = (TextView) convertView
					.findViewById(R.id.tv_item_allorderfloworder_orderidnum);

			// orderAmount goes through Float.parseFloat before the yuan suffix is added, so "10"
			// shows as "10.0元" and "12.5" as "12.5元". A non-numeric amount throws.
			holder.tv_orderId.setText(Float.parseFloat(list.get(
					position).getOrderAmount())+"元");

			holder.tv_productCount = (TextView) convertView
					.findViewById(R.id.tv_item_allorderfloworder_count);
			holder.tv_productCount.setText(list.get(
					position).getProductCount());

			holder.tv_toMobile = (TextView) convertView
					.findViewById(R.id.tv_item_allorderfloworder_phonenum);
			holder.tv_toMobile.setText(list.get(position)
					.getProductName());
			holder.tv_pay = (TextView) convertView
					.findViewById(R.id.tv_itemorder_pay);
			
			// orderStatus must be non-null, since every check calls equals on it. A code outside
			// "1" to "11" leaves the label empty.
			String state = list.get(position).getOrderStatus();
			String orderstate = "";
			if (state.equals("1")) {
				orderstate = "未支付";
			}
			if (state.equals("2")) {
				orderstate = "已支付";
			}
			if (state.equals("3")) {
				orderstate = "支付失败";
			}
			if (state.equals("4")) {
				orderstate = "等待买家付款";
			}
			if (state.equals("5")) {
				orderstate = "退款审核中";
			}
			if (state.equals("6")) {
				orderstate = "卖家同意退款";
			}
			if (state.equals("7")) {
				orderstate = "退款成功";
			}
			if (state.equals("8")) {
				orderstate = "退款中";
			}
			if (state.equals("9")) {
				orderstate = "退款失败";
			}
			if (state.equals("10")){
				orderstate = "已作废";
			}
			if (state.equals("11")){
				orderstate = "已过期";
				// Only expired orders (status "11") reveal the delete button here; for other
				// statuses it keeps the visibility the layout gives it.
				holder.tv_delete.setVisibility(View.VISIBLE);
			}
			holder.tv_orderstate.setText(orderstate);
			// The action button always reads the same text. Status changes only its styling and
			// which listener the whole row gets.
			holder.tv_pay.setText("查看");
			// Statuses "1", "3" and "4" form the unpaid group, and every intent built in this
			// listener carries tag "nopay".
			if (state.equals("1") || state.equals("3") || state.equals("4")) {
				holder.tv_pay.setTextColor(Color.WHITE);
				holder.tv_pay.setBackgroundResource(R.drawable.btn_shap);
				holder.ll_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The intent starts as null so that types which only log end with nothing
						// launched; the final null check depends on this.
						Intent intent = null;
						
						MyToogleLog.e("position",list.get(position).toString());
						serialNumber = list.get(position).getSerialNumber();
						orderType = list.get(position).getOrderType();
						//未支付
						
						if (orderType.equals("01")) {//流量
							MyToogleLog.e("跳转流量支付", "跳转流量支付");
							intent = new Intent(mContext,
									OrderToFlowOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "nopay");
						}
						if (orderType.equals("02")) {//老用户
							MyToogleLog.e("跳转老用户支付", "跳转老用户支付");
							intent = new Intent(mContext,
									OrderToOldUserOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "nopay");
						}
						// Types 03, 08, 10 and 09 only log and open nothing.
						if (orderType.equals("03")) {//合约机
							MyToogleLog.e("跳转合约机支付", "跳转合约机支付");
						} else if (orderType.equals("06")) {//宽带
							MyToogleLog.e("跳转宽带支付", "跳转宽带支付");
							intent = new Intent(mContext,
									OrderToBroadBandPayListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "nopay");
							mContext.startActivity(intent);
						} else if (orderType.equals("08")) {//话费
							MyToogleLog.e("跳转话费支付", "跳转话费支付");
						} else if (list.get(position).getOrderType().equals("10")) {//固话
							MyToogleLog.e("跳转固话支付", "跳转固话支付");
						} else if (list.get(position).getOrderType().equals("09")) {//主副卡
							MyToogleLog.e("跳转主副卡支付", "跳转主副卡支付");
						} else if (!list.get(position).getOrderType().equals("11")) {
							if (list.get(position).getOrderType().equals("12")) {//新卡
								MyToogleLog.e("跳转新卡支付", "跳转新卡支付");
								intent = new Intent(mContext,
										OrderToNewCardPayListActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "nopay");
							}
							if (list.get(position).getOrderType().equals("18")){//DM单
								MyToogleLog.e("跳转DM单支付", "跳转DM单支付");
								intent = new Intent(mContext,
										OrderToDmDetailOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "nopay");
							}
							
							if (list.get(position).getOrderType().equals("24")){//通用支付
								MyToogleLog.e("跳转模板支付", "跳转模板支付");
								intent = new Intent(mContext,
										OrderToUniversalOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "nopay");
							}
							if (intent != null) mContext.startActivity(intent);
						}

					}

				});
			} else if (state.equals("2")) {
				holder.tv_pay.setTextColor(Color.WHITE);
				holder.tv_pay.setBackgroundResource(R.drawable.btn_shap);
				holder.ll_item.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = null;
						serialNumber = list.get(position).getSerialNumber();
						orderType = list.get(position).getOrderType();
						
						// dealStatus must be non-null for types 01, 02, 06, 12, 18 and 24, where
						// it is compared with equals or logged.
						String deal = list.get(position).getDealStatus();
						if (orderType.equals("01")) {
							MyToogleLog.e("跳转流量支付", "跳转流量支付");
							intent = new Intent(mContext,
									OrderToFlowOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							MyToogleLog.e("deal", deal);
							if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
								intent.putExtra("tag", "alreadypay");
							}else{
								intent.putExtra("tag", "noshow");
							}
							
						}
						if (orderType.equals("02")) {
							MyToogleLog.e("跳转老用户支付", "跳转老用户支付");
							intent = new Intent(mContext,
									OrderToOldUserOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							MyToogleLog.e("deal", deal);
							if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
								intent.putExtra("tag", "alreadypay");
							}else{
								intent.putExtra("tag", "noshow");
							}
							
						}
						if (orderType.equals("03")) {
							MyToogleLog.e("跳转合约机支付", "跳转合约机支付");
						} else if (orderType.equals("06")) {
							MyToogleLog.e("跳转宽带支付", "跳转宽带支付");
							intent = new Intent(mContext,
									OrderToBroadBandPayListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
								intent.putExtra("tag", "alreadypay");
							}else{
								intent.putExtra("tag", "noshow");
							}
							mContext.startActivity(intent);
						} else if (orderType.equals("08")) {
							MyToogleLog.e("跳转话费支付", "跳转话费支付");
						} else if (list.get(position).getOrderType().equals("10")) {
							MyToogleLog.e("跳转固话支付", "跳转固话支付");
						} else if (list.get(position).getOrderType().equals("09")) {
							MyToogleLog.e("跳转主副卡支付", "跳转主副卡支付");
						} else if (list.get(position).getOrderType().equals("11")) {
							MyToogleLog.e("跳转宽带卡支付", "跳转宽带支付");
						} else {
							if (list.get(position).getOrderType().equals("12")) {
								MyToogleLog.e("跳转新卡支付", "跳转新卡支付");
								intent = new Intent(mContext,
										OrderToNewCardPayListActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								MyToogleLog.e("deal", deal);
								if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
									intent.putExtra("tag", "alreadypay");
								}else{
									intent.putExtra("tag", "noshow");
								}
								
							}
							if (list.get(position).getOrderType().equals("18")){//DM单
								MyToogleLog.e("跳转DM单支付", "跳转DM单支付");
								intent = new Intent(mContext,
										OrderToDmDetailOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
									intent.putExtra("tag", "alreadypay");
								}else{
									intent.putExtra("tag", "noshow");
								}
							}
							
							if (list.get(position).getOrderType().equals("24")){//通用支付
								MyToogleLog.e("跳转通用支付", "跳转通用支付");
								intent = new Intent(mContext,
										OrderToUniversalOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								if(deal.equals("0")||deal.equals("3")||deal.equals("5")){
									intent.putExtra("tag", "alreadypay");
								}else{
									intent.putExtra("tag", "noshow");
								}
							}
							if (intent != null) mContext.startActivity(intent);
						}
						
					}
				});
			} else if (state.equals("7") || state.equals("8")
					|| state.equals("9") || state.equals("11") || state.equals("5") || state.equals("6")) {
				holder.tv_pay.setTextColor(Color.WHITE);
				holder.tv_pay.setBackgroundResource(R.drawable.btn_shap);
				holder.ll_item.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = null;
						
						MyToogleLog.e("position",list.get(position).toString());
						serialNumber = list.get(position).getSerialNumber();
						orderType = list.get(position).getOrderType();
						if (orderType.equals("01")) {
							MyToogleLog.e("跳转流量支付", "跳转流量支付");
							intent = new Intent(mContext,
									OrderToFlowOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "noshow");
						}
						if (orderType.equals("02")) {
							MyToogleLog.e("跳转老用户支付", "跳转老用户支付");
							intent = new Intent(mContext,
									OrderToOldUserOrderListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "noshow");
						}
						if (orderType.equals("03")) {
							MyToogleLog.e("跳转合约机支付", "跳转合约机支付");
						} else if (orderType.equals("06")) {
							MyToogleLog.e("跳转宽带支付", "跳转宽带支付");
							intent = new Intent(mContext,
									OrderToBroadBandPayListActivity.class);
							intent.putExtra("serialNumber", serialNumber);
							intent.putExtra("orderType", orderType);
							intent.putExtra("tag", "noshow");
							mContext.startActivity(intent);
						} else if (orderType.equals("08")) {
							MyToogleLog.e("跳转话费支付", "跳转话费支付");
						} else if (list.get(position).getOrderType().equals("10")) {
							MyToogleLog.e("跳转固话支付", "跳转固话支付");
						} else if (list.get(position).getOrderType().equals("09")) {
							MyToogleLog.e("跳转主副卡支付", "跳转主副卡支付");
						} else if (list.get(position).getOrderType().equals("11")) {
							MyToogleLog.e("跳转宽带卡支付", "跳转宽带支付");
						} else {
							if (list.get(position).getOrderType().equals("12")) {
								MyToogleLog.e("跳转新卡支付", "跳转新卡支付");
								intent = new Intent(mContext,
										OrderToNewCardPayListActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "noshow");
							}
							if (list.get(position).getOrderType().equals("18")){//DM单
								MyToogleLog.e("跳转DM单支付", "跳转DM单支付");
								intent = new Intent(mContext,
										OrderToDmDetailOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "noshow");
							}
							
							if (list.get(position).getOrderType().equals("24")){//通用支付
								MyToogleLog.e("跳转通用模板支付", "跳转通用模板支付");
								intent = new Intent(mContext,
										OrderToUniversalOrderActivity.class);
								intent.putExtra("serialNumber", serialNumber);
								intent.putExtra("orderType", orderType);
								intent.putExtra("tag", "noshow");
							}
							if (intent != null) mContext.startActivity(intent);
						}
					}
				});
			}
			
			// The delete button is styled and wired on every row, whatever its status. A tap here
			// deletes at once, without confirmation.
			holder.tv_delete.setTextColor(Color.WHITE);
			holder.tv_delete.setBackgroundResource(R.drawable.btn_shap);
			
			//点击删除
			holder.tv_delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// originType is a fixed literal. The serial and type are read from the list at
					// the position captured when the row was built.
					deleteorder("AND7S8A9Z",list.get(position).getSerialNumber(),list.get(position).getOrderType(),position);
					MyToogleLog.e("删除订单",list.get(position).getSerialNumber()+":"+list.get(position).getOrderType());
				}
			});
			
			//——————————————————长按删除————————————————————
			holder.ll_item.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					// A long press deletes only after the confirm button is pressed; the cancel
					// button is given no listener, so it just closes the alert.
					PSAlertView.showAlertView(mContext, "删除", "确认删除该订单？",
							"确定", new PSAlertView.OnAlertViewClickListener() {

								@Override
								public void OnAlertViewClick() {
									deleteorder("AND7S8A9Z",list.get(position).getSerialNumber(),list.get(position).getOrderType(),position);
									MyToogleLog.e("删除订单",list.get(position).getSerialNumber()+":"+list.get(position).getOrderType());
								}
							}, new String[] { "取消" }, null).show();
					
					// Returning true consumes the long press, so the row's click listener
					// does not run on release.
					return true;
				}
			});

			// The tracking link is revealed only for paid orders (status "2") whose dealStatus is
			// "1", but its listener below is attached to every row.
			if (list.get(position).getDealStatus().equals("1")&&list.get(position).getOrderStatus().equals("2")) {
				holder.to_Expressview.setVisibility(View.VISIBLE);
			} 
			holder.to_Expressview.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String expNum = "";
					// Each courier field is read in its own try block. If one read throws, that
					// field stays an empty string and the other is still read.
					try{
						expNum =list.get(position).getCouNum();
					}catch(Exception e){
						
					}
					String expCom ="";
					try{
						expCom = list.get(position).getCouCom();
					}catch(Exception e){
						
					}
					expressinterface.toExpressView(expNum,expCom);
				}
			});
			
			holder.to_Comment.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Passes the product title, picture, order id and order type so the comment
					// screen can show the order without looking it up again.
					Intent intent = new Intent(mContext, EditCommentActivity.class);
					intent.putExtra("gettitle", list.get(position).getProductName());//商品标题
					intent.putExtra("getimg", list.get(position).getPic());//商品图片
					intent.putExtra("getorderid", list.get(position).getOrderId());//订单号
					intent.putExtra("getordertype", list.get(position).getOrderType());//订单类型
					mContext.startActivity(intent);
				}
			});
			
			// The holder is stored as the view's tag so the cached-view branch can get the row's
			// child views back.
			convertView.setTag(holder);
		} else {
			convertView = hasMap.get(position);
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	
	@SuppressLint("HandlerLeak")
	public void deleteorder(String ort,final	String sn,String ot, final int pos){
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", ort); 
		params.addBodyParameter("serialNumber", sn); 
		params.addBodyParameter("orderType", ot); 
		final HttpUtils http = new HttpUtils();
		// type 24 orders are cancelled on the wap host
		String url = DELETEORDER_URL;
		// The literal is on the left, so a null order type falls back to the default endpoint
		// instead of throwing.
		if("24".equals(ot)){
			url = "http://wap.shop.example/mobile/cancleOrder";
		}
		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override 
			public void onStart() {
				super.onStart();
				// Shows a progress dialog for the length of the request; both outcome callbacks
				// close it.
				DialogHelper.showDialogForLoading(mContext,"请稍后...", true);
			}
			
			@Override
			public void onFailure(HttpException baseException, String str) {
				Toast toast = new Toast(mContext);
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Any successful HTTP response counts as a deletion: the body is not read before
				// the entry is removed. notifyDataSetChanged runs after the removal so the list
				// redraws from the shorter data.
				Toast toast = new Toast(mContext);
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
				list.remove(pos);
				DialogHelper.stopProgressDlg();
				notifyDataSetChanged();
			}
		});
	
	}
	/**
	 * Holds one row's child views so the cached-view path can reach them through the view's tag
	 * without looking them up again.
	 */
	static class ViewHolder {

		private TextView tv_phonenum;
		private LinearLayout ll_item;

		ImageView iv_picture;
		TextView tv_createtime;
		TextView tv_productCount;
		TextView tv_orderId;
		TextView tv_toMobile;
		TextView tv_pay;
		TextView tv_delete;
		TextView to_Expressview;
		TextView to_Comment;
		TextView tv_orderstate;
	}
}
