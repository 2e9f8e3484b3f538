/*
 * Holds the id constants shared by the code-built views. They are read by field name, so renaming
 * a field breaks lookups of the old name at run time with no compile error. The values must stay
 * distinct, because views are found by them.
 */
package com.lanmevia.sdk.activity.res2jar;

/** The view ids the fast-pay views are built and found with, read by name through reflection by ResourceLoader. */
public class Id_List {
	/**
	 * Values climb by one in the listed order, so a new id is simplest placed after the last entry
	 * with the next value.
	 */
	public static final int BankListOK = 0x7f0a0001;
	public static final int BankListTitle = 0x7f0a0002;
	public static final int BankListView = 0x7f0a0003;
	public static final int ButtonBankMore = 0x7f0a0004;
	public static final int LineID = 0x7f0a0005;
	public static final int TextBank = 0x7f0a0006;
	public static final int cardno = 0x7f0a0007;
	public static final int code = 0x7f0a0008;
	public static final int cvv2 = 0x7f0a0009;
	public static final int dlg_cancel = 0x7f0a000a;
	public static final int dlg_sure = 0x7f0a000b;
	public static final int dlg_tv = 0x7f0a000c;
	public static final int frameLayout = 0x7f0a000d;
	public static final int getcode = 0x7f0a000e;
	public static final int icon1 = 0x7f0a000f;
	public static final int image = 0x7f0a0010;
	public static final int month = 0x7f0a0011;
	public static final int month_text = 0x7f0a0012;
	public static final int phone = 0x7f0a0013;
	public static final int protocol_check = 0x7f0a0014;
	public static final int protocol_check_ly = 0x7f0a0015;
	public static final int protocol_tv = 0x7f0a0016;
	/**
	 * The spelling of this name, like sumbit below, is the lookup key and must match what callers
	 * ask for.
	 */
	public static final int select_sroll = 0x7f0a0017;
	public static final int sp_fee = 0x7f0a0018;
	public static final int sumbit = 0x7f0a0019;
	public static final int t_title = 0x7f0a001a;
	public static final int text1 = 0x7f0a001b;
	public static final int title = 0x7f0a001c;
	public static final int title_ly = 0x7f0a001d;
	public static final int titlebar = 0x7f0a001e;
	public static final int webview = 0x7f0a001f;
	public static final int year = 0x7f0a0020;
	public static final int year_text = 0x7f0a0021;
}
