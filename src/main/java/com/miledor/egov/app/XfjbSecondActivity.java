/*
 * A complaint form screen that collects details of a reporter and of the person being reported,
 * then submits them to a server. Three fields open single-choice dialogs instead of taking typed
 * text. Each pick shows a label in the field and stores the matching code in pfvalue, gradevalue
 * or quevalue, and those codes are sent in place of the labels. The intent extra rselect chooses
 * which of three problem-type lists the btype dialog offers, and shuming decides whether the
 * reporter fields are required. Submit runs validate(), fills an XfjbBean and hands it to
 * XfjbTask, which calls ServerImpl.Xfjb in the background and then shows either a query number or
 * a failure message.
 */
package com.miledor.egov.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.miledor.egov.AppError;
import com.miledor.egov.BaseApplication;
import com.miledor.egov.entity.XfjbBean;
import com.miledor.egov.helper.impl.ServerImpl;
import com.miledor.egov.task.WaitingTask;
import com.miledor.egov.ui.custom.Toaster;

import org.json.JSONException;

public class XfjbSecondActivity  extends BaseActivity {

    /**
     * validate() checks the r-prefixed fields only when shuming is "1", and always checks the
     * b-prefixed fields.
     */
    private EditText rname, rpcard, rphone;
    private EditText rspace, raddress;
    private EditText bname, bunit, bpost, barea;
    private EditText blevel, btype, btitle;
    private EditText bcontent;
    /**
     * The default "79" is pfnum[0], the code for the label that onCreate and reset put into
     * rspace, so the text shown and the code sent agree before any pick is made.
     */
    private String pfvalue = "79";
    /**
     * pfnum and pfarray are parallel arrays, so index i of one gives the code for label i of the
     * other; the same holds for gradenum and gradearray.
     */
    private String[] pfnum;
    private String[] pfarray;
    /**
     * The default "85" is gradenum[0], matching the "县处级" label that onCreate and reset put into
     * blevel.
     */
    private String gradevalue = "85";
    private String[] gradenum;
    private String[] gradearray;
    /**
     * Stays empty until a problem type is picked; validate() blocks submission while btype is empty,
     * so an empty code is not sent.
     */
    private String quevalue = "";
    /**
     * Both defaults are replaced in onCreate by the intent extras of the same names. rselect "0",
     * "1" or "2" selects quetype1, quetype2 or quetype3, and shuming "1" makes the reporter fields
     * required.
     */
    private String rselect = "0";
    private String shuming = "0";
    private TextView rnamestar,rpcardstar,rphonestar,raddressstar;
    /**
     * Each quetypeN is parallel to quenumN, with 30, 20 and 29 entries. The code lists, together
     * with pfnum and gradenum, share no values with each other.
     */
    private String[] quetype1;
    private String[] quenum1;
    private String[] quetype2;
    private String[] quenum2;
    private String[] quetype3;
    private String[] quenum3;
    private ImageView bn_login, bn_back;
    private ImageView submitbtn, resetbtn;
    /** 记录点击了哪个EditText */
    private EditText choiceField;

    private Dialog dialog;

