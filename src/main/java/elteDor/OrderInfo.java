/*
 * An order as the payment requests keep it.
 */
package elteDor;

public class OrderInfo {
}
