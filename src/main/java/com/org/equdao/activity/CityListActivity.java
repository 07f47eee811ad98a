/*
 * Shows a searchable list of cities loaded by two chained server requests and hands the picked
 * city to the card application screen. onCreate starts getAllCity, whose success callback fills
 * allCityList and then starts getHotCity; that second callback appends '#'-prefixed hot-city
 * entries to contactList, builds allCityName and installs the first adapter. Each edit of the
 * search box starts a SearchListTask, which swaps the adapter between contactList and filterList
 * and sets inSearchMode. Item clicks do nothing until hotCityList, allCityList and allCityName are
 * all set, and only names found in allCityName produce a result.
 */
package com.org.equdao.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.org.equdao.bean.AllCity;
import com.org.equdao.bean.HotCity;
import com.org.equdao.equdao.R;
import com.org.equdao.util.DialogHelper;
import com.org.equdao.util.MyToogleLog;
import com.org.equdao.util.ToastUtil;
import com.org.equdao.view.cityselect.CityAdapter;
import com.org.equdao.view.cityselect.CityData;
import com.org.equdao.view.cityselect.CityItem;
import com.org.equdao.view.cityselect.ContactItemInterface;
import com.org.equdao.view.cityselect.ContactListViewImpl;
import com.org.equdao.view.cityselect.PinYin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * City picker. On a valid pick it opens NewCardApplyActivity with "cityname" and the caller's
 * "isp", returns result code 3 with extras "city" (name) and "cityid", then finishes.
 */
public class CityListActivity extends Activity implements TextWatcher,View.OnClickListener {

	private static final String TAG = "CityListActivity";
	/**
	 * Names copied from allCityList in getHotCity; membership here decides whether a picked city
	 * may be returned. Stays null until the hot-city response reports SUCCESS.
	 */
	private List<String> allCityName;
	/**
	 * Entries shown when not searching, and what item positions index while inSearchMode is false.
	 * Replaced in getAllCity's success callback, then extended with hot cities in getHotCity.
	 */
	List<ContactItemInterface> contactList;
	/**
	 * Matches from the latest completed SearchListTask; cleared and refilled in place, so an
	 * adapter built on it keeps pointing at the same object.
	 */
	List<ContactItemInterface> filterList;
	private ContactListViewImpl listview;
	private EditText searchBox;//搜索框
	private Context context_ = this;
	/**
	 * Guards the swap of filterList and inSearchMode in onPostExecute.
	 */
	private Object searchLock = new Object();
	/**
	 * True while the shown adapter is built on filterList; written only in onPostExecute.
	 */
	boolean inSearchMode = false;
	private String searchString;
	/**
	 * Task for the latest edit; a still-running one is cancelled before the next one starts.
	 */
	private SearchListTask curSearchTask = null;
	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_nowcity;
	/**
	 * CityID and CityName persist across clicks and hold whatever the last matching lookup wrote.
	 */
	private String CityID = "";
	private String CityName = "";
	private TextView tv_cityName;
	private List<AllCity> allCityList;
	private List<HotCity> hotCityList;
	