    /**
     * Dialog ids 7 to 11 map to the party, level and three problem-type lists. Any other id gives
     * a dialog with only a title. Since showDialog manages dialogs per id, each list dialog is
     * built once and then reused. Ids 9 to 11 share one listener, which picks its arrays by
     * rselect at click time.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("系统提示");
        switch (id) {
            case 7:
                // The checked item starts at index 0, which matches the default label and code.
                builder.setSingleChoiceItems(pfarray, 0, getPfSetListener());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 8:
                builder.setSingleChoiceItems(gradearray, 0, getGradeSetListener());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 9:
                builder.setSingleChoiceItems(quetype1, 0, getQuetypeSetListener());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 10:
                builder.setSingleChoiceItems(quetype2, 0, getQuetypeSetListener());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            case 11:
                builder.setSingleChoiceItems(quetype3, 0, getQuetypeSetListener());
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                break;
            default:
                break;
        }
        dialog = builder.create();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xfjbsecond);
        Intent intent = getIntent();
        // These extras replace the field defaults. The btype click handler, getQuetypeSetListener
        // and validate() all call equals on them.
        rselect = intent.getStringExtra("rselect");
        shuming = intent.getStringExtra("shuming");
        // The arrays are filled before any click handler can run, because showDialog reads them
        // when a dialog is first built.
        pfarray = new String[] {"中国共产党党员", "中共预备党员", "共青团员", "民主党派人士", "无党派民主人士", "群众"};
        pfnum = new String[] {"79", "80", "81", "82", "83", "84"};
        gradearray = new String[] {"县处级", "乡科级", "一般干部", "国企人员", "其他人员"};
        gradenum = new String[] {"85", "86", "87", "88", "89"};
        quetype1 = new String[] {"违反政治纪律行为", "违反民主集中制", "违反干部选拔任用制度", "其他违反组织人事纪律行为", "接受礼品礼金宴请", "违规从事营利活动",
            "挥霍浪费公共财产", "其他违反廉洁自律规定行为", "贪污", "贿赂", "挪用公款", "巨额财产来源不明", "其他贪污贿赂行为", "违反金融税收管理法规",
            "违反土地管理法规", "其他破坏社会主义经济秩序行为", "国有资产流失", "违反政府采购和招投标", "其他违反财经纪律的行为", "安全事故", "执纪执法司法失职渎职",
            "其他失职渎职行为", "侵犯民主权利", "侵犯人身权利", "其他侵犯党员权利公民权利行为", "严重违反社会主义道德行为", "色情嫖娼淫秽活动", "违反人口与计划生育法规",
            "其他妨碍社会管理秩序行为", "其他信访举报检控类"};
        quenum1 = new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18",
            "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30"};
        quetype2 = new String[] {"违法违规征地拆迁问题", "医药购销和医疗服务中的不正之风", "教育乱收费问题", "其他侵害群众利益的突出问题", "违反党的政治纪律行为",
            "违规建设楼堂馆所", "公款大吃大喝", "违规配备使用公务用车", "公款旅游", "大操大办婚丧喜庆等事宜", "其他违反中央八项规定精神的问题", "违规公款出国（境）",
            "在住房上以权谋私问题", "个人或配偶子女违规经商办企业", "私设“小金库”", "滥发津贴补贴", "其他违反廉洁自律规定的问题", "民生领域资金管理和使用中的违规问题",
            "公务员考录和国有企事业单位招聘中违纪违法问题", "其他党风政风检控类"};
        quenum2 = new String[] {"31", "32", "33", "34", "35", "36", "37", "38", "39", "40", "41", "42", "43", "44", "45", "46",
            "47", "48", "49", "50"};
        quetype3 = new String[] {"不履行职责", "未受理依法应受理的行政申请、请求等", "未处理依法应处理的违法行为", "未履行告知、信息公开等义务",
            "未履行保护人身权、财产权等法定职责", "未履行检查、检验、检测和检疫等法定职责", "其它不履行行政职责行为", "无依据行政行为",
            "违反法定程序行政行为", "超越法定时限行政行为", "越权实施行政行为", "违法查封、扣押、没收财物", "违规收费", "要求承担非法定义务",
            "其它违法履行行政职责行为", "效率低下", "态度恶劣", "滥用自由裁量权", "其它不当履行行政职责行为", "国有资产流失",
            "违反政府采购和招投标", "其他违反财经纪律行为", "安全事故", "执纪执法司法失职渎职", "其他失职渎职行为", "侵犯民主权利", "侵犯人身权利",
            "其他侵犯党员权利公民权利行为", "其他行政投诉检控类", };
        // quenum3 starts with "90" rather than "50", so picking the first quetype3 entry sends
        // "90". The trailing comma in quetype3 adds no element, so both arrays have 29 entries.
        quenum3 = new String[] {"90", "51", "52", "53", "54", "55", "56", "57", "58", "59", "60", "61", "62", "63", "64",
            "65", "66", "67", "68", "69", "70", "71", "72", "73", "74", "75", "76", "77", "78"};
        rname = (EditText) findViewById(R.id.rname);
        rpcard = (EditText) findViewById(R.id.rpcard);
        rphone = (EditText) findViewById(R.id.rphone);
        rspace = (EditText) findViewById(R.id.rspace);
        rspace.setText("中国共产党党员");
        rspace.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // choiceField must be set before showDialog, because the choice listener writes
                // the picked label into whichever field was clicked last.
                choiceField = (EditText) v;
                showDialog(7);
            }

        });
        raddress = (EditText) findViewById(R.id.raddress);
        bname = (EditText) findViewById(R.id.bname);
        bunit = (EditText) findViewById(R.id.bunit);
        bpost = (EditText) findViewById(R.id.bpost);
        barea = (EditText) findViewById(R.id.barea);
        blevel = (EditText) findViewById(R.id.blevel);
        blevel.setText("县处级");
        blevel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choiceField = (EditText) v;
                showDialog(8);
            }

        });
        btype = (EditText) findViewById(R.id.btype);
        btype.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                choiceField = (EditText) v;
                // Any rselect other than "0", "1" or "2" opens no dialog, so btype stays empty and
                // the form cannot pass validate().
                if (rselect.equals("0")) {
                    showDialog(9);
                } else if (rselect.equals("1")) {
                    showDialog(10);
                } else if (rselect.equals("2")) {
                    showDialog(11);
                }
            }

        });
        btitle = (EditText) findViewById(R.id.btitle);
        bcontent = (EditText) findViewById(R.id.bcontent);
        submitbtn = (ImageView) findViewById(R.id.submitbtn);
        resetbtn = (ImageView) findViewById(R.id.resetbtn);
        // On success, the three chosen fields send their stored codes rather than their visible
        // labels; every other field sends its text as typed.
        submitbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean valid = validate();
                if (!valid) {
                    Toaster.show(XfjbSecondActivity.this, errorMessage);
                } else {
                    XfjbBean xb = new XfjbBean();
                    xb.setRselect(rselect);
                    xb.setShuming(shuming);
                    xb.setRname(rname.getText().toString());
                    xb.setRpcard(rpcard.getText().toString());
                    xb.setRphone(rphone.getText().toString());
                    xb.setRspace(pfvalue);
                    xb.setRaddress(raddress.getText().toString());

                    xb.setBname(bname.getText().toString());
                    xb.setBunit(bunit.getText().toString());
                    xb.setBpost(bpost.getText().toString());
                    xb.setBarea(barea.getText().toString());
                    xb.setBlevel(gradevalue);

                    xb.setBtitle(btitle.getText().toString());
                    xb.setBtype(quevalue);
                    xb.setBcontent(bcontent.getText().toString());
                    // The bean is the single parameter, which doInBackground reads as params[0].
                    new XfjbTask(XfjbSecondActivity.this, -1, R.string.waiting_submit_info, R.string.failed_submit_info).execute(xb);
                }
            }
        });
        // Reset puts each choice field back to the same label and code pair that onCreate set, so
        // the text and the code stay matched. quevalue is cleared together with btype, so
        // validate() again requires a pick. rselect and shuming are left unchanged.
        resetbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rname.setText("");
                rpcard.setText("");
                rphone.setText("");
                pfvalue = "79";
                rspace.setText("中国共产党党员");
                raddress.setText("");

                bname.setText("");
                bunit.setText("");
                bpost.setText("");
                barea.setText("");
                gradevalue = "85";
                blevel.setText("县处级");

                btitle.setText("");
                bcontent.setText("");
                quevalue = "";
                btype.setText("");
            }
        });
        bn_login = (ImageView) findViewById(R.id.bn_login);
        // The login icon is chosen here, in onCreate, from whether a current user exists at that
        // moment.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            bn_login.setImageResource(BaseApplication.userstate2);
        } else {
            bn_login.setImageResource(BaseApplication.userstate);
        }
        bn_login.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                // The user is checked again at click time, so the target screen follows the
                // current login state even if the icon does not.
                if (BaseApplication.getInstance().getCurrentUser() == null) {
                    intent.setClass(XfjbSecondActivity.this, AuthActivity.class);
                } else {
                    intent.setClass(XfjbSecondActivity.this, PassportActivity.class);
                }
                startActivity(intent);
            }
        });
        bn_back = (ImageView) findViewById(R.id.bn_back);
        bn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // 显示星号
        rnamestar = (TextView) findViewById(R.id.rnamestar);
        rpcardstar = (TextView) findViewById(R.id.rpcardstar);
        rphonestar = (TextView) findViewById(R.id.rphonestar);
        raddressstar = (TextView) findViewById(R.id.raddressstar);
        // With shuming "1" the reporter fields are required, and the stars mark them; validate()
        // applies the same rule.
        if (shuming.equals("1")) {
            rnamestar.setVisibility(View.VISIBLE);
            rpcardstar.setVisibility(View.VISIBLE);
            rphonestar.setVisibility(View.VISIBLE);
            raddressstar.setVisibility(View.VISIBLE);
        } else {
            rnamestar.setVisibility(View.GONE);
            rpcardstar.setVisibility(View.GONE);
            rphonestar.setVisibility(View.GONE);
            raddressstar.setVisibility(View.GONE);
        }
    }

    /** The codes go with the labels, which the fields keep across a restart such as a rotation. */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order of codes here must match the indexes onRestoreInstanceState reads.
        outState.putStringArray("codes", new String[] {pfvalue, gradevalue, quevalue});
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this only when a saved bundle exists, so codes holds the three values
        // written by onSaveInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        String[] codes = savedInstanceState.getStringArray("codes");
        pfvalue = codes[0];
        gradevalue = codes[1];
        quevalue = codes[2];
    }

    /**
     * which is the tapped row's index, used for both the label and the code. For example, tapping
     * "共青团员" (which = 2) sets pfvalue to "81". dismissDialog hides the managed dialog so it can be
     * shown again.
     */
    private DialogInterface.OnClickListener getPfSetListener() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                choiceField.setText(pfarray[which]);
                pfvalue = pfnum[which];
                dismissDialog(7);
            }
        };
        return listener;
    }

    /**
     * Tapping "其他人员" (which = 4) sets gradevalue to gradenum[4], which is "89".
     */
    private DialogInterface.OnClickListener getGradeSetListener() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                choiceField.setText(gradearray[which]);
                gradevalue = gradenum[which];
                dismissDialog(8);
            }
        };
        return listener;
    }

    /**
     * Ids 9 to 11 share this listener, so it picks its arrays and its dialog id from rselect, as
     * the click handler did. For example, with rselect "2" and which = 0, the field shows "不履行职责"
     * and quevalue becomes "90". If rselect is none of the three, nothing changes.
     */
    private DialogInterface.OnClickListener getQuetypeSetListener() {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (rselect.equals("0")) {
                    choiceField.setText(quetype1[which]);
                    quevalue = quenum1[which];
                    dismissDialog(9);
                } else if (rselect.equals("1")) {
                    choiceField.setText(quetype2[which]);
                    quevalue = quenum2[which];
                    dismissDialog(10);
                } else if (rselect.equals("2")) {
                    choiceField.setText(quetype3[which]);
                    quevalue = quenum3[which];
                    dismissDialog(11);
                }
            }
        };
        return listener;
    }

    // 提交结果
    private class XfjbTask extends WaitingTask<XfjbBean, String> {

        /**
         * titleMsg, loadingMsg and failMsg are passed unchanged to WaitingTask; the form passes -1
         * as titleMsg.
         */
        public XfjbTask(Activity activity, int titleMsg, int loadingMsg, int failMsg) {
            super(activity, titleMsg, loadingMsg, failMsg);
        }

        /**
         * result starts as "-1", so a JSONException or AppError leaves it at "-1" and also records
         * a matching error message for the failure display. Any other exception is not caught
         * here.
         */
        @Override
        public String doInBackground(XfjbBean... params) {
            String result = "-1";
            XfjbBean report = params[0];
            ServerImpl server = new ServerImpl();
            try {
                result = server.Xfjb(report);
            } catch (JSONException e) {
                Log.e(LOG_TAG, e.getMessage());
                setErrorMessage(R.string.error_json_data);
            } catch (AppError e) {
                Log.e(LOG_TAG, e.getMessage());
                setErrorMessage(R.string.error_network_connection);
            }
            return result;
        }

        @Override
        public void doStuffWithResult(String result) {
            // A result shorter than three characters is read as a numeric failure code, so "-1"
            // from doInBackground, the empty result of a failed call or a server value below 1
            // shows the failure message. A short non-numeric result would make parseInt throw here.
            if (result.length() < 3 && (result.isEmpty() || Integer.parseInt(result) < 1)) {
                showFailedMessage();
            } else {
                // The success text drops the first two characters of the result. For example,
                // "01A7" is shown as "A7". Confirming the dialog closes the form.
                new AlertDialog.Builder(mActivity)
                        .setTitle("温馨提示")
                        .setMessage("写信成功！请妥善保管好您的信件回复查询号：" + result.substring(Math.min(2, result.length()), result.length()))
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                XfjbSecondActivity.this.finish();
                            }
                        }).show();
            }
        }
    }

    /** 提交表单验证 */
    boolean validate() {
        // Each check returns or sets errorMessage at the first empty field in a fixed order, so
        // only that one message is shown. When shuming is "1", the four reporter fields are
        // checked before any reported-person field.
        boolean result = false;
        if (shuming.equals("1")) {
            if (isEmpty(rname)) {
                errorMessage = "姓名不能为空";
                return result;
            } else if (isEmpty(rpcard)) {
                errorMessage = "身份证号不能为空";
                return result;
            } else if (isEmpty(rphone)) {
                errorMessage = "联系方式不能为空";
                return result;
            } else if (isEmpty(raddress)) {
                errorMessage = "现居住地址不能为空";
                return result;
            }
        }

        if (isEmpty(bname)) {
            errorMessage = "被举报人不能为空";
        } else if (isEmpty(bunit)) {
            errorMessage = "单位不能为空";
        } else if (isEmpty(bpost)) {
            errorMessage = "职务不能为空";
        } else if (isEmpty(barea)) {
            errorMessage = "所在地区不能为空";
        } else if (isEmpty(blevel)) {
            errorMessage = "级别不能为空";
        } else if (isEmpty(btype)) {
            errorMessage = "问题类别不能为空";
        } else if (isEmpty(btitle)) {
            errorMessage = "标题不能为空";
        } else if (isEmpty(bcontent)) {
            errorMessage = "主要问题不能为空";
        } else {
            result = true;
        }
        return result;
    }
    /**
     * Holds the message from the last failed validate(), which the submit handler shows as a
     * toast.
     */
    private String errorMessage = "";
    /**
     * TextUtils.isEmpty is true only for null or zero length, so a field holding only spaces
     * counts as filled. For example, "  " passes.
     */
    boolean isEmpty(EditText et) {
        return TextUtils.isEmpty(et.getText().toString());
    }
}
