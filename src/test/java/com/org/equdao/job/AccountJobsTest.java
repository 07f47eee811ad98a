package com.org.equdao.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.org.equdao.AppTestBase;
import com.org.equdao.activity.LoginActivity;
import com.org.equdao.activity.NewMainActivity;
import com.org.equdao.activity.RegistActivity;
import com.org.equdao.equdao.R;
import com.org.equdao.util.SharedPreferencesUtils;
import com.org.equdao.view.SmoothCheckBox;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountJobsTest extends AppTestBase {

	@Test
	public void registerThenLogIn() throws Exception {
		final String mobile = "13800000001";
		final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		type(regist, R.id.et_regist_phonenum, mobile);
		type(regist, R.id.et_regist_password, "secret1");
		type(regist, R.id.et_regist_ensurepassword, "secret1");
		click(regist, R.id.btn_aqurecode);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return server.smsCode(mobile, "1") != null;
			}
		});
		type(regist, R.id.et_regist_identifycode, server.smsCode(mobile, "1"));
		((SmoothCheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
		click(regist, R.id.btn_regist_regist);

		LoginActivity login = next(regist, LoginActivity.class);
		assertNotNull(server.findUser(mobile));
		type(login, R.id.et_phonenum, mobile);
		type(login, R.id.et_password, "secret1");
		click(login, R.id.btn_login);

		next(login, NewMainActivity.class);
		assertEquals(server.findUser(mobile).getString("userId"),
				SharedPreferencesUtils.getParam(login, "userid", ""));
	}
}
