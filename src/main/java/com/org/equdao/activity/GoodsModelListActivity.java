/*
 * Lists the products of one category. onCreate sets the title and the row click handler, then
 * getGoodsList posts the "catagoryId" extra; a SUCCESS reply replaces goodsList with the parsed
 * array and attaches a fresh GoodsAdapter. The inner adapter reads the outer goodsList field
 * directly, so the list and its adapter share that one field. A row tap opens GoodsModelActivity
 * with that product's id and group id. The request handle is kept so onDestroy can cancel it and
 * close the loading dialog.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.application.MyApplication;
import com.org.equdao.bean.SingleGoods;
import com.org.equdao.command.Command;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 某类别下的商品列表，extras：catagoryId、categoryName（可无）
 */
public class GoodsModelListActivity extends Activity implements View.OnClickListener {
	public static final String TAG = "GoodsModelListActivity";
	private ImageView iv_back;
	private TextView tv_title;
	private ListView listView;
	/**
	 * Starts empty so the adapter and the click listener never see null before the first reply;
	 * each successful load replaces it rather than appending.
	 */
	private List<SingleGoods> goodsList = new ArrayList<SingleGoods>();
	HttpHandler<String> handler1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goodsmodellist);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		String categoryName = getIntent().getStringExtra("categoryName");
		// Falls back to a fixed title when no categoryName extra is given.
		tv_title.setText(categoryName == null ? "商品列表" : categoryName);
		listView = (ListView) findViewById(R.id.lv_goodsmodellist);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(GoodsModelListActivity.this, GoodsModelActivity.class);
				// position indexes goodsList directly, which holds because the adapter's rows map
				// one-to-one onto that list.
				intent.putExtra("productId", goodsList.get(position).getId());
				intent.putExtra("groupId", goodsList.get(position).getGroupId());
				startActivity(intent);
			}
		});
		getGoodsList();
	}

	/**
	 * 按类别获取商品
	 */
	private void getGoodsList() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "AND7S8A9Z");
		// The extra key is spelled "catagoryId", and callers must put it under that same spelling.
		params.addBodyParameter("catagoryId", getIntent().getStringExtra("catagoryId"));
		HttpUtils http = new HttpUtils();
		handler1 = http.send(HttpRequest.HttpMethod.POST, Command.GETCOMMONPRODUCTLIST_URL, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				DialogHelper.showDialogForLoading(GoodsModelListActivity.this, "请稍后...", true);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				MyToogleLog.e("arg1", arg1);
				ToastUtil.showLocalToast(GoodsModelListActivity.this, "服务器繁忙");
				DialogHelper.stopProgressDlg();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				MyToogleLog.e("类别商品", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						// The parsed array becomes the new goodsList; the adapter attached below
						// reads it through the field.
						goodsList = JSON.parseArray(jsonObject.getString("data"), SingleGoods.class);
						// An empty array still gets an adapter, so the list shows no rows along
						// with the toast.
						if (goodsList.size() == 0) {
							ToastUtil.showLocalToast(GoodsModelListActivity.this, "暂无商品");
						}
						listView.setAdapter(new GoodsAdapter(GoodsModelListActivity.this));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so the dialog closes on any reply, including a
				// non-SUCCESS code or bad JSON.
				DialogHelper.stopProgressDlg();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_single_iv:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// handler1 is null only if no request was made; closing the dialog here covers a request
		// cancelled before its callback could close it.
		if (handler1 != null) {
			handler1.cancel();
			DialogHelper.stopProgressDlg();
		}
	}

	/**
	 * Holds no list of its own; every method reads the enclosing activity's goodsList at call
	 * time.
	 */
	class GoodsAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GoodsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return goodsList.size();
		}

		@Override
		public Object getItem(int position) {
			return goodsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Rows are recycled: a view is inflated only when the ListView has none to reuse, and
			// its child views are cached in a Holder tag so findViewById runs once per row view.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_goodsmodellist, parent, false);
				holder = new Holder();
				holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
				holder.tv_goodsname = (TextView) convertView.findViewById(R.id.tv_goodsname);
				holder.tv_goodsprice = (TextView) convertView.findViewById(R.id.tv_goodsprice);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			SingleGoods goods = goodsList.get(position);
			// Image, name and price are all set on every call because a recycled row still shows
			// the previous product.
			MyApplication.imageLoader.displayImage(goods.getThumbpic1(), holder.iv_goods, MyApplication.getSmallOptions());
			holder.tv_goodsname.setText(goods.getProductName());
			// The sale price is prefixed with the currency sign, e.g. a salePrice of 9.9 shows as
			// "￥9.9".
			holder.tv_goodsprice.setText("￥" + goods.getSalePrice());
			return convertView;
		}

		class Holder {
			ImageView iv_goods;
			TextView tv_goodsname;
			TextView tv_goodsprice;
		}
	}
}