	/**
	 * The click listener is attached before any data arrives, so it must cope with the null lists
	 * checked below; the list's first adapter is set later from the getHotCity callback.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.citylist);
		iv_back = (ImageView) findViewById(R.id.back_single_iv);
		iv_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.title_single_tv);
		tv_title.setText("切换城市");
		tv_nowcity = (TextView) findViewById(R.id.tv_nowcity);
		tv_nowcity.setText(getIntent().getStringExtra("city"));
		contactList = new ArrayList<ContactItemInterface>();
		filterList = new ArrayList<ContactItemInterface>();
		listview = (ContactListViewImpl) findViewById(R.id.listview);
		getAllCity();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	          public void onItemClick(AdapterView parent, View v, int position, long id) {
	                // These stay null until the network callbacks succeed, so a tap during
	                // loading, or after a failed request, is ignored.
	                if (hotCityList == null || allCityList == null || allCityName == null) {
	                	return;
	                }
	                List<ContactItemInterface> searchList;
	                // The position indexes whichever list backs the current adapter; reading the
	                // other list would pick the wrong city.
	                if (inSearchMode) {
						searchList = filterList;
					} else {
						searchList = contactList;
					}
	                    Intent intent2 = new Intent();
						intent2.setClass(CityListActivity.this, NewCardApplyActivity.class);
	                    String cityname = searchList.get(position).getDisplayInfo();
	                    // Hot-city rows carry a leading '#' added in getHotCity; replace drops
	                    // every '#', so a hot entry '#X' is looked up as the plain name 'X'.
	                    if (cityname.contains("#")) {
							cityname = cityname.replace("#","");
						}
	                    // The loop keeps scanning after a hit, so the last hot city with this name
	                    // wins.
	                    for (int i = 0; i < hotCityList.size(); i++) {
							if (cityname.equals(hotCityList.get(i).getName())) {
								CityID = hotCityList.get(i).getId();
								CityName = hotCityList.get(i).getName();
							}
						}
	            		// A selectable name is looked up in allCityList. A match there overwrites any
	            		// id taken from the hot list above.
	            		if (allCityName.contains(cityname)) {
							// The row's cityName text is read only for logging.
							tv_cityName = (TextView) v.findViewById(R.id.cityName);
							String allcityname = tv_cityName.getText().toString();
							MyToogleLog.e("城市名称",allcityname);
							for (int i = 0; i < allCityList.size(); i++) {
								if (cityname.equals(allCityList.get(i).getName())) {
									CityID = allCityList.get(i).getId();
									CityName = allCityList.get(i).getName();
								}
							}
						}
	    				// A name absent from allCityName, such as a hot city missing from the full
	    				// list, only gets a toast and the picker stays open.
	    				if (!allCityName.contains(cityname)) {
	    					ToastUtil.showLocalToast(CityListActivity.this,"该城市还未覆盖，敬请期待！");
						}else {
							// 'city' and 'cityname' both carry CityName; this one intent serves as
							// the started screen's extras and as the result data.
							intent2.putExtra("city", CityName);
							intent2.putExtra("cityid", CityID);
							intent2.putExtra("cityname", CityName);
							intent2.putExtra("isp", getIntent().getStringExtra("isp"));
							startActivity(intent2);
					        // Result code 3 with the same intent goes back to the caller, and
					        // finish() closes the picker while NewCardApplyActivity is shown.
					        setResult(3,intent2); 
					   	 	finish();
						}
	           }
	      });
		searchBox = (EditText) findViewById(R.id.input_search_query);
		searchBox.addTextChangedListener(this);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
		// The query is trimmed and upper-cased, so 'ab ' becomes 'AB'; an all-space query becomes
		// empty and restores the full list.
		searchString = searchBox.getText().toString().trim().toUpperCase();
		// Only one search is kept: an unfinished task is cancelled, and AsyncTask skips
		// onPostExecute for a cancelled task, so its matches never reach filterList.
		if (curSearchTask != null	&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				curSearchTask.cancel(true);
			} catch (Exception e) {
				Log.i(TAG, "Fail to cancel running search task");
			}
		}
		// A new task per edit, since an AsyncTask instance can be executed only once.
		curSearchTask = new SearchListTask();
		curSearchTask.execute(searchString);
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	/**
	 * Filters contactList in the background. The shared filterList and the adapter are updated on
	 * the UI thread in onPostExecute.
	 */
	private class SearchListTask extends AsyncTask<String,Void,String> {
		/**
		 * Per-task result list, so a cancelled task's partial matches never mix with another
		 * task's.
		 */
		private final List<ContactItemInterface> found = new ArrayList<ContactItemInterface>();
		/**
		 * Copied into inSearchMode on the UI thread instead of written from the background thread.
		 */
		private boolean searchMode;

