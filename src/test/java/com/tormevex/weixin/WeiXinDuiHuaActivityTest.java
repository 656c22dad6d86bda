/*
 * Drives the chat activity under Robolectric against a local service stub that is restarted for
 * each test. Tests open the activity and act on views by id. They then check views, the adapter's
 * ChatInfo items, rows built through getView, toasts and dialogs. Replies arrive from a pool
 * thread, so tests waiting on them use await, which idles the main looper until the handler's
 * message is handled.
 */
package com.tormevex.weixin;

import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tormevex.info.ChatInfo;
import com.tormevex.stubs.WebServiceStub;
import com.tormevex.sysconfig.SystemConfig;
import com.tormevex.zhuangbi.R;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeiXinDuiHuaActivityTest {

	/**
	 * Replaced in networkErrorDialogSendsTheRequestAgain, so stopStub stops whichever server is
	 * current.
	 */
	private HttpServer stub;
	private Activity chat;

	@Before
	public void startStub() throws Exception {
		stub = WebServiceStub.start(URI.create("http://localhost:0/ws"));
		// Port 0 took a free port, and the real port is written here so the activity's requests
		// reach this stub.
		SystemConfig.WebService = "http://localhost:" + stub.getAddress().getPort() + "/ws";
	}

	@After
	public void stopStub() {
		stub.stop(0);
	}

	private Activity open() {
		// setup runs create, start and resume, so start-up work such as the licence request has
		// begun when this returns.
		return chat = Robolectric.buildActivity(WeiXinDuiHuaActivity.class).setup().get();
	}

	private <T extends View> T view(int id) {
		return chat.findViewById(id);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private View row(int position) {
		ListView list = view(R.id.mlistview);
		// A null convertView builds a fresh row, so checks see only what getView sets.
		return list.getAdapter().getView(position, null, list);
	}

	private ChatInfo item(int position) {
		return (ChatInfo) ((ListView) view(R.id.mlistview)).getAdapter().getItem(position);
	}

	private void await(BooleanSupplier done) throws Exception {
		// Gives up without failing after 400 tries of 25 ms, about ten seconds; the assertion that
		// follows then fails instead.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void backCloses() {
		open().findViewById(R.id.imageview_back).performClick();
		assertEquals(true, chat.isFinishing());
	}

	private void rename(String name, int button) {
		view(R.id.textview_yourname).performClick();
		AlertDialog dialog = getLatestAlertDialog();
		((TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0))
				.setText(name);
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void renameIsCutAt15AndBlankOrCancelKeepsTheName() {
		open();
		// Cutting to 15 characters before trimming leaves " abcdefghijklmn", and the trim then
		// gives these 14 letters.
		rename(" abcdefghijklmnopq", AlertDialog.BUTTON_POSITIVE);
		assertEquals("abcdefghijklmn", text(view(R.id.textview_yourname)));
		rename("  ", AlertDialog.BUTTON_POSITIVE);
		rename("other", AlertDialog.BUTTON_NEGATIVE);
		assertEquals("abcdefghijklmn", text(view(R.id.textview_yourname)));
	}

	@Test
	public void panelClosesWithAHintAndReopensFromTheHead() {
		open().findViewById(R.id.imageview_close).performClick();
		assertEquals(View.GONE, view(R.id.linearlayout_setting).getVisibility());
		assertEquals("提示：点击右上角头像可显示设置界面！", getTextOfLatestToast());
		view(R.id.imageview_weixinhead).performClick();
		assertEquals(VISIBLE, view(R.id.linearlayout_setting).getVisibility());
	}

	private void send(String text) {
		((TextView) view(R.id.edittext_neirong)).setText(text);
		// The send button shows only while the input has text. After sending it hides, the add
		// button returns and the input is cleared.
		assertEquals(VISIBLE, view(R.id.button_send).getVisibility());
		view(R.id.button_send).performClick();
		assertEquals(INVISIBLE, view(R.id.button_send).getVisibility());
		assertEquals(VISIBLE, view(R.id.imageview_weixinadd).getVisibility());
		assertEquals("", text(view(R.id.edittext_neirong)));
	}

	@Test
	public void textMessagesLandOnTheSendersSide() {
		open();
		// Stored trimmed, as row 0's text "hi" shows.
		send(" hi ");
		((CompoundButton) view(R.id.radiobutton_your)).setChecked(true);
		send("yo");
		assertEquals("my", item(0).getUserName());
		assertEquals("your", item(1).getUserName());
		assertEquals(0, item(1).getChatFlag());
		assertEquals("hi", text(row(0).findViewById(R.id.textview_neirong)));
		assertEquals(VISIBLE, row(0).findViewById(R.id.imageview_righthead).getVisibility());
		assertEquals(INVISIBLE, row(0).findViewById(R.id.imageview_lefthead).getVisibility());
		assertEquals(VISIBLE, row(1).findViewById(R.id.imageview_lefthead).getVisibility());
	}

	@Test
	public void moneyMessagesTakeTheirFlagAmountAndCaption() {
		open();
		// Each case gives the type, direction, amount, ChatFlag, stored text and caption. A blank
		// amount becomes 0.00, and transfers get a ¥ prefix. Captions end with ToNickName, which
		// is 对方 in a fresh activity.
		Object[][] cases = {
				{ R.id.radiobutton_zhuanzhang, R.id.radiobutton_from, "5", 1, "¥5", "收到转账" },
				{ R.id.radiobutton_hongbao, R.id.radiobutton_from, "5", 3, "5", "收到红包" },
				{ R.id.radiobutton_hongbao, R.id.radiobutton_to, " ", 4, "0.00", "发红包给对方" },
				{ R.id.radiobutton_zhuanzhang, R.id.radiobutton_to, "", 2, "¥0.00", "转账给对方" } };
		for (int i = 0; i < cases.length; i++) {
			((CompoundButton) view((Integer) cases[i][0])).setChecked(true);
			((CompoundButton) view((Integer) cases[i][1])).setChecked(true);
			((TextView) view(R.id.edittext_jine)).setText((String) cases[i][2]);
			view(R.id.button_zhuanzhang).performClick();
			// Each case adds one item, so case i checks item i.
			assertEquals(cases[i][3], item(i).getChatFlag());
			assertEquals(cases[i][4], item(i).getNeiRong());
			assertEquals(cases[i][5], text(row(i).findViewById(R.id.textview_caption)));
		}
	}

	@Test
	public void croppedPictureBecomesTheHeadOnPanelAndMessages() {
		open().findViewById(R.id.imageview_myhead).performClick();
		// Tapping the head starts a GET_CONTENT pick. Its result starts a 300-pixel crop of the
		// picked uri, and the crop's "data" extra becomes the head.
		Intent gallery = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/images/1");
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		Intent crop = shadowOf(chat).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		assertEquals(300, crop.getIntExtra("outputX", 0));
		Bitmap head = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", head));
		send("hi");
		for (View shown : new View[] { view(R.id.imageview_myhead),
				row(0).findViewById(R.id.imageview_righthead) }) {
			// assertSame proves the crop's own bitmap is shown, on the panel and in the row.
			assertSame(head, ((BitmapDrawable) ((ImageView) shown).getDrawable()).getBitmap());
		}
	}

	@Test
	public void refusalShowsItsMessageAndKeepsTheWatermark() throws Exception {
		open();
		// The toast carries the reason from the stub's refusal of the start-up request.
		await(() -> getTextOfLatestToast() != null);
		assertEquals("未购买，不能去除水印", getTextOfLatestToast());
		assertEquals(chat.getColor(R.color.watermark),
				((ColorDrawable) view(R.id.mlistview).getBackground()).getColor());
	}

	@Test
	public void networkErrorDialogSendsTheRequestAgain() throws Exception {
		// With the stub stopped, the start-up request fails and reports 404, which the activity
		// shows as this dialog.
		stub.stop(0);
		open();
		await(() -> getLatestAlertDialog() != null);
		assertEquals("网络错误", shadowOf(getLatestAlertDialog()).getTitle());
		// The address in WebService already holds the earlier port, so the stub restarts where the
		// retried request will go.
		stub = WebServiceStub.start(URI.create(SystemConfig.WebService));
		getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> getTextOfLatestToast() != null);
		assertEquals("未购买，不能去除水印", getTextOfLatestToast());
	}
}
