/*
 * Plain holder for one chat row, filled by setters and read by ChatBaseAdapter; nothing is
 * checked, so fields stay null or 0 until set.
 */
package com.tormevex.info;

import android.graphics.Bitmap;

/** ChatFlag: 0 text, 1/2 transfer from/to, 3/4 red packet from/to. UserName: "my", "your". */
public class ChatInfo {

	private String NeiRong;
	private String ToNickName;
	private String UserName;
	private Bitmap HeadBitmap;
	/**
	 * Index into ChatBaseAdapter's caption table, so it must stay within 0 to 4; the default 0 is
	 * a plain text message.
	 */
	private int ChatFlag;

	public String getNeiRong() {
		return NeiRong;
	}

	public void setNeiRong(String neiRong) {
		NeiRong = neiRong;
	}

	public String getToNickName() {
		return ToNickName;
	}

	public void setToNickName(String toNickName) {
		ToNickName = toNickName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public Bitmap getHeadBitmap() {
		return HeadBitmap;
	}

	public void setHeadBitmap(Bitmap headBitmap) {
		HeadBitmap = headBitmap;
	}

	public int getChatFlag() {
		return ChatFlag;
	}

	public void setChatFlag(int chatFlag) {
		ChatFlag = chatFlag;
	}
}
