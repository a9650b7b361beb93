/*
 * Binds an account of a given kind, chosen by the bindType extra of the launching intent. Type "4"
 * shows a second name field and relabels both fields, while "1" and "3" show a register button.
 * Confirm validates the fields and calls bind, which creates a BindModel whose callbacks post 1 or
 * 2 to the handler. On 1 the activity sets RESULT_OK with an intent naming PassportActivity,
 * finishes and notifies the optional BindContainerListener. The register button opens a
 * registration activity for result. When it returns, the account and password are read from that
 * activity's static fields, filled into the form and bound at once.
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
import android.widget.TextView;

import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.BindModel;
import com.miledor.egov.ui.custom.Toaster;

public class AuthBindActivity extends Activity {
    private Button btnLogin;
    private Button btnRegister;
    private CheckBox chkRemember;

    private EditText edtUsername;
    private EditText edtPassword;
    private EditText edtUserName2;
    private TextView tvUserName1;
    private TextView tvUserName2;
    private ImageView homeBtn;
    private ImageView loginBtn;
    private ImageView backBtn;
    private ImageView searchBtn;
    private BindContainerListener bindListener;
    /**
     * The default "0" is overwritten in onCreate by initData before any click can reach the
     * listeners.
     */
    private String mBindType = "0";

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The caller of startActivityForResult receives RESULT_OK with this intent. finish()
            // only requests closing, so onSuccess still runs afterward.
            if (msg.what == 1) {
                Intent it = new Intent(AuthBindActivity.this, PassportActivity.class);
                AuthBindActivity.this.setResult(Activity.RESULT_OK, it);
                finish();
                if (bindListener != null) {
                    bindListener.onSuccess();
                }
            } else if (msg.what == 2) {
                // A failure only notifies the listener; with no listener set, nothing is shown.
                if (bindListener != null) {
                    bindListener.onFailed();
                }
            }
        }
    };

    public interface BindContainerListener {
        void onSuccess();

        void onFailed();

        void onCancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authbind);

        // Order matters: initData needs the label views found here, and the visibility check below
        // needs mBindType from initData.
        findViewById();
        setListener();
        initData();

        // Only "1" and "3" have registration screens. For example, type "1" shows the button,
        // while type "2" or "4" hides it.
        if ("1".equals(mBindType) || "3".equals(mBindType)) {
            btnRegister.setVisibility(View.VISIBLE);
        } else
            btnRegister.setVisibility(View.GONE);
    }

    private void initData() {
        mBindType = getIntent().getStringExtra("bindType");

        // Type "4" reveals the second label and field and replaces both label texts; other types
        // keep the layout's single-field form.
        if (mBindType.equalsIgnoreCase("4")) {
            tvUserName2.setVisibility(View.VISIBLE);
            edtUserName2.setVisibility(View.VISIBLE);
            tvUserName1.setText("社保登记号");
            tvUserName2.setText("组织机构号");
        }
    }

    private void findViewById() {

        tvUserName1 = (TextView) findViewById(R.id.login_page_input_name);
        tvUserName2 = (TextView) findViewById(R.id.login_page_input_name2);
        edtUserName2 = (EditText) findViewById(R.id.login_input_name2);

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

    @Override
    protected void onResume() {
        super.onResume();
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            loginBtn.setImageResource(BaseApplication.userstate2);
        } else {
            loginBtn.setImageResource(BaseApplication.userstate);
        }

    }

    private void setListener() {
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String account = edtUsername.getText().toString();
                // For type "4" both fields are joined with "|", e.g. "A" and "B" give "A|B". The
                // result always contains "|", so the check below looks at both fields instead.
                if (mBindType.equals("4")) {
                    account = edtUsername.getText().toString() + "|" + edtUserName2.getText().toString();
                }
                String password = edtPassword.getText().toString();
                boolean remember = chkRemember.isChecked();

                if (TextUtils.isEmpty(edtUsername.getText()) || (mBindType.equals("4") && TextUtils.isEmpty(edtUserName2.getText()))
                        || TextUtils.isEmpty(password)) {
                    Toaster.show(AuthBindActivity.this, "账号/密码不能为空！");
                } else {
                    bind(AuthBindActivity.this, account, password, mBindType);
                }
            }
        });

        // The request codes equal the bind types 1 and 3, and onActivityResult uses them to choose
        // where to read the new credentials.
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("1".equals(mBindType)) {
                    Intent i = new Intent(AuthBindActivity.this, RegistCultureActivity.class);
                    startActivityForResult(i, 1);

                } else if ("3".equals(mBindType)) {
                    Intent i = new Intent(AuthBindActivity.this, RegistPostActivity.class);
                    startActivityForResult(i, 3);
                }
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // With no current user this opens AuthActivity, otherwise PassportActivity, and it
                // finishes this screen either way.
                if (BaseApplication.getInstance().getCurrentUser() == null) {
                    it.setClass(AuthBindActivity.this, AuthActivity.class);
                } else {
                    it.setClass(AuthBindActivity.this, PassportActivity.class);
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
                it.setClass(AuthBindActivity.this, DesktopActivity.class);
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
        // Of the home, back, login and search buttons, only search leaves this screen open
        // underneath.
        searchBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                it.setClass(AuthBindActivity.this, SearchActivity.class);
                startActivity(it);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Only the latest model is referenced; each bind call replaces it.
     */
    private BindModel bindModel;

    /**
     * bindType is passed to the model unchanged. When called from the confirm button with type
     * "4", username already holds both fields joined by "|".
     */
    public void bind(Activity context, String username, String password, String bindType) {
        bindModel = new BindModel(context, username, password, bindType, new BindModel.BindListener() {

            @Override
            public void onSuccess() {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onFailed() {
                handler.sendEmptyMessage(2);
            }
        });
        bindModel.bind();
    }

    /**
     * Returns this for chaining. Passing null turns off notifications, since the handler checks
     * for null.
     */
    public AuthBindActivity setBindListener(BindContainerListener listener) {
        bindListener = listener;
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED, custom ones included, counts as a finished
        // registration.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            // Case 3 falls through into case 1, so both share one body and differ only in where
            // the credentials come from.
            case 3:
            case 1:
                String account;
                String pwd;
                // The credentials come from static fields of the registration activity, not from
                // the result intent, so they hold whatever that activity last stored there.
                if (3 == requestCode) {
                    account = RegistPostActivity.account;
                    pwd = RegistPostActivity.pwd;
                } else {
                    account = RegistCultureActivity.account;
                    pwd = RegistCultureActivity.pwd;
                }
                // 填充账号密码
                edtUsername.setText(account);
                edtPassword.setText(pwd);

                // 调用登录
                bind(AuthBindActivity.this, edtUsername.getText().toString(), edtPassword.getText().toString(), mBindType);

                break;

            // Request codes other than 1 and 3 are ignored.
            default:
                break;
            }
        }
    }
}
