/*
 * Runs a mock chat screen: typed text, or a zhuanzhang or hongbao amount, becomes a ChatInfo row
 * that is appended to chatinfolist, shown through ChatBaseAdapter, and scrolled into view. The
 * speaker side ("my" or "your") and the attached avatar follow the radio buttons in a settings
 * panel, which the header image opens and the close icon hides. Avatars come from a two-step
 * result chain, a gallery pick then a crop, with whohead recording whose avatar the crop is for.
 * On create, and again from the network-error dialog, QuZhuangBi posts an encrypted request on a
 * thread pool. The reply reaches hand_quzhuangbi on the main thread, which decrypts it, may
 * recolour the list background, and toasts the server's message.
 */
package com.tormevex.weixin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.baseadapter.ChatBaseAdapter;
import com.tormevex.info.ChatInfo;
import com.tormevex.sysconfig.SystemConfig;
import com.tormevex.thread.ThreadPoolUtils;
import com.tormevex.thread.WebServiceGetThread;
import com.tormevex.tools.ConvertTo;
import com.tormevex.tools.GetAppInfomation;
import com.tormevex.tools.PullXML;
import com.tormevex.tools.Secret;
import com.tormevex.zhuangbi.R;

import java.util.ArrayList;
import java.util.List;

public class WeiXinDuiHuaActivity extends Activity {

	private ImageView imageview_back;
	private TextView textview_yourname;
	private ImageView imageview_close;
	private LinearLayout linearlayout_setting;
	private Button button_zhuanzhang;
	private ImageView imageview_weixinhead;
	private ListView mlistview;
	private Button button_send;
	private ImageView imageview_myhead;
	private ImageView imageview_yourhead;
	private ImageView imageview_weixinadd;
	private EditText edittext_neirong;
	private EditText edittext_jine;
	private RadioButton radiobutton_my;
	private RadioButton radiobutton_your;
	private RadioButton radiobutton_hongbao;
	private RadioButton radiobutton_zhuanzhang;
	private RadioButton radiobutton_from;
	private RadioButton radiobutton_to;

	/**
	 * The adapter is built on this same list object in initView, so adding here and then calling
	 * notifyDataSetChanged is what makes new rows appear.
	 */
	private List<ChatInfo> chatinfolist = new ArrayList<ChatInfo>();

	private ChatBaseAdapter chatbaseAdapter = null;

	private final int MyHead = 100;
	private final int YourHead = 101;
	/**
	 * Request codes that let onActivityResult tell the two avatar steps apart: 1 for the gallery
	 * pick, 2 for the crop.
	 */
	private final int PHOTO_REQUEST_GALLERY = 1;
	private final int PHOTO_REQUEST_CUT = 2;

