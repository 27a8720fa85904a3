/*
 * Plain holder for one payment option: its kind code, amounts, SMS syntax and names, all as public
 * mutable fields.
 */
package vn.calridor.util.yocity.payment;

public class YoPaymentInfo {
	static public final int KIND_PAYMENT_SMS = 0;
	static public final int KIND_PAYMENT_MOBI = 1;
	static public final int KIND_PAYMENT_VINA = 2;
	static public final int KIND_PAYMENT_VIETTEL = 3;
	public int kind;
	public int money, realMoney;
	public String Syntax, master;
	public String SmsName;
}
