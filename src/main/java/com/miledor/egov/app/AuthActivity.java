/*
 * Login screen: the confirm button reads the account, the password and the remember checkbox. It
 * rejects an empty field with a toast and otherwise calls login, which hands the values to a new
 * LoginModel. The model's success and failure callbacks post 1 or 2 to the handler. On 1 the
 * handler shows a toast, finishes the activity and then notifies the optional
 * LoginContainerListener; on 2 it only notifies the listener. onResume picks the login icon from
 * whether BaseApplication has a current user, and the other buttons open the register, desktop,
 * search, passport or login screens, or close this one.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.LoginModel;
import com.miledor.egov.ui.custom.Toaster;

public class AuthActivity extends Activity {
    private Button btnLogin;
    private Button btnRegister;
    private CheckBox chkRemember;

    private EditText edtUsername;
    private EditText edtPassword;

    private ImageView homeBtn;
    private ImageView loginBtn;
    private ImageView backBtn;
    private ImageView searchBtn;
    private LoginContainerListener loginListener;

    /**
     * finish() only requests closing, so onLogin still runs after it while this message is
     * handled. With no listener set, a failure shows nothing here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Toaster.show(AuthActivity.this, "登陆成功！");
                finish();
                if (loginListener != null) {
                    loginListener.onLogin();
                }
            } else if (msg.what == 2) {
                if (loginListener != null) {
                    loginListener.onFailed();
                }
            }
        }
    };

    /**
     * Receivers register through setLoginListener, and outcomes reach them only from the handler.
     */
    public interface LoginContainerListener {
        void onLogin();

        void onFailed();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth);

        // findViewById must run first because setListener attaches to the fields it assigns; in
        // the other order setListener would throw NullPointerException.
        findViewById();
        setListener();
    }

    /**
     * No-argument overload, distinct by signature from Activity.findViewById(int), which it calls
     * for each view.
     */
    private void findViewById() {

        btnLogin = (Button) findViewById(R.id.btn_login_comfirm_button);
        btnRegister = (Button) findViewById(R.id.btn_register_link);
        chkRemember = (CheckBox) findViewById(R.id.remember_user);
        edtUsername = (EditText) findViewById(R.id.login_input_name);
        edtPassword = (EditText) findViewById(R.id.login_input_password);
        homeBtn = (ImageView) findViewById(R.id.bn_home);
        backBtn = (ImageView) findViewById(R.id.bn_back);
        searchBtn = (ImageView) findViewById(R.id.bn_search);
        loginBtn = (ImageView) findViewById(R.id.bn_login);

    }

    /**
     * Runs each time the screen returns to the foreground, so the icon follows login state changes
     * made by other screens.
     */
    @Override
    protected void onResume() {
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            loginBtn.setImageResource(BaseApplication.userstate2);
        } else {
            loginBtn.setImageResource(BaseApplication.userstate);
        }
        super.onResume();

    }

    private void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String account = edtUsername.getText().toString();
                String password = edtPassword.getText().toString();
                boolean remember = chkRemember.isChecked();

                // TextUtils.isEmpty does not trim, so a value made only of spaces passes this
                // check.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    Toaster.show(AuthActivity.this, "账号/密码不能为空！");
                } else {
                    login(AuthActivity.this, account, password, remember);
                }
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This screen finishes after opening registration, so going back from there does
                // not return here.
                Intent it = new Intent();
                it.setClass(AuthActivity.this, RegisterActivity.class);
                startActivity(it);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // With no current user this starts a fresh AuthActivity and finishes the current
                // one; with a user it opens PassportActivity.
                if (BaseApplication.getInstance().getCurrentUser() == null) {
                    it.setClass(AuthActivity.this, AuthActivity.class);
                } else {
                    it.setClass(AuthActivity.this, PassportActivity.class);
                }
                startActivity(it);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AuthActivity.this, DesktopActivity.class);
                startActivity(it);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the other navigation buttons this one does not finish, so going back from
                // search returns here.
                Intent it = new Intent();
                it.setClass(AuthActivity.this, SearchActivity.class);
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Only the latest model is referenced; each login call replaces it.
     */
    private LoginModel loginModel;

    /**
     * Each call creates a new LoginModel kept in the field. Its callbacks post to the handler, so
     * the UI work runs on the handler's thread. remember carries the remember checkbox's state.
     */
    public void login(Activity context, String username, String password, boolean remember) {
        loginModel = new LoginModel(context, username, password, remember, new LoginModel.LoginListener() {

            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(2);
            }

        });
        loginModel.login();
    }

    /**
     * Returns this so the call can be chained. Passing null turns off notifications, since the
     * handler checks for null.
     */
    public AuthActivity setLoginListener(LoginContainerListener listener) {
        loginListener = listener;

        return this;
    }

}