		@Override
		protected String doInBackground(String... params) {
			// Already upper-cased by afterTextChanged.
			String keyword = params[0];
			// inSearchMode is also read by the item click handler to choose which list the
			// positions refer to. It is set in onPostExecute.
			searchMode = (keyword.length() > 0);
			if (searchMode) {
				for (ContactItemInterface item : contactList) {
					CityItem contact = (CityItem) item;
					// The full name is upper-cased before matching while the nick name is compared
					// as stored, so keyword 'BJ' matches a nick name only if it contains 'BJ' in
					// upper case.
					boolean isPinyin = contact.getFullName().toUpperCase().indexOf(keyword) > -1;
					boolean nickMatch = contact.getNickName().indexOf(keyword) > -1;
					if (isPinyin || nickMatch) {
						found.add(item);
					}
				}
				// The return value is unused; onPostExecute reads found and searchMode instead.
				return null;
			} else {
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, the same thread the click handler uses to read inSearchMode
			// and filterList.
			synchronized (searchLock) {
				filterList.clear();
				filterList.addAll(found);
				inSearchMode = searchMode;
				// A fresh adapter is built in both branches, and the adapter and the list view get
				// the same search flag.
				if (inSearchMode) {
					CityAdapter adapter = new CityAdapter(context_, R.layout.city_item, filterList);
					adapter.setAllCityList(allCityName);
					adapter.setInSearchMode(true);
					listview.setInSearchMode(true);
					listview.setAdapter(adapter);
				} else {
					CityAdapter adapter = new CityAdapter(context_, R.layout.city_item, contactList);
					adapter.setAllCityList(allCityName);
					adapter.setInSearchMode(false);
					listview.setInSearchMode(false);
					listview.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * Only the back arrow is registered here; it closes the picker without setting a result.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_single_iv:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * First loading step: posts originType to the all-city endpoint. getHotCity is started only
	 * from the success callback, so a failed request leaves hotCityList null and no adapter set.
	 */
	public void getAllCity() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.service.example/mobile/allCity", params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				// The loading dialog opened here is closed in onFailure or at the end of
				// onSuccess.
				DialogHelper.showDialogForLoading(CityListActivity.this, "请稍后...",true);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				DialogHelper.stopProgressDlg();
				ToastUtil.showLocalToast(CityListActivity.this,"服务器繁忙");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyToogleLog.e("arg0.toString()", responseInfo.result);
				String jsonContent = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						JSONArray AllCityarray = jsonObject.getJSONArray("data");
						// Only a resultCode of SUCCESS fills allCityList; otherwise, or on a
						// JSONException, it stays null and the click guard ignores every pick.
						allCityList = JSON.parseArray(AllCityarray.toString(),AllCity.class);
						for (int i = 0; i < allCityList.size(); i++) {
							String cityname = allCityList.get(i).getName();
							contactList.add(new CityItem(cityname,PinYin.getPinYin(cityname)));
						}
						
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				DialogHelper.stopProgressDlg();
				// contactList is replaced by CityData's list here whether or not the response
				// parsed, and getHotCity then appends hot cities to this new list.
				contactList = CityData.getSampleContactList();
				// Reached after the parse attempt even on a non-SUCCESS code or a JSONException.
				getHotCity();
				
			}
		});
	}
	
	/**
	 * Second loading step: fetches hot cities, appends them to contactList, builds allCityName and
	 * installs the first adapter.
	 */
	public void getHotCity() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("originType", "ORIGIN_TYPE_PLACEHOLDER");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, "http://www.service.example/mobile/hotCity", params,new RequestCallBack<String>() {
			@Override
			public void onStart() {
				MyToogleLog.e("start", "start");
				DialogHelper.showDialogForLoading(CityListActivity.this, "请稍后...",true);
			}

			@Override
			public void onFailure(HttpException error, String message) {
				DialogHelper.stopProgressDlg();
				ToastUtil.showLocalToast(CityListActivity.this,"服务器繁忙");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MyToogleLog.e("热门城市", responseInfo.result);
				String jsonContent = responseInfo.result;
				try {
					JSONObject jsonObject = new JSONObject(jsonContent);
					if (jsonObject.getString("resultCode").equals("SUCCESS")) {
						JSONArray hotCityArray = jsonObject.getJSONArray("data");
						hotCityList = JSON.parseArray(hotCityArray.toString(), HotCity.class);
						String cityname = "";
						for (int i = 0; i < hotCityList.size(); i++) {
							 // The '#' prefix marks hot entries in the list, for example '#X' for
							 // hot city X; the click handler strips it before lookup.
							 cityname = "#" + hotCityList.get(i).getName();
							 contactList.add(new CityItem(cityname,PinYin.getPinYin(cityname)));
						}
						allCityName = new ArrayList<String>();
						// The null check covers an all-city response that never set allCityList;
						// allCityName then stays empty.
						for (int i = 0; allCityList != null && i < allCityList.size(); i++) {
							 String cn = allCityList.get(i).getName();
							 allCityName.add(cn);
						}
						// Set only on SUCCESS; on any other outcome the list stays blank until a
						// search builds an adapter.
						CityAdapter adapter = new CityAdapter(CityListActivity.this, R.layout.city_item, contactList);
						adapter.setAllCityList(allCityName);
						listview.setFastScrollEnabled(true);
						listview.setAdapter(adapter);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				// Closes the dialog on every success path, parsed or not.
				DialogHelper.stopProgressDlg();	
			}
		});
	}
}