	/**
	 * Cropped avatars. Each stays null until a crop returns, and Send and ZhuanZhang attach
	 * whichever bitmap is current when the row is built.
	 */
	private Bitmap mybitmap;
	private Bitmap yourbitmap;
	/**
	 * Holds 0 before any avatar tap, 1 for the "my" avatar and 2 for the "your" avatar. It is set
	 * before the album opens and read only when the crop result arrives.
	 */
	private int whohead = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_weixinduihua);
		initView();
		// QuZhuangBi declares Exception, so a failure to build the request is only printed and the
		// screen stays usable.
		try {
			QuZhuangBi("001004");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		radiobutton_my = findViewById(R.id.radiobutton_my);
		radiobutton_your = findViewById(R.id.radiobutton_your);
		radiobutton_hongbao = findViewById(R.id.radiobutton_hongbao);
		radiobutton_zhuanzhang = findViewById(R.id.radiobutton_zhuanzhang);
		radiobutton_from = findViewById(R.id.radiobutton_from);
		radiobutton_to = findViewById(R.id.radiobutton_to);
		textview_yourname = findViewById(R.id.textview_yourname);
		textview_yourname.setOnClickListener(myclick);
		imageview_close = findViewById(R.id.imageview_close);
		imageview_close.setOnClickListener(myclick);
		linearlayout_setting = findViewById(R.id.linearlayout_setting);
		button_zhuanzhang = findViewById(R.id.button_zhuanzhang);
		button_zhuanzhang.setOnClickListener(myclick);
		imageview_weixinhead = findViewById(R.id.imageview_weixinhead);
		imageview_weixinhead.setOnClickListener(myclick);
		imageview_back = findViewById(R.id.imageview_back);
		imageview_back.setOnClickListener(myclick);
		imageview_myhead = findViewById(R.id.imageview_myhead);
		imageview_myhead.setOnClickListener(myclick);
		imageview_yourhead = findViewById(R.id.imageview_yourhead);
		imageview_yourhead.setOnClickListener(myclick);
		button_send = findViewById(R.id.button_send);
		button_send.setOnClickListener(myclick);
		imageview_weixinadd = findViewById(R.id.imageview_weixinadd);
		edittext_neirong = findViewById(R.id.edittext_neirong);
		edittext_neirong.addTextChangedListener(textWatcher);
		edittext_jine = findViewById(R.id.edittext_jine);
		mlistview = findViewById(R.id.mlistview);
		// The list is emptied before the adapter is bound, so every new screen starts with no chat
		// rows.
		chatinfolist.clear();
		chatbaseAdapter = new ChatBaseAdapter(this, chatinfolist);
		mlistview.setAdapter(chatbaseAdapter);
	}

	/**
	 * Any edit, including the setText("") inside Send and ZhuanZhang, swaps the plus icon for the
	 * send button. The click handlers swap them back afterwards.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			button_send.setVisibility(View.VISIBLE);
			imageview_weixinadd.setVisibility(View.INVISIBLE);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * One listener serves every clickable view and dispatches on the view id; ids not listed here
	 * do nothing.
	 */
	OnClickListener myclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imageview_back:
				finish();
				break;
			case R.id.textview_yourname:
				ChangeAlert();
				break;
			case R.id.imageview_weixinhead:
				linearlayout_setting.setVisibility(View.VISIBLE);
				break;
			case R.id.button_send:
				// The order matters here. Send() clears the input, which fires onTextChanged and
				// shows the button again, so the hide must come after the call returns.
				Send();
				button_send.setVisibility(View.INVISIBLE);
				imageview_weixinadd.setVisibility(View.VISIBLE);
				break;
			case R.id.imageview_myhead:
				whohead = 1;
				openSystemAlbum();
				break;
			case R.id.imageview_yourhead:
				whohead = 2;
				openSystemAlbum();
				break;
			case R.id.imageview_close:
				linearlayout_setting.setVisibility(View.GONE);
				Toast.makeText(
						WeiXinDuiHuaActivity.this,
						"提示：点击右上角头像可显示设置界面！",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.button_zhuanzhang:
				ZhuanZhang();
				button_send.setVisibility(View.INVISIBLE);
				imageview_weixinadd.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	/**
	 * Builds a plain text row with flag 0. The text is trimmed and is still added when empty. Any
	 * speaker choice other than radiobutton_my falls to "your" with yourbitmap.
	 */
	private void Send() {
		ChatInfo chatinfo = new ChatInfo();
		chatinfo.setNeiRong(edittext_neirong.getText().toString().trim());
		chatinfo.setToNickName(textview_yourname.getText().toString());
		if (radiobutton_my.isChecked()) {
			chatinfo.setUserName("my");
			chatinfo.setHeadBitmap(mybitmap);
		} else {
			chatinfo.setUserName("your");
			chatinfo.setHeadBitmap(yourbitmap);
		}
		chatinfo.setChatFlag(0);
		// Inserting at index getCount() places the row after those the adapter currently shows.
		chatinfolist.add(chatbaseAdapter.getCount(), chatinfo);
		chatbaseAdapter.notifyDataSetChanged();
		// Scrolls to the newest row. For example, after the third message getCount() is 3 and the
		// selection is index 2.
		mlistview.setSelection(chatbaseAdapter.getCount() - 1);
		edittext_neirong.setText("");
	}

	/**
	 * Builds a money row. Zhuanzhang gives flag 1 (from) or 2 (to), and hongbao gives flag 3
	 * (from) or 4 (to). A blank amount becomes "0.00". Zhuanzhang text gets a "¥" prefix, so
	 * "12.5" becomes "¥12.5", while hongbao keeps the bare "12.5". The amount is not reformatted,
	 * so "5" stays "5".
	 */
	private void ZhuanZhang() {
		ChatInfo chatinfo = new ChatInfo();
		chatinfo.setNeiRong(edittext_neirong.getText().toString().trim());
		chatinfo.setToNickName(textview_yourname.getText().toString());
		if (radiobutton_my.isChecked()) {
			chatinfo.setUserName("my");
			chatinfo.setHeadBitmap(mybitmap);
		} else {
			chatinfo.setUserName("your");
			chatinfo.setHeadBitmap(yourbitmap);
		}
		String jine = "";
		if (edittext_jine.getText().toString().trim()
				.equalsIgnoreCase("")) {
			jine = "0.00";
		} else {
			jine = edittext_jine.getText().toString().trim();
		}
		// If none of the four combinations is checked, no setChatFlag call is made and the row
		// keeps the trimmed message text.
		if (radiobutton_zhuanzhang.isChecked() && radiobutton_from.isChecked()) {
			chatinfo.setChatFlag(1);
			chatinfo.setNeiRong("¥" + jine);
		}
		if (radiobutton_zhuanzhang.isChecked() && radiobutton_to.isChecked()) {
			chatinfo.setChatFlag(2);
			chatinfo.setNeiRong("¥" + jine);
		}
		if (radiobutton_hongbao.isChecked() && radiobutton_from.isChecked()) {
			chatinfo.setChatFlag(3);
			chatinfo.setNeiRong(jine);
		}
		if (radiobutton_hongbao.isChecked() && radiobutton_to.isChecked()) {
			chatinfo.setChatFlag(4);
			chatinfo.setNeiRong(jine);
		}
		chatinfolist.add(chatbaseAdapter.getCount(), chatinfo);
		chatbaseAdapter.notifyDataSetChanged();
		mlistview.setSelection(chatbaseAdapter.getCount() - 1);
		// Only the message field is cleared. The amount field keeps its value for the next money
		// row.
		edittext_neirong.setText("");
	}

	/**
	 * Asks for the other party's name, limited to 15 characters by the filter. A blank or
	 * all-space entry leaves the current name unchanged.
	 */
	private void ChangeAlert() {
		final EditText edittext = new EditText(WeiXinDuiHuaActivity.this);
		edittext.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				15) });
		new AlertDialog.Builder(this)
				.setMessage("请输入对方名字").setView(edittext)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (!edittext.getText().toString().trim()
								.equals("")) {
							textview_yourname.setText(edittext.getText()
									.toString().trim());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Opens any app that returns an image picked with ACTION_GET_CONTENT. Its result comes back
	 * under request code 1.
	 */
	private void openSystemAlbum() {
		Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
		getAlbum.setType("image/*");
		startActivityForResult(getAlbum, PHOTO_REQUEST_GALLERY);
	}

	/**
	 * Asks for a square 1:1 crop at 300x300. "return-data" makes the cropped bitmap come back in
	 * the "data" extra, which onActivityResult reads.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);// 返回裁剪后的图片数据
		intent.putExtra("noFaceDetection", true);// 去除人脸识别
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * The two steps are chained by request code: the gallery Uri feeds startPhotoZoom, and the
	 * crop's bitmap goes to the avatar chosen by whohead. A null Intent ends the chain at either
	 * step.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 switch (requestCode) {
		 case PHOTO_REQUEST_GALLERY:
			 if (data != null)
			 startPhotoZoom(data.getData());
			 break;
		 case PHOTO_REQUEST_CUT:
			 if (data != null) {
				 if(whohead==1){
					 mybitmap = data.getParcelableExtra("data");
					 imageview_myhead.setImageBitmap(mybitmap);
				 }
				 if(whohead==2){
					 yourbitmap = data.getParcelableExtra("data");
					 imageview_yourhead.setImageBitmap(yourbitmap);
				 }
			 }
		 break;
		 }
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread. A 200 message
	 * carries the raw reply bytes in msg.obj. A 404 message offers a retry.
	 */
	Handler hand_quzhuangbi = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 200:
				try {
					// The reply is parsed from XML first, then decrypted with Secretkey2, a
					// different key from the SecretKey that encrypted the request.
					String result = PullXML.PULLQuZhuangBiParser(ConvertTo
							.byteToInputStream((byte[]) msg.obj));
					result = Secret.Decrypt(result,
							SystemConfig.ZhuangBi.Secretkey2);
					if (result != null) {
						// Splits on a literal pipe, so "true|msg" gives ["true","msg"]. A reply
						// without a second field throws, and the catch below drops it. A first
						// field other than true or false does nothing.
						String[] resultshuzu = result.split("\\|");
						if (resultshuzu[0].equalsIgnoreCase("true")) {
							mlistview.setBackgroundColor(getResources()
									.getColor(R.color.weixinbgcolor));
							Toast.makeText(WeiXinDuiHuaActivity.this,
									resultshuzu[1], Toast.LENGTH_SHORT).show();
						}
						if (resultshuzu[0].equalsIgnoreCase("false")) {
							Toast.makeText(WeiXinDuiHuaActivity.this,
									resultshuzu[1], Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					// 返回数据无法解析时忽略
				}
				break;

			case 404:
				showDialog("网络错误", "网络错误，请重试！");
				break;
			default:
				break;
			}
		}

	};


	/**
	 * Builds a dialog that cannot be dismissed by back or outside taps. "去除" resends the same
	 * QuZhuangBi request, and "不去除" just closes it.
	 */
	private void showDialog(String title, String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				WeiXinDuiHuaActivity.this);
		builder.setTitle(title);
		builder.setMessage(content);
		builder.setPositiveButton("去除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							QuZhuangBi("001004");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
		builder.setNegativeButton("不去除",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Sends one parameter, "stringparams". Its value is username, password, ANDROID_ID, package
	 * name, version name, version code and zid joined by "|", then encrypted with SecretKey.
	 * paramList and parValueList are parallel lists matched by index. The call returns
	 * immediately, and the reply arrives later through hand_quzhuangbi.
	 */
	private void QuZhuangBi(String zid) throws Exception {
		String methodName = "QuZhuangBi";
		ArrayList<String> paramList = new ArrayList<String>();
		ArrayList<String> parValueList = new ArrayList<String>();
		String androidid = android.provider.Settings.Secure.getString(
				this.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		String packagename = GetAppInfomation.GetPackageName(this);
		String versionname = GetAppInfomation.GetVersionName(this);
		int versioncode = GetAppInfomation.GetVersionCode(this);
		String stringparams = "";
		paramList.add("stringparams");
		stringparams = SystemConfig.ZhuangBi.UserInfo.getUsername() + "|"
				+ SystemConfig.ZhuangBi.PassWord + "|" + androidid
				+ "|" + packagename + "|" + versionname + "|" + versioncode
				+ "|" + zid;
		parValueList.add(Secret.Encrypt(stringparams,
				SystemConfig.ZhuangBi.SecretKey));
		ThreadPoolUtils.execute(new WebServiceGetThread(hand_quzhuangbi,
				methodName, paramList, parValueList));
	}
	

}
