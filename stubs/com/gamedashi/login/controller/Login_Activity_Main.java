// Stand-in for the maker's sign-in screen (com.gamedashi.login), which is not rebuilt here:
// one button that signs the shared User in and closes the screen.
package com.gamedashi.login.controller;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.gamedashi.login.model.User;

public class Login_Activity_Main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button login = new Button(this);
		login.setText("登录");
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				User.getInstance().setIsLogin(true);
				finish();
			}
		});
		setContentView(login);
	}
}
