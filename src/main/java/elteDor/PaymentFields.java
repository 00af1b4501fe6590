/*
 * Public mutable holder for a payment field's value, type, extra and name.
 */
package elteDor;

/**
 * <p>Title: PaymentFields.java</p>
 * <p>Description: 支付相关数据</p>
 *
 */
public  class PaymentFields
{
	public String value;
	public String type;
	public String extra;
	public String name;
}
