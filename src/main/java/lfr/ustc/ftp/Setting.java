/*
 * Edits three stored preferences: a flag saying whether a user name and password are required, and
 * those two values, all kept in the SharedPreferences returned by CommonSettings.getSettings().
 * init loads the stored values into the form and enables the two text fields only when the flag is
 * set; the checkbox listener keeps that enabled state in step afterwards. OK validates and
 * commits, then finishes the activity; Cancel finishes without writing anything.
 */
package lfr.ustc.ftp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Setting extends Activity {

	SharedPreferences.Editor editor;

	protected EditText pwd_edt = null;

	protected EditText user_edt = null;

	protected Button cancel = null;

	protected Button ok = null;

	protected CheckBox needPwd_ckb = null;

	private String pwd;

	private String userName;

	private boolean needPwd = false;

	private SharedPreferences settings;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		MobclickAgent.onError(this);
		// init must run first because it assigns the views and settings that the listeners below
		// use; attaching a listener to a still-null needPwd_ckb would throw NullPointerException.
		init();
		needPwd_ckb
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							user_edt.setEnabled(true);
							pwd_edt.setEnabled(true);
						} else {
							user_edt.setEnabled(false);
							pwd_edt.setEnabled(false);
						}
					}
				});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh editor drops values put by an earlier, rejected press.
				editor = settings.edit();

				userName = user_edt.getText().toString();
				pwd = pwd_edt.getText().toString();
				needPwd = needPwd_ckb.isChecked();

				// With the box unchecked, the stored username and pwd entries are left as they
				// were; only needpwd is overwritten with false.
				if (needPwd) {
					// Each failed check returns before commit, so nothing is saved and the screen
					// stays open; e.g. "ab c" passes the trim check but fails isValidate because
					// of the space, showing the second message.
					if (userName.trim().equals("")) {
						ToastShow("用户名不能为空");
						return;
					} else if (!isValidate(userName)) {
						ToastShow("用户名只能是数字和英文");
						return;
					}
					if (isValidate(userName)) {
						editor.putString("username", userName);
					}

					if (pwd.trim().equals("")) {
						ToastShow("密码不能为空");
						return;
					} else if (!isValidate(pwd)) {
						ToastShow("密码只能是数字和英文");
						return;
					}
					if (isValidate(pwd)) {
						editor.putString("pwd", pwd);
					}
				}
				editor.putBoolean("needpwd", needPwd);
				editor.commit();
				exit();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});

	}

	private void ToastShow(String message) {
		Toast.makeText(this, message, 2000).show();

	}

	private void init() {
		ok = (Button) findViewById(R.id.btn_ok);
		cancel = (Button) findViewById(R.id.btn_cancel);
		user_edt = (EditText) findViewById(R.id.user);
		pwd_edt = (EditText) findViewById(R.id.pwd);
		needPwd_ckb = (CheckBox) findViewById(R.id.chk);
		settings = CommonSettings.getSettings();
		pwd = settings.getString("pwd", "");
		userName = settings.getString("username", "");
		needPwd = settings.getBoolean("needpwd", false);
		pwd_edt.setText(pwd);
		user_edt.setText(userName);
		// The fields are enabled here directly because this setChecked call runs before onCreate
		// attaches the checkbox listener.
		if (needPwd) {
			needPwd_ckb.setChecked(true);
			user_edt.setEnabled(true);
			pwd_edt.setEnabled(true);
		} else {
			user_edt.setEnabled(false);
			pwd_edt.setEnabled(false);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * The pattern is anchored with ^ and $ and needs at least one character, so find() succeeds
	 * only when the whole string is ASCII letters or digits: "abc123" gives true, "" and "abc_1"
	 * give false.
	 */
	public static boolean isValidate(String text) {
		boolean isRightString = true;
		Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher mat = pattern.matcher(text);
		if (!mat.find()) {
			isRightString = false;
		}
		return isRightString;
	}

	private void exit() {
		this.finish();
	}
}
